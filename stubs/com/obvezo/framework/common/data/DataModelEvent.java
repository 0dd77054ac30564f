// Stand-in for the host framework: tells listeners that a data model changed.
package com.obvezo.framework.common.data;

import com.obvezo.copyright.Copyright;

import java.util.EventObject;

/**
 * Tells listeners that the data model of a provider changed.
 */
@Copyright
public class DataModelEvent extends EventObject {

	/**
	 * Creates an event from the provider whose model changed.
	 */
	public DataModelEvent(Object source) {
		super(source);
	}
}
