package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import javax.swing.JOptionPane;

/**
 * The command buttons of an <code>AlertDialog</code>: for each button its name (used to find its
 * text) and the value it closes the dialog with (a <code>JOptionPane</code> option).
 */
@Copyright
public enum AlertOptionType {
	/** OK and Cancel buttons. */
	OK_CANCEL_OPTION(new String[] {"ok", "cancel"}, new int[] {JOptionPane.OK_OPTION, JOptionPane.CANCEL_OPTION});

	/**
	 * Parallel to values: entry i of each describes the same button, and both must have the same
	 * length, because setupCmdButtons indexes values by the index into names.
	 */
	private final String[] names;
	private final int[] values;

	private AlertOptionType(String[] names, int[] values) {
		this.names = names;
		this.values = values;
	}

	/**
	 * @return the names of the buttons, in the order they are shown.
	 */
	public String[] getButtonNames() {
		// A copy, so callers cannot change the arrays shared by every use of the constant.
		return names.clone();
	}

	/**
	 * @return the value each button closes the dialog with, in the order they are shown.
	 */
	public int[] getButtonValues() {
		// A copy, for the same reason as the names.
		return values.clone();
	}
}
