package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Draws a highlight border around a component while it has the focus (or while it is asked to, for
 * example during a drop). It registers itself as focus listener of the component.
 */
@Copyright
public class FocusHighlighter implements FocusListener {

	private final JComponent component;
	/**
	 * The same 1-pixel thickness as the line border, so switching borders does not shift the
	 * layout.
	 */
	private final Border normalBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	/**
	 * The colour is read once, when the highlighter is created.
	 */
	private final Border highlightBorder = BorderFactory.createLineBorder(UIManager.getColor("List.selectionBackground"));

	/**
	 * Creates a highlighter for the component and starts listening to its focus.
	 *
	 * @param component the component to highlight.
	 */
	public FocusHighlighter(JComponent component) {
		this.component = component;
		// Replaces any border the component already had.
		component.setBorder(normalBorder);
		component.addFocusListener(this);
	}

	/**
	 * Shows or clears the highlight border.
	 *
	 * @param highlight true to show it.
	 */
	public void setHighlightBorder(boolean highlight) {
		component.setBorder(highlight ? highlightBorder : normalBorder);
	}

	public void focusGained(FocusEvent e) {
		setHighlightBorder(true);
	}

	public void focusLost(FocusEvent e) {
		setHighlightBorder(false);
	}
}
