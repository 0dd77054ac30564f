// Stand-in for the host framework: listens to the property values of a feature.
package com.obvezo.core.property;

import com.obvezo.copyright.Copyright;

/**
 * Listener to the property values of a property set provider.
 */
@Copyright
public interface PropertySetListener {

	/**
	 * The value of the named property changed.
	 */
	void propertySetChanged(PropertySetProvider source, String propertyName);
}
