package com.obvezo.example;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The example extension's own UI element: a list that items are moved into by an arrow button.
 */
@Copyright
public class ExampleBasket implements ManagedUIElement {

	private final DefaultListModel model = new DefaultListModel();
	private final JList list = new JList(model);
	private final JScrollPane scrollPane = new JScrollPane(list);

	{
		// The prototype value gives every cell a width and height, so even the empty list asks for
		// a size; with four visible rows the scroll pane is four cells high.
		list.setPrototypeCellValue("xxxxxxxxxxxxxxxx");
		list.setVisibleRowCount(4);
	}

	public JComponent getLayoutComponent() {
		// An empty list outside a scroll pane is laid out with no size at all.
		return scrollPane;
	}

	public boolean hasSelection() {
		return !list.isSelectionEmpty();
	}

	public List<Object> getTransferData(String key, boolean removeData) {
		// The selection is copied into a new list before any removal, so the returned items stay
		// whole while elements leave the model.
		List<Object> items = new ArrayList<Object>(list.getSelectedValuesList());
		if (removeData) {
			// Items are removed by equality, so each copy removes one equal element from the
			// model.
			for (Object item : items)
				model.removeElement(item);
		}
		return items;
	}

	public boolean canTransfer(List<Object> items) {
		return !items.isEmpty();
	}

	public void transferData(List<Object> importedData) {
		for (Object item : importedData)
			model.addElement(item);
	}

	public JComponent getComponent() {
		return list;
	}

	public boolean isCopy() {
		return true;
	}
}
