/*
 * Renders effect values in a JTable cell. A Structure with exactly two attributes is one effect,
 * shown as the expression EffectHelper builds from its Fields and NestingLevels, with a matching
 * icon. A List of effects is joined with commas, clipped to the column width when too wide, and
 * shows the first effect's icon. An empty list, or one not starting with a Structure, shows an
 * italic localized none. Icons follow the field's type when an effect names one field the data
 * model knows, and use the EFFECT_ITEM image otherwise.
 */
package com.obvezo.ui.swing.common.effect;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.swing.common.field.FieldRendererHelper;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@Copyright
@SuppressWarnings("rawtypes")
public class EffectTableCellRenderer extends DefaultTableCellRenderer {
    /**
     * Image resource key for the generic effect icon, used for multi-field effects and for field
     * names the data model lacks.
     */
    public static final String EFFECT_ITEM = "EffectListRenderer.effectItem";

    private final FieldRendererHelper helper = FieldRendererHelper.getInstance();
    private final SwingResourceProvider systemResources;
    private final DataModelProvider dataModelProvider;

    public EffectTableCellRenderer(DataModelProvider dataModelProvider,
                                   SwingResourceProvider systemResources) {
        this.systemResources = systemResources;
        this.dataModelProvider = dataModelProvider;
    }

    public Component getTableCellRendererComponent(JTable jTable, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(jTable, obj, isSelected, hasFocus, row, column);
        // The renderer is shared by the cells, so the previous cell's icon is cleared first.
        setIcon(null);

        // A Structure with another attribute count, or any other non-List value, keeps the text
        // the superclass set from it.
        if (obj instanceof Structure && ((Structure)obj).getAttributeCount() == 2) {
            Structure effect = (Structure)obj;

            String value = toEffectExpression(effect);
            setText(value);
            // A null or empty expression gets no icon.
            setIcon((value == null || value.length() == 0) ? null : getEffectIcon(effect));
        } else if (obj instanceof List) {
            List list = (List)obj;
            if (list.size() > 0 && list.get(0) instanceof Structure) {
                // The size check above guarantees at least one effect, so the per-effect share
                // computed in makeEffectsList never divides by zero.
                setText(makeEffectsList(jTable, list, jTable.getColumnModel().getColumn(column).getWidth()));
                setIcon(getEffectIcon((Structure)list.get(0)));
            } else {
                setFont(jTable.getFont().deriveFont(Font.ITALIC));
                setText(systemResources.getString("lower_none"));
                setIcon(null);
            }
        }

        setOpaque(jTable.isEnabled());
        // The label is always drawn in its disabled style, while opacity follows whether the table
        // is enabled.
        setEnabled(false);
        return this;
    }

    private String makeEffectsList(JTable table, List list, int width) {
        StringBuffer longDesc = new StringBuffer();
        boolean firstEffect = true;
        LinkedList effectStrs = new LinkedList();

        // Start with the full-length effect list
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            effectStrs.add(toEffectExpression((Structure)iterator.next()));
        }
        iterator = effectStrs.iterator();
        while (iterator.hasNext()) {
            String effectDesc = (String)iterator.next();
            if (!firstEffect) {
                longDesc.append(", ");
            }
            longDesc.append(effectDesc);
            firstEffect = false;
        }

        // If it's wider than the column, clip each effect to an equal share of the width
        Graphics g = table.getGraphics();
        if (g != null) {
            try {
                FontMetrics fm = g.getFontMetrics();
                if (fm.stringWidth(longDesc.toString()) >= width) {
                    firstEffect = true;
                    longDesc.setLength(0);
                    // Each effect gets an equal pixel share that leaves out the separators, e.g. a
                    // 300-pixel column with 4 effects gives 75 pixels each.
                    int newSize = width / effectStrs.size();

                    iterator = effectStrs.iterator();
                    while (iterator.hasNext()) {
                        String effectDesc = clipToSize(fm, (String)iterator.next(), newSize);
                        if (!firstEffect) {
                            longDesc.append(", ");
                        }
                        longDesc.append(effectDesc);
                        firstEffect = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                g.dispose();
            }
        }

        return longDesc.toString();
    }

    /**
     * Drops one trailing character at a time and appends an ellipsis until the text is narrower
     * than size, keeping at least the first character; e.g. Revenue tries Revenu..., Reven... down
     * to R... at worst. Text of zero or one character, or text already narrower, is returned
     * unchanged.
     */
    private String clipToSize(FontMetrics fontMetrics, String text, int size) {
        String newStr = text;
        int index = text.length() - 1;
        int strWidth = fontMetrics.stringWidth(text);

        while (strWidth >= size && index > 0) {
            newStr = new StringBuilder().append(text.substring(0, index--)).append("...").toString();
            strWidth = fontMetrics.stringWidth(newStr);
        }
        return newStr;
    }

    private String toEffectExpression(Structure effect) {
        List fieldNames = (List)effect.getAttributeValue("Fields");
        List nestingLevels = (List)effect.getAttributeValue("NestingLevels");
        return EffectHelper.getEffectString(fieldNames, nestingLevels);
    }

    /**
     * Returns null when the chosen resource key has no image URL.
     */
    private Icon getEffectIcon(Structure effect) {
        URL iconURL;
        List fieldNames = (List)effect.getAttributeValue("Fields");

        if (fieldNames.size() == 1) {
            // Assumes the provider currently holds a data model; a null field means the name isn't
            // in it.
            Field field = dataModelProvider.getDataModel().getField((String)fieldNames.get(0));
            if (field != null) {
                // Use the field type icon for this field
                iconURL = systemResources.getImageURL(helper.getFieldTypeResourceKey(field.getFieldMeasurement(),
                        field.getFieldStorage()));
            } else {
                // The field doesn't exist in the data model
                iconURL = systemResources.getImageURL(EFFECT_ITEM);
            }
        } else {  // Multi-field (Use the framework effect list item icon)
            iconURL = systemResources.getImageURL(EFFECT_ITEM);
        }

        // Use whatever iconURL was set to.
        if (iconURL != null) {
            return new ImageIcon(iconURL);
        } else {
            return null;
        }
    }
}
