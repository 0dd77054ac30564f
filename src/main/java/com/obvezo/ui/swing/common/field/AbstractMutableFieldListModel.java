package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;
import com.obvezo.ui.common.field.FieldDisplay;
import com.obvezo.ui.common.field.FieldFilterFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import javax.swing.AbstractListModel;

@Copyright
public abstract class AbstractMutableFieldListModel extends AbstractListModel implements MutableFieldListModel {
    private DataModelProvider dataModelProvider;
    private FieldDisplay.NameStyle nameStyle = FieldDisplay.NameStyle.name;
    private FieldDisplay.IconStyle iconStyle = FieldDisplay.IconStyle.measure;
    private FieldSortMode sortOrder = FieldSortMode.natural;
    private FieldSortDirection sortDirection = FieldSortDirection.ascending;
    private FieldFilter fieldFilter = FieldFilterFactory.createAllFieldFilter();
    private FieldFilter roleFieldFilter = FieldFilterFactory.createAllFieldFilter();
    /**
     * -1 means no limit. addElement, addElements and setElementAt test for -1 explicitly;
     * insertElementAt compares the size straight to this value, so with -1 it never refuses.
     */
    private int maxFields = -1;
    private Vector<String> fieldNames = new Vector<String>();

    //-------------------------------------------------------------------------
    //  extends AbstractListModel
    //-------------------------------------------------------------------------
    @Override
    public int getSize() {
        return (fieldNames.size());
    }
    @Override
    public String getElementAt(int index) {
        if (index >= 0 && index < fieldNames.size()) {
            return fieldNames.get(index);
        } else {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }

    //-------------------------------------------------------------------------
    //  implements MutableFieldListModel
    //-------------------------------------------------------------------------
    @Override
    public int getMaxFields() {
        return maxFields;
    }
    @Override
    public void setMaxFields(int maxFields) {
        this.maxFields = maxFields;
    }
    @Override
    public boolean setElementAt(int index, String fieldName) {
        // A replacement does not grow the list, so only a list already past its limit refuses it.
        if (maxFields != -1 && fieldNames.size() > maxFields) {
            return false;
        }
        // Listeners are told of the replaced row.
        if (index >= 0 && index < fieldNames.size()) {
            fieldNames.set(index, fieldName);
            fireContentsChanged(this, index, index);
            return true;
        } else {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }
    @Override
    public String removeElementAt(int index) {
        if (index >= 0 && index < fieldNames.size()) {
            String fieldName = fieldNames.remove(index);
            fireIntervalRemoved(this, index, index);
            return fieldName;
        } else {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }
    @Override
    public boolean removeElement(String fieldName) {
        // The index is taken before removing so the event can name the row; Vector.remove(Object)
        // drops only the first match, and indexOf finds that same row.
        int index = fieldNames.indexOf(fieldName);
        boolean rv = fieldNames.remove(fieldName);
        if (index >= 0) {
            fireIntervalRemoved(this, index, index);
        }
        return rv;
    }
    /**
     * Remove the given fields by name, fixing index based models.
     * This should be more efficient than removing one at a time
     * because the model will fire a batch of updates if there are
     * more than one field.
     *
     * @param fieldNames field names to remove
     */
    @Override
    public void removeElements(List<String> fieldNames) {
        // All removals happen silently first; then one event covers the whole old range. For
        // example, removing 2 of 5 fires removed 0..4 and then added 0..2.
        int oldSize = getSize();
        for (String name : fieldNames) {
            internalRemoveElement(name);
        }
        int newSize = getSize();
        if (newSize == 0 && oldSize != 0) {
            fireIntervalRemoved(this, 0, oldSize - 1);
        } else if (newSize != oldSize) {
            fireIntervalRemoved(this, 0, oldSize - 1);
            fireIntervalAdded(this, 0, newSize - 1);
        }
    }
    @Override
    public void reset() {
        removeAll();
    }
    @Override
    public boolean insertElementAt(String fieldName, int index) {
        if (fieldNames.size() == maxFields) {
            return false;
        }
        // The name must resolve to a Field in the current data model and pass the filter. Unlike
        // addElement, null is not let through here.
        if (getField(fieldName) == null) {
            return false;
        } else if (!fieldFilter.include(getField(fieldName))) {
            return false;
        }
        // This throws ArrayIndexOutOfBoundsException when index is below 0 or above the size; the
        // size and filter checks run first.
        fieldNames.insertElementAt(fieldName, index);
        fireIntervalAdded(this, index, index);
        return true;
    }
    @Override
    public boolean addElement(String fieldName) {
        // A null name skips both the limit and the filter, so null can be appended even past
        // maxFields.
        if (fieldName != null) {
            if (maxFields != -1 && fieldNames.size() == maxFields) {
                return false;
            }
            if (!fieldFilter.include(getField(fieldName))) {
                return false;
            }
        }
        int position = fieldNames.size();
        fieldNames.add(fieldName);
        fireIntervalAdded(this, position, position);
        return true;
    }
    /** Add the given fields by name, fixing index based models.
     * This should be more efficient than adding one at a time
     * because the model will fire a batch of updates if there are
     * more than one field.
    */
    @Override
    public void addElements(List<String> fieldNames) {
        int oldSize = getSize();
        for (String name : fieldNames) {
            internalAddElement(name);
        }
        int newSize = getSize();
        // Accepted names are always appended at the end, so one added event from oldSize to
        // newSize - 1 covers them all. For example, growing from 3 to 5 fires added 3..4.
        if (newSize > oldSize && newSize > 0) {
            fireIntervalAdded(this, oldSize, newSize - 1);
        }
    }
    /** Auxiliary add method without firing so we can batch
     * the updates into a single event.
     */
    private boolean internalAddElement(String fieldName) {
        if (fieldName != null) {
            if (maxFields != -1 && fieldNames.size() == maxFields) {
                return false;
            }
            if (!fieldFilter.include(getField(fieldName))) {
                return false;
            }
        }
        fieldNames.add(fieldName);
        return true;
    }
    /** Auxiliary remove method without firing so we can batch
     * the updates into a single event.
    */
    @Override
    public boolean internalRemoveElement(String fieldName) {
        return fieldNames.remove(fieldName);
    }
    @Override
    public Integer[] findElementIndexesByName(String fieldName) {
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < fieldNames.size(); i++) {
            // A null entry (which addElement can store) matches only a null name.
            if (Objects.equals(fieldNames.get(i), fieldName)) {
                indexes.add(i);
            }
        }
        return indexes.toArray(new Integer[indexes.size()]);
    }
    @Override
    public int findElementIndex(String fieldName) {
        int ret = -1;
        for (int i = 0; i < fieldNames.size(); i++) {
            // This stops at the first match, so the lowest index wins when a name repeats.
            if (Objects.equals(fieldNames.get(i), fieldName)) {
                ret = i;
                break;
            }
        }
        return ret;
    }
    @Override
    public void removeAll() {
        int oldSize = fieldNames.size();
        fieldNames.clear();
        if (oldSize > 0) {
            fireIntervalRemoved(this, 0, oldSize - 1);
        }
    }

    @Override
    public void refreshContents() {
        // The list is rebuilt from scratch from the data model, so earlier user choices that are
        // not in the model's current output are lost.
        Vector<String> names = new Vector<String>();
        generateFieldNames(names);
        setFieldNames(names);
    }
    /** Combine any existing fields that are still valid with the
     * new names and fire events appropriately
    */
    protected void refreshCurrentContents() {
        int oldSize = getSize();
        // The order comes from the freshly generated list, not from the old one: surviving names
        // take the current sort order, and names the filter or model no longer yields are dropped.
        synchronized (this) {
            //generate the new full list
            List<String> newFields = new Vector<String>();
            List<String> currentFields = new Vector<String>();
            generateFieldNames(currentFields);
            //add all the existing fields that are still valid
            for (Iterator iter = currentFields.iterator(); iter.hasNext(); ) {
                String name = (String)iter.next();
                if (fieldNames.contains(name)) {
                    newFields.add(name);
                }
            }
            //set the field list to the new list
            fieldNames.clear();
            fieldNames.addAll(newFields);
        }
        int newSize = getSize();
        if (oldSize == 0) {
            if (newSize > 0) {
                fireIntervalAdded(this, 0, newSize - 1);
            }
        } else if (newSize == 0) {
            if (oldSize > 0) {
                fireIntervalRemoved(this, 0, oldSize - 1);
            }
        } else {
            // The sizes differ or the contents changed, so the whole old range is reported removed
            // and the whole new range added, rather than working out a precise diff.
            fireIntervalRemoved(this, 0, oldSize - 1);
            fireIntervalAdded(this, 0, newSize - 1);
        }
    }
    /** Combine any existing fields that are still valid with the
     * new names and notify any obsever that the contents have
     * changed
    */
    protected void refreshCurrentContentsChanged() {
        synchronized (this) {
            //generate the new full list
            List<String> newFields = new Vector<String>();
            List<String> currentFields = new Vector<String>();
            generateFieldNames(currentFields);
            //add all the existing fields that are still valid
            for (String name : currentFields) {
                if (fieldNames.contains(name)) {
                    newFields.add(name);
                }
            }
            //set the field list to the new list
            fieldNames.clear();
            fieldNames.addAll(newFields);
        }
        // Used when only order or display changed; one contents-changed event over the whole list
        // is enough, since the size can stay the same.
        notifyContentsChanged();
    }

    @Override
    public void generateFieldNames(List<String> fieldNames) {
        if (dataModelProvider != null && dataModelProvider.getDataModel() != null) {
            Iterator iter = dataModelProvider.getDataModel().fieldIterator(sortOrder, sortDirection,
                                                                           nameStyle != FieldDisplay.NameStyle.name);
            while (iter.hasNext()) {
                Field field = (Field)iter.next();
                if (fieldFilter.include(field)) {
                    fieldNames.add(field.getFieldName());
                }
            }
        }
    }

    @Override
    public List<String> getFieldNames() {
        return fieldNames;
    }

    @Override
    public void setFieldNames(List<String> names) {
        int oldSize = fieldNames.size();
        // Put names into field list before determining new size and firing events
        fieldNames = new Vector(names);
        int newSize = names.size();
        if (oldSize == 0) {
            if (newSize > 0) {
                fireIntervalAdded(this, 0, newSize - 1);
            }
        } else if (newSize == 0) {
            if (oldSize > 0) {
                fireIntervalRemoved(this, 0, oldSize - 1);
            }
        } else if (newSize == oldSize) {
            // Equal sizes fire contents-changed with -1, -1, meaning the changed range is not
            // given.
            fireContentsChanged(this, -1, -1);
        } else {
            fireIntervalRemoved(this, 0, oldSize - 1);
            fireIntervalAdded(this, 0, newSize - 1);
        }
    }

    protected void notifyContentsChanged() {
        // An empty list still reports the range 0..0.
        fireContentsChanged(this, 0, getSize() > 0 ? getSize() - 1 : 0);
    }

    @Override
    public FieldSortDirection getFieldSortDirection() {
        return sortDirection;
    }
    @Override
    public void setFieldSortDirection(FieldSortDirection sortDirection) {
        if (this.sortDirection != sortDirection) {
            this.sortDirection = sortDirection;
            refreshCurrentContentsChanged();
        }
    }
    @Override
    public FieldFilter getFieldFilter() {
        return fieldFilter;
    }
    @Override
    public void setFieldFilter(FieldFilter filter) {
        if (filter != null) {
            fieldFilter = filter;
            // No equality check is made, so setting the same filter again still refilters the list
            // and fires events.
            refreshCurrentContents();
        }
    }
    @Override
    public FieldFilter getRoleFieldFilter() {
        return roleFieldFilter;
    }
    @Override
    public void setRoleFieldFilter(FieldFilter filter) {
        if (roleFieldFilter != filter && filter != null) {
            roleFieldFilter = filter;
            // The role filter is only stored here; generateFieldNames applies fieldFilter, not
            // this one, but a change triggers a full rebuild.
            refreshContents();
        }
    }
    @Override
    public FieldDisplay.NameStyle getNameStyle() {
        return nameStyle;
    }
    @Override
    public void setNameStyle(FieldDisplay.NameStyle nameStyle) {
        if (this.nameStyle != nameStyle) {
            this.nameStyle = nameStyle;
            refreshCurrentContentsChanged();
        }
    }
    @Override
    public FieldDisplay.IconStyle getIconStyle() {
        return iconStyle;
    }
    @Override
    public void setIconStyle(FieldDisplay.IconStyle iconStyle) {
        if (this.iconStyle != iconStyle) {
            this.iconStyle = iconStyle;
            // The icon style affects only rendering, so the names are not regenerated.
            notifyContentsChanged();
        }
    }
    @Override
    public FieldSortMode getFieldSortMode() {
        return sortOrder;
    }
    @Override
    public void setFieldSortMode(FieldSortMode sortOrder) {
        if (this.sortOrder != sortOrder) {
            this.sortOrder = sortOrder;
            refreshCurrentContentsChanged();
        }
    }
    @Override
    public boolean isEmptySelectionValue(Object value) {
        return false;
    }

    @Override
    public boolean isValidValue(Object fieldName) {
        boolean valid = false;
        // null counts as valid, so "no field" is an allowed value.
        if (fieldName == null) {
            valid = true;
        } else {
            if (fieldName instanceof String && contains((String)fieldName)) {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public DataModelProvider getDataModelProvider() {
        return dataModelProvider;
    }
    @Override
    public void setDataModelProvider(DataModelProvider provider) {
        if (provider != dataModelProvider) {
            // Changing the provider does not refresh the contents; callers must call
            // refreshContents themselves.
            dataModelProvider = provider;
        }
    }

    @Override
    public boolean contains(String fieldName) {
        return this.fieldNames.contains(fieldName);
    }

    @Override
    public Field getField(String fieldName) {
        return (dataModelProvider != null && dataModelProvider.getDataModel() != null) ? dataModelProvider.getDataModel().getField(
                fieldName) : null;
    }
}
