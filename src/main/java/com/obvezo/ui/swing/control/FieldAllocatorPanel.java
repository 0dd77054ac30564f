package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;

/**
 * A control panel that holds a source field browser together with the target controls the
 * browser's fields are allocated to. A browser inside it hides the fields used by the target
 * controls placed in this panel.
 */
@Copyright
@SuppressWarnings("serial")
public class FieldAllocatorPanel extends DefaultControlPanel {

	/**
	 * @param name the name of the panel
	 */
	public FieldAllocatorPanel(String name) {
		// This adds nothing to DefaultControlPanel; the panel differs only by its type.
		super(name);
	}
}
