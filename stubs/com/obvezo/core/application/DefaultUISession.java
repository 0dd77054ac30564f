// Stand-in for the host framework: the UI session, which answers the UI's callbacks plainly.
package com.obvezo.core.application;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.application.callback.FileSystemChooserRequest;
import com.obvezo.core.application.callback.FileSystemChooserResponse;
import com.obvezo.core.application.callback.SessionCallbackRequest;
import com.obvezo.framework.common.application.Application;
import com.obvezo.framework.common.session.SessionCallbackType;
import com.obvezo.framework.ui.common.FrameworkUISupport;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.common.UICallbackResponse;
import com.obvezo.framework.ui.common.UISession;

import java.util.Locale;

/**
 * A UI session of an application in one locale (for texts and numbers), with the framework UI
 * support that builds its dialogs.
 */
@Copyright
public class DefaultUISession implements UISession {

	private final Application application;

	private final Locale locale;

	private FrameworkUISupport frameworkUISupport;

	/**
	 * Creates the session.
	 */
	public DefaultUISession(Application application, Locale locale) {
		this.application = application;
		this.locale = locale;
	}

	/**
	 * Sets the framework UI support of the session.
	 */
	public void setFrameworkUISupport(FrameworkUISupport frameworkUISupport) {
		this.frameworkUISupport = frameworkUISupport;
	}

	/**
	 * Returns the framework UI support of the session.
	 */
	public FrameworkUISupport getFrameworkUISupport() {
		return frameworkUISupport;
	}

	/**
	 * Returns the application.
	 */
	public Application getApplication() {
		return application;
	}

	/**
	 * Returns the locale of texts.
	 */
	public Locale getResourceLocale() {
		return locale;
	}

	/**
	 * Returns the locale of numbers.
	 */
	public Locale getNumericLocale() {
		return locale;
	}

	/**
	 * Answers a callback: a file system chooser request by a JFileChooser (true when the user
	 * chose), native help by printing the topic (true); any other request is printed and not
	 * handled (false).
	 */
	public boolean handleCallback(UICallbackRequest request, UICallbackResponse response) {
		if (request instanceof FileSystemChooserRequest)
			return ((FileSystemChooserRequest) request).showChooser((FileSystemChooserResponse) response);
		if (request instanceof SessionCallbackRequest
				&& ((SessionCallbackRequest) request).getType() == SessionCallbackType.invoke_native_help) {
			System.out.println("Native help: " + ((SessionCallbackRequest) request).getArgument());
			return true;
		}
		System.out.println("UI callback not handled by this host: " + request);
		return false;
	}
}
