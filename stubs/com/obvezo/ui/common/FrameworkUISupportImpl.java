// Stand-in for the host framework: the toolkit-independent part of building and serving a feature's UI.
package com.obvezo.ui.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;
import com.obvezo.core.extension.exception.PaswSpecificationFormatError;
import com.obvezo.core.extension.feature.FeatureDescriptor;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.extension.manager.SpecificationResourceProvider;
import com.obvezo.core.extension.specification.UserInterfaceSpecification;
import com.obvezo.framework.common.core.ResourceProvider;
import com.obvezo.framework.common.extension.XMLElement;
import com.obvezo.framework.ui.common.ExtensionObjectUI;
import com.obvezo.framework.ui.common.FrameworkUISupport;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.common.UIHandle;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.ui.common.control.ControlListeners;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.DefaultControlManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The toolkit-independent part of the framework's UI support: builds a feature's UI through the
 * toolkit's UI factory, answers actions, and finds the help link of a UI.
 */
@Copyright
public abstract class FrameworkUISupportImpl implements FrameworkUISupport {

	private final UISession uiSession;

	/** The feature UIs built, by their control managers, so that feature actions reach them. */
	private final Map<ControlManager, FeatureUI> featureUIs = new HashMap<ControlManager, FeatureUI>();

	/**
	 * Creates the support of a UI session.
	 */
	protected FrameworkUISupportImpl(UISession uiSession) {
		this.uiSession = uiSession;
	}

	/**
	 * Returns the UI session.
	 */
	public UISession getUISession() {
		return uiSession;
	}

	/**
	 * Builds the UI of a feature: its control manager, the toolkit's feature UI, the UI elements of
	 * its UserInterface specification, the declared control listeners; the controls then take the
	 * feature's values and the UI peer is told.
	 */
	protected FeatureUI createFeatureUI(FeatureImpl feature) throws PaswSpecificationFormatError {
		DefaultControlManager cm = new DefaultControlManager(feature);
		FeatureUI ui = createFeatureUI(cm);
		featureUIs.put(cm, ui);
		UserInterfaceSpecification spec = feature.getFeatureDescriptor().getUserInterfaceSpecification();
		UIElement root = getUIFactory().createUIElement(spec, ui);
		ui.setUIElement(root);
		cm.setControlListeners(processControlListeners(spec, cm,
				createExtensionResourceProvider(feature.getFeatureDescriptor().getExtensionID())));
		cm.refreshFromPropertySetProvider();
		notifyUIPeerInit(ui);
		return ui;
	}

	/**
	 * Creates the toolkit's feature UI over a control manager.
	 */
	protected abstract FeatureUI createFeatureUI(ControlManager controlManager);

	/**
	 * Tells the feature UI's peer that the UI is built.
	 */
	protected abstract void notifyUIPeerInit(FeatureUI featureUI);

	/**
	 * Returns the id of the page shown by the innermost active selector panel, or null.
	 */
	protected abstract String getActiveSelectorPanelID(ExtensionObjectUI extensionObjectUI);

	/**
	 * Returns the help id of the display panel shown, or null.
	 */
	protected abstract String getDisplayPanelHelpLink(ExtensionObjectUI extensionObjectUI);

	/**
	 * Returns the toolkit's UI factory.
	 */
	public abstract UIFactory getUIFactory();

	/**
	 * Builds the control listeners declared in a UserInterface specification, or returns null.
	 */
	public abstract ControlListeners processControlListeners(UserInterfaceSpecification controlListenersParentSpec,
			ControlManager controlManager, ResourceProvider resourceProvider);

	/**
	 * Returns the resource provider of an extension.
	 */
	public abstract SpecificationResourceProvider createExtensionResourceProvider(String extensionID);

	/**
	 * Opens the help for a help tag of an extension.
	 */
	public abstract void doHelp(String extensionID, String helpTag);

	/**
	 * Runs an application action: here it prints what was asked.
	 */
	public void handleApplicationAction(String applicationAction, UIHandle uiHandle, String parameter) {
		System.out.println("Application action " + applicationAction + " (" + parameter + ") from " + uiHandle);
	}

	/**
	 * Runs a framework action on a feature: reset resets the feature's UI; any other is printed.
	 */
	public void handleFeatureAction(FeatureImpl feature, ControlManager controlManager, String frameworkAction,
			String parameter) {
		if ("reset".equals(frameworkAction) && featureUIs.containsKey(controlManager))
			featureUIs.get(controlManager).reset();
		else
			System.out.println("Feature action " + frameworkAction + " (" + parameter + ") on feature "
					+ feature.getFeatureDescriptor().getID());
	}

	/**
	 * Returns the help link of a feature UI: the help id of the display panel shown; else the
	 * helpLink attribute of the specification element of the active selector page, or of the
	 * nearest element above it that has one; else the feature specification's helpLink.
	 */
	protected String getHelpLinkForUI(ExtensionObjectUI ui) {
		String helpLink = getDisplayPanelHelpLink(ui);
		if (helpLink == null || helpLink.length() == 0) {
			helpLink = null;
			FeatureDescriptor descriptor = ((FeatureImpl) ((FeatureUI) ui).getControlManager()
					.getPropertySetProvider()).getFeatureDescriptor();
			String panelID = getActiveSelectorPanelID(ui);
			XMLElement element = (panelID == null) ? null
					: descriptor.getUserInterfaceSpecification().findElementById(panelID);
			while (helpLink == null && element instanceof SpecificationElement) {
				helpLink = ((SpecificationElement) element).getStringAttribute("helpLink");
				element = element.getParentElement();
			}
			if (helpLink == null) {
				helpLink = descriptor.getFeatureSpecification().getStringAttribute("helpLink");
			}
		}
		return helpLink;
	}
}
