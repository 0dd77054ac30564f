// Stand-in for the host framework: the registry that binds a feature's controls to its properties.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.container.ContainerSetProvider;
import com.obvezo.core.property.PropertySetProvider;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.session.Session;
import com.obvezo.framework.ui.common.UIElement;

import java.util.Iterator;

/**
 * The registry of a feature's controls (by property name) and UI elements (by id); it moves values
 * between the controls and the feature's properties and passes control events on.
 */
@Copyright
public interface ControlManager {

	/**
	 * Returns the control of a property, or null.
	 */
	Control getControl(String propertyName);

	/**
	 * Registers a control under each of its property names.
	 */
	void addControl(Control control);

	/**
	 * Returns the UI element with the id, or null.
	 */
	UIElement getUIElement(String id);

	/**
	 * Returns the ids of the registered UI elements.
	 */
	Iterator<String> getUIElementIDs();

	/**
	 * Returns the property names that have a control.
	 */
	Iterator<String> propertyNames();

	/**
	 * Returns the value of a property's control, or the property value when it has no control.
	 */
	Object getControlValue(String propertyName);

	/**
	 * Sets the value of a property's control.
	 */
	void setControlValue(String propertyName, Object value);

	/**
	 * Returns the values of all controls.
	 */
	Properties getControlValues();

	/**
	 * Returns the values of the listed properties.
	 */
	Properties getControlValues(Iterator<String> propertyNames);

	/**
	 * Sets the controls of the given properties to the given values.
	 */
	void setControlValues(Properties properties);

	/**
	 * Returns the descriptor of a property.
	 */
	ValueDescriptor getPropertyValueDescriptor(String propertyName);

	/**
	 * Returns the provider of the property values (the feature).
	 */
	PropertySetProvider getPropertySetProvider();

	/**
	 * Returns the provider of the containers (the feature).
	 */
	ContainerSetProvider getContainerSetProvider();

	/**
	 * Returns the session.
	 */
	Session getSession();

	/**
	 * Returns the provider of the input data model.
	 */
	DataModelProvider getDataModelProvider();

	/**
	 * Returns the input data model, or null.
	 */
	DataModel getDataModel();

	/**
	 * Returns the top manager of the tree this manager belongs to.
	 */
	ControlManager getRootControlManager();

	/**
	 * Returns this manager's path: "" at the top, property names joined by ':' below.
	 */
	String getControlManagerPath();

	/**
	 * Returns the child manager of an editor property, or null.
	 */
	ControlManager getChildControlManager(String propertyName);

	/**
	 * Returns the control listeners of the specification, or null.
	 */
	ControlListeners getControlListeners();

	/**
	 * Adds a listener for the events of every control.
	 */
	void addAllControlListener(ControlListener listener);

	/**
	 * Removes a listener for the events of every control.
	 */
	void removeAllControlListener(ControlListener listener);

	/**
	 * Makes every control and UI element stop following its conditions.
	 */
	void detachDependencies();

	/**
	 * Makes every control and UI element follow its conditions, applying them now.
	 */
	void configureUIDefaults();

	/**
	 * Copies the control values into the properties.
	 */
	void applyToPropertySetProvider();

	/**
	 * Copies the properties into the controls.
	 */
	void refreshFromPropertySetProvider();

	/**
	 * Copies the properties into the controls after the properties were reset.
	 */
	void resetFromPropertySetProvider();

	/**
	 * Turns on or off reading property values from the controls (set around validation).
	 */
	void setUseControlsForPropertyValues(boolean useControls);

	/**
	 * Returns the control at a path such as "editor:property", or null.
	 */
	Control getControlByPath(String path);
}
