package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.specification.ArrowButtonAlignment;
import com.obvezo.core.extension.specification.ArrowButtonOrientation;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.HasSelection;
import com.obvezo.ui.common.control.LayoutConstraints;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.FieldListProvider;
import com.obvezo.ui.swing.common.field.MutableFieldListModel;
import com.obvezo.ui.swing.common.field.TargetFieldList;
import com.obvezo.ui.swing.common.field.TargetFieldListModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class creates a field chooser control for target property.
 * 
 */
@Copyright
public class TargetFieldChooserControl extends AbstractFieldChooserControl
        implements FieldListProvider, ListDataListener, ListSelectionListener, HasSelection {

    /* Field list */
    private FieldList fieldList = null;
    /* Field chooser button for moving selected items from source to target */
    private FieldChooserArrowButton arrowButton;
    private ArrowButtonAlignment arrowButtonAlignment;
    private ArrowButtonOrientation arrowButtonOrientation;
    private boolean isCollection;

    /**
     * Constructs a Field Chooser Label control.
     * 
     * @param showBorderAroundPanel
     *            boolean if true, the list is placed in a panel together with its label
     * @param labelOption
     *            boolean label option passed on when the label is created
     * @param arrowButtonAlignment
     *            ArrowButton alignment
     * @param arrowButtonOrientation
     *            ArrowButton orientation
     * @param maxLimitOfFields
     *            number of fields allowed to be added to target list
     * @param suppressedMeasurementTypes
     *            List of MeasurementTypes to be suppressed for fields added to target
     * @param valueDescriptor
     *            the ValueDescriptor object holding initial control values
     * @param controlLabelText
     *            the label text for the field label control
     * @param resourceProvider
     *            the resource bundle to find resource text
     * @param controlManager
     *            the ControlManager object that manages this control
     */
    public TargetFieldChooserControl(boolean showBorderAroundPanel, boolean labelOption,
            ArrowButtonAlignment arrowButtonAlignment, ArrowButtonOrientation arrowButtonOrientation,
            int maxLimitOfFields, List<MeasurementType> suppressedMeasurementTypes, ValueDescriptor valueDescriptor,
            String controlLabelText, SwingResourceProvider resourceProvider, ControlManager controlManager) {
        // The superclass gets fixed label arguments and a label width of 0; the field limit goes
        // to the target list and its model below.
        super(false, true, true, 0, valueDescriptor, controlLabelText, resourceProvider, controlManager);
        // Read once here, so getControlValue and setControlValue keep list or single-string
        // handling for the life of the control.
        this.isCollection = valueDescriptor.isCollection();
        this.arrowButtonAlignment = arrowButtonAlignment;
        this.arrowButtonOrientation = arrowButtonOrientation;
        // The list and its model both receive the same limit, so the list and its model enforce
        // the same cap.
        this.fieldList = new TargetFieldList(resourceProvider.getSystemResourceProvider(), maxLimitOfFields,
                suppressedMeasurementTypes);
        TargetFieldListModel fieldListModel = new TargetFieldListModel();
        fieldListModel.setMaxFields(maxLimitOfFields);
        fieldList.setModel(fieldListModel);

        ControlScrollPane listScrollPane;
        // Any limit other than 1, including -1 or 0, gets a vertically scrolling pane; only a
        // single-field target is sized to fit exactly.
        if (maxLimitOfFields != 1) {
            listScrollPane = new ControlScrollPane(fieldList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            listScrollPane.setMinimumSize(fieldList.getMinimumSize());
        } else {
            /* single key field: the scroll pane is fixed to the size of the list */
            listScrollPane = new ControlScrollPane(fieldList, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            // The pane's own border insets are added to the list size so the single entry is not
            // clipped; without a border, fixed insets of 1, 1, 2, 2 are used.
            Border border = listScrollPane.getBorder();
            Insets insets;
            if (border != null) {
                insets = border.getBorderInsets(listScrollPane);
            } else {
                insets = new Insets(1, 1, 2, 2);
            }

            // The width and the height are widened by the insets.
            Dimension dim = fieldList.getMinimumSize();
            dim.width += insets.left + insets.right;
            dim.height += insets.top + insets.bottom;
            listScrollPane.setMinimumSize(dim);
            // Minimum, preferred and maximum are set to the same size so the layout can neither
            // grow nor shrink the single-field pane.
            listScrollPane.setPreferredSize(dim);
            listScrollPane.setMaximumSize(dim);
        }

        if (showBorderAroundPanel) {
            JLabel controlLabel = UIUtilities.getInstance().createLabel(controlLabelText, resourceProvider,
                    labelOption);
            DefaultControlPanel outerPanel = new DefaultControlPanel("");
            controlLabel.setLabelFor(getFieldList());
            int gapInPixels = 2;
            Map<String, LayoutConstraints> layoutConstraints = new HashMap<String, LayoutConstraints>();
            LayoutConstraints labelLayoutConstraints = new LayoutConstraints();
            labelLayoutConstraints.anchor = GridBagConstraints.NORTHWEST;
            labelLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
            labelLayoutConstraints.weighty = 0;
            LayoutConstraints listLayoutConstraints = new LayoutConstraints();
            listLayoutConstraints.anchor = GridBagConstraints.NORTHWEST;
            listLayoutConstraints.fill = GridBagConstraints.BOTH;
            listLayoutConstraints.weighty = 1;
            // These names are the keys into layoutConstraints, so the names and the map entries
            // must stay in step.
            controlLabel.setName("label");
            listScrollPane.setName("list");
            layoutConstraints.put(controlLabel.getName(), labelLayoutConstraints);
            layoutConstraints.put(listScrollPane.getName(), listLayoutConstraints);
            // A single-field list (limit 0 or 1) spans two grid rows; an unlimited list (-1) or a
            // larger limit spans one. For example, limit 1 gives 2 and limit -1 gives 1.
            int gridHeight = (getFieldList().getMaxLimitOfList() <= 1) && (getFieldList().getMaxLimitOfList() != -1)
                    ? 2 : 1;
            UIUtilities.getInstance().layoutComponents(outerPanel,
                    new JComponent[] { controlLabel, listScrollPane }, layoutConstraints, gapInPixels, true, 0, 0, 1.0,
                    0.0, gridHeight, GridBagConstraints.FIRST_LINE_START, outerPanel.getInsets());
            setLayoutComponents(new JComponent[] { outerPanel });
        } else {
            setLayoutComponents(new JComponent[] { listScrollPane });
        }

    }

    public FieldList getFieldList() {
        return fieldList;
    }

    /**
     * @return Object value
     */
    public Object getControlValue() {
        // Stays null when the control is single-valued and the target list is empty.
        Object value = null;
        List<String> fieldNames = getFieldListModel().getFieldNames();
        if (isCollection) {
            // A collection control returns a new list, so callers cannot change the model through
            // the returned value; an empty target gives an empty list, not null.
            value = new ArrayList<String>(fieldNames);
        } else if (!fieldNames.isEmpty()) {
            // A single-valued control reports only the first field name.
            value = fieldNames.get(0);
        }
        return value;
    }

    public void setControlValue(Object value) {
        // A list is accepted only for collection controls; a list given to a single-valued control
        // is ignored.
        if (isCollection && (value instanceof List)) {
            getFieldListModel().setFieldNames((List) value);
        } else if ((value != null) && (value instanceof String) && (((String) value).trim().length() > 0)) {
            List<String> cols = new ArrayList<String>();
            cols.add((String) value);
            getFieldListModel().setFieldNames(cols);
        }
    }

    protected MutableFieldListModel getFieldListModel() {
        return fieldList.getFieldListModel();
    }

    @Override
    public void setDataModelProvider(DataModelProvider dataModelProvider) {
        getFieldListModel().setDataModelProvider(dataModelProvider);
    }

    @Override
    public DataModelProvider getDataModelProvider() {
        return getFieldListModel().getDataModelProvider();
    }

    @Override
    public void setFieldFilter(FieldFilter fieldFilter) {
        getFieldListModel().setFieldFilter(fieldFilter);
    }

    @Override
    public FieldFilter getFieldFilter() {
        return getFieldListModel().getFieldFilter();
    }

    @Override
    public void setRoleFieldFilter(FieldFilter roleFieldFilter) {
        getFieldListModel().setRoleFieldFilter(roleFieldFilter);
    }

    @Override
    public FieldFilter getRoleFieldFilter() {
        return getFieldListModel().getRoleFieldFilter();
    }

    /**
     * Fails with a NullPointerException until setArrowButton has been called.
     */
    public FieldList getSourceList() {
        return arrowButton.getSourceList();
    }

    public void setSourceList(FieldList sourceList) {
        arrowButton.setSourceList(sourceList);
    }

    @Override
    protected void addAsComponentListener() {
        // Listens both to model data, for value-change events, and to the list selection, for
        // selection events; removeAsComponentListener must undo exactly these two.
        fieldList.getModel().addListDataListener(this);
        fieldList.addListSelectionListener(this);
    }

    @Override
    protected void removeAsComponentListener() {
        fieldList.getModel().removeListDataListener(this);
        fieldList.removeListSelectionListener(this);
    }

    public boolean isSelectionEmpty() {
        return fieldList.isSelectionEmpty();
    }

    public int getSelectionCount() {
        return fieldList.getSelectedIndices().length;
    }

    public int getSelectedIndex() {
        return fieldList.getSelectedIndex();
    }

    public Object getSelectedObject() {
        return fieldList.getSelectedValue();
    }

    /**
     * Every add, removal or change in the model is reported as a change of the control value.
     */
    public void intervalAdded(ListDataEvent e) {
        fireControlValueChangedEvent(getPropertyName());
    }

    public void intervalRemoved(ListDataEvent e) {
        fireControlValueChangedEvent(getPropertyName());
    }

    public void contentsChanged(ListDataEvent e) {
        fireControlValueChangedEvent(getPropertyName());
    }

    public void valueChanged(ListSelectionEvent e) {
        /* fire control selection change event only if list is multi-entry type (-1: no limit) */
        if (fieldList.getMaxLimitOfList() > 1 || fieldList.getMaxLimitOfList() == -1) {
            fireControlSelectionChangedEvent(getPropertyName());
        }
    }

    public java.util.List<String> getFieldNames() {
        // Returns a copy so callers cannot alter the model's name list.
        return new ArrayList<String>(fieldList.getFieldListModel().getFieldNames());
    }

    public ArrowButtonAlignment getArrowButtonAlignment() {
        return arrowButtonAlignment;
    }

    public ArrowButtonOrientation getArrowButtonOrientation() {
        return arrowButtonOrientation;
    }

    public void setArrowButton(FieldChooserArrowButton arrowButton) {
        this.arrowButton = arrowButton;
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        // The arrow button is shown and hidden together with this control once one has been
        // attached.
        if (arrowButton != null) {
            arrowButton.setVisible(aFlag);
        }
    }
}
