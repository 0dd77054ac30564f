// Stand-in for the host framework: the application's name as shown to users.
package com.obvezo.framework.common.application;

import com.obvezo.copyright.Copyright;

/**
 * Branding of the application.
 */
@Copyright
public interface ApplicationBranding {

	/**
	 * Returns the product name shown to users.
	 */
	String getApplicationName();
}
