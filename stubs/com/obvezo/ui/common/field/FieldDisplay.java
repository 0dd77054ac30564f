// Stand-in for the host framework: how fields are named and iconed in lists.
package com.obvezo.ui.common.field;

import com.obvezo.copyright.Copyright;

/**
 * How fields are shown in lists: the text and the icon.
 */
@Copyright
public class FieldDisplay {

	/**
	 * The text shown for a field.
	 */
	public enum NameStyle {
		/** The field name. */
		name,
		/** The field label. */
		label,
		/** The label and the name. */
		labelAndName
	}

	/**
	 * The icon shown for a field.
	 */
	public enum IconStyle {
		/** The icon of the field's measurement level. */
		measure
	}
}
