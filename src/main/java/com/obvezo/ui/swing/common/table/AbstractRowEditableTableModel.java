/*
 * Base for Swing table models whose rows are the entries of one backing list, with an optional
 * extra empty row at the end where a new entry can be typed. When auto-insert is on, the row count
 * is the list size plus one and that last row has no entry behind it. Subclasses supply
 * createDefaultEntry to fill that row, and they also supply the cell methods. Each change to the
 * list, whether an insert, remove, reorder or swap, is followed by the matching table event so
 * attached views stay in step.
 */
package com.obvezo.ui.swing.common.table;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.common.structure.ListUtil;

import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

@Copyright
public abstract class AbstractRowEditableTableModel extends AbstractTableModel implements RowEditable
{
  private List<Object> list;
  private boolean autoInsert;

  public AbstractRowEditableTableModel(List<Object> list, boolean autoInsert)
  {
    this.autoInsert = autoInsert;
    setList(list);
  }

  protected boolean isAutoRowInsert()
  {
    return autoInsert;
  }

  protected int getAdjustedRowCount()
  {
    // Example: three entries with auto-insert give four rows, the fourth being the insert row at
    // index 3.
    return isAutoRowInsert() ? list.size() + 1 : list.size();
  }

  protected boolean isAutoInsertRow(int row)
  {
    // Only the row just past the last entry counts, and only when auto-insert is on.
    return isAutoRowInsert() && list.size() == row;
  }

  public List<Object> getList()
  {
    return list;
  }

  /**
   * Listeners are told the old rows are gone before the list is swapped, then of the new rows.
   */
  public void setList(List<Object> list)
  {
    if (this.list != null)
    {
      // The range comes from the old list's row count, since the field still holds the old list
      // here.
      fireTableRowsDeleted(0, getAdjustedRowCount() - 1);
    }
    this.list = list;
    if (this.list != null && getAdjustedRowCount() > 0)
    {
      fireTableRowsInserted(0, getAdjustedRowCount() - 1);
    }
  }

  protected abstract Object createDefaultEntry();

  public int getRowCount()
  {
    return getAdjustedRowCount();
  }

  public Object getRowValue(int row)
  {
    return getList().get(row);
  }

  public void addDefaultEntry()
  {
    insertDefaultEntryAt(getList().size());
  }

  public void insertDefaultEntryAt(int row)
  {
    // The entry is added to the backing list before the event, so a listener handling it already
    // sees the new row.
    getList().add(row, createDefaultEntry());
    fireTableRowsInserted(row, row);
  }

  public void addEntry(Object obj)
  {
    insertEntryAt(getList().size(), obj);
  }

  public void insertEntryAt(int row, Object obj)
  {
    getList().add(row, obj);
    fireTableRowsInserted(row, row);
  }

  public int moveUp(int row)
  {
    int modified = ListUtil.moveUp(getList(), row);
    // A result of -1 from ListUtil is taken to mean nothing moved, so no event is fired then.
    if (modified != -1)
    {
      fireTableDataChanged();
    }
    return modified;
  }

  public int[] moveUp(int[] rows)
  {
    int[] modified = ListUtil.moveUp(getList(), rows);
    if (modified != null && modified.length > 0)
    {
      fireTableDataChanged();
    }
    return modified;
  }

  public int moveDown(int row)
  {
    int modified = ListUtil.moveDown(getList(), row);
    if (modified != -1)
    {
      fireTableDataChanged();
    }
    return modified;
  }

  public int[] moveDown(int[] rows)
  {
    int[] modified = ListUtil.moveDown(getList(), rows);
    if (modified != null && modified.length > 0)
    {
      fireTableDataChanged();
    }
    return modified;
  }
  
  public int moveToTop(int row)
  {
    int modified = ListUtil.moveToTop(getList(), row);
    if (modified != -1)
    {
      fireTableDataChanged();
    }
    return modified;
  }

  public int[] moveToTop(int[] rows)
  {
    int[] modified = ListUtil.moveToTop(getList(), entryRows(rows));
    if (modified != null && modified.length > 0)
    {
      fireTableDataChanged();
    }
    return modified;
  }

  public int moveToBottom(int row)
  {
    int modified = ListUtil.moveToBottom(getList(), row);
    if (modified != -1)
    {
      fireTableDataChanged();
    }
    return modified;
  }

  public int[] moveToBottom(int[] rows)
  {
    int[] modified = ListUtil.moveToBottom(getList(), entryRows(rows));
    if (modified != null && modified.length > 0)
    {
      fireTableDataChanged();
    }
    return modified;
  }

  public void removeEntryAt(int index)
  {
    // Out-of-range indexes, the insert row among them, are ignored and fire no event.
    if (index < 0 || index >= getList().size())
    {
      return;
    }
    getList().remove(index);
    fireTableRowsDeleted(index, index);
  }

  public void removeEntriesAt(int[] rows)
  {
    rows = entryRows(rows);
    ListUtil.remove(getList(), rows);
    // Events go from the highest row down, so each reported index still names the row as listeners
    // knew it before the deletions reported after it shift rows.
    for (int i = rows.length - 1; i >= 0; i--)
    {
      fireTableRowsDeleted(rows[i], rows[i]);
    }
  }

  /**
   * The given ascending rows without the insert row, which holds no list entry.
   */
  private int[] entryRows(int[] rows)
  {
    // Example: with four entries and auto-insert, rows {1, 4} become {1}, while rows {1, 2} are
    // returned as given.
    return (rows.length > 0 && isAutoInsertRow(rows[rows.length - 1])) ? Arrays.copyOf(rows, rows.length - 1) : rows;
  }

  public void removeAll()
  {
    // Size is read before clearing so the deleted range can be reported; an empty list fires
    // nothing.
    int size = getList().size();
    if (size > 0)
    {
      getList().clear();
      fireTableRowsDeleted(0, size - 1);
    }
  }
}
