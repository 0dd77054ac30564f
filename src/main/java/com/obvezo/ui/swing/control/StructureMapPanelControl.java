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
import com.obvezo.ui.common.control.ControlPanel;
import com.obvezo.ui.common.control.HasSelection;
import com.obvezo.ui.common.control.StructureEditor;
import com.obvezo.ui.common.control.StructureEvent;
import com.obvezo.ui.swing.SwingElement;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Structure panel map control implementation.
 * The control value of the structure editor (see {@link #getControlValue()} are returned
 * as a Map of structures.
 */
@Copyright
public class StructureMapPanelControl extends AbstractStructurePanelControl implements ControlListener {

    // The structures, keyed by the values of the key provider
    private Map values;

    /**
     * The key of the selected entry or <code>null</code> if no entry is selected.
     */
    private Object selectedKey;

    /**
     * Creates a new StructureMapPanelControl instance.
     *
     * @param valueDescriptor The value descriptor of the map of objects.
     * @param labelText The label for this control.
     * @param res The resource provider
     * @param handler The control handler.
     * @param structEditor The structure editor.
     * @param structControlPanel The control panel associated with the structure editor.
     */
    public StructureMapPanelControl(ValueDescriptor valueDescriptor, String labelText, SwingResourceProvider res,
            ControlManager handler, StructureEditor structEditor, ControlPanel structControlPanel) {

        super(false, false, false, 0, valueDescriptor, labelText, res, handler, structEditor, structControlPanel);

        // Set the default values:
        MapValueDescriptor mapValueDescriptor = (MapValueDescriptor) valueDescriptor;
        // The map comes from the descriptor, so its type and ordering follow the descriptor's
        // choice.
        this.values = mapValueDescriptor.createEmptyMap();
        this.setLayoutComponents(new JComponent[] { ((SwingElement) structControlPanel).asComponent() });

        // The editor starts disabled until the key provider selects an entry.
        this.setSelected(null);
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
        // An unknown or null provider name gives no control, and nothing is attached.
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
     * Sets the structure to be edited.
     * When the key is not <code>null</code>, the structure associated with that key is
     * set in the structure editor and the editor is enabled.
     *
     * @param key The entry key.
     */
    protected void setSelected(Object key) {
        this.selectedKey = key;
        if (this.selectedKey == null) {
            // With no selection the editor is disabled and keeps its previous structure.
            this.getLayoutComponent().setEnabled(false);
        } else {
            this.getLayoutComponent().setEnabled(true);
            // A key missing from the map passes null to the editor.
            this.getStructureEditor().setStructure((Structure) this.values.get(this.selectedKey));
        }
    }

    /**
     * Compute the map to be stored from the key set and the structures in the current map.
     */
    protected void refreshValueMap() {
        Object value = this.getControlManager().getControlValue(this.getKeyProvider());
        // A single key value is wrapped as a one-element collection, so single and multiple
        // selection providers work the same way.
        if (value instanceof Collection) {
            this.refreshStructureMap((Collection) value, this.values);
        } else {
            this.refreshStructureMap(Collections.singleton(value), this.values);
        }
    }

    /**
     * Retrieves the selected key from the key provider and calls {@link #setSelected(Object)}.
     */
    protected void refreshSelected() {
        // Only providers that implement HasSelection can select an entry; any other provider
        // leaves nothing selected.
        Control control = this.getControlManager().getControl(this.getKeyProvider());

        Object key = null;

        if (control instanceof HasSelection) {
            key = ((HasSelection) control).getSelectedObject();
        }

        this.setSelected(key);
    }

    /**
     * Gets the value of this control, which is a map of objects of the same type.
     *
     * @return The value of this control.
     */
    @Override
    public Object getControlValue() {
        // A copy, so a property set from it does not change with later edits or a refresh.
        return new LinkedHashMap(this.values);
    }

    /**
     * Sets the value of this control, which is a map of objects of the same type.
     *
     * @param controlValue The new value for this control.
     */
    @Override
    public void setControlValue(Object controlValue) {
        // The given map is copied into this control's map, so the caller keeps ownership of the
        // argument.
        this.values.clear();
        this.values.putAll((Map) controlValue);
        // The map is realigned with the provider's current keys before the selection is refreshed,
        // so the selected key's structure is up to date.
        this.refreshValueMap();
        this.refreshSelected();
    }

    /**
     * Notified when the key provider value changed.
     * It will calls the {@link #refreshValueMap()} and {@link #refreshSelected()} methods.
     *
     * @param evt The control event
     */
    @Override
    public void controlValueChanged(ControlEvent evt) {
        this.refreshValueMap();
        this.refreshSelected();
    }

    /**
     * Notified when the key provider selection changed.
     * It will calls the {@link #refreshSelected()} method.
     *
     * @param evt The control event
     */
    @Override
    public void controlSelectionChanged(ControlEvent evt) {
        this.refreshSelected();
    }

    /**
     * Callback triggered when the structure changed.
     * Update the map of selected key.
     *
     * @param evt The structure event
     */
    @Override
    public void structureChanged(StructureEvent evt) {
        // trigger the structure changed only if a key is selected:
        if (this.selectedKey != null) {
            // Edits are written back into the map only under the selected key; with no selection
            // no event is fired.
            this.values.put(this.selectedKey, this.getStructureEditor().getStructure());

            this.fireControlValueChangedEvent(this.getPropertyName());
        }
    }


}
