// Stand-in for the host framework: describes one property (name, type, default, parsing).
package com.obvezo.framework.common.core;

import com.obvezo.copyright.Copyright;

/**
 * Describes one property of an extension object.
 */
@Copyright
public interface ValueDescriptor {

	/**
	 * Returns the property name.
	 */
	String getName();

	/**
	 * Returns the type of the values.
	 */
	ValueType getValueType();

	/**
	 * Returns the default value.
	 */
	Object getDefaultValue();

	/**
	 * Parses a value from its text.
	 */
	Object readValue(String text);

	/**
	 * Returns true when the property holds several values.
	 */
	boolean isCollection();

	/**
	 * Returns the Java class of the values.
	 */
	Class<?> getValueClass();
}
