// Stand-in for the host framework: an immutable record of attribute values.
package com.obvezo.framework.common.core;

import com.obvezo.copyright.Copyright;

/**
 * An immutable record of attribute values laid out by a StructureDefinition.
 */
@Copyright
public interface Structure {

	/**
	 * Returns the value of the named attribute.
	 */
	Object getAttributeValue(String attributeName);

	/**
	 * Returns the value of the attribute at an index.
	 */
	Object getAttributeValue(int index);

	/**
	 * Returns a new structure with the attribute at the index changed.
	 */
	Structure changeAttributeValue(int index, Object value);

	/**
	 * Returns the number of attributes.
	 */
	int getAttributeCount();

	/**
	 * Returns the definition of the structure.
	 */
	StructureDefinition getStructureDefinition();
}
