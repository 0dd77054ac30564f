package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JList;

/**
 * "Type to find" for a list: the characters typed in quick succession form a prefix, and the
 * first row whose shown text starts with it (ignoring case) is selected. Typing the same single
 * character again moves on to the next such row.
 */
@Copyright
public class ListFindManager {

	/**
	 * The list's part in the search.
	 */
	public interface Callback {

		/**
		 * @param event a key press
		 * @return true if the key's character may take part in the search
		 */
		public boolean isValidChar(KeyEvent event);

		/**
		 * @param row a row
		 * @return the text the row shows
		 */
		public String getRowText(int row);
	}

	/** Milliseconds within which typed characters extend the prefix. */
	private static final long TYPING_DELAY = 1000;

	private String prefix = "";
	private long lastTime;
	private boolean validPress;
	private int startRow;

	/**
	 * Handles one key event of the list. A valid key press notes the row the search starts from;
	 * the character typed after it extends the prefix and selects the matching row. The typed
	 * event is handled after the list's own key handling, so this choice stands.
	 *
	 * @param list the list
	 * @param callback the list's part in the search
	 * @param event the key event
	 */
	public void processKeyEvent(JList list, Callback callback, KeyEvent event) {
		if (event.getID() == KeyEvent.KEY_PRESSED) {
			// The key press decides whether the typed character that follows counts. It is reset
			// below, so one press counts once.
			validPress = callback.isValidChar(event);
			// -1 when nothing is selected, so a new search starts at row 0.
			startRow = list.getLeadSelectionIndex();
		} else if (event.getID() == KeyEvent.KEY_TYPED && validPress) {
			validPress = false;
			String typed = String.valueOf(event.getKeyChar()).toLowerCase();
			// True only when the prefix is this single character. Typing "a" again, however fast,
			// then moves to the next row starting with "a" instead of building "aa".
			boolean sameKey = prefix.equals(typed);
			// For example, "b" then "o" within 1000 ms gives "bo". A slower second key starts a
			// new prefix. lastTime starts at 0, so the first key always starts a new one.
			if (event.getWhen() - lastTime < TYPING_DELAY && !sameKey) {
				prefix += typed;
			} else {
				prefix = typed;
			}
			lastTime = event.getWhen();

			// An empty model skips the loop, so the modulo by zero is never reached.
			int size = list.getModel().getSize();
			// A new search or a repeated key starts after the current row; a longer prefix may
			// still match the current row.
			int first = (prefix.length() == 1) ? startRow + 1 : Math.max(startRow, 0);
			for (int i = 0; i < size; i++) {
				int row = (first + i) % size;
				String text = callback.getRowText(row);
				if (text != null && text.toLowerCase().startsWith(prefix)) {
					list.setSelectedIndex(row);
					list.ensureIndexIsVisible(row);
					break;
				}
			}
		}
	}

	/**
	 * @param list a list
	 * @param row a row of the list
	 * @return the text the list's renderer shows for the row
	 */
	public String getCellTextFromRenderer(JList list, int row) {
		Object value = list.getModel().getElementAt(row);
		// Asks as unselected and unfocused, since only the text is wanted.
		Component component = list.getCellRenderer().getListCellRendererComponent(list, value, row, false, false);
		// A renderer that is not a JLabel falls back to the value's string, which is "null" for a
		// null value.
		return component instanceof JLabel ? ((JLabel) component).getText() : String.valueOf(value);
	}
}
