// Stand-in for the host framework: an end point that items move to or from by arrow buttons.
package com.obvezo.framework.ui.swing;

import com.obvezo.copyright.Copyright;

import java.util.List;

import javax.swing.JComponent;

/**
 * An end point that items are moved to or from (by arrow buttons).
 */
@Copyright
public interface ItemMover {

	/**
	 * Returns true when items are selected.
	 */
	boolean hasSelection();

	/**
	 * Returns the selected items, removing them from the source when removeData is true.
	 */
	List<Object> getTransferData(String key, boolean removeData);

	/**
	 * Returns true when the items can be accepted.
	 */
	boolean canTransfer(List<Object> items);

	/**
	 * Accepts the items.
	 */
	void transferData(List<Object> importedData);

	/**
	 * Returns the Swing component of the end point.
	 */
	JComponent getComponent();

	/**
	 * Returns true when items are copied rather than moved.
	 */
	boolean isCopy();
}
