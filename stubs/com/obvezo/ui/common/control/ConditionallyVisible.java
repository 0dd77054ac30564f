// Stand-in for the host framework: an element shown by a condition.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

/**
 * An element whose visible state follows a condition.
 */
@Copyright
public interface ConditionallyVisible {

	/**
	 * Evaluates the visible condition and applies the result.
	 */
	void evaluateVisibleCondition();
}
