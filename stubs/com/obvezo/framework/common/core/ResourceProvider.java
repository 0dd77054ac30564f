// Stand-in for the host framework: toolkit-independent text resources by key.
package com.obvezo.framework.common.core;

import com.obvezo.copyright.Copyright;

/**
 * Looks up text resources by key.
 */
@Copyright
public interface ResourceProvider {

	/**
	 * Returns the text of a key, or null.
	 */
	String getString(String key);

	/**
	 * Returns the label of a key (key + ".LABEL").
	 */
	String getLabel(String key);

	/**
	 * Returns the description of a key (key + ".DESCRIPTION").
	 */
	String getDescription(String key);

	/**
	 * Returns the tooltip of a key (key + ".TOOLTIP").
	 */
	String getTooltip(String key);
}
