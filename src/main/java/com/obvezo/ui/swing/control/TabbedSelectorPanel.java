package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ResourceProvider;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.SelectorPanel;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.UIUtilities;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Implementation of the SelectorPane that uses a <code>JTabbedPane</code> to implement
 * selection of the correct <code>UIElement</code> panel.
 */
@Copyright
public class TabbedSelectorPanel extends JTabbedPane implements SelectorPanel, SwingElement {
	/**
	 * Constructs a <code>TabbedSelectorPane</code> object.
	 * @param name
	 *            the name of the <code>TabbedSelectorPane</code> object.
	 */
	public TabbedSelectorPanel(String name) {
		setName(name);
		// A click on a tab gives the pane focus so keyboard navigation can reach the controls in
		// the tabs.
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Give the tabbed pane the keyboard focus when clicked, so that keyboard
				// navigation can reach any controls contained within the tabs.
				requestFocusInWindow();
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.obvezo.ui.swing.SwingElement#getID()
	 */
	public String getID() {
		return getName();
	}

	/* (non-Javadoc)
	 * @see com.obvezo.ui.common.control.SelectorPanel#addUIElement(com.obvezo.framework.ui.common.UIElement, java.lang.String, com.obvezo.framework.common.core.ResourceProvider)
	 */
	public int addUIElement(UIElement uiElement, String key, ResourceProvider provider) {
		// The element must be a SwingElement, or the cast fails; the key is used as the tab title
		// until the label is configured.
		addTab(key, ((SwingElement)uiElement).asComponent());
		UIUtilities.getInstance().configureTabLabel(this, getTabCount()-1, key, (SwingResourceProvider)provider);
		// The new tab is always appended, so its index is the last one.
		return (getTabCount()-1);
	}

	/* (non-Javadoc)
	 * @see com.obvezo.ui.common.control.SelectorPanel#removeUIElement(int)
	 */
	public boolean removeUIElement(int pos) {
		// Negative positions are not rejected here and reach removeTabAt, which throws for them.
		if (pos < getTabCount()) {
			removeTabAt(pos);
			return true;
		}
		else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.obvezo.ui.common.control.SelectorPanel#removeAllUIElements()
	 */
	public void removeAllUIElements() {
		removeAll();
	}

	/* (non-Javadoc)
	 * @see com.obvezo.ui.common.control.SelectorPanel#getUIElementCount()
	 */
	public int getUIElementCount() {
		return getTabCount();
	}

	/* (non-Javadoc)
	 * @see com.obvezo.ui.common.control.SelectorPanel#getUIElementAt(int)
	 */
	public UIElement getUIElementAt(int pos) {
		// Each tab component must also be a UIElement, or this cast fails.
		return (UIElement) getComponentAt(pos);
	}

	/* (non-Javadoc)
	 * @see com.obvezo.ui.common.control.SelectorPanel#getUIElement(java.lang.String)
	 */
	public UIElement getUIElement(String id) {
		// Uses the child count as the tab count; this loop assumes the pane holds only tab
		// components.
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Component comp = getComponentAt(i);
			// A null id throws a NullPointerException once any UIElement tab is reached.
			if (comp instanceof UIElement && id.equals(((UIElement) comp).getID())) {
				return ((UIElement) comp);
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.obvezo.ui.swing.SwingElement#asComponent()
	 */
	public JComponent asComponent() {
		return this;
	}
	
	/* (non-Javadoc)
	 * @see com.obvezo.framework.ui.common.UIElement#isRequired()
	 */
	public boolean isRequired() {
		return false;  // This element should never display an invalid icon
	}

	/* (non-Javadoc)
	 * @see com.obvezo.framework.ui.common.UIElement#setRequired(boolean)
	 */
	public void setRequired(boolean required) {
		// No-op
	}

}
