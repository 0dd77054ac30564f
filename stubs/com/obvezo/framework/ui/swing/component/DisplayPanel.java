// Stand-in for the host framework: a panel of a feature UI with its own help.
package com.obvezo.framework.ui.swing.component;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.swing.SwingUIEvent;

/**
 * A panel of a feature UI with its own help topic and UI events.
 */
@Copyright
public interface DisplayPanel {

	/**
	 * Returns the panel's help id.
	 */
	String getHelpID();

	/**
	 * Receives an event of the UI.
	 */
	void onSwingUIEvent(SwingUIEvent event);
}
