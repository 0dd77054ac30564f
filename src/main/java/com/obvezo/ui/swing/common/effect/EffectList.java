package com.obvezo.ui.swing.common.effect;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.ListToolTip;
import com.obvezo.ui.swing.common.field.BaseFieldList;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.ListCellRenderer;

/**
 * Custom effect list. It is a control for selection of effects.
 */
@Copyright
public class EffectList
                              extends
                                  BaseFieldList
                              implements
                                  ListToolTip.CustomTooltipCallback {

    /**
     * Holds the minimal list item height
     */
    protected final static int MIN_LIST_ITEM_HEIGHT = 18;

    /**
     * The resource provider
     */
    private SwingResourceProvider resourceProvider;

    /**
     * Data drag feedback.
     */
    private Rectangle dragFeedback;

    /**
     * The stroke of the drag highlight
     */
    private Stroke highlightStroke;

    /**
     * The color of the drag highlight
     */
    private Color highlightColor;

    /**
     * Creates an effect list with the effect cell renderer.
     * 
     * @param resourceProvider
     *            the resource provider
     */
    public EffectList(SwingResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
        this.dragFeedback = null;
        this.highlightStroke = new BasicStroke(1f);
        this.highlightColor = Color.red;

        init();
    }

    /**
     * Notify this list that a drag has entered it with the specified column.
     * 
     * @param col
     *            column index.
     * @param dragWidth
     *            width of the dragged column.
     */
    public void setDragColumn(int col, int dragWidth) {
        // Repeated calls with the same column and width skip the synchronous repaint, which
        // matters because drags call this often.
        if (dragFeedback != null && dragFeedback.x == col
                && dragFeedback.width == dragWidth) {
            return;
        }

        Rectangle bounds = getBounds();
        Rectangle oldFeedback = dragFeedback;
        // The top at -1 lets the highlight's top edge run just above the visible area; the height
        // covers the whole list.
        dragFeedback = new Rectangle(col, -1, dragWidth, bounds.height);
        // Paints at once instead of queuing a repaint, so feedback follows the drag without
        // waiting; the old highlight's place is painted too, which erases it.
        paintImmediately(oldFeedback == null ? dragFeedback : dragFeedback.union(oldFeedback));
    }

    /**
     * Signal the end of a drag operation.
     */
    public void clearDragColumn() {
        if (dragFeedback != null) {
            // The old rectangle is repainted after the field is cleared, so paintComponent erases
            // the highlight instead of drawing it again.
            Rectangle oldFeedback = dragFeedback;
            dragFeedback = null;
            paintImmediately(oldFeedback);
        }
    }

    /**
     * Sets the stroke used to highlight the list.
     * 
     * @param strk
     *            the stroke
     */
    public void setHighlightStroke(Stroke strk) {
        highlightStroke = strk;
    }

    /**
     * Sets the color used to highlight the list.
     * 
     * @param clr
     *            the color
     */
    public void setHighlightColor(Color clr) {
        highlightColor = clr;
    }

    /**
     * Paints the component along with any extra feedback for an in-progress
     * drag.
     * 
     * @param g
     *            the graphics context
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (dragFeedback != null && g instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D) g;
            // The paint and stroke are restored afterwards so later painting with the same
            // Graphics is not affected.
            Paint saveP = g2d.getPaint();
            Stroke saveS = g2d.getStroke();

            g2d.setPaint(highlightColor);
            g2d.setStroke(highlightStroke);
            g2d.drawRect(dragFeedback.x, dragFeedback.y, dragFeedback.width,
                    dragFeedback.height);

            g2d.setPaint(saveP);
            g2d.setStroke(saveS);
        }
    }

    /**
     * Initialize this component.
     */
    protected void init() {
        setCellRenderer(new EffectListRenderer(resourceProvider));
        
        // Enforce a minimal list item height.
        int bestHeight = this.getFixedCellHeight();
        if(bestHeight < MIN_LIST_ITEM_HEIGHT)
            bestHeight = MIN_LIST_ITEM_HEIGHT;        
        this.setFixedCellHeight(bestHeight);

        // Assumes createToolTip returns a ListToolTip; any other tooltip type throws
        // ClassCastException here.
        ListToolTip toolTip=(ListToolTip)createToolTip();
        toolTip.setCustomTooltipCallback(this);
    }

    /**
     * Gets the customizing tooltip cell renderer
     * 
     * @return the cell renderer used to render the item
     */
    public ListCellRenderer getCustomizeTooltipRenderer() {
        // Assumes the current cell renderer is still an EffectListRenderer, as set in init.
        return UIUtilities.getInstance().createTooltipEffectListCellRenderer(
                (EffectListRenderer) this.getCellRenderer());
    }
}
