package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.HasSelection;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.field.FieldFormatterHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.JTextComponent;

@Copyright()
public class SingleFieldValueChooserControl extends AbstractSingleSwingControl implements ActionListener, ControlListener {

    private Field currentField = null;
    private String fieldChooser;
    private DefaultComboBoxModel model;
    private boolean showLabels;
    private boolean validate;

    private ComboBoxTextEditor textComponent = new ComboBoxTextEditor();


    public SingleFieldValueChooserControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth, boolean isEditable, boolean showLabels, boolean validate, ValueDescriptor valueDescriptor, String propertyName, SwingResourceProvider resourceProvider, ControlManager manager, List<Object> focusableComponents) {

        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, propertyName, resourceProvider, manager);

        // 
        // Select the editor text when it gains focus.
        // 
        UIUtilities.getInstance().configureAutoSelectOnFocus(textComponent);

        this.showLabels = showLabels;
        this.validate = validate;

        model = new DefaultComboBoxModel();
        JComboBox box = new JComboBox(model);

        box.setEditable(isEditable);

        box.setRenderer(new FieldValueCellRenderer());
        box.setEditor(textComponent);

        FieldFormatterHelper.getInstance().setFormatterForProperty(getTextField(), valueDescriptor, getUISession());

        setLayoutComponents(new JComponent[] { box });
        focusableComponents.add(box);
    }

    protected JComboBox getComboBox() {

        return (JComboBox) getLayoutComponent();
    }

    @Override
    public Object getControlValue() {

        // An editable combo reports the editor's text, which may name an item outside the list; a
        // fixed combo reports the model's selection.
        Object selectedItem = (getComboBox().isEditable()) ? textComponent.getItem() : getComboBox().getModel().getSelectedItem();

        // 
        // Note: do not return an empty string as value.
        // 
        if (selectedItem instanceof String) {
            // An empty string becomes null, so an editable combo with no text reads the same as no
            // selection.
            if (((String) selectedItem).length() == 0) selectedItem = null;
        }

        return selectedItem;
    }

    @Override
    public void setControlValue(final Object value) {

        // Setting an editable combo is deferred to the event thread, so a read straight after this
        // call still sees the old text.
        if (getComboBox().isEditable()) {
            //
            //  Editable combos set the editor item later on the event thread.
            //
            SwingUtilities.invokeLater(new Runnable(){
				public void run() {
		            textComponent.setItem(value);
		            // The required state is re-evaluated only once the deferred text is in place.
		            evaluateRequiredCondition();
				}
            });
        } else {
        	getComboBox().getModel().setSelectedItem(value);
        }
    }

    @Override
    protected void addAsComponentListener() {

        // 
        // Add after checking if already added.
        // 
        if (!Arrays.asList(getComboBox().getActionListeners()).contains(this)) {

            getComboBox().addActionListener(this);
        }
    }

    @Override
    protected void removeAsComponentListener() {

        getComboBox().removeActionListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        //
        //  Set the item's foreground to red or the default color as appropriate
        //
        setForeground(getComboBox(), getComboBox().getSelectedItem(), model);

        // 
        // Either the combo box selected item changed, or the text component value changed.
        // 
        fireControlValueChangedEvent(getPropertyName());
    }

    @Override
    public void setColumns(int columns) {
        //
        //  Size the combo with a prototype display value of the given width.
        //
        getComboBox().setPrototypeDisplayValue(UIUtilities.getInstance().createString(columns));
    }

    protected void setForeground(Component comp, Object selectedItem, DefaultComboBoxModel model) {
        //
        //  red if the selected item is not in the list, otherwise the normal color
        //
        comp.setForeground(model.getIndexOf(selectedItem) >= 0 ? UIManager.getColor("ComboBox.foreground") : Color.red);
    }

    public void setFieldChooser(String fieldChooser) {

        // 
        // Detach from the old chooser.
        // 
        if (isAttached() && this.fieldChooser != null) {
            detachFromChooser(this.fieldChooser);
        }

        this.fieldChooser = fieldChooser;

        // 
        // Attach to the new chooser.
        // 
        if (isAttached() && this.fieldChooser != null) {
            attachToChooser(this.fieldChooser);
        }

        // This runs even when the chooser is null or the control is not attached; the duplicate
        // check keeps it from adding the listener twice.
        addAsComponentListener();
    }

    public String getFieldChooser() {

        return this.fieldChooser;
    }

    @Override
    public void attachToDependents() {

        super.attachToDependents();
        // A null chooser name is passed straight to the manager here.
        attachToChooser(this.fieldChooser);
    }

    @Override
    public void detachFromDependents() {

        super.detachFromDependents();
        detachFromChooser(this.fieldChooser);
    }

    protected void attachToChooser(String propertyName) {

        Control targetControl = getControlManager().getControl(propertyName);

        if (targetControl != null) {
            //
            //  Add as a listener to the target control.
            //
            targetControl.addControlListener(this);
        }
    }

    protected void detachFromChooser(String propertyName) {

        Control targetControl = getControlManager().getControl(propertyName);

        if (targetControl != null) {

            //
            //  Remove as a listener from the target control.
            //
            targetControl.removeControlListener(this);
        }
    }

    protected void refreshValidValues(Field field) {

        // The field is stored first because the editor's setItem uses it to map labels back to
        // values.
        currentField = field;

        //
        //  Record the currently selected item.
        //
        Object selectedItem = getComboBox().getSelectedItem();

        //
        //  Clear the model.
        //
        model.removeAllElements();

        //  
        //  Fill the combo with the field's valid values.
        //
        if (field != null && field.hasValidValueDescriptor()) {

            for (Object value : field.getValidValueDescriptor().getValues()) {

                if (showLabels && getComboBox().isEditable()) {
                    // With labels shown the editable list holds labels, and setItem maps a label
                    // back to its value.
                    model.addElement(field.getValueLabel(value));
                }
                else if (showLabels) {
                    // A fixed list holds the values themselves, and the renderer shows their labels.
                    model.addElement(value);
                }
                else {
                    // Without labels each value is held as its string, so selection compares
                    // against strings.
                    model.addElement(value.toString());
                }
            }
        }

        //
        //  Set the possibly previous selection AFTER list refresh.
        //
        model.setSelectedItem(selectedItem);

        //
        //  Set the item's foreground to red or the default color as appropriate
        //
        setForeground(getComboBox(), selectedItem, model);
    }

    @Override
    public void controlValueChanged(ControlEvent event) {

        // The chooser's value is read from the manager, not from the event.
        Object selected = getControlManager().getControlValue(fieldChooser);

        // 
        // Handle case where single selection is a list of one or zero items.
        // Consider a list as containing one item.
        // 
        if (selected instanceof List<?> && ((List<?>) selected).size() > 0) {
            // A non-empty list is reduced to its first element, and an empty list is left as it
            // is, so its string is used as the field name.
            selected = ((List<?>) selected).get(0);
        }

        // The field is looked up by name twice, once for the values and once for the formatter.
        refreshValidValues(selected == null ? null : getControlManager().getDataModel().getField(selected.toString()));

        //
        //  reset the formatter
        //
        FieldFormatterHelper.getInstance().setFormatterForField(getTextField(), selected == null ? null : getControlManager().getDataModel().getField(selected.toString()), getUISession(), this.validate);
    }

    @Override
    public void controlSelectionChanged(ControlEvent event) {

        // 
        // Use the chooser's current selection, if it has one.
        // 
        Control control = getControlManager().getControl(fieldChooser);

        Object selected = null;

        if (control instanceof HasSelection) {
            // A chooser without HasSelection leaves the selection null, which empties the list.
            selected = ((HasSelection) control).getSelectedObject();
        }

        refreshValidValues(selected == null ? null : getControlManager().getDataModel().getField(selected.toString()));

        //
        //  reset the formatter
        //
        FieldFormatterHelper.getInstance().setFormatterForField(getTextField(), selected == null ? null : getControlManager().getDataModel().getField(selected.toString()), getUISession(), this.validate);
    }

    protected JFormattedTextField getTextField() {

        // The cast holds because the editor is a CFFormattedTextField.
        return (JFormattedTextField) getTextComponent();
    }

    @Override
    public JTextComponent getTextComponent() {

        return this.textComponent;
    }

    private final class FieldValueCellRenderer extends DefaultListCellRenderer {

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList,
         * java.lang.Object, int, boolean, boolean)
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (showLabels && !getComboBox().isEditable() && currentField != null && value != null) {
                setText(currentField.getValueLabel(value));
            }

            //
            //  red if the selected item is not in the list, otherwise the normal color
            //
            SingleFieldValueChooserControl.this.setForeground(this, value, SingleFieldValueChooserControl.this.model);

            return this;
        }
    }

    private class ComboBoxTextEditor extends CFFormattedTextField implements ComboBoxEditor {

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.ComboBoxEditor#getEditorComponent()
         */
        @Override
        public Component getEditorComponent() {

            return this;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.ComboBoxEditor#setItem(java.lang.Object)
         */
        @Override
        public void setItem(Object item) {

            //
            //  It is possible to choose the VALUE with a label.
            //
            if (currentField == null) {

                // With no current field any item is cleared, so values set before a field is
                // chosen are dropped.
                item = null;
            }
            else if (showLabels && item != null) {
                if (currentField.getValidValueDescriptor() != null) {
                    //
                    //  change the label to the actual item value
                    //
                    for (Object value : currentField.getValidValueDescriptor().getValues()) {
                        // The first value whose label matches wins, and an item with no matching
                        // label is kept as given.
                        if (item.toString().compareTo(currentField.getValueLabel(value)) == 0) {
                            item = value;
                            break;
                        }                        
                    }
                }
            }

            if (item != null) {
                if (getTextField().getFormatter() == null) {
                    //
                    //  No structured formatting.  Just set string formatted value or blank value.
                    //
                    setText(item.toString());
                }
                else {
                    setValue(this.parseObject(item));
                }
            }
            else {
                if (getTextField().getFormatter() == null) {
                    //
                    //  No structured formatting.  Just set string formatted value or blank value.
                    //
                    setText("");
                }
                else {
                    setValue(null);
                }
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.ComboBoxEditor#getItem()
         */
        @Override
        public Object getItem() {

            // A null text is reported as an empty string, which getControlValue turns into null.
            return (getText() == null) ? "" : getText();
        }

        @Override
        protected Object parseObject(Object item) {

            //
            //  Attempt to parse the string as a value of the correct type.
            //
            if (item != null && getTextField().getFormatter() instanceof InternationalFormatter) {
                try {
                    return getTextField().getFormatter().stringToValue(item.toString());
                } catch (ParseException e) {
                    // Text that cannot be parsed keeps the field's current value, not null.
                    return this.getValue();
                }
            }
            //
            //  non-formatted objects are simply returned
            //
            return item;
        }
    }
}
