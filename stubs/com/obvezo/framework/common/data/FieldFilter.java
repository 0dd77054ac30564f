// Stand-in for the host framework: decides which fields a list shows.
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

/**
 * Decides which fields pass.
 */
@Copyright
public interface FieldFilter {

	/**
	 * Returns true when the field passes.
	 */
	boolean include(Field field);
}
