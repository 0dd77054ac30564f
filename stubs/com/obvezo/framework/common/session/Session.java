// Stand-in for the host framework: a session, with the locale for resources.
package com.obvezo.framework.common.session;

import com.obvezo.copyright.Copyright;

import java.util.Locale;

/**
 * A session of the application.
 */
@Copyright
public interface Session {

	/**
	 * Returns the locale used to look up resources.
	 */
	Locale getResourceLocale();
}
