package com.obvezo.ui.swing.common.drag_drop;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.control.SourceFieldsBrowser;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Helpers that make components drag sources and drop targets of the module's drag and drop.
 */
@Copyright
public class DragUtil {

	/**
	 * These client properties mark a list that already has its adapters. They also hold the
	 * instances, so the same ones can be removed later.
	 */
	private static final String FIELD_LIST_DRAG_ADAPTER = "DragUtil.dragAdapter";
	private static final String FIELD_LIST_DROP_LISTENER = "DragUtil.dropListener";

	private DragUtil() {
	}

	/**
	 * The DragPane of the window containing a component; a window without one gets one as its
	 * glass pane.
	 *
	 * @param component a component
	 * @return the drag pane, or null if the component is not inside a root pane
	 */
	public static DragPane getDragPane(Component component) {
		JRootPane rootPane = SwingUtilities.getRootPane(component);
		if (rootPane == null) {
			return null;
		}
		// Any other glass pane the window had is replaced by a new DragPane.
		if (!(rootPane.getGlassPane() instanceof DragPane)) {
			rootPane.setGlassPane(new DragPane());
		}
		return (DragPane) rootPane.getGlassPane();
	}

	/**
	 * Makes a component a drag source and, through its drop listener, a drop target.
	 *
	 * @param component the component
	 * @param dragAdapter recognises drags on the component
	 * @param dropListener handles drops on the component (may be null)
	 */
	public static void addDragAdapters(JComponent component, ComponentDragAdapter dragAdapter, IDropListener dropListener) {
		// Both registrations are needed: presses and releases come to the mouse listener, movement
		// comes to the motion listener.
		component.addMouseListener(dragAdapter);
		component.addMouseMotionListener(dragAdapter);
		// Only a pane given to the adapter when it was created is used here. With a null pane, the
		// drop listener is not registered at all.
		DragPane dragPane = dragAdapter.getDragPane();
		if (dragPane != null) {
			dragPane.addMouseListener(dragAdapter);
			if (dropListener != null) {
				dragPane.addDropListener(dropListener);
			}
		}
	}

	/**
	 * Makes the FieldList of the SourceFieldsBrowser with the given id a drag source, and a drop
	 * target that takes fields back from target lists.
	 *
	 * @param controlManager the control manager the browser is registered with
	 * @param sourceId the id of the browser
	 */
	public static void registerSourceFieldsBrowserForDnD(ControlManager controlManager, String sourceId) {
		UIElement element = controlManager.getUIElement(sourceId);
		// An unknown id, or an element of another kind, is ignored.
		if (element instanceof SourceFieldsBrowser) {
			addFieldListDragAdapters(((SourceFieldsBrowser) element).getFieldList());
		}
	}

	/**
	 * Makes a FieldList a drag source of its selected fields and a drop target (a
	 * FieldListDropListener). The drop target joins the drag pane once the list is in a window.
	 * A list that already has its adapters is left as it is.
	 *
	 * @param fieldList the list
	 */
	public static void addFieldListDragAdapters(final FieldList fieldList) {
		// The check makes repeated calls on the same list do nothing.
		if (fieldList.getClientProperty(FIELD_LIST_DRAG_ADAPTER) != null) {
			return;
		}
		// There is one adapter and one listener per list, and they are kept in client properties
		// for removeFieldListDragAdapters.
		final FieldListDragAdapter dragAdapter = new FieldListDragAdapter(fieldList);
		final FieldListDropListener dropListener = new FieldListDropListener(fieldList);
		fieldList.putClientProperty(FIELD_LIST_DRAG_ADAPTER, dragAdapter);
		fieldList.putClientProperty(FIELD_LIST_DROP_LISTENER, dropListener);
		fieldList.addMouseListener(dragAdapter);
		fieldList.addMouseMotionListener(dragAdapter);
		// A press on a selected row then keeps the whole selection for the drag; these adapters do
		// the dragging, so the list's own transfer handler starts none.
		fieldList.setDragEnabled(true);
		// The handler offers copy and move but exports nothing, so the list treats a press as a
		// possible drag without starting a Swing transfer.
		fieldList.setTransferHandler(new TransferHandler() {
			public int getSourceActions(JComponent c) {
				return COPY_OR_MOVE;
			}

			public void exportAsDrag(JComponent comp, InputEvent e, int action) {
			}
		});

		// A list not yet in a window has no root pane, so registration waits for it to be added to
		// one.
		DragPane dragPane = getDragPane(fieldList);
		if (dragPane != null) {
			dragPane.addDropListener(dropListener);
		} else {
			// This fires on every hierarchy change until a pane is found.
			fieldList.addHierarchyListener(new HierarchyListener() {
				public void hierarchyChanged(HierarchyEvent event) {
					DragPane pane = getDragPane(fieldList);
					if (pane != null) {
						// The listener removes itself after the first pane is found, so
						// registration happens at most once.
						fieldList.removeHierarchyListener(this);
						// Adapters removed in the meantime stay removed.
						if (fieldList.getClientProperty(FIELD_LIST_DROP_LISTENER) == dropListener) {
							pane.addDropListener(dropListener);
						}
					}
				}
			});
		}
	}

	/**
	 * Removes the drag adapter and drop listener that addFieldListDragAdapters installed.
	 *
	 * @param dragPane the drag pane the drop listener was registered with
	 * @param fieldList the list
	 */
	public static void removeFieldListDragAdapters(DragPane dragPane, FieldList fieldList) {
		// The instanceof checks also cover a list that never had adapters; only the client
		// properties are then cleared.
		Object dragAdapter = fieldList.getClientProperty(FIELD_LIST_DRAG_ADAPTER);
		if (dragAdapter instanceof ComponentDragAdapter) {
			fieldList.removeMouseListener((ComponentDragAdapter) dragAdapter);
			fieldList.removeMouseMotionListener((ComponentDragAdapter) dragAdapter);
		}
		Object dropListener = fieldList.getClientProperty(FIELD_LIST_DROP_LISTENER);
		// With a null pane, the drop listener stays registered with whatever pane it joined.
		if (dragPane != null && dropListener instanceof IDropListener) {
			dragPane.removeDropListener((IDropListener) dropListener);
		}
		// Clearing the properties lets the list be given adapters again. It also keeps a waiting
		// hierarchy listener from registering the old drop listener.
		fieldList.putClientProperty(FIELD_LIST_DRAG_ADAPTER, null);
		fieldList.putClientProperty(FIELD_LIST_DROP_LISTENER, null);
	}

	/**
	 * Drags the selected fields of a FieldList.
	 */
	private static class FieldListDragAdapter extends ComponentDragAdapter {

		private final FieldList fieldList;

		FieldListDragAdapter(FieldList fieldList) {
			// No pane is given, so it is looked up from the list's window when the first drag
			// starts.
			super(null, fieldList.getIdentifier());
			this.fieldList = fieldList;
		}

		public void acquireTransferData() {
			// A disabled list, a list without drag support or an empty selection gives no data,
			// and then no drag starts.
			mTransferData = fieldList.isEnabled() && fieldList.isDragSupported() && !fieldList.isSelectionEmpty()
					? fieldList.getTransferData() : null;
		}
	}
}
