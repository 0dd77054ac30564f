// Stand-in for the host framework: describes an ENUM property and its values.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.EnumerationValueDescriptor;
import com.obvezo.framework.common.core.ValueType;

import java.util.List;

/**
 * Describes an ENUM property (value CFEnum, one of the descriptor's own instances).
 */
@Copyright
public class EnumProperty extends AbstractProperty implements EnumerationValueDescriptor {

	private final List<CFEnum> enumValues;

	/**
	 * Creates the descriptor; the default is given as text, or null.
	 */
	public EnumProperty(String name, String defaultText, List<CFEnum> enumValues) {
		super(name, ValueType.ENUM, defaultText);
		this.enumValues = enumValues;
	}

	/**
	 * Returns the enumeration's values, in specification order.
	 */
	public List<CFEnum> getEnumValues() {
		return enumValues;
	}

	/**
	 * Returns the value whose value string is the text, or null when there is none.
	 */
	public Object readValue(String text) {
		return CFEnum.valueOf(text.trim(), enumValues);
	}

	/**
	 * Returns CFEnum.
	 */
	public Class<?> getValueClass() {
		return CFEnum.class;
	}
}
