package com.obvezo.ui.swing.common.multi_line;

import com.obvezo.copyright.Copyright;

import javax.swing.JCheckBox;

/**
 * A check box whose label may hold several lines separated by '\n'.
 */
@Copyright
public class MultiLineCheckBox extends JCheckBox {

	/**
	 * Creates a new <code>MultiLineCheckBox</code>.
	 *
	 * @param text the label text, lines separated by '\n', or null.
	 */
	public MultiLineCheckBox(String text) {
		super(text);
	}

	/**
	 * Sets the label text; a text with '\n' is shown on several lines.
	 *
	 * @param text the label text.
	 */
	@Override
	public void setText(String text) {
		super.setText(toLines(text));
	}

	/**
	 * Turns a text with '\n' into HTML with one line a break, so a Swing label shows every line.
	 *
	 * @param text the text, may be null.
	 * @return the HTML text, or the text itself when it has no '\n'.
	 */
	static String toLines(String text) {
		// A text without '\n' is passed on unchanged, so a one-line or already HTML label is not
		// altered.
		if (text == null || text.indexOf('\n') < 0) {
			return text;
		}
		// '&' is escaped first; otherwise the entities made for '<' and '>' would be escaped
		// again. For example, "a<b\nc" becomes "<html>a&lt;b<br>c</html>".
		String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<html>" + html.replace("\n", "<br>") + "</html>";
	}
}
