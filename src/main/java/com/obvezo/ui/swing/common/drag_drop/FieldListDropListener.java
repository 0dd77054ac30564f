package com.obvezo.ui.swing.common.drag_drop;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.MutableFieldListModel;
import com.obvezo.ui.swing.common.field.SourceFieldList;
import com.obvezo.ui.swing.common.field.TargetFieldList;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.ListModel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This class provides the drop support for the FieldLists.
 *  
 */

@Copyright
public class FieldListDropListener implements IDropListener, ActionListener {

    protected FieldList mDropTarget;
    private Timer mTimer;
    private Point mLastPosition;
    private Rectangle mOuterRect;
    private Rectangle mInnerRect;
    private int mHysteresis;
    protected boolean mCanImport;

    private static final int AUTOSCROLL_INSET = 10;

    protected static Cursor sSwapCursor = null;

    public FieldListDropListener(FieldList dropTarget) {
        mTimer = null;
        mLastPosition = null;
        mDropTarget = null;
        mOuterRect = new Rectangle();
        mInnerRect = new Rectangle();
        mHysteresis = AUTOSCROLL_INSET;
        mCanImport = false;
        mDropTarget = dropTarget;
    }

    public FieldList getTargetList() {
    	return mDropTarget;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public Cursor dragItemOver(Point point, DragDropAdapter adapter) {
        Cursor targetCursor = null;
        boolean canImport = false;
        Object obj = adapter.getTransferData();
        // Only field-list transfer data is handled, and only while the target is on screen; for
        // anything else the returned cursor is null.
        if ((obj instanceof FieldList.TransferData) && mDropTarget.isShowing() ) {
            Point targetPoint = (Point) point.clone();
            SwingUtilities.convertPointFromScreen(targetPoint, mDropTarget);
            // The raw screen point is passed here because contains converts it itself; targetPoint
            // is already in list coordinates for feedback and autoscroll.
            if (contains(point)) {

                mCanImport = canDrop(adapter);
                canImport = mCanImport;

                if (mCanImport) {
                    mDropTarget.showDropFeedback(targetPoint);                

                    if (mDropTarget instanceof TargetFieldList)
                        targetCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                    else
                        targetCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                } else {
                    mDropTarget.showDropFeedback(null);
                    targetCursor = DragPane.getNoDropCursor(); 
                }
            }
            else {
            	// clear field list drag feedback when mouse is dragged over the popup menu of the target field list
            	mDropTarget.showDropFeedback(null);
            }
            // The border stays highlighted while a drop is acceptable, or while the list itself
            // has focus.
            mDropTarget.getFocusHighlighter().setHighlightBorder(canImport || mDropTarget.hasFocus());

            // This reads the field, so a point outside the visible rect still autoscrolls if the
            // last inside test allowed a drop.
            if (mCanImport) {
                checkAutoScroll(targetPoint);
            }
        }
        return targetCursor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public boolean contains(Point point) {
        Point targetPoint = (Point) point.clone();
        SwingUtilities.convertPointFromScreen(targetPoint, mDropTarget);
        Rectangle bounds = mDropTarget.getVisibleRect();
        // Assume that the point is screen coordinates
        return bounds.contains(targetPoint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public boolean canDrop(DragDropAdapter adapter) {
        boolean canImport = false;
        if (mDropTarget.isEnabled() && mDropTarget.isShowing() && mDropTarget.isDragSupported()) {
            Object obj = adapter.getTransferData();
            if (obj instanceof FieldList.TransferData) {
                FieldList.TransferData transferData = (FieldList.TransferData) obj; 
                String[] fieldNames = transferData.getFieldNames();
                if (fieldNames != null && fieldNames.length > 0) {
                    if (mDropTarget instanceof TargetFieldList) {
                        // A single field dropped on a one-field list that already holds one entry
                        // replaces it, so it must exist in the model and pass the filter.
                        if ((fieldNames.length == 1) && mDropTarget.getFieldListModel().getSize() == 1 && mDropTarget.getMaxLimitOfList() == 1) {
                            // Test to be sure the field can be dropped into this target list
                        	Field sourceField = mDropTarget.getFieldListModel().getField(fieldNames[0]);
                            if (sourceField != null && mDropTarget.getFieldListModel().getFieldFilter().include(sourceField)) {
                                canImport = true;
                            }
                        } else if ((fieldNames.length > 1 ) && mDropTarget.getMaxLimitOfList() == 1) {
                            return false;
                        } else {
                            // Test to see if the fields can be dropped into this target list
                            canImport = true;
                            // Every field must be known to the model and pass its filter; one
                            // failure rejects the whole drop.
                            for (String fieldName : fieldNames) {
                                Field field = mDropTarget.getFieldListModel().getField(fieldName);
                                if (field == null || !mDropTarget.getFieldListModel().getFieldFilter().include(field)) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        // Lists that are not target lists accept any non-empty set of field names.
                        canImport = true;
                    }
                } else {
                    canImport = false;
                }
            }
        }
        return canImport;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void itemDropped(DropEvent dropEvent) {
        if (!mDropTarget.isShowing()) return;

        Component source = dropEvent.getSource();
        mDropTarget.getTopLevelAncestor();
        
        // A finished drop ends any pending autoscroll so the timer does not keep scrolling
        // afterwards.
        if (mLastPosition != null) {
            mLastPosition = null;
            if (mTimer != null) {
                mTimer.stop();
            }
        }

        mDropTarget.getFocusHighlighter().setHighlightBorder(mDropTarget.hasFocus());

        // Determine whether or not the drop can occur
        boolean aboutToImport = contains(dropEvent.getDropLocation()) && canDrop(dropEvent.getDragSourceAdapter());

        // If the list can accept the import, import the data
        if (aboutToImport && mDropTarget != null && source instanceof FieldList) {
            final FieldList sourceList = (FieldList) source;
            Object objData = dropEvent.getTransferData();
            String[] fieldNames = null;
            if (objData == null) {
                return;
            }
            else if (objData instanceof FieldList.TransferData) {
                FieldList.TransferData transferData = (FieldList.TransferData) objData;
                fieldNames = transferData.getFieldNames();
                int[] srcIndices = transferData.getSelectedIndices();
                ListModel dstModel = mDropTarget.getFieldListModel();

                Point targetPoint = (Point) dropEvent.getDropLocation().clone();
                SwingUtilities.convertPointFromScreen(targetPoint, mDropTarget);
                int dstIndex = mDropTarget.locationToIndex(targetPoint);

                // The drop has occurred on the source list. Check whether or
                // not this has impacted the operation.
                if (dropOnSource(sourceList, dstIndex, srcIndices, targetPoint)) return;

                int dstModelSize = dstModel.getSize();

                // Determine where to insert the records
                // If dropping into a blank DropTarget we need to start at 0
                if (dstIndex < 0) {
                    dstIndex = dstModelSize;
                } else {
                    // Dropping on the lower half of an item inserts after it; the index is then
                    // capped at the model size.
                    if (!mDropTarget.itemInUpperHalf(targetPoint)) {
                        dstIndex++;
                    }

                    if (dstIndex > dstModelSize)
                        dstIndex = dstModelSize;
                }

                if(mDropTarget instanceof TargetFieldList) {
                    if(!(((TargetFieldList)mDropTarget).isDataSource())) {
                        if( sourceList instanceof TargetFieldList) {
                            // Moving between two target lists into a one-field list: the existing
                            // entry is kept when copying from a non-copying list, or when it would
                            // fail the source list's filter.
                            if(fieldNames.length == 1 && mDropTarget.getMaxLimitOfList() == 1) {
                                // Only one field can be dropped into this target list
                                
                                // if the fieldNames are copied and the drop field list has a record in it, 
                                // do not allow a replace 
                                if (mDropTarget.isCopyFields() && !sourceList.isCopyFields() && mDropTarget.getFieldListModel().getSize() > 0) {
                                    // Focus goes back to the source list after the current event
                                    // finishes, so the refused drop does not leave focus on the
                                    // target.
                                    SwingUtilities.invokeLater(new Runnable() {
                                        @Override
										public void run() {
                                            sourceList.requestFocus();
                                        }
                                    });
                                    return;
                                }
                                
                            	FieldFilter filter = sourceList.getFieldListModel().getFieldFilter();
                            	if (filter != null && mDropTarget.getFieldListModel().getSize() > 0) {
                            		Field tField  = sourceList.getFieldListModel().getField(mDropTarget.getFieldListModel().getElementAt(0));
                            		if (tField != null) {
                            			if (filter.include(tField) == false) {
                                            SwingUtilities.invokeLater(new Runnable() {
                                                @Override
												public void run() {
                                                    sourceList.requestFocus();
                                                }
                                            });
                            				return;
                            			}
                            		}
                            	}
                            }
                        }   
                        // -1 means no limit. For several fields dropped on a list not of size one,
                        // e.g. limit 5 with 3 entries, adding 3 fields gives 6 and the drop is
                        // refused.
                        if (mDropTarget.getMaxLimitOfList() != -1) {
                            int dstsize = mDropTarget.getFieldListModel().getSize();
                            if (!(fieldNames.length == 1)) {
                                if (dstsize != 1 && mDropTarget.getMaxLimitOfList() != 1) {
                                    // If the fields can not be dropped into this target list, return
                                    if ((fieldNames.length + dstsize) > mDropTarget.getMaxLimitOfList()) {
                                        SwingUtilities.invokeLater(new Runnable() {
                                            @Override
											public void run() {
                                                sourceList.requestFocus();
                                            }
                                        });
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

                // Import the items
                int imported = importData(fieldNames, dstIndex);

                // Finish the operation
                finish(sourceList, imported, srcIndices, dstIndex);
            }
            else {
                // Reached only if transfer data is not field-list data after canDrop accepted the
                // drop.
                assert false;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public synchronized void actionPerformed(ActionEvent e) {
        /*
         * Figure out where inner and outer rects are. The outer rect is the
         * bounds including the insets. The window is scrolled when the cursor
         * is within the outer rect but outside the shrunken inner rect.
         */
        updateAutoscrollRegion(mDropTarget);
        Rectangle innerBounds = (Rectangle) mInnerRect.clone();
        innerBounds.grow(-mHysteresis, -mHysteresis);

        if (mLastPosition != null) {
            if (pointWithin(mLastPosition, mOuterRect) && !pointWithin(mLastPosition, innerBounds)) {
                // Scroll the window if the cursor is within
                // the auto-scroll region and outside the inner
                // region that initiates a scroll.
                autoscroll(mDropTarget, mLastPosition);
            }
        }
    }

    // Returns true if p is within r, false otherwise.
    private boolean pointWithin(Point p, Rectangle r) {
        // Width and height are compared as right and bottom edges, matching how
        // updateAutoscrollRegion fills mOuterRect.
        return p.x > r.x && p.y > r.y && p.x < r.width && p.y < r.height;
    }

    /**
     * Assumes srcIndices is in ascending order, since the first and last entries bound the dragged
     * block.
     */
    private boolean dropOnSource(FieldList sourceList, int dstIndex, int[] srcIndices, Point p) {
        boolean dropOnSource = (sourceList == mDropTarget) && (srcIndices != null);

        if (dropOnSource) {
            // The potential exists for this to be a no-op
            dropOnSource = dstIndex >= srcIndices[0] && dstIndex <= srcIndices[srcIndices.length - 1];

            if (!dropOnSource) {
                boolean inTopHalf = mDropTarget.itemInUpperHalf(p);

                // E.g. with rows 3 to 5 dragged, the lower half of row 2 or the upper half of row
                // 6 is also a drop onto the same place.
                if (dstIndex == (srcIndices[0] - 1)) {
                    dropOnSource = !inTopHalf;
                } else if (dstIndex == (srcIndices[srcIndices.length - 1] + 1)) {
                    dropOnSource = inTopHalf;
                }
            }
        }
        return dropOnSource;
    }

    /**
     * Names that are already present are skipped when duplicates are not allowed, and later names
     * then take the next index without a gap.
     *
     * @return the number of names imported
     */
    protected int importData(String[] fieldNames, int insertAt) { 

        if( !(mDropTarget instanceof TargetFieldList)) { return 0;} 

        int index = insertAt;
        for (String field : fieldNames) {
        	
            // if duplicates are not allowed, check if the new field's
            // name is already present in the list - if so, don't import it
            if (!(((TargetFieldList)mDropTarget).isAllowDuplicates())) {
                if (mDropTarget.getFieldListModel().findElementIndex(field) != -1) {
                    continue;
                }
            }

            // A one-field list keeps only the first name that is imported; the rest are ignored.
            if(mDropTarget.getMaxLimitOfList() == 1) {
                // Replace the existing field with the dropped field
                mDropTarget.getFieldListModel().removeAll();
                mDropTarget.getFieldListModel().addElement(field);
                return 1;
            }
            if (mDropTarget.getFieldListModel().insertElementAt(field, index)) {
                index++;
            }
        }
        return index - insertAt;
    }

    /**
     * The first point inside the list only records a position and creates the timer. Later points
     * stop autoscroll once the pointer moves more than the hysteresis from that position, or start
     * it while the pointer stays near it.
     */
    protected void checkAutoScroll(Point p) { 

        if( mDropTarget instanceof SourceFieldList) { return;} 

        if (!mDropTarget.getAutoscrolls())
            return;

        if (mLastPosition == null) {
            if (mDropTarget.contains(p)) {
                mLastPosition = p.getLocation();

                // Compute the autoscroll regions and create the timer
                updateAutoscrollRegion(mDropTarget);
                initPropertiesIfNecessary();
            }
            return;
        }

        // Synchronized with actionPerformed, which reads and moves mLastPosition from the timer.
        synchronized (this) {
            if ((Math.abs(p.x - mLastPosition.x) > mHysteresis) || (Math.abs(p.y - mLastPosition.y) > mHysteresis)) {
                if (mTimer.isRunning()) {
                    mTimer.stop();
                }
                mLastPosition = null;
            } else {
                if (!mTimer.isRunning()) {
                    mTimer.start();
                }
                mLastPosition = p;
            }
        }
    }

    // Figure out the rectangles that describe the autoscroll regions
    // and the autoscrollable region.
    void updateAutoscrollRegion(JComponent c) {
        // Get the visible region associated with this component.
        // If there's no scrollpane around, it's just the rectangle that
        // describes this component, where the origin is 0.

        Rectangle r = c.getVisibleRect();

        // inner = what's visible
        mInnerRect.setBounds(r.x, r.y, r.width, r.height);

        // Insets that widen the outer bounds beyond the visible region.
        Insets insets = new Insets(0, 0, 0, 0);
        if (c instanceof Scrollable) {
            // Lists narrower or shorter than 20 pixels get no band on that axis, so tiny lists do
            // not scroll on every move.
            int MINIMUM_SIZE = 20;
            if (r.width >= MINIMUM_SIZE) {
                insets.right = AUTOSCROLL_INSET;
                insets.left = AUTOSCROLL_INSET;
            }
            if (r.height >= MINIMUM_SIZE) {
                insets.bottom = AUTOSCROLL_INSET;
                insets.top = AUTOSCROLL_INSET;
            }
        }

        int outLeft = r.x;
        int outTop = r.y;
        int outRight = r.x + r.width;
        int outBottom = outTop + r.height;

        // The third and fourth values are edges, not sizes; e.g. r = (0, 40, 200, 100) gives (-10,
        // 30, 210, 150).
        mOuterRect.setBounds(outLeft - insets.left, outTop - insets.top, outRight + insets.right, outBottom + insets.bottom);
    }

    void autoscroll(JComponent c, Point dragPt) {
        if (c instanceof Scrollable) {
            Scrollable scrollable = (Scrollable) c;
            if (dragPt.y < (mInnerRect.y + mHysteresis)) {
                // need to scroll up.
                Rectangle visible = mDropTarget.getVisibleRect();
                int upDistance = scrollable.getScrollableUnitIncrement(visible, SwingConstants.VERTICAL, -1);
                Rectangle r = new Rectangle(visible.x, visible.y - upDistance, visible.width, upDistance);
                c.scrollRectToVisible(r);
                // The stored position moves with the content so the next tick compares against the
                // scrolled view.
                mLastPosition.y -= upDistance;
            } else if (dragPt.y > mInnerRect.y + mInnerRect.height - mHysteresis) {
                // need to scroll down.
                Rectangle visible = mDropTarget.getVisibleRect();
                int downDistance = scrollable.getScrollableUnitIncrement(visible, SwingConstants.VERTICAL, 1);
                Rectangle r = new Rectangle(visible.x, visible.y + visible.height, visible.width, downDistance);
                c.scrollRectToVisible(r);
                mLastPosition.y += downDistance;
            }
            if (dragPt.x < mInnerRect.x) {
                // need to scroll left.
                int leftDistance = scrollable.getScrollableUnitIncrement(mInnerRect, SwingConstants.HORIZONTAL, -1);
                Rectangle r = new Rectangle(mInnerRect.x - leftDistance, mInnerRect.y, leftDistance, mInnerRect.height);
                c.scrollRectToVisible(r);
                mLastPosition.x -= leftDistance;
            } else if (dragPt.x > mInnerRect.x + mInnerRect.width) {
                // need to scroll right.
                int rightDistance = scrollable.getScrollableUnitIncrement(mInnerRect, SwingConstants.HORIZONTAL, 1);
                Rectangle r = new Rectangle(mInnerRect.x + mInnerRect.width, mInnerRect.y, rightDistance, mInnerRect.height);
                c.scrollRectToVisible(r);
                mLastPosition.x += rightDistance;
            }
        }
    }

    private void initPropertiesIfNecessary() {
        if (mTimer == null) {
            Integer delay = 100;
            Integer initialDelay = 100;
            // One 100 ms coalescing timer is shared for the life of the listener; it is created
            // lazily and reused on later drags.
            mTimer = new Timer(delay, this);
            mTimer.setCoalesce(true);
            mTimer.setInitialDelay(initialDelay);
        }
    }

    protected void finish(FieldList sourceList, int numImported, int[] sourceIndices, int index) { 

        if( !(sourceList instanceof TargetFieldList)) { return;} 
        // A list that took none of its own rows back keeps them.
        if (numImported == 0 && mDropTarget == sourceList) { return;} 
        int dstIndex = index;

        try {
            MutableFieldListModel model = sourceList.getFieldListModel();

            // First, adjust the source indices in case we've inserted items
            if (numImported > 0 && mDropTarget == sourceList) {
                for (int i = 0; i < sourceIndices.length; i++) {
                    if (sourceIndices[i] > dstIndex) {
                        sourceIndices[i] += numImported;
                    }
                }
            }

            // Remove the moved items from the source list, last first so
            // the remaining indices stay valid
            for (int i = sourceIndices.length - 1; i >= 0; i--) {
                model.removeElementAt(sourceIndices[i]);
            }

        } catch (Exception e) {
            // Errors while removing source items are printed and ignored, so the imported copies
            // stay in the target.
            e.printStackTrace();
        }
    }
}
