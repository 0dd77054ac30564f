// Stand-in for the host framework: an extension's own UI element, which items can move to or from.
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.swing.ItemMover;

import javax.swing.JComponent;

/**
 * An extension's own UI element; items can be moved to or from it.
 */
@Copyright
public interface ManagedUIElement extends ItemMover {

	/**
	 * Returns the component placed in the layout.
	 */
	JComponent getLayoutComponent();
}
