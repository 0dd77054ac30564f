/*
 * Drives a two-way arrow button between a source and a target field list. Each list setter wraps
 * its list in the nested FieldItemMover, hands it to the ArrowButton base, and registers this
 * button for that list's selection and double-click events, so both setters must run before any
 * event arrives. A selection change in either list enables the button only when that selection may
 * move, and turns the arrow to point away from that list. Pressing the arrow moves the selection
 * in that direction, flips the arrow back, and moves selection and focus to the receiving list.
 * Capacity and field-filter checks decide each move, and a rejected forward move shows an error
 * dialog for the kind of field that failed.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.specification.ArrowButtonOrientation;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.ui.swing.ItemMover;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.swing.common.AlertOptionPane;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.FieldListModel;
import com.obvezo.ui.swing.common.field.TargetFieldListModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;

/**
 * Arrow button that moves fields between a source and a target field list.
 */
@Copyright
public class FieldChooserArrowButton extends ArrowButton {
    /**
     * Set once through the setters; the event handlers below read both lists through the getters
     * and need both to be non-null.
     */
    private FieldList targetList = null;
    private FieldList sourceList = null;

    /**
     * Standard constructor.
     *
     * @param orientation arrow orientation.
     * @param resourceProvider resource provider.
     */
    public FieldChooserArrowButton(ArrowButtonOrientation orientation, SwingResourceProvider resourceProvider) {
        super(orientation, resourceProvider);
        setAutoTipText(true);
    }

    /**
     * Get the list containing target fields.
     * @return target field list.
     */
    public FieldList getTargetList() {
        return targetList;
    }

    /**
     * Set the list of target fields.
     * @param targetList list containing target fields.
     */
    public void setTargetList(FieldList targetList) {
        this.targetList = targetList;
        // Here new FieldItemMover resolves to the nested class declared below, which shadows the
        // top-level class of the same name in this package.
        setItemTarget(new FieldItemMover(this.targetList));
        this.targetList.addListSelectionListener(this);
        this.targetList.addDoubleClickListener(this);
    }

    /**
     * Get the list containing source fields.
     * @return source field list.
     */
    public FieldList getSourceList() {
        return sourceList;
    }

    /**
     * Set the list containing source fields.
     * @param sourceList list containing source fields.
     */
    public void setSourceList(FieldList sourceList) {
        this.sourceList = sourceList;
        setItemSource(new FieldItemMover(this.sourceList));
        this.sourceList.addListSelectionListener(this);
        this.sourceList.addDoubleClickListener(this);
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the arrow's own press command is handled, and the current orientation picks the
        // direction: right or down moves from source to target, left or up moves back.
        if ("arrowPressed".equals(e.getActionCommand())) {
            if (arrowOrientation == ArrowButtonOrientation.right || arrowOrientation == ArrowButtonOrientation.down) {
                String[] selection = getSourceList().getSelectedValues();
                // A null selection makes the press do nothing.
                if (selection != null) {
                    // make sure that every field in the selection is accepted by the target's filter.
                    if (canTransferAllFieldsToTarget(selection, getTargetList().getFieldListModel())) {
                        // The cast holds because canTransferAllFieldsToTarget returns true only
                        // for a TargetFieldListModel. Example: the target holds one field,
                        // maxFields is 1 and one name is selected, so the old entry is removed
                        // first and the new one takes its place.
                        if (getTargetList().getFieldListModel().getSize() == 1
                            && ((TargetFieldListModel)getTargetList().getFieldListModel()).getMaxFields() == 1
                            && selection.length == 1) {
                            // If the target is full and can only hold one field, and our selection are the same size
                            // then simulate a replace by deleting the existing field.
                            // This allows us to support the replace behaviour.
                            getTargetList().getFieldListModel().removeElement(getTargetList().getFieldListModel().getElementAt(0));
                        }
                        // Copies the selected names into a growable list for the target model's
                        // addElements.
                        List<String> selectedFieldList = new ArrayList<String>();
                        selectedFieldList.addAll(Arrays.asList(selection));
                        getTargetList().getFieldListModel().addElements(selectedFieldList);
                        // After a forward move the arrow points back, so a second press returns
                        // the names just moved.
                        if (arrowOrientation == ArrowButtonOrientation.right) {
                            setArrowOrientation(ArrowButtonOrientation.left);
                        } else {
                            setArrowOrientation(ArrowButtonOrientation.up);
                        }
                        // Selecting the moved names in the target lets the reverse move act on
                        // them at once.
                        getTargetList().setSelection(selection);
                        getTargetList().requestFocusInWindow();

                    } else {
                        // Focus returns to the source list so the user can change the rejected
                        // selection.
                        displayTransferErrorMessage(selection, getTargetList().getFieldListModel(), resourceProvider);
                        getSourceList().requestFocusInWindow();
                    }
                }
            } else if (arrowOrientation == ArrowButtonOrientation.left || arrowOrientation == ArrowButtonOrientation.up) {
                // Reverse direction: the names come from the target list's selection.
                String[] selection = getTargetList().getSelectedValues();
                if (selection != null) {
                    // Passing the source model means capacity rules apply only if that model is
                    // itself a TargetFieldListModel; for any other model canTransferFields returns
                    // true.
                    if (canTransferFields(selection, getSourceList().getFieldListModel())) {
                        // Only the target model is changed here; the same names are then selected
                        // in the source list.
                        getTargetList().getFieldListModel().removeElements(Arrays.asList(selection));
                        if (arrowOrientation == ArrowButtonOrientation.left) {
                            setArrowOrientation(ArrowButtonOrientation.right);
                        } else {
                            setArrowOrientation(ArrowButtonOrientation.down);
                        }
                        getSourceList().setSelection(selection);
                        getSourceList().requestFocusInWindow();
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        setArrowOrientationForSource(e.getSource());
        setAccessibleContextName(resourceProvider);
    }

    @Override
    protected void setArrowOrientationForSource(Object source) {
        // The button is first disabled, then re-enabled only when the changed list has a non-empty
        // selection that canTransferFields accepts for the other list's model. The arrow is turned
        // to point away from the changed list while keeping its axis: right becomes left and down
        // becomes up for the target, the reverse for the source. An empty selection, or an event
        // from any other source, leaves the arrow unchanged.
        if (source instanceof FieldList) {
            if (source.equals(getTargetList())) {
                String[] selection = getTargetList().getSelectedValues();
                setEnabled(false);
                if (selection != null && selection.length > 0) {
                    if (canTransferFields(selection, getSourceList().getFieldListModel())) {
                        setEnabled(true);
                        if (getArrowOrientation() == ArrowButtonOrientation.right) {
                            setArrowOrientation(ArrowButtonOrientation.left);
                        } else if (getArrowOrientation() == ArrowButtonOrientation.down) {
                            setArrowOrientation(ArrowButtonOrientation.up);
                        }
                    }
                }
            } else if (source.equals(getSourceList())) {
                String[] selection = getSourceList().getSelectedValues();
                setEnabled(false);
                if (selection != null && selection.length > 0) {
                    if (canTransferFields(selection, getTargetList().getFieldListModel())) {
                        setEnabled(true);
                        if (getArrowOrientation() == ArrowButtonOrientation.left) {
                            setArrowOrientation(ArrowButtonOrientation.right);
                        } else if (getArrowOrientation() == ArrowButtonOrientation.up) {
                            setArrowOrientation(ArrowButtonOrientation.down);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks capacity, plus the filter only in the one-slot replace case; a model that is not a
     * TargetFieldListModel, or whose maxFields is -1, accepts anything. Example: maxFields 3 with
     * 2 fields held and 2 selected gives 4 > 3, so false. With maxFields 1, 1 held and 1 selected,
     * it is a replace and depends on the filter accepting the field the model resolves for that
     * name; a name the model can't resolve gives false.
     */
    private boolean canTransferFields(String[] fieldNames, FieldListModel fieldListModel) {
        boolean canTransfer = true;
        if (fieldListModel instanceof TargetFieldListModel) {
            TargetFieldListModel targetFieldListModel = (TargetFieldListModel)fieldListModel;
            if (targetFieldListModel.getMaxFields() != -1) {
                // target field list model has a defined maximum capacity.
                if (fieldNames.length == 1 && targetFieldListModel.getSize() == 1 && targetFieldListModel.getMaxFields() == 1) {
                    // The target list model can only hold 1 field and contains one field in it.
                    // In this case we're actually going to replace so we allow the selection to proceed and be filtered.
                    Field field = targetFieldListModel.getField(fieldNames[0]);
                    // check if the field will be accepted by the model.
                    canTransfer = field != null && targetFieldListModel.getFieldFilter().include(field);
                } else if (fieldNames.length + targetFieldListModel.getSize() > targetFieldListModel.getMaxFields()) {
                    // the target has a defined size and if we added the selection then it would become too big.
                    canTransfer = false;
                }
            }
        }
        return canTransfer;
    }

    /**
     * Checks the filter only, not capacity, and stops at the first named field the target model
     * resolves and its filter excludes. Names the model can't resolve don't fail the check, and a
     * model that isn't a TargetFieldListModel always gives false.
     */
    private boolean canTransferAllFieldsToTarget(String[] fieldNames, FieldListModel fieldListModel) {
        boolean canTransferAll = true;
        if (fieldListModel instanceof TargetFieldListModel) {
            TargetFieldListModel targetFieldListModel = (TargetFieldListModel)fieldListModel;
            for (String fieldName : fieldNames) {
                Field field = targetFieldListModel.getField(fieldName);
                // check if the field will be accepted by the model.
                if (field != null && !targetFieldListModel.getFieldFilter().include(field)) {
                    canTransferAll = false;
                    break;
                }
            }
        } else {
            canTransferAll = false;
        }
        return canTransferAll;
    }

    /**
     * Reports only the first field the filter would reject, then returns. The message key is
     * chosen by storage type first (string, then date, time or timestamp) and only after that by
     * measurement type; if none of these matches, no dialog is shown. The dialog title is the
     * application name taken from the resource provider's session.
     */
    private void displayTransferErrorMessage(String[] fieldNames, FieldListModel fieldListModel,
            SwingResourceProvider resourceProvider) {
        if (fieldListModel instanceof TargetFieldListModel) {
            TargetFieldListModel targetFieldListModel = (TargetFieldListModel)fieldListModel;
            for (String fieldName : fieldNames) {
                Field field = targetFieldListModel.getField(fieldName);
                // check if the field will be accepted by the model.
                if (field != null && !targetFieldListModel.getFieldFilter().include(field)) {
                    String transferErrorMessage = null;
                    if (field.getFieldStorage() == StorageType.string)                                                  // string
                        transferErrorMessage = resourceProvider.getString("TARGET_FIELD_LIST_STRING_ERROR");
                    else if (field.getFieldStorage() == StorageType.date ||
                            field.getFieldStorage() == StorageType.time ||                                                  // datetimes
                            field.getFieldStorage() == StorageType.timestamp)
                        transferErrorMessage = resourceProvider.getString("TARGET_FIELD_LIST_DATETIME_ERROR");
                    else if (field.getFieldMeasurement() == MeasurementType.continuous)
                        transferErrorMessage = resourceProvider.getString("TARGET_FIELD_LIST_CONTINUOUS_ERROR");
                    else if (field.getFieldMeasurement() == MeasurementType.ordinal)
                        transferErrorMessage = resourceProvider.getString("TARGET_FIELD_LIST_ORDINAL_ERROR");
                    else if (field.getFieldMeasurement() == MeasurementType.nominal)
                        transferErrorMessage = resourceProvider.getString("TARGET_FIELD_LIST_NOMINAL_ERROR");
                    else if (field.getFieldMeasurement() == MeasurementType.discrete)
                        transferErrorMessage = resourceProvider.getString("TARGET_FIELD_LIST_DISCRETE_ERROR");
                    else if (field.getFieldMeasurement() == MeasurementType.flag)
                        transferErrorMessage = resourceProvider.getString("TARGET_FIELD_LIST_DISCRETE_ORDINAL_ERROR");

                    if (transferErrorMessage != null) {
                        AlertOptionPane.showErrorMessageDialog(this, transferErrorMessage,
                                resourceProvider.getUISession().getApplication().getApplicationBranding().getApplicationName());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Wraps one FieldList for the ArrowButton base; selection state, the component and copy mode
     * all come from that list.
     */
    class FieldItemMover implements ItemMover {
        private FieldList fieldList;

        public FieldItemMover(FieldList fieldList){
            this.fieldList = fieldList;
        }

        /* (non-Javadoc)
         * @see com.obvezo.framework.ui.swing.ItemMover#hasSelection()
         */
        public boolean hasSelection() {
            // An index of -1 from getSelectedIndex means nothing is selected.
            return fieldList.getSelectedIndex() > -1;
        }

        // No transfer data is provided by this mover.
        public List<Object> getTransferData(String key, boolean removeData) {
            return null;
        }

        /* (non-Javadoc)
         * @see com.obvezo.framework.ui.swing.ItemMover#canTransfer(java.util.List)
         */
        public boolean canTransfer(List<Object> items) {
            return true;
        }

        /* (non-Javadoc)
         * @see com.obvezo.framework.ui.swing.ItemMover#transferData(java.util.List)
         */
        public void transferData(List<Object> importedData) {
        }

        /* (non-Javadoc)
         * @see com.obvezo.framework.ui.swing.ItemMover#getComponent()
         */
        public JComponent getComponent() {
            return fieldList;
        }

        /* (non-Javadoc)
         * @see com.obvezo.framework.ui.swing.ItemMover#isCopy()
         */
        public boolean isCopy() {
            return fieldList.isCopyFields();
        }
    }
}
