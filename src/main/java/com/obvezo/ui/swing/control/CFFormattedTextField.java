package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;

import java.text.ParseException;

import javax.swing.JFormattedTextField;

/**
 * Formatted text field of the controls, with a hook that turns an item into the field's value.
 */
@Copyright
public class CFFormattedTextField extends JFormattedTextField {

	/**
	 * Converts an item into a value of this field: a String is parsed by the field's formatter,
	 * when there is one; a text the formatter cannot read gives the field's current value. Any
	 * other item is returned as it is.
	 *
	 * @param item the item to convert.
	 * @return the value for the field.
	 */
	protected Object parseObject(Object item) {
		// Without a formatter, a String is returned unparsed, like any other item.
		if (item instanceof String && getFormatter() != null) {
			try {
				return getFormatter().stringToValue((String) item);
			} catch (ParseException e) {
				// A text the formatter cannot read gives the current value, so the field keeps its
				// value and no exception is thrown.
				return getValue();
			}
		}
		return item;
	}
}
