package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Static text drawing helpers.
 */
@Copyright
public class TextUtil {

	private TextUtil() {
	}

	/**
	 * Draws a text from the top of a rectangle, wrapped at word boundaries to its width, with the
	 * given inset on every side; the lines go on below the rectangle where the text needs them.
	 *
	 * @param g the graphics to draw with.
	 * @param text the text.
	 * @param bounds the rectangle to draw in.
	 * @param inset the space between the rectangle and the text, in pixels.
	 */
	public static void drawWrappedText(Graphics g, String text, Rectangle bounds, int inset) {
		FontMetrics fm = g.getFontMetrics();
		// When the inset is at least half the width, this is zero or less, and every word goes on
		// a line of its own.
		int width = bounds.width - 2 * inset;
		// drawString places text by its baseline, so the ascent is added to put the first line's
		// top at the inset.
		int y = bounds.y + inset + fm.getAscent();
		String line = "";
		// An empty text yields one empty word, and nothing is drawn.
		for (String word : text.split("\\s+")) {
			String candidate = line.length() == 0 ? word : line + " " + word;
			// A single word wider than the space is not split. It is drawn alone on its line and
			// may run past the right edge.
			if (fm.stringWidth(candidate) > width && line.length() > 0) {
				g.drawString(line, bounds.x + inset, y);
				y += fm.getHeight();
				line = word;
			}
			else {
				line = candidate;
			}
		}
		if (line.length() > 0) {
			g.drawString(line, bounds.x + inset, y);
		}
	}
}
