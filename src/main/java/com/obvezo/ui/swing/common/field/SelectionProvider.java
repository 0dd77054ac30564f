package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.common.control.ControlManager;

/**
 * An element whose selected fields other controls can ask about.
 */
@Copyright
public interface SelectionProvider {

	/**
	 * @param value a field name
	 * @return true if the value is currently selected
	 */
	public boolean isValueSelected(Object value);

	/**
	 * Applies this element's field display settings to the field choosers of a control manager.
	 *
	 * @param manager the control manager whose field choosers follow this element
	 */
	public void configureFieldChooserDefaults(ControlManager manager);
}
