package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.StructureEditor;

/**
 * Edits a structure through the controls of a control manager: the control of each attribute is
 * the one registered under the attribute's name. Attributes without a control keep the value of
 * the structure last set.
 */
@Copyright
public class DefaultStructureEditor implements StructureEditor {

    private final StructureDefinition structureDefinition;
    private final ControlManager controlManager;
    /**
     * This is null until setStructure is called, and getStructure then starts from the default
     * structure.
     */
    private Structure structure;

    /**
     * Creates the editor.
     *
     * @param structureDefinition the definition of the edited structures.
     * @param controlManager the control manager holding the attribute controls (usually the
     *            child control manager of the structure property).
     */
    public DefaultStructureEditor(StructureDefinition structureDefinition, ControlManager controlManager) {
        this.structureDefinition = structureDefinition;
        this.controlManager = controlManager;
    }

    /**
     * Returns the structure last set, with the values of the attribute controls.
     *
     * @return a new structure.
     */
    public Structure getStructure() {
        // The result starts from the last structure set, so attributes that have no control keep
        // its values.
        Structure result = (structure != null) ? structure : DefaultStructure.getDefaultStructure(structureDefinition);
        for (int i = 0; i < structureDefinition.getAttributeCount(); i++) {
            String name = structureDefinition.getAttributeDescriptor(i).getName();
            // Attributes with no control registered under their name are skipped.
            if (controlManager.getControl(name) != null) {
                // Each change returns the structure used for the next attribute, so the result
                // holds every control value.
                result = result.changeAttributeValue(i, controlManager.getControlValue(name));
            }
        }
        return result;
    }

    /**
     * Shows a structure in the attribute controls; null shows the default structure.
     *
     * @param structure the structure to edit, or null.
     */
    public void setStructure(Structure structure) {
        // Null is stored as the default structure, so getStructure later starts from the defaults
        // too.
        this.structure = (structure != null) ? structure : DefaultStructure.getDefaultStructure(structureDefinition);
        for (int i = 0; i < structureDefinition.getAttributeCount(); i++) {
            String name = structureDefinition.getAttributeDescriptor(i).getName();
            if (controlManager.getControl(name) != null) {
                controlManager.setControlValue(name, this.structure.getAttributeValue(i));
            }
        }
    }
}
