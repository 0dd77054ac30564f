package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;
import com.obvezo.core.extension.specification.ArgSpecification;
import com.obvezo.core.extension.specification.FormatSpecification;
import com.obvezo.core.extension.specification.StaticTextSpecification;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.UIUtilities;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Iterator;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Default implementation for a <code>StaticText</code> control.
 */
@Copyright
public class StaticTextArea extends JTextArea implements SwingElement, FocusListener, ControlListener {

    ControlManager controlManager = null;

    SpecificationElement elem = null;

    SwingResourceProvider res = null;

    String textKey = null;

    /**
     * Creates a new StaticTextArea instance.
     *
     * @param name The name of this text area.
     */
    public StaticTextArea(String name) {
        // The full constructor already sets the name and calls init, so repeating both here
        // schedules init's deferred task twice; with a null manager that task does nothing.
        this(name, null, null, null, null);
        this.setName(name);
        this.init();
    }

    /**
     * Creates a new StaticTextArea instance.
     *
     * @param name The name of this text area.
     * @param handler The control manager for this text area, or <code>null</code>.
     * @param elem The text area specification.
     * @param textKey The key for property text.
     * @param res Swing resource provider.
     */
    public StaticTextArea(String name, ControlManager handler, SpecificationElement elem, String textKey,
            SwingResourceProvider res) {

        this.controlManager = handler;
        this.elem = elem;
        this.res = res;
        this.textKey = textKey;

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
     * Initialise the text area.
     */
    private void init() {
        // The text wraps at word boundaries and cannot be edited, so the area behaves like a
        // multi-line label.
        this.setLineWrap(true);
        this.setWrapStyleWord(true);
        this.setEditable(false);
        this.setForeground(UIManager.getColor("Panel.foreground"));
        this.setBackground(UIManager.getColor("Panel.background"));
        // Get the font from the UIManager:
        this.setFont(UIManager.getFont("Panel.font"));

        // The area starts unfocusable; setText makes it focusable only when there is text to read.
        this.setFocusable(false);
        this.addFocusListener(this);

        // Configure the text:
        SwingUtilities.invokeLater(new Runnable() {

            // Configuration is deferred to the event thread so it runs after construction finishes
            // and the controls it refers to can be found.
            @Override
            public void run() {
                if (controlManager != null) {
                    UIUtilities.getInstance().configureTextComponent(controlManager, StaticTextArea.this, elem,
                            textKey, res);

                    StaticTextArea.this.addControlListeners();
                }
            }
        });
    }

    /**
     * Add this StaticTextArea as control listener to the controls defined in the
     * specification.
     */
    public void addControlListeners() {

        if (this.controlManager != null) {
            // elem is assumed non-null whenever a control manager is set; a missing Format child
            // means no listeners are added.
            FormatSpecification formatSpec = ((FormatSpecification) this.elem.getChildElement("Format"));

            if (formatSpec != null) {
                Iterator it = formatSpec.getChildElements("Arg");
                while (it.hasNext()) {
                    ArgSpecification childArg = (ArgSpecification) it.next();

                    // The control is referenced using its path:
                    Control control = null;
                    // Args without a property path, or with a path that names no control, are
                    // skipped.
                    if (childArg.getProperty() != null && childArg.getProperty().length() > 0) {
                        control = this.controlManager.getControlByPath(childArg.getProperty());
                    }
                    if (control != null) {
                        control.addControlListener(this);
                    }
                }
            }
        }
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
     * Set the text of this StaticText component. Similar to overridden method
     * but will dynamically sets the field "focusable" to false if the text is
     * <code>null</code> or a zero-length string.
     *
     * @param text The text for this text component.
     */
    @Override
    public void setText(String text) {
        super.setText(text);
        this.setFocusable((text != null && text.length() > 0));
        // Resizing only happens for static text specifications with size-to-content switched on.
        if((this.elem instanceof StaticTextSpecification) && ((StaticTextSpecification)this.elem).getSizeToContent()) {
            this.sizeToContent();
        }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        // The area shows focus itself with a rectangle inside its margins; a dashed rectangle is
        // used only under the system look and feel.
        if (this.hasFocus()) {
            Dimension size = this.getSize();
            Insets i = this.getMargin();
            // One pixel is taken off each dimension so the rectangle's right and bottom edges stay
            // inside the component.
            size.width -= i.left + i.right + 1;
            size.height -= i.top + i.bottom + 1;
            g.setColor(UIManager.getColor("ToggleButton.focus"));

            if (UIManager.getLookAndFeel().getClass().getName().equals(UIManager.getSystemLookAndFeelClassName())) {
                BasicGraphicsUtils.drawDashedRect(g, i.left, i.top, size.width, size.height);
            } else {
                g.drawRect(i.left, i.top, size.width, size.height);
            }
        }
    }

    /**
     * Adjusts the number of columns for the text area depending on the length of the text area label.
     */
    public void sizeToContent() {
        // extend "normal" StaticText controls only
        if (this.getRows() < 2) {
            // Only single-row areas are resized; the preferred width becomes the pixel width of
            // the whole text plus the left and right insets.
            Dimension pref = this.getPreferredSize();
            Insets i = this.getInsets();

            int ins = 0;
            if (i != null) {
                ins = i.left + i.right;
            }

            FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
            pref.width = fontMetrics.stringWidth(this.getText()) + ins;

            this.setPreferredSize(pref);
            this.setMaximumSize(pref);

            // set the number of columns to preferred size
            int columns = pref.width / fontMetrics.charWidth('m');
            this.setColumns(columns + 1);
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Temporary focus changes, such as focus moving to a popup, do not repaint the focus
        // rectangle.
        if (!e.isTemporary()) {
            this.repaint();
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            this.repaint();
        }
    }

    @Override
    public void controlValueChanged(ControlEvent evt) {
        if(this.controlManager != null) {
            // The text is rebuilt whenever any referenced argument control changes its value.
            UIUtilities.getInstance().configureTextComponent(controlManager, this, elem, textKey, res);
        }
    }

    @Override
    public void controlSelectionChanged(ControlEvent evt) {
        // Not needed
    }

    /**
     * Return whether a value must be provided for this element.
     *
     * @return Returns <code>True</code> if a value must be provided for this element.
     */
    @Override
    public boolean isRequired() {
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

    /**
     * Returns the accessible context only while this component owns the focus;
     * otherwise <code>null</code> is returned.
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        // Outside focus no accessible context is returned, so assistive tools only see this text
        // while it has focus.
        if (!this.isFocusOwner()) {
            return null;
        }
        return super.getAccessibleContext();
    }
}
