package com.obvezo.ui.swing.control.column_builder;

import com.obvezo.copyright.Copyright;

/**
 * Hears of changes to the fields of a ColumnBuilderPanel's columns.
 */
@Copyright
public interface ColumnInfoListener {

	/**
	 * The fields of a column changed.
	 *
	 * @param propertyName the name of the property the column edits
	 */
	public void columnChanged(String propertyName);
}
