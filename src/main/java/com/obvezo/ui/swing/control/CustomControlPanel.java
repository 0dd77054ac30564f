/*
 * Extends the default control panel so that arrow buttons added to it are linked to the elements
 * they move items between. addUIElement unwraps each added element to its Swing component and, for
 * an ArrowButton, defers the linking with invokeLater. The linking looks up the button's source
 * and target ids among the panel's UI elements and controls and wraps each match in an ItemMover.
 * For a JList target, it also makes the button listen to that list's selection. The ManagedPanel
 * is only stored and returned.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.ItemMover;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.swing.SwingElementWrapper;

import java.awt.Insets;

import javax.swing.JList;
import javax.swing.SwingUtilities;

@Copyright()
public class CustomControlPanel extends DefaultControlPanel {
    private ManagedPanel managedPanel;
    
    public CustomControlPanel(String title, ManagedPanel managedPanel) {
        super(title);
        this.managedPanel = managedPanel;
    }
    
    public void addUIElement(UIElement element, 
                             int gridy, 
                             int gridx, 
                             int width, 
                             int height, 
                             double weightX, 
                             double weightY, 
                             int fill, 
                             int anchor,
                             Insets insets) {
        super.addUIElement(element, gridy, gridx, width, height, weightX, weightY, fill, anchor,
                           insets);
        // Unwraps in two steps, first a SwingElementWrapper and then a CustomUIElement's layout
        // component; any other element is checked as it is.
        Object component = element;
        if (component instanceof SwingElementWrapper) {
            component = ((SwingElementWrapper)component).getComponent();
        }
        if (component instanceof CustomUIElement) {
            component = ((CustomUIElement)component).getUIElement().getLayoutComponent();
        }
        if (component instanceof ArrowButton) {
            final ArrowButton arrowButton = (ArrowButton)component;
            // The linking runs after the current event-dispatch task, so elements added later in
            // the same task can still be found by id.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    associateArrowButton(arrowButton);
                }
            });
        }
    }
    
    public ManagedPanel getManagedPanel() {
        return managedPanel;
    }
    
    private void associateArrowButton(ArrowButton button) {
        // For the source, UI elements are searched before controls; the target lookup below uses
        // the reverse order.
        UIElement uiElement = findUIElement(button.getSourceId());
        if (uiElement != null) {
            // createItemMover throws UnsupportedOperationException for unhandled types. Because
            // this runs inside invokeLater, the exception surfaces on the event dispatch thread,
            // not in addUIElement.
            ItemMover mover = createItemMover(uiElement);
            button.setItemSource(mover);
        } else {
            Control control = findControl(button.getSourceId());
            if (control != null) {
                ItemMover mover = createItemMover(control);
                button.setItemSource(mover);
            }
        }
        // Only the target mover made from a control is checked for null before use.
        Control control = findControl(button.getTargetId());
        if (control != null) {
            ItemMover mover = createItemMover(control);
            if (mover != null) {
                button.setItemTarget(mover);
            }
        } else {
            uiElement = findUIElement(button.getTargetId());
            if (uiElement != null) {
                ItemMover mover = createItemMover(uiElement);
                button.setItemTarget(mover);
            }
        }
        // A row chosen in a target list that has the focus already must turn the button too.
        if (button.getItemSource() != null && button.getItemTarget() != null
                && button.getItemTarget().getComponent() instanceof JList) {
            ((JList) button.getItemTarget().getComponent()).addListSelectionListener(button);
        }
    }
    
    /**
     * A CustomUIElement supplies its managed element as the mover, and a SourceFieldsBrowser has
     * its field list wrapped. Any other element type throws.
     */
    private ItemMover createItemMover(UIElement element) {
        ItemMover mover;
        if (element instanceof CustomUIElement) {
            CustomUIElement customElement = (CustomUIElement)element;
            mover = customElement.getUIElement();
        } else if (element instanceof SourceFieldsBrowser) {
            mover = new FieldItemMover(((SourceFieldsBrowser)element).getFieldList());
        } else {
            throw new UnsupportedOperationException("Unsupported UIElement type in " +
                                                    "createItemMover()");
        }
        return mover;
    }
    
    /**
     * Maps control types to movers: a text box gets a TextBoxItemMover on its text component, and
     * a list property gets a TableItemMover on its table. A CustomSwingControl whose
     * PropertyControl implements ItemMover acts as its own mover; any other control throws.
     */
    private ItemMover createItemMover(Control control) {
        ItemMover mover;
        if (control instanceof TextBoxControl) {
            TextBoxControl tbControl = (TextBoxControl)control;
            mover = new TextBoxItemMover(tbControl.getTextComponent());
        } else if (control instanceof ListPropertyControl) {
            ListPropertyControl lpControl = (ListPropertyControl)control;
            mover = new TableItemMover(lpControl.getTable());
        } else if ((control instanceof CustomSwingControl) && 
                   (((CustomSwingControl)control).getPropertyControl() instanceof ItemMover)) {
            mover = (ItemMover)((CustomSwingControl)control).getPropertyControl();
        } else {
            throw new UnsupportedOperationException("Unsupported control type in createItemMover()");
        }
        return mover;
    }
}
