// Stand-in for the host framework: describes a map of structures by key.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.MapValueDescriptor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes a property holding structures by key (value a LinkedHashMap of String to
 * Structure); its default is the empty map.
 */
@Copyright
public class StructureMapProperty extends StructureProperty implements MapValueDescriptor {

	/**
	 * Creates the descriptor for structures of the definition.
	 */
	public StructureMapProperty(String name, DefaultStructureDefinition structureDefinition) {
		super(name, structureDefinition);
	}

	/**
	 * Returns a new empty map.
	 */
	public Object getDefaultValue() {
		return createEmptyMap();
	}

	/**
	 * Returns a new empty map.
	 */
	public Map<?, ?> createEmptyMap() {
		return new LinkedHashMap<String, Object>();
	}

	/**
	 * Returns java.util.Map.
	 */
	public Class<?> getValueClass() {
		return Map.class;
	}
}
