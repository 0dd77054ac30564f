// Stand-in for the host framework: holds one condition and tells its dependent when its inputs change.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.condition.Condition;
import com.obvezo.core.condition.TrueCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one condition for a ConditionDependent and listens to the controls the condition reads;
 * when one of them changes, the dependent is notified with this support.
 */
@Copyright
public class ConditionSupport {

	private final ConditionDependent dependent;
	private Condition condition = TrueCondition.INSTANCE;
	private final List<Control> attachedControls = new ArrayList<Control>();

	private final ControlListener listener = new ControlListener() {
		public void controlValueChanged(ControlEvent event) {
			dependent.notifyConditionDependent(ConditionSupport.this);
		}

		public void controlSelectionChanged(ControlEvent event) {
			dependent.notifyConditionDependent(ConditionSupport.this);
		}
	};

	/**
	 * Creates a support that notifies the given dependent; the condition starts as always true.
	 */
	public ConditionSupport(ConditionDependent dependent) {
		this.dependent = dependent;
	}

	/**
	 * Sets the condition.
	 */
	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	/**
	 * Returns the condition.
	 */
	public Condition getCondition() {
		return condition;
	}

	/**
	 * Listens to the root manager's control of each property the condition reads (once, however
	 * often this is called).
	 */
	public void attachListeners(ControlManager controlManager) {
		detachListeners(controlManager);
		if (condition == null) {
			return;
		}
		ControlManager root = controlManager.getRootControlManager();
		for (String name : condition.getPropertyNames()) {
			Control control = root.getControl(name);
			if (control != null) {
				control.addControlListener(listener);
				attachedControls.add(control);
			}
		}
	}

	/**
	 * Stops listening to the controls attached by attachListeners.
	 */
	public void detachListeners(ControlManager controlManager) {
		for (Control control : attachedControls) {
			control.removeControlListener(listener);
		}
		attachedControls.clear();
	}
}
