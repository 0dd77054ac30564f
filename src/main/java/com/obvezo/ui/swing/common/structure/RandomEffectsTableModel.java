package com.obvezo.ui.swing.common.structure;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.StructureDefinition;

import java.util.List;

/**
 * The rows of a random effects table: one structure a row, edited only through the row editor
 * dialog of a RandomEffectsControlPanel. The attributes are the subject effect (column 0), the
 * effects (column 1) and a Boolean flag telling a default row (column 2).
 */
@Copyright
public class RandomEffectsTableModel extends DefaultStructureTableModel
{
  /**
   * Creates the model.
   *
   * @param structures the rows; the list is used as the model's backing list.
   * @param structureDefinition the definition of a row.
   */
  public RandomEffectsTableModel(List structures, StructureDefinition structureDefinition)
  {
    super(structures, false, structureDefinition);
  }

  /**
   * Cells are never edited in place.
   */
  @Override
  public boolean isCellEditable(int row, int column)
  {
    return false;
  }
}
