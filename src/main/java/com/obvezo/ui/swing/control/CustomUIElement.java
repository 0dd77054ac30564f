/*
 * Places a ManagedUIElement's layout component inside a JComponent that the component fills
 * through a BorderLayout, so the element can be used as a SwingElement. The id becomes the
 * component name and is what getID returns. Enabling is passed on to the single child, and the
 * required flag is ignored and always reads false.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.ui.swing.SwingElement;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * A <code>SwingElement</code> implementation that delegates to a <code>ManagedUIElement</code>.
 */

@Copyright()
public class CustomUIElement extends JComponent implements SwingElement {
    private ManagedUIElement uiElement = null;
    
    public CustomUIElement(String id, ManagedUIElement uiElement) {
        this.uiElement = uiElement;
        setName(id);
        init();
    }
    
    public ManagedUIElement getUIElement() {
        return uiElement;
    }
    
    private void init() {
        setLayout(new BorderLayout(0, 0));
        add(uiElement.getLayoutComponent(), BorderLayout.CENTER);
    }
    
    public JComponent asComponent() {
        return this;
    }
    
    public void setRequired(boolean required) {
    }
    
    public boolean isRequired() {
        return false;
    }
    
    /**
     * Child 0 is the managed element's component added in init; only that child changes, and this
     * wrapper's own enabled state is left as it is.
     */
    public void setEnabled(boolean state) {
        getComponent(0).setEnabled(state);
    }

    public String getID() {
        return getName();
    }
}
