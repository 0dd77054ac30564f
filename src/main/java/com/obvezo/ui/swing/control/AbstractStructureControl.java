package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.core.property.descriptor.StructureProperty;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base class of the controls whose value is a structure, or a map of structures keyed by the
 * value of another control (the key provider).
 */
@Copyright
public abstract class AbstractStructureControl extends AbstractSingleSwingControl {

    private String keyProvider;
    /**
     * When this is null, a new structure in refreshStructureMap keeps the default value of every
     * attribute.
     */
    private String keyAttribute;

    /**
     * Constructor.
     *
     * @param withLabel true to create a label (passed on as withLabel).
     * @param labelOption the label option (passed on as labelOption).
     * @param labelAbove true to place the label above (passed on as labelAbove).
     * @param labelWidth the number of grid columns of the label (passed on as labelWidth).
     * @param valueDescriptor the descriptor of the structure, or map of structures, property.
     * @param key the key which forms part of the prefix for any resource data used by this control.
     * @param provider the resource provider.
     * @param controlManager the control manager for this control.
     */
    public AbstractStructureControl(boolean withLabel, boolean labelOption, boolean labelAbove,
            int labelWidth, ValueDescriptor valueDescriptor, String key, SwingResourceProvider provider,
            ControlManager controlManager) {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, provider,
                controlManager);
    }

    /**
     * Sets the name of the property whose control provides the keys of the map.
     *
     * @param keyProviderPropertyName the key provider's property name.
     */
    public void setKeyProvider(String keyProviderPropertyName) {
        this.keyProvider = keyProviderPropertyName;
    }

    /**
     * @return the name of the property whose control provides the keys of the map.
     */
    public String getKeyProvider() {
        return keyProvider;
    }

    /**
     * Sets the attribute of the structures that holds their key.
     *
     * @param keyAttributeName the name of the key attribute.
     */
    public void setKeyAttribute(String keyAttributeName) {
        this.keyAttribute = keyAttributeName;
    }

    /**
     * @return the attribute of the structures that holds their key.
     */
    public String getKeyAttribute() {
        return keyAttribute;
    }

    /**
     * @return the definition of the edited structures, from the property's StructureProperty (a
     *         StructureMapProperty for a map), or null for another kind of property.
     */
    public StructureDefinition getStructureDefinition() {
        ValueDescriptor descriptor = getValueDescriptor();
        // Only a StructureProperty has a definition. refreshStructureMap calls this for every new
        // key, so it needs a descriptor that gives a non-null definition.
        return (descriptor instanceof StructureProperty) ? ((StructureProperty) descriptor).getStructureDefinition()
                : null;
    }

    /**
     * Makes the map hold exactly the given keys, in their order: a structure already in the map is
     * kept, a new key gets a default structure whose key attribute holds the key. Null keys are
     * skipped.
     *
     * @param keys the keys.
     * @param map the map of structures to update.
     */
    protected void refreshStructureMap(Collection keys, Map map) {
        // The copy is taken before clearing, so existing structures can still be found by key.
        // Clearing drops every key that is not in keys, and the refilled order follows keys when
        // the map keeps insertion order.
        Map old = new LinkedHashMap(map);
        map.clear();
        for (Object key : keys) {
            // Null keys are skipped, so the map never gets a null key.
            if (key == null) {
                continue;
            }
            // A key listed twice is put twice with the same structure, so the map holds it once.
            Structure structure = (Structure) old.get(key);
            if (structure == null) {
                structure = DefaultStructure.getDefaultStructure(getStructureDefinition());
                // With no key attribute, or a negative index, the default structure is kept as it
                // is.
                int index = keyAttribute == null ? -1 : getStructureDefinition().getAttributeIndex(keyAttribute);
                if (index >= 0) {
                    // The returned structure is the one stored in the map, so the key becomes
                    // visible in that structure's key attribute.
                    structure = structure.changeAttributeValue(index, key);
                }
            }
            map.put(key, structure);
        }
    }
}
