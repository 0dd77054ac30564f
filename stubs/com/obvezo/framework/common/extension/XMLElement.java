// Stand-in for the host framework: one element of an extension's XML specification.
package com.obvezo.framework.common.extension;

import com.obvezo.copyright.Copyright;

/**
 * One element of an extension's XML specification.
 */
@Copyright
public interface XMLElement {

	/**
	 * Returns the parent element, or null at the root.
	 */
	XMLElement getParentElement();

	/**
	 * Returns the value of an enumerated attribute.
	 */
	Object getEnumAttribute(String attributeName);
}
