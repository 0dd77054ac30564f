// Stand-in for the host framework: an element enabled by a condition.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

/**
 * An element whose enabled state follows a condition.
 */
@Copyright
public interface ConditionallyEnabled {

	/**
	 * Evaluates the enabled condition and applies the result.
	 */
	void evaluateEnabledCondition();
}
