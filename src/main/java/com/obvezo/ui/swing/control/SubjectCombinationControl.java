package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.core.property.descriptor.DefaultStructureDefinition;
import com.obvezo.core.property.descriptor.FieldNameListProperty;
import com.obvezo.core.property.descriptor.IntegerListProperty;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.core.ValueType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.effect.EffectHelper;
import com.obvezo.ui.swing.common.effect.EffectListComboBoxModel;
import com.obvezo.ui.swing.common.effect.EffectListRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * This swing control shows a combo box of effect combinations.  The combinations are built
 * from the field list of an associated subject input property: each entry holds the first
 * one, two, three ... fields of that list.  The entries are rebuilt whenever the associated
 * control's value changes.
 */
@Copyright
public class SubjectCombinationControl extends AbstractSingleSwingControl implements ActionListener, ControlListener {

    /**
     * The name of the property representing the associated control which supplies the list of
     * available subjects.
     */
    private String subjectInputProperty;

    /**
     * Constructs a <code>SubjectCombinationControl</code>
     *
     * @param withLabel
     *            true to create a label for the control.
     * @param labelOption
     *            the label option passed on to UIUtilities.createLabel.
     * @param labelAbove
     *            true to place the label above the control.
     * @param labelWidth
     *            the number of grid columns the label takes.
     * @param valueDescriptor
     *            the value descriptor of the associated control element.
     * @param propertyName
     *            the name of the property representing the {@link #getControlValue()}.
     * @param resourceProvider
     *            the resource provider to use to retrieve labels from bundles
     * @param controlManager
     *            the control manager
     * @param subjectInputProperty
     *            the name of the property representing the associated control which supplies the list of
     *            available subjects.
     * @param focusableComponents
     *            the list of focusable components, to which the combo box is added
     */
    public SubjectCombinationControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth, 
            ValueDescriptor valueDescriptor, String propertyName, SwingResourceProvider resourceProvider,
            ControlManager controlManager, String subjectInputProperty, List<Object> focusableComponents) {
        // The superclass is built before the combo box exists, so it must not reach the layout
        // component during construction.
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, propertyName, resourceProvider, controlManager);
        this.subjectInputProperty = subjectInputProperty;

        // The model starts empty and is only filled when the subject input control reports a
        // change.
        EffectListComboBoxModel model = new EffectListComboBoxModel(controlManager, new ArrayList<>(),
                new ArrayList<>());
        model.setDataModelProvider(controlManager.getDataModelProvider());

        JComboBox comboBox = new SubjectCombinationJComboBox(this, model);
        focusableComponents.add(comboBox);
        comboBox.setRenderer(new EffectListRenderer(resourceProvider.getSystemResourceProvider()));
        setLayoutComponents(new JComponent[] { comboBox });

        // Listen to the subject input control, since changes in its subjects need to
        // percolate immediately to our underlying combo box
        Control subjectInputControl = controlManager.getControl(subjectInputProperty);
        // With no subject control registered, the combo box stays empty and setControlValue
        // selects nothing.
        if (subjectInputControl != null) {
            subjectInputControl.addControlListener(this);
        }
    }

    /**
     * Returns the combo box s.t. it can easily be retrieved when needed
     * <p>
     * @return
     *      the combo box
     */
    protected JComboBox getComboBox() {
        // Valid because the constructor registers exactly one layout component, the combo box.
        return (JComboBox) getLayoutComponent();
    }

    /**
     * Returns the selected item; an effect structure is returned as a new copy.
     */
    @Override
    public Object getControlValue() {
        // A deep copy is returned so callers can change the field and nesting lists without
        // altering the model entry.
        Object selectedItem = getComboBox().getModel().getSelectedItem();
        if (selectedItem instanceof Structure) {
            Structure effectStructure = (Structure) selectedItem;
            List<String> fieldList = (List<String>) effectStructure.getAttributeValue("Fields");
            List<Integer> nestingLevelList = (List<Integer>) effectStructure
                    .getAttributeValue("NestingLevels");
            DefaultStructureDefinition structureDefinition = new DefaultStructureDefinition(effectStructure
                    .getStructureDefinition().getID(), ValueType.EFFECT_STRUCTURE);
            structureDefinition.addAttribute(new FieldNameListProperty("Fields"));
            structureDefinition.addAttribute(new IntegerListProperty("NestingLevels"));

            // For example, an entry with fields [a, b] gives a new structure whose lists are equal
            // but separate.
            List<String> brandNewFieldList = new ArrayList<>(fieldList);
            List<Integer> brandNewNestingLevelList = new ArrayList<>(nestingLevelList);

            Object[] newAttributeValues = { brandNewFieldList, brandNewNestingLevelList };
            selectedItem = new DefaultStructure(structureDefinition, newAttributeValues);
        }
        return selectedItem;
    }

    /**
     * Selects the entry equal to the given effect, or the first entry if none matches.
     */
    @Override
    public void setControlValue(Object value) {
        EffectListComboBoxModel comboBoxModel = (EffectListComboBoxModel) getComboBox().getModel();
        // Invalid values are ignored and the current selection is kept.
        if (comboBoxModel.isValidValue(value)) {
            for (int i=0; i<comboBoxModel.getSize(); i++) {
                Structure entryEffect = (Structure) comboBoxModel.getElementAt(i);
                Structure givenEffect = (Structure) value;
                if (givenEffect != null && EffectHelper.isEffectsEqual(entryEffect, givenEffect)) {
                    getComboBox().setSelectedIndex(i);
                    return;
                }
            }
            // Else, not found: the first entry, unless the combo box is still empty
            if (comboBoxModel.getSize() > 0) {
                getComboBox().setSelectedIndex(0);
            }
        }
    }

    @Override
    public void setColumns(int columns) {
        // The prototype string sets the combo width to roughly the given number of characters.
        getComboBox().setPrototypeDisplayValue(UIUtilities.getInstance().createString(columns));
    }

    @Override
    protected void addAsComponentListener() {
        getComboBox().addActionListener(this);
    }

    @Override
    protected void removeAsComponentListener() {
        getComboBox().removeActionListener(this);
    }

    /**
     * Process events as required for the controls.
     * @param event
     *            the swing action event.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Any selection change, including one made by setSelectedIndex, is forwarded under this
        // control's property name.
        fireControlValueChangedEvent(getPropertyName());
    }

    /* (non-Javadoc)
     * @see com.obvezo.ui.common.control.ControlListener#controlValueChanged(com.obvezo.ui.common.control.ControlEvent)
     */
    @Override
    public void controlValueChanged(ControlEvent event) {
        handleSubjectInputPropertyValueChanged(event.getControl());
    }

    /* (non-Javadoc)
     * @see com.obvezo.ui.common.control.ControlListener#controlSelectionChanged(com.obvezo.ui.common.control.ControlEvent)
     */
    @Override
    public void controlSelectionChanged(ControlEvent event) {
        // Ignore
    }

    /**
     *
     * Handle any changes in our associated subject input property.  This will rebuild the
     * underlying combo box model
     * <p>
     * @param control
     *      the control that changed
     */
    private void handleSubjectInputPropertyValueChanged(Control control) {

        // Only the effect model can be rebuilt; any other model is left untouched.
        ComboBoxModel model = getComboBox().getModel();
        if (model instanceof EffectListComboBoxModel) {
            EffectListComboBoxModel effectsModel = (EffectListComboBoxModel) model;

            // Grab the currently selected combination, which we try to keep selected,
            // unless it is no longer among the rebuilt combinations
            Object selectedCombination = effectsModel.getSelectedItem();

            // Both calls are needed: the first drops the effects, the second clears the items
            // already shown in the combo box.
            effectsModel.removeAllEffects();
            effectsModel.refreshContents(); // Clear the underlying combo box!
            // The "none" entry is selected unless the old combination is still offered
            Object reselected = effectsModel.getElementAt(0);

            // The value is read by property name, so a control carrying several properties still
            // yields the subject list.
            Object propertyValue = control.getControlValue(subjectInputProperty);
            if (propertyValue instanceof Structure) {
                Structure subjectEffect = (Structure) propertyValue;
                List<String> subjectFields = (List<String>) subjectEffect.getAttributeValue("Fields");
                int nestingLevel = 0;
                List<String> combinationFields = new ArrayList<>();
                // Entries are prefixes of the field list; for [a, b, c] they are [a], [a, b], [a,
                // b, c], with nesting labels "0", "1", "2".
                for (String subjectField : subjectFields) {
                    // The same list keeps growing, so each entry is created from the list's
                    // contents at that moment.
                    combinationFields.add(subjectField);
                    Structure effectStructure = EffectHelper.createEffectStructureFromFieldNames(combinationFields, ""+(nestingLevel++));
                    effectsModel.addEffect(effectStructure);
                    // The match is by effect equality, so the new instance replaces the old one,
                    // which is no longer in the model.
                    if (selectedCombination instanceof Structure && EffectHelper
                            .isEffectsEqual(effectStructure, (Structure) selectedCombination)) {
                        // If the previously selected combination still exists,
                        // then make the rebuilt one the newly selected item
                        reselected = effectStructure;
                    }
                }
            }
            effectsModel.setSelectedItem(reselected);
        }
    }

    /**
     * Subject combination JComboBox implementation.  Simply provides explicit type-safe support
     * for accessing the control element, and ensures subject combination property change events
     * are fired off immediately to listeners of the underlying subject combination control.
     */
    public class SubjectCombinationJComboBox extends JComboBox {

        /**
         * The visual subject combination control
         */
        private SubjectCombinationControl subjectCombinationControl;

        /**
         * Constructs a subject combination JComboBox
         * <p>
         * @param subjectCombinationControl
         *      the owning subject combination control
         * @param model
         *      the effect list combo box model
         */
        public SubjectCombinationJComboBox(SubjectCombinationControl subjectCombinationControl, EffectListComboBoxModel model) {
            super(model);
            this.subjectCombinationControl = subjectCombinationControl;
        }

        /**
         * Accessor to allow easy access to the underlying subject combination control.  We
         * know that this combo box's underlying control is of this type.
         * <p>
         * @return the visual subject combination control.
         */
        public SubjectCombinationControl getSubjectCombinationControl() {
            return subjectCombinationControl;
        }
        
        /**
         * Extend process key event to allow firing the subject combination property change notifications to
         * listeners of the underlying control.
         * 
         * @param event the keyboard event
         */
        @Override
        public void processKeyEvent(KeyEvent event) {
            super.processKeyEvent(event);
            // Typing may change the selection without an action event, so a change notice is sent
            // after every key event, even when nothing changed.
            fireControlValueChangedEvent(getPropertyName());
        }
    }
}
