// Stand-in for the host framework: a plain bag of named values.
package com.obvezo.core.property;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Properties;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A bag of named values, in the order they were added.
 */
@Copyright
public class DefaultProperties implements Properties {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/**
	 * Adds (or replaces) a named value.
	 */
	public void addProperty(String name, Object value) {
		values.put(name, value);
	}

	/**
	 * Returns the names of the values.
	 */
	public Set<String> propertyNames() {
		return values.keySet();
	}

	/**
	 * Returns the value with the name, or null.
	 */
	public Object getProperty(String name) {
		return values.get(name);
	}
}
