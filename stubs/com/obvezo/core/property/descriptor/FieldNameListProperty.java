// Stand-in for the host framework: describes a list of field names.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueType;

/**
 * Describes a property holding a list of field names (value a List of String).
 */
@Copyright
public class FieldNameListProperty extends ListProperty {

	/**
	 * Creates the descriptor with the empty list as default.
	 */
	public FieldNameListProperty(String name) {
		super(name, new SimpleProperty(name, ValueType.FIELD, null), null);
	}
}
