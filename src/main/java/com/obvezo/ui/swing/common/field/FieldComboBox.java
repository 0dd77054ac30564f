package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.swing.SwingResourceProvider;

import javax.swing.JComboBox;

/**
 * A drop-down of fields, shown with their icons and names the way field lists show them.
 */
@Copyright
@SuppressWarnings("serial")
public class FieldComboBox extends JComboBox {

	/**
	 * @param model the fields offered
	 * @param resourceProvider the resource provider for icons and texts
	 */
	public FieldComboBox(DefaultFieldComboBoxModel model, SwingResourceProvider resourceProvider) {
		// The model keeps the selection, and the renderer draws each entry the way field lists
		// draw it.
		super(model);
		FieldListRenderer renderer = new FieldListRenderer(resourceProvider);
		renderer.setCombox(this);
		setRenderer(renderer);
	}

	/**
	 * @return the model of the fields offered
	 */
	public DefaultFieldComboBoxModel getFieldComboBoxModel() {
		// This cast fails if setModel later installs a model of another class.
		return (DefaultFieldComboBoxModel) getModel();
	}
}
