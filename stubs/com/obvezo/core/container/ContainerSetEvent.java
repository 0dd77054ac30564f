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

	private final String containerName;

	/**
	 * Creates the event for the container with the name.
	 */
	public ContainerSetEvent(ContainerSetProvider provider, String containerName) {
		super(provider);
		this.containerName = containerName;
	}

	/**
	 * Returns the provider holding the container.
	 */
	public ContainerSetProvider getContainerProvider() {
		return (ContainerSetProvider) getSource();
	}

	/**
	 * Returns the container's name.
	 */
	public String getContainerName() {
		return containerName;
	}
}
