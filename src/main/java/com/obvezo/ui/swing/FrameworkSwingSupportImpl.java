/*
 * Maps extension features onto Swing components and handles the help, validation and progress
 * requests that come back from them. Feature UIs, per-extension resource providers, control
 * listeners and progress bars are built on request, while one Swing UI factory and one lazily
 * built core resource provider are kept for the object's lifetime. Help requests find a link from
 * the selected display panel, split an optional "[helpID]" prefix to choose the help type, then
 * either open a classpath resource in a browser or raise a native-help session callback. Help work
 * is queued with SwingUtilities.invokeLater, so it runs after the current event finishes.
 */
package com.obvezo.ui.swing;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.FrameworkApplicationSupportImpl;
import com.obvezo.core.application.callback.SessionCallbackRequest;
import com.obvezo.core.application.callback.SessionCallbackResponse;
import com.obvezo.core.extension.exception.PaswSpecificationFormatError;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.extension.manager.ExtensionDescriptor;
import com.obvezo.core.extension.specification.ControlListenersSpecification;
import com.obvezo.core.extension.specification.HelpInfoSpecification;
import com.obvezo.core.extension.specification.UserInterfaceSpecification;
import com.obvezo.core.extension.specification.ValidationsSpecification;
import com.obvezo.core.property.DefaultProperties;
import com.obvezo.framework.common.PaswException;
import com.obvezo.framework.common.core.ResourceProvider;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.XMLElement;
import com.obvezo.framework.common.session.SessionCallbackType;
import com.obvezo.framework.ui.common.ExtensionObjectUI;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.FrameworkSwingSupport;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.component.DisplayPanel;
import com.obvezo.ui.common.FeatureUI;
import com.obvezo.ui.common.FrameworkUISupportImpl;
import com.obvezo.ui.common.ProgressBar;
import com.obvezo.ui.common.UIFactory;
import com.obvezo.ui.common.control.ControlListeners;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.common.BrowserLaunch;
import com.obvezo.ui.swing.common.ProgressBarImp;
import com.obvezo.ui.swing.common.SwingFeatureUI;
import com.obvezo.ui.swing.common.ValidationUtil;
import com.obvezo.ui.swing.control.SidebarSelectorPanel;
import com.obvezo.ui.swing.control.TabbedSelectorPanel;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Iterator;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * This is the default Framework Swing support implementation. It is called by the core framework to
 * determine how to map extension specifications into UI components.
 */
@Copyright
public class FrameworkSwingSupportImpl extends FrameworkUISupportImpl implements FrameworkSwingSupport 
{
	/** Swing-based UI factory. */
	private SwingUIFactory      swingUIFactory;
	/** System-level resource provider. */
	private SwingResourceProvider systemResourceProvider;
	
	/**
	 * Construct a new Framework Swing support object.
	 * @param uiSession the <code>UISession</code> this object is under.
	 */
	protected FrameworkSwingSupportImpl(UISession uiSession)
	{
		super(uiSession);

		// The factory is created once per support object and getUIFactory hands out this same
		// instance.
		swingUIFactory        = new SwingUIFactory(uiSession);
	}

	public static FrameworkSwingSupportImpl newFrameworkSwingSupport(UISession uiSession)
	{
		return new FrameworkSwingSupportImpl(uiSession);
	}
	
	protected String getActiveSelectorPanelID(ExtensionObjectUI extensionObjectUI)
	{
		// Works only for Swing UIs: any other ExtensionObjectUI fails the cast with a
		// ClassCastException. The search starts at the root component and descends through the
		// selector panels.
		return getActiveSelectorPanelID(((ExtensionObjectSwingUI)extensionObjectUI).getRootComponent());
	}
	
	/**
	 * Return an extension's resource provider.
	 * 
	 * @param extensionID the ID of the extension
	 * @return The resource provider for the extension.
	 */
	public ResourceProviderWrapper createExtensionResourceProvider(String extensionID)
	{
		// Each call builds a new wrapper around this extension's own bundle manager and bundle
		// IDs. Keys therefore resolve against the extension's property files, not the core IDs
		// used by getSystemResourceProvider.
		ExtensionDescriptor extensionDescriptor = ((FrameworkApplicationSupportImpl)getUISession().getApplication().getFrameworkApplicationSupport()).getExtensionManager().getExtensionDescriptor(extensionID);
		return new ResourceProviderWrapper(extensionDescriptor.getResourceBundleManager(), extensionDescriptor.getBundleIDs(), getUISession());
	}
	
	protected String getDisplayPanelHelpLink(ExtensionObjectUI extensionObjectUI)
	{
		DisplayPanel displayPanel;
		String helpLink = null;
		// Returns null when there is no tabbed pane, when no tab is selected, or when no
		// DisplayPanel is found inside the selected tab.
		JTabbedPane tabbedPane = ((ExtensionObjectSwingUI)extensionObjectUI).getJTabbedPane();
		if (tabbedPane != null)
		{
			displayPanel = null;
			// A null selection fails both instanceof tests, so the help link stays null.
			Component selectedComponent = tabbedPane.getSelectedComponent();
			if (selectedComponent instanceof DisplayPanel)
				displayPanel = (DisplayPanel)selectedComponent;
			else if (selectedComponent instanceof Container)
				displayPanel = UIUtilities.getInstance().recursiveDisplayPanel((Container)selectedComponent);
			if (displayPanel != null)
				helpLink = displayPanel.getHelpID();
		}
		
		return helpLink;
	}

    protected FeatureUI createFeatureUI(ControlManager controlManager)
    {
    	return new SwingFeatureUI(controlManager);
    }
    
    protected void notifyUIPeerInit(FeatureUI featureUI)
    {
    	// Features without a Swing peer skip initialization. Otherwise the peer receives a fresh
    	// DefaultProperties.
    	if (((SwingFeatureUI)featureUI).getSwingUIPeer() != null)
    		((SwingFeatureUI)featureUI).getSwingUIPeer().initSwingUI(((SwingFeatureUI)featureUI), new DefaultProperties(), ((SwingFeatureUI)featureUI));
    }
    
	protected void invokeNativeHelp(final String topic)
	{
		// Deferred to the Swing event thread, so the callback runs after the event that asked for
		// help has finished.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				getUISession().handleCallback(new SessionCallbackRequest(SessionCallbackType.invoke_native_help, topic), new SessionCallbackResponse(SessionCallbackType.invoke_native_help));
			}
		});
	}
	
	/**
	 * Create the system level resource provider.
	 */
	public SwingResourceProvider getSystemResourceProvider()
	{
		// Built on the first call and reused afterwards. It uses the application-wide bundle
		// manager with the core resource IDs.
		if (systemResourceProvider == null)
			systemResourceProvider = new ResourceProviderWrapper(((FrameworkApplicationSupportImpl)getUISession().getApplication().getFrameworkApplicationSupport()).getResourceBundleManager(), FrameworkApplicationSupportImpl.CORE_RESOURCE_IDS, getUISession());
		return systemResourceProvider;
	}
	
	public UIFactory getUIFactory()
	{
		return swingUIFactory;
	}
	
	public FeatureUI createSwingUI(FeatureImpl feature) throws PaswSpecificationFormatError
	{
		FeatureUI featureUI = createFeatureUI(feature);
		((SwingElement)featureUI.getUIElement()).asComponent().applyComponentOrientation(ComponentOrientation.getOrientation(getUISession().getResourceLocale()));

        return featureUI;
	}
	
	protected ProgressBar createProgressBar(ControlManager controlManager, String title)
	{
		ProgressBarImp ret = null;
		
		// Walks the control elements in iterator order and stops at the first one whose top-level
		// ancestor is a Frame or Dialog, which then owns the progress bar. Returns null when no
		// element is inside such a window yet, for example before it has been added to one.
		Iterator itr = controlManager.getUIElementIDs();
		while (itr.hasNext())
		{
			Container container = ((SwingElement)controlManager.getUIElement((String)itr.next())).asComponent().getTopLevelAncestor();
			if (container instanceof Frame)
				ret = new ProgressBarImp((Frame)container, title, getSystemResourceProvider());
			else if (container instanceof Dialog)
				ret = new ProgressBarImp((Dialog)container, title, getSystemResourceProvider());
			if (ret != null)
				break;
		}
		
		return ret;
	}
	
	/**
	 * Process the <code>ControlListeners</code> specification data.
	 * @param controlListenersParentSpec the <code>UserInterfaceSpecification</code> containing the
	 * <code>ControlListeners</code> sub-specification
	 * @param controlManager the <code>ControlManager</code> used as the container for the <code>ControlHandler</code>
	 * controls returned
	 * @return The <code>ControlListeners</code> object created by this method
	 */
	public ControlListeners processControlListeners(UserInterfaceSpecification controlListenersParentSpec, ControlManager controlManager, ResourceProvider resourceProvider)
	{
		// Get the control listeners specification.
		ControlListenersSpecification controlListenerSpecs = (ControlListenersSpecification)controlListenersParentSpec.getChildElement("ControlListeners");
		if (controlListenerSpecs != null)
		{
			// The extension is found through the feature that owns the control manager, so the
			// manager's property set provider must be a FeatureImpl.
			ExtensionDescriptor extensionDescriptor = ((FrameworkApplicationSupportImpl)getUISession().getApplication().getFrameworkApplicationSupport()).getExtensionManager().getExtensionDescriptor(((FeatureImpl)controlManager.getPropertySetProvider()).getFeatureDescriptor().getExtensionID());
			return new ControlListenersSwingSupport(controlListenerSpecs, controlManager, resourceProvider, extensionDescriptor);
		}

		// Return nothing if the control listeners specification does not exist.
		return null;
	}

	private String getActiveSelectorPanelID(Container parentContainer)
	{
		String ret = null;
		String selectorPanelID = null;
		
		// If the parent is a TabbedSelectorPanel or a SidebarSelectorPanel, use them to
		// get the active component and check whether that component is a Container.
		Component component = null;
		// Finds the deepest active selector. If this container is a selector whose selection is a
		// Container, only that selection is searched. Otherwise the children are scanned and the
		// container itself is the fallback. Example: a TabbedSelectorPanel whose selected tab is a
		// plain JPanel named "general" with no nested selector. The recursion into the JPanel
		// returns null, so the fallback check on the selector returns "general".
		if (parentContainer instanceof TabbedSelectorPanel)
			component = ((TabbedSelectorPanel)parentContainer).getSelectedComponent();
		else if (parentContainer instanceof SidebarSelectorPanel)
			component = ((SidebarSelectorPanel)parentContainer).getSelectedComponent();
		
		if (component instanceof Container)
		{
			// If the active component is a Container, get the active selectorPanel
			// ID for that container.
			ret = getActiveSelectorPanelID((Container)component);
		}
		else
		{
			// Check the children of this parent.
			Component[] children = parentContainer.getComponents();
			for (int childInd = 0; childInd < children.length; childInd++)
			{
				// Computed before recursing, so a selector child's own selection is used only when
				// nothing deeper inside it yields an ID.
				selectorPanelID = checkForSelectorPanel(children[childInd]);

				if (children[childInd] instanceof Container)
				{
					ret = getActiveSelectorPanelID((Container)children[childInd]);
					if (ret != null && ret.length() > 0)
						break;
					if (selectorPanelID != null && selectorPanelID.length() > 0)
					{
						ret = selectorPanelID;
						break;
					}
				}
			}
		}

		// Empty IDs are turned into null so that callers only need to test for null.
		if (ret != null && ret.length() == 0)
			ret = null;
		if (ret == null)
			ret = checkForSelectorPanel(parentContainer);

		return ret;
	}
	
	private String checkForSelectorPanel(Component component)
	{
		String ret = null;
		if (component instanceof TabbedSelectorPanel)
		{
			// The selected component's Swing name serves as the selector panel ID.
			ret = ((TabbedSelectorPanel)component).getSelectedComponent().getName();
		}
		else if (component instanceof SidebarSelectorPanel)
		{
			ret = ((SidebarSelectorPanel)component).getSelectedComponent().getName();
		}
		
		if (ret != null && ret.length() == 0)
			ret = null;
		
		return ret;
	}
	
	public boolean helpRequested(final ExtensionObjectSwingUI swingUI)
	{
		final String helpLink = getHelpLinkForUI(swingUI); 
		// True means help was scheduled on the event thread, not that it has already been shown.
		// False means no non-empty link was found.
		if (helpLink != null && helpLink.length() > 0)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					doHelp(swingUI.getExtensionObject().getExtensionID(), helpLink);
				}
			});
			return true;
		}
		return false;
	}

	public boolean validationRequested(ExtensionObjectSwingUI swingUI, boolean whileTyping, boolean whenFocusLost, boolean whenButtonPressed, StringBuffer messageBuffer)
	{
		// Swing callers always validate the live control values, so the final argument is true.
		return validationRequested((FeatureImpl)swingUI.getExtensionObject(),
								   ((FeatureUI)swingUI).getControlManager(),
								   whileTyping, whenFocusLost, whenButtonPressed,
								   messageBuffer, true);
	}
	
	public boolean validationRequested(FeatureImpl feature,
	 		  						   ControlManager controlHandler,
									   boolean whileTyping, boolean whenFocusLost, boolean whenButtonPressed,
									   StringBuffer messageBuffer,
									   boolean useControlsForValues)
	{
		boolean ret = false;
		
		try
		{
			ResourceProviderWrapper resourceProvider = createExtensionResourceProvider(feature.getFeatureDescriptor().getExtensionID());
			// Reads the Validations child of the feature's specification, which holds the rules
			// that are checked.
			ValidationsSpecification validationsSpec = (ValidationsSpecification)feature.getFeatureDescriptor().getFeatureSpecification().getChildElement("Validations");

			// While validating, the control manager reads property values from the controls. The
			// finally block clears the flag so that it is not left set after an exception.
			if (useControlsForValues)
				controlHandler.setUseControlsForPropertyValues(true);
			
			ret = ValidationUtil.doValidations(resourceProvider, controlHandler, validationsSpec, null, whileTyping, whenFocusLost, whenButtonPressed, messageBuffer);
			
		}
		catch (Exception e)
		{
			// Any failure, including a descriptor lookup failure, is printed and the method
			// returns false.
			e.printStackTrace();
		}
		finally
		{
			if (useControlsForValues)
				controlHandler.setUseControlsForPropertyValues(false);
		}
		
		return ret;
	}
	
	/**
	 * Perform the help action.
	 * @param extensionID
	 * @param helpTag
	 */
	@Override
	public void doHelp(String extensionID, String helpTag)
	{
		if (helpTag != null && helpTag.length() > 0)
		{
			HelpInfoSpecification.HelpType hType = HelpInfoSpecification.HelpType.HTML_HELP;
			// Tags look like "[id]rest". For example, "[main]index.html" gives helpID "main" and
			// helpTag "index.html", and the HelpInfo element with ID "main" supplies the type. A
			// tag without a leading '[' or without a closing ']' stays whole and is treated as
			// HTML help.
			if (helpTag.startsWith("["))
			{
				int i = helpTag.indexOf(']');
				if (i > -1)
				{
					String helpID = helpTag.substring(1, i);
					helpTag = helpTag.substring(i + 1);
					// Go through my extension descriptors and find the HelpInfo
					// element with the given helpID
					ExtensionDescriptor extensionDescriptor = ((FrameworkApplicationSupportImpl)getUISession().getApplication().getFrameworkApplicationSupport()).getExtensionManager().getExtensionDescriptor(extensionID);
					XMLElement helpInfoElement = extensionDescriptor.getSpecificationRoot().findElement("HelpInfo", helpID);
					if(helpInfoElement != null)
					{
						try
						{
							// If the type attribute cannot be read, hType keeps its HTML_HELP
							// default.
							hType = (HelpInfoSpecification.HelpType)helpInfoElement.getEnumAttribute("type");
						}
						catch(Exception e)
						{
							// Catching the exception is not need here as the hType is already set to HTML
							e.printStackTrace();
						}
					}
				}
			}
			// HTML help opens the tag as a resource of the extension. Native help passes it to the
			// session callback on the event thread.
			if (hType == HelpInfoSpecification.HelpType.HTML_HELP)
				launchExtensionHelp(extensionID, helpTag);
			else if (hType == HelpInfoSpecification.HelpType.NATIVE)
				invokeNativeHelp(helpTag);
			else if (hType == HelpInfoSpecification.HelpType.JAVA_HELP || hType == HelpInfoSpecification.HelpType.URI)
				// TODO:  handle java help
				;
		}
	}
	
	public boolean launchExtensionHelp(String extensionID, String URL)
	{
		// Returns false when the extension is unknown to the extension manager.
		ExtensionDescriptor extensionDescriptor = ((FrameworkApplicationSupportImpl)getUISession().getApplication().getFrameworkApplicationSupport()).getExtensionManager().getExtensionDescriptor(extensionID);
		if (extensionDescriptor == null)
			return false;
		ClassLoader classLoader = extensionDescriptor.getResourceBundleManager().getClassLoader();
		// The URL is resolved as a classpath resource through the extension's class loader, so it
		// is a path inside the extension rather than a web address.
		return(new BrowserLaunch().openURL(classLoader.getResource(URL)));
	}

	public ExtensionObjectSwingUI newSwingUI(ExtensionObject extensionObject) throws PaswException
	{
		// The extension object must be a FeatureImpl.
		return (SwingFeatureUI)createFeatureUI((FeatureImpl)extensionObject);
	}

	public SwingResourceProvider newSwingResourceProvider(String extensionID)
	{
		return createExtensionResourceProvider(extensionID);
	}

}
