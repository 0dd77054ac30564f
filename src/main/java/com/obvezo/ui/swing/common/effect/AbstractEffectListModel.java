package com.obvezo.ui.swing.common.effect;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;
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
import com.obvezo.ui.swing.common.field.FieldProvider;
import com.obvezo.ui.swing.common.field.MultiFieldProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

/**
 * The AbstractEffectListModel is a abstract effect list model
 */
@Copyright
public abstract class AbstractEffectListModel
                                     extends
                                         AbstractListModel
                                     implements
                                         EffectListModel,
                                         DataModelListener,
                                         ControlListener {

    /**
     * Holds the effects
     */
    private Vector<Structure> effects = new Vector<Structure>();

    /**
     * Holds the data model provider
     */
    private DataModelProvider dataModelProvider;

    /**
     * Holds the name style
     */
    private FieldDisplay.NameStyle nameStyle = FieldDisplay.NameStyle.name;

    /**
     * Holds the icon style
     */
    private FieldDisplay.IconStyle iconStyle = FieldDisplay.IconStyle.measure;

    /**
     * Holds the field filter
     */
    private FieldFilter fieldFilter = FieldFilterFactory.createAllFieldFilter();

    /**
     * Holds the role field filter
     */
    private FieldFilter roleFieldFilter = FieldFilterFactory
                                                            .createAllFieldFilter();

    /**
     * Holds the field sort mode
     */
    private FieldSortMode sortOrder = FieldSortMode.natural;

    /**
     * Holds the field sort direction
     */
    private FieldSortDirection sortDirection = FieldSortDirection.ascending;

    /**
     * Holds the control manager
     */
    private ControlManager controlManager;

    /**
     * Holds the include control names
     */
    private List<String> includes;

    /**
     * Holds the exclude control names
     */
    private List<String> excludes;

    /**
     * Constructor with the control manager, including controls, and excluding
     * controls
     * 
     * @param controlManager
     *            the control manager
     * @param includes
     *            the including controls
     * @param excludes
     *            the excluding controls
     */
    protected AbstractEffectListModel(ControlManager controlManager,
            List<String> includes, List<String> excludes) {
        this.includes = includes;
        this.excludes = excludes;
        this.controlManager = controlManager;

        // Listener installation is deferred to the event dispatch thread, so the controls named in
        // includes and excludes are looked up only after the constructor returns and the current
        // event finishes.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Both listener sets are always installed
                if (addIncludeControlListeners() | addExcludeControlListeners()) {
                    refreshContents();
                }
            }
        });
    }

    /**
     * Method to add listener to the including controls
     * 
     * @return true if at least one listener is installed
     */
    protected boolean addIncludeControlListeners() {
        // A missing manager or an empty include list installs nothing and reports false, so no
        // refresh is triggered for it.
        if (controlManager == null || includes == null
                || includes.size() == 0) {
            return false;
        }

        int count = 0;
        Iterator<String> controlIterator = includes.iterator();
        while (controlIterator.hasNext()) {
            Control control = controlManager
                                            .getControl(controlIterator.next());
            // Only controls that are FieldProviders get a listener; names that resolve to null or
            // to other control types are skipped without counting.
            if (control instanceof FieldProvider) {
                control.addControlListener(this);
                count++;
            }
        }
        return (count > 0);
    }

    /**
     * Method to add listener to the excluding controls
     * 
     * @return true if at least one listener is installed
     */
    protected boolean addExcludeControlListeners() {
        // Mirrors the include case: nothing to listen to without a manager or exclude names.
        if (controlManager == null || excludes == null
                || excludes.size() == 0) {
            return false;
        }

        int count = 0;
        Iterator<String> controlIterator = excludes.iterator();
        while (controlIterator.hasNext()) {
            Control control = controlManager
                                            .getControl(controlIterator.next());
            if (control instanceof FieldProvider) {
                control.addControlListener(this);
                count++;
            }
        }
        return (count > 0);
    }

    /**
     * Adds the specified effect at the end of the run list
     * 
     * @param effect
     *            the model object (EffectStructure)
     */
    @Override
    public void addEffect(Object effect) {
        // Vector.add always returns true, so the event always fires, for the new last index.
        if (effects.add((Structure) effect)) {
            fireIntervalAdded(this, getSize() - 1, getSize() - 1);
        }
    }

    /**
     * Inserts the specified effect at the specified position. Shifts the object
     * currently at that position (if any) and any subsequent effects to the
     * right (adds one to their indices).
     * 
     * @param effect
     *            the model object (EffectStructure)
     * @param index
     *            the position at which to insert the specified effect
     * @return true if the effect was added successfully
     */
    @Override
    public boolean insertEffectAt(Object effect, int index) {
        // An index outside 0..size throws from insertElementAt before any event fires, so the
        // method never returns false.
        effects.insertElementAt((Structure) effect, index);
        fireIntervalAdded(this, index, index);
        return true;
    }

    /**
     * Removes the effect at the specified position.
     * 
     * @param index
     *            index the position of the effect to be removed
     */
    @Override
    public void removeEffectAt(int index) {
        removeEffectAt(index, true);
    }

    /**
     * Removes the effect at the specified position, and fires model change
     * event if required.
     * 
     * @param index
     *            index the position of the effect to be removed
     * @param fireEvent
     *            true if fire model changed event
     */
    @Override
    public void removeEffectAt(int index, boolean fireEvent) {
        // Out-of-range indexes are ignored without an exception or event, which lets
        // refreshContents pass stored indexes without checking them again.
        if (index >= 0 && index < effects.size()) {
            effects.removeElementAt(index);
            if (fireEvent) {
                fireIntervalRemoved(this, index, index);
            }
        }
    }

    /**
     * Removes all effect models from this list.
     */
    @Override
    public void removeAllEffects() {
        // The size is read before clear() so the removed interval covers 0..size-1; an empty list
        // fires nothing, since an interval from 0 to -1 would not make sense.
        int size = effects.size();
        if (size > 0) {
            effects.clear();
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    /**
     * Gets a field with the specified field name from data model.
     * 
     * @return the found field, null if not found
     */
    @Override
    public Field getField(String fieldName) {
        Field field = null;
        // Returns null when no provider or data model is set, so callers get null both for an
        // unknown field and for a model with no data yet.
        if (dataModelProvider != null
                && dataModelProvider.getDataModel() != null) {
            field = dataModelProvider.getDataModel().getField(fieldName);
        }
        return field;
    }

    /**
     * Removes the effects that use fields which are no longer available.
     */
    protected void refreshContents() {
        // Builds the set of field names that are currently available, from the include controls or
        // else from the data model, and removes every effect that refers to a name outside that
        // set.
        List<String> fields = new LinkedList<String>();
        generateFieldNames(fields);

        // Indexes are collected first and removed afterwards, so removal never shifts the
        // positions the scan still has to visit.
        List<Integer> statusChangedEffects = new ArrayList<Integer>();
        for (int i = 0; i < effects.size(); i++) {
            Boolean statusChanged = false;
            Structure effect = effects.get(i);
            List<String> fieldsInEffect = (List<String>) effect
                                                               .getAttributeValue("Fields");
            // An effect whose Fields attribute is null throws here, because the loop does not
            // check for null the way getFieldsUsed does.
            for (String fieldName : fieldsInEffect) {
                // One missing field is enough to mark the whole effect, so the inner loop stops at
                // the first miss.
                if (!fields.contains(fieldName)) {
                    statusChanged = true;
                    break;
                }
            }

            if (statusChanged) {
                statusChangedEffects.add(i);
            }
        }

        // Removing from the highest index down keeps the smaller collected indexes valid; for
        // marks 1 and 3, removing 3 first leaves 1 still in place.
        for (int i = statusChangedEffects.size() - 1; i >= 0; i--) {
            // Each removal fires its own event, so a listening view drops the row too.
            removeEffectAt(statusChangedEffects.get(i), true);
        }
    }

    /**
     * get effect size
     * 
     * @return the effect size
     */
    public int getSize() {
        return effects.size();
    }

    /**
     * Get the element at the specified index
     */
    @Override
    public Object getElementAt(int index) {
        // Out-of-range indexes give null instead of an exception.
        return ((effects != null) && (index >= 0) && (index < effects.size())) ? effects
                                                                                         .get(index)
                                                                               : null;
    }

    /**
     * Gets the data model provider for this model.
     * 
     * @return the data model provider for this model
     */
    public DataModelProvider getDataModelProvider() {
        return dataModelProvider;
    }

    /**
     * Sets the data model provider for this model to the specified value.
     * 
     * @param dataModelProvider
     *            the new data model provider for this model
     */
    public void setDataModelProvider(DataModelProvider dataModelProvider) {
        // Re-setting the same provider does nothing, so the listener is never added twice to one
        // provider.
        if (dataModelProvider != this.dataModelProvider) {
            DataModelProvider oldValue = this.dataModelProvider;

            // The listener moves from the old provider to the new one before refreshing, so later
            // data model changes come only from the current provider.
            if (oldValue != null) {
                oldValue.removeDataModelListener(this);
            }

            this.dataModelProvider = dataModelProvider;

            if (this.dataModelProvider != null) {
                this.dataModelProvider.addDataModelListener(this);
            }

            // Runs even when the new provider is null, and then the field list can be empty, which
            // removes every effect that uses a field unless include controls supply the names.
            refreshContents();
        }
    }

    /**
     * Sets the name style for this model to the specified value.
     * 
     * @param nameStyle
     *            the new name style for this model
     */
    public void setNameStyle(FieldDisplay.NameStyle nameStyle) {
        if (this.nameStyle != nameStyle) {
            this.nameStyle = nameStyle;
            notifyStyleChanged();
        }
    }

    /**
     * notify the style changed event
     */
    protected void notifyStyleChanged() {
        // Style changes only repaint; an empty list fires nothing because the interval would run
        // from 0 to -1.
        if (getSize() > 0) {
            fireContentsChanged(this, 0, getSize() - 1);
        }
    }

    /**
     * Sets the icon style for this model to the specified value.
     * 
     * @param iconStyle
     *            the new icon style for this model
     */
    public void setIconStyle(FieldDisplay.IconStyle iconStyle) {
        if (this.iconStyle != iconStyle) {
            this.iconStyle = iconStyle;
            notifyStyleChanged();
        }
    }

    /**
     * Gets the field filter for this model.
     * 
     * @return the field filter for this model
     */
    public FieldFilter getFieldFilter() {
        return fieldFilter;
    }

    /**
     * Sets the field filter for this model to the specified value.
     * 
     * @param filter
     *            the new field filter for this model
     */
    public void setFieldFilter(FieldFilter filter) {
        // A null filter is ignored, so the field filter is never null; an equal but distinct
        // filter object still triggers a refresh because only identity is compared.
        if (fieldFilter != filter && filter != null) {
            this.fieldFilter = filter;
            refreshContents();
        }
    }

    /**
     * Gets the role field filter for this model.
     * 
     * @return the role field filter for this model
     */
    public FieldFilter getRoleFieldFilter() {
        return roleFieldFilter;
    }

    /**
     * Sets the role field filter for this model to the specified value.
     * 
     * @param filter
     *            the new role field filter for this model
     */
    public void setRoleFieldFilter(FieldFilter filter) {
        // Same rule as setFieldFilter: null is ignored and only a different instance triggers a
        // refresh.
        if (roleFieldFilter != filter && filter != null) {
            this.roleFieldFilter = filter;
            refreshContents();
        }
    }

    /**
     * Gets whether the specified value is empty.
     * 
     * @param value
     *            the specified object value
     * @return always false
     */
    @Override
    public boolean isEmptySelectionValue(Object value) {
        return false;
    }

    /**
     * Checks that the specified value is valid for this list.
     * 
     * @param value
     *            the value to be verified
     * @return true if the specified value is valid
     */
    @Override
    public boolean isValidValue(Object value) {
        // Null counts as valid, so an empty selection passes validation.
        return value == null || value instanceof Structure;
    }

    /**
     * Returns the fields used by current effects in this list.
     * 
     * @return the fields used by effects
     */
    public List<String> getFieldsUsed() {
        // Collects field names in first-use order with no duplicates; contains on an ArrayList
        // makes this quadratic in the number of distinct fields.
        List<String> usedFields = new ArrayList<String>();
        Iterator<Structure> effectIterator = effects.iterator();
        while (effectIterator.hasNext()) {
            Structure effect = effectIterator.next();
            List<String> fieldsInEffect = (List<String>) effect
                                                               .getAttributeValue("Fields");
            // Effects without a Fields attribute are skipped here.
            if (fieldsInEffect != null) {
                Iterator<String> fieldIterator = fieldsInEffect.iterator();
                while (fieldIterator.hasNext()) {
                    String field = fieldIterator.next();
                    if (!usedFields.contains(field)) {
                        usedFields.add(field);
                    }
                }
            }
        }
        return usedFields;
    }

    /**
     * Gets the name style for this model.
     * 
     * @return the name style for this model
     */
    public FieldDisplay.NameStyle getNameStyle() {
        return nameStyle;
    }

    /**
     * Gets the icon style for this model.
     * 
     * @return the icon style for this model
     */
    public FieldDisplay.IconStyle getIconStyle() {
        return iconStyle;
    }

    /**
     * get field sort mode
     * 
     * @return the field sort mode
     */
    public FieldSortMode getFieldSortMode() {
        return sortOrder;
    }

    /**
     * get field sort direction
     * 
     * @return the field sort direction
     */
    public FieldSortDirection getFieldSortDirection() {
        return sortDirection;
    }

    /**
     * Handles data model changed event
     */
    public void dataModelChanged(DataModelEvent event) {
        // Any data model change, whatever its kind, rechecks every effect against the new field
        // set.
        refreshContents();
    }

    /**
     * Handles the control value changed event
     * 
     * @param ce
     *            the control event
     */
    public void controlValueChanged(ControlEvent ce) {
        // A value change in an include or exclude control can change which fields are available,
        // so the effects are checked again.
        refreshContents();
    }

    /**
     * Handles the control selection changed event
     * 
     * @param ce
     *            the control event
     */
    public void controlSelectionChanged(ControlEvent ce) {
    }

    /**
     * Generates variable name list from the including controls.
     */
    protected void generateNamesFromIncludes(List<String> names) {
        if (controlManager == null || includes == null
                || includes.size() == 0) {
            return;
        }

        // Without a data model every field named by an include control is kept unless it is
        // excluded, because no field object exists to filter.
        DataModel dataModel = getDataModelProvider() != null ? getDataModelProvider()
                                                                                     .getDataModel()
                                                             : null;

        Iterator<String> controlIterator = includes.iterator();
        while (controlIterator.hasNext()) {
            String controlName = controlIterator.next();
            Control control = controlManager.getControl(controlName);
            if (control instanceof FieldProvider) {
                List<String> fieldNames = null;
                // MultiFieldProvider is checked before FieldProvider, so one control can report
                // different field lists per control name.
                if (control instanceof MultiFieldProvider) {
                    fieldNames = ((MultiFieldProvider) control)
                                                               .getFieldNames(controlName);
                } else {
                    fieldNames = ((FieldProvider) control).getFieldNames();
                }

                // Assumes getFieldNames returns a list and not null.
                Iterator<String> fieldIterator = fieldNames.iterator();
                while (fieldIterator.hasNext()) {
                    String name = fieldIterator.next();
                    // A name unknown to the data model gives a null field, and such a name is
                    // still kept, so include controls can supply fields the model does not hold.
                    Field field = dataModel != null ? dataModel
                                                                .getField(name)
                                                    : null;
                    // Includes go through both the field filter and the role filter; the data
                    // model path in generateFieldNames applies only the field filter.
                    boolean include = field == null
                            || (getFieldFilter().include(field) && getRoleFieldFilter()
                                                                                       .include(field));
                    include = include && !isFieldExcluded(name);

                    if (include) {
                        // Duplicates are not removed, so a field listed by two include controls
                        // appears twice.
                        names.add(name);
                    }
                }
            }
        }
    }

    /**
     * Gets whether the specified field has been marked excluded
     * 
     * @param name
     *            the field name
     * @return true if the field has been marked excluded.
     */
    public boolean isFieldExcluded(String name) {
        // Without a manager or exclude names nothing counts as excluded.
        if (controlManager == null || excludes == null
                || excludes.size() == 0) {
            return false;
        }

        Iterator<String> controlIterator = excludes.iterator();
        while (controlIterator.hasNext()) {
            String controlName = controlIterator.next();
            Control control = controlManager.getControl(controlName);
            if (control instanceof FieldProvider) {
                List<String> fieldNames = null;
                if (control instanceof MultiFieldProvider) {
                    fieldNames = ((MultiFieldProvider) control)
                                                               .getFieldNames(controlName);
                } else {
                    fieldNames = ((FieldProvider) control).getFieldNames();
                }

                Iterator<String> fieldIterator = fieldNames.iterator();
                while (fieldIterator.hasNext()) {
                    String excludedField = fieldIterator.next();
                    // Matching is exact and case-sensitive, unlike the case-insensitive comparison
                    // in EffectHelper.isEffectsEqual.
                    if (excludedField.equals(name)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Generates variable name list from data model or possible from the
     * including controls.
     */
    protected void generateFieldNames(List<String> names) {
        // A non-empty include list takes full precedence: the data model fields are then not
        // listed at all.
        if (includes != null && includes.size() > 0) {
            generateNamesFromIncludes(names);
        } else if (dataModelProvider != null
                && dataModelProvider.getDataModel() != null) {
            // Field order follows the sort mode and direction; the last argument is true for every
            // name style other than name.
            Iterator<Field> iterator = dataModelProvider
                                                          .getDataModel()
                                                          .fieldIterator(
                                                                         sortOrder,
                                                                         sortDirection,
                                                                         nameStyle != FieldDisplay.NameStyle.name);
            while (iterator.hasNext()) {
                Field field = iterator.next();
                // Null entries from the iterator are skipped.
                if (field != null && fieldFilter.include(field)
                        && !isFieldExcluded(field.getFieldName())) {
                    names.add(field.getFieldName());
                }
            }
        }
    }
}
