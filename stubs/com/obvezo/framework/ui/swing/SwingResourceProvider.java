// Stand-in for the host framework: Swing resources (images, keys) of an extension or the system.
package com.obvezo.framework.ui.swing;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ResourceProvider;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.ui.common.UISession;

import java.awt.Image;
import java.net.URL;

import javax.swing.KeyStroke;

/**
 * Resources for Swing: texts, images, mnemonics and shortcuts.
 */
@Copyright
public interface SwingResourceProvider extends ResourceProvider {

	/**
	 * Returns the URL of the image of a key (key + ".IMAGE"), or null.
	 */
	URL getImageURL(String key);

	/**
	 * Returns the URL of the large image of a key (key + ".LARGE_IMAGE"), or null.
	 */
	URL getLargeImageURL(String key);

	/**
	 * Returns the mnemonic of a key (key + ".MNEMONIC"), or null.
	 */
	Integer getAccessKey(String key);

	/**
	 * Returns the accelerator of a key (key + ".SHORTCUT"), or null.
	 */
	KeyStroke getShortcut(String key);

	/**
	 * Returns the provider of the framework's own resources.
	 */
	SwingResourceProvider getSystemResourceProvider();

	/**
	 * Returns the session of the provider.
	 */
	UISession getUISession();

	/**
	 * Returns the icon of a field's measurement and storage, or null.
	 */
	Image getFieldIcon(MeasurementType measurementType, StorageType storageType);
}
