// Stand-in for the host framework: the fields (variables) of the data source.
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

import java.util.Iterator;

/**
 * The fields (variables) of a data source.
 */
@Copyright
public interface DataModel {

	/**
	 * Returns the field with the name, or null.
	 */
	Field getField(String name);

	/**
	 * Returns true when a field has the name.
	 */
	boolean containsField(String name);

	/**
	 * Iterates the fields in the given order; useLabels sorts by label rather than name.
	 */
	Iterator<Field> fieldIterator(FieldSortMode sortMode, FieldSortDirection direction, boolean useLabels);
}
