package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.Field;
import com.obvezo.ui.common.control.ControlManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;

/**
 * The model of a field drop-down: an empty "no field" entry followed by the fields of the data
 * model that pass the model's filters and are of the measurement levels and storage types asked
 * for.
 */
@Copyright
@SuppressWarnings("serial")
public class DefaultFieldComboBoxModel extends AbstractFieldListModel implements ComboBoxModel {

	private final List<String> measurementTypeFilters;
	private final List<String> dataTypeFilters;
	private Object selectedItem;

	/**
	 * Creates the model over the control manager's data model.
	 *
	 * @param controlManager the control manager whose data model provides the fields
	 * @param measurementTypeFilters names of the measurement levels offered, null or empty for all
	 * @param dataTypeFilters names of the storage types offered, null or empty for all
	 */
	public DefaultFieldComboBoxModel(ControlManager controlManager, List<String> measurementTypeFilters, List<String> dataTypeFilters) {
		super(controlManager, null, null);
		// Null filters become empty lists, and an empty list means every level or type is
		// accepted.
		this.measurementTypeFilters = measurementTypeFilters != null ? measurementTypeFilters : new ArrayList<String>();
		this.dataTypeFilters = dataTypeFilters != null ? dataTypeFilters : new ArrayList<String>();
		if (controlManager != null) {
			setDataModelProvider(controlManager.getDataModelProvider());
		}
	}

	/**
	 * Lists the empty entry first, then the fields of the levels and types asked for.
	 *
	 * @param addToTheseNames receives the names
	 */
	protected void generateFieldNames(List<String> addToTheseNames) {
		// The empty entry always comes first, even when the data model has no fields.
		addToTheseNames.add("");
		List<String> names = new ArrayList<String>();
		super.generateFieldNames(names);
		for (String name : names) {
			Field field = getField(name);
			// && binds tighter than ||, so a name with no field in the data model is always kept.
			// A known field must pass both the level and the storage check. Each check compares
			// String.valueOf of the value against the filter names.
			if (field == null
					|| (measurementTypeFilters.isEmpty() || measurementTypeFilters.contains(String.valueOf(field.getFieldMeasurement())))
					&& (dataTypeFilters.isEmpty() || dataTypeFilters.contains(String.valueOf(field.getFieldStorage())))) {
				addToTheseNames.add(name);
			}
		}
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
		// Both "" and null are stored as null, so getSelectedItem never returns the empty entry.
		Object value = isEmptySelectionValue(item) ? null : item;
		if (value == null ? selectedItem != null : !value.equals(selectedItem)) {
			selectedItem = value;
			// The event fires only on a real change. The index range -1, -1 is the combo box
			// convention for a change of selection.
			fireContentsChanged(this, -1, -1);
		}
	}
}
