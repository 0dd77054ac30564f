// Stand-in for the host framework: describes an INTEGER property with its bounds.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueType;

/**
 * Describes an INTEGER property (value Integer) with a lower and an upper bound.
 */
@Copyright
public class IntegerProperty extends AbstractProperty {

	private final int lowerBound;

	private final int upperBound;

	/**
	 * Creates the descriptor; the default is given as text, or null.
	 */
	public IntegerProperty(String name, String defaultText, int lowerBound, int upperBound) {
		super(name, ValueType.INTEGER, defaultText);
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}

	/**
	 * Returns the smallest allowed value.
	 */
	public int getLowerBound() {
		return lowerBound;
	}

	/**
	 * Returns the largest allowed value.
	 */
	public int getUpperBound() {
		return upperBound;
	}

	/**
	 * Reads a decimal integer.
	 */
	public Object readValue(String text) {
		return Integer.valueOf(text.trim());
	}

	/**
	 * Returns Integer.
	 */
	public Class<?> getValueClass() {
		return Integer.class;
	}
}
