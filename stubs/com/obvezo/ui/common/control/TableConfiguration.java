// Stand-in for the host framework: the visible rows and column widths of a table control.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

/**
 * The visible rows and column widths of a table control.
 */
@Copyright
public class TableConfiguration {

	private final int visibleRowCount;
	private final int[] columnWidths;

	/**
	 * Creates a configuration; a row count of 0 or less and null widths leave the table's own.
	 */
	public TableConfiguration(int visibleRowCount, int[] columnWidths) {
		this.visibleRowCount = visibleRowCount;
		this.columnWidths = columnWidths;
	}

	/**
	 * Returns the number of rows to show.
	 */
	public int getVisibleRowCount() {
		return visibleRowCount;
	}

	/**
	 * Returns the column widths, or null.
	 */
	public int[] getColumnWidths() {
		return columnWidths;
	}
}
