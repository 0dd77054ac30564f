// Stand-in for the host framework: the valid values of a field.
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

import java.util.List;

/**
 * The valid values of a field.
 */
@Copyright
public interface ValidValueDescriptor {

	/**
	 * Returns the valid values in order.
	 */
	List<Object> getValues();
}
