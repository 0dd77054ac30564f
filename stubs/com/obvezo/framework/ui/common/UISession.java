// Stand-in for the host framework: the UI session, which answers callbacks.
package com.obvezo.framework.ui.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.application.Application;
import com.obvezo.framework.common.session.Session;

import java.util.Locale;

/**
 * The UI session: application, locales, UI support and callbacks to the host.
 */
@Copyright
public interface UISession extends Session {

	/**
	 * Returns the session's UI support.
	 */
	FrameworkUISupport getFrameworkUISupport();

	/**
	 * Runs a callback in the host; returns true when it was handled.
	 */
	boolean handleCallback(UICallbackRequest request, UICallbackResponse response);

	/**
	 * Returns the locale for formatting numbers.
	 */
	Locale getNumericLocale();

	/**
	 * Returns the application of the session.
	 */
	Application getApplication();
}
