/*
 * Shows a list of plain items as a single-column table, each row being one item of the collection
 * created by the given descriptor; edits replace the item in place, and the insert row becomes a
 * new item first.
 */
package com.obvezo.ui.swing.common.table;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.CollectionValueDescriptor;

import java.util.List;

@Copyright
public class DefaultListPropertyTableModel extends AbstractRowEditableTableModel
{
  private CollectionValueDescriptor collectionPropertyDescriptor;
  private final String title;

  public DefaultListPropertyTableModel(String title, CollectionValueDescriptor collectionPropertyDescriptor, boolean autoInsert)
  {
    super((List) collectionPropertyDescriptor.createEmptyCollection(), autoInsert);
    this.title = title;
   
    this.collectionPropertyDescriptor = collectionPropertyDescriptor;
  }

  protected Object createDefaultEntry()
  {
    try
    {
      // The item class is built through its no-argument constructor; any failure leaves a null
      // entry instead of an exception.
      return getCollectionValueDescriptor().getItemClass().newInstance();
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public CollectionValueDescriptor getCollectionValueDescriptor()
  {
    return collectionPropertyDescriptor;
  }

  public int getColumnCount()
  {
    return 1;
  }

  public String getColumnName(int column)
  {
    return title;
  }

  public Class getColumnClass(int column)
  {
    return collectionPropertyDescriptor.getItemClass();

  }

  public boolean isCellEditable(int row, int column)
  {
    return true;
  }

  public Object getValueAt(int row, int column)
  {
    if (isAutoInsertRow(row))
    {
      return null;
    }

    return getList().get(row);
  }

  public void setValueAt(Object value, int row, int column)
  {
    if (isAutoInsertRow(row))
    {
      insertDefaultEntryAt(row);
    }
    // The edited value replaces the whole item rather than changing a field of it.
    getList().set(row, value);
    fireTableCellUpdated(row, column);
  }
}
