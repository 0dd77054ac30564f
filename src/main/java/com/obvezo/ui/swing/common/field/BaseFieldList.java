package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.util.OSInfo;
import com.obvezo.ui.swing.common.ListFindManager;
import com.obvezo.ui.swing.common.ListToolTip;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.ListModel;

@Copyright
public class BaseFieldList extends JList {

    //create the tooltip that will be shown when the pointer hovers over the element
    protected ListToolTip mToolTip;
    ListFindManager findManager = new ListFindManager();
    private CharsetEncoder mEncoder;

    public BaseFieldList(final ListModel dataModel) {
        super(dataModel);
        mEncoder = Charset.defaultCharset().newEncoder();
        init();
    }

    public BaseFieldList(final Object[] listData) {
        super(listData);
        mEncoder = Charset.defaultCharset().newEncoder();
        init();
    }

    public BaseFieldList(final Vector<?> listData) {
        super(listData);
        mEncoder = Charset.defaultCharset().newEncoder();
        init();
    }

    public BaseFieldList() {
        this.mEncoder = Charset.defaultCharset().newEncoder();
        init();
    }

    private void init() {
        mToolTip = new ListToolTip(this);
        mToolTip.setComponent(this);
    }

    /**
     * override this method the get the tooltip to show up in the correct place.
     *
     * @param e: mouse event.
     * @return a Point for the tooltip's placement. If the index is not valid,
     *         then the point is place off of the screen.
     */
    public Point getToolTipLocation(MouseEvent e) {
        // Set the location so that the tool tip doesn't show in the upper left
        // corner.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point p =
                new Point(screenSize.width, screenSize.height);
        // When no row is targeted, the tooltip is placed at the screen size, which is off-screen,
        // so no box appears in the list's corner.
        if (mToolTip.getListIndex() >= 0) {
            Point rowPoint = getPointForRow(this.locationToIndex(e.getPoint()));
            // The x coordinate is always 0, so the tip lines up with the row's left edge at that
            // row's top.
            p = null != rowPoint ? new Point(0, rowPoint.y) : new Point(0, 0);
        }
        return p;
    }

    // Points the shared tooltip at the row under the mouse (or none when the
    // list is disabled or the mouse is outside any cell); the returned text
    // is always empty.
    public String getToolTipText(MouseEvent e) {
        // This assumes the event source is a BaseFieldList; any other source makes the cast throw
        // ClassCastException.
        if (!((BaseFieldList)e.getSource()).isEnabled()) {
            mToolTip.initTooltip(-1);
            return "";
        }

        if (null != mToolTip) {
            int index = -1;
            Point location = e.getPoint();
            int row = locationToIndex(location);
            Rectangle cellBounds = getCellBounds(row, row);
            // locationToIndex returns the nearest row even below the last cell, so the bounds
            // check keeps empty space from targeting a row.
            if (row >= 0 && cellBounds.contains(location)) {
                index = row;
            }
            mToolTip.initTooltip(index);
        }
        // The text is empty because the shared ListToolTip draws its content from the row index
        // set above.
        return "";
    }

    private Point getPointForRow(int row) {
        Rectangle cellBounds = getCellBounds(row, row);
        Point point = null;
        if (null != cellBounds) {
            point = new Point(cellBounds.x, cellBounds.y);
        }
        return point;
    }

    /**
     * Returns the single tooltip instance shared by all rows of this list.
     *
     * @return ToolTip object
     */
    public JToolTip createToolTip() {
        return mToolTip;
    }

    /**
     * Override this method to support fast find for list. We need to handle
     * mutliple characters and key event.
     *
     * @param event: keyevent for list.
     */
    protected void processKeyEvent(KeyEvent event) {
        // The base handling runs first, so normal list navigation still applies before fast find
        // sees the key.
        super.processKeyEvent(event);
        ListFindManager.Callback callback = new ListFindManager.Callback() {
            public boolean isValidChar(KeyEvent event) {
                return BaseFieldList.this.testValidChar(event);
            }

            public String getRowText(int row) {
                return BaseFieldList.this.findManager.getCellTextFromRenderer(BaseFieldList.this, row);
            }
        };

        findManager.processKeyEvent(this, callback, event);
    }

    protected boolean testValidChar(KeyEvent event) {
        boolean result = true;
        if (isReservedInvalidCharacter(event)) {
            result = false;
        } else {
            try {
                // The encoder is shared, so it is reset before each use to clear state left from
                // the previous character.
                mEncoder.reset();
                ByteBuffer bb = ByteBuffer.allocate(0x100);
                CharBuffer cb = CharBuffer.wrap(new char[] {event.getKeyChar()});
                // UNDERFLOW means the whole character was encoded, so only characters the default
                // charset can represent take part in fast find.
                result = mEncoder.encode(cb, bb, true).equals(CoderResult.UNDERFLOW);
                mEncoder.flush(bb);
            } catch (Exception ex) {
                ex.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Tells whether the key event must not take part in the list's fast find:
     * Ctrl or Alt combinations, key codes that are not a letter or digit, and
     * on Mac also Meta combinations.
     *
     * @param event -- key event
     * @return whether the given character is invalid or not
     */
    private boolean isReservedInvalidCharacter(KeyEvent event) {

        boolean rv =
            event.isControlDown() || event.isAltDown() || !Character.isLetterOrDigit(event.getKeyCode());

        if (OSInfo.getOSType() == OSInfo.OSType.MAC) {
            rv = rv || event.isMetaDown();
        }

        return rv;
    }
}
