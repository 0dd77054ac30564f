package com.obvezo.ui.swing.common.structure;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.ui.swing.SwingResourceProvider;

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
   * Creates the model with its column labels.
   *
   * @param structures the rows; the list is used as the model's backing list.
   * @param structureDefinition the definition of a row.
   * @param resourceProvider the resources holding the column labels.
   * @param context the prefix of the column resource keys (context.attributeName), or "".
   */
  public RandomEffectsTableModel(List structures, StructureDefinition structureDefinition,
                                 SwingResourceProvider resourceProvider, String context)
  {
    super(structures, false, structureDefinition);
    // The column labels come from the resources under the keys context.attributeName, one for each
    // attribute of the definition.
    initialiseColumns(structureDefinition, resourceProvider, context);
  }

  /**
   * Cells are never edited in place.
   */
  @Override
  public boolean isCellEditable(int row, int column)
  {
    // Rows are changed only through the row editor dialog, so no cell, not even the Boolean
    // default flag in column 2, opens an in-place editor.
    return false;
  }
}
