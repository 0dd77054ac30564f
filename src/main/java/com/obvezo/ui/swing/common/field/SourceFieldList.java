package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.util.OSInfo;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.DialogUtil;
import com.obvezo.ui.swing.common.LocalClipboard;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * A field list component that (optionally), enables extra interaction with the
 * list such as a popup menu and copying the selected field names to the
 * LocalClipboard.
 */

@Copyright
public class SourceFieldList extends FieldList {
         
    private boolean copyFields;
    
    /**
     * Creates a new instance of SourceFieldList
     * 
     * @param resourceProvider The resource provider responible for business 
     * logic localization.
     * @param useClipboard True to enable control's integration with the 
     * LocalClipboard as a source control; otherwise false.
     * @param copyFields True to enable copying of field objects.
     */
    public SourceFieldList(SwingResourceProvider resourceProvider, boolean useClipboard, boolean copyFields) {
        super(resourceProvider);
        this.copyFields = copyFields;
        // Row height plus 2 pixels of padding, used for the minimum height. For example, a
        // 16-pixel cell gives 18 × 10 = 180 pixels.
        int height = getFixedCellHeight() + 2;
        // Set the size of the field list based on fixed cell size plus some whitespace. However,
        // the min size should correlate to the prototype cell values.
        setVisibleRowCount(10);
        // The prototype value fixes cell width and height, so rows are not measured one by one.
        setPrototypeCellValue(UIUtilities.getInstance().createString(20));
        setMinimumSize(new Dimension(DialogUtil.getFieldListWidth(), height * 10));  
        if (useClipboard)
            setupClipboardSupport();

    }

    /** 
     * Determine if this list object is used to copy fields from one place to
     * another. This overrides the inherited superclass and account for the
     * field constructor.
     * @return True if fields have been copied; otherwise false.
     */
    public boolean isCopyFields() {
        // Copying is on if either this constructor flag or the superclass says so.
        return copyFields || super.isCopyFields();
    }
    
    /**
     * Set the drop feedback point.
     *
     * @param p The point of drop feedback.
     */
    public void showDropFeedback(Point p) {
        // Stubbed out here for the SourceFieldList to avoid unwanted
        // behavior. This source list cannot be dropped upon.
    }

    private void setupClipboardSupport() {
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Extended modifiers are read, so Ctrl+C is caught whatever other modifiers are
                // held.
                boolean ctrl = (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0;
                // ctrl+C
                if (e.getKeyCode() == KeyEvent.VK_C && ctrl) {
                    String [] names = getSelectedValues();
                    LocalClipboard.get().setContents(LocalClipboard.Type.fieldNames, 
                        Arrays.asList(names));
                    // The key event is consumed so other key handlers do not act on it as well.
                    e.consume();
                }
                // context action
                else if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU) {
                    doContextMenu();
                    e.consume();
                }
                // shift+F10
                else if (e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_F10) {
                    doContextMenu();
                    e.consume();
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            
            // A consumed press is left alone. Otherwise the list gets focus and a plain click on
            // an unselected row selects only that row. Clicks on already selected rows keep a
            // multi-row selection for a drag or popup.
            public void mousePressed(MouseEvent evt) {
                if (evt.isConsumed())
                    return;

                if (isEnabled()) {
                    grabFocus();
                    int index = locationToIndex(evt.getPoint());
                    if (index > -1 && !isDiscontinuousSelectionKeyPressed(evt) && !evt.isShiftDown() && !isSelectedIndex(index)) {
                        setSelectedIndex(index);
                    }
                }
                // The popup trigger is checked on both press and release because platforms differ
                // on which event carries it.
                if (evt.isPopupTrigger() && isEnabled()) {
                    doContextMenu();
                    evt.consume();
                }
               
                
            }
            public void mouseReleased(MouseEvent e) {
                if (e.isConsumed())
                    return;
                
                if (isEnabled())
                    grabFocus();
                if (e.isPopupTrigger() && isEnabled()){
                    doContextMenu();
                    e.consume();
                }
                
            }

            // Cmd is the add-to-selection key on Mac, Ctrl elsewhere.
            public boolean isDiscontinuousSelectionKeyPressed(MouseEvent e)
            {
                boolean isDiscontinuousSelectionKeyPressed;
                // on MAC we check if meta key is down
                if (OSInfo.getOSType() == OSInfo.OSType.MAC) {
                    isDiscontinuousSelectionKeyPressed = e.isMetaDown();
                } else {
                    // on non-MAC we check if control key is down
                    isDiscontinuousSelectionKeyPressed = e.isControlDown();
                }
                return isDiscontinuousSelectionKeyPressed;
            }
        });
    }
    
    /**
     * Shows the popup under the lead selected row, 18 pixels in from its left edge. Nothing is
     * shown when there is no lead row, because getCellBounds gives null.
     */
    private void doContextMenu() { 
        JPopupMenu popup = getContextMenu();
        if (popup != null) { 
            int leadIndex = getLeadSelectionIndex();
            Rectangle rect = getCellBounds(leadIndex, leadIndex);
            if (rect != null)
                popup.show(this, (int)rect.getMinX() + 18, (int)rect.getMaxY());
        }
    }
        
    /**
     * A new menu is built on each call. Its only item copies the selected names.
     */
    private JPopupMenu getContextMenu() {
        JPopupMenu popup = new JPopupMenu();
        AbstractAction act = new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                String [] names = getSelectedValues();
                LocalClipboard.get().setContents(LocalClipboard.Type.fieldNames, Arrays.asList(names));          
            }
        };
        act.putValue(Action.NAME, getResourceProvider().getSystemResourceProvider().getLabel("Copy"));
        popup.add(act);
        return popup;
    } 
}
