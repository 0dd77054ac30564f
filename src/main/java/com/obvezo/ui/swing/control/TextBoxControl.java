package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A control that edits a property as one line of text in a <code>JTextField</code>.
 */
@Copyright
public class TextBoxControl extends AbstractTextControl {

    /**
     * Constructs a TextBoxControl.
     *
     * @param withLabel
     *            is a label to be created?
     * @param labelOption
     *            option of the label
     * @param labelAbove
     *            is the label placed above the text field rather than to its left?
     * @param labelWidth
     *            the number of grid columns of the label
     * @param valueDescriptor
     *            the ValueDescriptor of the edited property
     * @param resourceKey
     *            the resource key of the control, or null
     * @param resourceProvider
     *            the resource bundle to find resource text
     * @param controlManager
     *            the ControlManager object that manages this control
     * @param components
     *            list to which the text field is added
     */
    public TextBoxControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth,
            ValueDescriptor valueDescriptor, String resourceKey, SwingResourceProvider resourceProvider,
            ControlManager controlManager, List<Object> components) {
        // The new JTextField goes to the base class, and the steps below reach it only through
        // getTextComponent.
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, resourceKey, resourceProvider,
                controlManager, new JTextField());
        // The text field is the only component laid out; a label, when wanted, is left to the base
        // class.
        setLayoutComponents(new JComponent[] { getTextComponent() });
        // The caller's list receives the text field itself, not a copy or a wrapper.
        components.add(getTextComponent());
    }

    /**
     * Sets the preferred width of the text field in columns (characters).
     *
     * @param columns the number of columns.
     */
    @Override
    public void setColumns(int columns) {
        // The cast relies on the text component being the JTextField given to the base class in
        // the constructor.
        setTextFieldColumns(columns, (JTextField) getTextComponent());
    }
}
