package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.specification.ValidationsSpecification;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Static helpers that show modal dialogs, in the manner of <code>JOptionPane</code>.
 */
@Copyright
public class AlertOptionPane {

	/**
	 * Static helpers only.
	 */
	private AlertOptionPane() {
	}

	/**
	 * Shows a panel in a modal <code>SubDialog</code> that validates its controls on OK and offers
	 * help.
	 *
	 * @param parent a component in the window that owns the dialog.
	 * @param panel the panel to show.
	 * @param title the dialog title.
	 * @param optionType the command buttons.
	 * @param resourceProvider the resource provider of the controls.
	 * @param controlManager the control manager of the panel's controls.
	 * @param validations the validations run on OK, or null.
	 * @param childProperties the properties of the panel's controls.
	 * @param helpLink the help topic, or null.
	 * @param extensionId the id of the extension the help belongs to.
	 * @param focusableComponents the components (and button groups) in tab order.
	 * @param buttons texts of the command buttons and then of the help button, or null for the
	 *     standard OK, Cancel and Help.
	 * @param defaultButton the text of the default button, or null.
	 * @return the <code>JOptionPane</code> value of the button that closed the dialog, or
	 *     <code>JOptionPane.CLOSED_OPTION</code>.
	 */
	public static int showSubDialog(Component parent, JComponent panel, String title, AlertOptionType optionType,
			SwingResourceProvider resourceProvider, ControlManager controlManager, ValidationsSpecification validations,
			List<String> childProperties, String helpLink, String extensionId, List<Object> focusableComponents,
			Object[] buttons, Object defaultButton) {
		// Defaults apply only when no array is given. The order is the option type's buttons, then
		// help. A shorter array is used as is, and its missing texts fall back per button in
		// AlertDialog. Here resourceProvider must not be null.
		if (buttons == null) {
			SwingResourceProvider system = resourceProvider.getSystemResourceProvider();
			buttons = new Object[] {UIManager.getString("OptionPane.okButtonText"), system.getLabel("Dialog.Cancel"),
					system.getLabel("Dialog.Help")};
		}
		// A null parent gives an ownerless dialog.
		Window owner = (parent == null) ? null : SwingUtilities.getWindowAncestor(parent);
		SubDialog dialog;
		// SubDialog takes only a JDialog or a JFrame as owner. Any other window kind falls to the
		// else branch with a null owner.
		if (owner instanceof JDialog) {
			dialog = new SubDialog((JDialog) owner, null, panel, null, AlertIconType.NONE, optionType, resourceProvider,
					controlManager, validations, childProperties, helpLink, extensionId, focusableComponents, buttons,
					defaultButton);
		} else {
			dialog = new SubDialog((owner instanceof JFrame) ? (JFrame) owner : null, null, panel, null,
					AlertIconType.NONE, optionType, resourceProvider, controlManager, validations, childProperties,
					helpLink, extensionId, focusableComponents, buttons, defaultButton);
		}
		dialog.setTitle(title);
		// Blocks until the modal dialog closes, so the value read next is final.
		dialog.setVisible(true);
		return dialog.getButtonPressedValue();
	}

	/**
	 * Shows an error message in a modal dialog.
	 *
	 * @param parent the component the dialog belongs to, or null.
	 * @param message the message.
	 * @param title the dialog title.
	 */
	public static void showErrorMessageDialog(Component parent, String message, String title) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}
}
