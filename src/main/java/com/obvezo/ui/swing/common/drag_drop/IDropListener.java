package com.obvezo.ui.swing.common.drag_drop;

import com.obvezo.copyright.Copyright;

import java.awt.Cursor;
import java.awt.Point;

/**
 * A drop target registered with a DragPane. The pane asks every target about each position
 * of a drag and hands the drop to the targets that contain the drop point.
 */
@Copyright
public interface IDropListener {

	/**
	 * Called for each position of a drag; the target shows or clears its drop feedback.
	 *
	 * @param point the pointer position in screen coordinates
	 * @param adapter the drag source adapter holding the dragged data
	 * @return the cursor to show, or null when the point is not over this target
	 */
	public Cursor dragItemOver(Point point, DragDropAdapter adapter);

	/**
	 * @param point a point in screen coordinates
	 * @return true if the point lies in this target
	 */
	public boolean contains(Point point);

	/**
	 * @param adapter the drag source adapter holding the dragged data
	 * @return true if this target accepts the data
	 */
	public boolean canDrop(DragDropAdapter adapter);

	/**
	 * Performs the drop.
	 *
	 * @param event the drop
	 */
	public void itemDropped(DropEvent event);
}
