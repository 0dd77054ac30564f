// Stand-in for the host framework: the context of a custom property control, told of its changes.
package com.obvezo.framework.ui.swing;

import com.obvezo.copyright.Copyright;

/**
 * The context of a custom property control, which the control tells of its changes.
 */
@Copyright
public interface PropertyControlContext {

	/**
	 * Tells the context that the value of the control's property changed.
	 */
	void notifyControlValueChanged(String propertyName);

	/**
	 * Tells the context that the selection in the control of a property changed.
	 */
	void notifyControlSelectionChanged(String propertyName);
}
