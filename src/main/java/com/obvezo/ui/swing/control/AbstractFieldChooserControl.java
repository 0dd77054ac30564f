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
	 * @param horizontalFill true if the control should expand horizontally
	 * @param resizeWeightX true to give extra horizontal space to this control
	 * @param resizeWeightY true to give extra vertical space to this control
	 * @param gridWidth the number of columns this control takes up
	 * @param valueDescriptor describes the property edited by this control
	 * @param key the key for this element, used as part of the prefix for returning resource strings
	 * @param provider the resource provider associated with this element
	 * @param controlManager the control manager for this control
	 */
	public AbstractFieldChooserControl(boolean horizontalFill, boolean resizeWeightX, boolean resizeWeightY, int gridWidth,
			ValueDescriptor valueDescriptor, String key, SwingResourceProvider provider, ControlManager controlManager) {
		super(horizontalFill, resizeWeightX, resizeWeightY, gridWidth, valueDescriptor, key, provider, controlManager);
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
