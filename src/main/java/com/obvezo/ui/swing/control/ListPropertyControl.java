package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.CollectionValueDescriptor;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.TableConfiguration;
import com.obvezo.ui.swing.common.table.DefaultListPropertyTableModel;
import com.obvezo.ui.swing.common.table.TableControlPanel;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Edits a list-valued property as a one-column table: one row an item, an empty last row to type
 * a new item in, and buttons to delete and move the selected rows. The value is a list of the
 * items, without empty ones.
 */
@Copyright
public class ListPropertyControl extends AbstractSingleSwingControl implements TableModelListener
{
    private final DefaultListPropertyTableModel tableModel;
    private final TableControlPanel tablePanel;

    /**
     * Creates the control.
     *
     * @param withLabel true to create a label for the control.
     * @param labelOption the label option passed on to UIUtilities.createLabel.
     * @param labelAbove true to place the label above the table.
     * @param labelWidth the number of grid columns the label takes.
     * @param valueDescriptor the descriptor of the list property, a CollectionValueDescriptor.
     * @param key the resource key of the control; its label is also the column title.
     * @param provider the resource provider.
     * @param controlManager the control manager for this control.
     * @param tableConfiguration the visible row count and column widths of the table.
     * @param components the list the table and its buttons are added to (focus order).
     */
    public ListPropertyControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth,
            ValueDescriptor valueDescriptor, String key, SwingResourceProvider provider,
            ControlManager controlManager, TableConfiguration tableConfiguration, List<Object> components)
    {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, provider, controlManager);
        // A null key gives the column no title. Otherwise the control's label doubles as the
        // column title.
        tableModel = new DefaultListPropertyTableModel(key == null ? null : provider.getLabel(key),
                (CollectionValueDescriptor) valueDescriptor, true);
        tablePanel = new TableControlPanel("");
        tablePanel.initialisePanel(tableModel, provider, key, tableConfiguration, true, false, null, null, true,
                true, components);
        setLayoutComponents(new JComponent[] { tablePanel });
        // Tying the label to the table sends the label's mnemonic focus to the table.
        if (getLabel() != null)
        {
            getLabel().setLabelFor(getTable());
        }
    }

    /**
     * Returns the table showing the items.
     *
     * @return the table.
     */
    public JTable getTable()
    {
        return tablePanel.getTable();
    }

    /**
     * Returns the items of the table, in row order, without null or empty items.
     *
     * @return a new collection of the property's kind.
     */
    @Override
    public Object getControlValue()
    {
        // A new collection of the property's kind is built on every call, so changing the result
        // does not change the table.
        Collection<Object> items = newCollection();
        for (Object item : tableModel.getList())
        {
            // This drops the empty row used for typing a new item, and any item left blank.
            if (item != null && !"".equals(item))
            {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Shows the items of the given collection, one a row; null shows no items.
     *
     * @param value a collection of items, or null.
     */
    @Override
    public void setControlValue(Object value)
    {
        // The items are copied into a collection of the property's kind, so a Set-valued property
        // loses duplicates before they are shown.
        Collection<Object> items = newCollection();
        if (value instanceof Collection)
        {
            items.addAll((Collection<?>) value);
        }
        // setList takes a list, so the descriptor's empty collection must be a List, or this cast
        // throws.
        tableModel.setList((List<Object>) items);
    }

    /**
     * Reports every change of the table's items as a value change.
     *
     * @param e the table model event.
     */
    public void tableChanged(TableModelEvent e)
    {
        // While listening, every table event fires a value change, including the events caused by
        // setControlValue.
        fireControlValueChangedEvent(getPropertyName());
    }

    @Override
    protected void addAsComponentListener()
    {
        tableModel.addTableModelListener(this);
    }

    @Override
    protected void removeAsComponentListener()
    {
        tableModel.removeTableModelListener(this);
    }

    private Collection<Object> newCollection()
    {
        // The descriptor decides the kind of collection, so the value keeps the property's own
        // type.
        return (Collection<Object>) ((CollectionValueDescriptor) getValueDescriptor()).createEmptyCollection();
    }
}
