package com.obvezo.ui.swing.common.table;

import com.obvezo.copyright.Copyright;

/**
 * A table model whose rows can be removed and moved. Row indices are model indices; the move
 * methods return the new indices of the moved rows.
 */
@Copyright
public interface RowEditable
{
  /**
   * Removes the rows at the given indices.
   *
   * @param rows the rows to remove, in ascending order.
   */
  void removeEntriesAt(int[] rows);

  /**
   * Moves the given rows to the top.
   *
   * @param rows the rows to move.
   * @return the new indices of the moved rows.
   */
  int[] moveToTop(int[] rows);

  /**
   * Moves the given rows up by one.
   *
   * @param rows the rows to move.
   * @return the new indices of the moved rows.
   */
  int[] moveUp(int[] rows);

  /**
   * Moves the given rows down by one.
   *
   * @param rows the rows to move.
   * @return the new indices of the moved rows.
   */
  int[] moveDown(int[] rows);

  /**
   * Moves the given rows to the bottom.
   *
   * @param rows the rows to move.
   * @return the new indices of the moved rows.
   */
  int[] moveToBottom(int[] rows);

  /**
   * Returns the value object of a row.
   *
   * @param row the row.
   * @return the object the row shows.
   */
  Object getRowValue(int row);
}
