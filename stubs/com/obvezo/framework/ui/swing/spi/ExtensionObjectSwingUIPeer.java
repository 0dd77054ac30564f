// Stand-in for the host framework: an extension's own code behind a Swing feature UI.
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.SwingUIEvent;

/**
 * An extension's own code behind a Swing UI; it gets the UI's events and actions.
 */
@Copyright
public interface ExtensionObjectSwingUIPeer {

	/**
	 * Called once the UI is built.
	 */
	void initSwingUI(ExtensionObjectSwingUI ui, Properties properties, ExtensionObjectSwingUIContext context);

	/**
	 * Called when the UI is disposed.
	 */
	void disposeSwingUI();

	/**
	 * Receives an event of the UI.
	 */
	void onSwingUIEvent(SwingUIEvent event);

	/**
	 * Runs an extension action.
	 */
	void handleAction(String action, String parameter, Properties properties);
}
