// Stand-in for the host framework: makes conditions from their specification elements.
package com.obvezo.core.condition;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.ui.common.control.ControlManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Makes a {@link Condition} from one condition element:
 * <pre>
 * &lt;Condition property="p" op="equals|notEquals|isEmpty|isNotEmpty|isTrue|isFalse" value="v"/&gt;
 * &lt;And&gt;...&lt;/And&gt;  &lt;Or&gt;...&lt;/Or&gt;  &lt;Not&gt;...&lt;/Not&gt;
 * </pre>
 * A control value is compared as text: a CFEnum by its value string, anything else by
 * String.valueOf, null as the empty text. A collection or map is empty when it has no element.
 */
@Copyright
public class ConditionFactory {

	private ConditionFactory() {
	}

	/**
	 * Returns the condition of a condition element; throws IllegalArgumentException for an
	 * unknown tag or operator.
	 */
	public static Condition create(SpecificationElement element) {
		String tag = element.getTagName();
		if ("Condition".equals(tag))
			return new PropertyCondition(element.getStringAttribute("property"), element.getStringAttribute("op"),
					element.getStringAttribute("value", ""));
		if ("And".equals(tag) || "Or".equals(tag) || "Not".equals(tag)) {
			List<Condition> operands = new ArrayList<Condition>();
			for (SpecificationElement child : element.getChildren())
				operands.add(create(child));
			return new CompoundCondition(tag, operands);
		}
		throw new IllegalArgumentException("Unknown condition element: " + tag);
	}

	/**
	 * Returns a value as the text conditions compare.
	 */
	private static String asText(Object value) {
		if (value == null)
			return "";
		if (value instanceof CFEnum)
			return ((CFEnum) value).getValue();
		return String.valueOf(value);
	}

	/**
	 * A test of one property's control value.
	 */
	private static class PropertyCondition implements Condition {

		private final String property;

		private final String op;

		private final String value;

		PropertyCondition(String property, String op, String value) {
			if (!("equals".equals(op) || "notEquals".equals(op) || "isEmpty".equals(op) || "isNotEmpty".equals(op)
					|| "isTrue".equals(op) || "isFalse".equals(op)))
				throw new IllegalArgumentException("Unknown condition operator: " + op);
			this.property = property;
			this.op = op;
			this.value = value;
		}

		public boolean evaluate(ControlManager controlManager) {
			Object controlValue = controlManager.getControlValue(property);
			boolean empty;
			if (controlValue instanceof Collection)
				empty = ((Collection<?>) controlValue).isEmpty();
			else if (controlValue instanceof Map)
				empty = ((Map<?, ?>) controlValue).isEmpty();
			else
				empty = asText(controlValue).length() == 0;
			switch (op) {
			case "equals":
				return asText(controlValue).equals(value);
			case "notEquals":
				return !asText(controlValue).equals(value);
			case "isEmpty":
				return empty;
			case "isNotEmpty":
				return !empty;
			case "isTrue":
				return "true".equalsIgnoreCase(asText(controlValue));
			default:
				return !"true".equalsIgnoreCase(asText(controlValue));
			}
		}

		public List<String> getPropertyNames() {
			List<String> names = new ArrayList<String>();
			names.add(property);
			return names;
		}
	}

	/**
	 * And, Or or Not of other conditions (Not negates its first operand).
	 */
	private static class CompoundCondition implements Condition {

		private final String kind;

		private final List<Condition> operands;

		CompoundCondition(String kind, List<Condition> operands) {
			this.kind = kind;
			this.operands = operands;
		}

		public boolean evaluate(ControlManager controlManager) {
			if ("Not".equals(kind))
				return !operands.get(0).evaluate(controlManager);
			boolean and = "And".equals(kind);
			for (Condition operand : operands) {
				if (operand.evaluate(controlManager) != and)
					return !and;
			}
			return and;
		}

		public List<String> getPropertyNames() {
			List<String> names = new ArrayList<String>();
			for (Condition operand : operands) {
				for (String name : operand.getPropertyNames()) {
					if (!names.contains(name))
						names.add(name);
				}
			}
			return names;
		}
	}
}
