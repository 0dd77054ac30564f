package com.obvezo.ui.swing.common.effect;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.swing.common.field.FieldRendererHelper;

import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Renders an effect Structure as its expression (a*b, a(b)), with the fields named in the
 * model's name style. A one-field effect shows the field's type icon, any other effect the
 * EffectListRenderer.effectItem icon; the empty selection value shows "none".
 */
@Copyright
public class EffectListRenderer extends DefaultListCellRenderer {

    private final SwingResourceProvider resourceProvider;

    /**
     * Creates the renderer.
     * 
     * @param resourceProvider
     *            the resource provider; icons and texts come from its system provider
     */
    public EffectListRenderer(SwingResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    /**
     * Configures the renderer for an effect.
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);
        // Values that are not Structures keep the default rendering set up by the superclass call
        // above.
        if (!(value instanceof Structure)) {
            return this;
        }
        SwingResourceProvider systemResources = resourceProvider
                .getSystemResourceProvider();
        // Any other ListModel is accepted. Field names are then shown as stored, no value counts
        // as the empty selection, and each effect gets the effect icon.
        EffectListModel model = list.getModel() instanceof EffectListModel ? (EffectListModel) list
                .getModel()
                : null;
        // The renderer component is reused for every row, so the icon is cleared here; otherwise
        // the "none" row could show the icon of a row drawn earlier.
        setIcon(null);
        if (model != null && model.isEmptySelectionValue(value)) {
            setText(systemResources.getString("lower_none"));
            return this;
        }
        Structure effect = (Structure) value;
        // The loop below requires the Fields attribute to be present.
        List<String> names = (List<String>) effect.getAttributeValue("Fields");
        List<Integer> levels = (List<Integer>) effect
                .getAttributeValue("NestingLevels");
        List<String> texts = new ArrayList<String>();
        // After the loop this holds the field of the last name. The icon choice below relies on
        // that only when there is exactly one name.
        Field field = null;
        for (String name : names) {
            field = model != null ? model.getField(name) : null;
            texts.add(field != null ? EffectHelper.getFieldText(field, model
                    .getNameStyle()) : name);
        }
        setText(EffectHelper.getEffectString(texts, levels));

        // Only a one-field effect whose field is found in the data model gets the field's type
        // icon. Several fields, or an unknown field, get the generic effect icon.
        URL url = (names.size() == 1 && field != null) ? systemResources
                .getImageURL(FieldRendererHelper.getInstance()
                        .getFieldTypeResourceKey(field.getFieldMeasurement(),
                                field.getFieldStorage()))
                : systemResources
                        .getImageURL(EffectTableCellRenderer.EFFECT_ITEM);
        setIcon(url != null ? new ImageIcon(url) : null);
        return this;
    }
}
