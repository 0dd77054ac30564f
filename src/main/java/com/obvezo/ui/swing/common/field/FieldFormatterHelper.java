package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.core.ValueType;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.ui.common.UISession;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Installs on a text field the formatter that parses and shows values of a property's or a
 * field's type: whole numbers, decimals (in the session's numeric locale), dates, times and
 * timestamps. Other types get no formatter and are edited as plain text.
 */
@Copyright
public class FieldFormatterHelper {

	/**
	 * The helper keeps no state. Every install builds new format objects, so text fields never
	 * share a NumberFormat or SimpleDateFormat.
	 */
	private static final FieldFormatterHelper INSTANCE = new FieldFormatterHelper();

	private FieldFormatterHelper() {
	}

	/**
	 * @return the helper
	 */
	public static FieldFormatterHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Installs the formatter for a property's value type.
	 *
	 * @param textField the text field
	 * @param descriptor the property's descriptor
	 * @param session the session giving the numeric locale
	 */
	public void setFormatterForProperty(JFormattedTextField textField, ValueDescriptor descriptor, UISession session) {
		// Property value types other than the five handled in createFormatter get no formatter.
		install(textField, createFormatter(descriptor.getValueType(), session));
	}

	/**
	 * Installs the formatter for a field's storage type. Without validation, or without a field,
	 * the text is taken as it is typed.
	 *
	 * @param textField the text field
	 * @param field the field, or null
	 * @param session the session giving the numeric locale
	 * @param validate true to accept only values of the field's type
	 */
	public void setFormatterForField(JFormattedTextField textField, Field field, UISession session, boolean validate) {
		ValueType type = null;
		// Without a field or without validation, the type stays null. Storage types other than the
		// five below also stay null, which leaves plain text editing.
		if (field != null && validate) {
			StorageType storage = field.getFieldStorage();
			if (storage == StorageType.integer) {
				type = ValueType.INTEGER;
			} else if (storage == StorageType.real) {
				type = ValueType.DOUBLE;
			} else if (storage == StorageType.date) {
				type = ValueType.DATE;
			} else if (storage == StorageType.time) {
				type = ValueType.TIME;
			} else if (storage == StorageType.timestamp) {
				type = ValueType.TIMESTAMP;
			}
		}
		install(textField, createFormatter(type, session));
	}

	private JFormattedTextField.AbstractFormatter createFormatter(ValueType type, UISession session) {
		if (type == ValueType.INTEGER || type == ValueType.DOUBLE) {
			// Separators and grouping are taken from the session's numeric locale, not the default
			// locale.
			NumberFormatter formatter = new NumberFormatter(type == ValueType.INTEGER
					? NumberFormat.getIntegerInstance(session.getNumericLocale())
					: NumberFormat.getNumberInstance(session.getNumericLocale()));
			// The value class makes the parsed number come back as an Integer or a Double instead
			// of whatever Number the format produces.
			formatter.setValueClass(type == ValueType.INTEGER ? Integer.class : Double.class);
			return formatter;
		} else if (type == ValueType.DATE) {
			// Date and time patterns are fixed and independent of any locale. HH is the 0–23 hour.
			return new DateFormatter(new SimpleDateFormat("yyyy-MM-dd"));
		} else if (type == ValueType.TIME) {
			return new DateFormatter(new SimpleDateFormat("HH:mm:ss"));
		} else if (type == ValueType.TIMESTAMP) {
			return new DateFormatter(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		}
		return null;
	}

	private void install(JFormattedTextField textField, JFormattedTextField.AbstractFormatter formatter) {
		// The value is kept across the change; a null factory leaves the field without a formatter.
		textField.setFormatterFactory(formatter == null ? null : new DefaultFormatterFactory(formatter));
	}
}
