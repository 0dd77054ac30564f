/*
 * Moves field names into and out of one FieldList for ItemMover-based transfers. getTransferData
 * reads the selected names in list order and, when asked, removes them. canTransfer decides
 * whether given names may be dropped here, and transferData adds the names the list's model knows
 * as fields, then selects all imported names. A source list checks names against its data model,
 * so it refuses names of fields absent there.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.swing.ItemMover;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.SourceFieldList;
import com.obvezo.ui.swing.common.field.TargetFieldList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * FieldItemMover is a default implementation of ItemMover that transfers fields to and from
 * FieldLists.
 *
 */
@Copyright
public class FieldItemMover implements ItemMover {
    private FieldList fieldList;

    /**
     * Constructor with field list to move items to or from.
     * @param fieldList field list.
     */
    public FieldItemMover(FieldList fieldList){
        this.fieldList = fieldList;
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public boolean hasSelection() {
        return fieldList.getSelectedIndex() > -1;
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public List<Object> getTransferData(String key, boolean removeData) {
        List<Object> strings = new ArrayList<Object>();
        int[] indices = fieldList.getSelectedIndices();

        // Sorting keeps names in list order and lets the removal loop run from the highest index
        // down, so each removal leaves lower indices valid; with indices 3 and 1, index 3 goes
        // first, then 1.
        Arrays.sort(indices);

        for (int index : indices) {
            strings.add(fieldList.getModel().getElementAt(index).toString());
        }

        // Removal happens only when requested and the list is a target list or not in copy mode,
        // so a copying source list keeps its fields.
        if (removeData && (fieldList instanceof TargetFieldList || !fieldList.isCopyFields())) {
            for (int i = indices.length - 1; i >= 0; i-- ) {
                fieldList.getFieldListModel().removeElementAt(indices[i]);
            }
        }
        return strings;
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public boolean canTransfer(List<Object> items) {
        // Null or empty input is always refused; a source list also refuses when any name is
        // missing from its data model.
        if (fieldList instanceof SourceFieldList && items != null) {
            DataModel dataModel = fieldList.getFieldListModel().getDataModelProvider().getDataModel();
            // Can't transfer a field that doesn't exist to the source list.
            for (Object name : items) {
                if (!dataModel.containsField(name.toString())) {
                    return false;
                }
            }
        }
        return items != null && items.size() > 0;
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public void transferData(List<Object> importedData) {
        // A null import gives an empty array, which makes the guard below skip the whole transfer.
        String fieldNames[] = importedData == null ? new String[0] : new String[importedData.size()];

        if (importedData != null) {
            int i = 0;
            for (Object name : importedData) {
                fieldNames[i++] = name.toString();
            }
        }

        if (fieldNames.length > 0 && this.canTransfer(importedData)) {
            List<String> fields = new Vector<String>();
            for (String field : fieldNames) {
                // Names the model can't resolve to a field are left out of the add, yet all
                // imported names are still passed to setSelection.
                if (fieldList.getFieldListModel().getField(field) != null) {
                    fields.add(field);
                }
            }
            if (!fields.isEmpty()) {
                fieldList.getFieldListModel().addElements(fields);
            }

            fieldList.setSelection(fieldNames);
            fieldList.requestFocusInWindow();
        }
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public JComponent getComponent() {
        return fieldList;
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public boolean isCopy() {
        return fieldList.isCopyFields();
    }
}
