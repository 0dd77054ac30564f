// Stand-in for the host framework: a control with a selection of entries.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

/**
 * A control whose entries can be selected.
 */
@Copyright
public interface HasSelection {

	/**
	 * Returns true when nothing is selected.
	 */
	boolean isSelectionEmpty();

	/**
	 * Returns the number of selected entries.
	 */
	int getSelectionCount();

	/**
	 * Returns the index of the single selected entry, or -1.
	 */
	int getSelectedIndex();

	/**
	 * Returns the single selected entry, or null.
	 */
	Object getSelectedObject();
}
