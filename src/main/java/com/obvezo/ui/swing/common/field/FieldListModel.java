package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;
import com.obvezo.ui.common.field.FieldDisplay;

import javax.swing.ListModel;

/**
 * A list model whose elements are field names. The fields themselves come from the data model
 * of the model's DataModelProvider; filters, sort order and display styles decide which names
 * are listed and how they are shown.
 */
@Copyright
public interface FieldListModel extends ListModel {

	/**
	 * @param index the row
	 * @return the field name at the row
	 */
	public String getElementAt(int index);

	/**
	 * @return the provider of the data model the names refer to, or null
	 */
	public DataModelProvider getDataModelProvider();

	/**
	 * @param provider the provider of the data model the names refer to
	 */
	public void setDataModelProvider(DataModelProvider provider);

	/**
	 * @param fieldName a field name
	 * @return the field of that name in the data model, or null if there is none
	 */
	public Field getField(String fieldName);

	/**
	 * @param fieldName a field name
	 * @return true if the name is listed
	 */
	public boolean contains(String fieldName);

	/**
	 * @return how field names are shown (name, label or both)
	 */
	public FieldDisplay.NameStyle getNameStyle();

	/**
	 * @param nameStyle how field names are shown
	 */
	public void setNameStyle(FieldDisplay.NameStyle nameStyle);

	/**
	 * @return which icon is shown for a field
	 */
	public FieldDisplay.IconStyle getIconStyle();

	/**
	 * @param iconStyle which icon is shown for a field
	 */
	public void setIconStyle(FieldDisplay.IconStyle iconStyle);

	/**
	 * @return the order the fields are listed in
	 */
	public FieldSortMode getFieldSortMode();

	/**
	 * @param mode the order the fields are listed in
	 */
	public void setFieldSortMode(FieldSortMode mode);

	/**
	 * @return the direction of the sort order
	 */
	public FieldSortDirection getFieldSortDirection();

	/**
	 * @param direction the direction of the sort order
	 */
	public void setFieldSortDirection(FieldSortDirection direction);

	/**
	 * @return the filter a field must pass to be listed
	 */
	public FieldFilter getFieldFilter();

	/**
	 * @param filter the filter a field must pass to be listed
	 */
	public void setFieldFilter(FieldFilter filter);

	/**
	 * @return the filter on field roles a field must pass to be listed
	 */
	public FieldFilter getRoleFieldFilter();

	/**
	 * @param filter the filter on field roles a field must pass to be listed
	 */
	public void setRoleFieldFilter(FieldFilter filter);

	/**
	 * @param value a list element
	 * @return true if the element is the "no field" entry rather than a field name
	 */
	public boolean isEmptySelectionValue(Object value);

	/**
	 * @param value a candidate value
	 * @return true if the value may be chosen from this model
	 */
	public boolean isValidValue(Object value);
}
