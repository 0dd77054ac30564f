// Stand-in for the host framework: a data model over a list of fields, with change events.
package com.obvezo.core.data;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelEvent;
import com.obvezo.framework.common.data.DataModelListener;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A data model over a list of fields that is also its own provider: adding or removing a field
 * tells the listeners.
 */
@Copyright
public class DefaultDataModel implements DataModel, DataModelProvider {

	private final List<Field> fields;

	private final List<DataModelListener> listeners = new ArrayList<DataModelListener>();

	/**
	 * Creates a model of the fields, in their order.
	 */
	public DefaultDataModel(List<Field> fields) {
		this.fields = new ArrayList<Field>(fields);
	}

	/**
	 * Returns the field with the name, or null.
	 */
	public Field getField(String name) {
		for (Field field : fields) {
			if (field.getFieldName().equals(name)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Returns true when a field has the name.
	 */
	public boolean containsField(String name) {
		return getField(name) != null;
	}

	/**
	 * Iterates the fields. The only order there is, natural ascending, is the order of the
	 * fields in the model, so the labels play no part.
	 */
	public Iterator<Field> fieldIterator(FieldSortMode sortMode, FieldSortDirection direction, boolean useLabels) {
		return new ArrayList<Field>(fields).iterator();
	}

	/**
	 * Adds a field at the end and tells the listeners.
	 */
	public void addField(Field field) {
		fields.add(field);
		fireDataModelChanged();
	}

	/**
	 * Removes the field with the name and tells the listeners; nothing happens when there is none.
	 */
	public void removeField(String name) {
		Field field = getField(name);
		if (field != null) {
			fields.remove(field);
			fireDataModelChanged();
		}
	}

	/**
	 * Returns this model.
	 */
	public DataModel getDataModel() {
		return this;
	}

	/**
	 * Adds a listener for changes.
	 */
	public void addDataModelListener(DataModelListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes a listener for changes.
	 */
	public void removeDataModelListener(DataModelListener listener) {
		listeners.remove(listener);
	}

	private void fireDataModelChanged() {
		DataModelEvent event = new DataModelEvent(this);
		for (DataModelListener listener : new ArrayList<DataModelListener>(listeners)) {
			listener.dataModelChanged(event);
		}
	}
}
