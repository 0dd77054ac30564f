package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.specification.ToolbarItemSpecification;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.ui.common.FeatureUI;
import com.obvezo.ui.common.control.Toolbar;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.SwingFeatureUI;
import com.obvezo.ui.swing.common.ToolMenu;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * ToolbarPanel provides the actual swing toolbar type component to house the UIElements.
 * 
 */
@Copyright
public class ToolbarPanel extends DefaultControlPanel implements Toolbar {

    /* Names of the sub panels placed along the left edge, in the center and along the right edge */
    private static final String LEFT_PANEL = "leftPanel"; //$NON-NLS-1$
    private static final String CENTER_PANEL = "centerPanel"; //$NON-NLS-1$
    private static final String RIGHT_PANEL = "rightPanel"; //$NON-NLS-1$

    private static final String PLACE_HOLDER = "placeHolder"; //$NON-NLS-1$

    /* The subpanels to house the toolbars */
    private DefaultControlPanel leftPanel;
    private DefaultControlPanel centerPanel;
    private DefaultControlPanel rightPanel;

    /**
     * Constructs a ToolbarPanel.
     * 
     * @param name
     *            the internal name/id for the panel
     */
    public ToolbarPanel(String name) {
        super(name);

        // Must be set before the placeholder is added, because added items take their insets from
        // the default insets.
        this.setDefaultInsets(new Insets(0, 1, 0, 1));
        setupPanels();
        // Keeps the toolbar occupied while empty; the first real item added replaces it.
        addPlaceHolder();
    }

    /**
     * method for adding a UIElement in the correct panel as part of the toolbar in the panel.
     * 
     * @param uiCallback
     *            the UI Callback that maps a command to a controller expecting callbacks - can be
     *            null for static items.
     * @param toolbarElement
     *            the placed item on the toolbar.  Can be a ToolMenu
     * @param panelPosition
     *            the location of the item on the toolbar: LEFT or RIGHT; any other value selects
     *            the center panel.
     * @param itemNumber
     *            the grid column of the item within its panel; a negative value appends the item
     *            after the existing ones.
     */
    public void addToolbarItem(FeatureUI uiCallback, UIElement toolbarElement,
            ToolbarItemSpecification.PanelLocation panelPosition, int itemNumber) {

        DefaultControlPanel panelToUse = getSubPanel(panelPosition);

        // Runs before the column is computed, so an appending item does not count the placeholder.
        removePlaceHolder();

        if (itemNumber < 0) {
            // A negative number appends; for example, with three items in the panel the new one
            // goes to column 3.
            itemNumber = panelToUse.getComponentCount();
        }

        GridBagConstraints constraints = UIUtilities.getInstance().createDefaultConstraints(
                GridBagConstraints.NONE);
        constraints.gridx = itemNumber;
        constraints.gridwidth = 1; /* width of cell */
        constraints.gridheight = 1; /* height of cell */
        // A ToolMenu is wrapped in its own menu bar, since a menu is shown only inside a menu bar,
        // and gets zero insets.
        if (toolbarElement instanceof ToolMenu) {
            JMenuBar menuBar = new JMenuBar();
            if (uiCallback instanceof SwingFeatureUI) {
                ((ToolMenu) toolbarElement).addMenuListener((SwingFeatureUI) uiCallback);
            }
            menuBar.add((ToolMenu) toolbarElement);
            constraints.insets = new Insets(0, 0, 0, 0);
            panelToUse.addComponent(menuBar, constraints.gridy, constraints.gridx, constraints.gridwidth,
                    constraints.gridheight, constraints.weightx, constraints.weighty, constraints.fill,
                    constraints.anchor, constraints.insets);
        } else {
            constraints.insets = (Insets) getDefaultInsets().clone();
            // Each non-menu item after the first gets 6 extra pixels of left gap from its
            // neighbour.
            if (panelToUse.getComponentCount() > 0) {
                constraints.insets.left += 6;
            }
            panelToUse.addUIElement(toolbarElement, constraints.gridy, constraints.gridx, constraints.gridwidth,
                    constraints.gridheight, constraints.weightx, constraints.weighty, constraints.fill,
                    constraints.anchor, constraints.insets);
        }
    }

    /**
     * Method for removing a UIElement from the correct panel as part of the toolbar in the panel.
     * @param uiCallback
     *            the ui callback registered on the toolbar item
     * @param panelPosition
     *            the location of the item on the toolbar: LEFT or RIGHT; any other value selects
     *            the center panel.
     * @param itemNumber
     *            the location of the item on the toolbar.
     * @return success indication for the removal.
     */
    public boolean removeToolbarItem(FeatureUI uiCallback, ToolbarItemSpecification.PanelLocation panelPosition,
            int itemNumber) {
        boolean valueReturned;
        DefaultControlPanel panelToUse = getSubPanel(panelPosition);

        // A ToolMenu sits inside the menu bar that addToolbarItem wrapped it in; the bar goes.
        Component item = (itemNumber > -1 && itemNumber < panelToUse.getComponentCount()) ? panelToUse.getComponent(itemNumber) : null;
        if (item instanceof JMenuBar && ((JMenuBar) item).getMenu(0) instanceof ToolMenu) {
            if (uiCallback instanceof SwingFeatureUI) {
                ((ToolMenu) ((JMenuBar) item).getMenu(0)).removeMenuListener((SwingFeatureUI) uiCallback);
            }
            panelToUse.remove(item);
            return true;
        }
        // Out-of-range indexes and components that are not UIElements are not removed and give
        // false.
        if (itemNumber > -1 && itemNumber < panelToUse.getComponentCount()
                && panelToUse.getComponent(itemNumber) instanceof UIElement) {
            // The menu listener is detached before removal so the callback stops receiving menu
            // events.
            if (uiCallback instanceof SwingFeatureUI && panelToUse.getComponent(itemNumber) instanceof ToolMenu) {
                ((ToolMenu) panelToUse.getComponent(itemNumber)).removeMenuListener((SwingFeatureUI) uiCallback);
            }
            panelToUse.removeUIElement((UIElement) panelToUse.getComponent(itemNumber));
            valueReturned = true;
        } else {
            valueReturned = false;
        }
        return valueReturned;
    }

    /**
     * method for retrieving the panel in the toolbar panel based on the panel position determinator.
     * 
     * @param panelPosition
     *            the position in the toolbar panel: LEFT or RIGHT; any other value selects the
     *            center panel.
     * @return the subPanel within the toolbar panel based on the position determinator.
     */
    public DefaultControlPanel getSubPanel(ToolbarItemSpecification.PanelLocation panelPosition) {
        DefaultControlPanel selectedPanel;

        if (panelPosition == ToolbarItemSpecification.PanelLocation.LEFT) {
            selectedPanel = leftPanel;
        } else {
            if (panelPosition == ToolbarItemSpecification.PanelLocation.RIGHT) {
                selectedPanel = rightPanel;
            } else {
                selectedPanel = centerPanel;
            }
        }
        return selectedPanel;
    }

    /**
     * set up the panels within the toolbar panel.
     */
    private void setupPanels() {
        GridBagConstraints constraints;

        leftPanel = new DefaultControlPanel(LEFT_PANEL);
        leftPanel.setBorder(BorderFactory.createEmptyBorder());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // The constraints object is reused: weighty and the LINE_START anchor carry over to the
        // center panel, and weightx 1.0 carries over to the right panel.
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.LINE_START;
        this.addUIElement(leftPanel, constraints.gridy, constraints.gridx, constraints.gridwidth,
                constraints.gridheight, constraints.weightx, constraints.weighty, constraints.fill, constraints.anchor,
                constraints.insets);

        centerPanel = new DefaultControlPanel(CENTER_PANEL);
        centerPanel.setBorder(BorderFactory.createEmptyBorder());
        constraints.gridx = 1;
        constraints.gridy = 0;
        // Only the center and right panels take extra width, pushing the left panel to the leading
        // edge.
        constraints.weightx = 1.0;
        this.addUIElement(centerPanel, constraints.gridy, constraints.gridx, constraints.gridwidth,
                constraints.gridheight, constraints.weightx, constraints.weighty, constraints.fill, constraints.anchor,
                constraints.insets);

        rightPanel = new DefaultControlPanel(RIGHT_PANEL);
        rightPanel.setBorder(BorderFactory.createEmptyBorder());
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.LINE_END;
        this.addUIElement(rightPanel, constraints.gridy, constraints.gridx, constraints.gridwidth,
                constraints.gridheight, constraints.weightx, constraints.weighty, constraints.fill, constraints.anchor,
                constraints.insets);

    }

    private void addPlaceHolder() {
        StaticTextArea placeHolder = new StaticTextArea(PLACE_HOLDER);
        placeHolder.setBorder(BorderFactory.createEmptyBorder());
        placeHolder.setFocusable(false);
        this.addToolbarItem(null, placeHolder, ToolbarItemSpecification.PanelLocation.RIGHT, 0);
    }

    private void removePlaceHolder() {
        // The placeholder is recognised by its name and only when it is the first component of the
        // right panel; afterwards this check fails, so removal happens once.
        if (rightPanel.getComponentCount() > 0 && PLACE_HOLDER.equals(rightPanel.getComponent(0).getName())) {
            this.removeToolbarItem(null, ToolbarItemSpecification.PanelLocation.RIGHT, 0);

            // The border is set on a later event-queue pass rather than within the current add
            // call.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
                }
            });

        }
    }
}
