// Stand-in for the host framework: the object an extension UI edits.
package com.obvezo.framework.common.extension;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.container.Container;

/**
 * The object an extension UI edits.
 */
@Copyright
public interface ExtensionObject {

	/**
	 * Returns the id of the extension that owns the object.
	 */
	String getExtensionID();

	/**
	 * Stores a container under a name.
	 */
	void setContainer(String name, Container container);
}
