package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * This constructs a TextAreaControl The control is used as a java bean.
 * 
 */
@Copyright
public class TextAreaControl extends AbstractTextControl {

    /**
     * Constructs a TextAreaControl.
     * 
     * @param withLabel
     *            true to create a label for the control
     * @param labelOption
     *            the label option passed on to UIUtilities.createLabel
     * @param labelAbove
     *            true to place the label above the control
     * @param labelWidth
     *            the number of grid columns the label takes
     * @param valueDescriptor
     *            the ValueDescriptor object holding initial control values
     * @param controlLabelText
     *            the label text for the text area control
     * @param resourceProvider
     *            the resource bundle to find resource text
     * @param controlManager
     *            the ControlManager object that manages this control
     * @param focusableComponents
     *            list to which the text area is added
     */
    public TextAreaControl(boolean withLabel, boolean labelOption, boolean labelAbove,
            int labelWidth, ValueDescriptor valueDescriptor, String controlLabelText,
            SwingResourceProvider resourceProvider, ControlManager controlManager, List<Object> focusableComponents) {
        // A new JTextArea is created here; getTextArea relies on the text component always being a
        // JTextArea.
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor,
                controlLabelText, resourceProvider, controlManager, new JTextArea());
        setLayoutComponents(new JComponent[] { new ControlScrollPane(getTextComponent()) });
        // The text area is added to the caller's list as a side effect of construction.
        focusableComponents.add(getTextComponent());
    }

    protected JTextArea getTextArea() {
        return (JTextArea) getTextComponent();
    }

    public void setRowsAndColumns(int rows, int columns) {
        getTextArea().setRows(rows);
        getTextArea().setColumns(columns);
        // Assumes the layout component is the scroll pane set in the constructor; fixing the
        // minimum to the new preferred size stops layouts from shrinking the area below the
        // requested rows and columns.
        ControlScrollPane scrollPane = (ControlScrollPane) getLayoutComponent();
        scrollPane.setMinimumSize(scrollPane.getPreferredSize());
    }
}
