// Stand-in for the host framework: direction of a field ordering.
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

/**
 * Direction of a field ordering.
 */
@Copyright
public enum FieldSortDirection {
	ascending
}
