// Stand-in for the host framework: listens to the containers of a feature.
package com.obvezo.core.container;

import com.obvezo.copyright.Copyright;

import java.util.EventListener;

/**
 * Listener to the containers of a container set provider.
 */
@Copyright
public interface ContainerSetListener extends EventListener {

	/**
	 * A container was set; the listener reads it.
	 */
	void containerChanged(ContainerSetEvent event);
}
