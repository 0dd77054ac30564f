package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.FocusHighlighter;
import com.obvezo.ui.swing.common.ListToolTip;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

@Copyright
public class FieldList extends BaseFieldList implements ListToolTip.CustomTooltipCallback, FocusListener {

	private SwingResourceProvider resourceProvider;
	
    /**
      * This is All the Field Filters That Specify Which fields
      * to Display in the List.
      */
     public Vector<FieldFilter> fieldFilters=new Vector<FieldFilter>(1);

     /**
	 * Id used to identify the component when two objects of the same type exists as children of a single
	 * parent. For example, a parent panel contains two FieldLists. Note that the id needs to be unique
	 * only within the same type of objects and under the same parents. For example, if the parent panel
	 * contains a FieldGroupList in addition to the two FieldLists, the three components sharing the same
	 * identifier won't cause conflict.
	 *
	 */
	protected String identifier = "FieldList";

    private boolean dragSupported = true;

	/**
	 * lock selections so they can't be modified
	 */
	protected boolean mLockSelections = false;

	/**
	 * Min height of items in the list
	 */
	protected static final int MIN_LIST_ITEM_HEIGHT = 18;

	/**
	 * the maximum number of fields that can be added to this list.
	 * A value of -1 specifies 'no limit'
	 */
	protected int maxLimitOfList = -1;

	/**
	 * Where to paint the drop feedback.
	 */
	protected int dropFeedbackIndex = -1;


	/** Creates the focus highlight drawing. */
	protected FocusHighlighter mFocusHighlighter = new FocusHighlighter(this);

	private Vector<IDoubleClickListener> mDoubleClickListener = new Vector<IDoubleClickListener>();
	private boolean doubleClickEnabled = true;

	private FieldListRenderer fieldListRenderer;
	
	/**
	 * Creates the list using the given resource provider.
	 *
	 */
	public FieldList(SwingResourceProvider resourceProvider) {
		super();
		this.resourceProvider = resourceProvider;
		init();
	}

	/**
	 * Initilize the vars contained in this object.
	 *
	 */
	protected void init() {
		fieldListRenderer = new FieldListRenderer(resourceProvider);
		setCellRenderer(this.fieldListRenderer);

		addMouseListener(new DoubleClickHandler());
		addFocusListener(this);

		int cellSize = getFixedCellHeight();

		// Row height is raised to at least MIN_LIST_ITEM_HEIGHT, so a default of -1 (no fixed
		// height) becomes 18.
		setFixedCellHeight((cellSize < MIN_LIST_ITEM_HEIGHT) ? MIN_LIST_ITEM_HEIGHT : cellSize);
		((ListToolTip)this.createToolTip()).setCustomTooltipCallback(this);
		this.updateUI();
	}

	public FieldSortDirection getFieldSortDirection() {
		return getFieldListModel().getFieldSortDirection();
	}

	public void setFieldSortDirection(FieldSortDirection direction) {
		getFieldListModel().setFieldSortDirection(direction);
	}

	public FieldSortMode getFieldOrdering() {
		return getFieldListModel().getFieldSortMode();
	}

	public void setFieldOrdering(FieldSortMode ordering) {
		getFieldListModel().setFieldSortMode(ordering);
	}

	/**
	 * Sets the enabled state of the <code>FieldList</code> object.
	 *
	 * @param enabled  true to enable the object, false to disable it
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Make the list view opaque (that is have a white background)
		// when it is enabled.  If it is disabled, have it transparent opaque
		// so we can see the background on the panel
		this.setOpaque(enabled);

		// When the list sits in a scroll pane, its scroll bars and wheel scrolling follow the
		// enabled state too.
		Container parent = getParent();

		if(parent instanceof JViewport){
			parent = ((JViewport)parent).getParent();

			if(parent instanceof JScrollPane){
				JScrollPane sp = (JScrollPane)parent;
				sp.getVerticalScrollBar().setEnabled(enabled);
				sp.getHorizontalScrollBar().setEnabled(enabled);
				sp.setWheelScrollingEnabled(enabled);
			}
		}
	}

	/**
	 * This fn. will override the BasicField list setSelectedIndex(int) fn. to add support
	 * for given selection to be seen by scrolling into view..
	 *
	 * @param index the location at which the selection is to be placed
	 */
	public void setSelectedIndex(int index) {
		super.setSelectedIndex(index);
		// This scrolls even if the selection was refused because it is locked.
		this.ensureIndexIsVisible(index);
	}

	/**
	 * This Identifier is used when restoring this instance of field list.
	 * It is used to identify this object from other field lists.
	 *
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Set the id for this field list.
	 *
	 * @param newId the new id for this field list.
	 */
	public void setIdentifier(String newId){
		this.identifier = newId;
	}

    public void setDragSupported(boolean dragSupported) {
        this.dragSupported = dragSupported;
    }

    public boolean isDragSupported() {
        return this.dragSupported;
    }

	/**
	 * Remove all the entries from ths FieldList
	 */
	public void removeAll() {
		getFieldListModel().removeAll();
		/**
		 * force painting of view
		 */
		repaint();
	}

	/**
	 * Sets the selection interval unless selections are locked.
	 *
	 */
	public void setSelectionInterval(int index0, int index1) {
		// While locked, every selection mutator, including the set/add/remove interval overrides,
		// is a no-op. The clearSelection calls elsewhere are not blocked by this.
		if (this.mLockSelections) {
			return;
		}

		super.setSelectionInterval(index0, index1);
	}

	public void addSelectionInterval(int index0, int index1) {
		if (this.mLockSelections) {
			return;
		}

		super.addSelectionInterval(index0, index1);
	}

	public void removeSelectionInterval(int index0, int index1) {
		if (this.mLockSelections) {
			return;
		}

		super.removeSelectionInterval(index0, index1);
	}

	/**
	 * @return the status of selections
	 */
	public boolean getLockSelections() {
		return mLockSelections;
	}

	public void setLockSelections(boolean bLock ) {
		mLockSelections = bLock;
	}
	
    /**
     * Are we filled with all the fields?
     * That is, are there no fields to exclude?
     */
    public boolean isCopyFields() {
    	if (this.getFieldListModel() instanceof SourceFieldListModel){
    		List excludesList = ((SourceFieldListModel)this.getFieldListModel()).getExcludesList();
    		// A null excludes list counts as not copying all fields, and only an empty list counts
    		// as copying.
    		return (excludesList != null && excludesList.size() == 0);
    	}

    	return false;
    	
    }

	public ListCellRenderer getCustomizeTooltipRenderer() {
		 return UIUtilities.getInstance().createTooltipListCellRenderer(fieldListRenderer);
	}

	/**
	 * Selects the first item when the list gains focus with nothing selected.
	 */
	public void focusGained(FocusEvent e) {
		// Because this goes through addSelectionInterval, a locked list still gets no automatic
		// selection on focus.
		if ((this.getFieldListModel().getSize() > 0) && this.isSelectionEmpty()) {
			this.addSelectionInterval(0,0);
		}
	}

	public void focusLost(FocusEvent e) {}

	/**
	 * Finds all the selected getSelectedVals and returns their array
	 *  representation.
	 *  Data is stored in index go from low to high.
	 */
	public String[] getSelectedValues() {
		ListSelectionModel smodel = getSelectionModel();
		ListModel dataModel = getFieldListModel();

		int iMin = smodel.getMinSelectionIndex();
		int iMax = smodel.getMaxSelectionIndex();

		// Either bound being negative means nothing is selected, so an empty array is returned
		// rather than null.
		if ((iMin < 0) || (iMax < 0)) {
			return new String[0];
		}

		// Bounds are put in ascending order so the loop below walks low to high and the result
		// keeps list order.
		if (iMin > iMax) {
			int tmp = iMin;
			iMin = iMax;
			iMax = tmp;
		}

		// The buffer is sized for the whole min..max span, so it always fits every selected row; n
		// counts the ones actually selected. With rows 2, 5 and 7 selected it holds 6 slots and 3
		// are copied out.
		String[] rvTmp = new String[1 + (iMax - iMin)];
		int n = 0;

		for (int i = iMin; i <= iMax; i++) {
			if (smodel.isSelectedIndex(i)) {
				// Elements are cast to String, so this relies on the model holding field names.
				rvTmp[n++] = (String) dataModel.getElementAt(i);
			}
		}

		String[] rv = new String[n];
		System.arraycopy(rvTmp, 0, rv, 0, n);

		return rv;
	}

	/**
	 * Set the FieldObjects selected in this FieldList
	 */
	public void setSelection(String[] vars) {
		setSelection(vars, false);
	}

	/**
	 * Set the FieldObjects selected in this FieldList
	 *
	 *	@param 	vars			the list of field names to be selected
	 *  @param  allowContains	if true, all elements that contain the field name will be selected
	 */
	public void setSelection(String[] vars, boolean allowContains) {
		// Names not found are skipped. With allowContains, one name may select several rows. The
		// first index added is scrolled into view.
		this.clearSelection();

		int  firstSelection = -1;

		MutableFieldListModel model = getFieldListModel();

		for (String var : vars) {
			Integer[] idxs;

			if (allowContains) {
				idxs = model.findElementIndexesByName(var);
			} else {
				int idx = model.findElementIndex(var);
				if (idx > -1) {
					idxs = new Integer[] {idx};
				} else {
					idxs = new Integer[0];
				}
			}

			for (int idx : idxs) {
				this.addSelectionInterval(idx, idx);

				if (firstSelection == -1) {
					firstSelection = idx;
				}
			}
		}

		/**
		 * Scroll the first selected item into view.
		 */
		if ( firstSelection > -1) {
			this.ensureIndexIsVisible(firstSelection);
		}
	}

	/**
	 * Select the flag fields
	 */
	public void selectFlagFields() {
		this.clearSelection();

		// This assumes every listed name resolves to a Field and to a row index. A -1 index would
		// be passed on to addSelectionInterval.
		for (String name : this.getFieldListModel().getFieldNames()) {
			if (this.getFieldListModel().getField(name).isMeasureFlag()) {

				int rowCtr = this.getFieldListModel().findElementIndex(name);
				this.addSelectionInterval(rowCtr, rowCtr);
			}
		}
	}

	/**
	 * Selects the sets of this list
	 */
	public void selectSetsFields() {
		this.clearSelection();

		for (String name : this.getFieldListModel().getFieldNames()) {
            Field field = this.getFieldListModel().getField(name);

			// Sets means both unordered (nominal) and ordered (ordinal) measures.
			if (field.isMeasureUnorderedSet() || field.isMeasureOrderedSet()) {
				int rowCtr = this.getFieldListModel().findElementIndex(name);
				this.addSelectionInterval(rowCtr, rowCtr);
			}
		}
	}

	/**
	 * Selects the range fields of this list
	 */
	public void selectRangesFields() {
		this.clearSelection();

		for (String name : this.getFieldListModel().getFieldNames()) {
			if (this.getFieldListModel().getField(name).isMeasureContinuous()) {
				int rowCtr = this.getFieldListModel().findElementIndex(name);
				this.addSelectionInterval(rowCtr, rowCtr);
			}
		}
	}

	/**
	 * Selects the discrete fields of this list
	 */
	public void selectDiscreteFields() {
		this.clearSelection();

		for (String name : this.getFieldListModel().getFieldNames()) {
			if (this.getFieldListModel().getField(name).isMeasureDiscrete()) {
				int rowCtr = this.getFieldListModel().findElementIndex(name);
				this.addSelectionInterval(rowCtr, rowCtr);
			}
		}
	}

	/**
	 * Selects the nominal fields of this list
	 */
	public void selectNominalsFields() {
		this.clearSelection();

		for (String name : this.getFieldListModel().getFieldNames()) {
			if (this.getFieldListModel().getField(name).isMeasureUnorderedSet()) {
				int rowCtr = this.getFieldListModel().findElementIndex(name);
				this.addSelectionInterval(rowCtr, rowCtr);
			}
		}
	}

	/**
	 * Selects the ordinal fields of this list
	 */
	public void selectOrdinalsFields() {
		this.clearSelection();

		for (String name : this.getFieldListModel().getFieldNames()) {
			if (this.getFieldListModel().getField(name).isMeasureOrderedSet()) {
				int rowCtr = this.getFieldListModel().findElementIndex(name);
				this.addSelectionInterval(rowCtr, rowCtr);
			}
		}
	}

	public MutableFieldListModel getFieldListModel() {
		return (MutableFieldListModel)this.getModel();
	}

	/**
	 *
	 * @return returns the transfer data attached to it.
	 */
	public TransferData getTransferData() {

		String values[] = this.getSelectedValues();
		int selectedIndices[] = this.getSelectedIndices();

		return new TransferData(values, selectedIndices);
	}

	/**
	 * Displays the item  insert will occur BEFORE the index
	 * corresponding to the point. Note that we support before the first
	 * item and after the last, so index can range from 0 to
	 * { number of items }
	 * @param point Point where mouse is currently
	 */
	public void showDropFeedback(Point point) {
		// With no point or an empty list, any drawn line is erased and the index is reset to -1.
		if ((point != null) && (this.getModel().getSize() > 0)) {
			int newDropFeedbackIndex = locationToIndex(point);

			// if this item falls in upper half of item it should insert
			// before current item if lower half after,
			if (!this.itemInUpperHalf(point)) {
				newDropFeedbackIndex++;
			}

			if(newDropFeedbackIndex > -1) {
				// erase the old feedback
				if (newDropFeedbackIndex != this.dropFeedbackIndex && this.dropFeedbackIndex > -1) {
					renderDropLine(this.dropFeedbackIndex, false);
				}
				// new drop line
				renderDropLine(newDropFeedbackIndex, true);
				this.dropFeedbackIndex = newDropFeedbackIndex;
			}
		} else { // no, valid point erase current one (if any)
			if (this.dropFeedbackIndex > -1) {
				renderDropLine(dropFeedbackIndex, false);
				this.dropFeedbackIndex = -1;
			}
		}
	}

	/**
	 * Get the index of the item at the current drop location.
	 * Note that we support before the first
     * item and after the last, so index can range from 0 to
	 * { number of items }
	 * due to the horizontal line under the last item in some
	 * drop scenarios.
	 * @return the index of the current drop location
	 */
	public int getDropFeedbackIndex() {
		return this.dropFeedbackIndex;
	}

	/**
	 * Determine if the item falls into the upper or lower half
	 * of the rectangle.
	 *
	 * @param point Point to test
	 * @return True if the point is in the bounds of an item and the item is
	 * in the top half of the rectangle, false otherwise.
	 */
	public boolean itemInUpperHalf(Point point) {
		int indexIn = locationToIndex(point);
		if (indexIn > -1) {
			Rectangle itemRect = getCellBounds(indexIn, indexIn);

            if (itemRect.contains(point)) {
                //
                // Upper half if center is below current position
                //
                int centerPoint = (int) (itemRect.getMinY()
                                         + itemRect.getHeight()/2);

                // Integer centre of the cell. A row at y=36 with height 18 has centre 45, so y=44
                // is the upper half and y=45 is not.
                return (centerPoint > point.y);
            }
		}
		// This also returns false for a point outside every cell, so callers treat that like a
		// lower-half hit.
		return false;
	}

	/**
	 * renders a line to indicate where items will be inserted.
	 *
	 */
	protected void renderDropLine(int line, boolean drawLine) {
		int lineX = 0;
		int lineY = 0;

		// An index equal to or past the item count draws under the last row. The cell bounds of
		// the last item are used, and the line goes at its bottom edge.
		boolean inLastLinePosition = (line >= this.getModel().getSize());

		// check our drawing ourselves
		int rectLine = (inLastLinePosition)?
			this.getModel().getSize() - 1:line;

		Rectangle itemRect = this.getCellBounds(rectLine, rectLine);

		// If no bounds are found the line stays at y=0.
		if (itemRect != null) {
			// line is below the last item.
			if (inLastLinePosition) {
				lineY = (int) (itemRect.getY() + itemRect.getHeight());
			} else {
				lineY = (int) itemRect.getY();
			}
		}

		// The line is drawn straight onto the component graphics rather than in paint, so any
		// repaint can wipe it. The erase path restores the row's background colour.
		Graphics g = getGraphics();

		Color bkgColor = this.isSelectedIndex(line)?
			this.getSelectionBackground():this.getBackground();

		g.setColor((drawLine)?Color.red:bkgColor);

		g.drawLine(lineX, lineY, getWidth(), lineY);
		// Only the Graphics obtained here is disposed.
		g.dispose();
	}

	/**
	 * return the focus highlighter so we can see focus
	 * gain / loss
	 *
	 */
	public FocusHighlighter getFocusHighlighter() {
		return mFocusHighlighter;
	}

	public void addDoubleClickListener(IDoubleClickListener listener) {
		// Null or already-registered listeners are ignored, so the vector holds no duplicates.
		if ((listener != null) && (!mDoubleClickListener.contains(listener))) {
			mDoubleClickListener.add(listener);
		}
	}

	public void removeDoubleClickListener(IDoubleClickListener listener) {
		if ((listener != null) && (mDoubleClickListener.contains(listener))) {
			mDoubleClickListener.remove(listener);
		}
	}

	public void setDoubleClickEnabled(boolean val) {
		doubleClickEnabled = val;
	}

	public void updateUI() {
		// The highlighter is removed before super.updateUI and re-added after it, so repeated UI
		// updates never register it twice.
		removeFocusListener(mFocusHighlighter);
		super.updateUI();
		addFocusListener(mFocusHighlighter);
	}

	class DoubleClickHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			// The action fires only when exactly one listener is registered. With zero or several
			// listeners a double click does nothing.
			if (doubleClickEnabled && isEnabled()
				&& (e.getButton() == MouseEvent.BUTTON1)
				&& (e.getClickCount() == 2)
				&& (mDoubleClickListener.size() == 1)) {

				//There can be only one double click listener on a list and
				//there could be time when there are no listeners; i.e. when
				//doubleclick not allowed.
				mDoubleClickListener.get(0).doDoubleClickAction();
			}
		}
	}

	public interface IDoubleClickListener {
		public void doDoubleClickAction();
	}


	/**
	 * Holds small amount of data for both DnD and Clipboard
	 * operation. Supports send of one or many variable objects
	 * collected from within the DataSource varList.
	 */
	static public class TransferData implements Cloneable {

		private String[] mVars = null;
		private int[] mSelectedIndices = null;

		public TransferData(String[] value,
							int[] selectedIndices) {
			mVars = value;
			mSelectedIndices = selectedIndices;
		}

		public int[] getSelectedIndices() {
			return mSelectedIndices;
		}

		public String[] getFieldNames() {
			return mVars;
		}

		/**
		 * Copy object and attributes
		 * @return TransferData clone
		 */
		public Object clone() throws CloneNotSupportedException {
			TransferData clone = (TransferData) super.clone();

			// The arrays are copied so a clone does not share them. A null array here would throw
			// NullPointerException.
			clone.mVars = mVars.clone();
			clone.mSelectedIndices = mSelectedIndices.clone();

			return clone;
		}
	}

	/**
	 * Determine if the list is a single or multiple; i.e. if it can only
     * accept 1 item or many.
	 * @return True if the field list is configured to handle 1, false for many
	 */
	public boolean isSingleField() {
		// A limit of -1 means no limit, so only an explicit 1 counts as single.
		return (this.getMaxLimitOfList() == 1);
	}

	/**
	 * Return the setting for the maximum number of items that can be
	 * selected from the list
	 *
	 * @return The maximum number of items allowed
	 */
	public int getMaxLimitOfList() {
		return this.maxLimitOfList;
	}
		
	/**
	 * Set the max of number of items that can be added to the list
	 * at a given time.
	 */
	protected void setMaxLimitOfList(int max){
		maxLimitOfList = max;
	}
	
	/**
	 * Get the icon (if any) representing the specified field.
	 * 
	 * @param field the field whose measurement and storage type select the icon resource.
	 * 
	 * @return an icon representing the specified field, <code>null</code> if
	 * there isn't an icon associated with the field type.
	 */
	public Icon getFieldIcon(Field field){ 
		URL url = resourceProvider.getImageURL(
				FieldRendererHelper.getInstance().getFieldTypeResourceKey(field.getFieldMeasurement(), field.getFieldStorage()));
		if(url != null){
			return new ImageIcon(url);
		}
		return null;
	}

	public SwingResourceProvider getResourceProvider() {
		return resourceProvider;
	}
}
