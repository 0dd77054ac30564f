// Stand-in for the host framework: a control that edits one property.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

/**
 * A control that edits one property.
 */
@Copyright
public interface SinglePropertyControl extends Control {

	/**
	 * Returns the name of the property.
	 */
	String getPropertyName();

	/**
	 * Returns the control's value.
	 */
	Object getControlValue();

	/**
	 * Sets the control's value.
	 */
	void setControlValue(Object value);
}
