// Stand-in for the host framework: describes a list-valued property.
package com.obvezo.framework.common.core;

import com.obvezo.copyright.Copyright;

import java.util.Collection;

/**
 * Describes a property whose value is a collection of items.
 */
@Copyright
public interface CollectionValueDescriptor extends ValueDescriptor {

	/**
	 * Returns a new empty collection of the property's kind.
	 */
	Collection<?> createEmptyCollection();

	/**
	 * Returns the class of the items.
	 */
	Class<?> getItemClass();
}
