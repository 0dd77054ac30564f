// Stand-in for the host framework: a change of a control's value or selection.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

import java.util.EventObject;

/**
 * A change of a control's value or selection for one property.
 */
@Copyright
public class ControlEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final String propertyName;

	/**
	 * Creates an event from the control for the named property.
	 */
	public ControlEvent(Control source, String propertyName) {
		super(source);
		this.propertyName = propertyName;
	}

	/**
	 * Returns the name of the property that changed.
	 */
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * Returns the control that fired the event.
	 */
	public Control getControl() {
		return (Control) getSource();
	}
}
