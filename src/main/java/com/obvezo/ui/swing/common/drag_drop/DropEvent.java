package com.obvezo.ui.swing.common.drag_drop;

import com.obvezo.copyright.Copyright;

import java.awt.Component;
import java.awt.Point;
import java.util.EventObject;

/**
 * A drop: where the dragged data was released, the component it was dragged from and the
 * adapter that carried it.
 */
@Copyright
@SuppressWarnings("serial")
public class DropEvent extends EventObject {

	private final Point dropLocation;
	private final DragDropAdapter dragSourceAdapter;
	private final Object transferData;

	/**
	 * @param source the component the data was dragged from
	 * @param dropLocation the drop point in screen coordinates
	 * @param dragSourceAdapter the adapter that carried the drag
	 * @param transferData the dragged data
	 */
	public DropEvent(Component source, Point dropLocation, DragDropAdapter dragSourceAdapter, Object transferData) {
		// The source must not be null, because EventObject rejects a null source with an
		// IllegalArgumentException.
		super(source);
		this.dropLocation = dropLocation;
		this.dragSourceAdapter = dragSourceAdapter;
		// The data is kept here because the adapter clears its own copy once the drop returns.
		this.transferData = transferData;
	}

	/**
	 * @return the component the data was dragged from
	 */
	public Component getSource() {
		// The constructor accepts only a Component as the source, so this cast always holds.
		return (Component) super.getSource();
	}

	/**
	 * @return the drop point in screen coordinates
	 */
	public Point getDropLocation() {
		return dropLocation;
	}

	/**
	 * @return the adapter that carried the drag
	 */
	public DragDropAdapter getDragSourceAdapter() {
		return dragSourceAdapter;
	}

	/**
	 * @return the dragged data
	 */
	public Object getTransferData() {
		return transferData;
	}
}
