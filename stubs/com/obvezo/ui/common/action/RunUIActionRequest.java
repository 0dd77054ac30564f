// Stand-in for the host framework: asks the host to run a named UI action.
package com.obvezo.ui.common.action;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the host to run a named UI action for a UI, with its data and named values.
 */
@Copyright
public class RunUIActionRequest implements UICallbackRequest {

	private final String name;
	private final ExtensionObjectSwingUI source;
	private final String data;
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	/**
	 * Creates a request for the action name, sent by the source UI with its data.
	 */
	public RunUIActionRequest(String name, ExtensionObjectSwingUI source, String data) {
		this.name = name;
		this.source = source;
		this.data = data;
	}

	/**
	 * Sets a named value of the request.
	 */
	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	/**
	 * Describes the request: action name, data, source and named values.
	 */
	@Override
	public String toString() {
		return "RunUIAction " + name + " data=" + data + " source=" + source + " " + properties;
	}
}
