package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.MapValueDescriptor;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.TableConfiguration;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;

/**
 * Structure table map control implementation.
 * The control value of the structure table (see {@link #getControlValue()} are returned
 * as a Map of structures.
 */
@Copyright
public class StructureMapTableControl extends AbstractStructureTableControl implements ControlListener {

    // The structures, keyed by the values of the key provider
    private Map values;

    // The structures in key order, as shown by the table model
    private List<Structure> structureList;

    /**
     * Create a new StructureMapTableControl instance.
     *
     * @param valueDescriptor The value descriptor for this structure.
     * @param labelText The label for this control.
     * @param resourceProvider The resource provider.
     * @param handler The control handler.
     * @param tableConfiguration The table configuration.
     * @param components The control components
     */
    public StructureMapTableControl(ValueDescriptor valueDescriptor, String labelText, SwingResourceProvider resourceProvider,
                                    ControlManager handler, TableConfiguration tableConfiguration, List<Object> components) {

        super(false, false, false, 0, valueDescriptor, labelText, resourceProvider, handler);

        // Set the default values:
        MapValueDescriptor mapValueDescriptor = (MapValueDescriptor) valueDescriptor;
        this.values = mapValueDescriptor.createEmptyMap();
        // structureList is reused and refilled in place, so the table model keeps the same list
        // instance.
        this.structureList = new LinkedList<>();

        // The table built from the structure definition is the only layout component.
        this.setLayoutComponents(new JComponent[] { initialiseDefaultComponents(new LinkedList<Object>(),
                getStructureDefinition(), resourceProvider, tableConfiguration,
                false, false, false, null, false, false, components) });
    }

    /**
     * Sets the key provider to be used in this control.
     * The control specified by the given key provider is the one used
     * to specify which structure in the map is to be edited.
     *
     * @param key The new key provider.
     */
    @Override
    public void setKeyProvider(String key) {
        // The listener is moved from the old provider to the new one only while attached; when
        // detached, attachToDependents attaches later.
        if (this.isAttached() && this.getKeyProvider() != null) {
            this.detachFromKeyProvider(this.getKeyProvider());
        }

        super.setKeyProvider(key);

        if (this.isAttached() && this.getKeyProvider() != null) {
            this.attachToKeyProvider(this.getKeyProvider());
        }
    }


    /**
     * Attach this control to its dependents and to its key provider.
     */
    @Override
    public void attachToDependents() {
        super.attachToDependents();
        this.attachToKeyProvider(this.getKeyProvider());
    }


    /**
     * Detaches this control from its dependents and from its key provider.
     */
    @Override
    public void detachFromDependents() {
        super.detachFromDependents();
        this.detachFromKeyProvider(this.getKeyProvider());
    }

    /**
     * Attaches this control to its key provider.
     *
     * @param provider The key provider.
     */
    protected void attachToKeyProvider(String provider) {
        Control keyControl = this.getControlManager().getControl(provider);

        if (keyControl != null) {
            keyControl.addControlListener(this);
        }
    }

    /**
     * Detaches this control from its key provider.
     *
     * @param provider The key provider.
     */
    protected void detachFromKeyProvider(String provider) {
        Control keyControl = this.getControlManager().getControl(provider);

        if (keyControl != null) {
            keyControl.removeControlListener(this);
        }
    }

    /**
     * Compute the map to be stored from the key set and the structures in the current map.
     */
    protected void refreshValueMap() {
        // A single key value is wrapped as a one-element collection, so one key still gives one
        // table row; no key (null) gives no row.
        Object value = this.getControlManager().getControlValue(this.getKeyProvider());
        if (value instanceof Collection) {
            this.refreshStructureMap((Collection) value, this.values);
        } else {
            this.refreshStructureMap(value == null ? Collections.emptySet() : Collections.singleton(value), this.values);
        }
    }

    /**
     * Compute the list of structures to be displayed (with elements in the correct order).
     *
     * @param keys The key set
     * @param map  The map of structures to be computed; the map values are {@link Structure} objects
     */
    @Override
    protected void refreshStructureMap(Collection keys, Map map) {
        super.refreshStructureMap(keys, map);

        // Rows follow the order of the key collection, and a key missing from the map gives a null
        // row.
        this.structureList.clear();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            this.structureList.add((Structure) map.get(it.next()));
        }
        // The table model is handed the shared list, so row order always matches the keys.
        this.getTableModel().setStructureList(this.structureList);
    }

    /**
     * Gets the value of this control (a map of objects of the same type).
     *
     * @return The map defined by this control.
     */
    @Override
    public Object getControlValue() {
        // A copy, so a property set from it does not change with later edits or a refresh.
        return new LinkedHashMap(this.values);
    }

    /**
     * Sets the value of this control (a map of objects of the same type).
     *
     * @param value The new map defined by this control.
     */
    @Override
    public void setControlValue(Object value) {
        this.values.clear();
        this.values.putAll((Map) value);
        // The given map is copied into this control's map, and the table is rebuilt from the
        // provider's current keys.
        this.refreshValueMap();
    }

    /**
     * Callback triggered when the table changed.
     * Update the map of structures.
     *
     * @param evt The table model event.
     */
    @Override
    public void tableChanged(TableModelEvent evt) {
        // Store the result in the map: when a single row was updated,
        // update the target map content:
        if (evt.getType() == TableModelEvent.UPDATE && evt.getFirstRow() == evt.getLastRow()
                && evt.getFirstRow() >= 0) {

            Structure structure = this.getTableModel().getStructureAt(evt.getFirstRow());

            // The row is stored under its own key attribute value, so changing that attribute adds
            // an entry under the new key and leaves the old one in place.
            this.values.put(structure.getAttributeValue(this.getStructureDefinition().getAttributeIndex(
                    this.getKeyAttribute())), structure);
        }

        // The superclass is called last so that anything it triggers sees the updated map.
        super.tableChanged(evt);
    }

    /**
     * Notified when the key provider value changed.
     * It will calls the {@link #refreshValueMap()} method.
     *
     * @param evt The control event
     */
    @Override
    public void controlValueChanged(ControlEvent evt) {
        this.refreshValueMap();
    }

    /**
     * Notified when the key provider selection changed.
     *
     * @param evt The control event
     */
    @Override
    public void controlSelectionChanged(ControlEvent evt) {
        // Not needed
    }
}
