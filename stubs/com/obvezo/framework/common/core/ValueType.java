// Stand-in for the host framework: the kinds of property values.
package com.obvezo.framework.common.core;

import com.obvezo.copyright.Copyright;

/**
 * The kinds of property values (the <code>valueType</code> attribute of a property).
 */
@Copyright
public enum ValueType {
	BOOLEAN, STRING, INTEGER, DOUBLE, DATE, TIME, TIMESTAMP, ENUM, FIELD, STRUCTURE, EFFECT_STRUCTURE
}
