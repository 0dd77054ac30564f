/*
 * A Swing peer that only prints what the framework hands it: initialisation, disposal, each dialog
 * event with its type and extra data, and each action with its parameter. It keeps no state
 * between calls.
 */
package com.obvezo.example;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;

/**
 * The example extension's Swing peer: it prints the dialog's events and the actions handed to it.
 */
@Copyright
public class ExamplePeer implements ExtensionObjectSwingUIPeer {

	public void initSwingUI(ExtensionObjectSwingUI ui, Properties properties, ExtensionObjectSwingUIContext context) {
		System.out.println("peer: init");
	}

	public void disposeSwingUI() {
		System.out.println("peer: dispose");
	}

	public void onSwingUIEvent(SwingUIEvent event) {
		// Extra data goes through string concatenation, so a null prints as "null".
		System.out.println("peer: " + event.getEventType() + " " + event.getExtraData());
	}

	public void handleAction(String action, String parameter, Properties properties) {
		System.out.println("peer: action " + action + " " + parameter);
	}
}
