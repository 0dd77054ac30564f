// Stand-in for the host framework: the application a UI session belongs to.
package com.obvezo.framework.common.application;

import com.obvezo.copyright.Copyright;

/**
 * The application a UI session belongs to.
 */
@Copyright
public interface Application {

	/**
	 * Returns the application's framework support (extensions and core resources).
	 */
	FrameworkApplicationSupport getFrameworkApplicationSupport();

	/**
	 * Returns the application's branding (its name).
	 */
	ApplicationBranding getApplicationBranding();
}
