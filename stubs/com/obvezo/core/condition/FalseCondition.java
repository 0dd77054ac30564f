// Stand-in for the host framework: the condition that is always false.
package com.obvezo.core.condition;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.common.control.ControlManager;

import java.util.Collections;
import java.util.List;

/**
 * The condition that is always false; it reads no property.
 */
@Copyright
public class FalseCondition implements Condition {

	/** The one instance. */
	public static final FalseCondition INSTANCE = new FalseCondition();

	private FalseCondition() {
	}

	/**
	 * Returns false.
	 */
	public boolean evaluate(ControlManager controlManager) {
		return false;
	}

	/**
	 * Returns an empty list.
	 */
	public List<String> getPropertyNames() {
		return Collections.emptyList();
	}
}
