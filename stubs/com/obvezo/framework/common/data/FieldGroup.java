// Stand-in for the host framework: a crossed or nested group of fields.
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

/**
 * A crossed or nested group of fields shown as one field.
 */
@Copyright
public interface FieldGroup extends Field {

	/**
	 * Returns how the fields are grouped.
	 */
	FieldGroupType getFieldGroupType();

	/**
	 * Returns the number of member fields.
	 */
	int getFieldCount();

	/**
	 * Returns the name of the member field at an index.
	 */
	String getFieldName(int index);
}
