package com.obvezo.ui.swing.common.drag_drop;

import com.obvezo.copyright.Copyright;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.dnd.DragSource;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The glass pane of a window that carries the module's drags: it holds the window's drop
 * targets, asks them for the cursor as the pointer moves, draws the drag image and hands the
 * drop to the target under the pointer. It is shown only while a drag is under way.
 */
@Copyright
@SuppressWarnings("serial")
public class DragPane extends JComponent {

	private final List<IDropListener> dropListeners = new ArrayList<IDropListener>();
	private Component dragSource;
	private BufferedImage dragImage;
	private Point imageLocation;

	/**
	 * @return the cursor shown where a drop is not possible
	 */
	public static Cursor getNoDropCursor() {
		// The platform's cursor field can be null when the toolkit could not load it, so the
		// default cursor stands in.
		Cursor cursor = DragSource.DefaultMoveNoDrop;
		return cursor != null ? cursor : Cursor.getDefaultCursor();
	}

	/**
	 * @param listener a drop target of this window
	 */
	public void addDropListener(IDropListener listener) {
		// A target added twice is kept once, so it gets one call per event.
		if (!dropListeners.contains(listener)) {
			dropListeners.add(listener);
		}
	}

	/**
	 * @param listener a drop target to forget
	 */
	public void removeDropListener(IDropListener listener) {
		dropListeners.remove(listener);
	}

	/**
	 * @return the component the current drag started on, null when no drag is under way
	 */
	public Component getDragSource() {
		return dragSource;
	}

	void beginDrag(Component source, BufferedImage image) {
		dragSource = source;
		dragImage = image;
		// The pane is visible only from here until drop, so it covers the window only during a
		// drag.
		setVisible(true);
	}

	void dragTo(Point screenPoint, DragDropAdapter adapter) {
		// Every target hears every position so it can clear feedback it no longer needs; the
		// first cursor given wins.
		Cursor cursor = null;
		// The loop runs over a copy, so a target may add or remove targets from inside its
		// callback.
		for (IDropListener listener : new ArrayList<IDropListener>(dropListeners)) {
			Cursor targetCursor = listener.dragItemOver(screenPoint, adapter);
			if (cursor == null) {
				cursor = targetCursor;
			}
		}
		// When no target claims the point, the default cursor is shown.
		setCursor(cursor != null ? cursor : Cursor.getDefaultCursor());
		// The screen point is copied, so converting it does not change the caller's point.
		imageLocation = new Point(screenPoint);
		SwingUtilities.convertPointFromScreen(imageLocation, this);
		// Without an image there is nothing to draw, so no repaint is asked for.
		if (dragImage != null) {
			repaint();
		}
	}

	void drop(Point screenPoint, DragDropAdapter adapter) {
		try {
			for (IDropListener listener : new ArrayList<IDropListener>(dropListeners)) {
				// Every target containing the point gets the drop, not only the first. Whether the
				// data is accepted is left to the target.
				if (listener.contains(screenPoint)) {
					listener.itemDropped(new DropEvent(dragSource, screenPoint, adapter, adapter.getTransferData()));
				}
			}
		} finally {
			// This runs even when a target throws, so the pane is always hidden and reset after a
			// drop.
			dragSource = null;
			dragImage = null;
			imageLocation = null;
			setCursor(null);
			setVisible(false);
		}
	}

	/**
	 * Draws the drag image centred under the pointer.
	 *
	 * @param g the graphics
	 */
	protected void paintComponent(Graphics g) {
		if (dragImage != null && imageLocation != null) {
			// The image is centred on the pointer: a 40 by 20 image at (100, 50) is drawn from
			// (80, 40).
			g.drawImage(dragImage, imageLocation.x - dragImage.getWidth() / 2, imageLocation.y - dragImage.getHeight() / 2, null);
		}
	}
}
