package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.feature.FeatureDescriptor;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.DefaultProperties;
import com.obvezo.core.property.PropertySetListener;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.ui.common.SystemPanelType;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.common.UICallbackResponse;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.ManagedPanelContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.component.DisplayPanel;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.ui.common.FeatureUI;
import com.obvezo.ui.common.FrameworkUISupportImpl;
import com.obvezo.ui.common.action.RunUIActionRequest;
import com.obvezo.ui.common.action.RunUIActionResponse;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.control.CustomControlPanel;
import com.obvezo.ui.swing.control.CustomSwingControl;
import com.obvezo.ui.swing.control.CustomUIElement;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Swing UI for a feature. It wraps the ControlManager, forwards control and menu events to an
 * optional peer, and reaches the feature through the manager's property set provider.
 */
@Copyright
public class SwingFeatureUI implements FeatureUI, ExtensionObjectSwingUI,
		ExtensionObjectSwingUIContext, ManagedPanelContext, ControlListener,
		MenuListener {

	private final ControlManager controlManager;

	private UIElement uiElement;

	private LinkedList<Object> focusableComponents;

	private ExtensionObjectSwingUIPeer swingUIPeer;

	/**
	 * Constructs an instance of SwingFeatureUI for the specified
	 * ControlManager.
	 */
	public SwingFeatureUI(ControlManager controlManager) {
		// The manager's property set provider must be a FeatureImpl; the constructor and several
		// methods cast it.
		this.controlManager = controlManager;
		focusableComponents = new LinkedList<Object>();

		FeatureDescriptor descriptor = ((FeatureImpl) controlManager
				.getPropertySetProvider()).getFeatureDescriptor();

		createSwingUIPeer(descriptor);

		// Registers this object for all control events; dispose removes the registration.
		controlManager.addAllControlListener(this);
	}

	/**
	 * This method extracts the name of the SwingUIPeer from the feature descriptor
	 * and instantiates a new instance of that class.
	 */
	protected void createSwingUIPeer(FeatureDescriptor descriptor) {

		// Without a peer class name no peer is created, and events are then dropped.
		String swingUIPeerClass = descriptor.getSwingPeerClassName();
		if (swingUIPeerClass != null) {
			try {
				swingUIPeer = (ExtensionObjectSwingUIPeer) descriptor
						.getExtension().getExtensionClass(swingUIPeerClass)
						.newInstance();

			} catch (Exception e) {
				// If the peer fails to load, the error is printed and the UI goes on without a
				// peer.
				e.printStackTrace();
			}
		}

	};

	/**
	 * Does nothing when no peer exists or it has been disposed.
	 */
	protected void fireSwingUIPeerEvent(SwingUIEvent.EventType eventType, Object extraData) {
		if (getSwingUIPeer() != null) {
			getSwingUIPeer().onSwingUIEvent(
					new SwingUIEvent(this, eventType, extraData));
		}
	}

	// swing extension UI methods

	public ExtensionObjectSwingUIPeer getSwingUIPeer() {
		return swingUIPeer;
	}

	public ControlManager getControlManager() {
		return controlManager;
	}

	// extension object UI methods

	/**
	 * This method returns the UIElement object for this particular
	 * ExtensionObjectUI.
	 */
	public UIElement getUIElement() {
		return uiElement;
	}

	/**
	 * Sets the UIElement object for this particular FeatureUI.
	 */
	public void setUIElement(UIElement uiElement) {
		this.uiElement = uiElement;
		// UI defaults are configured again whenever the element is replaced.
		this.controlManager.configureUIDefaults();
	}

	/**
	 * Resets this feature and the related feature UI elements.
	 */
	public void reset() {
		// The manager stops listening while the feature resets, so it gets no events from the
		// reset. It listens again afterwards and is then refreshed in one step.
		controlManager.getPropertySetProvider().removePropertySetListener(
				(PropertySetListener) controlManager);
		((FeatureImpl) controlManager.getPropertySetProvider()).reset();
		controlManager.getPropertySetProvider().addPropertySetListener(
				(PropertySetListener) controlManager);
		controlManager.resetFromPropertySetProvider();
		this.controlManager.configureUIDefaults();
		fireSwingUIPeerEvent(SwingUIEvent.EventType.reset, null);
	}

	/**
	 * This method returns a List of focusable components associated with
	 * this extension object UI.
	 */
	public List<Object> getFocusableComponents() {
		// The live list is returned, so callers add to it directly.
		return focusableComponents;
	}

	/**
	 * This method returns the extension object instance that this object UI
	 * interacts with.
	 */
	public ExtensionObject getExtensionObject() {
		return (FeatureImpl) getControlManager().getPropertySetProvider();
	}

	/**
	 * This method will get the value of a particular control based on the
	 * control name supplied.
	 */
	public Object getControlValue(String controlName) {
		return getControlManager().getControlValue(controlName);
	}

	/**
	 * This method will set the value of a particular control based on the
	 * control name supplied.
	 */
	public void setControlValue(String controlName, Object controlValue) {
		getControlManager().setControlValue(controlName, controlValue);
	}

	/**
	 * This method returns the set of propertyNames and their control values that
	 * are managed by this ExtensionObjectSwingUI object.
	 */
	public Properties getControlValues() {
		return getControlManager().getControlValues();
	}

	/**
	 * This method returns a properties object for propertyNames that are
	 * supplied. Each propertyName in the Iterator should match the propertyName
	 * set.
	 */
	public Properties getControlValues(Iterator<String> propertyNamesIter) {
		return getControlManager().getControlValues(propertyNamesIter);
	}

	/**
	 * This method will set the values of all controls that are managed by the
	 * ControlManager providing the given set to the Properties parameter. The
	 * properties should contain the propertyNames of the controls.
	 */
	public void setControlValues(Properties props) {
		getControlManager().setControlValues(props);
	}

	/**
	 * Returns a new Properties object containing the entries of 'all' whose
	 * keys start with the composite property name followed by a '.'. Other
	 * entries are not included. In the returned Properties object the key is
	 * the part of the original key after that prefix.
	 * 
	 * @param all
	 *            structure containing the property names
	 * @param compositePropertyName
	 *            composite property name
	 * @return the component properties with the prefix removed from their keys
	 */
	public Properties getComponentProperties(Properties all,
			String compositePropertyName) {
		DefaultProperties rv = new DefaultProperties();
		String prefix = compositePropertyName + '.';
		// The raw cast assumes propertyNames returns a Set of Strings. For example, with prefix
		// "a" the key "a.b" becomes "b", while "ab" is not included.
		for (String key : (Set<String>) (Set) all.propertyNames()) {
			if (key.startsWith(prefix)) {
				Object value = all.getProperty(key);
				key = key.substring(prefix.length());

				rv.addProperty(key, value);
			}
		}

		return rv;
	}

	/**
	 * This sets the properties to the FeatureImpl.
	 * 
	 */
	public void applyToExtensionObject() {
		getControlManager().applyToPropertySetProvider();
		fireSwingUIPeerEvent(SwingUIEvent.EventType.apply, null);
	}

	/**
	 * This gets the properties from the FeatureImpl and modifies the control
	 * values on the UI main panel.
	 */
	public void refreshFromExtensionObject() {
		getControlManager().refreshFromPropertySetProvider();
		fireSwingUIPeerEvent(SwingUIEvent.EventType.refresh, null);
	}

	/**
	 * This resets the controls on main panel to what is in the
	 * propertySetProvider.
	 */

	public void resetFromExtensionObject() {
		getControlManager().resetFromPropertySetProvider();
		// This sends a refresh event, not a reset event, as refreshFromExtensionObject does.
		fireSwingUIPeerEvent(SwingUIEvent.EventType.refresh, null);
	}

	/**
	 * This method returns a reference to the JComponent associated with the
	 * ExtensionObjectUI.
	 */
	public JComponent getRootComponent() {
		// Throws if the UI element is not a SwingElement, and fails with NullPointerException if
		// no element has been set.
		return ((SwingElement) getUIElement()).asComponent();
	}

	public JTabbedPane getJTabbedPane() {
		return UIUtilities.getInstance().getJTabbedPane(getRootComponent());
	}

	public JPanel getLeftToolbarJPanel() {
		return UIUtilities.getInstance()
				.getLeftToolbarJPanel(getRootComponent());
	}

	public JPanel getCenterToolbarJPanel() {
		return UIUtilities.getInstance().getCenterToolbarJPanel(
				getRootComponent());
	}

	public JPanel getRightToolbarJPanel() {
		return UIUtilities.getInstance().getRightToolbarJPanel(
				getRootComponent());
	}

	/**
	 * This method returns a reference to the PropertyControl object associated
	 * with a CustomControl.
	 */
	public PropertyControl getPropertyControl(String propertyName) {
		PropertyControl retValue = null;
		Control control = getControlManager().getControl(propertyName);
		// Returns null for controls that are not custom Swing controls or are missing.
		if (control instanceof CustomSwingControl) {
			retValue = ((CustomSwingControl) control).getPropertyControl();
		}
		return retValue;
	}

	/**
	 * This method returns a reference to a ManagedPanel object.
	 */
	public ManagedPanel getManagedPanel(String propertyName) {
		ManagedPanel retValue = null;

		UIElement uiElement = getControlManager().getUIElement(propertyName);

		if (uiElement instanceof CustomControlPanel) {
			retValue = ((CustomControlPanel) uiElement).getManagedPanel();
		}
		return retValue;
	}

	/**
	 * This method returns a reference to a ManagedUIElement object.
	 */
	public ManagedUIElement getManagedUIElement(String propertyName) {
		ManagedUIElement retValue = null;

		UIElement uiElement = getControlManager().getUIElement(propertyName);

		if (uiElement instanceof CustomUIElement) {
			retValue = ((CustomUIElement) uiElement).getUIElement();
		}
		return retValue;
	}

	/**
	 * This method returns a reference to the SwingResourceProvider instance.
	 */
	public SwingResourceProvider getSwingResourceProvider() {
		return (SwingResourceProvider) ((FrameworkUISupportImpl) getUISession()
				.getFrameworkUISupport())
				.createExtensionResourceProvider(getExtensionObject()
						.getExtensionID());
	}

	/**
	 * This method creates a UICallbackRequest object (customizable via the subclass
	 * which overrides this method).
	 */
	public UICallbackRequest newUICallbackRequest(String name, String data) {
		return new RunUIActionRequest(name, this, data);
	}

	/**
	 * This method invokes a custom UICallback through the UISession and returns
	 * the response, or null if the callback was not handled.
	 */
	public UICallbackResponse invokeUICallback(UICallbackRequest request) {
		// A failed callback returns null rather than an empty response.
		UICallbackResponse response = new RunUIActionResponse();
		boolean successful = getUISession().handleCallback(request, response);
		if (!successful) {
			response = null;
		}
		return response;
	}

	/**
	 * This method returns a reference to a DisplayPanel object based on the id
	 * supplied.
	 */
	public DisplayPanel getDisplayPanel(String id) {
		return UIUtilities.getInstance().getDisplayPanel(getRootComponent(), id);
	}

	/**
	 * This method returns a reference to a system DisplayPanel object supplied
	 * by the system panel type.
	 */
	public DisplayPanel getSystemDisplayPanel(SystemPanelType systemPanelType) {
		DisplayPanel displayPanel = null;
		// Only annotation panels are handled; other types, or a missing annotation id, give null.
		if (systemPanelType == SystemPanelType.annotation) {
			String id = (String) controlManager.getPropertySetProvider()
					.getProperty("pasw.annotation_id");
			if (id != null) {
				displayPanel = getDisplayPanel(id);
			}
		}
		return displayPanel;
	}

	/**
	 * Disposes the resources used by this feature UI.
	 */
	public void dispose() {
		if (getSwingUIPeer() != null) {
			getSwingUIPeer().disposeSwingUI();
			// The peer is cleared so events fired after disposal are ignored.
			swingUIPeer = null;
		}
		if (getControlManager() != null) {
			getControlManager().removeAllControlListener(this);
			getControlManager().detachDependencies();
		}
	}

	/**
	 * This method returns the UISession object associated with this feature UI.
	 */
	public UISession getUISession() {
		return (UISession) ((FeatureImpl) controlManager
				.getPropertySetProvider()).getSession();
	}

	/**
	 * This method returns an ExtensionObjectSwingUI object associated with this
	 * UI.
	 */
	public ExtensionObjectSwingUI getExtensionObjectUI() {
		return this;
	}

	/**
	 * This method notifies the custom control UI that its state has changed.
	 */
	public void notifyControlValueChanged(String propertyName) {
		((CustomSwingControl) getControlManager().getControl(propertyName))
				.notifyControlValueChanged(propertyName);
	}

	/**
	 * This method notifies the custom control UI that its state has changed.
	 */
	public void notifyControlSelectionChanged(String propertyName) {
		((CustomSwingControl) getControlManager().getControl(propertyName))
				.notifyControlSelectionChanged(propertyName);
	}

	/**
	 * This method implements notifies a ControlListener that the value of the
	 * Control has changed.
	 */
	public void controlValueChanged(ControlEvent evt) {
		fireSwingUIPeerEvent(
				SwingUIEvent.EventType.controlValueChanged, evt.getPropertyName());

	}

	/**
	 * This method implements notifies a ControlListener that the selection
	 * state of the Control has changed.
	 */
	public void controlSelectionChanged(ControlEvent evt) {
		fireSwingUIPeerEvent(
				SwingUIEvent.EventType.controlSelectionChanged, evt.getPropertyName());

	}

	/**
	 * Invoked when a menu is selected.
	 */
	public void menuSelected(MenuEvent e) {
		fireSwingUIPeerEvent(
				SwingUIEvent.EventType.menuSelected, e);

	}

	/**
	 * Invoked when the menu is deselected.
	 */
	public void menuDeselected(MenuEvent e) {
	}

	/**
	 * Invoked when the menu is canceled.
	 */
	public void menuCanceled(MenuEvent e) {
	}

}
