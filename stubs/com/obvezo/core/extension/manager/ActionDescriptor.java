// Stand-in for the host framework: what a menu or toolbar action runs, read from its element.
package com.obvezo.core.extension.manager;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

/**
 * Describes what a menu or toolbar action runs: an application action, a framework (feature)
 * action or an extension action, with a parameter. Read from the attributes
 * <code>applicationAction</code>, <code>frameworkAction</code>, <code>extensionAction</code> and
 * <code>parameter</code> of the action's element.
 */
@Copyright
public class ActionDescriptor {

	private final SpecificationElement element;

	/**
	 * Creates the descriptor of the action's element.
	 */
	public ActionDescriptor(SpecificationElement element) {
		this.element = element;
	}

	/**
	 * Returns the application action's name, or null.
	 */
	public String getApplicationAction() {
		return element.getStringAttribute("applicationAction");
	}

	/**
	 * Returns the framework action's name, or null.
	 */
	public String getFrameworkAction() {
		return element.getStringAttribute("frameworkAction");
	}

	/**
	 * Returns the extension action's name, or null.
	 */
	public String getExtensionAction() {
		return element.getStringAttribute("extensionAction");
	}

	/**
	 * Returns the action's parameter, or null.
	 */
	public String getParameter() {
		return element.getStringAttribute("parameter");
	}
}
