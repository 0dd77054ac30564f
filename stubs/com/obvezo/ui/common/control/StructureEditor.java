// Stand-in for the host framework: edits one structure value.
package com.obvezo.ui.common.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;

/**
 * Edits one structure value.
 */
@Copyright
public interface StructureEditor {

	/**
	 * Returns the structure as edited.
	 */
	Structure getStructure();

	/**
	 * Shows a structure for editing.
	 */
	void setStructure(Structure structure);
}
