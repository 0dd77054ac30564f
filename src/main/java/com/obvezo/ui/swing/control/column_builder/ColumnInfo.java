package com.obvezo.ui.swing.control.column_builder;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.MeasurementType;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the columns of a column builder: for each column the property its fields are the
 * value of, the resource key of its heading, the measurement levels it accepts, the controls
 * whose fields it includes and the most fields it takes.
 */
@Copyright
public class ColumnInfo {

	/**
	 * Parallel lists, one entry per column at the same index; only addColumn appends, to all five
	 * at once.
	 */
	private final List<String> propertyNames = new ArrayList<String>();
	private final List<String> resourceKeys = new ArrayList<String>();
	private final List<List<MeasurementType>> measures = new ArrayList<List<MeasurementType>>();
	private final List<List<String>> includes = new ArrayList<List<String>>();
	private final List<Integer> maxFields = new ArrayList<Integer>();

	/**
	 * Adds a column to the right of the others.
	 *
	 * @param propertyName the property whose value is the column's list of field names
	 * @param resourceKey the resource key of the column's heading (null: the property name)
	 * @param acceptedMeasures the measurement levels of the fields the column accepts, null or empty for all
	 * @param includeIds ids of controls whose fields the column always holds (may be null)
	 * @param max the most fields the column takes, -1 for no limit
	 */
	public void addColumn(String propertyName, String resourceKey, List<MeasurementType> acceptedMeasures, List<String> includeIds, int max) {
		propertyNames.add(propertyName);
		// A null key falls back to the property name, so every heading has a key to look up.
		resourceKeys.add(resourceKey != null ? resourceKey : propertyName);
		// A null list is stored as an empty one, meaning all levels; a given list is stored
		// itself, so later changes to it show here.
		measures.add(acceptedMeasures != null ? acceptedMeasures : new ArrayList<MeasurementType>());
		// Stays null when no ids are given; readers check for null.
		includes.add(includeIds);
		// -1 means no limit; canDrop tests for exactly -1.
		maxFields.add(max);
	}

	/**
	 * @return the number of columns
	 */
	public int getColumnCount() {
		return propertyNames.size();
	}

	/**
	 * @param column a column
	 * @return the property the column edits
	 */
	public String getPropertyName(int column) {
		return propertyNames.get(column);
	}

	/**
	 * @param column a column
	 * @return the resource key of the column's heading
	 */
	public String getResourceKey(int column) {
		return resourceKeys.get(column);
	}

	/**
	 * @param column a column
	 * @return the measurement levels the column accepts, empty for all
	 */
	public List<MeasurementType> getMeasures(int column) {
		return measures.get(column);
	}

	/**
	 * @param column a column
	 * @return ids of the controls whose fields the column includes, or null
	 */
	public List<String> getIncludes(int column) {
		return includes.get(column);
	}

	/**
	 * @param column a column
	 * @return the most fields the column takes, -1 for no limit
	 */
	public int getMaxFields(int column) {
		return maxFields.get(column);
	}
}
