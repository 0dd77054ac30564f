package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.common.control.ControlManager;

import java.util.List;

import javax.swing.ComboBoxModel;

/**
 * The model of a field drop-down: an empty "no field" entry followed by the data model's fields
 * (or the fields of the include controls), less the fields the exclude controls use.
 */
@Copyright
@SuppressWarnings("serial")
public class DefaultFieldComboBoxModel extends AbstractFieldListModel implements ComboBoxModel {

	private Object selectedItem;

	/**
	 * Creates the model over the control manager's data model.
	 *
	 * @param controlManager the control manager holding the include and exclude controls
	 * @param includes ids of controls whose fields are offered instead of the data model's (may be null)
	 * @param excludes ids of controls whose fields are not offered (may be null)
	 */
	public DefaultFieldComboBoxModel(ControlManager controlManager, List<String> includes, List<String> excludes) {
		super(controlManager, includes, excludes);
		if (controlManager != null) {
			setDataModelProvider(controlManager.getDataModelProvider());
		}
	}

	/**
	 * Lists the empty entry first, then the fields.
	 *
	 * @param addToTheseNames receives the names
	 */
	protected void generateFieldNames(List<String> addToTheseNames) {
		addToTheseNames.add("");
		super.generateFieldNames(addToTheseNames);
	}

	/**
	 * @param value a list element
	 * @return true for the empty entry and for no value
	 */
	public boolean isEmptySelectionValue(Object value) {
		return value == null || "".equals(value);
	}

	/**
	 * @return the chosen field name, null when no field is chosen
	 */
	public Object getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Chooses a field; the empty entry chooses none.
	 *
	 * @param item a field name
	 */
	public void setSelectedItem(Object item) {
		Object value = isEmptySelectionValue(item) ? null : item;
		if (value == null ? selectedItem != null : !value.equals(selectedItem)) {
			selectedItem = value;
			fireContentsChanged(this, -1, -1);
		}
	}
}
