/*
 * Swing menu that doubles as a UI element, keeping its child UI elements in a list beside its menu
 * items. Each change event of the menu maps every item back to its element and re-evaluates
 * enabled and visible conditions for wrapper elements.
 */
package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.SwingElementWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@Copyright
public class ToolMenu extends JMenu
	implements SwingElement, ChangeListener {

	/**
	 * Holds only elements added through addUIElement, in call order; items added with plain add()
	 * have no entry.
	 */
	private List<UIElement> childElements = new LinkedList<UIElement>();

	public ToolMenu(String elementName) {
		super();
		this.setName(elementName);
		addChangeListener(this);
	}
	
	public boolean isRequired() {
		return false;
	}

	public void setRequired(boolean required) {
		
	}

	/**
	 * Items are hidden or shown along with the menu; null slots, such as separators, are skipped.
	 */
	public void setVisible(boolean state){
		super.setVisible(state);
		for(int i=0;i<this.getItemCount();i++){
			if(this.getItem(i) != null){
				this.getItem(i).setVisible(state);
			}		
		}
	}
	public JComponent asComponent()
	{
		return this;
	}

	public String getID() {
		return getName();
	}

	/**
	 * The component goes in at index, but the element is appended, so list order may differ from
	 * menu order.
	 */
	public void addUIElement (UIElement element, int index)
	{
		this.add(((SwingElement)element).asComponent(), index);
		childElements.add(element);
	}
	
	/**
	 * Linear search by equals on each element's component; null input or no match returns null.
	 */
	public UIElement findUIElement (JComponent componentToFind)
	{
		UIElement foundElement = null;
		if (componentToFind != null) {
			Iterator<UIElement> elements = this.getUIElements();
			while (elements.hasNext()) {
				UIElement element = elements.next();
				if (componentToFind.equals(((SwingElement) element)
						.asComponent())) {
					foundElement = element;
					break;
				}
			}
		}
		return foundElement;
	}
		
	public Iterator<UIElement> getUIElements ()
	{
		return childElements.iterator();
	}

	/**
	 * Items without a matching element, or not wrappers, are left unchanged.
	 */
	public void stateChanged(ChangeEvent e) {
		for (int i = 0; i < this.getItemCount(); i++) {
			UIElement element = findUIElement(this.getItem(i));
			if (element != null && element instanceof SwingElementWrapper) {
				((SwingElementWrapper)element).evaluateEnabledCondition();	
				((SwingElementWrapper)element).evaluateVisibleCondition();								
			}							
		}		
	}

}
