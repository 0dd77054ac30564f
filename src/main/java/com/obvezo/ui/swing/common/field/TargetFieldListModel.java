package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.framework.common.data.MeasurementType;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of a target field list. It holds the names the user has chosen, not the whole data
 * model, and refuses fields of suppressed measurement types.
 */
@Copyright
public class TargetFieldListModel extends AbstractMutableFieldListModel {

	/**
	 * The filter built in setFieldFilter reads this field on every include call, so a new list
	 * takes effect without building the filter again.
	 */
	private List<MeasurementType> suppressedMeasurementTypes = new ArrayList<MeasurementType>();

	/**
	 * Creates an empty model with no limit on the number of fields.
	 */
	public TargetFieldListModel() {
		// Wraps the initial accept-all filter so the suppressed types apply from the start.
		setFieldFilter(getFieldFilter());
	}

	/**
	 * Fields of these measurement types are refused by the model's filter.
	 *
	 * @param measurementTypes the suppressed measurement types, null for none
	 */
	public void setSuppressedMeasurementTypes(List<MeasurementType> measurementTypes) {
		// The given list is kept as it is, so later changes to it change what the filter refuses;
		// null becomes an empty list, so no type is refused.
		suppressedMeasurementTypes = measurementTypes == null ? new ArrayList<MeasurementType>() : measurementTypes;
		// The contents are refreshed now so that fields of newly suppressed types leave the list
		// at once.
		refreshCurrentContents();
	}

	/**
	 * Sets the filter; a field must also not be of a suppressed measurement type.
	 *
	 * @param filter the filter a field must pass
	 */
	@Override
	public void setFieldFilter(final FieldFilter filter) {
		// A null filter is ignored, so the previous wrapped filter stays in force.
		if (filter != null) {
			super.setFieldFilter(new FieldFilter() {
				public boolean include(Field field) {
					return filter.include(field)
							&& (field == null || !suppressedMeasurementTypes.contains(field.getFieldMeasurement()));
				}
			});
		}
	}

	/**
	 * A target generates no names of its own: it keeps the chosen names that still pass the
	 * filter, or all of them while there is no data model to check them against.
	 *
	 * @param fieldNames receives the names
	 */
	@Override
	public void generateFieldNames(List<String> fieldNames) {
		// A copy is iterated, so the loop does not depend on the chosen names staying unchanged
		// while fieldNames is filled.
		for (String name : new ArrayList<String>(getFieldNames())) {
			Field field = getField(name);
			// A name without a field is kept only while there is no provider or data model; once a
			// data model exists, such a name is dropped.
			if (field == null ? getDataModelProvider() == null || getDataModelProvider().getDataModel() == null
					: getFieldFilter().include(field)) {
				fieldNames.add(name);
			}
		}
	}
}
