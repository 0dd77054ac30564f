// Stand-in for the host framework: describes a map-valued property.
package com.obvezo.framework.common.core;

import com.obvezo.copyright.Copyright;

import java.util.Map;

/**
 * Describes a property whose value is a map (for example key to structure).
 */
@Copyright
public interface MapValueDescriptor extends ValueDescriptor {

	/**
	 * Returns a new empty map of the property's kind.
	 */
	Map<?, ?> createEmptyMap();
}
