/*
 * Combo-box model over the effect list that holds one selected item and, after each refresh, puts
 * a blank effect at index 0 to stand for no selection. isEmptySelectionValue recognizes that blank
 * entry, a Structure whose Fields list holds exactly one empty string, and isValidValue accepts it
 * alongside whatever the superclass accepts.
 */
package com.obvezo.ui.swing.common.effect;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.ui.common.control.ControlManager;

import java.util.List;

import javax.swing.ComboBoxModel;

@Copyright
@SuppressWarnings("unchecked")
public class EffectListComboBoxModel extends DefaultEffectListModel implements ComboBoxModel {
    private Object selectedObject;


    public EffectListComboBoxModel(ControlManager controlManager, List<String> includes, List<String> excludes) {
        super(controlManager, includes, excludes);
    }

    /**
     * Stores the object as given, without checking that it is in the list.
     */
    public void setSelectedItem(Object o) {
        this.selectedObject = o;
    }

    public Object getSelectedItem() {
        return selectedObject;
    }

    @Override
    public void refreshContents() {
        super.refreshContents();
        // add an empty selection object to the beginning of the list
        insertEffectAt(EffectHelper.createEffectStructureFromFieldName("", ""), 0);
    }

    @Override
    public boolean isEmptySelectionValue(Object obj) {
        boolean isEmpty = false;
        if (obj instanceof Structure) {
            Structure structure = (Structure) obj;

            List fields = (List) structure.getAttributeValue("Fields");
            if (fields.size() == 1 && ((String) fields.get(0)).equals("")) {
                isEmpty = true;
            }
        } else {
            // Anything that isn't a Structure, null included, counts as the empty selection.
            isEmpty = true;
        }
        return isEmpty;
    }

    @Override
    public boolean isValidValue(Object obj) {
        return isEmptySelectionValue(obj) || super.isValidValue(obj);
    }
}
