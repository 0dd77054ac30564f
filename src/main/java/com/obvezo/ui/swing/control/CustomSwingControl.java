/*
 * Adapts a PropertyControl to the Control contract. Values, enabling, data-model updates and
 * sub-dialog events are forwarded to the wrapped object. The wrapped object reports changes back
 * through the two notify methods, which fire the usual control events. The control has no layout
 * component until initPropertyControl runs, so that call must come before the control is laid out.
 * The optional SubdialogNotifier and FieldProvider behaviours are forwarded only when the wrapped
 * object implements them.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.property.DefaultProperties;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.common.SubdialogNotifier;
import com.obvezo.ui.swing.common.field.FieldProvider;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Wrapper class for controls that are implemented as a <code>PropertyControl</code>. This wrapper
 * allows the control to be treated like an ordinary <code>Control</code>.
 */

@Copyright()
public class CustomSwingControl extends AbstractSingleSwingControl implements FieldProvider {
    /**
     * Set once in the constructor; every delegating method reaches it through getPropertyControl.
     */
    private PropertyControl propertyControl;

    public CustomSwingControl(boolean withLabel,
                              boolean labelOption,
                              boolean labelAbove,
                              int labelWidth,
                              ValueDescriptor valueDescriptor, 
                              String key, 
                              SwingResourceProvider resourceProvider, 
                              ControlManager controlManager, 
                              PropertyControl propertyControl) {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, resourceProvider,
              controlManager);
        this.propertyControl = propertyControl;
    }
    
    /**
     * The steps run in order: the control is initialised with empty DefaultProperties, its UI
     * component becomes the layout component, and then it receives the current data model from the
     * control manager's provider.
     */
    public void initPropertyControl(String propertyName, PropertyControlContext context) {
        propertyControl.initControl(propertyName, new DefaultProperties(), context);
        setLayoutComponents(new JComponent[] {propertyControl.getUIComponent()});
        propertyControl.dataModelUpdated(getControlManager().getDataModelProvider().getDataModel());
    }
    
    public PropertyControl getPropertyControl() {
        return propertyControl;
    }
    
    /**
     * The base class updates its own children first, and then the wrapped control is enabled or
     * disabled.
     */
    protected void setChildrenEnabled(boolean enable) {
        super.setChildrenEnabled(enable);
        getPropertyControl().setControlEnabled(enable);
    }
    
    public Object getControlValue() {
        return getPropertyControl().getControlValue();
    }
    
    public void setControlValue(Object value) {
        getPropertyControl().setControlValue(value);
    }
    
    /**
     * No Swing listener is attached here; the wrapped control reports changes itself through
     * notifyControlValueChanged and notifyControlSelectionChanged.
     */
    protected void addAsComponentListener() {
        // No op - managed by PropertyControl
    }
    
    protected void removeAsComponentListener() {
        // No op - managed by PropertyControl
    }
    
    public void dataModelUpdated(DataModel dataModel) {
        getPropertyControl().dataModelUpdated(dataModel);
    }

    public void subDialogLoading() {
        super.subDialogLoading();
        PropertyControl pc = getPropertyControl();
        if (pc instanceof SubdialogNotifier) {
            ((SubdialogNotifier)pc).subDialogLoading();
        }
    }
    
    public void subDialogClosing(boolean accept) {
        super.subDialogClosing(accept);
        PropertyControl pc = getPropertyControl();
        if (pc instanceof SubdialogNotifier) {
            ((SubdialogNotifier)pc).subDialogClosing(accept);
        }
    }
    
    /**
     * When the wrapped control is a SubdialogNotifier, its answer replaces the base result. For
     * example, a base result of false and a wrapped result of true returns true.
     */
    public boolean subDialogValidate() {
        boolean valid = super.subDialogValidate();
        PropertyControl pc = getPropertyControl();
        if (pc instanceof SubdialogNotifier) {
            valid = ((SubdialogNotifier)pc).subDialogValidate();
        }
        return valid;
    }
    
    /**
     * Returns a new empty list when the wrapped control does not provide fields, so this branch
     * never returns null.
     */
    public List<String> getFieldNames() {
        PropertyControl pc = getPropertyControl();
        if (pc instanceof FieldProvider) {
            return ((FieldProvider)pc).getFieldNames();
        } else {
            return new ArrayList<String>();
        }
    }
    
    /**
     * Called by the wrapped control to report a value change under the given property name.
     */
    public void notifyControlValueChanged(String property) {
        fireControlValueChangedEvent(property);
    }
    
    public void notifyControlSelectionChanged(String property) {
        fireControlSelectionChangedEvent(property);
    }
}
