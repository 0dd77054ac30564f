// Stand-in for the host framework: a panel of a feature UI with its own help and printing.
package com.obvezo.framework.ui.swing.component;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.ui.swing.SwingUIEvent;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

/**
 * A panel of a feature UI with its own help topic, printing and UI events.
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

	/**
	 * Returns what prints the panel.
	 */
	List<Printable> getPrintables(int flags, PageFormat pageFormat);
}
