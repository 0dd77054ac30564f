// Stand-in for the host framework: an owner of named containers (a feature).
package com.obvezo.core.container;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.container.Container;

/**
 * An object holding containers by name.
 */
@Copyright
public interface ContainerSetProvider {

	/**
	 * Returns the container with the name, or null.
	 */
	Container getContainer(String name);

	/**
	 * Sets (or with null removes) the container with the name.
	 */
	void setContainer(String name, Container container);
}
