package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.DialogUtil;
import com.obvezo.ui.swing.common.drag_drop.DragPane;
import com.obvezo.ui.swing.common.drag_drop.DragUtil;

import java.awt.Dimension;
import java.util.List;

import javax.swing.ListModel;

/**
 * The list of a target field chooser: it receives fields moved from a source list by an arrow
 * button or by drag and drop, and its own rows can be dragged to reorder them or to move them
 * to another list.
 */
@Copyright
public class TargetFieldList extends FieldList {

	private List<MeasurementType> suppressedMeasurementTypes;

	/**
	 * Creates the list.
	 *
	 * @param resourceProvider the resource provider for icons and texts
	 * @param maxLimitOfFields the most fields the list takes, -1 for no limit
	 * @param suppressedMeasurementTypes measurement types whose fields the list refuses (may be null)
	 */
	public TargetFieldList(SwingResourceProvider resourceProvider, int maxLimitOfFields, List<MeasurementType> suppressedMeasurementTypes) {
		super(resourceProvider);
		// The types are kept so that every model set later through setModel receives them.
		this.suppressedMeasurementTypes = suppressedMeasurementTypes;
		setMaxLimitOfList(maxLimitOfFields);
		// One row for a single-field target, ten otherwise, as wide as a source list.
		int rows = maxLimitOfFields == 1 ? 1 : 10;
		// The minimum height is rows × (cell height + 2). A cell height of 18 gives 20 pixels per
		// row, which is 200 for a ten-row target.
		int height = getFixedCellHeight() + 2;
		setVisibleRowCount(rows);
		// The prototype value sizes the cells, so the row width does not follow the names listed.
		setPrototypeCellValue(UIUtilities.getInstance().createString(20));
		setMinimumSize(new Dimension(DialogUtil.getFieldListWidth(), height * rows));
		DragUtil.addFieldListDragAdapters(this);
	}

	/**
	 * Sets the model; a TargetFieldListModel is told the suppressed measurement types.
	 *
	 * @param model the list model
	 */
	public void setModel(ListModel model) {
		super.setModel(model);
		// Other model types are not told the suppressed types.
		if (model instanceof TargetFieldListModel) {
			((TargetFieldListModel) model).setSuppressedMeasurementTypes(suppressedMeasurementTypes);
		}
	}

	/**
	 * A target list receives fields; it is never the data source of a drop.
	 *
	 * @return false
	 */
	public boolean isDataSource() {
		return false;
	}

	/**
	 * A target holds each field once. Only while its own rows are dragged (a reorder) may a
	 * dropped name already be listed, because the dragged rows are removed after the drop.
	 *
	 * @return true while this list is the source of the current drag
	 */
	public boolean isAllowDuplicates() {
		// Without a drag pane no drag is in progress, so a name already listed is refused.
		DragPane dragPane = DragUtil.getDragPane(this);
		return dragPane != null && dragPane.getDragSource() == this;
	}
}
