// Stand-in for the host framework: describes a set of ENUM values.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.CollectionValueDescriptor;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Describes a property holding a set of values of an enumeration (value a Set of CFEnum, as
 * CheckBoxEnumControl reads and writes it). Its text is the value strings separated by spaces.
 */
@Copyright
public class EnumSetProperty extends EnumProperty implements CollectionValueDescriptor {

	/**
	 * Creates the descriptor; the default is given as text, or null for the empty set.
	 */
	public EnumSetProperty(String name, String defaultText, List<CFEnum> enumValues) {
		super(name, defaultText, enumValues);
	}

	/**
	 * Reads space-separated value strings into a set of the enumeration's values; unknown ones
	 * are left out.
	 */
	public Object readValue(String text) {
		Set<CFEnum> values = new LinkedHashSet<CFEnum>();
		for (String item : text.trim().split("\\s+")) {
			CFEnum value = CFEnum.valueOf(item, getEnumValues());
			if (value != null)
				values.add(value);
		}
		return values;
	}

	/**
	 * Returns java.util.Set.
	 */
	public Class<?> getValueClass() {
		return Set.class;
	}

	/**
	 * Returns a new empty set.
	 */
	public Collection<?> createEmptyCollection() {
		return new LinkedHashSet<CFEnum>();
	}

	/**
	 * Returns CFEnum.
	 */
	public Class<?> getItemClass() {
		return CFEnum.class;
	}
}
