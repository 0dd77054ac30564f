// Stand-in for the host framework: storage types of fields (names used in resource keys).
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

/**
 * Storage type of a field; toString() is the constant name, used in resource keys.
 */
@Copyright
public enum StorageType {
	string, integer, real, date, time, timestamp
}
