package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;

import java.util.List;

/**
 * A field list model whose names can be added, inserted, removed and replaced, up to an
 * optional maximum number of fields.
 */
@Copyright
public interface MutableFieldListModel extends FieldListModel {

	/**
	 * @return the most names the model holds, -1 for no limit
	 */
	public int getMaxFields();

	/**
	 * @param maxFields the most names the model holds, -1 for no limit
	 */
	public void setMaxFields(int maxFields);

	/**
	 * Replaces the name at a row.
	 *
	 * @param index the row
	 * @param fieldName the new name
	 * @return true if the name was replaced
	 */
	public boolean setElementAt(int index, String fieldName);

	/**
	 * @param index the row to remove
	 * @return the name removed
	 */
	public String removeElementAt(int index);

	/**
	 * @param fieldName the name to remove (its first occurrence)
	 * @return true if it was listed
	 */
	public boolean removeElement(String fieldName);

	/**
	 * Removes several names with one batch of list events.
	 *
	 * @param fieldNames the names to remove
	 */
	public void removeElements(List<String> fieldNames);

	/**
	 * Empties the model.
	 */
	public void reset();

	/**
	 * @param fieldName the name to insert
	 * @param index the row to insert at
	 * @return true if the name was inserted
	 */
	public boolean insertElementAt(String fieldName, int index);

	/**
	 * @param fieldName the name to append
	 * @return true if the name was appended
	 */
	public boolean addElement(String fieldName);

	/**
	 * Appends several names with one batch of list events.
	 *
	 * @param fieldNames the names to append
	 */
	public void addElements(List<String> fieldNames);

	/**
	 * Removes a name without firing a list event.
	 *
	 * @param fieldName the name to remove
	 * @return true if it was listed
	 */
	public boolean internalRemoveElement(String fieldName);

	/**
	 * @param fieldName a name
	 * @return every row holding the name
	 */
	public Integer[] findElementIndexesByName(String fieldName);

	/**
	 * @param fieldName a name
	 * @return the first row holding the name, -1 if none
	 */
	public int findElementIndex(String fieldName);

	/**
	 * Removes every name.
	 */
	public void removeAll();

	/**
	 * Rebuilds the names from the data model.
	 */
	public void refreshContents();

	/**
	 * @param fieldNames receives the names the model generates from the data model
	 */
	public void generateFieldNames(List<String> fieldNames);

	/**
	 * @return the listed names
	 */
	public List<String> getFieldNames();

	/**
	 * @param fieldNames the names to list
	 */
	public void setFieldNames(List<String> fieldNames);
}
