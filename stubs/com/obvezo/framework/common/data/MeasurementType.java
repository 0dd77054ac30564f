// Stand-in for the host framework: measurement levels of fields (names used in resource keys).
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

/**
 * Measurement level of a field; toString() is the constant name, used in resource keys.
 */
@Copyright
public enum MeasurementType {
	unknown, continuous, flag, nominal, ordinal, discrete
}
