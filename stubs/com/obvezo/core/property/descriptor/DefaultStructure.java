// Stand-in for the host framework: an immutable record of attribute values.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.StructureDefinition;

/**
 * An immutable record holding one value per attribute of its definition.
 */
@Copyright
public class DefaultStructure implements Structure {

	private final StructureDefinition definition;

	private final Object[] values;

	/**
	 * Creates the structure.
	 *
	 * @param attributeValues the values in attribute order (the array is copied)
	 */
	public DefaultStructure(StructureDefinition definition, Object[] attributeValues) {
		this.definition = definition;
		this.values = attributeValues.clone();
	}

	/**
	 * Returns a structure holding each attribute's default value.
	 */
	public static Structure getDefaultStructure(StructureDefinition definition) {
		Object[] values = new Object[definition.getAttributeCount()];
		for (int i = 0; i < values.length; i++)
			values[i] = definition.getAttributeDescriptor(i).getDefaultValue();
		return new DefaultStructure(definition, values);
	}

	/**
	 * Returns the value of the named attribute; throws for an unknown name.
	 */
	public Object getAttributeValue(String attributeName) {
		int index = definition.getAttributeIndex(attributeName);
		if (index < 0)
			throw new IllegalArgumentException("No attribute " + attributeName + " in " + definition.getID());
		return values[index];
	}

	/**
	 * Returns the value of the attribute at the index.
	 */
	public Object getAttributeValue(int index) {
		return values[index];
	}

	/**
	 * Returns a new structure with one attribute changed.
	 */
	public Structure changeAttributeValue(int index, Object value) {
		Object[] changed = values.clone();
		changed[index] = value;
		return new DefaultStructure(definition, changed);
	}

	/**
	 * Returns the number of attributes.
	 */
	public int getAttributeCount() {
		return values.length;
	}

	/**
	 * Returns the definition.
	 */
	public StructureDefinition getStructureDefinition() {
		return definition;
	}

	/**
	 * Returns the attributes as <code>{name=value, ...}</code>.
	 */
	public String toString() {
		StringBuilder text = new StringBuilder("{");
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				text.append(", ");
			text.append(definition.getAttributeDescriptor(i).getName()).append('=').append(values[i]);
		}
		return text.append('}').toString();
	}
}
