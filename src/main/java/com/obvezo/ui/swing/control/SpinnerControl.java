package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.specification.FormatStyle;
import com.obvezo.core.property.descriptor.DateProperty;
import com.obvezo.core.property.descriptor.DoubleProperty;
import com.obvezo.core.property.descriptor.IntegerProperty;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.core.ValueType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.accessibility.AccessibleRole;
import javax.swing.AbstractSpinnerModel;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * This class implements a {@link Control} component using a <code>JSpinner</code> component.
 */
@Copyright
public class SpinnerControl extends AbstractSingleSwingControl implements ChangeListener {

    /**
     * Create a new SpinnerControl instance.
     *
     * @param withLabel          True to create a label for the control
     * @param labelOption        The label option passed on to UIUtilities.createLabel
     * @param labelAbove         True to place the label above the control
     * @param labelWidth         The number of grid columns the label takes
     * @param valueDescriptor    A Common Core <code>ValueDescriptor</code> describing the feature's value
     * @param labelText          The label of this feature (with accelerator marker), or <code>null</code>
     *                           if no label is to be generated
     * @param resourceProvider   A Swing resource provider
     * @param handler            The control manager
     * @param spinnerExtent      The step size of the spinner
     * @param style              A constant indicating the format style to be used;
     *                           this is used for <code>DOUBLE</code> value types
     * @param components         A list to which the text field of the spinner editor is appended
     */
    @SuppressWarnings("squid:S00107")
    public SpinnerControl(boolean withLabel, boolean labelOption, boolean labelAbove,
            int labelWidth, ValueDescriptor valueDescriptor, String labelText,
            SwingResourceProvider resourceProvider, ControlManager handler,
            double spinnerExtent, FormatStyle style, List<Object> components) {

        // The superclass must be constructed before initialise runs, because initialise reads the
        // label and the UI session that the superclass provides.
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, labelText,
                resourceProvider, handler);
        initialise(valueDescriptor, spinnerExtent, style, components);
    }

    /**
     * Set the number of decimal digits.
     *
     * @param minimumFractionDigits The minimum number of digits after the decimal
     *                              separator
     * @param maximumFractionDigits The maximum number of digits after the decimal
     *                              separator
     */
    public void setDecimalDigits(int minimumFractionDigits, int maximumFractionDigits) {
        // Only number editors carry a DecimalFormat; for date editors this call does nothing.
        JComponent editor = getSpinner().getEditor();
        if (editor instanceof JSpinner.NumberEditor) {
            DecimalFormat decimalFormat = ((JSpinner.NumberEditor) editor).getFormat();
            // The maximum is set before the minimum. DecimalFormat raises the maximum if a larger
            // minimum is set, so a later minimum above the maximum would win.
            decimalFormat.setMaximumFractionDigits(maximumFractionDigits);
            decimalFormat.setMinimumFractionDigits(minimumFractionDigits);
            // The editor only reformats its text on a state change, so one is fired to show the
            // new digit count.
            getSpinner().fireStateChanged();
        }
    }

    /**
     * Returns the spinner object for this instance.
     *
     * @return The Spinner object
     */
    protected CFSpinner getSpinner() {
        // The layout component is always the CFSpinner set in initialise, so this cast holds once
        // construction has finished.
        return (CFSpinner) super.getLayoutComponent();
    }

    /**
     * Initialises the Spinner object.
     * <br>
     * The following schemes are used:
     *  <li>{@link ValueType#INTEGER} - {@link SpinnerNumberModel}, using {@link NumberEditor} and {@link NumberFormat}</li>
     *  <li>{@link ValueType#DOUBLE} - {@link SpinnerNumberModel}, using {@link NumberEditor} and {@link NumberFormat}</li>
     *  <li>{@link ValueType#DATE} - {@link SpinnerDateModel} using {@link DateEditor} and {@link DateFormat}</li>
     *  <li>{@link ValueType#TIME} - {@link SpinnerDateModel} using {@link DateEditor} and {@link DateFormat}</li>
     *  <li>{@link ValueType#TIMESTAMP} - {@link SpinnerDateModel} using {@link DateEditor} and {@link DateFormat}</li>
     *
     *
     * @param descriptor    The Common Core Property Description for this control
     * @param spinnerExtent The step size of the spinner.
     * @param style         A constant indicating the format style to be used;
     *                      this is used only for <code>DOUBLE</code> value types.
     * @param components    A list to which the text field of the spinner editor is appended
     */
    private void initialise(ValueDescriptor descriptor, double spinnerExtent, FormatStyle style,
            List<Object> components) {

        // The model is built before the spinner so the editor JSpinner installs matches it: a
        // SpinnerDateModel yields a DateEditor and a SpinnerNumberModel a NumberEditor.
        CFSpinner spinner = new CFSpinner(this.createSpinnerModel(descriptor, spinnerExtent, style));

        if (descriptor.getValueType() == ValueType.DATE ||
                descriptor.getValueType() == ValueType.TIME ||
                descriptor.getValueType() == ValueType.TIMESTAMP) {

            // Initialise date format for display:
            JSpinner.DateEditor dateEditor;
            String pattern;

            if (descriptor.getValueType() == ValueType.DATE) {
                // Each date-like value type gets a fixed ISO-style pattern, so the text shown does
                // not depend on the default locale.
                pattern = "yyyy-MM-dd";
            } else if (descriptor.getValueType() == ValueType.TIME) {
                pattern = "HH:mm:ss";
            } else {
                pattern = "yyyy-MM-dd HH:mm:ss";
            }

            // The DateEditor replaces the editor JSpinner created by default, so the pattern above
            // is what the text field shows and parses.
            dateEditor = new JSpinner.DateEditor(spinner, pattern);
            spinner.setEditor(dateEditor);

            // Non-lenient parsing rejects out-of-range input such as month 13 instead of rolling
            // it over into the next year.
            dateEditor.getFormat().setLenient(false);
            JFormattedTextField textField = dateEditor.getTextField();
            if (textField != null) {
                textField.setColumns(8);
                textField.setHorizontalAlignment(SwingConstants.RIGHT);
            }
        }

        // Only a non-default style replaces the formatter; it runs after the date editor is
        // installed so it acts on the final editor's text field.
        if (style != FormatStyle.DEFAULT) {
            this.setFormatStyle(descriptor, spinner, style);
        }

        // Do UI-specific initialisation:
        this.setLayoutComponents(new JComponent[] { spinner });

        // Numeric symbols follow the session's numeric locale rather than the JVM default; firing
        // a state change makes the editor redisplay the value with the new symbols.
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.NumberEditor) {
            ((JSpinner.NumberEditor) editor).getFormat().
                    setDecimalFormatSymbols(new DecimalFormatSymbols(getUISession().getNumericLocale()));
            spinner.fireStateChanged();
        }

        // *** Make control keyboard-accessible:
        components.add(((JSpinner.DefaultEditor) spinner.getEditor()).getTextField());

        // *** Set label accessibility information:
        if (this.getLabel() != null) {
            // Appending the role to the label text gives screen readers a name such as "Count spin
            // box" for the label.
            String roleText = AccessibleRole.SPIN_BOX.toDisplayString();
            if (this.getLabel().getAccessibleContext() != null) {
                this.getLabel().getAccessibleContext().setAccessibleName(this.getLabel().getText() + " " + roleText);
            }
            // The label points at the editor's text field rather than the spinner, so its mnemonic
            // moves focus straight into the editable field.
            this.getLabel().setLabelFor(((JSpinner.DefaultEditor) spinner.getEditor()).getTextField());
        }
    }

    /**
     * Set the format style.
     * This method modify the JSpinner component
     *
     * @param valueDescriptor The Common Core Property Description for this control
     * @param spinner       The Spinner object to format.
     * @param style         A constant indicating the format style to be used;
     *                      this is used for <code>DOUBLE</code> value types
     */
    private void setFormatStyle(ValueDescriptor valueDescriptor, CFSpinner spinner, FormatStyle style) {

        // A null session falls back to the JVM default locale, so this method also works before a
        // session exists.
        Locale locale = getUISession() != null ? getUISession().getNumericLocale() : Locale.getDefault();
        JFormattedTextField fmtTxt;
        JComponent editor = spinner.getEditor();

        // For editors subclassing the DefaultEditor class, the formatting must
        // be defined for the text-field of those editors:
        if (editor instanceof JSpinner.DefaultEditor) {
            fmtTxt = ((JSpinner.DefaultEditor) editor).getTextField();

            // Only DOUBLE values with PERCENT style get a custom formatter; all other combinations
            // keep the editor's own format.
            if (valueDescriptor.getValueType() == ValueType.DOUBLE) {
                DoubleProperty d = (DoubleProperty) valueDescriptor;

                if (style == FormatStyle.PERCENT) {
                    NumberFormat format = NumberFormat.getNumberInstance(locale);
                    format.setGroupingUsed(false);

                    // With a multiplier of 100 the stored 0.25 is shown as 25, and typing 25
                    // stores 0.25 again.
                    if (format instanceof DecimalFormat) {
                        ((DecimalFormat) format).setMultiplier(100);
                    }

                    NumberFormatter formatter = new NumberFormatter(format);
                    formatter.setValueClass(Double.class);
                    // The bounds are given in model units (fractions), and the formatter rejects
                    // typed values outside them.
                    formatter.setMinimum(d.getLowerBound());
                    formatter.setMaximum(d.getUpperBound());

                    DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter);

                    fmtTxt.setFormatterFactory(factory);
                }
            }
        }
    }

    /**
     * Create the SpinnerNumberModel
     *
     * @param valueDescriptor The Common Core Property Description for this control
     * @param spinnerExtent   The step size of the spinner
     * @param style           A constant indicating the format style to be used;
     *                        this is used only for <code>DOUBLE</code> value types.
     * @return The SpinnerNumberModel or SpinnerDateModel instance.
     */
    protected SpinnerModel createSpinnerModel(ValueDescriptor valueDescriptor,
                                              Number spinnerExtent, FormatStyle style) {

        AbstractSpinnerModel model;
        if (valueDescriptor.getValueType() == ValueType.INTEGER) {
            IntegerProperty integerProperty = (IntegerProperty) valueDescriptor;
            // The default value must be an Integer; any other type fails the cast with a
            // ClassCastException.
            model = new SpinnerNumberModel(((Integer) integerProperty.getDefaultValue()).intValue(),
                    integerProperty.getLowerBound(), integerProperty.getUpperBound(), spinnerExtent.intValue());
        } else if (valueDescriptor.getValueType() == ValueType.DOUBLE) {
            DoubleProperty doubleProperty = (DoubleProperty) valueDescriptor;
            double defaultValue = (Double) doubleProperty.getDefaultValue();
            double minValue = doubleProperty.getLowerBound();
            double maxValue = doubleProperty.getUpperBound();
            double stepSize = spinnerExtent.doubleValue();
            if (style == FormatStyle.PERCENT) {
                // For percent style the step is in display units, so a step of 5 becomes 0.05 in
                // the model and each click moves the display by 5.
                stepSize = stepSize / 100.0;
            }
            model = new SpinnerNumberModel(defaultValue, minValue, maxValue, stepSize);
        } else if (valueDescriptor.getValueType() == ValueType.DATE || valueDescriptor.getValueType() == ValueType.TIME
                || valueDescriptor.getValueType() == ValueType.TIMESTAMP) {

            DateProperty d = (DateProperty) valueDescriptor;
            Object defaultValue = d.getDefaultValue();

            Date dateDefaultValue;
            // A missing or non-Date default falls back to the current time when the model is
            // created.
            if (!(defaultValue instanceof Date)) {
                dateDefaultValue = Calendar.getInstance().getTime();
            } else {
                dateDefaultValue = (Date) defaultValue;
            }

            // The calendarField is a Calendar field constant passed to SpinnerDateModel, not an
            // amount of time; one step always moves by one unit of that field.
            int calendarField = Calendar.YEAR;
            if (valueDescriptor.getValueType() == ValueType.TIME) {
                calendarField = Calendar.HOUR;
            }

            // Null bounds leave date spinners unbounded in both directions.
            model = new SpinnerDateModel(dateDefaultValue, null, null, calendarField);
        } else {
            // Any other value type is rejected, so the caller must only pass INTEGER, DOUBLE,
            // DATE, TIME or TIMESTAMP descriptors.
            throw new IllegalArgumentException("valueDescriptor: " + valueDescriptor.getClass().getName());
        }

        return model;
    }

    /**
     * Set the number of columns.
     * The JTextField columns is modified for this control.
     *
     * @param columns The number of columns to use to calculate the preferred width. If columns is set to zero,
                      the preferred width will be whatever naturally results from the component implementation.
     **/
    public void setColumns(int columns) {
        // Only number editors are resized; date editors keep the 8 columns set in initialise.
        JComponent editor = getSpinner().getEditor();
        if (editor instanceof JSpinner.NumberEditor) {
            ((JSpinner.NumberEditor) editor).getTextField().setColumns(columns);
        }
    }

    /**
     * Return the value of this control. It's an object of the type specified by
     * the setControlValue(Object).
     *
     * @return Returns the value of this control. The object type is specified
     *         by the method setControlValue(Object).
     */
    @Override
    public Object getControlValue() {
        return this.getSpinner().getValue();
    }

    /**
     * Set the value of this control. The object is of the type represented by
     * the return value of the getControlValue() method.
     *
     * @param controlValue The new control value.
     */
    @Override
    public void setControlValue(Object controlValue) {
        // The identity check skips the comparisons below when the same object is passed back in.
        if (controlValue == this.getSpinner().getValue()) {
            return;
        }
        boolean changed;
        // Doubles are compared with Double.compare so that NaN equals NaN and 0.0 differs from
        // -0.0.
        if (controlValue instanceof Double && this.getSpinner().getValue() instanceof Double) {
            changed = Double.compare(((Double) controlValue).doubleValue(), ((Double) this.getSpinner().getValue()).doubleValue()) != 0;
        } else {
            // Other types are compared through toString, so a null value throws a
            // NullPointerException, and values whose strings match are treated as unchanged.
            changed = controlValue.toString().compareTo(this.getSpinner().getValue().toString()) != 0;
        }

        if (changed) {
            // An extra state change is fired after setValue so that listeners are notified even
            // when the model itself raised no event.
            this.getSpinner().setValue(controlValue);
            this.getSpinner().fireStateChanged();
        }
    }

    /**
     * Add this SpinnerControl as a listener for component state changes.
     */
    @Override
    protected void addAsComponentListener() {
        this.getSpinner().addChangeListener(this);
    }

    /**
     * Remove this SpinnerControl as a listener for component state changes.
     */
    @Override
    protected void removeAsComponentListener() {
        this.getSpinner().removeChangeListener(this);
    }

    /**
     * Triggered when the state of the spinner is changed: this will make a
     * callback to <code>fireControlValueChangedEvent</code>
     *
     * @param changeEvent The change event triggered by the <code>CFSpinner</code> instance.
     */
    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // Every spinner change is reported under this control's property name; the event carries
        // no old or new value.
        this.fireControlValueChangedEvent(this.getPropertyName());
    }


    /**
     * Special extension of JSpinner.
     */
    class CFSpinner extends JSpinner {

        /**
         * Create a new CFSpinner instance using the specified spinner model.
         *
         * @param spinnerModel The SpinnerModel to be used with this spinner
         */
        public CFSpinner(SpinnerModel spinnerModel) {
            super(spinnerModel);
        }

        /**
         * Makes the protected superclass method accessible to the enclosing control.
         */
        @Override
        public void fireStateChanged() {
            // Widened to public so the enclosing control can force the editor to refresh after
            // changing its format.
            super.fireStateChanged();
        }
    }

}
