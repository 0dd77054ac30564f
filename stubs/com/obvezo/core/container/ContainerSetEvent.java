// Stand-in for the host framework: tells that a named container of a feature changed.
package com.obvezo.core.container;

import com.obvezo.copyright.Copyright;

import java.util.EventObject;

/**
 * Event about one named container of a container set provider.
 */
@Copyright
public class ContainerSetEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the event for the container with the name; the listeners read the containers they
	 * know by name from the provider, so the name is not kept.
	 */
	public ContainerSetEvent(ContainerSetProvider provider, String containerName) {
		super(provider);
	}

	/**
	 * Returns the provider holding the container.
	 */
	public ContainerSetProvider getContainerProvider() {
		return (ContainerSetProvider) getSource();
	}
}
