// Stand-in for the host framework: describes a DATE, TIME or TIMESTAMP property.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Describes a DATE, TIME or TIMESTAMP property (value java.util.Date), written as
 * <code>yyyy-MM-dd</code>, <code>HH:mm:ss</code> or <code>yyyy-MM-dd HH:mm:ss</code>.
 */
@Copyright
public class DateProperty extends AbstractProperty {

	/**
	 * Creates the descriptor; the default is given as text, or null.
	 */
	public DateProperty(String name, ValueType valueType, String defaultText) {
		super(name, valueType, defaultText);
	}

	/**
	 * Reads a date, time or timestamp in the pattern of the value type.
	 */
	public Object readValue(String text) {
		String pattern = getValueType() == ValueType.DATE ? "yyyy-MM-dd"
				: getValueType() == ValueType.TIME ? "HH:mm:ss" : "yyyy-MM-dd HH:mm:ss";
		try {
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("Not a " + pattern + " value: " + text, e);
		}
	}

	/**
	 * Returns java.util.Date.
	 */
	public Class<?> getValueClass() {
		return Date.class;
	}
}
