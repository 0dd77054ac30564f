// Stand-in for the host framework: the host's answer to a UI callback.
package com.obvezo.framework.ui.common;

import com.obvezo.copyright.Copyright;

/**
 * The host's answer to a UI callback, with named values.
 */
@Copyright
public interface UICallbackResponse {

	/**
	 * Returns true when the response holds the name.
	 */
	boolean containsProperty(String name);

	/**
	 * Returns the value of a name, or null.
	 */
	Object getProperty(String name);
}
