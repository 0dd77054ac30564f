package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.HasSelection;
import com.obvezo.ui.swing.common.drag_drop.DragUtil;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.FieldListProvider;
import com.obvezo.ui.swing.common.field.MutableFieldListModel;
import com.obvezo.ui.swing.common.field.TargetFieldList;
import com.obvezo.ui.swing.common.field.TargetFieldListModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A control whose value is a list of fields, chosen by dragging them from a source field
 * browser into the control's list. Fields are reordered by dragging them within the list and
 * removed by dragging them back to the browser, which hides the fields the control uses.
 */
@Copyright
public class MultiFieldChooserControl extends AbstractFieldChooserControl
		implements FieldListProvider, HasSelection {

	private final TargetFieldList fieldList;
	private final ListControlEvents listEvents;

	/**
	 * Creates the control.
	 *
	 * @param withLabel true to show a label for the control
	 * @param labelAbove true to place the label above the list
	 * @param sourceId id of the SourceFieldsBrowser the fields are dragged from (may be null)
	 * @param maxLimitOfFields the most fields the control takes, -1 for no limit
	 * @param suppressedMeasurementTypes measurement types whose fields are refused (may be null)
	 * @param valueDescriptor describes the property, a list of field names
	 * @param labelText the resource key of the label
	 * @param resourceProvider the resource provider
	 * @param controlManager the control manager; its data model provides the fields
	 * @param focusableComponents receives the list as a focusable component
	 */
	public MultiFieldChooserControl(boolean withLabel, boolean labelAbove, final String sourceId, int maxLimitOfFields,
			List<MeasurementType> suppressedMeasurementTypes, ValueDescriptor valueDescriptor, String labelText,
			SwingResourceProvider resourceProvider, final ControlManager controlManager, List<Object> focusableComponents) {
		super(withLabel, labelAbove, labelAbove, 1, valueDescriptor, labelText, resourceProvider, controlManager);
		// The same limit goes to the list and to its model, and -1 means no limit for both.
		fieldList = new TargetFieldList(resourceProvider.getSystemResourceProvider(), maxLimitOfFields, suppressedMeasurementTypes);
		TargetFieldListModel model = new TargetFieldListModel();
		model.setMaxFields(maxLimitOfFields);
		// The model takes its fields from the control manager's data model until
		// setDataModelProvider replaces the provider.
		model.setDataModelProvider(controlManager.getDataModelProvider());
		fieldList.setModel(model);
		listEvents = new ListControlEvents(this, fieldList);

		ControlScrollPane scrollPane = new ControlScrollPane(fieldList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The scroll pane keeps the list's minimum size, so the layout cannot squeeze it below
		// what the list needs.
		scrollPane.setMinimumSize(fieldList.getMinimumSize());
		setLayoutComponents(new JComponent[] { scrollPane });
		focusableComponents.add(fieldList);

		// Without a source id, no browser is registered for dragging fields into this control.
		if (sourceId != null) {
			// The browser may be registered with the control manager after this control.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DragUtil.registerSourceFieldsBrowserForDnD(controlManager, sourceId);
				}
			});
		}
	}

	/**
	 * @return the list of the chosen fields
	 */
	public FieldList getFieldList() {
		return fieldList;
	}

	protected MutableFieldListModel getFieldListModel() {
		return fieldList.getFieldListModel();
	}

	/**
	 * @return a new list of the chosen field names
	 */
	public Object getControlValue() {
		// A copy, so a caller changing the returned list does not change the model.
		return new ArrayList<String>(getFieldListModel().getFieldNames());
	}

	/**
	 * @param value a list of field names; anything else empties the control
	 */
	public void setControlValue(Object value) {
		// A value that is not a List empties the control. Each element is turned into a string, so
		// a null element becomes "null".
		List<String> names = new ArrayList<String>();
		if (value instanceof List) {
			for (Object name : (List<?>) value) {
				names.add(String.valueOf(name));
			}
		}
		getFieldListModel().setFieldNames(names);
	}

	/**
	 * @return a new list of the chosen field names
	 */
	public List<String> getFieldNames() {
		return new ArrayList<String>(getFieldListModel().getFieldNames());
	}

	@Override
	public void setDataModelProvider(DataModelProvider provider) {
		getFieldListModel().setDataModelProvider(provider);
	}

	@Override
	public DataModelProvider getDataModelProvider() {
		return getFieldListModel().getDataModelProvider();
	}

	@Override
	public void setFieldFilter(FieldFilter filter) {
		getFieldListModel().setFieldFilter(filter);
	}

	@Override
	public FieldFilter getFieldFilter() {
		return getFieldListModel().getFieldFilter();
	}

	@Override
	public void setRoleFieldFilter(FieldFilter filter) {
		getFieldListModel().setRoleFieldFilter(filter);
	}

	@Override
	public FieldFilter getRoleFieldFilter() {
		return getFieldListModel().getRoleFieldFilter();
	}

	/**
	 * Any change of the chosen fields is a change of the control's value, and a change of their
	 * selection a change of its selection.
	 */
	@Override
	protected void addAsComponentListener() {
		listEvents.listen(true);
	}

	@Override
	protected void removeAsComponentListener() {
		listEvents.listen(false);
	}

	/**
	 * @return true when no chosen field is selected
	 */
	public boolean isSelectionEmpty() {
		return fieldList.isSelectionEmpty();
	}

	/**
	 * @return the number of chosen fields selected
	 */
	public int getSelectionCount() {
		// This is 0 when nothing is selected, since the array of selected indices is then empty.
		return fieldList.getSelectedIndices().length;
	}

	/**
	 * @return the first selected row, -1 if none
	 */
	public int getSelectedIndex() {
		return fieldList.getSelectedIndex();
	}

	/**
	 * @return the first selected field name, null if none
	 */
	public Object getSelectedObject() {
		return fieldList.getSelectedValue();
	}
}
