// Stand-in for the host framework: the Swing UI of an extension object.
package com.obvezo.framework.ui.swing;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.ui.common.ExtensionObjectUI;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.common.UICallbackResponse;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * The Swing UI of an extension object.
 */
@Copyright
public interface ExtensionObjectSwingUI extends ExtensionObjectUI {

	/**
	 * Returns the root Swing component of the UI.
	 */
	JComponent getRootComponent();

	/**
	 * Returns the tabbed pane inside the root, or null.
	 */
	JTabbedPane getJTabbedPane();

	/**
	 * Returns the extension object the UI edits.
	 */
	ExtensionObject getExtensionObject();

	/**
	 * Creates a callback request with a name and data.
	 */
	UICallbackRequest newUICallbackRequest(String name, String data);

	/**
	 * Runs a callback in the host; returns the response, or null when it was not handled.
	 */
	UICallbackResponse invokeUICallback(UICallbackRequest request);
}
