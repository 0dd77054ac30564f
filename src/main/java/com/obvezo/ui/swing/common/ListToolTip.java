package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.ToolTipManager;

/**
 * A tooltip that shows one row of a list the way the list renders it, so a row cut off by a
 * narrow list can be read in full. The list says which row through initTooltip.
 */
@Copyright
@SuppressWarnings("serial")
public class ListToolTip extends JToolTip {

	/**
	 * Supplies the renderer the tooltip paints its row with.
	 */
	public interface CustomTooltipCallback {

		/**
		 * @return the renderer for the tooltip's row
		 */
		public ListCellRenderer getCustomizeTooltipRenderer();
	}

	private final JList list;
	/**
	 * The row component is painted through this pane, which the constructor adds as a child of the
	 * tooltip. This gives the renderer's component a parent while it paints.
	 */
	private final CellRendererPane rendererPane = new CellRendererPane();
	private CustomTooltipCallback callback;
	private int listIndex = -1;

	/**
	 * Creates the tooltip of a list and registers the list for tooltips.
	 *
	 * @param list the list whose rows are shown
	 */
	public ListToolTip(JList list) {
		this.list = list;
		add(rendererPane);
		ToolTipManager.sharedInstance().registerComponent(list);
	}

	/**
	 * @return the row the tooltip shows, -1 if none
	 */
	public int getListIndex() {
		return listIndex;
	}

	/**
	 * @param index the row to show, -1 for none
	 */
	public void initTooltip(int index) {
		listIndex = index;
	}

	/**
	 * @param callback supplies the renderer; without one the list's own renderer is used
	 */
	public void setCustomTooltipCallback(CustomTooltipCallback callback) {
		this.callback = callback;
	}

	private Component getRowComponent() {
		// The index is checked against the model on every call because the model can shrink after
		// initTooltip. A stale index then shows nothing, the same as -1.
		if (listIndex < 0 || listIndex >= list.getModel().getSize()) {
			return null;
		}
		ListCellRenderer renderer = callback != null ? callback.getCustomizeTooltipRenderer() : list.getCellRenderer();
		// Both flags are false, so the row is drawn unselected and without a focus border,
		// whatever its state in the list.
		return renderer.getListCellRendererComponent(list, list.getModel().getElementAt(listIndex), listIndex, false, false);
	}

	/**
	 * @return the size of the rendered row plus the tooltip's border, nothing when no row is shown
	 */
	public Dimension getPreferredSize() {
		Component row = getRowComponent();
		if (row == null) {
			return new Dimension(0, 0);
		}
		Dimension size = row.getPreferredSize();
		Insets insets = getInsets();
		return new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
	}

	/**
	 * Paints the tooltip's background and the rendered row.
	 *
	 * @param g the graphics
	 */
	protected void paintComponent(Graphics g) {
		// The tooltip's own background is painted first, so the row is drawn on top of it.
		super.paintComponent(g);
		Component row = getRowComponent();
		if (row != null) {
			Insets insets = getInsets();
			// The last argument validates the row component before painting, so its content is
			// laid out at the size inside the border.
			rendererPane.paintComponent(g, row, this, insets.left, insets.top,
					getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom, true);
		}
	}
}
