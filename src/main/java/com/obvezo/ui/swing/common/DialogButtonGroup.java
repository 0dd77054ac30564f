package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * A group of dialog push buttons that belong together (for example for focus traversal). Unlike a
 * <code>ButtonGroup</code> of toggle buttons, it never selects one button against the others.
 */
@Copyright
public class DialogButtonGroup extends ButtonGroup {

	/**
	 * Does nothing: the push buttons of the group are not selected.
	 *
	 * @param model the model of the button.
	 * @param selected the selection state.
	 */
	@Override
	public void setSelected(ButtonModel model, boolean selected) {
		// Push buttons keep their own state.
	}
}
