// Stand-in for the host framework: the structure of an editor changed.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;

import java.util.EventObject;

/**
 * The structure shown by a structure editor changed.
 */
@Copyright
public class StructureEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates an event from the editor whose structure changed.
	 */
	public StructureEvent(StructureEditor source) {
		super(source);
	}
}
