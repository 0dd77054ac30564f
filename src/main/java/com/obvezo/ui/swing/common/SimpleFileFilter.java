package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that accepts directories and the files whose names end with one of the given
 * suffixes (without the dot, any case).
 */
@Copyright
public class SimpleFileFilter extends FileFilter {

	private final String description;
	private final String[] suffixes;

	/**
	 * Creates the filter.
	 *
	 * @param description the description shown in the file chooser.
	 * @param suffixes the accepted suffixes, for example "txt".
	 */
	public SimpleFileFilter(String description, String[] suffixes) {
		this.description = description;
		// The array is copied, so later changes to the caller's array do not change what is
		// accepted.
		this.suffixes = suffixes.clone();
	}

	@Override
	public boolean accept(File file) {
		// Directories are always accepted, so the chooser can still open them.
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String suffix : suffixes) {
			// The dot is added here, so "txt" accepts "a.TXT" but not "atxt". Lowering with
			// Locale.ROOT keeps the match the same under every default locale.
			if (name.endsWith("." + suffix.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * @return the accepted suffixes.
	 */
	public String[] getSuffixes() {
		// A copy is returned, so callers cannot change the filter.
		return suffixes.clone();
	}
}
