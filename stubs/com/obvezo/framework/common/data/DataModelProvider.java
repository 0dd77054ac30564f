// Stand-in for the host framework: supplies the current data model and its change events.
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

/**
 * Supplies the current data model and tells listeners when it changes.
 */
@Copyright
public interface DataModelProvider {

	/**
	 * Returns the current data model, or null.
	 */
	DataModel getDataModel();

	/**
	 * Adds a listener for data model changes.
	 */
	void addDataModelListener(DataModelListener listener);

	/**
	 * Removes a listener for data model changes.
	 */
	void removeDataModelListener(DataModelListener listener);
}
