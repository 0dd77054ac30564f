// Stand-in for the host framework: describes a BOOLEAN, STRING or FIELD property.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueType;

/**
 * Describes a BOOLEAN (value Boolean), STRING or FIELD (value String, a field name) property.
 */
@Copyright
public class SimpleProperty extends AbstractProperty {

	/**
	 * Creates the descriptor; the default is given as text, or null.
	 */
	public SimpleProperty(String name, ValueType valueType, String defaultText) {
		super(name, valueType, defaultText);
	}

	/**
	 * Reads "true" (any case) as Boolean.TRUE for a BOOLEAN property; returns the text itself
	 * otherwise.
	 */
	public Object readValue(String text) {
		if (getValueType() == ValueType.BOOLEAN)
			return Boolean.valueOf(text.trim());
		return text;
	}

	/**
	 * Returns Boolean or String.
	 */
	public Class<?> getValueClass() {
		return getValueType() == ValueType.BOOLEAN ? Boolean.class : String.class;
	}
}
