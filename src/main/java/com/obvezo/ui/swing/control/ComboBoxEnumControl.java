/*
 * Shows the values of an enumeration descriptor in a drop-down list and uses the model's selected
 * item as the control's value. The constructor builds the model from the descriptor through
 * UIUtilities. It installs a renderer that turns each value into display text using the resource
 * provider and enumKey. It then registers the combo box as the single layout component, which
 * getComboBox later casts back. While the control is registered as an action listener, selection
 * changes reach listeners through actionPerformed.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.EnumerationValueDescriptor;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.EnumListRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Control that implements a drop-down list selection of enumeration values. The control's value is
 * of type <code>CFEnum</code>.
 */

@Copyright()
public class ComboBoxEnumControl extends AbstractSingleSwingControl implements ActionListener {
    public ComboBoxEnumControl(boolean withLabel, 
                               boolean labelOption, 
                               boolean labelAbove,
                               int labelWidth,
                               ValueDescriptor valueDescriptor, 
                               String key, 
                               String enumKey, 
                               SwingResourceProvider resourceProvider, 
                               ControlManager controlManager,
                               List<Object> controlList) {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, resourceProvider, controlManager);
        // The descriptor must be an EnumerationValueDescriptor for this cast and for the model and
        // renderer built from it.
        EnumerationValueDescriptor evd = (EnumerationValueDescriptor)valueDescriptor;
        DefaultComboBoxModel model = UIUtilities.getInstance().createEnumComboBoxModel(evd);
        JComboBox comboBox = new JComboBox(model);
        controlList.add(comboBox);
        comboBox.setRenderer(new EnumListRenderer(comboBox, evd, resourceProvider, enumKey));
        setLayoutComponents(new JComponent[] {comboBox});
        // The label is tied to the combo box only when a label was both requested and created and
        // the combo box reports an editor component.
        if (withLabel && getLabel() != null) {
            if (comboBox.getEditor() != null && comboBox.getEditor().getEditorComponent() != null) {
                getLabel().setLabelFor(comboBox);
            }
        }
    }
    
    protected JComboBox getComboBox() {
        return (JComboBox)getLayoutComponent();
    }
    
    public Object getControlValue() {
        // Returns whatever object the model holds as selected, which is null when nothing is
        // selected.
        return getComboBox().getModel().getSelectedItem();
    }
    
    public void setControlValue(Object value) {
        // The value is passed straight to the model without any conversion.
        getComboBox().getModel().setSelectedItem(value);
    }
    
    public void setColumns(int columns) {
        // Sizes the box from a prototype string built for the given column count, rather than from
        // its longest item.
        getComboBox().setPrototypeDisplayValue(UIUtilities.getInstance().createString(columns));
    }
    
    protected void addAsComponentListener() {
        getComboBox().addActionListener(this);
    }
    
    protected void removeAsComponentListener() {
        getComboBox().removeActionListener(this);
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
        fireControlValueChangedEvent(getPropertyName());
    }
}
