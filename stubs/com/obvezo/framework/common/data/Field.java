// Stand-in for the host framework: one field (variable) of a data model.
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

/**
 * One field (variable) of a data model.
 */
@Copyright
public interface Field {

	/**
	 * Returns the field name.
	 */
	String getFieldName();

	/**
	 * Returns the field label, possibly null or empty.
	 */
	String getFieldLabel();

	/**
	 * Returns the measurement level.
	 */
	MeasurementType getFieldMeasurement();

	/**
	 * Returns the storage type.
	 */
	StorageType getFieldStorage();

	/**
	 * True for a continuous field.
	 */
	boolean isMeasureContinuous();

	/**
	 * True for a discrete field.
	 */
	boolean isMeasureDiscrete();

	/**
	 * True for a flag field.
	 */
	boolean isMeasureFlag();

	/**
	 * True for an ordinal (ordered set) field.
	 */
	boolean isMeasureOrderedSet();

	/**
	 * True for a nominal (unordered set) field.
	 */
	boolean isMeasureUnorderedSet();

	/**
	 * True when the field has a list of valid values.
	 */
	boolean hasValidValueDescriptor();

	/**
	 * Returns the valid values of the field, or null.
	 */
	ValidValueDescriptor getValidValueDescriptor();

	/**
	 * Returns the display label of a value of the field.
	 */
	String getValueLabel(Object value);
}
