package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.specification.AbstractPropertyControlSpec;
import com.obvezo.core.extension.specification.AbstractUIElement;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.ui.common.control.ConditionallyEnabled;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlPanel;
import com.obvezo.ui.common.control.GridMap;
import com.obvezo.ui.common.control.LayoutConstraints;
import com.obvezo.ui.common.control.MultiPropertyControl;
import com.obvezo.ui.common.control.SinglePropertyControl;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.UIUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Default implementation for ControlPanel providing a panel that extends JPanel and
 * manages a GridBagLayout.
 */
@Copyright
public class DefaultControlPanel extends JPanel implements ControlPanel, SwingElement {
    private Insets defaultInsets;
    private boolean required = false;
    private String  requiredTitle = null;

    private List<Control>   childControls   = new LinkedList<Control>();
    private List<UIElement> childElements   = new LinkedList<UIElement>();

    /**
     * Construct with specified name.
     * @param name the name of the panel.
     */
    public DefaultControlPanel(String name) {
        // Titles are looked up by default, so a plain name-only panel still takes its accessible
        // name from the nearest titled enclosing panel.
        this(name, true);
    }

    /**
     * Construct with specified name.
     * @param name the name of the panel.
     * @param useTitle whether the accessible name is taken from an enclosing titled border.
     */
    public DefaultControlPanel(String name, boolean useTitle) {
        // The layout must stay a GridBagLayout: getGridBagLayout casts getLayout() and every
        // addComponent path depends on it. The second argument turns on double buffering.
        super(new GridBagLayout(), true);
        setName(name);

        // Initialize Insets
        setDefaultInsets(new Insets(2, 3, 2, 3));

        if (useTitle){
            // Deferred to a later event-queue pass because the border and parent chain are usually
            // set only after construction; searching now would find no parent and usually no
            // border.
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    setAccessibleTitle();
                }
            });
        }
    }

    /**
     * Sets the accessible name from the title of the nearest enclosing ControlPanel with a
     * TitledBorder, unless this ControlPanel has a TitledBorder itself.
     */
    private void setAccessibleTitle() {
        // A panel with its own TitledBorder is skipped, so the search only runs for untitled
        // panels.
        if (getBorder() == null || !(getBorder() instanceof TitledBorder)) {
            // Search this control panel and its parents for a TitledBorder title setting
            for (Container c = this; c != null; c = c.getParent()) {
                // Only DefaultControlPanel ancestors are checked. Other containers in the chain
                // are walked through but their borders are ignored.
                if (c instanceof DefaultControlPanel) {
                    Border border = ((DefaultControlPanel) c).getBorder();
                    if (border instanceof TitledBorder) {
                        // We've found a titled border, use its title
                        String title = ((TitledBorder) border).getTitle();
                        // An empty or null title does not stop the search, which goes on up to the
                        // next titled ancestor. If nothing qualifies, the accessible name is left
                        // as it was.
                        if (getAccessibleContext() != null && title != null && title.length() > 0) {
                            getAccessibleContext().setAccessibleName(title);
                            return;
                        }
                    }
                }
            }
        }
    }

    public String getID() {
        return this.getName();
    }

    /**
     * Returns the default insets used by the layout manager.
     * @return The default insets.
     */
    public Insets getDefaultInsets(){
        return defaultInsets;
    }

    /**
     * Gets the number of indent grid cells to use for composite UIComponents.
     * @return The number of indent grid cells to use for composite UIComponents.
     */
    public int getIndentSize(){
        // Fixed at 5 grid cells and passed to configureGridBagConstraints when laying out from
        // LayoutConstraints. Overriding it changes the indent of every such element and control.
        return 5;
    }

    /**
     * Set default insets to given insets.
     * @param insets The insets to be used as the default insets.
     */
    protected void setDefaultInsets(Insets insets){
        // Cloned so that later changes to the caller's Insets object cannot shift this panel's
        // default spacing. It throws on a null argument.
        defaultInsets = (Insets) insets.clone();
    }

    /**
     * Returns the <code>GridBagLayout</code> manager.
     * @return The <code>GridBagLayout</code> manager.
     */
    public GridBagLayout getGridBagLayout(){
        return (GridBagLayout) getLayout();
    }

    /**
     * Add the <code>JComponent</code> to the panel.
     * @param comp The <code>JComponent</code> to add.
     * @param gridy The row in the GridBagLayout to place the <code>Component</code>
     * @param gridx The column in the GridBagLayout to place the <code>Component</code>
     * @param gridwidth The width of the <code>Component</code>'s display area
     * @param gridheight The height of the <code>Component</code>'s display area
     * @param weightx The relative horizontal size of the <code>Component</code> anywhere between 0 and 1.
     * @param weighty The relative vertical size of the Component anywhere between 0 and 1.
     * @param fill Determines whether the component should expand to fill its display area. One of
     * <code>GridBagConstraints.BOTH</code>, <code>GridBagConstraints.HORIZONTAL</code>, <code>GridBagConstraints.NONE</code>
     * or <code>GridBagConstraints.VERTICAL</code>.
     * @param anchor Determines where within a component's display area the component should be placed.
     * One of <code>GridBagConstraints.CENTER</code>, <code>GridBagConstraints.EAST</code>, <code>GridBagConstraints.NORTH</code>,
     * <code>GridBagConstraints.NORTHEAST</code>,  <code>GridBagConstraints.NORTHWEST</code>, <code>GridBagConstraints.SOUTH</code>,
     * <code>GridBagConstraints.SOUTHEAST</code>, <code>GridBagConstraints.SOUTHWEST</code> or <code>GridBagConstraints.WEST</code>.
     * @param insets The insets to be used around the <code>JComponent</code>.
     */
    public void addComponent(JComponent comp, int gridy, int gridx, int gridwidth, int gridheight, double weightx, double weighty, int fill, int anchor, Insets insets) {
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx      = gridx;
        gbc.gridy      = gridy;
        gbc.gridwidth  = gridwidth;
        gbc.gridheight = gridheight;
        gbc.fill       = fill;
        gbc.anchor     = anchor;
        gbc.weightx    = weightx;
        gbc.weighty    = weighty;
        // The values are copied into the constraints' own Insets instead of assigning the object.
        // Later changes to the caller's Insets (addControl modifies them) then cannot reach
        // components already added.
        gbc.insets.top    = insets.top;
        gbc.insets.left   = insets.left;
        gbc.insets.bottom = insets.bottom;
        gbc.insets.right  = insets.right;

        addComponent(comp, gbc);
    }

    /**
     * Add the <code>JComponent</code> to the panel.
     * @param comp The <code>JComponent</code> to add.
     * @param c The the <code>GridBagConstraints</code> that determine the position of the <code>JComponent</code>.
     */
    public void addComponent(JComponent comp, GridBagConstraints c) {
        GridBagLayout gbl = getGridBagLayout();
        add(comp);
        // GridBagLayout.setConstraints stores a copy of the constraints, so the same
        // GridBagConstraints object can be reused or changed after the call.
        gbl.setConstraints(comp, c);
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public void addUIElement(UIElement uiElement, LayoutConstraints constraints, AbstractUIElement spec) {
        // The order matters: the defaults are created for the row, indent insets are applied, and
        // then the LayoutConstraints override the remaining fields. The same sequence is used in
        // addControl.
        GridBagConstraints gbc = UIUtilities.getInstance().createDefaultConstraints(constraints.gridrow);
        UIUtilities.getInstance().adjustInsetsForSpecifiedIndents(spec, gbc);
        UIUtilities.getInstance().configureGridBagConstraints(constraints, gbc, getIndentSize());
        addUIElement(uiElement, gbc.gridy, gbc.gridx, gbc.gridwidth, gbc.gridheight, gbc.weightx, gbc.weighty, gbc.fill, gbc.anchor, gbc.insets);
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public void addUIElement(UIElement uiElement, int gridy, int gridx, int gridwidth, int gridheight, double weightx, double weighty, int fill, int anchor) {
        addUIElement(uiElement, gridy, gridx, gridwidth, gridheight, weightx, weighty, fill, anchor, getDefaultInsets());
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public void addUIElement(UIElement uiElement, int gridy, int gridx, int gridwidth, int gridheight, double weightx, double weighty, int fill, int anchor, Insets insets) {
        // Layout the UIElement
        addComponent(((SwingElement)uiElement).asComponent(), gridy, gridx, gridwidth, gridheight, weightx, weighty, fill, anchor, insets);

        // Keep track of added UIElement
        childElements.add(uiElement);
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public void removeUIElement(UIElement uiElement) {
        // Both this call and the add path assume the element is a SwingElement; any other
        // UIElement gives a ClassCastException. An element that was never added is ignored by both
        // removals.
        remove(((SwingElement)uiElement).asComponent());

        // Remove UIElement from list
        childElements.remove(uiElement);
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public JComponent asComponent() {
        return this;
    }

    /**
     * Adds controls to the panel, regardless of whether they have a label associated with them.
     * @param control Control to add to the panel.
     * @param constraints LayoutConstraints describing how the control and associated label should be layed out.
     * @param rowMap GridMap representing how rows should be laid out for a composite control,
     * or null, if a grid layout should be honored.
     * @param spec Specification for control.
     */
    public void addControl(Control control, LayoutConstraints constraints, GridMap rowMap, AbstractPropertyControlSpec spec) {
        // Figure out what the anchor and weights should be and then add the components.
        GridBagConstraints gbc = UIUtilities.getInstance().createDefaultConstraints(constraints.gridrow);
        // Same sequence as addUIElement: the default constraints for the row, then spec indents,
        // then the layout constraints with the indent size.
        UIUtilities.getInstance().adjustInsetsForSpecifiedIndents(spec, gbc);
        UIUtilities.getInstance().configureGridBagConstraints(constraints, gbc, getIndentSize());
        addControl(control, gbc.gridy, gbc.gridx, gbc.gridwidth, gbc.gridheight, gbc.weightx, gbc.weighty, gbc.fill, gbc.anchor, gbc.insets, rowMap);
    }

    /**
     * Adds controls to the panel, regardless of whether they have a label associated with them. <b>Note: </b> This will
     * supply a default set of insets for laying out the Control. Callers will want to use the insets method for finer
     * grain layout control
     * @param control Control to add to the panel
     * @param gridy Starting row in layout for control.
     * @param gridx Starting column in layout for control.
     * @param gridwidth Width of control in columns.
     * @param gridheight Height of control in rows.
     * @param weightx Weight of control scaling with panel.
     * @param weighty Height of control scaling with panel.
     * @param fill Whether to stretch to fit the grid.
     * @param anchor Whether to center
     * @param rowMap GridMap representing how rows should be laid out for a composite control,
     * or null, if a grid layout should be honored.
     */
    public void addControl(Control control, int gridy, int gridx, int gridwidth, int gridheight, double weightx, double weighty, int fill, int anchor, GridMap rowMap){
        addControl(control, gridy, gridx, gridwidth, gridheight, weightx, weighty, fill, anchor, (Insets) getDefaultInsets().clone(), rowMap);
    }

    /**
     * Adds controls to the panel, regardless of whether they have a label associated with them.
     * @param control Control to add to the panel.
     * @param gridy Starting row in layout for control.
     * @param gridx Starting column in layout for control.
     * @param gridwidth Width of control in columns.
     * @param gridheight Height of control in rows.
     * @param weightx Weight of control scaling with panel.
     * @param weighty Height of control scaling with panel.
     * @param fill Whether to stretch to fit the grid.
     * @param anchor Whether to center
     * @param insets Insets to position the control.
     * @param rowMap GridMap representing how rows should be laid out for a composite control,
     * or null, if a grid layout should be honored.
     */
    public void addControl(Control control, int gridy, int gridx, int gridwidth, int gridheight, double weightx, double weighty, int fill, int anchor, Insets insets, GridMap rowMap){
        // Now add the label if any and the component,
        if (control instanceof SinglePropertyControl || control instanceof MultiPropertyControl){
            // Both control interfaces are assumed to be AbstractSwingControl subclasses here; any
            // other implementation throws a ClassCastException.
            AbstractSwingControl swingControl = (AbstractSwingControl) control;
            if (swingControl.isLabelShowing()){
                int labelWidth = swingControl.getLabelWidth();
                boolean labelAbove = swingControl.isLabelAbove();
                JLabel label = swingControl.getLabel();

                // A label's anchor mirrors the control's vertical position but always hugs the
                // leading edge. For example, NORTHEAST becomes FIRST_LINE_START and CENTER becomes
                // LINE_START. Any anchor not listed, such as WEST, is kept as it is.
                int labelAnchor = anchor;
                if (GridBagConstraints.NORTH == anchor || GridBagConstraints.NORTHEAST == anchor ||
                        GridBagConstraints.PAGE_START == anchor || GridBagConstraints.FIRST_LINE_END == anchor){
                    labelAnchor = GridBagConstraints.FIRST_LINE_START;
                }
                else if (GridBagConstraints.CENTER == anchor || GridBagConstraints.EAST == anchor ||
                        GridBagConstraints.LINE_END == anchor){
                    labelAnchor = GridBagConstraints.LINE_START;
                }
                else if (GridBagConstraints.SOUTH == anchor || GridBagConstraints.SOUTHEAST == anchor ||
                        GridBagConstraints.PAGE_END == anchor || GridBagConstraints.LAST_LINE_END == anchor){
                    labelAnchor = GridBagConstraints.LAST_LINE_START;
                }
                if (labelAbove){
                    // The label-above case starts from a copy of the defaults, so changing it
                    // leaves the shared defaultInsets alone. It keeps the control's left indent
                    // and has no bottom gap.
                    Insets labelInsets = (Insets) getDefaultInsets().clone();
                    labelInsets.left = insets.left;
                    labelInsets.bottom = 0;
                    // This modifies the caller's Insets object in place, as the side-label branch
                    // also does (the overload without insets hands on a copy of the defaults). The
                    // control is then pulled to 1px under its label.
                    insets.top = 1;

                    addComponent(label, gridy, gridx, labelWidth, 1, 0d, 0d, GridBagConstraints.NONE, labelAnchor, labelInsets);
                    // The control moves one row down beneath the label. gridheight is not reduced,
                    // so a label above adds a row in total.
                    gridy++;
                }
                else{
                    // The label takes the control's indented left inset. The control then gets
                    // only the default left gap, so the indent is not applied twice.
                    addComponent(label, gridy, gridx, labelWidth, 1, 0d, 0d, GridBagConstraints.NONE, labelAnchor, insets);
                    insets.left = getDefaultInsets().left;
                    // The control starts to the right of the label. For example, gridx 0 with
                    // labelWidth 2 puts the control at column 2. gridwidth is not reduced.
                    gridx += labelWidth;
                }
            }

            // Controls with several layout components go through the composite path. A count of 1
            // or 0 uses getLayoutComponent as a single cell.
            if (swingControl.getLayoutComponentCount() > 1){
                addCompositeControl(swingControl, gridy, gridx, gridwidth, gridheight, weightx, weighty, fill, anchor, insets, rowMap);
            }
            else{
                // Single component
                addComponent(swingControl.getLayoutComponent(), gridy, gridx, gridwidth, gridheight, weightx, weighty, fill, anchor, insets);
            }
        }
        // Every control is recorded, including other types that received no layout here. They
        // still take part in setEnabled and findControl.
        childControls.add(control);
    }

    /**
     * Adds a Control which has more than one component to lay out.
     *
     *  Assumes that any required label has already been laid out.
     * @param control AbstractSwingControl that needs laying out.
     * @param gridy Starting row in layout for control.
     * @param gridx Starting column in layout for control.
     * @param gridwidth Width of control in columns.
     * @param gridheight Height of control in rows.
     * @param weightx Weight of control scaling with panel.
     * @param weighty Height of control scaling with panel.
     * @param fill Whether to stretch to fit the grid.
     * @param anchor Whether to center
     * @param insets Insets to position the control.
     * @param rowMap GridMap representing how rows should be laid out for a composite control,
     * or null, if a grid layout should be honored.
     */
    protected void addCompositeControl(AbstractSwingControl control, int gridy, int gridx, int gridwidth, int gridheight, double weightx, double weighty, int fill, int anchor, Insets insets, GridMap rowMap){
        // Without a row map the components are laid out in an additional enclosing panel.
        JComponent[] components = control.getLayoutComponents();
        if (rowMap == null){
            // With no row map, the composite's components go into a nested panel that takes up the
            // control's single grid area. That panel looks up its own accessible title later.
            DefaultControlPanel enclosingPanel = new DefaultControlPanel("");
            UIUtilities.getInstance().layoutComponents(enclosingPanel, components, null, gridheight, true);
            addComponent(enclosingPanel, gridy, gridx, gridwidth, gridheight, weightx, weighty, fill, anchor, insets);
        }
        else{
            // With a row map, the components are placed directly in this panel's grid starting at
            // gridy/gridx, so the caller must keep those rows free.
            UIUtilities.getInstance().layoutComponents(this, components, gridwidth, gridheight, gridy, gridx, weightx, weighty, fill, anchor, insets, rowMap);
        }
    }

    /**
     * Gets all Controls owned by the panel.
     * @return All Controls owned by the panel.
     */
    public Iterator<Control> getControls() {
        // The live iterator is returned. Adding controls while iterating causes a
        // ConcurrentModificationException.
        return this.childControls.iterator();
    }

    /**
     * Gets all UI Elements owned by the panel.
     * @return returns all the UI Elements in an Iterator.
     */
    public Iterator<UIElement> getUIElements() {
        return this.childElements.iterator();
    }

    /**
     * Returns the control that manipulates the property with the given name
     * @param property the name of the Property for which the Control to return manipulates.
     * @return The control that manipulates the property with the given name. Will return null if
     * no such property exists.
     */
    public Control findControl(String property) {
        for (Iterator<Control> i = getControls(); i.hasNext();){
            Control control =  i.next();
            if (control instanceof SinglePropertyControl){
                // Only SinglePropertyControls match; a MultiPropertyControl is never returned. The
                // first match in insertion order wins, and a null property throws.
                if (property.equals(((SinglePropertyControl) control).getPropertyName())){
                    return control;
                }
            }
        }
        return null;
    }

    /**
     * Returns the UIElement with the given id
     * @param id the id of the UIElement to return.
     * @return The UIElement that matches the given id. Will return null if
     * no such UIElement exists.
     */
    public UIElement findUIElement(String id) {
        // Search this panel for the UIElement with the given ID
        for (Iterator<UIElement> i = getUIElements(); i.hasNext();) {
            UIElement uiElement = i.next();
            // Only elements added directly to this panel are searched, not nested panels. A null
            // id throws.
            if (id.equals(uiElement.getID())){
                return uiElement;
            }
        }

        // No UIElement could be found with the given ID
        return null;
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The JPanel state is set first, so ConditionallyEnabled children that evaluate their
        // condition below can see the new state.
        super.setEnabled(enabled);

        // Enable or disable child UIElements
        for (UIElement uiElement : childElements){
            // Call evaluate on ConditionallyEnabled UIElements
            if (uiElement instanceof ConditionallyEnabled){
                ((ConditionallyEnabled)uiElement).evaluateEnabledCondition();
            } else {
                ((SwingElement)uiElement).setEnabled(enabled);
            }
        }

        // Enable or disable child Controls
        for (Control control : childControls){
            // Controls are never set directly from the flag; each one re-evaluates its own
            // condition.
            control.evaluateEnabledCondition();
        }

        // Enable or disable child JRadioButtons
        for (Component component : getComponents()){
            // Radio buttons added straight to this panel, such as ones from a row-mapped
            // composite, are not tracked as elements or controls, so they follow the flag
            // directly.
            if (component instanceof JRadioButton){
                component.setEnabled(enabled);
            }
        }
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public boolean isRequired() {
        return this.required;
    }

    /**
     * {@inheritDoc}<br/><br/>
     */
    public void setRequired(boolean required) {
        // Toggling only on an actual change keeps the error box from being added or removed twice.
        if (this.required != required){
            this.required = required;
            // Add or remove the error box around the panel
            UIUtilities.getInstance().toggleErrorBox(this, getRequiredTitle(), required);
        }
    }

    /**
     * Sets the title of the required box.
     * @param title Title of box that is displayed if this ControlPanel is marked
     * as required and the data contained in the controls is invalid.
     */
    public void setRequiredTitle(String title) {
        this.requiredTitle = title;
    }

    /**
     * Returns the title of the required box.
     * @return Title of box that is displayed if this ControlPanel is marked
     * as required and the data contained in the controls is invalid.
     */
    public String getRequiredTitle() {
        return this.requiredTitle;
    }
}
