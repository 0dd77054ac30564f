package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The icon an <code>AlertDialog</code> shows beside its message.
 */
@Copyright
public enum AlertIconType {
	/** No icon. */
	NONE(null),
	/** The information icon. */
	INFORMATION("OptionPane.informationIcon"),
	/** The warning icon. */
	WARNING("OptionPane.warningIcon"),
	/** The error icon. */
	ERROR("OptionPane.errorIcon"),
	/** The question icon. */
	QUESTION("OptionPane.questionIcon");

	private final String iconKey;

	private AlertIconType(String iconKey) {
		this.iconKey = iconKey;
	}

	/**
	 * @return the icon of the current look and feel, or null for none.
	 */
	public Icon getIcon() {
		return (iconKey == null) ? null : UIManager.getIcon(iconKey);
	}
}
