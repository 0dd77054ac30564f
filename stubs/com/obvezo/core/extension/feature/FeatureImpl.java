// Stand-in for the host framework: one feature instance: its property values and containers.
package com.obvezo.core.extension.feature;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.container.ContainerSetEvent;
import com.obvezo.core.container.ContainerSetListener;
import com.obvezo.core.container.ContainerSetProvider;
import com.obvezo.core.property.PropertySetListener;
import com.obvezo.core.property.PropertySetProvider;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.session.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance of a feature: a value for each property of its descriptor (the defaults at the
 * start), named containers, the input data model and the session. Listeners hear of every
 * property value set and every container set.
 */
@Copyright
public class FeatureImpl implements Feature, PropertySetProvider, ContainerSetProvider {

	private final FeatureDescriptor descriptor;

	private final DataModelProvider inputDataModelProvider;

	private final Session session;

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	private final Map<String, Container> containers = new HashMap<String, Container>();

	private final List<PropertySetListener> propertySetListeners = new ArrayList<PropertySetListener>();

	private final List<ContainerSetListener> containerSetListeners = new ArrayList<ContainerSetListener>();

	/**
	 * Creates a feature with its properties at their defaults.
	 */
	public FeatureImpl(FeatureDescriptor descriptor, DataModelProvider inputDataModelProvider, Session session) {
		this.descriptor = descriptor;
		this.inputDataModelProvider = inputDataModelProvider;
		this.session = session;
		for (String name : descriptor.getPropertyNames())
			values.put(name, descriptor.getValueDescriptor(name).getDefaultValue());
	}

	/**
	 * Returns the feature's descriptor.
	 */
	public FeatureDescriptor getFeatureDescriptor() {
		return descriptor;
	}

	/**
	 * Returns the id of the extension the feature belongs to.
	 */
	public String getExtensionID() {
		return descriptor.getExtensionID();
	}

	/**
	 * Returns the session.
	 */
	public Session getSession() {
		return session;
	}

	/**
	 * Returns the provider of the input data model.
	 */
	public DataModelProvider getInputDataModelProvider() {
		return inputDataModelProvider;
	}

	/**
	 * Sets every property back to its default, telling the listeners.
	 */
	public void reset() {
		for (String name : descriptor.getPropertyNames())
			setPropertyValue(name, descriptor.getValueDescriptor(name).getDefaultValue());
	}

	/**
	 * Returns the value of the property, or null.
	 */
	public Object getProperty(String name) {
		return getPropertyValue(name);
	}

	/**
	 * Returns the value of the property, or null.
	 */
	public Object getPropertyValue(String name) {
		return values.get(name);
	}

	/**
	 * Sets the value of a property and tells the listeners.
	 */
	public void setPropertyValue(String name, Object value) {
		values.put(name, value);
		for (PropertySetListener listener : new ArrayList<PropertySetListener>(propertySetListeners))
			listener.propertySetChanged(this, name);
	}

	/**
	 * Returns the names of the properties holding values: the declared ones in specification
	 * order, then any other set since.
	 */
	public Iterator<String> getPropertyNames() {
		return new ArrayList<String>(values.keySet()).iterator();
	}

	/**
	 * Returns the descriptor of the property, or null.
	 */
	public ValueDescriptor getValueDescriptor(String name) {
		return descriptor.getValueDescriptor(name);
	}

	/**
	 * Adds a listener to the property values.
	 */
	public void addPropertySetListener(PropertySetListener listener) {
		propertySetListeners.add(listener);
	}

	/**
	 * Removes a listener to the property values.
	 */
	public void removePropertySetListener(PropertySetListener listener) {
		propertySetListeners.remove(listener);
	}

	/**
	 * Returns the container with the name, or null.
	 */
	public Container getContainer(String name) {
		return containers.get(name);
	}

	/**
	 * Sets (or with null removes) the container with the name and tells the container listeners.
	 */
	public void setContainer(String name, Container container) {
		if (container == null)
			containers.remove(name);
		else
			containers.put(name, container);
		for (ContainerSetListener listener : new ArrayList<ContainerSetListener>(containerSetListeners))
			listener.containerChanged(new ContainerSetEvent(this, name));
	}

	/**
	 * Adds a listener to the containers.
	 */
	public void addContainerSetListener(ContainerSetListener listener) {
		containerSetListeners.add(listener);
	}
}
