package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.extension.specification.TabSpecification;
import com.obvezo.core.extension.specification.ValidationsSpecification;
import com.obvezo.core.util.OSInfo;
import com.obvezo.framework.common.extension.XMLElement;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.FrameworkUISupportImpl;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.control.TabbedSelectorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Dialog holding the controls of a feature subdialog. It adds a help button,
 * validates its child controls before it is closed with a confirming button,
 * and sets up tab traversal over the controls that belong to it.
 */
@Copyright
public class SubDialog extends AlertDialog implements WindowListener {

	/**
	 *  This controlManager is needed by subdialog to manage the controls in subdialog
	 */
	private ControlManager controlManager = null;

	/**
	 *  This resourceProvider is needed by subdialog to get message resources
	 */
	private SwingResourceProvider resourceProvider = null;

	/**
	 *  This validations is needed by subdialog to do validation  
	 *  on controls in screen
	 */
	private ValidationsSpecification validations = null;
	
	/**
	 *  These propertyNames are needed by subdialog to register child 
	 *  when doing validations on subdialog
	 */
	private List<String> childProperties = null;
	
	/**
	 *  This helpLink is needed by subdialog to get help advice 
	 *  when open help
	 */
	private String helpLink = null;
	
	/**
	 *  The id of extension object being associated with subdialog
	 */
	private String extensionId = null;
	
	/**
	 *  the vector of jComponents that can receive focus
	 */
	private Vector<Object> jComponentsVector = null;
	
	/**
	 * Builds the subdialog under a dialog owner. The window listener is registered before tab
	 * traversal is set up, so focus handling in windowActivated is in place once the dialog is
	 * shown.
	 */
	public SubDialog(JDialog parent, ResourceBundle rb, JComponent component, 
						String messageText, AlertIconType iconType, AlertOptionType optionType,
						SwingResourceProvider swingResourceProvider, ControlManager controlManager, 
						ValidationsSpecification validationsSpec, List<String> propertyNames, 
						String helpLink, String extensionId, 
						List<Object> focusableComponents, 
						Object[] buttons, Object defaultButton) throws HeadlessException {
		super(parent, rb, component, messageText, iconType, optionType, buttons, defaultButton);
		this.addWindowListener(this);
		this.resourceProvider = swingResourceProvider;
		this.controlManager=controlManager;
		this.validations = validationsSpec;
		this.childProperties = propertyNames;
		this.extensionId = extensionId;
		this.helpLink = helpLink;
		// Tab traversal is built last because it reads mCmdButtonPanel, which the superclass
		// constructor sets up, and filters controls by top level ancestor.
		this.setControlTabTraversal(focusableComponents);
	}

	/**
	 * Same as the dialog-owned constructor but with a frame as owner; the two must be kept in
	 * step.
	 */
	public SubDialog(JFrame parent, ResourceBundle rb, JComponent component,
								String messageText, AlertIconType iconType, AlertOptionType optionType,
				SwingResourceProvider swingResourceProvider, ControlManager controlManager, 
				ValidationsSpecification validationsSpec, List<String> propertyNames, 
				String helpLink, String extensionId, 
				List<Object> focusableComponents, Object[] buttons, Object defaultButton) throws HeadlessException {
		super(parent, rb, component, messageText, iconType, optionType, buttons, defaultButton);
		this.addWindowListener(this);
		this.resourceProvider = swingResourceProvider;
		this.controlManager=controlManager;
		this.validations = validationsSpec;
        this.childProperties = propertyNames;
		this.extensionId = extensionId;
		this.helpLink = helpLink;
		this.setControlTabTraversal(focusableComponents);
	}

	/**
	 * Adds a help button to the command buttons that the superclass builds. On Mac OS the panel is
	 * rebuilt with a GridBagLayout so help sits at the far left.
	 */
	protected JPanel setupCmdButtons() {
		JPanel cmdButtonPanel = super.setupCmdButtons();
		
		JButton helpButton = new JButton(createHelpAction());
        
        if (OSInfo.getOSType() == OSInfo.OSType.MAC) {
            // On Mac OS the help button appears on the left hand side of the button panel.
            
            DialogUtil.setupMacHelpButton(helpButton);
            
            // The existing buttons are captured before removeAll so they can be added back after
            // the help button in their original order.
            Component[] cmdButtons = cmdButtonPanel.getComponents();
            cmdButtonPanel.removeAll();
            
            cmdButtonPanel.setLayout(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();
            
            Insets buttonSpacing = DialogUtil.getStandardButtonInsets();
            // The gap between buttons is the sum of the left and right standard insets; for
            // example insets of 5 and 5 give a 10 pixel left gap on each button.
            int spacing = buttonSpacing.left + buttonSpacing.right;
            Insets gap = new Insets(0, spacing, 0, 0);
            
            // Only the help cell gets horizontal weight, so it takes the spare width and pushes
            // the other buttons to the right.
            constraints.weightx = 1d;
            constraints.weighty = 1d;
            constraints.fill = GridBagConstraints.NONE;
            DialogUtil.addUsingGBL(cmdButtonPanel, helpButton, constraints, 0, 0, 1, 1,
                                   GridBagConstraints.FIRST_LINE_START, null);
            constraints.weightx = 0d;
            
            int x = 1;
            for(Component component : cmdButtons){
                // The cast assumes every button in the panel is a JComponent; any other Component
                // would throw ClassCastException.
                DialogUtil.addUsingGBL(cmdButtonPanel, (JComponent)component, constraints, x++, 0, 1, 1, GridBagConstraints.FIRST_LINE_END, gap );
            }
        } else {
            cmdButtonPanel.add(helpButton);
        }
        
        return cmdButtonPanel;
    } // setupCmdButtons()
	
	/*
	 * Does nothing; the tab traversal policy is set by setControlTabTraversal().
	 */
	protected void setTabTraversal()
	{
	}

    /**
     * Opens help with the dialog's own help link when it is not blank. Otherwise it uses the
     * helpLink attribute of the nearest tab specification above the visible tab. If neither is
     * found, nothing happens.
     */
    public void doHelp() {
    	if ((helpLink != null) && (helpLink.trim().length() > 0)) {
    		FrameworkUISupportImpl support = (FrameworkUISupportImpl) (resourceProvider
    				.getUISession().getFrameworkUISupport());
    		support.doHelp(extensionId, helpLink);

    	} else {
    		// findSelectPanelID may return null when no tab pane or visible tab exists;
    		// findElementById then receives null.
    		XMLElement element = ((FeatureImpl) controlManager.getPropertySetProvider())
    				.getFeatureDescriptor().getUserInterfaceSpecification()
    				.findElementById(findSelectPanelID()); //$NON-NLS-1$
    		TabSpecification tabSpec = findTabSpecification(element);
    		if (tabSpec != null) {
    			String helpLinkAttr = tabSpec.getStringAttribute("helpLink"); //$NON-NLS-1$
    			if ((helpLinkAttr != null) && (helpLinkAttr.trim().length() > 0)) {
    				FrameworkUISupportImpl support = (FrameworkUISupportImpl) (resourceProvider
    						.getUISession().getFrameworkUISupport());
    				support.doHelp(extensionId, helpLinkAttr);

    			}
    		}
    	}

    }
    /**
     * Returns the ID of the first visible element in the tabbed selector, or null when there is no
     * tab pane or none is visible.
     */
    private String findSelectPanelID() {
    	TabbedSelectorPanel jtPane = (TabbedSelectorPanel) UIUtilities
    			.getInstance().getJTabbedPane(getRootPane());
    	if (jtPane != null) {
    		for (int i = 0; i < jtPane.getUIElementCount(); i++) {

    			SwingElement ele =(SwingElement) jtPane.getUIElementAt(i);
    			if (ele.isVisible()) {
    				return ele.getID();	
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Walks up the parent chain until it reaches a TabSpecification, and returns null at the root.
     */
    private TabSpecification findTabSpecification(XMLElement element) {
    	if (element == null) {
    		return null;
    	} else {
    		if (element instanceof TabSpecification) {
    			return (TabSpecification) element;
    		} else {
    			return findTabSpecification(element.getParentElement());
    		}
    	}
    }
	
	/**
	 * Disposes of this window if canDispose() allows it, clearing the view panel first.
	 */
	public void dispose() 
	{
	    // When validation fails the dialog stays open and the view panel is left intact.
	    if ( canDispose() )
	    {
            // Get the view panel from the dialog
	        JPanel viewPanel = getViewPanel();
            
            if (viewPanel.getComponentCount() > 0)
            {
                // The view panel is emptied before disposal so its controls are detached from this
                // window.
                viewPanel.removeAll();
            }
            super.dispose();
	    }
	}

	/**
	 * Returns whether the dialog may be disposed. When it is visible and was
	 * closed with button value 0 or 1, the subdialog controls are validated first.
	 */
	protected boolean canDispose()
	{
		boolean okToDispose = true;
		if (isVisible()) 
        {
            // Value 3 skips validation and so always allows closing. Only values 0 and 1 validate;
            // any other value closes without checks.
            int button = getButtonPressedValue();
            
            if (button != 3)
            {
                if (button == 0 || button == 1) 
                {
                	// for subdialog, pop validation error messages  
                	// if controls of subdialog fail to pass validations 
                	okToDispose = validateSubdialogControls();
                	if (okToDispose) {
                        // Setup flag so that values get retrieved from controls now that we are supposed to validate.
                        controlManager.setUseControlsForPropertyValues(true);
                        okToDispose = ValidationUtil.doValidations(resourceProvider, controlManager, validations, 
                        		childProperties, true,
                        		true,true,null);
                        // Remove flag to use controls for getting the property values on subsequent calls.
                        controlManager.setUseControlsForPropertyValues(false);
                	}
                }
            }
        }
        
		return okToDispose;
	}
	
	/*
	 * Validate the UI of all children.
	 * Return true if validation of each one gives true.
	 */
	private boolean validateSubdialogControls() 
	{
		// Only controls that are SubdialogNotifier take part. The loop stops at the first one that
		// fails, and an empty list passes.
		Iterator<String> controlItor = childProperties.iterator();
		while (controlItor.hasNext()) {
			Control control = controlManager.getControl(controlItor.next());
			if ((control instanceof SubdialogNotifier)) {
				if (!((SubdialogNotifier)control).subDialogValidate()) 
					return false;
			}
		}
		return true;
    }
	
	
	/**
     * The sequence of the vector is:
     * All the components and button groups whose top level ancestor is this dialog.
     * Then the command buttons (in reverse order on Mac OS).
     * 
     * Any components that belong to other windows are not included.
     */
	private void setControlTabTraversal(List<Object> allControlVector)
	{
		// Vector to include both Components and ButtonGroups that belong to this dialog.
		Vector<Object> traversableChildren = new Vector<Object>();
		Iterator<Object> i = allControlVector.iterator();
		while ( i.hasNext() )
		{
			Object o = i.next();
			
			if(o instanceof JComponent)
			{
				JComponent comp = (JComponent) o;
				// Controls with no top level ancestor, or one that is another window, are left out
				// of the order.
				Container parentPanel = comp.getTopLevelAncestor();
				
				// check if parent top level dialog is this dialog
				if ( (parentPanel != null) && parentPanel.equals(this))
				{
					traversableChildren.add(comp);
				}
			}
			// Might be a ButtonGroup
			else if (o instanceof javax.swing.ButtonGroup )
			{
				ButtonGroup bg = (ButtonGroup) o;
				
				// Is group of buttons with anything in it?
				if (bg.getButtonCount() > 0)
				{
					Enumeration buttonEnum = bg.getElements();
					
					if (buttonEnum.hasMoreElements())
					{
						// The first button decides which window the group belongs to.
						AbstractButton controlButton = (AbstractButton)buttonEnum.nextElement();
						Container parentPanel = controlButton.getTopLevelAncestor();
						// check if parent top level dialog is this dialog
						if ((parentPanel != null) && parentPanel.equals(this))
						{
							traversableChildren.add(bg);
						}
						
					}
				}
			}
		}
		
		// Add command buttons after all the other children
		if (OSInfo.getOSType() == OSInfo.OSType.MAC) {
			
			// On Mac OS the buttons are added in reverse panel order.
			for ( int buttonIndex = mCmdButtonPanel.getComponentCount()-1; buttonIndex >= 0;
					--buttonIndex )
			{
				traversableChildren.add(mCmdButtonPanel.getComponent(buttonIndex));
			}
			
		} else {
			
			for ( int buttonIndex = 0; buttonIndex < mCmdButtonPanel.getComponentCount();
					++buttonIndex )
			{
				traversableChildren.add(mCmdButtonPanel.getComponent(buttonIndex));
			}
		}
		// setup the default traversal policy
		setFocusTraversalPolicy(new DialogFocusTraversalPolicy(traversableChildren, false));
		// kept for windowActivated, which focuses the first of them
		jComponentsVector = traversableChildren;
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	/**
	 * When the window gets focus, focus goes to the first stored component. For a button group it
	 * goes to the selected button, and to none if no button is selected. Nothing happens when the
	 * vector is null or empty.
	 */
	public void windowActivated(WindowEvent e) {
		if (getViewPanel().getComponentCount() > 0) {
			if(jComponentsVector == null || jComponentsVector.size() <= 0 ) {
				;
			} else if (jComponentsVector.get(0) instanceof ButtonGroup) {	
				ButtonGroup buttonGroup = (ButtonGroup)jComponentsVector.get(0);
				Enumeration buttonGroupElements = buttonGroup.getElements();
				AbstractButton button;
				while (buttonGroupElements.hasMoreElements()) {
					button = (AbstractButton)buttonGroupElements.nextElement();
					if (button.isSelected()) {
						button.requestFocusInWindow();
						break;
					}
				}
			} else {
				((Component)jComponentsVector.get(0)).requestFocusInWindow();	     
			}
		}
	}
		
	public void windowDeactivated(WindowEvent e) {
	}
	
}
