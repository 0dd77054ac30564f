package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

/**
 * The icon an <code>AlertDialog</code> shows beside its message. The module's dialogs show none.
 */
@Copyright
public enum AlertIconType {
	/** No icon. */
	NONE
}
