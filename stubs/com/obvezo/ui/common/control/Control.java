// Stand-in for the host framework: a control that edits one or more properties.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

import java.util.List;

/**
 * A control that edits the values of one or more properties and reports changes to its listeners.
 */
@Copyright
public interface Control extends ConditionallyEnabled, ConditionallyVisible {

	/**
	 * Adds a listener for value and selection changes.
	 */
	void addControlListener(ControlListener listener);

	/**
	 * Removes a listener.
	 */
	void removeControlListener(ControlListener listener);

	/**
	 * Returns true when the control is enabled.
	 */
	boolean isEnabled();

	/**
	 * Enables or disables the control.
	 */
	void setEnabled(boolean enabled);

	/**
	 * Returns the names of the properties this control edits.
	 */
	List<String> getPropertyNames();

	/**
	 * Returns the control's value for a property.
	 */
	Object getControlValue(String propertyName);

	/**
	 * Sets the control's value for a property.
	 */
	void setControlValue(String propertyName, Object value);

	/**
	 * Starts listening to the controls its conditions read and applies the conditions.
	 */
	void attachToDependents();

	/**
	 * Stops listening to the controls its conditions read.
	 */
	void detachFromDependents();
}
