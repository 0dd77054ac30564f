// Stand-in for the host framework: describes a list of integers.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;

/**
 * Describes a property holding a list of integers (value a List of Integer).
 */
@Copyright
public class IntegerListProperty extends ListProperty {

	/**
	 * Creates the descriptor with the empty list as default.
	 */
	public IntegerListProperty(String name) {
		super(name, new IntegerProperty(name, null, Integer.MIN_VALUE, Integer.MAX_VALUE), null);
	}
}
