/*
 * Wraps one FieldComboBox as a control whose value is the combo's selected item. Filter and
 * data-model-provider calls are passed straight to the combo's model. Selection changes reach
 * control listeners through actionPerformed, but only once addAsComponentListener has registered
 * this control with the combo. getFieldNames turns the current selection into a list of zero or
 * one field names.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.field.DefaultFieldComboBoxModel;
import com.obvezo.ui.swing.common.field.FieldComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

@Copyright()
public class SingleFieldChooserControl extends AbstractFieldChooserControl implements java.awt.event.ActionListener {

    /**
     * The combo's model applies the measurement-type and data-type filter lists, and
     * focusableComponents must be non-null and mutable because the combo is added to it.
     */
    @SuppressWarnings("unchecked")
    public SingleFieldChooserControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth, ValueDescriptor valueDescriptor, String propertyName, SwingResourceProvider resourceProvider, ControlManager manager, List<String> measurementTypeFilters, List<String> dataTypeFilters, List<Object> focusableComponents) {

        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, propertyName, resourceProvider, manager);

        DefaultFieldComboBoxModel model = new DefaultFieldComboBoxModel(manager, measurementTypeFilters, dataTypeFilters);
        FieldComboBox comboBox = new FieldComboBox(model, resourceProvider.getSystemResourceProvider());
        // The combo becomes the only layout component, which is what getComboBox later casts back
        // from getLayoutComponent.
        setLayoutComponents(new JComponent[] { comboBox });
        // The caller's focusableComponents list receives the combo, which puts it in the focus order.
        focusableComponents.add(comboBox);
    }

    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);

        // A value-changed event is fired even though the selection is unchanged, so listeners on
        // this property also hear about enabled changes.
        this.fireControlValueChangedEvent(getPropertyName());
    }

    protected FieldComboBox getComboBox() {
        // The cast holds only while the constructor's FieldComboBox is the layout component; any
        // other component there would throw ClassCastException.
        return (FieldComboBox) getLayoutComponent();
    }

    @Override
    public Object getControlValue() {
        // 
        // Value is derived from combo selection.
        // 
        return getComboBox().getFieldComboBoxModel().getSelectedItem();
    }

    @Override
    public void setControlValue(Object value) {

        // The selection is set on the model, so the value read back by getControlValue is whatever
        // the model accepted.
        getComboBox().getFieldComboBoxModel().setSelectedItem(value);
    }

    @Override
    public void setColumns(int columns) {

        // 
        // Size the combo with a prototype display value of the given width.
        // 
        getComboBox().setPrototypeDisplayValue(UIUtilities.getInstance().createString(columns));
    }

    @Override
    public void setDataModelProvider(DataModelProvider provider) {

        getComboBox().getFieldComboBoxModel().setDataModelProvider(provider);
    }

    @Override
    public DataModelProvider getDataModelProvider() {

        return getComboBox().getFieldComboBoxModel().getDataModelProvider();
    }

    @Override
    public void setFieldFilter(FieldFilter filter) {

        getComboBox().getFieldComboBoxModel().setFieldFilter(filter);
    }

    @Override
    public FieldFilter getFieldFilter() {

        return getComboBox().getFieldComboBoxModel().getFieldFilter();
    }

    @Override
    public FieldFilter getRoleFieldFilter() {

        return getComboBox().getFieldComboBoxModel().getRoleFieldFilter();
    }

    @Override
    public void setRoleFieldFilter(FieldFilter filter) {

        getComboBox().getFieldComboBoxModel().setRoleFieldFilter(filter);
    }

    @Override
    protected void addAsComponentListener() {

        // 
        // Add self as a listener to the combo.
        // 
        getComboBox().addActionListener(this);
    }

    @Override
    protected void removeAsComponentListener() {

        // 
        // Remove self from the combo as a listener.
        // 
        getComboBox().removeActionListener(this);
    }

    /**
     * Every action the combo fires for this listener is reported as a value change of this
     * control's property.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // 
        // The combo box selected item changed.
        // 
        fireControlValueChangedEvent(getPropertyName());
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<String> getFieldNames() {

        Object controlValue = getControlValue();

        // A raw ArrayList is built, which is why the method suppresses unchecked warnings.
        ArrayList fieldNames = new ArrayList();

        // Null and empty-string selections give an empty list, so the result has at most one name;
        // a selection of "age" gives ["age"].
        if (controlValue != null && controlValue.toString().length() > 0) {

            // The value is read a second time here and stored as its toString text.
            fieldNames.add(getControlValue().toString());
        }

        return fieldNames;
    }
}
