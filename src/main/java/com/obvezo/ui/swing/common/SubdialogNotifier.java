package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

/**
 * Implemented by controls that take part in a subdialog: they are told when it opens, asked
 * whether it may be accepted, and told when it closes.
 */
@Copyright
public interface SubdialogNotifier {

	/**
	 * Called before a subdialog button is clicked and before the dialog model is created.
	 */
	void subDialogLoading();

	/**
	 * @return true only if the control's values are valid, so the subdialog may be accepted.
	 */
	boolean subDialogValidate();

	/**
	 * Called after the subdialog has closed.
	 *
	 * @param accepted true if the subdialog was accepted.
	 */
	void subDialogClosing(boolean accepted);
}
