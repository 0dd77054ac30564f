// Stand-in for the host framework: the UI of one feature, built on a control manager.
package com.obvezo.ui.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.common.ExtensionObjectUI;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.ui.common.control.ControlManager;

/**
 * The UI of one feature: its root UI element and the control manager behind it.
 */
@Copyright
public interface FeatureUI extends ExtensionObjectUI {

	/**
	 * Returns the root UI element.
	 */
	UIElement getUIElement();

	/**
	 * Sets the root UI element.
	 */
	void setUIElement(UIElement uiElement);

	/**
	 * Returns the control manager of this UI.
	 */
	ControlManager getControlManager();

	/**
	 * Resets the feature to its defaults and the UI to the feature.
	 */
	void reset();
}
