package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.specification.ValidationsSpecification;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.ControlPanel;
import com.obvezo.ui.common.control.SelectorPanel;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.SwingElementWrapper;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.AlertOptionPane;
import com.obvezo.ui.swing.common.AlertOptionType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <p>
 * This button is used to invoke a sub-dialog.  The specific sub-dialog to be shown is encapsulated
 * within a control panel provided by the caller.  When the button is clicked, this control panel
 * appears in a modal dialog.  The dialog has standard OK / Cancel / Help buttons.
 * <p>
 * The sub-dialog box is populated with data from the calling control panel.  If the user presses OK,
 * the control values are kept, otherwise the values are discarded and the original values in the
 * calling panel are restored.
 */
@Copyright
public class SubDialogButton extends JButton implements SwingElement {
    /**
     * The control panel.
     */
    private final ControlPanel childPanel;

    /**
     * The control manager.
     */
    private final ControlManager controlManager;

    /**
     * The resource provider.
     */
    private final SwingResourceProvider resourceProvider;

    /**
     * The localized title for the sub-dialog.
     */
    private String dialogTitle;

    /**
     * The help link for the sub-dialog.
     */
    private String helpLink;

    /**
     * The extension id for the sub-dialog.
     */
    private String extensionId;

    /**
     * The set of child panel properties.  These are used to query the control manager when the
     * sub-dialog button is clicked, in order to remember the original contents of the child dialog.
     */
    private List<String> childProperties = new LinkedList<>();

    /**
     * Validation specification passed to the sub-dialog.
     */
    private final ValidationsSpecification validations;

    /**
     * List of focusable components passed to the sub-dialog.
     */
    private List<Object> focusableComponents;

    /**
     * The resource key that can be used to compute the text for the OK button.
     */
    private String okButtonResourceKey;

    /**
     * Constructs a <code>SubDialogButton</code>.
     * <p>
     * @param controlPanel
     *            the control panel.
     * @param resourceProvider
     *            the resource provider to use to retrieve labels from bundles
     * @param controlManager
     *            the control manager
     * @param validations
     *            the validations for the dialog
     * @param okButtonResourceKey
     *            the resource key that can be used to compute the text for the OK button
     */
    public SubDialogButton(String name, ControlPanel controlPanel, String labelKey, SwingResourceProvider resourceProvider,
            ControlManager controlManager, ValidationsSpecification validations, List<Object> focusableComponents,
                           boolean enableButtonSpecifics, String okButtonResourceKey) {
        // The constructor only stores references, so changes the caller makes later to the
        // focusable list are seen by the sub-dialog.
        this.childPanel = controlPanel;
        this.controlManager = controlManager;
        this.resourceProvider = resourceProvider;
        this.validations = validations;
        this.focusableComponents = focusableComponents;
        this.okButtonResourceKey = okButtonResourceKey;

        // The name doubles as this element's ID, since getID returns getName.
        setName(name);
        // When false, the label key is never applied here, so the caller must supply any text or
        // icon itself.
        if (enableButtonSpecifics) {
            UIUtilities.getInstance().configureButton(this, labelKey, resourceProvider);
        }

        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Deferring to a later event-queue turn lets the click finish and the button
                // repaint before the modal dialog blocks the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        showSubDialog();
                    }
                });
            }
        });

        // Initialise the set of child properties once all components have been created.
        SwingUtilities.invokeLater(new Runnable() {
            // Deferred so that controls added to the child panel after construction are still
            // collected; a click before this runs would snapshot no properties.
            @Override
            public void run() {
                initialiseChildProperties(childPanel);
            }
        });

        // Add this button to the supplied list of focusable components
        focusableComponents.add(this);
    }

    /**
     * Initialise the list of child properties for the specified panel.  All properties from the
     * panel and all of its children will be included.
     * @param controlPanel
     *            the control panel to initialise
     */
    protected void initialiseChildProperties(final ControlPanel controlPanel) {

        // Properties are appended, never deduplicated, so a name reached through two paths is
        // listed twice; that only repeats the same lookup and restore.
        Iterator controlIterator = controlPanel.getControls();
        while (controlIterator.hasNext()) {
            Control control = (Control) controlIterator.next();
            childProperties.addAll(control.getPropertyNames());

            // Panels nested inside a button group are not listed by the panel's own UI elements,
            // so they are walked here.
            if (control instanceof AbstractButtonGroupControl) {
                Iterator<UIElement> uiElements = ((AbstractButtonGroupControl) control).getUIElements();
                while (uiElements.hasNext()) {
                    UIElement uiElement = uiElements.next();
                    // Wrappers are unwrapped first, since only the wrapped component can be a
                    // panel.
                    if (uiElement instanceof SwingElementWrapper)
                        uiElement = ((SwingElementWrapper) uiElement).getComponent();

                    // Recursively add all properties for each control panel in the button group
                    if (uiElement instanceof ControlPanel) {
                        // Recursion ends at leaf controls; a panel that contained itself would
                        // recurse without end.
                        initialiseChildProperties((ControlPanel) uiElement);
                    } else if (uiElement instanceof SelectorPanel) {
                        initialiseChildProperties((SelectorPanel) uiElement);
                    }

                }
            }
        }

        // Finally of all add all properties for each control panel which is a loose UI element
        Iterator<UIElement> uiElementIterator = controlPanel.getUIElements();
        while (uiElementIterator.hasNext()) {
            UIElement uiElement = uiElementIterator.next();
            // Loose elements need the same unwrapping as button-group elements.
            if (uiElement instanceof SwingElementWrapper)
                uiElement = ((SwingElementWrapper) uiElement).getComponent();

            if (uiElement instanceof ControlPanel) {
                initialiseChildProperties((ControlPanel) uiElement);
            } else if (uiElement instanceof SelectorPanel) {
                initialiseChildProperties((SelectorPanel) uiElement);
            }
        }
    }

    /**
     * Initialise the list of child properties for the specified panel.  All properties from the
     * panel and all of its children will be included.
     * @param selectorPanel
     *          the selector panel to initialise
     */
    protected void initialiseChildProperties(SelectorPanel selectorPanel) {

        // Every tab or page of a selector is walked, not just the visible one, so values on hidden
        // pages are also snapshotted and restored.
        for (int i = 0; i < selectorPanel.getUIElementCount(); i++) {
            UIElement uiElement = selectorPanel.getUIElementAt(i);
            if (uiElement instanceof SwingElementWrapper)
                uiElement = ((SwingElementWrapper) uiElement).getComponent();

            if (uiElement instanceof ControlPanel) {
                initialiseChildProperties((ControlPanel) uiElement);
            } else if (uiElement instanceof SelectorPanel) {
                initialiseChildProperties((SelectorPanel) uiElement);
            }
        }

    }

    /**
     * Shows the sub dialog modally.
     */
    protected void showSubDialog() {
        // Query the original values in the child panel
        Properties originalValues = controlManager.getControlValues(childProperties.iterator());

        // Null buttons and default leave AlertOptionPane to use its standard OK / Cancel / Help
        // labels.
        String[] buttonList = null;
        String defaultButton = null;
        // An empty key is treated the same as no key, so the standard labels are kept.
        if (okButtonResourceKey != null && okButtonResourceKey.length() > 0) {
            String OK = resourceProvider.getLabel(okButtonResourceKey);
            // Cancel and Help come from the system provider, while OK comes from the caller's
            // bundle.
            String Cancel = resourceProvider.getSystemResourceProvider().getLabel("Dialog.Cancel");
            String Help = resourceProvider.getSystemResourceProvider().getLabel("Dialog.Help");
            // The order must stay OK, Cancel, Help so that the first button maps to the YES result
            // tested below.
            buttonList = new String[] { OK, Cancel, Help };
            defaultButton = OK;
        }

        // Display the sub dialog in a modal manner
        int result = AlertOptionPane.showSubDialog(this, ((SwingElement) childPanel).asComponent(), dialogTitle,
                AlertOptionType.OK_CANCEL_OPTION, resourceProvider, controlManager, validations,
                childProperties, helpLink, extensionId, focusableComponents, buttonList, defaultButton);

        // If the user cancels the dialog, then restore the original child properties
        if (result != JOptionPane.YES_OPTION) {
            // Any result other than OK, including closing the window, restores the snapshot taken
            // before the dialog opened.
            controlManager.setControlValues(originalValues);
        }
    }

    /* (non-Javadoc)
     * @see com.obvezo.ui.swing.SwingElement#getID()
     */
    @Override
    public String getID() {
        return getName();
    }

    /* (non-Javadoc)
     * @see com.obvezo.ui.swing.SwingElement#asComponent()
     */
    @Override
    public JComponent asComponent() {
        return this;
    }

    /* (non-Javadoc)
     * @see com.obvezo.framework.ui.common.UIElement#isRequired()
     */
    @Override
    public boolean isRequired() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.obvezo.framework.ui.common.UIElement#setRequired(boolean)
     */
    @Override
    public void setRequired(boolean required) {
        // No-op
    }

    /**
     * Sets the localized title for the sub-dialog
     * @param dialogTitle
     *          the dialog title
     */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /**
     * @return the localized title for the sub-dialog
     */
    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * Returns the help link for this button, if any
     * @return
     *      the helplink or <code>null</code> (if none)
     */
    public String getHelpLink() {
        return helpLink;
    }

    /**
     * Sets the help link for this button, which is passed on to the sub-dialog.
     * @param helpLink
     *      the help link
     */
    public void setHelpLink(String helpLink) {
        this.helpLink = helpLink;
    }

    /**
     * @return the extension id for the sub-dialog
     */
    public String getExtensionID() {
        return extensionId;
    }

    /**
     * Sets the extension id for the sub-dialog
     * @param extensionId
     *          the extension id
     */
    public void setExtensionID(String extensionId) {
        this.extensionId = extensionId;
    }

}
