package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.UIUtilities;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Text control that reports value changes on focus loss rather than on every keystroke, and
 * re-evaluates its required condition on every document edit.
 */
@Copyright
public abstract class AbstractTextControl extends AbstractSingleSwingControl implements FocusListener, DocumentListener {

	private JTextComponent textComponent;
	private int lastHashCode;

	/**
	 * Creates a new AbstractTextControl.
	 *
	 * @param labelAbove is the label to be placed above the within the panel or placed to the left of the text component.
	 * @param withLabel is a label to be created?
	 * @param labelOption is the optional of the label.
	 * @param resourceKey is the resourceKey associated with this control.
	 * @param resourceProvider is the SwingResourceProvider to be used with the label.
	 * @param controlManager is the control manager to which this control is a child.
	 */
	public AbstractTextControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth, ValueDescriptor valueDescriptor, String resourceKey
			, SwingResourceProvider resourceProvider, ControlManager controlManager, JTextComponent textComponent) {
		super(withLabel,labelOption, labelAbove, labelWidth, valueDescriptor, resourceKey, resourceProvider, controlManager);
		this.textComponent = textComponent;
		// Zero matches the value used for null text, so an initially null text fires no change;
		// empty text also hashes to zero, so it fires none either.
		lastHashCode = 0;
		
		/*
		 * ControlSelectionChanged does not fire for text components so auto select
		 * on focus must be supported at the component level.  Do not auto select
		 * text areas.
		 */
		if (!(textComponent instanceof JTextArea)) {
			// Text areas are left out, so clicking into multi-line text does not select its whole
			// content.
			UIUtilities.getInstance().configureAutoSelectOnFocus(textComponent);
		}
		UIUtilities.getInstance().configureCodepageValidation(this, this.getValueDescriptor());
	}
	
	/**
	 * Fires a value changed event if the text was changed since the last check.
	 */
	protected void checkForValueUpdated() {
	    String text = getTextComponent().getText();
	    int hashCode;
	    if (text != null) {
	    	// Compares hash codes, not text, so two different texts with the same hash would be
	    	// seen as unchanged and fire no event.
	    	hashCode = text.hashCode();
	    }
	    else {
	    	// The text is null, so just use 0
	    	hashCode = 0;
	    }
		
		// Only fire if the text has been modified since last fired event.
		// This handles situations where the user tabs away from the field
		// without making modifications or internal modifications are done
		// to the document.
		if (lastHashCode != hashCode) {
		    lastHashCode = hashCode;
		    fireControlValueChangedEvent(getPropertyName());
		}
	}
	
	/**
	 * Set the number of columns (characters) on the text field.
	 * 
	 * @param numColumns
	 * @param textField
	 */
	protected void setTextFieldColumns(int numColumns, JTextField textField) {
		// Set the number of columns
		textField.setColumns(numColumns);
		// Use the resulting preferred size as the minimum size for the field.
		textField.setMinimumSize(textField.getPreferredSize());
	}
	
	/**
	 * @return true if the default value starts blank otherwise false.
	 */
	protected boolean isBlankDefaultValue() {
		Object defaultValue = this.getValueDescriptor().getDefaultValue();
		return (defaultValue == null) || defaultValue.toString().length() == 0;
	}
	
	//**************************************************************************
	// Control Methods.

	/**
	 * @return the current control value for this control.
	 */
	public Object getControlValue() {
		return getTextComponent().getText();
	}

	/**
	 * Sets the control value.  The value should be represented by the <code>Object</code>.
	 *
	 * @param controlValue is the value to set.
	 */
	public void setControlValue(Object controlValue) {
		getTextComponent().setText((String) controlValue);
		// Clears any selection left by setText so the new value is not shown highlighted.
		getTextComponent().select(0,0);
		// Setting the value from code fires a change event too, but only when the text hash
		// differs from the last one fired.
		checkForValueUpdated();
	}

	//**************************************************************************
	// Base TextField Methods

	/**
	 * @return the text component of this control
	 */
	public JTextComponent getTextComponent() {
		return textComponent;
	}

	//**************************************************************************
	// AbstractSwingControl Methods.

	/**
	 * Registers this control as a component listener.  Once this control
	 * is registered as a component listener, ControlListeners may be registered
	 * with this control.
	 */
	protected void addAsComponentListener() {
		getTextComponent().addFocusListener(this);
		// The document listener is added to the current document; if the component's document is
		// replaced later, this listener stays on the old one.
		getTextComponent().getDocument().addDocumentListener(this);
	}

	/**
	 * Unregisters this control as a component listener.
	 */
	protected void removeAsComponentListener() {
		getTextComponent().removeFocusListener(this);
		getTextComponent().getDocument().removeDocumentListener(this);
	}
	
	//**************************************************************************
	// FocusListener methods.

	/**
	 * Invoked when a component gains the keyboard focus.
	 *
	 * @param focusEvent is the event that caused this callback.
	 */
	public void focusGained(FocusEvent focusEvent) {
		// Does nothing.
	}

	/**
	 * Invoked when a component loses the keyboard focus.
	 *
	 * @param focusEvent is the event that caused this callback.
	 */
	public void focusLost(FocusEvent focusEvent) {
		// Only fire if the text has been modified since last fired event.
		// This handles situations where the user tabs away from the field
		// without making modifications or internal modifications are done
		// to the document.
		checkForValueUpdated();
	}

	// **************************************************************************
	// DocumentListener methods.

	public void insertUpdate(DocumentEvent documentEvent) {
		// The required state follows each edit so the error box updates while typing, while value
		// events still wait for focus loss.
		evaluateRequiredCondition();
	}

	public void removeUpdate(DocumentEvent documentEvent) {
		evaluateRequiredCondition();
	}

	public void changedUpdate(DocumentEvent documentEvent) {
		evaluateRequiredCondition();
	}
}
