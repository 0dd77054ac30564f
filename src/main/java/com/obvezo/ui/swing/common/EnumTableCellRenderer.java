package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.EnumerationValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an enumeration value in a table cell as EnumListRenderer does in a list: by the label
 * of the key <code>resourcePath + "." + value</code>, or else by the value's own label.
 */
@Copyright
public class EnumTableCellRenderer extends DefaultTableCellRenderer {

	private final SwingResourceProvider resourceProvider;
	private final String resourcePath;

	/**
	 * Creates the renderer.
	 *
	 * @param descriptor the enumeration; its name is the key prefix when no resource path is given.
	 * @param resourceProvider the provider of the labels.
	 * @param resourcePath the prefix of the value keys, or null.
	 */
	public EnumTableCellRenderer(EnumerationValueDescriptor descriptor, SwingResourceProvider resourceProvider,
			String resourcePath) {
		this.resourceProvider = resourceProvider;
		// descriptor may be null only when resourcePath is given.
		this.resourcePath = (resourcePath != null) ? resourcePath : descriptor.getName();
	}

	/**
	 * Shows the label of the value.
	 *
	 * @param value the cell value.
	 */
	@Override
	protected void setValue(Object value) {
		// A null value skips the lookup.
		String text = (value == null) ? null : resourceProvider.getLabel(resourcePath + "." + value);
		if (text == null && value instanceof CFEnum) {
			text = ((CFEnum) value).getLabel();
		}
		// A null value shows "", so a reused renderer does not keep the previous cell's text.
		setText((text != null) ? text : (value == null ? "" : value.toString()));
	}
}
