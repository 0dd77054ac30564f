// Stand-in for the host framework: a building block of an extension UI.
package com.obvezo.framework.ui.common;

import com.obvezo.copyright.Copyright;

/**
 * A building block of an extension UI.
 */
@Copyright
public interface UIElement {

	/**
	 * Returns the element's id.
	 */
	String getID();

	/**
	 * Returns true when the element is marked required.
	 */
	boolean isRequired();

	/**
	 * Marks the element required or not.
	 */
	void setRequired(boolean required);
}
