// Stand-in for the host framework: an owner of named property values (a feature).
package com.obvezo.core.property;

import com.obvezo.copyright.Copyright;

/**
 * An object holding property values by name, whose listeners hear of each value set.
 */
@Copyright
public interface PropertySetProvider {

	/**
	 * Returns the value of the property, or null when there is no such property.
	 */
	Object getProperty(String name);

	/**
	 * Adds a listener to the property values.
	 */
	void addPropertySetListener(PropertySetListener listener);

	/**
	 * Removes a listener to the property values.
	 */
	void removePropertySetListener(PropertySetListener listener);
}
