// Stand-in for the host framework: a request from the UI to the host session.
package com.obvezo.core.application.callback;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.session.SessionCallbackType;
import com.obvezo.framework.ui.common.UICallbackRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to the session, of a callback type and with one argument (for native help, the
 * help topic), and any further named values.
 */
@Copyright
public class SessionCallbackRequest implements UICallbackRequest {

	private final SessionCallbackType type;

	private final String argument;

	private final Map<String, Object> properties = new HashMap<String, Object>();

	/**
	 * Creates the request.
	 *
	 * @param type the kind of callback, or null for a request whose class tells its kind
	 */
	public SessionCallbackRequest(SessionCallbackType type, String argument) {
		this.type = type;
		this.argument = argument;
	}

	/**
	 * Returns the kind of callback.
	 */
	public SessionCallbackType getType() {
		return type;
	}

	/**
	 * Returns the argument.
	 */
	public String getArgument() {
		return argument;
	}

	/**
	 * Sets a named value of the request.
	 */
	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}
}
