// Stand-in for the host framework: Swing resources (images, keys) of an extension or the system.
package com.obvezo.framework.ui.swing;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ResourceProvider;
import com.obvezo.framework.ui.common.UISession;

import java.net.URL;

/**
 * Resources for Swing: texts, images and mnemonics.
 */
@Copyright
public interface SwingResourceProvider extends ResourceProvider {

	/**
	 * Returns the URL of the image of a key (key + ".IMAGE"), or null.
	 */
	URL getImageURL(String key);

	/**
	 * Returns the mnemonic of a key (key + ".MNEMONIC"), or null.
	 */
	Integer getAccessKey(String key);

	/**
	 * Returns the provider of the framework's own resources.
	 */
	SwingResourceProvider getSystemResourceProvider();

	/**
	 * Returns the session of the provider.
	 */
	UISession getUISession();
}
