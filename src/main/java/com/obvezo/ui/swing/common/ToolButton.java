package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.swing.SwingElement;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * ToolButton is a subclass of JButton that implements the SwingElement interface so
 * it can be added to a panel as a UI element. Its ID is the component name.
 */
@Copyright
public class ToolButton extends JButton
						implements SwingElement
{
	/**
	 * The element ID is kept in the component name, so getID returns whatever the name is later
	 * set to.
	 */
	public ToolButton(String elementID, Action actionListener)
	{
		super(actionListener);
		
		// the element ID is kept as the component name
		setName(elementID);
		
		// narrow horizontal margins
		Insets margin = getMargin();
		// The horizontal margins are set to 1 pixel and the vertical ones grow by 1; the margin
		// changes only take effect through setMargin.
		margin.left = 1;
		margin.right = 1;
		
		// slightly taller vertical margins
		margin.top += 1;
		margin.bottom += 1;
		
		setMargin(margin);
	}
	
	public String getID ()
	{
		return this.getName();
	}
	
	public JComponent asComponent()
	{
		return this;
	}

	public boolean isRequired() {
		return false;
	}

	public void setRequired(boolean required) {
		
	}
}
