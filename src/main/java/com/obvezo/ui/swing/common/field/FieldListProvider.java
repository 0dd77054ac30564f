package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.FieldFilter;

/**
 * An element that shows its fields in a FieldList, with the data model and the filters the
 * list works with.
 */
@Copyright
public interface FieldListProvider {

	/**
	 * @return the list that shows the fields
	 */
	public FieldList getFieldList();

	/**
	 * @param provider the provider of the data model the fields come from
	 */
	public void setDataModelProvider(DataModelProvider provider);

	/**
	 * @return the provider of the data model the fields come from
	 */
	public DataModelProvider getDataModelProvider();

	/**
	 * @param filter the filter a field must pass to be listed
	 */
	public void setFieldFilter(FieldFilter filter);

	/**
	 * @return the filter a field must pass to be listed
	 */
	public FieldFilter getFieldFilter();

	/**
	 * @param filter the filter on field roles a field must pass to be listed
	 */
	public void setRoleFieldFilter(FieldFilter filter);

	/**
	 * @return the filter on field roles a field must pass to be listed
	 */
	public FieldFilter getRoleFieldFilter();
}
