package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;

import java.util.List;

/**
 * A control that uses fields. Field lists include or exclude the fields such a control
 * provides, for example a source list hides the fields already chosen in a target control.
 */
@Copyright
public interface FieldProvider {

	/**
	 * @return the names of the fields this control currently uses
	 */
	public List<String> getFieldNames();
}
