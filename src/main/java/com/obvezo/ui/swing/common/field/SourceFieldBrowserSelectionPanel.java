package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.DataModelEvent;
import com.obvezo.framework.common.data.DataModelListener;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.DialogButtonGroup;
import com.obvezo.ui.swing.common.DialogUtil;
import com.obvezo.ui.swing.control.ControlScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

@Copyright
public class SourceFieldBrowserSelectionPanel extends JPanel implements ActionListener, ListDataListener, DataModelListener {
    public static final String SELECT_ALL = "Selection.selectAll";
    public static final String SELECT_FLAGS = "FieldSelection.selectFlags";
    public static final String SELECT_NOMINALS = "FieldSelection.selectNominals";
    public static final String SELECT_ORDINALS = "FieldSelection.selectOrdinals";
    public static final String SELECT_RANGES = "FieldSelection.selectRanges";
    public static final String SELECT_DISCRETE = "FieldSelection.selectDiscrete";

    private ComboBoxFieldSelectorHelper selectorHelper;
    private JButton selectAllButton;
    private JButton selectAllFlagsButton = null;
    private JButton selectAllNominalsButton = null;
    private JButton selectAllOrdinalsButton = null;
    private JButton selectAllRangesButton = null;
    private JButton selectAllDiscreteButton = null;
    private FieldList list;
    private JScrollPane scroller;
    private List<MeasurementType> measures;

    public SourceFieldBrowserSelectionPanel(MutableFieldListModel model, SwingResourceProvider resourceProvider, List<MeasurementType> measures,
                                            DataModelProvider dataModelProvider, List<Object> controls, boolean useClipboard, boolean copyFields) {
        // The measures list must be assigned before createUIComponents, because that method reads
        // it to decide which per-type buttons exist.
        this.measures = measures;
        // Components must exist before configureSelector lays them out. Per-type buttons that were
        // never created stay null and are skipped there.
        createUIComponents(model, resourceProvider, dataModelProvider, controls, useClipboard, copyFields);
        configureSelector();

        setBorder(BorderFactory.createLineBorder(getLineColor()));
        // List size changes reach updateSelectionButtonStates, which may show a hidden per-type
        // button and set its enabled state.
        model.addListDataListener(this);     // to be notified of datamodel size changes.
        // Data model changes recount field types over the whole data model and reset per-type
        // button visibility.
        dataModelProvider.addDataModelListener(this);   // to be notified of data model property changes.
    }

    public void setDefaults(ControlManager cm) {
        selectorHelper.setDefaults(cm);
    }

    /**
     * Derives a border colour from the look and feel: a darker panel background if one is set,
     * else the title border's line or etched shadow colour, else black.
     */
    private Color getLineColor() {
        Color retval;
        //Try to use system defaults:
        Color sysLineColor = UIManager.getColor("Panel.background");

        if (sysLineColor != null) {
            //If system defaults obtained properly use them to define  custom border
            retval = sysLineColor.darker();
        }
        else {
            //If system defaults are not obtained, create styled border using default values,
            //in the following order TitledBorder, Line border, Etched border, Black:
            Border titledBorder = UIManager.getBorder("TitledBorder.border");

            if (titledBorder instanceof LineBorder) {
                LineBorder lineBorder = (LineBorder) titledBorder;
                retval = lineBorder.getLineColor();
            }
            else if (titledBorder instanceof EtchedBorder) {
                EtchedBorder etchedBorder = (EtchedBorder) titledBorder;
                // The list is passed as the component for the shadow colour. This method runs
                // after createUIComponents, so the list is already set.
                retval = etchedBorder.getShadowColor(list);
            }
            else {
                retval = Color.black;
            }

        }
        return retval;
    }

    /**
     * Create a new field list component for the browser to display fields in.
     * @param model The model to associate the field list with.
     * @param resourceProvider The resource provider responsible for business logic localization.
     * @return The new field list component.
     */
    protected FieldList createList(MutableFieldListModel model, SwingResourceProvider resourceProvider,
                                   boolean useClipboard, boolean copyFields) {
        FieldList fl = new SourceFieldList(resourceProvider, useClipboard, copyFields);
        fl.setModel(model);
        return fl;
    }

    protected void createUIComponents(MutableFieldListModel model, SwingResourceProvider resourceProvider,
                                      DataModelProvider dataModelProvider, List<Object> controls,
                                      boolean useClipboard, boolean copyFields) {
        // The list must be created first, because the selector helper and the scroll pane both
        // wrap it.
        this.list = createList(model, resourceProvider, useClipboard, copyFields);
        list.getFieldListModel().setDataModelProvider(dataModelProvider);
        scroller = new ControlScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The scroller's minimum follows the list's minimum, ten fixed-height rows, so the layout
        // cannot squeeze it below that.
        scroller.setMinimumSize(list.getMinimumSize());

        selectorHelper = new ComboBoxFieldSelectorHelper(list, resourceProvider, controls, dataModelProvider);
        controls.add(list);

        // Select All is always created, so configureSelector and updateSelectionButtonStates can
        // rely on it.
        selectAllButton = UIUtilities.getInstance().createActionButton(SELECT_ALL, resourceProvider, true, this);
        controls.add(selectAllButton);

        // manage these buttons in a group, namely a dialog button group
        ButtonGroup bg = new DialogButtonGroup();
        bg.add(selectAllButton);

        // A per-type button is created only for measurement types in the measures list. Otherwise
        // the field stays null, and every later use checks for null.
        if (measures.contains(MeasurementType.flag))
        {
            selectAllFlagsButton = UIUtilities.getInstance().createActionButton(SELECT_FLAGS, resourceProvider, true, this);
            bg.add(selectAllFlagsButton);
        }
        if (measures.contains(MeasurementType.nominal))
        {
            selectAllNominalsButton = UIUtilities.getInstance().createActionButton(SELECT_NOMINALS, resourceProvider, true, this);
            bg.add(selectAllNominalsButton);
        }
        if (measures.contains(MeasurementType.ordinal))
        {
            selectAllOrdinalsButton = UIUtilities.getInstance().createActionButton(SELECT_ORDINALS, resourceProvider, true, this);
            bg.add(selectAllOrdinalsButton);
        }
        if (measures.contains(MeasurementType.continuous))
        {
            selectAllRangesButton = UIUtilities.getInstance().createActionButton(SELECT_RANGES, resourceProvider, true, this);
            bg.add(selectAllRangesButton);
        }
        if (measures.contains(MeasurementType.discrete))
        {
            selectAllDiscreteButton = UIUtilities.getInstance().createActionButton(SELECT_DISCRETE, resourceProvider, true, this);
            bg.add(selectAllDiscreteButton);
        }

        // Visibility is first set from the data model counts, so a type with no filtered fields
        // starts hidden.
        updateButtonsVisibleState();
    }

    /**
     * Convenience method for accessing the model
     */
    protected FieldListModel getFieldListModel() {
        return (FieldListModel)list.getModel();
    }

    /**
     * Update the visible state of Select Flag/Nominal/Ordinal/Continuous/Discrete Buttons
     * based on the existence of those measurement types of columns in the data set.
     *
     */
    private void updateButtonsVisibleState() {
        int flags = 0;
        int nominals = 0;
        int ordinals = 0;
        int ranges = 0;
        int discrete = 0;

        // Counts come from the data model's fields that pass the list's field filter, not from the
        // list rows. This differs from getMeasurementTypeFieldCount, which walks the list model.
        Iterator<Field> fields = getFieldListModel().getDataModelProvider().getDataModel().fieldIterator(FieldSortMode.natural, FieldSortDirection.ascending,false);
        while (fields.hasNext()) {
            Field field = fields.next();
            if (getList().getFieldListModel().getFieldFilter().include(field))
            {
                if (field.getFieldMeasurement() == MeasurementType.flag)
                {
                    flags++;
                }
                if (field.getFieldMeasurement() == MeasurementType.nominal)
                {
                    nominals++;
                }
                if (field.getFieldMeasurement() == MeasurementType.ordinal)
                {
                    ordinals++;
                }
                if (field.getFieldMeasurement() == MeasurementType.continuous)
                {
                    ranges++;
                }
                if (field.getFieldMeasurement() == MeasurementType.discrete)
                {
                    discrete++;
                }
            }
        }

        // A button is shown only when at least one field of its type passes the filter. A zero
        // count hides it.
        if (selectAllFlagsButton != null)
        {
            selectAllFlagsButton.setVisible(flags > 0);
        }
        if (selectAllNominalsButton != null)
        {
            selectAllNominalsButton.setVisible(nominals > 0);
        }
        if (selectAllOrdinalsButton != null)
        {
            selectAllOrdinalsButton.setVisible(ordinals > 0);
        }
        if (selectAllRangesButton != null)
        {
            selectAllRangesButton.setVisible(ranges > 0);
        }
        if (selectAllDiscreteButton != null)
        {
            selectAllDiscreteButton.setVisible(discrete > 0);
        }
    }

    protected void configureSelector() {
        setLayout(new BorderLayout());
        // Only the buttons that were created are added. Hidden ones still sit in the panel but
        // take no space in the flow layout.
        JPanel selButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));    // selection buttons are left-aligned
        selButtonPanel.add(selectAllButton);
        if (selectAllFlagsButton != null)
        {
            selButtonPanel.add(selectAllFlagsButton);
        }
        if (selectAllNominalsButton != null)
        {
            selButtonPanel.add(selectAllNominalsButton);
        }
        if (selectAllOrdinalsButton != null)
        {
            selButtonPanel.add(selectAllOrdinalsButton);
        }
        if (selectAllRangesButton != null)
        {
            selButtonPanel.add(selectAllRangesButton);
        }
        if (selectAllDiscreteButton != null)
        {
            selButtonPanel.add(selectAllDiscreteButton);
        }

        add(selectorHelper, BorderLayout.NORTH);
        add(scroller, BorderLayout.CENTER);

        add(selButtonPanel, BorderLayout.SOUTH);
        // Runs after all buttons are added, so every button in the row ends up the same height.
        DialogUtil.normalizeButtonHeights(selButtonPanel);   // normalize button heights
    }

    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand( );
        if( SELECT_ALL.equals(cmd) ) {
            // Selects rows 0 to size-1. On an empty list this is the interval 0 to -1.
            getList().setSelectionInterval(0, getList().getFieldListModel().getSize() - 1);
            getList().requestFocusInWindow();
        }
        else if( SELECT_FLAGS.equals(cmd) )
        {
            selectFields(MeasurementType.flag);
        }
        else if( SELECT_NOMINALS.equals(cmd) )
        {
            selectFields(MeasurementType.nominal);
        }
        else if( SELECT_ORDINALS.equals(cmd) )
        {
            selectFields(MeasurementType.ordinal);
        }
        else if( SELECT_RANGES.equals(cmd) )
        {
            selectFields(MeasurementType.continuous);
        }
        else if( SELECT_DISCRETE.equals(cmd) )
         {
             selectFields(MeasurementType.discrete);
         }
    }

    public FieldList getList() {
        return list;
    }

    /**
     * Select all fields in the field list which match the specified measurement type
     *
     * @param type measurement type to match
     */
    public void selectFields(MeasurementType type) {
        // Any earlier selection is cleared, so only fields of the requested type end up selected.
        getList().clearSelection();
        FieldListModel model = (FieldListModel)getList().getModel();
        int lastSelectedIndex=-1;
        for (int i = 0; i < model.getSize(); i++) {
            String fieldname = model.getElementAt(i);
            // Each row's name is resolved to a Field. Names with no Field are skipped and never
            // selected.
            Field f = model.getField( fieldname );

            if (f != null && f.getFieldMeasurement() == type)
            {
                getList().addSelectionInterval(i, i);
                // Always true inside the loop. lastSelectedIndex ends as the highest matching row.
                if (i < model.getSize())
                    lastSelectedIndex = i;
            }
        }
        // Focus and scrolling happen whenever a row matched, row 0 included, as they do for the
        // other selection buttons.
        if(lastSelectedIndex>=0){
            getList().requestFocusInWindow();
            // Scrolls so the last matching row is visible; earlier matches may fall outside the
            // viewport.
            getList().scrollRectToVisible(getList().getCellBounds(lastSelectedIndex,lastSelectedIndex));
        }
    }

    // disable selection buttons if they can't be used.
    private void updateSelectionButtonStates()
    {
        if( selectAllButton != null )
        {
            if (list != null)
                selectAllButton.getParent().setVisible(list.getSelectionMode() != ListSelectionModel.SINGLE_SELECTION);
            // Select All is disabled when the list is empty.
            selectAllButton.setEnabled(getList().getFieldListModel().getSize() > 0);
        }
        if( selectAllFlagsButton != null )
        {
            // Enabled only if the list has rows and at least one row is a flag field. The count
            // rescans the whole list model.
            boolean isEnabled = getList().getFieldListModel().getSize() > 0 && getMeasurementTypeFieldCount(MeasurementType.flag) > 0;

            if (!selectAllFlagsButton.isVisible() && isEnabled)
                selectAllFlagsButton.setVisible(true);  //This method only called after a element changed so show the button when we know that a button can be enabled..

            selectAllFlagsButton.setEnabled(isEnabled);
        }
        if( selectAllNominalsButton != null )
        {
            boolean isEnabled = getList().getFieldListModel().getSize() > 0 && getMeasurementTypeFieldCount(MeasurementType.nominal) > 0;

            if (!selectAllNominalsButton.isVisible() && isEnabled)
                selectAllNominalsButton.setVisible(true);  //This method only called after a element changed so show the button when we know that a button can be enabled..

            selectAllNominalsButton.setEnabled(isEnabled);
        }
        if( selectAllOrdinalsButton != null )
        {
            boolean isEnabled = getList().getFieldListModel().getSize() > 0 && getMeasurementTypeFieldCount(MeasurementType.ordinal) > 0;

            if (!selectAllOrdinalsButton.isVisible() && isEnabled)
                selectAllOrdinalsButton.setVisible(true);  //This method only called after a element changed so show the button when we know that a button can be enabled..

            selectAllOrdinalsButton.setEnabled(isEnabled);
        }
        if( selectAllRangesButton != null )
        {
            boolean isEnabled = getList().getFieldListModel().getSize() > 0 && getMeasurementTypeFieldCount(MeasurementType.continuous) > 0;

            if (!selectAllRangesButton.isVisible() && isEnabled)
                selectAllRangesButton.setVisible(true);  //This method only called after a element changed so show the button when we know that a button can be enabled..

            selectAllRangesButton.setEnabled(isEnabled);
        }
        if( selectAllDiscreteButton != null )
        {
            boolean isEnabled = getList().getFieldListModel().getSize() > 0 && getMeasurementTypeFieldCount(MeasurementType.discrete) > 0;

            if (!selectAllDiscreteButton.isVisible() && isEnabled)
                selectAllDiscreteButton.setVisible(true);  //This method only called after a element changed so show the button when we know that a button can be enabled..

            selectAllDiscreteButton.setEnabled(isEnabled);
        }
    }

    /**
     * Return the number of fields matching sthe specified measurement type
     *
     * @param type measurement type to match
     * @return number of fields matching the specified measurement type
     */
    public int getMeasurementTypeFieldCount(MeasurementType type) {
        int fields = 0;
        FieldListModel model = (FieldListModel)getList().getModel();
        for (int i = 0; i < model.getSize(); i++) {
            String fieldname = model.getElementAt(i);
            Field f = model.getField( fieldname );
            if (f != null && f.getFieldMeasurement() == type)
            {
                fields++;
            }
        }
        return fields;
    }

    public void intervalAdded(ListDataEvent e) {
        updateSelectionButtonStates();
    }

    public void intervalRemoved(ListDataEvent e) {
        updateSelectionButtonStates();
    }

    public void contentsChanged(ListDataEvent e) {
        updateSelectionButtonStates();
    }

    public void dataModelChanged(DataModelEvent ev)
    {
        updateButtonsVisibleState();
    }

}
