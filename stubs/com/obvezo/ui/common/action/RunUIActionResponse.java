// Stand-in for the host framework: the host's answer to a UI action request.
package com.obvezo.ui.common.action;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.common.UICallbackResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's answer to a RunUIActionRequest: the named values the host set.
 */
@Copyright
public class RunUIActionResponse implements UICallbackResponse {

	private final Map<String, Object> properties = new HashMap<String, Object>();

	/**
	 * Sets a named value of the answer (done by the host).
	 */
	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	/**
	 * Returns true when the answer holds the name.
	 */
	public boolean containsProperty(String name) {
		return properties.containsKey(name);
	}

	/**
	 * Returns the value of a name, or null.
	 */
	public Object getProperty(String name) {
		return properties.get(name);
	}
}
