// Stand-in for the host framework: the attribute schema of a structure.
package com.obvezo.framework.common.core;

import com.obvezo.copyright.Copyright;

/**
 * The attribute schema of a Structure.
 */
@Copyright
public interface StructureDefinition {

	/**
	 * Returns the definition's id.
	 */
	String getID();

	/**
	 * Returns the number of attributes.
	 */
	int getAttributeCount();

	/**
	 * Returns the index of the named attribute, or -1.
	 */
	int getAttributeIndex(String attributeName);

	/**
	 * Returns the descriptor of the attribute at an index.
	 */
	ValueDescriptor getAttributeDescriptor(int index);
}
