package com.obvezo.ui.swing;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.common.UIElement;

import javax.swing.JComponent;

/**
 * A <code>UIElement</code> made of Swing: it gives the component that is laid out in a panel and
 * lets its enabled and visible state be set.
 */
@Copyright
public interface SwingElement extends UIElement {

	/**
	 * @return the Swing component of this element, the one that is added to a panel.
	 */
	JComponent asComponent();

	/**
	 * @return is this element enabled?
	 */
	boolean isEnabled();

	/**
	 * Sets the enabled state of this element.
	 *
	 * @param enabled is the state to set.
	 */
	void setEnabled(boolean enabled);

	/**
	 * @return is this element visible?
	 */
	boolean isVisible();

	/**
	 * Sets the visible state of this element.
	 *
	 * @param visible is the state to set.
	 */
	void setVisible(boolean visible);
}
