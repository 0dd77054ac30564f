package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.component.DisplayPanel;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * CF implementation of com.obvezo.ui.swing.control.DefaultControlPanel for a
 * Annotations tab in a
 * common folder panel
 *
 */
@Copyright()
public class CFAnnotationsPanel extends DefaultControlPanel implements ControlListener, DisplayPanel, java.awt.print.Printable {

    private SwingResourceProvider resourceProvider;
    private ControlManager controlManager;
    private JLabel annotations_created = new javax.swing.JLabel();
    protected static DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);

    /**
     * Constructs a new <code>CFAnnotationsPanel</code>.
     *
     * @param key a definition key that is used to create this control panel.
     * @param theControlManager The current session control manager.
     * @param theResourceProvider a resource provider.
     * @param focusableComponents the list the annotation controls are added to (focus order)
     */
    public CFAnnotationsPanel(String key, ControlManager theControlManager, SwingResourceProvider theResourceProvider, List<Object> focusableComponents) {
        super(key);
        resourceProvider = theResourceProvider;
        controlManager = theControlManager;
        initialize(focusableComponents);
    }

    private void initialize(List<Object> focusableComponents){

        Insets insets = new Insets(2, 2, 2, 2);
        ValueDescriptor descriptor;
        Control control;

        // These maps are empty and shared by reference with the radio control.
        HashMap fixedProps = new HashMap<>();
        HashMap visibleProps = new HashMap<>();

        int controlIndex = focusableComponents.size();

        //SET UP THE Annotations_Auto Label Group
        ValueDescriptor vdbAutoLabel = controlManager.getPropertyValueDescriptor("pasw.annotation_autoLabel");
        DefaultControlPanel labelPanel = new DefaultControlPanel("");

        // The label control must be registered before the UI runnable below looks it up by
        // property name.
        Control cAutoLabel = new RadioBooleanControl(true, true, false, 1, vdbAutoLabel, "Annotations_Name", resourceProvider, controlManager, fixedProps, visibleProps,
        true, 1, false, "Annotations_Autolabel.TRUE", "Annotations_Autolabel.FALSE", true,
        focusableComponents, controlIndex);
        labelPanel.addControl(cAutoLabel, 0, 0, 1, 1, 0,0, GridBagConstraints.NONE,GridBagConstraints.LINE_START, insets, null);
        controlManager.addControl(cAutoLabel);
        cAutoLabel.addControlListener(this);

        //SET UP THE Annotation_label Control
        ValueDescriptor vdbLabel = controlManager.getPropertyValueDescriptor("pasw.annotation_label");
        TextBoxControl cLabel = new TextBoxControl(false, false, false, 1, vdbLabel,null, resourceProvider, controlManager,
                                     focusableComponents);
        labelPanel.addControl(cLabel, 0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.FIRST_LINE_START, insets,null);
        controlManager.addControl(cLabel);

        addUIElement(labelPanel, 0, 0, 5, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.FIRST_LINE_START, insets);

        //Setup Tooltip

        descriptor = controlManager.getPropertyValueDescriptor("pasw.annotation_toolTipText");
        control = new TextBoxControl(true, true, false, 1,descriptor, "Annotations_Tooltip", resourceProvider, controlManager, focusableComponents);
        addControl(control, 1, 0, 4, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.FIRST_LINE_START, insets, null);
        controlManager.addControl(control);

        //Setup Keywords
        descriptor = controlManager.getPropertyValueDescriptor("pasw.annotation_keywords");
        control = new TextBoxControl(true, true, false, 1,descriptor, "Annotations_Keywords", resourceProvider, controlManager, focusableComponents);
        addControl(control, 2, 0, 4, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.FIRST_LINE_START, insets, null);
        controlManager.addControl(control);

        //SET UP THE JTEXTAREA
        descriptor = controlManager.getPropertyValueDescriptor("pasw.annotation_description");
        TextAreaControl description = new TextAreaControl(false, false, false,1,descriptor,null, resourceProvider, controlManager, focusableComponents);
        addControl(description, 3, 0, 5, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.FIRST_LINE_START, insets, null);
        controlManager.addControl(description);

        // The created label is set once, at build time. A null date or user makes the format or
        // cast fail.
        setAnnotationsCreated(controlManager);
        addComponent(annotations_created, 4, 0, 2, 1, 1.0, 0.0,GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, insets);

        //Setup ID
        descriptor = controlManager.getPropertyValueDescriptor("pasw.annotation_id");
        TextBoxControl annotationId =  new TextBoxControl(true, true, false,1,descriptor, "Annotations_ID", resourceProvider, controlManager, focusableComponents);
        annotationId.setColumns(20);
        addControl(annotationId, 4, 2, 2, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL,GridBagConstraints.FIRST_LINE_END, insets, null);

        controlManager.addControl(annotationId);

        Runnable uiRunnable = new Runnable() {
            public void run() {
                //Disable the editing of the annotation ID field
                ((TextBoxControl) controlManager.getControl("pasw.annotation_id")).getTextComponent().setEditable(false);
                //Adjusts the contents of the label text box so it is disabled when auto-label is true
                adjustAutoLabel();
            }
        };
        // Deferred so the controls have their values before adjustAutoLabel reads the auto-label
        // value.
        SwingUtilities.invokeLater(uiRunnable);

    }

    //Sets the Annotations_created label to display when the annotation was last saved and who saved it
    private void setAnnotationsCreated(ControlManager theControlManager){
        Date date = (Date) theControlManager.getPropertySetProvider().getProperty("pasw.annotation_lastSavedDate");
        String user = (String) theControlManager.getPropertySetProvider().getProperty("pasw.annotation_lastSavedBy");
        String fmt = resourceProvider.getLabel("Annotations_Created");
        // The resource string uses String.format placeholders: the date comes first and the user
        // second.
        annotations_created.setText(String.format(fmt, DATE_FORMAT.format(date), user));
    }

    //
    // ControlListener Interface
    //
    public void controlValueChanged(ControlEvent e) {
        if(e.getPropertyName().equals("pasw.annotation_autoLabel")){
           adjustAutoLabel();
        }
    }

    //Disable the label text box when the user selects Auto-label and enable it when the user selects Custom Label
    private void adjustAutoLabel(){
        // Unboxing throws if the auto-label value is null.
        boolean autoLabel = (Boolean)controlManager.getControlValue("pasw.annotation_autoLabel");
        controlManager.getControl("pasw.annotation_label").setEnabled(!autoLabel);
        if(!autoLabel){
            final JComponent labelControl = ((AbstractSwingControl) controlManager.getControl("pasw.annotation_label")).getLayoutComponent();
            Runnable uiRunnable = new Runnable() {
                public void run() {
                    labelControl.requestFocusInWindow();
                }
            };
            // Focus is requested later, after the enable change has taken effect.
            SwingUtilities.invokeLater(uiRunnable);
        }
    }

    public void controlSelectionChanged(ControlEvent e) { }

    //
    //  DisplayPanel interface
    //
    public List<Printable> getPrintables(int nFlags, PageFormat pageFormat) {
        List<Printable> printables = new ArrayList<Printable>();
        printables.add(this);
        return printables;
    }

    public String getHelpID() {
        return "[nativeHelp]shared_annotationstab";
    }

    /**
     * This dialog does not care about UI Events
     *
     * @param event Event to listen too
     */
    public void onSwingUIEvent(SwingUIEvent event) {
    }


    //The dialog overrides print in order to print its description control even if
    //the control is not visible on the screen.
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // The local starts at 1, which equals Printable.NO_SUCH_PAGE. The description fits one
        // page, so only page index 0 exists.
        int result = Printable.NO_SUCH_PAGE;
        { //Get out the description text and display it on a new set of printables
            TextAreaControl tac = (TextAreaControl)controlManager.getControl("pasw.annotation_description");
            if(null != tac && pageIndex == 0){
                JTextArea description = this.getPrintableTextArea(pageFormat,tac.getTextArea());
                // A copy sized to the page is printed inside the margins, so the description prints
                // even when it is scrolled out of view.
                graphics.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());
                description.printAll(graphics);
                result = Printable.PAGE_EXISTS;
            }
        }
        return result;
    }

    /**Utility function that creates a copy of the text area sized to the
     * imageable width of the pageFormat
     */
    public JTextArea getPrintableTextArea(PageFormat pageFormat,JTextArea textArea){
        JTextArea description = new JTextArea(textArea.getText());
        description.setLineWrap(true);
        int width = (int)pageFormat.getImageableWidth();
        description.setWrapStyleWord(textArea.getWrapStyleWord());
        // The height is that of the text wrapped at the page width.
        description.setSize(width,Short.MAX_VALUE);
        int height = (int)description.getPreferredSize().getHeight();
        description.setSize(width,height);
        description.setPreferredSize(new Dimension(width,height));
        return description;
    }
}
