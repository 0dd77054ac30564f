package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.DataModelEvent;
import com.obvezo.framework.common.data.DataModelListener;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.field.FieldDisplay;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * The drop-downs above a source field list: one filters the list to a measurement level found
 * in the data model (or shows all levels), the other chooses whether fields are shown by name,
 * label or both. Once given a control manager, the name style also goes to the field lists of
 * that manager's field choosers.
 */
@Copyright
@SuppressWarnings("serial")
public class ComboBoxFieldSelectorHelper extends JPanel implements ActionListener, DataModelListener {

	private final FieldList list;
	private final SwingResourceProvider resourceProvider;
	private final DataModelProvider dataModelProvider;
	private final JComboBox measureCombo = new JComboBox();
	private final JComboBox nameStyleCombo = new JComboBox(FieldDisplay.NameStyle.values());
	/** The list's filter without the measurement level. */
	private FieldFilter baseFilter;
	/** The filter this helper last gave the list. */
	private FieldFilter measureFilter;
	private ControlManager defaultsManager;

	/**
	 * @param list the list to filter
	 * @param resourceProvider the resource provider for texts and icons
	 * @param controls receives the drop-downs as focusable components
	 * @param dataModelProvider the provider of the data model whose measurement levels are offered
	 */
	public ComboBoxFieldSelectorHelper(FieldList list, SwingResourceProvider resourceProvider, List<Object> controls,
			DataModelProvider dataModelProvider) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.list = list;
		this.resourceProvider = resourceProvider;
		this.dataModelProvider = dataModelProvider;
		baseFilter = list.getFieldListModel().getFieldFilter();
		// The two filters start out the same object. A later difference means another party
		// replaced the list's filter.
		measureFilter = baseFilter;

		// One renderer serves both drop-downs. Only measurement levels get an icon, and a missing
		// image gives no icon.
		ListCellRenderer renderer = new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus) {
				super.getListCellRendererComponent(l, value, index, selected, focus);
				setText(getItemText(value));
				if (value instanceof MeasurementType) {
					URL url = ComboBoxFieldSelectorHelper.this.resourceProvider.getImageURL(
							FieldRendererHelper.getInstance().getMeasurementTypeKey((MeasurementType) value));
					setIcon(url == null ? null : new ImageIcon(url));
				}
				return this;
			}
		};
		measureCombo.setRenderer(renderer);
		nameStyleCombo.setRenderer(renderer);
		// The selection and the measure list are set before the listeners are added, so building
		// the helper does not run actionPerformed.
		nameStyleCombo.setSelectedItem(list.getFieldListModel().getNameStyle());
		fillMeasures();
		measureCombo.addActionListener(this);
		nameStyleCombo.addActionListener(this);
		add(measureCombo);
		add(nameStyleCombo);
		controls.add(measureCombo);
		controls.add(nameStyleCombo);
		dataModelProvider.addDataModelListener(this);
		// Fills the list with the fields that pass its filters.
		list.getFieldListModel().refreshContents();
	}

	/**
	 * From now on the field lists of the manager's field choosers show fields in the name style
	 * chosen here.
	 *
	 * @param controlManager the control manager
	 */
	public void setDefaults(ControlManager controlManager) {
		// The current style is applied at once, not only on the next change of the drop-down.
		defaultsManager = controlManager;
		applyNameStyle();
	}

	/**
	 * Applies the choice of either drop-down.
	 *
	 * @param event the action of a drop-down
	 */
	public void actionPerformed(ActionEvent event) {
		// Every other source is the measurement drop-down.
		if (event.getSource() == nameStyleCombo) {
			applyNameStyle();
		} else {
			applyMeasureFilter();
		}
	}

	/**
	 * Offers the measurement levels of the changed data model.
	 *
	 * @param event the change
	 */
	public void dataModelChanged(DataModelEvent event) {
		fillMeasures();
	}

	/**
	 * Offers null (all levels) first, then only the levels that occur in the data model, in
	 * MeasurementType.values() order. If the fields use just two levels, the drop-down holds three
	 * entries. Without a data model only the null entry remains.
	 */
	private void fillMeasures() {
		List<MeasurementType> present = new ArrayList<MeasurementType>();
		if (dataModelProvider.getDataModel() != null) {
			Iterator<Field> fields = dataModelProvider.getDataModel().fieldIterator(FieldSortMode.natural, FieldSortDirection.ascending, false);
			while (fields.hasNext()) {
				present.add(fields.next().getFieldMeasurement());
			}
		}
		List<Object> items = new ArrayList<Object>();
		items.add(null);
		for (MeasurementType measure : MeasurementType.values()) {
			if (present.contains(measure)) {
				items.add(measure);
			}
		}
		Object current = measureCombo.getSelectedItem();
		measureCombo.setModel(new DefaultComboBoxModel(items.toArray()));
		// A level no longer present in the data model falls back to the all-levels entry.
		measureCombo.setSelectedItem(items.contains(current) ? current : null);
	}

	private void applyMeasureFilter() {
		MutableFieldListModel model = list.getFieldListModel();
		// A filter set on the list by someone else becomes the new base.
		if (model.getFieldFilter() != measureFilter) {
			baseFilter = model.getFieldFilter();
		}
		// The base is copied to a final local, so the new filter keeps the base that was in force
		// when it was built.
		final FieldFilter base = baseFilter;
		final MeasurementType measure = (MeasurementType) measureCombo.getSelectedItem();
		// With "all levels" chosen, the base itself is installed. The identity check above then
		// still recognises it as this helper's own filter.
		measureFilter = measure == null ? base : new FieldFilter() {
			public boolean include(Field field) {
				// A field passes only if the base filter keeps it and its level is the chosen one.
				return base.include(field) && field != null && field.getFieldMeasurement() == measure;
			}
		};
		model.setFieldFilter(measureFilter);
		// Setting a filter only narrows the list; a rebuild brings back fields of other levels.
		model.refreshContents();
	}

	private void applyNameStyle() {
		FieldDisplay.NameStyle style = (FieldDisplay.NameStyle) nameStyleCombo.getSelectedItem();
		list.getFieldListModel().setNameStyle(style);
		if (defaultsManager != null) {
			for (Iterator<String> names = defaultsManager.propertyNames(); names.hasNext();) {
				Control control = defaultsManager.getControl(names.next());
				// This helper's own list is skipped because applyNameStyle has already set it.
				if (control instanceof FieldListProvider && ((FieldListProvider) control).getFieldList() != list) {
					((FieldListProvider) control).getFieldList().getFieldListModel().setNameStyle(style);
				}
			}
		}
	}

	private String getItemText(Object value) {
		String key;
		if (value instanceof MeasurementType) {
			key = FieldRendererHelper.getInstance().getMeasurementTypeKey((MeasurementType) value);
		} else if (value instanceof FieldDisplay.NameStyle) {
			key = "FieldDisplay.NameStyle." + value;
		} else {
			key = "FieldSelection.allMeasures";
		}
		// A NameStyle key is built from the constant's string form. The null entry uses the
		// all-measures key.
		String label = resourceProvider.getLabel(key);
		// Without a label in the bundles the last part of the key is shown.
		return label != null ? label : key.substring(key.lastIndexOf('.') + 1);
	}
}
