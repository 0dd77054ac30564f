// Stand-in for the host framework: the host session's answer to a callback.
package com.obvezo.core.application.callback;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.session.SessionCallbackType;
import com.obvezo.framework.ui.common.UICallbackResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer to a session callback: named values set by the host.
 */
@Copyright
public class SessionCallbackResponse implements UICallbackResponse {

	/** The named values of the answer. */
	protected final Map<String, Object> properties = new HashMap<String, Object>();

	/**
	 * Creates an empty answer.
	 *
	 * @param type the kind of callback answered, or null for an answer whose class tells its kind;
	 *            the request tells the host the kind, so the answer does not keep it
	 */
	public SessionCallbackResponse(SessionCallbackType type) {
	}

	/**
	 * Returns true when the answer holds the named value.
	 */
	public boolean containsProperty(String name) {
		return properties.containsKey(name);
	}

	/**
	 * Returns the named value, or null.
	 */
	public Object getProperty(String name) {
		return properties.get(name);
	}
}
