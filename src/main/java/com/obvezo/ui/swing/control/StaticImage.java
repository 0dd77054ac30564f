package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.swing.SwingElement;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Default implementation for an image control.
 */
@Copyright
public class StaticImage extends JLabel implements SwingElement {

    /**
     * Create a new StaticImage instance.
     *
     * @param name The name of the image.
     */
    public StaticImage(String name) {
        // The name set here doubles as the element ID returned by getID.
        this.setName(name);
        this.init();
    }

    /**
     * Return the ID of this element. The ID should be used in property files
     * to reference a particular element.
     *
     * @return Returns the element ID
     */
    @Override
    public String getID() {
        return this.getName();
    }

    /**
     * Init the static control.
     */
    private void init() {
        // Colours come from the current look and feel's panel colours, so the image blends into
        // the surrounding panel.
        this.setForeground(UIManager.getColor("Panel.foreground"));
        this.setBackground(UIManager.getColor("Panel.background"));
    }

    /**
     * Return this element as a Swing component.
     *
     * @return Returns a Swing component
     */
    @Override
    public JComponent asComponent() {
        return this;
    }

    /**
     * Return whether a value must be provided for this element.
     *
     * @return Returns <code>True</code> if a value must be provided for this element.
     */
    @Override
    public boolean isRequired() {
        // A static image never needs a value, so setRequired below is ignored.
        return false;
    }

    /**
     * Set whether a value must be provided for this element.
     *
     * @param required If <code>True</code>, a value must be provided for this element.
     */
    @Override
    public void setRequired(boolean required) {
        // No action needed
    }

}
