package com.obvezo.ui.swing.control.column_builder;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.util.OSInfo;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.data.DataModelEvent;
import com.obvezo.framework.common.data.DataModelListener;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.common.LocalClipboard;
import com.obvezo.ui.swing.common.drag_drop.ComponentDragAdapter;
import com.obvezo.ui.swing.common.drag_drop.DragDropAdapter;
import com.obvezo.ui.swing.common.drag_drop.DragPane;
import com.obvezo.ui.swing.common.drag_drop.DragUtil;
import com.obvezo.ui.swing.common.drag_drop.DropEvent;
import com.obvezo.ui.swing.common.drag_drop.IDropListener;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.FieldProvider;
import com.obvezo.ui.swing.common.field.MultiFieldProvider;
import com.obvezo.ui.swing.control.AbstractMultiSwingControl;
import com.obvezo.ui.swing.control.SourceFieldsBrowser;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A mult-select control that allows you to select fields from a field list UIElement.  Selected fields are displayed 
 * in adjacent panels where they can be sorted and reordered.
 */
@Copyright
public class ColumnBuilderControl extends AbstractMultiSwingControl
	implements ListDataListener, MultiFieldProvider, ColumnInfoListener, ControlListener, DataModelListener

{
	/** the control's view */
	private ColumnBuilderPanel cbPanel;
	/** constructor passed sourceId, save it here, needed by dnd */
	private String sourceId;
	/** adapter to handle drag gestures */
	private ColumnBuilderDragAdapter dragAdapter; 
	/** listener that handles drags over this component */
	private ColumnBuilderDropListener dropListener;
	/**
	 * create a control to select 2 types of fields
	 * 
	 * @param name The unique name of this control
	 * @param sourceId id of the source field widget that is registered with the DnD Manager
	 * @param columnInfo defines the column panels and their data
	 * @param valueDescriptors The valueDescriptors as obtained from the XML definition of the control
	 * @param withLabel true to create a label for the control
	 * @param labelOption the label option passed on to UIUtilities.createLabel
	 * @param labelAbove true to place the label above the control
	 * @param labelWidth the number of grid columns the label takes
	 * @param key the resource key of the control
	 * @param resourceProvider resource provider
	 * @param controlManager the ControlManager
	 * @param components The list of components to be added to the SubDialog/Dialog/Tab; the ColumnBuilderPanel is added to it.
	 * 
	 */
	public ColumnBuilderControl(
		String name,
		String sourceId,
		ColumnInfo columnInfo,
		List<ValueDescriptor> valueDescriptors,
		boolean withLabel,
		boolean labelOption,
		boolean labelAbove,
		int labelWidth,
		String key,
		SwingResourceProvider resourceProvider,
		ControlManager controlManager,
		List<Object> components
	) {

		super(
			valueDescriptors,
			withLabel,
			labelOption,
			labelAbove,
			labelWidth,
			key,
			resourceProvider,
			controlManager
		);
		this.sourceId = sourceId;
		dragAdapter = null;
		dropListener = null;
		cbPanel = new ColumnBuilderPanel( columnInfo,controlManager.getDataModelProvider(),resourceProvider );
		controlManager.getDataModelProvider().addDataModelListener(this); // stay in touch with data model
		cbPanel.setName(name);
		components.add(cbPanel);
		setLayoutComponents(new JComponent[]{cbPanel});

		// The remaining setup runs on the event thread after construction returns, so the panel
		// has been added to its container and a drag pane can be found; doing it here would find
		// no drag pane yet.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					addDragAdapters();
					addSourceBrowserListener();
					addIncludeControlListeners();
					selectFirstSourceField();
				} // end run
			} // end Runnable
		);

	} // end constructor
	
	/** this is the 'read' half of a control implementation
	 * @see com.obvezo.ui.common.control.Control
	 */
	public Object getControlValue(String name) {
		return cbPanel.getControlValue(name);
	}
	
	/**
	 * @see com.obvezo.ui.common.control.Control
	 */
	public void setControlValue(String name, Object state) {
		cbPanel.setControlValue(name,state);
	}
	
	/**
	 * @see com.obvezo.ui.common.control.AbstractComponentControl#addAsComponentListener()
	 */
	protected void addAsComponentListener() {
		cbPanel.addColumnListener( this );
	} // end addAsComponentListener

	/**
	 * @see com.obvezo.ui.common.control.AbstractComponentControl#removeAsComponentListener()
	 */
	protected void removeAsComponentListener() {
		cbPanel.removeColumnListener( this );
	}
	
	/**
	 * re-add the drag adapters and clear the local clipboard
	 * @see com.obvezo.ui.common.control.Control#subDialogLoading()
	 */
	public void subDialogLoading() {
		// The sub dialog builds a new panel hierarchy, so the adapters are rebuilt against the
		// current drag pane.
		addDragAdapters(); // control panel will be new when sub dialog loading
		LocalClipboard.get().clear();
	}

	/**
	 * @see com.obvezo.ui.common.control.Control#subDialogClosing(boolean)
	 */
	public void subDialogClosing(boolean accepted)
	{
		LocalClipboard.get().clear();
	} // end subDialogClosing

	/**
	 * find the control listener for all of the included fields
	 */
	protected boolean addIncludeControlListeners() {
		if(getControlManager()==null) return false;
		int count = 0;
		for(int i=0; i<cbPanel.getColumnCount(); i++) {
			List includes = cbPanel.getIncludes(i);
			if(includes==null) continue;
			Iterator it = includes.iterator();
			while(it.hasNext()) {
				String includeName = (String)it.next();
				Control control = getControlManager().getControl(includeName);
				if(control instanceof FieldProvider) {
					control.addControlListener(this);
					count++;
				}
			}
		}
		// Returns true only when at least one included control is a FieldProvider and now reports
		// value changes to this control.
		return count > 0;
	} // end addIncludeControlListeners
	
	/**
	 * listen to the data of the source field list and configure its field chooser defaults
	 */
	private void addSourceBrowserListener() {
		SourceFieldsBrowser sfb = getSourceFieldsBrowser();
		if(sfb!=null) {
			sfb.getFieldList().getFieldListModel().addListDataListener(this);
			sfb.configureFieldChooserDefaults(getControlManager());
		}
	} // end addSourceBrowserListener

	
	/**
	 * select the first field if no selection
	 */
	private void selectFirstSourceField() {
		SourceFieldsBrowser sfb = getSourceFieldsBrowser();
		if(sfb==null) return;
		// The first source field is selected only when the list has items and nothing is selected,
		// so an existing user selection is kept.
		if(sfb.getFieldList()!=null && sfb.getFieldList().getFieldListModel()!=null
				&& sfb.getFieldList().getFieldListModel().getSize()>0 && sfb.getFieldList().isSelectionEmpty())
		{
			sfb.getFieldList().addSelectionInterval(0, 0);
		}
	} // end selectFirstSourceField
	
	/**
	 * add the drag and drop adpaters once the panel has been rendered
	 */
	private void addDragAdapters() {
		// Drag and drop is only wired up when a source id was given; a null or empty id leaves the
		// control without any drag support.
		if(sourceId!=null && sourceId.length()>0) {
			DragPane dp = DragUtil.getDragPane(cbPanel);
			if(dp==null) return;
			// Adapters are rebuilt only when there are none yet or the panel now sits on a
			// different drag pane, so repeated calls on the same pane leave the existing listeners
			// in place.
			if(dragAdapter==null || dp!=dragAdapter.getDragPane()) {
				DragPane removeFrom = null;
				if(dragAdapter!=null) {
					removeFrom = dragAdapter.getDragPane();
					// Old listeners are removed from the previous drag pane and the panel before
					// new ones are added, otherwise both the old and new adapter would react to
					// the same mouse events.
					removeFrom.removeMouseListener(dragAdapter);
					cbPanel.removeMouseListener(dragAdapter);
					cbPanel.removeMouseMotionListener(dragAdapter);
					SourceFieldsBrowser sfb = getSourceFieldsBrowser();
					if(sfb!=null) DragUtil.removeFieldListDragAdapters(removeFrom,sfb.getFieldList());
				}
				// The drop listener is only removed when an earlier drag pane is known; on the
				// first call there is nothing to detach.
				if(dropListener!=null && removeFrom!=null) removeFrom.removeDropListener(dropListener);
				DragUtil.registerSourceFieldsBrowserForDnD(getControlManager(),sourceId);
				dragAdapter = new ColumnBuilderDragAdapter(dp);
				dropListener = new ColumnBuilderDropListener();
				DragUtil.addDragAdapters(cbPanel,dragAdapter,dropListener);
			}
		}
	} // end addDragAdapters
	
	/**
	 * @return the source fields browser registered under sourceId, or null if there is none
	 */
	private SourceFieldsBrowser getSourceFieldsBrowser() {
		UIElement element = getControlManager().getUIElement(sourceId);
		if(element instanceof SourceFieldsBrowser) return (SourceFieldsBrowser)element;
		return null;
	} // end getSourceFieldsBrowser

	/**
	 * select the first source field
	 */
	public void intervalAdded(ListDataEvent e) {
		// Selection is deferred until the list model has finished its update.
		SwingUtilities.invokeLater( new Runnable() { 
			public void run() { 
				selectFirstSourceField();
			} // end run
		} ); // end invokeLater
	} // end intervalAdded
	
	/**
	 * select the first source field
	 */
	public void intervalRemoved(ListDataEvent e) {
		SwingUtilities.invokeLater( new Runnable() { 
			public void run() { 
			selectFirstSourceField();
			} // end run
		} ); // end invokeLater
	} // end intervalRemoved
	
	/**
	 * when user changes source items between fields and variables, set the name style in the panel
	 */
	public void contentsChanged(ListDataEvent e) {
		SourceFieldsBrowser sfb = getSourceFieldsBrowser();
		if(sfb!=null) {
			cbPanel.setNameStyle(sfb.getFieldList().getFieldListModel().getNameStyle());
		}
	} // end contentsChanged
	
	/** 
	 * @see com.obvezo.ui.swing.common.field.MultiFieldProvider#getFieldNames()
	 */
	public List<String> getFieldNames() {
		// A new list is returned so callers cannot change the panel's set of used fields through
		// it.
		return new ArrayList<String>(cbPanel.getFieldsUsed());
	}

	/** 
	 * @see com.obvezo.ui.swing.common.field.FieldProvider#getFieldNames(java.lang.String)
	 */
	public List<String> getFieldNames(String measurementLevel) {
		return new ArrayList<String>(cbPanel.getFieldsUsed(measurementLevel));
	}
	
	/**
	 * differences in columns should be passed on
	 * @see com.obvezo.ui.swing.control.column_builder.ColumnInfoListener#columnChanged(String)
	 */
	public void columnChanged(String propertyName) {
		fireControlValueChangedEvent(propertyName);
	} // end columnChanged
	
	/**
	 * when a FieldProvider implemented control changes its value, we may need to update
	 * is marked 'included' status
	 * @see com.obvezo.ui.common.control.ControlListener#controlValueChanged(ControlEvent)
	 */
	public void controlValueChanged(ControlEvent ev) {
		cbPanel.checkIncludes(getControlManager());
	} // end controlValueChanged

	public void controlSelectionChanged(ControlEvent ev) {
		
	} // end controlSelectionChanged
	
	/**
	 * when any fields are no longer in the data model, remove them and include controls from this editor
	 * @see com.obvezo.framework.common.data.DataModelListener#dataModelChanged(DataModelEvent)
	 */
	public void dataModelChanged(DataModelEvent event) {
		cbPanel.checkDataModel(getControlManager());
	} // end dataModelChanged
	
	/**
	 * DnD handler for dropping on the column builder panel
	 */
	class ColumnBuilderDropListener implements IDropListener {
		public boolean canDrop(DragDropAdapter dsar) {
			return cbPanel.isShowing() && dsar.getTransferData() instanceof FieldList.TransferData;
		}
		public boolean contains(Point point) {
			if(!cbPanel.isShowing()) return false;
			Point p = new Point(point);
			// Drop locations arrive in screen coordinates and are converted into panel coordinates
			// before testing against the visible area.
			SwingUtilities.convertPointFromScreen(p, cbPanel);
			return cbPanel.getVisibleRect().contains(p);
		}
		public Cursor dragItemOver(Point point, DragDropAdapter dsar) {
			if(!cbPanel.isShowing()) return null;
			Point p = new Point(point);
			SwingUtilities.convertPointFromScreen(p, cbPanel);
			boolean canDrop = false;
			Cursor cursor = null;
			if(contains(point)) {
				if(canDrop(dsar) && cbPanel.canDrop((FieldList.TransferData)dsar.getTransferData(), p)) {
					cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
					canDrop = true;
				} else {
					cursor = DragPane.getNoDropCursor();
				}
			}
			// Drop feedback is drawn only where a drop would be accepted and is cleared otherwise,
			// so no stale marker remains after leaving a valid spot.
			if(canDrop)  {
				cbPanel.dragOver(p);
			} else {
				cbPanel.clearDropFeedback();
			}
			return cursor;
		} // end dragItemOver
		public void itemDropped(DropEvent event) {
			if(!cbPanel.isShowing()) return;
			// Feedback is cleared first so it disappears even when the drop is then rejected.
			cbPanel.clearDropFeedback(); // make sure this is kosher with the mouse down if move off of column panel
			Object data = event.getTransferData();
			Point point = event.getDropLocation();
			if(data instanceof FieldList.TransferData) {
				FieldList.TransferData ftd = (FieldList.TransferData) data;
				String[] fieldNames = ftd.getFieldNames();
				Point p = new Point(point);
				SwingUtilities.convertPointFromScreen(p, cbPanel);
				// The drop is checked again at the release point, since the pointer may have moved
				// since the last dragItemOver.
				if(contains(point) && canDrop(event.getDragSourceAdapter()) && cbPanel.canDrop(ftd, p)) {
					int column = cbPanel.getColumnIndex(p);
					int spot = cbPanel.getFieldIndex(p,column);
					cbPanel.addFields(fieldNames,column,spot);
				}
			} // end instance of TransferData
		} // end itemDropped

	} // end class ColumnBuilderDropListener

	/**
	 * DnD adapter class that initiates drags on columns
	 */
	class ColumnBuilderDragAdapter extends ComponentDragAdapter {

		/** column and field index of the item being dragged, -1 if none */
		private int hitColumn = -1, hitField = -1;		

		/**
		 * Constructor for the ColumnBuilderDragAdapter.
		 * @param dragPane the drag pane the drag is performed on
		 */
		ColumnBuilderDragAdapter(DragPane dragPane) {
			super(dragPane,"ColumnBuilder");
		} // end constructor
	
		/**
		 * Initiates the drag operation, if applicable. Sets a flag if the event is possibly the start of a drag-and-drop
		 * gesture.
		 * @param event the event
		 * 
		 */
		public void mousePressed(MouseEvent event) {
			mDndArmedEvent = null;
			// Only the first and second mouse buttons can arm a drag, and an event already
			// consumed by another listener is ignored.
			if(event.isConsumed() || (event.getButton()!=MouseEvent.BUTTON1 && event.getButton()!=MouseEvent.BUTTON2)) return;
			if(event.getComponent()!=cbPanel || !cbPanel.isShowing()) return;
			//find out if a field was clicked
			Point p = event.getPoint();
			int columnIndex = cbPanel.getColumnIndex( p );
			int pick = cbPanel.hitTestColumn(columnIndex, p);
			// A drag is armed only when the press lands on a field, since hitTestColumn returns -1
			// for empty space.
			if(pick >-1) {
				mDndArmedEvent = event;
				// On non-Mac systems the press is consumed so other listeners do not also act on
				// it; on Mac it is left unconsumed.
				if(OSInfo.getOSType() != OSInfo.OSType.MAC) {
					event.consume();
				}
			}
		} // end mousePressed
		
		/**
		 * create the transferData when the user drags a field
		 */
		public void acquireTransferData() {
			if(hitColumn!=-1 && hitField!=-1) {
				String fieldName = cbPanel.getFieldName(hitColumn, hitField);
				mTransferData = new FieldList.TransferData(new String[]{fieldName}, new int[]{hitField});
			} else {
				mTransferData = null;
			}
		} // end acquireTransferData
	
		/**
		 * delete the dragged field from the column
		 */
		protected void startDrag(MouseEvent event) {
			Point p = event.getPoint();
			// The hit column and field are recorded before the superclass starts the drag, because
			// acquireTransferData and getDragImage read them during that call.
			hitColumn = cbPanel.getColumnIndex(p);
			hitField = cbPanel.hitTestColumn(hitColumn, p);
			super.startDrag(event);
			// The field is removed from its column only when a transfer was actually created, so a
			// drag that yields no data leaves the column unchanged.
			if(hitField!=-1 && mTransferData!=null) {
				cbPanel.removeField(hitColumn, hitField);
			}
			// Resetting to -1 afterwards means a later drag without a new hit produces no transfer
			// data and no image.
			hitColumn = -1;
			hitField = -1;
		} // end startDrag
		
		/**
		 * render a half transparent image of the dragged field
		 * @param component the component being dragged from
		 * @return the image, or null if no field is being dragged
		 */
		protected BufferedImage getDragImage(Component component) {
			if (hitColumn!=-1 && hitField!=-1)  {
				Graphics2D g2d = null;
				BufferedImage image = null;
				try {
					// The drag image has a fixed size of 60 by 84 pixels regardless of the field's
					// own size.
					Dimension fieldSize = new Dimension(60,84);
					image = new BufferedImage(fieldSize.width, fieldSize.height, BufferedImage.TYPE_INT_ARGB_PRE);
					g2d = image.createGraphics();
					g2d.setClip(0, 0, fieldSize.width, fieldSize.height);
					// SRC with alpha 0.5 makes everything drawn half transparent, so the dragged
					// field appears as a ghost image.
					g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
					cbPanel.renderFieldImage(g2d,fieldSize, hitColumn,hitField);
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					// The graphics context is always released, even when rendering throws.
					if(g2d!=null) g2d.dispose();
				}
				return image;
			} else {
				return null;
			}
		} // end getDragImage

	} // end class ColumnBuilderDragAdapter
			
} // end class ColumnBuilderControl
