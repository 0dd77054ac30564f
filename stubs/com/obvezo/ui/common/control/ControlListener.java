// Stand-in for the host framework: receives control value and selection changes.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

import java.util.EventListener;

/**
 * Receives value and selection changes of controls.
 */
@Copyright
public interface ControlListener extends EventListener {

	/**
	 * A control's value changed.
	 */
	void controlValueChanged(ControlEvent event);

	/**
	 * A control's selection changed.
	 */
	void controlSelectionChanged(ControlEvent event);
}
