// Stand-in for the host framework: an owner of named property values (a feature).
package com.obvezo.core.property;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;

import java.util.Iterator;

/**
 * An object holding property values by name, each described by a value descriptor.
 */
@Copyright
public interface PropertySetProvider {

	/**
	 * Returns the value of the property, or null when there is no such property.
	 */
	Object getProperty(String name);

	/**
	 * Returns the value of the property, or null when there is no such property.
	 */
	Object getPropertyValue(String name);

	/**
	 * Sets the value of the property and tells the listeners.
	 */
	void setPropertyValue(String name, Object value);

	/**
	 * Returns the property names, in specification order.
	 */
	Iterator<String> getPropertyNames();

	/**
	 * Returns the descriptor of the property, or null.
	 */
	ValueDescriptor getValueDescriptor(String name);

	/**
	 * Adds a listener to the property values.
	 */
	void addPropertySetListener(PropertySetListener listener);

	/**
	 * Removes a listener to the property values.
	 */
	void removePropertySetListener(PropertySetListener listener);
}
