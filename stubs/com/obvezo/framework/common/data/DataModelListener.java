// Stand-in for the host framework: listens for data model changes.
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

import java.util.EventListener;

/**
 * Listens for data model changes.
 */
@Copyright
public interface DataModelListener extends EventListener {

	/**
	 * Called after the data model changed.
	 */
	void dataModelChanged(DataModelEvent event);
}
