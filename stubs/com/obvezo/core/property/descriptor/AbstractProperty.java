// Stand-in for the host framework: the common part of the property descriptors.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.CollectionValueDescriptor;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.core.ValueType;

/**
 * Describes one property: its name, value type and default. The default is kept as the
 * specification's text and read anew on each call, so a caller never shares it.
 */
@Copyright
public abstract class AbstractProperty implements ValueDescriptor {

	private final String name;

	private final ValueType valueType;

	private final String defaultText;

	/**
	 * Creates the descriptor.
	 *
	 * @param defaultText the default as text, or null when there is none
	 */
	protected AbstractProperty(String name, ValueType valueType, String defaultText) {
		this.name = name;
		this.valueType = valueType;
		this.defaultText = defaultText;
	}

	/**
	 * Returns the property name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the value type (for a collection, the type of its items).
	 */
	public ValueType getValueType() {
		return valueType;
	}

	/**
	 * Returns the default read from its text; without a text, a new empty collection for a
	 * collection property and null for any other.
	 */
	public Object getDefaultValue() {
		if (defaultText != null)
			return readValue(defaultText);
		return isCollection() ? ((CollectionValueDescriptor) this).createEmptyCollection() : null;
	}

	/**
	 * Returns true for a collection property (a CollectionValueDescriptor).
	 */
	public boolean isCollection() {
		return this instanceof CollectionValueDescriptor;
	}
}
