package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.condition.Condition;
import com.obvezo.core.condition.ConditionFactory;
import com.obvezo.core.extension.SpecificationElement;
import com.obvezo.core.extension.specification.ValidationsSpecification;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;

import java.awt.KeyboardFocusManager;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Runs the rules of a <code>&lt;Validations&gt;</code> specification element against the values
 * of a control manager. Each rule is a <code>&lt;Validation&gt;</code> element holding one
 * condition element; the rule passes when its condition holds:
 * <pre>
 * &lt;Validations&gt;
 *   &lt;Validation id="v1" messageKey="key" whileTyping="false" whenFocusLost="false" whenButtonPressed="true"&gt;
 *     &lt;Condition property="p" op="isNotEmpty"/&gt;
 *   &lt;/Validation&gt;
 * &lt;/Validations&gt;
 * </pre>
 * The three trigger attributes say when the rule runs (defaults false, false, true). The message
 * of a failing rule is the label text of <code>messageKey</code> (the rule's id when absent).
 */
@Copyright
public class ValidationUtil
{
	/**
	 * Runs the validation rules that apply to the given triggers, in specification order, and
	 * stops at the first one that fails.
	 * @param resourceProvider the provider the message texts are read from
	 * @param controlManager the control manager the conditions are evaluated on
	 * @param validations the <code>&lt;Validations&gt;</code> element; null means nothing to check
	 * @param propertyNames when not null, only rules whose condition reads one of these properties
	 * run
	 * @param whileTyping run the rules marked <code>whileTyping</code>
	 * @param whenFocusLost run the rules marked <code>whenFocusLost</code>
	 * @param whenButtonPressed run the rules marked <code>whenButtonPressed</code>
	 * @param messageBuffer receives the message of the failing rule; when null the message is
	 * shown in an error dialog instead
	 * @return true when every rule that ran passed.
	 */
	public static boolean doValidations(SwingResourceProvider resourceProvider, ControlManager controlManager,
										ValidationsSpecification validations, List<String> propertyNames,
										boolean whileTyping, boolean whenFocusLost, boolean whenButtonPressed,
										StringBuffer messageBuffer)
	{
		if (validations == null)
			return true;
		// Rules run in specification order, so when several fail, the first one's message is the
		// one reported.
		for (SpecificationElement rule : validations.getChildren())
		{
			// Other elements, and rules without a condition, are skipped, not counted as failures.
			if (!"Validation".equals(rule.getTagName()) || rule.getChildren().isEmpty())
				continue;
			// These defaults match the class description: a rule without trigger attributes runs
			// only when a button is pressed.
			if (!((whileTyping && rule.getBooleanAttribute("whileTyping", false))
					|| (whenFocusLost && rule.getBooleanAttribute("whenFocusLost", false))
					|| (whenButtonPressed && rule.getBooleanAttribute("whenButtonPressed", true))))
				continue;
			// Only the first child element is taken as the condition; any further children are
			// ignored.
			Condition condition = ConditionFactory.create(rule.getChildren().get(0));
			// A rule about none of the given properties (for example a subdialog's) is left out.
			if (propertyNames != null && Collections.disjoint(propertyNames, condition.getPropertyNames()))
				continue;
			if (!condition.evaluate(controlManager))
			{
				// A key without a text in the bundles is shown as it is.
				String messageKey = rule.getStringAttribute("messageKey", rule.getID());
				// Only the message of the first failing rule is looked up.
				String message = resourceProvider.getLabel(messageKey);
				if (message == null)
					message = messageKey;
				// The message is appended to what the buffer already holds. Without a buffer, the
				// error dialog is placed over the active window, if there is one.
				if (messageBuffer != null)
					messageBuffer.append(message);
				else
					JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
												  message, null, JOptionPane.ERROR_MESSAGE);
				// Checking stops here, so later rules are not evaluated once one has failed.
				return false;
			}
		}
		return true;
	}
}
