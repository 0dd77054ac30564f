package com.obvezo.ui.swing.control.column_builder;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.field.FieldDisplay;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.FieldListRenderer;
import com.obvezo.ui.swing.common.field.FieldProvider;
import com.obvezo.ui.swing.common.field.MultiFieldProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The view of a ColumnBuilderControl: columns side by side, each with a heading and the fields
 * it holds, one a row. Each column is the value of one property, a list of field names. Fields
 * are dropped into a column at a position, dragged within or between columns, and dragged out
 * to remove them. A field is held by one column at most; fields of a column's include controls
 * are always held by it and shown in italics.
 */
@Copyright
@SuppressWarnings("serial")
public class ColumnBuilderPanel extends JPanel {

	/**
	 * Height in pixels of one field row; hit tests, drop positions and painting all divide or
	 * multiply by it.
	 */
	private static final int ROW_HEIGHT = 18;
	/**
	 * Pixels between neighbouring columns; points in a gap belong to no column.
	 */
	private static final int GAP = 6;
	/**
	 * Used only for the preferred size; painting and hit tests split the actual panel width
	 * instead.
	 */
	private static final int COLUMN_WIDTH = 150;
	/**
	 * The preferred size is never less than this many rows, so an empty panel still offers room to
	 * drop.
	 */
	private static final int MIN_ROWS = 8;

	private final ColumnInfo columnInfo;
	private final DataModelProvider dataModelProvider;
	private final SwingResourceProvider resourceProvider;
	private final FieldListRenderer fieldRenderer;
	/**
	 * Parallel to includedFields and to columnInfo's columns by index; list order is the order
	 * shown and returned.
	 */
	private final List<List<String>> columnFields = new ArrayList<List<String>>();
	/**
	 * Kept a subset of the same column's fields: every path that drops a field from a column also
	 * drops it here.
	 */
	private final List<List<String>> includedFields = new ArrayList<List<String>>();
	private final List<ColumnInfoListener> listeners = new ArrayList<ColumnInfoListener>();
	private FieldDisplay.NameStyle nameStyle = FieldDisplay.NameStyle.name;
	/**
	 * -1 in dropColumn and dropIndex means no drop feedback is shown.
	 */
	private int dropColumn = -1;
	private int dropIndex = -1;

	/**
	 * @param columnInfo the columns
	 * @param dataModelProvider the provider of the data model the fields come from
	 * @param resourceProvider the resource provider for headings, icons and texts
	 */
	public ColumnBuilderPanel(ColumnInfo columnInfo, DataModelProvider dataModelProvider, SwingResourceProvider resourceProvider) {
		this.columnInfo = columnInfo;
		this.dataModelProvider = dataModelProvider;
		this.resourceProvider = resourceProvider;
		this.fieldRenderer = new FieldListRenderer(resourceProvider.getSystemResourceProvider());
		// The lists match the columns columnInfo has at this point, one pair per column index.
		for (int i = 0; i < columnInfo.getColumnCount(); i++) {
			columnFields.add(new ArrayList<String>());
			includedFields.add(new ArrayList<String>());
		}
	}

	/**
	 * @param propertyName the property of a column
	 * @return a new list of the column's field names, null if no column edits the property
	 */
	public Object getControlValue(String propertyName) {
		int column = findColumn(propertyName);
		// A copy, so callers cannot change the column behind the panel's back.
		return column < 0 ? null : new ArrayList<String>(columnFields.get(column));
	}

	/**
	 * @param propertyName the property of a column
	 * @param value a list of field names; anything else empties the column
	 */
	public void setControlValue(String propertyName, Object value) {
		int column = findColumn(propertyName);
		if (column < 0) {
			return;
		}
		List<String> names = new ArrayList<String>();
		// Anything but a List leaves names empty; elements pass through String.valueOf, so a null
		// element becomes "null".
		if (value instanceof List) {
			for (Object name : (List<?>) value) {
				names.add(String.valueOf(name));
			}
		}
		columnFields.set(column, names);
		// Included marks on names the new value lacks are dropped, keeping the subset rule;
		// checkIncludes adds back what the controls still provide.
		includedFields.get(column).retainAll(names);
		columnChanged(column);
	}

	/**
	 * @param listener hears of changes to the columns' fields
	 */
	public void addColumnListener(ColumnInfoListener listener) {
		// A listener added twice is kept once, so it hears each change once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * @param listener no longer hears of changes
	 */
	public void removeColumnListener(ColumnInfoListener listener) {
		listeners.remove(listener);
	}

	/**
	 * @return the number of columns
	 */
	public int getColumnCount() {
		return columnInfo.getColumnCount();
	}

	/**
	 * @param column a column
	 * @return ids of the controls whose fields the column includes, or null
	 */
	public List<?> getIncludes(int column) {
		return columnInfo.getIncludes(column);
	}

	/**
	 * @return the names of the fields held by all columns
	 */
	public Collection<String> getFieldsUsed() {
		// A list in column order; a name is counted once for each column holding it.
		List<String> used = new ArrayList<String>();
		for (List<String> fields : columnFields) {
			used.addAll(fields);
		}
		return used;
	}

	/**
	 * @param propertyName the property of a column
	 * @return the names of the fields the column holds, empty if no column edits the property
	 */
	public Collection<String> getFieldsUsed(String propertyName) {
		int column = findColumn(propertyName);
		return column < 0 ? new ArrayList<String>() : new ArrayList<String>(columnFields.get(column));
	}

	/**
	 * @param nameStyle how fields are shown: by name, label or both
	 */
	public void setNameStyle(FieldDisplay.NameStyle nameStyle) {
		this.nameStyle = nameStyle;
		repaint();
	}

	/**
	 * Makes each column hold exactly the fields its include controls now provide, besides the
	 * fields dropped into it.
	 *
	 * @param controlManager the control manager holding the include controls
	 */
	public void checkIncludes(ControlManager controlManager) {
		for (int column = 0; column < getColumnCount(); column++) {
			List<String> ids = columnInfo.getIncludes(column);
			if (ids == null) {
				continue;
			}
			// Two controls providing the same name give duplicates here; the loop below adds each
			// name once.
			List<String> provided = new ArrayList<String>();
			for (String id : ids) {
				Control control = controlManager.getControl(id);
				// MultiFieldProvider is tested first, so a control that is both is asked with its
				// id; a missing control or any other kind provides nothing.
				if (control instanceof MultiFieldProvider) {
					provided.addAll(((MultiFieldProvider) control).getFieldNames(id));
				} else if (control instanceof FieldProvider) {
					provided.addAll(((FieldProvider) control).getFieldNames());
				}
			}
			List<String> fields = columnFields.get(column);
			List<String> included = includedFields.get(column);
			boolean changed = false;
			// Iterates a copy because included is changed inside the loop; a field no longer
			// provided leaves the column, even if it was also dropped there by hand.
			for (String name : new ArrayList<String>(included)) {
				if (!provided.contains(name)) {
					fields.remove(name);
					included.remove(name);
					changed = true;
				}
			}
			// A newly provided field is appended at the end, unless the column already holds it,
			// in which case it keeps its position and only becomes included.
			for (String name : provided) {
				if (!included.contains(name)) {
					included.add(name);
					if (!fields.contains(name)) {
						fields.add(name);
					}
					changed = true;
				}
			}
			// Listeners hear only of columns whose fields actually changed.
			if (changed) {
				columnChanged(column);
			}
		}
	}

	/**
	 * Removes the fields that are no longer in the data model, then brings the included fields
	 * up to date.
	 *
	 * @param controlManager the control manager holding the include controls
	 */
	public void checkDataModel(ControlManager controlManager) {
		DataModel dataModel = dataModelProvider.getDataModel();
		for (int column = 0; column < getColumnCount(); column++) {
			List<String> gone = new ArrayList<String>();
			for (String name : columnFields.get(column)) {
				// Without a data model every field counts as gone.
				if (dataModel == null || dataModel.getField(name) == null) {
					gone.add(name);
				}
			}
			if (!gone.isEmpty()) {
				columnFields.get(column).removeAll(gone);
				includedFields.get(column).removeAll(gone);
				columnChanged(column);
			}
		}
		// Runs after the removal, so the included lists are rebuilt from the controls' current
		// fields.
		checkIncludes(controlManager);
	}

	/**
	 * A column takes dragged fields that are in the data model, of a measurement level it
	 * accepts, not yet held by any column, and within its limit.
	 *
	 * @param data the dragged fields
	 * @param p a point of this panel
	 * @return true if the column at the point takes the fields
	 */
	public boolean canDrop(FieldList.TransferData data, Point p) {
		int column = getColumnIndex(p);
		String[] names = data.getFieldNames();
		// A point outside every column, or a drag with no names, is refused.
		if (column < 0 || names == null || names.length == 0) {
			return false;
		}
		int max = columnInfo.getMaxFields(column);
		// The limit counts held and dragged fields together: with max 3 and 2 held, a drag of 2
		// makes 4 and is refused outright.
		if (max != -1 && columnFields.get(column).size() + names.length > max) {
			return false;
		}
		DataModel dataModel = dataModelProvider.getDataModel();
		List<MeasurementType> measures = columnInfo.getMeasures(column);
		Collection<String> used = getFieldsUsed();
		for (String name : names) {
			Field field = dataModel == null ? null : dataModel.getField(name);
			// One unfit field refuses the whole drop; an empty measure list accepts any level; a
			// name held by any column, this one included, is refused.
			if (field == null || used.contains(name) || (!measures.isEmpty() && !measures.contains(field.getFieldMeasurement()))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows where dropped fields would go.
	 *
	 * @param p a point of this panel
	 */
	public void dragOver(Point p) {
		int column = getColumnIndex(p);
		int index = getFieldIndex(p, column);
		// Drag events come often: repaint only when the drop position moves.
		if (column != dropColumn || index != dropIndex) {
			dropColumn = column;
			dropIndex = index;
			repaint();
		}
	}

	/**
	 * Removes the drop feedback.
	 */
	public void clearDropFeedback() {
		// Repaints only when feedback is actually showing.
		if (dropColumn != -1) {
			dropColumn = -1;
			dropIndex = -1;
			repaint();
		}
	}

	/**
	 * @param p a point of this panel
	 * @return the column at the point, -1 if none
	 */
	public int getColumnIndex(Point p) {
		int width = getColumnWidth();
		for (int column = 0; column < getColumnCount(); column++) {
			// Uses the width split from the panel, so hit tests agree with painting.
			int x = column * (width + GAP);
			if (p.x >= x && p.x < x + width) {
				return column;
			}
		}
		return -1;
	}

	/**
	 * @param p a point of this panel
	 * @param column a column
	 * @return the position in the column that fields dropped at the point go to, -1 for no column
	 */
	public int getFieldIndex(Point p, int column) {
		if (column < 0 || column >= getColumnCount()) {
			return -1;
		}
		// Rounds to the nearest row boundary. With a header of 22, y = 50 gives (50 - 22 + 9) / 18
		// = 2, before the third field; points above the header clamp to 0, and points below the
		// last field clamp to the size, which appends.
		int index = Math.max(0, (p.y - getHeaderHeight() + ROW_HEIGHT / 2) / ROW_HEIGHT);
		return Math.min(index, columnFields.get(column).size());
	}

	/**
	 * @param column a column
	 * @param p a point of this panel
	 * @return the position of the column's field at the point, -1 if none
	 */
	public int hitTestColumn(int column, Point p) {
		if (column < 0 || column >= getColumnCount() || p.y < getHeaderHeight()) {
			return -1;
		}
		// Unlike getFieldIndex, this takes the row containing the point: y = 50 with a header of
		// 22 gives 28 / 18 = 1.
		int index = (p.y - getHeaderHeight()) / ROW_HEIGHT;
		return index < columnFields.get(column).size() ? index : -1;
	}

	/**
	 * @param column a column
	 * @param index a position in the column
	 * @return the name of the field there
	 */
	public String getFieldName(int column, int index) {
		return columnFields.get(column).get(index);
	}

	/**
	 * @param fieldNames the fields to put in a column, which canDrop said it takes
	 * @param column the column
	 * @param index the position in the column, from getFieldIndex
	 */
	public void addFields(String[] fieldNames, int column, int index) {
		// index runs from 0 to the column's size, and the size appends; added fields are never
		// marked included.
		columnFields.get(column).addAll(index, Arrays.asList(fieldNames));
		columnChanged(column);
	}

	/**
	 * @param column a column
	 * @param index the position of the field to remove
	 */
	public void removeField(int column, int index) {
		// The included mark goes with the field; checkIncludes adds the field back if its control
		// still provides it.
		String name = columnFields.get(column).remove(index);
		includedFields.get(column).remove(name);
		columnChanged(column);
	}

	/**
	 * Paints one field as the panel shows it, for a drag image.
	 *
	 * @param g2d the graphics of the image
	 * @param size the size of the image
	 * @param column a column
	 * @param index a position in the column
	 */
	public void renderFieldImage(Graphics2D g2d, Dimension size, int column, int index) {
		paintField(g2d, column, index, size.width);
	}

	/**
	 * @return room for every column and its fields, at least a few rows high
	 */
	public Dimension getPreferredSize() {
		int rows = MIN_ROWS;
		for (List<String> fields : columnFields) {
			// One row more than the longest column leaves room to drop below its last field.
			rows = Math.max(rows, fields.size() + 1);
		}
		int columns = getColumnCount();
		// Three columns give 3 * 150 + 2 * 6 = 462 pixels; the extra pixel leaves room for the
		// bottom border line.
		return new Dimension(columns * COLUMN_WIDTH + GAP * Math.max(columns - 1, 0), getHeaderHeight() + rows * ROW_HEIGHT + 1);
	}

	/**
	 * Paints the columns with their headings, fields and the drop feedback.
	 *
	 * @param g the graphics
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = getColumnWidth();
		int header = getHeaderHeight();
		FontMetrics metrics = g.getFontMetrics(getFont());
		for (int column = 0; column < getColumnCount(); column++) {
			int x = column * (width + GAP);
			String key = columnInfo.getResourceKey(column);
			String heading = resourceProvider.getLabel(key);
			g.setColor(getForeground());
			g.setFont(getFont());
			// Without a label the resource key itself is shown.
			g.drawString(heading != null ? heading : key, x + 2, metrics.getAscent() + 2);
			g.setColor(UIManager.getColor("List.background"));
			g.fillRect(x, header, width, getHeight() - header);
			g.setColor(Color.gray);
			// Width and height less one keep the border inside the filled area.
			g.drawRect(x, header, width - 1, getHeight() - header - 1);
			for (int index = 0; index < columnFields.get(column).size(); index++) {
				// The row graphics is translated and clipped to the row, so paintField draws from
				// 0,0 and cannot spill into other rows; it is disposed after use.
				Graphics row = g.create(x + 1, header + index * ROW_HEIGHT, width - 2, ROW_HEIGHT);
				paintField(row, column, index, width - 2);
				row.dispose();
			}
			if (column == dropColumn && dropIndex >= 0) {
				// The line is drawn at the top of row dropIndex, i.e. between two fields or below
				// the last.
				int y = header + dropIndex * ROW_HEIGHT;
				g.setColor(Color.red);
				g.drawLine(x + 1, y, x + width - 2, y);
			}
		}
	}

	private void paintField(Graphics g, int column, int index, int width) {
		String name = columnFields.get(column).get(index);
		DataModel dataModel = dataModelProvider.getDataModel();
		Field field = dataModel == null ? null : dataModel.getField(name);
		int textX = 2;
		if (field != null) {
			Icon icon = fieldRenderer.getFieldIcon(field);
			if (icon != null) {
				// The icon is centred vertically in the row, and the text starts 2 pixels after
				// it.
				icon.paintIcon(this, g, textX, (ROW_HEIGHT - icon.getIconHeight()) / 2);
				textX += icon.getIconWidth() + 2;
			}
		}
		// Included fields are in italics; names not in the data model are red.
		g.setFont(includedFields.get(column).contains(name) ? getFont().deriveFont(Font.ITALIC) : getFont());
		g.setColor(field != null ? UIManager.getColor("List.foreground") : Color.red);
		FontMetrics metrics = g.getFontMetrics();
		// Centres the text's baseline: with ascent 12 and descent 3, (18 + 12 - 3) / 2 = 13.
		g.drawString(field != null ? fieldRenderer.getFieldText(field, nameStyle) : name, textX,
				(ROW_HEIGHT + metrics.getAscent() - metrics.getDescent()) / 2);
	}

	private int findColumn(String propertyName) {
		for (int column = 0; column < getColumnCount(); column++) {
			// The first column editing the property wins.
			if (columnInfo.getPropertyName(column).equals(propertyName)) {
				return column;
			}
		}
		return -1;
	}

	private int getColumnWidth() {
		int columns = getColumnCount();
		// The width is split evenly after the gaps: 462 pixels and 3 columns give (462 - 12) / 3 =
		// 150; pixels left over by the division stay at the right, and no columns gives 0.
		return columns == 0 ? 0 : (getWidth() - GAP * (columns - 1)) / columns;
	}

	private int getHeaderHeight() {
		// One text line plus 6 pixels of padding; the heading's baseline sits at ascent + 2.
		return getFontMetrics(getFont()).getHeight() + 6;
	}

	private void columnChanged(int column) {
		// Revalidates because the preferred size depends on the field counts.
		revalidate();
		repaint();
		// Iterates a copy so a listener may add or remove listeners while being told.
		for (ColumnInfoListener listener : new ArrayList<ColumnInfoListener>(listeners)) {
			listener.columnChanged(columnInfo.getPropertyName(column));
		}
	}
}
