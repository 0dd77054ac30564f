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
     * @param showDisplayNameLast
     *            display option passed on to the text control
     * @param showBorderForPanel
     *            display option passed on to the text control
     * @param showLabelBesideControl
     *            display option passed on to the text control
     * @param tableRowsToShow
     *            row count passed on to the text control
     * @param valueDescriptor
     *            the ValueDescriptor object holding initial control values
     * @param controlLabelText
     *            the label text for the text area control
     * @param resourceProvider
     *            the resource bundle to find resource text
     * @param controlManager
     *            the ControlManager object that manages this control
     * @param selectable
     *            list to which the text area is added
     */
    public TextAreaControl(boolean showDisplayNameLast, boolean showBorderForPanel, boolean showLabelBesideControl,
            int tableRowsToShow, ValueDescriptor valueDescriptor, String controlLabelText,
            SwingResourceProvider resourceProvider, ControlManager controlManager, List<Object> selectable) {
        // A new JTextArea is created here; getTextArea relies on the text component always being a
        // JTextArea.
        super(showDisplayNameLast, showBorderForPanel, showLabelBesideControl, tableRowsToShow, valueDescriptor,
                controlLabelText, resourceProvider, controlManager, new JTextArea());
        ControlScrollPane xcontrolScrollPane = new ControlScrollPane(getTextComponent());
        setLayoutComponents(new JComponent[] { xcontrolScrollPane });
        // The text area is added to the caller's list as a side effect of construction.
        selectable.add(getTextComponent());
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
        ControlScrollPane cSP = (ControlScrollPane) getLayoutComponent();
        cSP.setMinimumSize(cSP.getPreferredSize());
    }
}
