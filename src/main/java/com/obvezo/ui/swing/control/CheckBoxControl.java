package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.core.ValueType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * A control that displays a Swing check box. The control may be bound to a Boolean {@linkplain 
 * com.obvezo.framework.common.data.Field}, or to an {@linkplain 
 * com.obvezo.framework.common.core.EnumerationValueDescriptor}. In the latter case the control's 
 * <code>getControlValue()</code> method will return the appropriate <code>CFEnum</code> instance.
 */

@Copyright()
public class CheckBoxControl extends AbstractSingleSwingControl implements ItemListener {
    /**
     * Set only for ENUM-typed descriptors; while null the control reads and writes plain Boolean
     * values.
     */
    private Object trueValue = null;
    private Object falseValue = null;

    public CheckBoxControl(ValueDescriptor valueDescriptor, 
                           String key, 
                        SwingResourceProvider resourceProvider, 
                        ControlManager controlManager, 
                        boolean labelled,
                        List<Object> controlList, 
                        String trueLabelText,
                        String falseLabelText) {
        // Passes no label, no label option, not above and a label width of 0; the check box carries
        // its own label text, which createCheckBox receives with the labelled flag.
        super(false, false, false, 0, valueDescriptor, key, resourceProvider, controlManager);
        JCheckBox checkBox = createCheckBox(key, resourceProvider, labelled);
        checkBox.setName(valueDescriptor.getName());
        controlList.add(checkBox);
        setLayoutComponents(new JComponent[] {checkBox});
        // The true and false enum values come from parsing the two label texts through the
        // descriptor, so those texts must be readable values of the enumeration.
        if (valueDescriptor.getValueType().equals(ValueType.ENUM)) {
            trueValue = valueDescriptor.readValue(trueLabelText);
            falseValue = valueDescriptor.readValue(falseLabelText);
        }
    }
    
    protected JCheckBox getCheckBox() {
        return (JCheckBox)getLayoutComponent();
    }
    
    /**
     * Returns the enum value matching the selection when one was parsed, otherwise a Boolean.
     */
    public Object getControlValue() {
        boolean value = getCheckBox().isSelected();
        if (trueValue != null) {
            return value ? trueValue : falseValue;
        } else {
            return Boolean.valueOf(value);
        }
    }
    
    public void setControlValue(Object value) {
        // Enum values are matched by identity, so the value must be the same instance readValue
        // produced; any other enum clears the box. Values that are neither CFEnum nor Boolean
        // leave the selection unchanged.
        if (value instanceof CFEnum && trueValue != null && falseValue != null) {
            boolean select = false;
            if (value == trueValue) {
                select = true;
            } else if (value == falseValue) {
                select = false;
            }
            getCheckBox().setSelected(select);
        } else if (value instanceof Boolean) {
            getCheckBox().setSelected(((Boolean)value).booleanValue());
        }
    }
    
    protected void addAsComponentListener() {
        getCheckBox().addItemListener(this);
    }
    
    protected void removeAsComponentListener() {
        getCheckBox().removeItemListener(this);
    }
    
    /**
     * Fires for both select and deselect events, so each toggle reports one value change.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        fireControlValueChangedEvent(getPropertyName());
    }
}
