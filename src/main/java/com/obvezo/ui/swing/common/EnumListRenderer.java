package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.EnumerationValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Renders enumeration values with their labels from the resources: the label of the key
 * <code>enumKey + "." + value</code>, or else the value's own label. Its tooltip is the tooltip of
 * that key.
 */
@Copyright
public class EnumListRenderer extends DefaultListCellRenderer {

	private final SwingResourceProvider resourceProvider;
	private final String enumKey;

	/**
	 * Creates the renderer.
	 *
	 * @param comboBox the combo box it renders for.
	 * @param descriptor the enumeration; its name is the key prefix when no enum key is given.
	 * @param resourceProvider the provider of the labels.
	 * @param enumKey the prefix of the value keys, or null.
	 */
	public EnumListRenderer(JComboBox comboBox, EnumerationValueDescriptor descriptor,
			SwingResourceProvider resourceProvider, String enumKey) {
		this.resourceProvider = resourceProvider;
		// descriptor may be null only when enumKey is given.
		this.enumKey = (enumKey != null) ? enumKey : descriptor.getName();
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		String text = null;
		String tooltip = null;
		if (value != null) {
			// Uses the value's toString. For example, prefix "Color" and value RED give
			// "Color.RED".
			String key = enumKey + "." + value;
			text = resourceProvider.getLabel(key);
			tooltip = resourceProvider.getTooltip(key);
			// The value's own label is used only when the resources have none. The tooltip still
			// comes from the key.
			if (text == null && value instanceof CFEnum) {
				text = ((CFEnum) value).getLabel();
			}
		}
		// Without a label, the raw value goes to the default rendering.
		super.getListCellRendererComponent(list, (text != null) ? text : value, index, isSelected, cellHasFocus);
		// Set on every call, because this one renderer serves all rows. A null tooltip clears the
		// one left by the previous row.
		setToolTipText(tooltip);
		return this;
	}
}
