// Stand-in for the host framework: describes an enumeration property.
package com.obvezo.framework.common.core;

import com.obvezo.copyright.Copyright;

import java.util.List;

/**
 * Describes a property whose values are taken from an enumeration.
 */
@Copyright
public interface EnumerationValueDescriptor extends ValueDescriptor {

	/**
	 * Returns the enumeration's values (CFEnum) in specification order.
	 */
	List<?> getEnumValues();
}
