// Stand-in for the host framework: a request from the UI to the host.
package com.obvezo.framework.ui.common;

import com.obvezo.copyright.Copyright;

/**
 * A request from the UI to the host, with named values.
 */
@Copyright
public interface UICallbackRequest {

	/**
	 * Sets a named value of the request.
	 */
	void setProperty(String name, Object value);
}
