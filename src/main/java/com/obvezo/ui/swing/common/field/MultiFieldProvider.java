package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;

import java.util.List;

/**
 * A control with several properties that each use fields. A field list that names one of its
 * properties asks for the fields of that property only.
 */
@Copyright
public interface MultiFieldProvider extends FieldProvider {

	/**
	 * @param id the name of one of the control's properties
	 * @return the names of the fields that property currently uses
	 */
	public List<String> getFieldNames(String id);
}
