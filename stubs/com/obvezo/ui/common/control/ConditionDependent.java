// Stand-in for the host framework: something whose state follows conditions on control values.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

/**
 * Something whose state follows one or more conditions; each condition is held by a
 * ConditionSupport that calls back here when the condition's inputs change.
 */
@Copyright
public interface ConditionDependent {

	/**
	 * Called when an input of the condition held by the given support has changed.
	 */
	void notifyConditionDependent(ConditionSupport conditionSupport);

	/**
	 * Starts listening to the controls its conditions read.
	 */
	void attachToDependents();

	/**
	 * Stops listening to the controls its conditions read.
	 */
	void detachFromDependents();
}
