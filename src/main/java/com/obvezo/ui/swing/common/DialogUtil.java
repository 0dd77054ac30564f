package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Static layout helpers for dialogs and their buttons.
 */
@Copyright
public class DialogUtil {

	/**
	 * Static helpers only.
	 */
	private DialogUtil() {
	}

	/**
	 * Gives every button directly in the panel the preferred height of the tallest one.
	 *
	 * @param panel the panel holding the buttons.
	 */
	public static void normalizeButtonHeights(Container panel) {
		normalizeButtonSizes(panel, false);
	}

	/**
	 * Gives every button directly in the panel the preferred width of the widest one.
	 *
	 * @param panel the panel holding the buttons.
	 */
	public static void normalizeButtonWidths(Container panel) {
		normalizeButtonSizes(panel, true);
	}

	/**
	 * Gives every button directly in the panel the preferred width (or height) of the widest (or
	 * tallest) one.
	 */
	private static void normalizeButtonSizes(Container panel, boolean widths) {
		// Only direct children are counted. A panel without buttons changes nothing.
		int most = 0;
		for (Component c : panel.getComponents()) {
			if (c instanceof AbstractButton) {
				Dimension size = c.getPreferredSize();
				most = Math.max(most, widths ? size.width : size.height);
			}
		}
		// A second pass, because the maximum is known only after the first. For example, widths
		// 60, 80 and 75 all become 80 and keep their heights. The sizes are then fixed, so later
		// text changes do not resize the buttons. Normalizing widths and then heights keeps both
		// results, because the second call reads the sizes set by the first.
		for (Component c : panel.getComponents()) {
			if (c instanceof AbstractButton) {
				Dimension size = c.getPreferredSize();
				c.setPreferredSize(widths ? new Dimension(most, size.height) : new Dimension(size.width, most));
			}
		}
	}

	/**
	 * @return the standard width of a field list, in pixels.
	 */
	public static int getFieldListWidth() {
		return 150;
	}

	/**
	 * Gives a help button the look of a Mac OS help button: the round button with a question mark.
	 *
	 * @param helpButton the help button.
	 */
	public static void setupMacHelpButton(JButton helpButton) {
		// The Mac look and feel reads this client property and draws its own question mark, so the
		// text is cleared.
		helpButton.putClientProperty("JButton.buttonType", "help");
		helpButton.setText("");
	}

	/**
	 * @return the standard insets around a dialog button.
	 */
	public static Insets getStandardButtonInsets() {
		// 3 pixels left and right, none above or below.
		return new Insets(0, 3, 0, 3);
	}

	/**
	 * Adds a component to a panel with a <code>GridBagLayout</code>, setting the cell, anchor and
	 * insets on the given constraints first; the other fields of the constraints are used as they
	 * are.
	 *
	 * @param panel the panel.
	 * @param component the component to add.
	 * @param constraints the constraints to set and use.
	 * @param gridx the column.
	 * @param gridy the row.
	 * @param gridwidth the number of columns.
	 * @param gridheight the number of rows.
	 * @param anchor the anchor.
	 * @param insets the insets, or null to keep those of the constraints.
	 */
	public static void addUsingGBL(Container panel, JComponent component, GridBagConstraints constraints, int gridx,
			int gridy, int gridwidth, int gridheight, int anchor, Insets insets) {
		// Writes into the caller's constraints. Fields not set here, such as fill and weights,
		// carry over from earlier uses of the same object.
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.gridwidth = gridwidth;
		constraints.gridheight = gridheight;
		constraints.anchor = anchor;
		if (insets != null) {
			// Null keeps whatever insets the constraints already hold, possibly from a previous
			// call.
			constraints.insets = insets;
		}
		panel.add(component, constraints);
	}

	/**
	 * @return the size of an arrow button.
	 */
	public static Dimension getArrowButtonSize() {
		return new Dimension(26, 26);
	}
}
