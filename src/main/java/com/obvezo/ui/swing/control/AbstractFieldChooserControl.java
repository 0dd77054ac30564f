package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.common.field.FieldProvider;

/**
 * Base class of the controls whose value is one or more fields of the data model. The fields a
 * chooser uses are what it provides to field lists, so a source list can hide them.
 */
@Copyright
public abstract class AbstractFieldChooserControl extends AbstractSingleSwingControl implements FieldProvider {

	/**
	 * @param withLabel true to create a label for the control
	 * @param labelOption the label option passed on to UIUtilities.createLabel
	 * @param labelAbove true to place the label above the control
	 * @param labelWidth the number of grid columns the label takes
	 * @param valueDescriptor describes the property edited by this control
	 * @param key the key for this element, used as part of the prefix for returning resource strings
	 * @param provider the resource provider associated with this element
	 * @param controlManager the control manager for this control
	 */
	public AbstractFieldChooserControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth,
			ValueDescriptor valueDescriptor, String key, SwingResourceProvider provider, ControlManager controlManager) {
		// Nothing is added to the base control here. The data model provider, the field filter and
		// the role filter are all left to subclasses, which also answer the FieldProvider calls of
		// the field lists. A subclass must therefore keep what it reports as used fields in step
		// with the value it edits.
		super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, provider, controlManager);
	}

	/**
	 * @param provider the provider of the data model the fields are chosen from
	 */
	public abstract void setDataModelProvider(DataModelProvider provider);

	/**
	 * @return the provider of the data model the fields are chosen from
	 */
	public abstract DataModelProvider getDataModelProvider();

	/**
	 * @param filter the filter a field must pass to be chosen
	 */
	public abstract void setFieldFilter(FieldFilter filter);

	/**
	 * @return the filter a field must pass to be chosen
	 */
	public abstract FieldFilter getFieldFilter();

	/**
	 * @param filter the filter on field roles a field must pass to be chosen
	 */
	public abstract void setRoleFieldFilter(FieldFilter filter);

	/**
	 * @return the filter on field roles a field must pass to be chosen
	 */
	public abstract FieldFilter getRoleFieldFilter();
}
