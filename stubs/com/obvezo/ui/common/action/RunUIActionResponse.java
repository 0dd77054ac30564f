// Stand-in for the host framework: the host's answer to a UI action request.
package com.obvezo.ui.common.action;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.common.UICallbackResponse;

/**
 * The host's answer to a RunUIActionRequest. This host runs no UI action (DefaultUISession leaves
 * the request unhandled), so an answer never holds a value.
 */
@Copyright
public class RunUIActionResponse implements UICallbackResponse {

	/**
	 * Returns false: the answer holds no value.
	 */
	public boolean containsProperty(String name) {
		return false;
	}

	/**
	 * Returns null: the answer holds no value.
	 */
	public Object getProperty(String name) {
		return null;
	}
}
