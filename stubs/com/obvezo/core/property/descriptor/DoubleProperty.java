// Stand-in for the host framework: describes a DOUBLE property with its bounds.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueType;

/**
 * Describes a DOUBLE property (value Double) with a lower and an upper bound.
 */
@Copyright
public class DoubleProperty extends AbstractProperty {

	private final Double lowerBound;

	private final Double upperBound;

	/**
	 * Creates the descriptor; the default is given as text, or null.
	 */
	public DoubleProperty(String name, String defaultText, double lowerBound, double upperBound) {
		super(name, ValueType.DOUBLE, defaultText);
		this.lowerBound = Double.valueOf(lowerBound);
		this.upperBound = Double.valueOf(upperBound);
	}

	/**
	 * Returns the smallest allowed value.
	 */
	public Double getLowerBound() {
		return lowerBound;
	}

	/**
	 * Returns the largest allowed value.
	 */
	public Double getUpperBound() {
		return upperBound;
	}

	/**
	 * Reads a decimal number ("0.5").
	 */
	public Object readValue(String text) {
		return Double.valueOf(text.trim());
	}

	/**
	 * Returns Double.
	 */
	public Class<?> getValueClass() {
		return Double.class;
	}
}
