package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.common.structure.RandomEffectsTableModel;
import com.obvezo.ui.swing.common.table.RandomEffectsControlPanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Binds the rows of a random effects table to a property: the value is the list of row
 * structures of the panel's RandomEffectsTableModel.
 */
@Copyright
public class RandomEffectsControl extends AbstractSingleSwingControl implements TableModelListener {

    private final RandomEffectsTableModel tableModel;

    /**
     * Creates the control.
     *
     * @param withLabel true to create a label for the control.
     * @param labelOption the label option passed on to UIUtilities.createLabel.
     * @param labelAbove true to place the label above the table.
     * @param labelWidth the number of grid columns the label takes.
     * @param valueDescriptor the descriptor of the property, a list of row structures.
     * @param key the resource key of the control.
     * @param provider the resource provider.
     * @param controlManager the control manager for this control.
     * @param panel the initialised panel, whose table model is a RandomEffectsTableModel.
     */
    public RandomEffectsControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth,
            ValueDescriptor valueDescriptor, String key, SwingResourceProvider provider,
            ControlManager controlManager, RandomEffectsControlPanel panel) {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, provider, controlManager);
        // The panel's table model must be a RandomEffectsTableModel, or this cast throws
        // ClassCastException.
        this.tableModel = (RandomEffectsTableModel) panel.getTable().getModel();
        setLayoutComponents(new JComponent[] { panel });
        if (getLabel() != null) {
            // The label names the table, so its mnemonic moves focus to the table.
            getLabel().setLabelFor(panel.getTable());
        }
    }

    /**
     * @return a new list of the row structures.
     */
    @Override
    public Object getControlValue() {
        return tableModel.getStructureList();
    }

    /**
     * Shows the given row structures.
     *
     * @param value a collection of row structures, or null for none.
     */
    @Override
    public void setControlValue(Object value) {
        // The rows are copied into a new list, so the caller's collection is never the model's own
        // list. The elements are taken to be Structures without checking. A value that is not a
        // Collection empties the table.
        List<Structure> rows = new ArrayList<Structure>();
        if (value instanceof Collection) {
            rows.addAll((Collection<Structure>) value);
        }
        tableModel.setStructureList(rows);
    }

    /**
     * Reports every change of the rows as a value change.
     *
     * @param e the table model event.
     */
    public void tableChanged(TableModelEvent e) {
        // Every table event counts, from a single cell edit to a full reload, and the event's
        // details are not looked at.
        fireControlValueChangedEvent(getPropertyName());
    }

    @Override
    protected void addAsComponentListener() {
        tableModel.addTableModelListener(this);
    }

    @Override
    protected void removeAsComponentListener() {
        tableModel.removeTableModelListener(this);
    }
}
