// Stand-in for the host framework: a data field with name, label, types and valid values.
package com.obvezo.core.data;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.data.ValidValueDescriptor;

import java.util.List;

/**
 * A data field with name, label, measurement, storage and, optionally, valid values.
 */
@Copyright
public class DefaultField implements Field {

	private final String name;

	private final String label;

	private final MeasurementType measure;

	private final StorageType storage;

	private ValidValueDescriptor validValues;

	/**
	 * Creates a field; the label may be null.
	 *
	 * @param role the field's role, which nothing here reads, so it is not kept
	 */
	public DefaultField(String name, String label, MeasurementType measure, StorageType storage, RoleType role) {
		this.name = name;
		this.label = label;
		this.measure = measure;
		this.storage = storage;
	}

	/**
	 * Sets the valid values of the field; null means none.
	 */
	public void setValues(final List<Object> values) {
		validValues = values == null ? null : new ValidValueDescriptor() {
			public List<Object> getValues() {
				return values;
			}
		};
	}

	/**
	 * Returns the field name.
	 */
	public String getFieldName() {
		return name;
	}

	/**
	 * Returns the label, or null.
	 */
	public String getFieldLabel() {
		return label;
	}

	/**
	 * Returns the measurement level.
	 */
	public MeasurementType getFieldMeasurement() {
		return measure;
	}

	/**
	 * Returns the storage type.
	 */
	public StorageType getFieldStorage() {
		return storage;
	}

	/**
	 * True for a continuous field.
	 */
	public boolean isMeasureContinuous() {
		return measure == MeasurementType.continuous;
	}

	/**
	 * True for a discrete field.
	 */
	public boolean isMeasureDiscrete() {
		return measure == MeasurementType.discrete;
	}

	/**
	 * True for a flag field.
	 */
	public boolean isMeasureFlag() {
		return measure == MeasurementType.flag;
	}

	/**
	 * True for an ordinal field.
	 */
	public boolean isMeasureOrderedSet() {
		return measure == MeasurementType.ordinal;
	}

	/**
	 * True for a nominal field.
	 */
	public boolean isMeasureUnorderedSet() {
		return measure == MeasurementType.nominal;
	}

	/**
	 * True when valid values were set.
	 */
	public boolean hasValidValueDescriptor() {
		return validValues != null;
	}

	/**
	 * Returns the valid values, or null.
	 */
	public ValidValueDescriptor getValidValueDescriptor() {
		return validValues;
	}

	/**
	 * Returns the text of a value; values carry no labels of their own.
	 */
	public String getValueLabel(Object value) {
		return String.valueOf(value);
	}
}
