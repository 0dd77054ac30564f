/*
 * Presents a list of Structure rows as a Swing table, with one column per attribute of the given
 * StructureDefinition. Reads go straight to each structure's attribute value. Writes store back
 * whatever structure changeAttributeValue returns, and the trailing insert row from the base model
 * becomes a default structure on its first edit. Column labels come from initialiseColumns, which
 * has to run before getColumnName is used, and an optional key attribute marks one column
 * read-only.
 */
package com.obvezo.ui.swing.common.structure;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.table.AbstractRowEditableTableModel;

import java.util.ArrayList;
import java.util.List;

@Copyright
public class DefaultStructureTableModel extends AbstractRowEditableTableModel implements StructureTableModel
{
  private StructureDefinition structureDefinition;
  private String keyAttribute;
  /**
   * Stays -1 until setKeyAttribute is called, which matches no column, so every cell is editable.
   */
  private int keyAttributeIndex = -1;
  /**
   * Null until initialiseColumns fills it; its length is the attribute count at that moment.
   */
  protected String[] columnLabels;


  public DefaultStructureTableModel(List structures, boolean autoInsert, StructureDefinition structureDefinition)
  {
    super(structures, autoInsert);
    this.structureDefinition = structureDefinition;
  }

  public String[] initialiseColumns(StructureDefinition structureDefinition, SwingResourceProvider resourceProvider, String context)
  {
    final int size = getColumnCount();
    columnLabels = new String[size];
    // Keys are looked up by column position, so this list needs at least getColumnCount entries or
    // the get below throws.
    List<String> keys = UIUtilities.getInstance().getColumnResourceKeys(context, structureDefinition);
    for (int i = 0; i < size; i++)
    {
      columnLabels[i] = resourceProvider.getLabel(keys.get(i));
    }
    return columnLabels;
  }

  protected Object createDefaultEntry()
  {
    return DefaultStructure.getDefaultStructure(getStructureDefinition());
  }

  /**
   * The incoming list is copied into the current backing list rather than replacing it, then a
   * data changed event makes views redraw all rows and drop their selection.
   */
  public void setStructureList(List<Structure> structures)
  {
    getList().clear();
    getList().addAll(structures);
    fireTableDataChanged();
  }

  public List<Structure> getStructureList()
  {
    // A fresh list, so callers can add or remove items in it without changing the table's rows.
    List<Structure> structures = new ArrayList<Structure>(getList().size());
    for (Structure struct : (List<Structure>) (List) getList())
    {
      structures.add(struct);
    }
    return structures;
  }

  public void setKeyAttribute(String attr)
  {
    keyAttribute = attr;
    // Example: if the definition gives index 2 for attr, isCellEditable then reports column 2 as
    // read-only in every row.
    keyAttributeIndex = getStructureDefinition().getAttributeIndex(attr);
  }

  public String getKeyAttribute()
  {
    return keyAttribute;
  }

  public boolean isKeyAttributeColumn(int column)
  {
    return column == keyAttributeIndex;
  }

  public Structure getStructureAt(int row)
  {
    return (Structure) getList().get(row);
  }

  public void setStructureAt(int row, Structure structure)
  {
    getList().set(row, structure);
  }

  public StructureDefinition getStructureDefinition()
  {
    return structureDefinition;
  }

  public int getColumnCount()
  {
    return getStructureDefinition().getAttributeCount();
  }

  public String getColumnName(int column)
  {
    return columnLabels[column];
  }

  public Class<?> getColumnClass(int column)
  {
    return structureDefinition.getAttributeDescriptor(column).getValueClass();
  }

  public boolean isCellEditable(int row, int column)
  {
    return column != keyAttributeIndex;
  }

  public Object getValueAt(int row, int column)
  {
    if (isAutoInsertRow(row))
    {
      return null;
    }

    Structure structure = (Structure) getList().get(row);
    return structure.getAttributeValue(column);
  }

  public void setValueAt(Object value, int row, int column)
  {
    if (isAutoInsertRow(row))
    {
      insertDefaultEntryAt(row);
    }
    Structure structure = (Structure) getList().get(row);
    // The returned structure, not the old reference, is put back into the list, so the row holds
    // whatever this call returns.
    structure = structure.changeAttributeValue(column, value);
    getList().set(row, structure);
    fireTableCellUpdated(row, column);
  }
}
