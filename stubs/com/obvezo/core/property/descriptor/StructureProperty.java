// Stand-in for the host framework: describes a STRUCTURE (or EFFECT_STRUCTURE) property.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;

/**
 * Describes a property holding one structure (value a Structure) of a definition. A structure
 * has no text form; its default holds each attribute's default.
 */
@Copyright
public class StructureProperty extends AbstractProperty {

	private final DefaultStructureDefinition structureDefinition;

	/**
	 * Creates the descriptor; the value type is the definition's.
	 */
	public StructureProperty(String name, DefaultStructureDefinition structureDefinition) {
		super(name, structureDefinition.getValueType(), null);
		this.structureDefinition = structureDefinition;
	}

	/**
	 * Returns the definition of the structures.
	 */
	public DefaultStructureDefinition getStructureDefinition() {
		return structureDefinition;
	}

	/**
	 * Returns a structure holding each attribute's default.
	 */
	public Object getDefaultValue() {
		return DefaultStructure.getDefaultStructure(structureDefinition);
	}

	/**
	 * Throws UnsupportedOperationException: a structure has no text form.
	 */
	public Object readValue(String text) {
		throw new UnsupportedOperationException("A structure has no text form: " + getName());
	}

	/**
	 * Returns Structure.
	 */
	public Class<?> getValueClass() {
		return Structure.class;
	}
}
