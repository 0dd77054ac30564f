// Stand-in for the host framework: how a field group combines its fields.
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

/**
 * How a field group combines its fields.
 */
@Copyright
public enum FieldGroupType {
	crossedGroup, nestedGroup
}
