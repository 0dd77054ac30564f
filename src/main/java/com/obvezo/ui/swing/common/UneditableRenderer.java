package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer that paints uneditable cells with the table header
 * background, darker when the cell is selected.
 */

@Copyright
public class UneditableRenderer implements TableCellRenderer {

	// The original table cell renderer that is wrapped in this one
	private final TableCellRenderer tableCellRenderer;
	
	/**
	 * create a new UneditableRenderer, wrapping the specified table renderer
	 */
	public UneditableRenderer ( TableCellRenderer renderer) {
		tableCellRenderer = renderer;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The wrapped renderer paints first; then only the enabled state and, for uneditable
		// cells, the background are overridden.
		Component c = tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		c.setEnabled(table.isEnabled());
		if ( ! table.getModel().isCellEditable(row, column) ) {
			c.setBackground(isSelected?UIManager.getColor("TableHeader.background").darker():UIManager.getColor("TableHeader.background"));
		} else if ( ! isSelected ) {
			// The wrapped renderer may keep the colour set for an uneditable cell as its own, so an
			// editable cell gets the table's background back.
			c.setBackground(table.getBackground());
		}
		return c;
	}
}
