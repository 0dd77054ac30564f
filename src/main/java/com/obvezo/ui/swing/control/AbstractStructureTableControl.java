package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.HasSelection;
import com.obvezo.ui.common.control.TableConfiguration;
import com.obvezo.ui.swing.common.structure.DefaultStructureTableModel;
import com.obvezo.ui.swing.common.structure.StructureTableModel;
import com.obvezo.ui.swing.common.table.TableControlPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Displays a tabular view of structure data.
 */
@Copyright
public abstract class AbstractStructureTableControl extends AbstractStructureControl implements HasSelection, TableModelListener, ListSelectionListener, ActionListener
{
    private StructureTableModel tableModel;
    private TableControlPanel tablePanel;

  /**
   * Constructor.
   *
   * @param withLabel true to create a label for the control.
   * @param labelOption the label option passed on to UIUtilities.createLabel.
   * @param labelAbove true to place the label above the control.
   * @param labelWidth the number of grid columns the label takes.
   * @param valueDescriptor value descriptor for this structure property.
   * @param key the key which forms part of the prefix for any resource data used by this control.
   * @param provider the resource provider.
   * @param controlManager the controlManager for this control.
   */
  public AbstractStructureTableControl(boolean withLabel,
      boolean labelOption, boolean labelAbove, int labelWidth,
      ValueDescriptor valueDescriptor,
      String key,
      SwingResourceProvider provider,
      ControlManager controlManager)
  {
      super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, provider,
              controlManager);
  }

    /**
   * Creates the table panel and table model for this control.
   *
   * @param data data structure to display.
   * @param structureDefinition the contents of the structure.
   * @param resourceProvider the localized resources to be bound to the table.
   * @param tableConfig optional table configuration for the table.
   * @param isMultiSelect is multi row selection allowed?
   * @param autoInsert true to keep an empty row at the end of the table for new entries.
   * @param allowInsert if <code>true</code> an button for inserting new entries is shown
   * @param newButtonText text on the button used to insert a new entry or <code>null</code> for default text
   * @param allowDelete if <code>true</code> an button for removing selected entries is shown
   * @param allowMove if <code>true</code> buttons for moving rows up/down are shown
   * @param components list to add the created components to
   * @return a Swing component.
   */
    protected JPanel initialiseDefaultComponents(
          List<?> data,
          StructureDefinition structureDefinition,
          SwingResourceProvider resourceProvider,
          TableConfiguration tableConfig,
          boolean isMultiSelect,
          boolean autoInsert,
          boolean allowInsert,
            String newButtonText,
          boolean allowDelete,
          boolean allowMove,
          List<Object> components)
  {
        // The panel and model exist only after this call, so the getters and the listener hooks
        // before it meet null fields.
        tablePanel = new TableControlPanel("");

        tableModel = new DefaultStructureTableModel(data, autoInsert, structureDefinition);
        // The columns are initialised before the panel is built from the model.
        tableModel.initialiseColumns(structureDefinition, resourceProvider, "");

        tablePanel.initialisePanel(tableModel, resourceProvider, "", tableConfig, isMultiSelect,
                allowInsert, newButtonText, this, allowDelete, allowMove, components);

    // If this control has a label, use it for the table label
    if (getLabel() != null)
    {
      // Links the label to the table and copies its text as the accessible name, so the table is
      // announced by the label.
      getLabel().setLabelFor(tablePanel.getTable());
      if (tablePanel.getTable().getAccessibleContext() != null)
      {
        tablePanel.getTable().getAccessibleContext().setAccessibleName(getLabel().getText());
      }
    }
    // Listen for changes to the table.
    tableModel.addTableModelListener(this);
    return tablePanel;
  }

  /**
   * Get the JTable for this control.
   *
   * @return the JTable.
   */
  protected JTable getTable()
  {
    return tablePanel.getTable();
  }

  /**
   * Returns the TableControlPanel behind this structure control.
   *
   * @return TableControlPanel containing the table
   */
  protected TableControlPanel getTableControlPanel()
  {
    return tablePanel;
  }

    /**
   * Get the structure table model for this control.
   *
   * @return the table model.
   */
  protected StructureTableModel getTableModel()
  {
    return tableModel;
  }

    @Override
    public void setKeyAttribute(String keyAttrName)
    {
        super.setKeyAttribute(keyAttrName);
        // Requires initialiseDefaultComponents to have run, or the model is null here.
        this.getTableModel().setKeyAttribute(keyAttrName);
    }

    /**
     * Add the selection listener manually for the structure table.
     */
    @Override
    protected void addAsComponentListener()
    {
        // Only selection changes are registered here. Model changes were already hooked up during
        // initialisation.
        getTable().getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Remove the selection listener for the structure table.
     */
    @Override
    protected void removeAsComponentListener()
    {
        getTable().getSelectionModel().removeListSelectionListener(this);
    }

    /**
     * Hook for the subclasses to add a new node to the structure
     */
    protected void insertNew()
    {
    }

    public boolean isSelectionEmpty()
    {
        return getTableControlPanel().isSelectionEmpty();
    }

    public int getSelectionCount()
    {
        return getTableControlPanel().getSelectionCount();
    }

    public int getSelectedIndex()
    {
        return getTableControlPanel().getSelectedIndex();
    }
    
    public Object getSelectedObject()
    {
        return getTableControlPanel().getSelectedObject();
    }

    public void tableChanged(TableModelEvent tme)
    {
        // Any model change counts as a value change of this single structure property.
        fireControlValueChangedEvent(getPropertyName());
    }

    public void valueChanged(ListSelectionEvent lse)
    {
        fireControlSelectionChangedEvent(getPropertyName());
    }

    public void actionPerformed(ActionEvent ae)
    {
        // Reacts only to the panel's New button. Other action sources are ignored.
        if (ae.getSource() == getTableControlPanel().getNewButton())
        {
            insertNew();
        }
    }
}
