// Stand-in for the host framework: the application a UI session belongs to.
package com.obvezo.core.application;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.FrameworkApplicationSupportImpl;
import com.obvezo.framework.common.application.Application;
import com.obvezo.framework.common.application.ApplicationBranding;
import com.obvezo.framework.common.application.FrameworkApplicationSupport;

/**
 * The application: its framework support and its name.
 */
@Copyright
public class DefaultApplication implements Application {

	private final FrameworkApplicationSupportImpl frameworkApplicationSupport;

	private final String applicationName;

	/**
	 * Creates the application.
	 *
	 * @param applicationName the name shown to users (for example as a message box title)
	 */
	public DefaultApplication(FrameworkApplicationSupportImpl frameworkApplicationSupport, String applicationName) {
		this.frameworkApplicationSupport = frameworkApplicationSupport;
		this.applicationName = applicationName;
	}

	/**
	 * Returns the framework support.
	 */
	public FrameworkApplicationSupport getFrameworkApplicationSupport() {
		return frameworkApplicationSupport;
	}

	/**
	 * Returns the branding, which gives the application's name.
	 */
	public ApplicationBranding getApplicationBranding() {
		return new ApplicationBranding() {
			public String getApplicationName() {
				return applicationName;
			}
		};
	}
}
