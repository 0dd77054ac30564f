// Stand-in for the host framework: the path the host's file chooser returned.
package com.obvezo.core.application.callback;

import com.obvezo.copyright.Copyright;

/**
 * The answer to a file system chooser request: the chosen path, also held as the value
 * "SelectedPath".
 */
@Copyright
public class FileSystemChooserResponse extends SessionCallbackResponse {

	/**
	 * Creates an empty answer.
	 */
	public FileSystemChooserResponse() {
		super(null);
	}

	/**
	 * Returns the absolute path chosen, or null.
	 */
	public String getSelectedPath() {
		return (String) getProperty("SelectedPath");
	}

	void setSelectedPath(String path) {
		properties.put("SelectedPath", path);
	}
}
