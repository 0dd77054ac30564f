// Stand-in for the host framework: asks the host for a file or folder chooser.
package com.obvezo.core.application.callback;

import com.obvezo.copyright.Copyright;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A request to the host to let the user choose a file or a folder, with the chooser's title,
 * mode, filters and starting point.
 */
@Copyright
public class FileSystemChooserRequest extends SessionCallbackRequest {

	private final Component parent;

	private boolean serverChooser;

	private boolean openChooser = true;

	private String approveButtonText;

	private int defaultFilterIndex = -1;

	private boolean directoryChooser;

	private final List<FileFilter> fileFilters = new ArrayList<FileFilter>();

	private boolean useAcceptAllFilter = true;

	private String initialDirectory;

	private String fileName;

	/**
	 * Creates the request.
	 *
	 * @param parent the component the chooser is shown over
	 * @param title the chooser's title, or null; it is the request's argument
	 */
	public FileSystemChooserRequest(Component parent, String title) {
		super(null, title);
		this.parent = parent;
	}

	/**
	 * Sets whether the files are the server's rather than this machine's.
	 */
	public void setServerChooser(boolean serverChooser) {
		this.serverChooser = serverChooser;
	}

	/**
	 * Sets whether the chooser opens (true) or saves (false).
	 */
	public void setOpenChooser(boolean open) {
		this.openChooser = open;
	}

	/**
	 * Sets the approve button's text; null keeps the chooser's own.
	 */
	public void setApproveButtonText(String text) {
		this.approveButtonText = text;
	}

	/**
	 * Sets the index of the filter selected at the start; -1 for none.
	 */
	public void setDefaultFilterIndex(int index) {
		this.defaultFilterIndex = index;
	}

	/**
	 * Sets whether folders rather than files are chosen.
	 */
	public void setDirectoryChooser(boolean directories) {
		this.directoryChooser = directories;
	}

	/**
	 * Adds a filter showing the files with one of the suffixes (without the dot).
	 */
	public void addFileFilter(String description, String[] suffixes) {
		fileFilters.add(new FileNameExtensionFilter(description, suffixes));
	}

	/**
	 * Sets whether the "all files" filter is offered.
	 */
	public void setUseAcceptAllFilter(boolean use) {
		this.useAcceptAllFilter = use;
	}

	/**
	 * Sets the folder the chooser starts in.
	 */
	public void setInitialDirectory(String directory) {
		this.initialDirectory = directory;
	}

	/**
	 * Sets the file name the chooser starts with.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Shows a JFileChooser set up as requested over the parent component; on approval puts the
	 * chosen absolute path into the response. A chooser of server files is refused: this host
	 * has no server.
	 *
	 * @return true when the user approved a choice
	 */
	public boolean showChooser(FileSystemChooserResponse response) {
		if (serverChooser)
			return false;
		JFileChooser chooser = new JFileChooser(initialDirectory);
		chooser.setDialogTitle(getArgument());
		chooser.setFileSelectionMode(directoryChooser ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(useAcceptAllFilter);
		for (FileFilter filter : fileFilters)
			chooser.addChoosableFileFilter(filter);
		if (defaultFilterIndex >= 0 && defaultFilterIndex < fileFilters.size())
			chooser.setFileFilter(fileFilters.get(defaultFilterIndex));
		if (fileName != null && fileName.length() > 0)
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), fileName));
		if (approveButtonText != null)
			chooser.setApproveButtonText(approveButtonText);
		int result = openChooser ? chooser.showOpenDialog(parent) : chooser.showSaveDialog(parent);
		if (result != JFileChooser.APPROVE_OPTION)
			return false;
		response.setSelectedPath(chooser.getSelectedFile().getAbsolutePath());
		return true;
	}
}
