package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;

/**
 * The application's own clipboard for typed content such as field names. What is copied also
 * goes to the system clipboard as text, one item a line.
 */
@Copyright
public class LocalClipboard {

	/**
	 * The kinds of content the clipboard holds.
	 */
	public enum Type {
		/** names of fields */
		fieldNames
	}

	private static final LocalClipboard INSTANCE = new LocalClipboard();

	private Type type;
	private List<String> contents = new ArrayList<String>();

	private LocalClipboard() {
	}

	/**
	 * @return the clipboard
	 */
	public static LocalClipboard get() {
		return INSTANCE;
	}

	/**
	 * Empties the clipboard.
	 */
	public void clear() {
		type = null;
		contents = new ArrayList<String>();
	}

	/**
	 * @param type a kind of content
	 * @return the items held, empty if the clipboard holds no content of that kind
	 */
	public List<String> getContents(Type type) {
		// A copy is returned, so callers cannot change the held items. A kind other than the one
		// last set gives an empty list.
		return type == this.type ? new ArrayList<String>(contents) : new ArrayList<String>();
	}

	/**
	 * Replaces the clipboard's contents.
	 *
	 * @param type the kind of content
	 * @param contents the items
	 */
	public void setContents(Type type, List<String> contents) {
		this.type = type;
		// The caller's list is copied, so later changes to it do not reach the clipboard.
		this.contents = new ArrayList<String>(contents);
		StringBuilder text = new StringBuilder();
		for (String item : contents) {
			// A newline goes only between items: ["a", "b"] becomes "a\nb", with no trailing
			// newline.
			text.append(text.length() > 0 ? "\n" : "").append(item);
		}
		// No owner is given, so nothing is told when another program replaces the system
		// clipboard.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
	}
}
