package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import java.awt.Desktop;
import java.net.URL;

/**
 * Opens a URL, such as an HTML help page, in the system's web browser.
 */
@Copyright
public class BrowserLaunch
{
	/**
	 * Opens the URL in the system browser through <code>java.awt.Desktop</code>.
	 * @param url the URL to open; may be null
	 * @return true if the browser was asked to show the URL, false when the URL is null, the
	 * platform cannot browse, or the browser could not be started.
	 */
	public boolean openURL(URL url)
	{
		// isDesktopSupported must be checked first, because getDesktop throws when the platform
		// has no desktop support. BROWSE is checked separately, since a desktop may lack it.
		if (url == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			return false;
		try
		{
			// toURI fails on a URL that is not a valid URI, and browse fails when no browser can
			// start. The catch below handles both.
			Desktop.getDesktop().browse(url.toURI());
			return true;
		}
		catch (Exception e)
		{
			// An unreadable URL or a browser that fails to start both count as not opened.
			e.printStackTrace();
			return false;
		}
	}
}
