package com.obvezo.ui.swing.common.drag_drop;

import com.obvezo.copyright.Copyright;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * Recognises a drag gesture on a component: a press arms the drag, moving the pointer a few
 * pixels with the button held starts it, and releasing the button drops the data on the drop
 * targets of the DragPane under the pointer. Subclasses say what is dragged.
 */
@Copyright
public class ComponentDragAdapter extends DragDropAdapter {

	/** Pixels the pointer must move with the button held before a drag starts. */
	private static final int DRAG_THRESHOLD = 5;

	/** The press that armed a drag, null when no drag is armed. */
	protected MouseEvent mDndArmedEvent;

	/** The data being dragged, null when there is none. */
	protected Object mTransferData;

	/**
	 * This is null until the first drag start looks it up; the pane found then is kept for later
	 * drags.
	 */
	private DragPane dragPane;
	/**
	 * True only between a successful startDrag and the next release.
	 */
	private boolean dragging;

	/**
	 * @param dragPane the drag pane of the component's window; when null it is looked up when a
	 *            drag starts
	 * @param name the name of this kind of drag source (not used here)
	 */
	public ComponentDragAdapter(DragPane dragPane, String name) {
		this.dragPane = dragPane;
	}

	/**
	 * @return the drag pane this adapter works on
	 */
	public DragPane getDragPane() {
		return dragPane;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getTransferData() {
		return mTransferData;
	}

	/**
	 * Arms a drag on a press of the left button.
	 *
	 * @param event the press
	 */
	public void mousePressed(MouseEvent event) {
		// Every press replaces the armed one. A consumed press, or one of another button, leaves
		// nothing armed.
		mDndArmedEvent = !event.isConsumed() && SwingUtilities.isLeftMouseButton(event) ? event : null;
	}

	/**
	 * Starts an armed drag once the pointer has moved far enough, then reports each position to
	 * the drag pane.
	 *
	 * @param event the drag
	 */
	public void mouseDragged(MouseEvent event) {
		// The drag starts only when the distance is more than 5 pixels. A move of exactly 5 pixels
		// does not start it; a move of 6 does.
		if (!dragging && mDndArmedEvent != null && mDndArmedEvent.getPoint().distance(event.getPoint()) > DRAG_THRESHOLD) {
			startDrag(mDndArmedEvent);
			// The press is disarmed even when no drag started because there was no data, so the
			// start is not retried on every later movement.
			mDndArmedEvent = null;
		}
		// This is checked after the start above, so the position that started the drag is already
		// reported to the pane.
		if (dragging) {
			dragPane.dragTo(event.getLocationOnScreen(), this);
		}
	}

	/**
	 * Drops the dragged data where the button is released.
	 *
	 * @param event the release
	 */
	public void mouseReleased(MouseEvent event) {
		// A release always disarms, so later movement without a new press starts no drag.
		mDndArmedEvent = null;
		if (dragging) {
			// This is cleared before the pane is called, so the adapter leaves the dragging state
			// even if a drop target throws.
			dragging = false;
			dragPane.drop(event.getLocationOnScreen(), this);
			// The data is held only during a drag; the drop event has already taken its own
			// reference.
			mTransferData = null;
		}
	}

	/**
	 * Sets mTransferData to the data a drag starting now carries; null means nothing to drag.
	 * This adapter drags nothing; subclasses say what is dragged.
	 */
	public void acquireTransferData() {
	}

	/**
	 * Starts a drag at the armed press if there is data to drag.
	 *
	 * @param event the press that armed the drag
	 */
	protected void startDrag(MouseEvent event) {
		// The lookup happens this late because the component may not have been in a window when
		// the adapter was created.
		if (dragPane == null) {
			dragPane = DragUtil.getDragPane(event.getComponent());
		}
		acquireTransferData();
		// Without a pane or data no drag starts, and dragging stays false.
		if (dragPane != null && mTransferData != null) {
			dragging = true;
			dragPane.beginDrag(event.getComponent(), getDragImage(event.getComponent()));
		}
	}

	/**
	 * @param component the component dragged from
	 * @return the image drawn under the pointer while dragging, null for none
	 */
	protected BufferedImage getDragImage(Component component) {
		return null;
	}
}
