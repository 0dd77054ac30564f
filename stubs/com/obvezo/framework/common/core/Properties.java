// Stand-in for the host framework: a bag of named values.
package com.obvezo.framework.common.core;

import com.obvezo.copyright.Copyright;

import java.util.Set;

/**
 * A bag of named values.
 */
@Copyright
public interface Properties {

	/**
	 * Returns the names held.
	 */
	Set<?> propertyNames();

	/**
	 * Returns the value of a name, or null.
	 */
	Object getProperty(String name);
}
