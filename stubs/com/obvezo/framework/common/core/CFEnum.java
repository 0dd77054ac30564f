// Stand-in for the host framework: one value of an enumeration property.
package com.obvezo.framework.common.core;

import com.obvezo.copyright.Copyright;

import java.util.List;

/**
 * One value of an enumeration property: a value string and a display label. Two instances are
 * equal when their values are equal; toString() gives the value.
 */
@Copyright
public class CFEnum {

	private final String value;

	private final String label;

	/**
	 * Creates an enumeration value; a null label shows the value.
	 */
	public CFEnum(String value, String label) {
		this.value = value;
		this.label = label;
	}

	/**
	 * Returns the value string.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Returns the display label, or the value when there is none.
	 */
	public String getLabel() {
		return label != null ? label : value;
	}

	/**
	 * Returns the enumeration value in the list whose value string is the given one, or null.
	 */
	public static CFEnum valueOf(String value, List<?> enumValues) {
		for (Object item : enumValues) {
			if (item instanceof CFEnum && ((CFEnum) item).value.equals(value)) {
				return (CFEnum) item;
			}
		}
		return null;
	}

	/**
	 * Equal by value.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof CFEnum && value.equals(((CFEnum) obj).value);
	}

	/**
	 * Hash of the value.
	 */
	@Override
	public int hashCode() {
		return value.hashCode();
	}

	/**
	 * Returns the value string.
	 */
	@Override
	public String toString() {
		return value;
	}
}
