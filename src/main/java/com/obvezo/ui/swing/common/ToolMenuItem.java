package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.swing.SwingElement;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * ToolMenuItem is a subclass of JMenuItem that implements the SwingElement interface so
 * it can be added to a menu as a UI element. Its ID is the component name.
 */
@Copyright
public class ToolMenuItem extends JMenuItem
	implements SwingElement {

	/**
	 * The element name is kept as the component name, and getID reads it back.
	 */
	public ToolMenuItem(String elementName, Action action) {
		super(action);
		setName(elementName);
	}

	public boolean isRequired() {
		return false;
	}

	public void setRequired(boolean required) {

	}

	public JComponent asComponent() {
		return this;
	}

	public String getID() {
		return this.getName();
	}

}
