// Stand-in for the host framework: a panel that holds controls and UI elements.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.common.UIElement;

import java.util.Iterator;

/**
 * A panel that holds controls and other UI elements.
 */
@Copyright
public interface ControlPanel extends UIElement {

	/**
	 * Returns the controls added to the panel.
	 */
	Iterator<Control> getControls();

	/**
	 * Returns the UI elements added to the panel.
	 */
	Iterator<UIElement> getUIElements();
}
