// Stand-in for the host framework: the condition that is always true.
package com.obvezo.core.condition;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.common.control.ControlManager;

import java.util.Collections;
import java.util.List;

/**
 * The condition that is always true; it reads no property.
 */
@Copyright
public class TrueCondition implements Condition {

	/** The one instance. */
	public static final TrueCondition INSTANCE = new TrueCondition();

	private TrueCondition() {
	}

	/**
	 * Returns true.
	 */
	public boolean evaluate(ControlManager controlManager) {
		return true;
	}

	/**
	 * Returns an empty list.
	 */
	public List<String> getPropertyNames() {
		return Collections.emptyList();
	}
}
