// Stand-in for the host framework: the attribute schema of a structure.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.core.ValueType;

import java.util.ArrayList;
import java.util.List;

/**
 * The attributes of a structure, in order, each described by a value descriptor.
 */
@Copyright
public class DefaultStructureDefinition implements StructureDefinition {

	private final String id;

	private final ValueType valueType;

	private final List<ValueDescriptor> attributes = new ArrayList<ValueDescriptor>();

	/**
	 * Creates a definition without attributes.
	 *
	 * @param valueType STRUCTURE, or EFFECT_STRUCTURE for a model effect
	 */
	public DefaultStructureDefinition(String id, ValueType valueType) {
		this.id = id;
		this.valueType = valueType;
	}

	/**
	 * Appends an attribute.
	 */
	public void addAttribute(ValueDescriptor attribute) {
		attributes.add(attribute);
	}

	/**
	 * Returns the definition's id.
	 */
	public String getID() {
		return id;
	}

	/**
	 * Returns STRUCTURE or EFFECT_STRUCTURE.
	 */
	public ValueType getValueType() {
		return valueType;
	}

	/**
	 * Returns the number of attributes.
	 */
	public int getAttributeCount() {
		return attributes.size();
	}

	/**
	 * Returns the index of the named attribute, or -1.
	 */
	public int getAttributeIndex(String attributeName) {
		for (int i = 0; i < attributes.size(); i++) {
			if (attributes.get(i).getName().equals(attributeName))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the descriptor of the attribute at the index.
	 */
	public ValueDescriptor getAttributeDescriptor(int index) {
		return attributes.get(index);
	}
}
