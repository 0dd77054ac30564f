package com.obvezo.example;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;

/**
 * A control listener the example's specification declares on the mode control.
 */
@Copyright
public class ExampleModeListener implements ControlListener {

	public void controlValueChanged(ControlEvent event) {
		// The value is read back from the control under the event's property name; it is printed
		// for every change of the mode control.
		System.out.println("listener: mode is " + event.getControl().getControlValue(event.getPropertyName()));
	}

	/**
	 * Selection changes are ignored.
	 */
	public void controlSelectionChanged(ControlEvent event) {
	}
}
