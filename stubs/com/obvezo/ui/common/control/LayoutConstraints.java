// Stand-in for the host framework: where and how a control is laid out in its panel.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

import java.awt.GridBagConstraints;

/**
 * Where and how an element is laid out in its panel, in grid-bag terms.
 */
@Copyright
public class LayoutConstraints {

	/** The grid row. */
	public int gridrow = GridBagConstraints.RELATIVE;

	/** The anchor, a GridBagConstraints constant. */
	public int anchor = GridBagConstraints.NORTHWEST;

	/** The fill, a GridBagConstraints constant. */
	public int fill = GridBagConstraints.NONE;

	/** The vertical weight. */
	public double weighty = 0;
}
