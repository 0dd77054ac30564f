// Stand-in for the host framework: how fields are ordered.
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

/**
 * How fields are ordered; natural is the data source's own order.
 */
@Copyright
public enum FieldSortMode {
	natural
}
