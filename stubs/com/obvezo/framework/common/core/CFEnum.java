// Stand-in for the host framework: one value of an enumeration property.
package com.obvezo.framework.common.core;

import com.obvezo.copyright.Copyright;

import java.util.List;

/**
 * One value of an enumeration property: a value string, which is also its display label. Two
 * instances are equal when their values are equal; toString() gives the value.
 */
@Copyright
public class CFEnum {

	private final String value;

	/**
	 * Creates an enumeration value.
	 */
	public CFEnum(String value) {
		this.value = value;
	}

	/**
	 * Returns the value string.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Returns the display label: the value string.
	 */
	public String getLabel() {
		return value;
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
