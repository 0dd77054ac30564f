/*
 * Swing list model of field names, taken from include controls when any include ids are given,
 * otherwise from the data model's fields in the configured sort order, dropping names the filters
 * reject or an enabled exclude control supplies. refreshContents rebuilds the names and
 * setFieldNames swaps them in and fires list events; it runs when the provider is replaced, the
 * data model changes, a watched control's value changes, or the sort or a filter changes. Name and
 * icon style changes only fire a contents-changed event. Control listeners are attached once,
 * later, on the Swing event thread.
 */
package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelEvent;
import com.obvezo.framework.common.data.DataModelListener;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.field.FieldDisplay;
import com.obvezo.ui.common.field.FieldFilterFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

@Copyright
@SuppressWarnings("serial")
public abstract class AbstractFieldListModel extends AbstractListModel implements FieldListModel, DataModelListener, ControlListener {
    /**
     * Replaced as a whole by setFieldNames and never edited in place in this class; getFieldNames
     * hands out this live list.
     */
    private List<String> fieldNames = new LinkedList<String>();
    private DataModelProvider dataModelProvider;

    private FieldDisplay.NameStyle nameStyle = FieldDisplay.NameStyle.name;
    private FieldDisplay.IconStyle iconStyle = FieldDisplay.IconStyle.measure;
    private FieldSortMode sortOrder = FieldSortMode.natural;
    private FieldSortDirection sortDirection = FieldSortDirection.ascending;
    private FieldFilter fieldFilter = FieldFilterFactory.createAllFieldFilter();
    /**
     * Consulted only when names come from include controls; the data-model path applies
     * fieldFilter alone.
     */
    private FieldFilter roleFieldFilter = FieldFilterFactory.createAllFieldFilter();
    private ControlManager controlManager;
    private List<String> includes;
    private List<String> excludes;

    protected AbstractFieldListModel(ControlManager controlManager, List<String> includes, List<String> excludes) {
        this.includes = includes;
        this.excludes = excludes;
        this.controlManager = controlManager;

        // Controls are looked up later on the Swing event thread rather than at construction, and
        // contents are refreshed only if at least one include or exclude id resolved to a
        // FieldProvider.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The non-short-circuit | makes both methods run; with || the exclude listeners
                // would never be added once an include control was found.
                if (addIncludeControlListeners() | addExcludeControlListeners()) {
                    refreshContents();
                }
            }
        });
    }

    protected List<String> getFieldNames() {
        return fieldNames;
    }

    protected void notifyStyleChanged() {
        // Skipped for an empty list, which would otherwise give an end index of -1.
        if (getSize() > 0) {
            fireContentsChanged(this, 0, getSize() - 1);
        }
    }

    /**
     * Fires events against the old size, read before the swap, and the new size: e.g. 3 names
     * replaced by 5 gives a removal of 0..2 then an addition of 0..4, while equal sizes give one
     * contents-changed event with both indexes -1.
     */
    protected void setFieldNames(List<String> fieldNames) {
        int oldSize = this.fieldNames.size();
        this.fieldNames = fieldNames;
        int newSize = fieldNames.size();

        if (oldSize == 0) {
            if (newSize > 0) {
                fireIntervalAdded(this, 0, newSize - 1);
            }
        } else if (newSize == 0) {
            if (oldSize > 0) {
                fireIntervalRemoved(this, 0, oldSize - 1);
            }
        } else if (newSize == oldSize) {
            fireContentsChanged(this, -1, -1);
        } else {
            fireIntervalRemoved(this, 0, oldSize - 1);
            fireIntervalAdded(this, 0, newSize - 1);
        }
    }

    protected void refreshContents() {
        // Names are built into a fresh list so the current one stays intact until setFieldNames
        // swaps it.
        List<String> allFieldNames = new LinkedList<String>();
        generateFieldNames(allFieldNames);
        setFieldNames(allFieldNames);
    }

    /**
     * Regenerates the list of field names from the current datamodel included and excluded controls and the sort order
     *
     * @param addToTheseNames add the generated field names to this list
     */
    protected void generateFieldNames(List<String> addToTheseNames) {
        // Include controls take precedence: when includes is non-empty the data model's own fields
        // are never listed, even if the controls supply nothing.
        if (includes != null && includes.size() > 0) {
            generateNamesFromIncludes(addToTheseNames);
        } else if (dataModelProvider != null && dataModelProvider.getDataModel() != null) {
            Iterator iterator = dataModelProvider.getDataModel().fieldIterator(sortOrder, sortDirection, nameStyle != FieldDisplay.NameStyle.name);

            while (iterator.hasNext()) {
                Field field = (Field) iterator.next();
                if (fieldFilter.include(field) && !isFieldExcluded(field.getFieldName())) {
                    addToTheseNames.add(field.getFieldName());
                }
            }
        }
    }

    public int getSize() {
        return fieldNames.size();
    }

    public String getElementAt(int index) {
        return fieldNames.get(index);
    }

    public DataModelProvider getDataModelProvider() {
        return dataModelProvider;
    }

    public void setDataModelProvider(DataModelProvider dataModelProvider) {
        // Compared by identity, so passing the current provider again does nothing. The listener
        // moves from the old provider to the new one before the refresh; with a null provider only
        // include-control names can be listed, checked against exclude controls alone.
        if (dataModelProvider != this.dataModelProvider) {
            if (this.dataModelProvider != null) {
                this.dataModelProvider.removeDataModelListener(this);
            }
            this.dataModelProvider = dataModelProvider;
            if (this.dataModelProvider != null) {
                this.dataModelProvider.addDataModelListener(this);
            }
            refreshContents();
        }
    }

    public boolean contains(String fieldName) {
        return fieldNames.contains(fieldName);
    }

    public Field getField(String fieldName) {
        // Returns null when there is no provider or it holds no data model.
        return dataModelProvider == null || dataModelProvider.getDataModel() == null
                ? null
                : dataModelProvider.getDataModel().getField(fieldName);
    }

    public FieldDisplay.NameStyle getNameStyle() {
        return nameStyle;
    }

    public void setNameStyle(FieldDisplay.NameStyle nameStyle) {
        if (this.nameStyle != nameStyle) {
            this.nameStyle = nameStyle;
            notifyStyleChanged();
        }
    }

    public FieldDisplay.IconStyle getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(FieldDisplay.IconStyle iconStyle) {
        if (this.iconStyle != iconStyle) {
            this.iconStyle = iconStyle;
            notifyStyleChanged();
        }
    }

    public FieldSortMode getFieldSortMode() {
        return sortOrder;
    }

    public void setFieldSortMode(FieldSortMode newOrder) {
        if (this.sortOrder != newOrder) {
            this.sortOrder = newOrder;
            refreshContents();
        }
    }

    public FieldSortDirection getFieldSortDirection() {
        return sortDirection;
    }

    public void setFieldSortDirection(FieldSortDirection newDirection) {
        if (this.sortDirection != newDirection) {
            this.sortDirection = newDirection;
            refreshContents();
        }
    }

    public FieldFilter getFieldFilter() {
        return fieldFilter;
    }

    public void setFieldFilter(FieldFilter fieldFilter) {
        // A null filter is ignored and the current one kept; the same instance again causes no
        // refresh.
        if (this.fieldFilter != fieldFilter && fieldFilter != null) {
            this.fieldFilter = fieldFilter;
            refreshContents();
        }
    }

    public FieldFilter getRoleFieldFilter() {
        return roleFieldFilter;
    }

    public void setRoleFieldFilter(FieldFilter fieldFilter) {
        if (this.roleFieldFilter != fieldFilter && fieldFilter != null) {
            this.roleFieldFilter = fieldFilter;
            refreshContents();
        }
    }

    /**
     * This is not to be mixed up with the "Selected" item. It identifies an empty
     * first item which doesn't represent an actual field at all.
     *
     * @param obj the object to check
     * @return true/false
     */
    public boolean isEmptySelectionValue(Object obj) {
        return false;
    }

    public boolean isValidValue(Object obj) {
        // && binds tighter than ||, so null is valid on its own while any other value must be a
        // String in the current list; other types are rejected.
        return obj == null || obj instanceof String && contains((String) obj);  // The first check is for an empty selection, second is for an actual field
        // Subclasses should call this implementation and add additional checks if necessary
    }

    public void dataModelChanged(DataModelEvent dataModelEvent) {
        refreshContents();
    }

    public void controlValueChanged(ControlEvent event) {
        refreshContents();
    }

    /**
     * Selection changes on watched controls don't affect the list.
     */
    public void controlSelectionChanged(ControlEvent event) {
    }

    /**
     * Registers this model on every include id that resolves to a FieldProvider; unknown ids and
     * other controls are skipped, as instanceof is false for null. Returns true when at least one
     * was registered.
     */
    protected boolean addIncludeControlListeners() {
        int controlsFound = 0;
        if (controlManager == null || includes == null || includes.size() == 0) {
            return false;
        }

        for (String id : includes) {
            Control control = controlManager.getControl(id);
            if (control instanceof FieldProvider) {
                control.addControlListener(this);
                controlsFound += 1;
            }
        }
        return controlsFound > 0;
    }

    protected boolean addExcludeControlListeners() {
        int controlsFound = 0;
        if (controlManager == null || excludes == null || excludes.size() == 0) {
            return false;
        }

        for (String id : excludes) {
            Control control = controlManager.getControl(id);
            if (control instanceof FieldProvider) {
                control.addControlListener(this);
                controlsFound += 1;
            }
        }
        return controlsFound > 0;
    }

    /**
     *
     * @param fieldName the field name to check
     * @return true/false
     */
    protected boolean isFieldExcluded(String fieldName) {
        // Each exclude id is looked up again on every call, and disabled exclude controls exclude
        // nothing.
        if (controlManager == null || excludes == null || excludes.size() == 0) {
            return false;
        }

        for (String id : excludes) {
            Control control = controlManager.getControl(id);

            // Skip any controls that are not FieldProviders or are not enabled
            if (!(control instanceof FieldProvider) || !control.isEnabled()) {
                continue;
            }

            // A MultiFieldProvider is asked for the names tied to this id; any other FieldProvider
            // gives its whole list.
            List fieldsFromControl = control instanceof MultiFieldProvider ? ((MultiFieldProvider) control).getFieldNames(id) : ((FieldProvider) control).getFieldNames();
            for (Object anExclude : fieldsFromControl) {
                String field = (String) anExclude;
                if (field.equals(fieldName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Generate a names list from all include controls.
     *
     * @param addToThis add the generated names to this list
	 */
	protected void generateNamesFromIncludes(List<String> addToThis) {
		// Unlike excludes, include controls are used whether or not they are enabled, and nothing
		// removes duplicates, so a field named by two include controls is listed twice.
		if (controlManager == null || includes == null || includes.size() == 0) {
			return;
		}

		DataModel model = getDataModelProvider() != null ? getDataModelProvider().getDataModel() : null;

		for (String id : includes) {
			Control control = controlManager.getControl(id);

			// Skip any controls that are not FieldProviders
			if (!(control instanceof FieldProvider)) {
				continue;
			}

			List fieldsFromControl = control instanceof MultiFieldProvider
					? ((MultiFieldProvider) control).getFieldNames(id)
					: ((FieldProvider) control).getFieldNames();

			for (Object anInclude : fieldsFromControl) {
				String field = (String) anInclude;
				Field fieldObj = (model != null ? model.getField(field) : null);
				// A name the model doesn't know, or any name when there is no model, can't be
				// filtered and is kept unless an exclude control supplies it.
				boolean filteredOut = fieldObj != null && (!getFieldFilter().include(fieldObj) || !getRoleFieldFilter().include(fieldObj));
				if (!filteredOut && !isFieldExcluded(field)) { // field matches both filters and isn't excluded
					addToThis.add(field);
				}
			}
		}
    }
}
