// Stand-in for the host framework: binds a feature's controls to its properties.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.container.ContainerSetProvider;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.DefaultProperties;
import com.obvezo.core.property.PropertySetListener;
import com.obvezo.core.property.PropertySetProvider;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.session.Session;
import com.obvezo.framework.ui.common.UIElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The control manager of a feature, or of an editor property below another manager: controls by
 * property name, UI elements by id, values between the controls and the feature's properties, and
 * every control's events passed on to the all-control listeners.
 */
@Copyright
public class DefaultControlManager implements ControlManager, PropertySetListener {

	private final FeatureImpl feature;
	private final Map<String, Control> controls = new LinkedHashMap<String, Control>();
	private final Map<String, UIElement> uiElements = new LinkedHashMap<String, UIElement>();
	private final Map<String, ControlManager> children = new LinkedHashMap<String, ControlManager>();
	private final List<ControlListener> allControlListeners = new ArrayList<ControlListener>();
	private ControlListeners controlListeners;
	private DefaultControlManager parent;
	private String name = "";
	private boolean applying = false;

	/** Passes every control's events on to the all-control listeners. */
	private final ControlListener forwarder = new ControlListener() {
		public void controlValueChanged(ControlEvent event) {
			for (ControlListener listener : new ArrayList<ControlListener>(allControlListeners)) {
				listener.controlValueChanged(event);
			}
		}

		public void controlSelectionChanged(ControlEvent event) {
			for (ControlListener listener : new ArrayList<ControlListener>(allControlListeners)) {
				listener.controlSelectionChanged(event);
			}
		}
	};

	/**
	 * Creates the manager of a feature; it listens to the feature's property changes.
	 */
	public DefaultControlManager(FeatureImpl feature) {
		this.feature = feature;
		feature.addPropertySetListener(this);
	}

	/**
	 * Registers a control under each of its property names and listens to its events.
	 */
	public void addControl(Control control) {
		for (String propertyName : control.getPropertyNames()) {
			controls.put(propertyName, control);
		}
		control.addControlListener(forwarder);
	}

	/**
	 * Registers a UI element under its id.
	 */
	public void addUIElement(String id, UIElement element) {
		uiElements.put(id, element);
	}

	/**
	 * Sets the control listeners of the specification.
	 */
	public void setControlListeners(ControlListeners controlListeners) {
		this.controlListeners = controlListeners;
	}

	/**
	 * Registers the child manager of an editor property; its path is this path plus the name. A
	 * child follows its structure only, not the feature's properties of the same names.
	 */
	public void addChildControlManager(String propertyName, ControlManager child) {
		children.put(propertyName, child);
		if (child instanceof DefaultControlManager) {
			((DefaultControlManager) child).parent = this;
			((DefaultControlManager) child).name = propertyName;
			feature.removePropertySetListener((DefaultControlManager) child);
		}
	}

	/**
	 * Returns the control of a property, or null.
	 */
	public Control getControl(String propertyName) {
		return controls.get(propertyName);
	}

	/**
	 * Returns the UI element with the id, or null.
	 */
	public UIElement getUIElement(String id) {
		return uiElements.get(id);
	}

	/**
	 * Returns the ids of the registered UI elements.
	 */
	public Iterator<String> getUIElementIDs() {
		return uiElements.keySet().iterator();
	}

	/**
	 * Returns the property names that have a control.
	 */
	public Iterator<String> propertyNames() {
		return controls.keySet().iterator();
	}

	/**
	 * Returns the value of a property's control, or the feature's value when it has no control.
	 */
	public Object getControlValue(String propertyName) {
		Control control = controls.get(propertyName);
		if (control != null) {
			return control.getControlValue(propertyName);
		}
		return feature.getPropertyValue(propertyName);
	}

	/**
	 * Sets the value of a property's control; a property without a control is left alone.
	 */
	public void setControlValue(String propertyName, Object value) {
		Control control = controls.get(propertyName);
		if (control != null) {
			control.setControlValue(propertyName, value);
		}
	}

	/**
	 * Returns the values of all controls.
	 */
	public Properties getControlValues() {
		return getControlValues(controls.keySet().iterator());
	}

	/**
	 * Returns the values of the listed properties.
	 */
	public Properties getControlValues(Iterator<String> propertyNames) {
		DefaultProperties properties = new DefaultProperties();
		while (propertyNames.hasNext()) {
			String propertyName = propertyNames.next();
			properties.addProperty(propertyName, getControlValue(propertyName));
		}
		return properties;
	}

	/**
	 * Sets the controls of the given properties to the given values.
	 */
	public void setControlValues(Properties properties) {
		for (Object propertyName : properties.propertyNames()) {
			setControlValue((String) propertyName, properties.getProperty((String) propertyName));
		}
	}

	/**
	 * Returns the feature's descriptor of a property.
	 */
	public ValueDescriptor getPropertyValueDescriptor(String propertyName) {
		return feature.getValueDescriptor(propertyName);
	}

	/**
	 * Returns the feature.
	 */
	public PropertySetProvider getPropertySetProvider() {
		return feature;
	}

	/**
	 * Returns the feature.
	 */
	public ContainerSetProvider getContainerSetProvider() {
		return feature;
	}

	/**
	 * Returns the feature's session.
	 */
	public Session getSession() {
		return feature.getSession();
	}

	/**
	 * Returns the feature's input data model provider.
	 */
	public DataModelProvider getDataModelProvider() {
		return feature.getInputDataModelProvider();
	}

	/**
	 * Returns the input data model, or null.
	 */
	public DataModel getDataModel() {
		DataModelProvider provider = getDataModelProvider();
		return (provider == null) ? null : provider.getDataModel();
	}

	/**
	 * Returns the top manager of this tree.
	 */
	public ControlManager getRootControlManager() {
		return (parent == null) ? this : parent.getRootControlManager();
	}

	/**
	 * Returns "" at the top, else the parent's path and this manager's property name joined by ':'.
	 */
	public String getControlManagerPath() {
		if (parent == null) {
			return "";
		}
		String parentPath = parent.getControlManagerPath();
		return (parentPath.length() == 0) ? name : parentPath + ":" + name;
	}

	/**
	 * Returns the child manager of an editor property, or null.
	 */
	public ControlManager getChildControlManager(String propertyName) {
		return children.get(propertyName);
	}

	/**
	 * Returns the control at a path: each name before the last ':' names a child manager.
	 */
	public Control getControlByPath(String path) {
		int colon = path.indexOf(':');
		if (colon < 0) {
			return getControl(path);
		}
		ControlManager child = getChildControlManager(path.substring(0, colon));
		return (child == null) ? null : child.getControlByPath(path.substring(colon + 1));
	}

	/**
	 * Returns the control listeners of the specification, or null.
	 */
	public ControlListeners getControlListeners() {
		return controlListeners;
	}

	/**
	 * Adds a listener for the events of every control.
	 */
	public void addAllControlListener(ControlListener listener) {
		allControlListeners.add(listener);
	}

	/**
	 * Removes a listener for the events of every control.
	 */
	public void removeAllControlListener(ControlListener listener) {
		allControlListeners.remove(listener);
	}

	/**
	 * Makes every control and UI element (here and in the child managers) follow its conditions and
	 * applies them now.
	 */
	public void configureUIDefaults() {
		for (Control control : distinctControls()) {
			control.attachToDependents();
		}
		for (UIElement element : uiElements.values()) {
			if (element instanceof ConditionDependent) {
				((ConditionDependent) element).attachToDependents();
			}
		}
		for (ControlManager child : children.values()) {
			child.configureUIDefaults();
		}
	}

	/**
	 * Makes every control and UI element (here and in the child managers) stop following its
	 * conditions, and stops listening to the feature.
	 */
	public void detachDependencies() {
		for (Control control : distinctControls()) {
			control.detachFromDependents();
		}
		for (UIElement element : uiElements.values()) {
			if (element instanceof ConditionDependent) {
				((ConditionDependent) element).detachFromDependents();
			}
		}
		for (ControlManager child : children.values()) {
			child.detachDependencies();
		}
		feature.removePropertySetListener(this);
	}

	/**
	 * Copies every control's value into the feature's property.
	 */
	public void applyToPropertySetProvider() {
		applying = true;
		try {
			for (Map.Entry<String, Control> entry : controls.entrySet()) {
				feature.setPropertyValue(entry.getKey(), entry.getValue().getControlValue(entry.getKey()));
			}
		}
		finally {
			applying = false;
		}
	}

	/**
	 * Copies the feature's property values into the controls.
	 */
	public void refreshFromPropertySetProvider() {
		for (Map.Entry<String, Control> entry : controls.entrySet()) {
			entry.getValue().setControlValue(entry.getKey(), feature.getPropertyValue(entry.getKey()));
		}
	}

	/**
	 * Copies the feature's (reset) property values into the controls.
	 */
	public void resetFromPropertySetProvider() {
		refreshFromPropertySetProvider();
	}

	/**
	 * Turns on or off reading property values from the controls. It changes nothing here:
	 * getControlValue reads a property's control either way.
	 */
	public void setUseControlsForPropertyValues(boolean useControls) {
	}

	/**
	 * A property of the feature was set elsewhere: its control takes the new value.
	 */
	public void propertySetChanged(PropertySetProvider source, String propertyName) {
		Control control = controls.get(propertyName);
		if (!applying && control != null) {
			control.setControlValue(propertyName, feature.getPropertyValue(propertyName));
		}
	}

	/** Each control once, in the order it was added. */
	private Set<Control> distinctControls() {
		return new LinkedHashSet<Control>(controls.values());
	}
}
