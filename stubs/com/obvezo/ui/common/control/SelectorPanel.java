// Stand-in for the host framework: a panel that shows one of several pages.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.common.UIElement;

/**
 * A panel that shows one of several pages (UI elements).
 */
@Copyright
public interface SelectorPanel extends UIElement {

	/**
	 * Returns the number of pages.
	 */
	int getUIElementCount();

	/**
	 * Returns the page at an index.
	 */
	UIElement getUIElementAt(int index);
}
