package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ResourceProvider;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.ui.common.control.SelectorPanel;
import com.obvezo.ui.swing.SwingElement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implementation of the SelectorPanel that shows the labels of its <code>UIElement</code> panels
 * in a list at the side; the panel of the selected label is shown beside the list.
 */
@Copyright
public class SidebarSelectorPanel extends JPanel implements SelectorPanel, SwingElement {

	/**
	 * These stay parallel: position i has label i, card "i" and element i.
	 */
	private final DefaultListModel<String> labels = new DefaultListModel<String>();
	private final JList<String> sidebar = new JList<String>(labels);
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel cards = new JPanel(cardLayout);
	private final List<UIElement> elements = new ArrayList<UIElement>();

	/**
	 * Constructs a <code>SidebarSelectorPanel</code>.
	 *
	 * @param name the name of the panel, also its ID.
	 */
	public SidebarSelectorPanel(String name) {
		// The 5 pixel horizontal gap separates the sidebar from the cards.
		super(new BorderLayout(5, 0));
		setName(name);
		// Single selection, so exactly one card is shown for a selected label.
		sidebar.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sidebar.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int index = sidebar.getSelectedIndex();
				// The index is -1 when the selection is cleared, and the last card shown then
				// stays visible.
				if (index >= 0) {
					cardLayout.show(cards, String.valueOf(index));
				}
			}
		});
		add(new JScrollPane(sidebar), BorderLayout.WEST);
		add(cards, BorderLayout.CENTER);
	}

	/**
	 * @see com.obvezo.framework.ui.common.UIElement#getID()
	 */
	public String getID() {
		return getName();
	}

	/**
	 * Adds a panel; its label in the sidebar is the provider's label for the key, or the key. The
	 * first panel added is selected.
	 *
	 * @param uiElement the panel, a SwingElement.
	 * @param key the resource key of its label.
	 * @param provider the resource provider.
	 * @return the position of the panel.
	 */
	public int addUIElement(UIElement uiElement, String key, ResourceProvider provider) {
		String label = provider.getLabel(key);
		// The card is named after the position the element is about to get, so the third panel
		// added is card "2". The element must be a SwingElement, or the cast throws.
		cards.add(((SwingElement) uiElement).asComponent(), String.valueOf(elements.size()));
		elements.add(uiElement);
		// A null label falls back to the key.
		labels.addElement((label != null) ? label : key);
		// Only the first panel added is selected here, which shows card "0". Later additions leave
		// the selection as it is.
		if (sidebar.getSelectedIndex() < 0) {
			sidebar.setSelectedIndex(0);
		}
		return elements.size() - 1;
	}

	/**
	 * @see com.obvezo.ui.common.control.SelectorPanel#getUIElementCount()
	 */
	public int getUIElementCount() {
		return elements.size();
	}

	/**
	 * @see com.obvezo.ui.common.control.SelectorPanel#getUIElementAt(int)
	 */
	public UIElement getUIElementAt(int pos) {
		// Throws IndexOutOfBoundsException for a position outside 0 to count - 1.
		return elements.get(pos);
	}

	/**
	 * @return the component of the selected panel, or null when there is none.
	 */
	public Component getSelectedComponent() {
		int index = sidebar.getSelectedIndex();
		return (index < 0) ? null : ((SwingElement) elements.get(index)).asComponent();
	}

	/**
	 * Selects the panel at the given position and shows it.
	 *
	 * @param index the position of the panel.
	 */
	public void setSelectedPanel(int index) {
		sidebar.setSelectedIndex(index);
	}

	/**
	 * @see com.obvezo.ui.swing.SwingElement#asComponent()
	 */
	public JComponent asComponent() {
		return this;
	}

	/**
	 * @see com.obvezo.framework.ui.common.UIElement#isRequired()
	 */
	public boolean isRequired() {
		return false;  // This element should never display an invalid icon
	}

	/**
	 * @see com.obvezo.framework.ui.common.UIElement#setRequired(boolean)
	 */
	public void setRequired(boolean required) {
		// No-op
	}
}
