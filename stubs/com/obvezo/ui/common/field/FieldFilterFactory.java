// Stand-in for the host framework: makes field filters.
package com.obvezo.ui.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldFilter;

/**
 * Makes field filters.
 */
@Copyright
public final class FieldFilterFactory {

	private FieldFilterFactory() {
	}

	/**
	 * Returns a filter that lets every field pass.
	 */
	public static FieldFilter createAllFieldFilter() {
		return new FieldFilter() {
			public boolean include(Field field) {
				return true;
			}
		};
	}
}
