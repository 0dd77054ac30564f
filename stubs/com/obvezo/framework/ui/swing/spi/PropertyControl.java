// Stand-in for the host framework: an extension's own editor of a property.
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.swing.PropertyControlContext;

import javax.swing.JComponent;

/**
 * An extension's own editor of a property.
 */
@Copyright
public interface PropertyControl {

	/**
	 * Called once with the property name, extra properties and the context.
	 */
	void initControl(String propertyName, Properties properties, PropertyControlContext context);

	/**
	 * Returns the editor component.
	 */
	JComponent getUIComponent();

	/**
	 * Enables or disables the editor.
	 */
	void setControlEnabled(boolean enabled);

	/**
	 * Returns the edited value.
	 */
	Object getControlValue();

	/**
	 * Shows a value.
	 */
	void setControlValue(Object value);

	/**
	 * Called when the data model changes.
	 */
	void dataModelUpdated(DataModel dataModel);
}
