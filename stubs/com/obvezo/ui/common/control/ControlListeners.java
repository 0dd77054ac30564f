// Stand-in for the host framework: the control listeners a specification declares.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

/**
 * The control listeners declared in a UserInterface specification.
 */
@Copyright
public interface ControlListeners {

	/**
	 * Turns the handling of control events on or off.
	 */
	void setProcessControlEvents(boolean process);
}
