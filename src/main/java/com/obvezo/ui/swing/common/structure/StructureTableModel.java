package com.obvezo.ui.swing.common.structure;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.swing.common.table.RowEditable;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * A table model with one row per structure and one column per attribute of the structure
 * definition.
 */
@Copyright
public interface StructureTableModel extends TableModel, RowEditable
{
  /**
   * Returns the definition of the structures shown.
   *
   * @return the structure definition.
   */
  StructureDefinition getStructureDefinition();

  /**
   * Builds the column labels from the resources of the attributes.
   *
   * @param structureDefinition the definition whose attributes are the columns.
   * @param resourceProvider the resources holding the labels.
   * @param context the prefix of the column resource keys.
   * @return the column labels.
   */
  String[] initialiseColumns(StructureDefinition structureDefinition, SwingResourceProvider resourceProvider, String context);

  /**
   * Sets the attribute that holds the key of each row; its column is not editable.
   *
   * @param attributeName the name of the key attribute.
   */
  void setKeyAttribute(String attributeName);

  /**
   * Replaces the rows by the given structures.
   *
   * @param structures the structures to show.
   */
  void setStructureList(List<Structure> structures);

  /**
   * Returns the structure of a row.
   *
   * @param row the row.
   * @return the structure shown in the row.
   */
  Structure getStructureAt(int row);
}
