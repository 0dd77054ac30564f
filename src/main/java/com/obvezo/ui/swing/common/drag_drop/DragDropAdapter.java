package com.obvezo.ui.swing.common.drag_drop;

import com.obvezo.copyright.Copyright;

import javax.swing.event.MouseInputAdapter;

/**
 * The drag source side of the module's drag and drop: a mouse listener on the component
 * dragged from, which holds the data being dragged.
 */
@Copyright
public abstract class DragDropAdapter extends MouseInputAdapter {

	/**
	 * @return the data being dragged, null when no drag is under way
	 */
	public abstract Object getTransferData();
}
