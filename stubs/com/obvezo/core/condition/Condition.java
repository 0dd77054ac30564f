// Stand-in for the host framework: a condition on control values (enabled, visible, required, validations).
package com.obvezo.core.condition;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.common.control.ControlManager;

import java.util.List;

/**
 * A condition on the values of a dialog's controls.
 */
@Copyright
public interface Condition {

	/**
	 * Evaluates the condition on the control values of the control manager.
	 */
	boolean evaluate(ControlManager controlManager);

	/**
	 * Returns the names of the properties whose controls the condition reads.
	 */
	List<String> getPropertyNames();
}
