/*
 * A Swing push button that acts as a SwingElement, using its component name as its ID, returning
 * itself as its component, and always reporting itself as not required.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.swing.SwingElement;

import javax.swing.JButton;
import javax.swing.JComponent;

@Copyright
public class ActionButton
extends JButton
implements SwingElement {

	/**
	 * Creates a new <code>ActionButton</code>.
	 */
	public ActionButton(String id) {
		// The id is stored as the Swing component name, which getID reads back, so both always
		// hold the same value.
		setName(id);
	}


	//********************************************************************************************************************
	// SwingElement functions
	//********************************************************************************************************************

	public String getID() {
		return getName();
	}

	public JComponent asComponent() {
		return this;
	}

	public boolean isRequired() {
		return false; // an action button is never required
	}

	/**
	 * The call changes nothing, so isRequired keeps returning false whatever is passed.
	 */
	@Override
	public void setRequired(boolean required) {
	}
}
