// Stand-in for the host framework: roles of fields (names used in resource keys).
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

/**
 * Role of a field in modelling; toString() is the constant name, used in resource keys.
 */
@Copyright
public enum RoleType {
	input, target, both, none, partition, split, frequency, recordid
}
