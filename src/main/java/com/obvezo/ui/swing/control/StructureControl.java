package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.ControlPanel;
import com.obvezo.ui.common.control.StructureEditor;
import com.obvezo.ui.common.control.StructureEvent;
import com.obvezo.ui.swing.SwingElement;

import javax.swing.JComponent;

/**
 * Implementation for a structure composite control.
 */
@Copyright
public class StructureControl extends AbstractStructurePanelControl {

    /**
     * Create a new StructureControl instance.
     *
     * @param valueDescriptor The value descriptor for this structure.
     * @param labelText The label for this control.
     * @param res The resource provider
     * @param handler The control handler.
     * @param editor The structure editor.
     * @param controlPanel The control panel associated with the structure editor.
     */
    public StructureControl(ValueDescriptor valueDescriptor, String labelText, SwingResourceProvider res,
            ControlManager handler, StructureEditor editor, ControlPanel controlPanel) {

        // Structure controls have no label of their own: no label, no label option, not above,
        // with a label width of 0.
        super(false, false, false, 0, valueDescriptor, labelText, res, handler, editor, controlPanel);

        // Set the default values:
        this.setLayoutComponents(new JComponent[] { ((SwingElement) controlPanel).asComponent() });
    }

    /**
     * Gets the current value of this structure control.
     * The object type is a {@link Structure}
     *
     * @return The value of this control; the value must be a Structure.
     */
    @Override
    public Object getControlValue() {
        // The value is the editor's live Structure, not a copy.
        return this.getStructureEditor().getStructure();
    }

    /**
     * Set the current value of this structure control.
     * The object type is a {@link Structure}
     *
     * @param controlValue The new value for this control; the value must be a Structure.
     */
    @Override
    public void setControlValue(Object controlValue) {
        // A value that is not a Structure fails the cast with a ClassCastException.
        this.getStructureEditor().setStructure((Structure) controlValue);
    }

    /**
     * This method will be called when the underlying structure has changed.
     * This callback will fire a control value changed event.
     *
     * @param evt The structure event
     */
    @Override
    public void structureChanged(StructureEvent evt) {
        // Any edit in the structure editor is reported as a change to this control's value.
        this.fireControlValueChangedEvent(this.getPropertyName());
    }

}
