package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.swing.ItemMover;
import com.obvezo.ui.swing.common.table.AbstractRowEditableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table Item Mover implements the ItemMover interface so that the values in the first column
 * of a table can be moved out of and into the table.
 */
@Copyright
public class TableItemMover implements ItemMover {

	/**
	 * The table on which this ItemMover will operate.
	 */
	private JTable table;

	public TableItemMover(JTable table) {
		this.table = table;
	}
	
	/* (non-Javadoc)
	 * @see com.obvezo.framework.ui.swing.ItemMover#isCopy()
	 */
	public boolean isCopy() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.obvezo.framework.ui.swing.ItemMover#hasSelection()
	 */
	public boolean hasSelection() {
		// Transfers are moves, not copies, so the source rows are removed when cut.
		return (table.getSelectedRowCount() > 0);
	}
	
	/* (non-Javadoc)
	 * @see com.obvezo.framework.ui.swing.ItemMover#canTransfer(java.util.List)
	 */
	public boolean canTransfer(List<Object> items) {
		// Any non-empty list is accepted; the contents are not checked.
		return (items != null && items.size() > 0);
	}

	/* (non-Javadoc)
	 * @see com.obvezo.framework.ui.swing.ItemMover#getTransferData(java.lang.String, boolean)
	 */
	public List<Object> getTransferData(String key, boolean isCut) {
		List<Object> values = new ArrayList<Object>();
		TableModel model = table.getModel();
		if (model instanceof AbstractRowEditableTableModel) {
			AbstractRowEditableTableModel tableModel = (AbstractRowEditableTableModel)model;
			int[] selectedRows = table.getSelectedRows();
			for (int selectedRow : selectedRows) {
				Object value = tableModel.getValueAt(selectedRow, 0);
				// Null cells are skipped, so fewer values than selected rows may be returned.
				if (value != null) {
					values.add(value.toString());
				}
			}
			// Rows are removed only after all values are read, so the selected indices stay valid
			// while reading.
			if (isCut) {
				tableModel.removeEntriesAt(selectedRows);
			}
		}
		return values;
	}

	/* (non-Javadoc)
	 * @see com.obvezo.framework.ui.swing.ItemMover#transferData(java.util.List)
	 */
	public void transferData(List<Object> values) {
		TableModel model = table.getModel();
		if (model instanceof AbstractRowEditableTableModel) {
			AbstractRowEditableTableModel tableModel = (AbstractRowEditableTableModel)model;
			for (Object value : values) {
				// Each value is written to the last row, which the model presumably treats as the
				// append row; with zero rows the index is -1.
				tableModel.setValueAt(value.toString(), (tableModel.getRowCount()-1), 0);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.obvezo.framework.ui.swing.ItemMover#getComponent()
	 */
	public JComponent getComponent() {
		return table;
	}

}
