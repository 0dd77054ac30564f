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
   * @param horizontalFill true to expand this control to fill the width of its container.
   * @param resizeWeightX true to give extra horizontal space to this control.
   * @param resizeWeightY true to give extra vertical space to this control.
   * @param numColumns the number of columns this control takes up.
   * @param valueDescriptor value descriptor for this structure property.
   * @param key the key which forms part of the prefix for any resource data used by this control.
   * @param provider the resource provider.
   * @param controlManager the controlManager for this control.
   */
  public AbstractStructureTableControl(boolean horizontalFill,
      boolean resizeWeightX, boolean resizeWeightY, int numColumns,
      ValueDescriptor valueDescriptor,
      String key,
      SwingResourceProvider provider,
      ControlManager controlManager)
  {
      super(horizontalFill, resizeWeightX, resizeWeightY, numColumns, valueDescriptor, key, provider,
              controlManager);
  }

    /**
   * Creates the table panel and table model for this control.
   *
   * @param data data structure to display.
   * @param structureDefinition the contents of the structure.
   * @param resourceProvider the localized resources to be bound to the table.
   * @param tableConfig optional table configuration for the table.
   * @param showTableHeader show the header in the table.
   * @param showRowHeader show the row header in the table.
   * @param showRowControls show rows controls in the table.
   * @param missingValue the value to be placed in cell when value is missing.
   * @param hasEmbeddedComponents contains embedded components.
   * @param columnsResizable are table columns resizable.
   * @param headerStyleProperties The style to use for the table header.
   * @return a Swing component.
   */
    protected JPanel initialiseDefaultComponents(
          List<?> data,
          StructureDefinition structureDefinition,
          SwingResourceProvider resourceProvider,
          TableConfiguration tableConfig,
          boolean showTableHeader,
          boolean showRowHeader,
          boolean showRowControls,
            String missingValue,
          boolean hasEmbeddedComponents,
          boolean columnsResizable,
          List<Object> headerStyleProperties)
  {
        // The panel and model exist only after this call, so the getters and the listener hooks
        // before it meet null fields.
        tablePanel = new TableControlPanel("");

        tableModel = new DefaultStructureTableModel(data, showRowHeader, structureDefinition);
        // The columns are initialised before the panel is built from the model.
        tableModel.initialiseColumns(structureDefinition, resourceProvider, "");

        tablePanel.initialisePanel(tableModel, resourceProvider, "", tableConfig, showTableHeader,
                showRowControls, missingValue, this, hasEmbeddedComponents, columnsResizable, headerStyleProperties);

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
