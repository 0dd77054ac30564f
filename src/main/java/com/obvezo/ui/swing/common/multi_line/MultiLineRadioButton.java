package com.obvezo.ui.swing.common.multi_line;

import com.obvezo.copyright.Copyright;

import javax.swing.JRadioButton;

/**
 * A radio button whose label may hold several lines separated by '\n'.
 */
@Copyright
public class MultiLineRadioButton extends JRadioButton {

	/**
	 * Creates a new <code>MultiLineRadioButton</code>.
	 *
	 * @param text the label text, lines separated by '\n', or null.
	 */
	public MultiLineRadioButton(String text) {
		super(text);
	}

	/**
	 * Sets the label text; a text with '\n' is shown on several lines.
	 *
	 * @param text the label text.
	 */
	@Override
	public void setText(String text) {
		// This uses the same conversion as MultiLineCheckBox, so both kinds of button show a text
		// with '\n' in the same way.
		super.setText(MultiLineCheckBox.toLines(text));
	}
}
