// Stand-in for the host framework: an installed extension, which loads its own classes.
package com.obvezo.core.extension;

import com.obvezo.copyright.Copyright;

/**
 * An installed extension; its classes (for example a feature's Swing peer) come from its class
 * loader.
 */
@Copyright
public interface Extension {

	/**
	 * Loads a class of the extension by its name.
	 */
	Class<?> getExtensionClass(String className) throws Exception;
}
