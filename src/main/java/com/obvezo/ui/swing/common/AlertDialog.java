package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A modal dialog with a view panel (an optional message above a component) and a row of
 * command buttons. A command button closes the dialog and records its value, which
 * <code>getButtonPressedValue()</code> returns; closing the window records
 * <code>JOptionPane.CLOSED_OPTION</code>.
 */
@Copyright
public class AlertDialog extends JDialog {

	/** The panel holding the command buttons. */
	protected JPanel mCmdButtonPanel;

	private final JPanel viewPanel = new JPanel(new BorderLayout(10, 10));
	private ResourceBundle rb;
	private AlertOptionType optionType;
	private Object[] buttons;
	private Object defaultButton;
	/**
	 * Starts at CLOSED_OPTION so a dialog closed by its window button, without pressing a command
	 * button, reports that value.
	 */
	private int buttonPressedValue = JOptionPane.CLOSED_OPTION;

	/**
	 * Creates a dialog owned by a dialog.
	 *
	 * @param parent the owner, or null.
	 * @param rb bundle with the button texts (keys "ok", "cancel", "help"), or null.
	 * @param component the component shown in the view panel, or null.
	 * @param messageText the message shown above the component, or null.
	 * @param iconType the icon beside the message (<code>NONE</code>, the only kind).
	 * @param optionType the command buttons.
	 * @param buttons texts of the command buttons and then of the help button, in order, or null.
	 * @param defaultButton the text of the default button, or null for the first button.
	 */
	public AlertDialog(JDialog parent, ResourceBundle rb, JComponent component, String messageText,
			AlertIconType iconType, AlertOptionType optionType, Object[] buttons, Object defaultButton) throws HeadlessException {
		// Modal, so setVisible(true) blocks until the dialog is disposed and the caller can read
		// getButtonPressedValue() right after it.
		super(parent, true);
		init(parent, rb, component, messageText, optionType, buttons, defaultButton);
	}

	/**
	 * Creates a dialog owned by a frame.
	 *
	 * @param parent the owner, or null.
	 * @param rb bundle with the button texts (keys "ok", "cancel", "help"), or null.
	 * @param component the component shown in the view panel, or null.
	 * @param messageText the message shown above the component, or null.
	 * @param iconType the icon beside the message (<code>NONE</code>, the only kind).
	 * @param optionType the command buttons.
	 * @param buttons texts of the command buttons and then of the help button, in order, or null.
	 * @param defaultButton the text of the default button, or null for the first button.
	 */
	public AlertDialog(JFrame parent, ResourceBundle rb, JComponent component, String messageText,
			AlertIconType iconType, AlertOptionType optionType, Object[] buttons, Object defaultButton) throws HeadlessException {
		super(parent, true);
		init(parent, rb, component, messageText, optionType, buttons, defaultButton);
	}

	/**
	 * Both constructors share this setup. It runs during construction, so an override of
	 * setupCmdButtons in a subclass runs before that subclass's own fields are initialized.
	 */
	private void init(Window parent, ResourceBundle rb, JComponent component, String messageText,
			AlertOptionType optionType, Object[] buttons, Object defaultButton) {
		this.rb = rb;
		this.optionType = optionType;
		this.buttons = buttons;
		this.defaultButton = defaultButton;
		// Closing the window only disposes it and leaves buttonPressedValue as it was.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		viewPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		if (messageText != null) {
			viewPanel.add(new JLabel(messageText), BorderLayout.NORTH);
		}
		if (component != null) {
			viewPanel.add(component, BorderLayout.CENTER);
		}
		mCmdButtonPanel = setupCmdButtons();
		getContentPane().add(viewPanel, BorderLayout.CENTER);
		getContentPane().add(mCmdButtonPanel, BorderLayout.SOUTH);
		// Packs only after both panels are added, so the size fits them. Centring comes after
		// packing, so it uses the final size.
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Builds the command button panel: one button for each button of the option type. The default
	 * button is the one whose text is the given default, else the first.
	 *
	 * @return the command button panel.
	 */
	protected JPanel setupCmdButtons() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		String[] names = optionType.getButtonNames();
		int[] values = optionType.getButtonValues();
		for (int i = 0; i < names.length; i++) {
			// Copied into a final local so each action keeps its own button's value, not the loop
			// index.
			final int value = values[i];
			JButton commandButton = new JButton(new AbstractAction(getButtonText(i, names[i])) {
				public void actionPerformed(ActionEvent e) {
					// Set before dispose so the value is in place when the modal show returns.
					buttonPressedValue = value;
					dispose();
					// A subclass may refuse to close; the dialog then counts as not closed yet.
					if (isVisible()) {
						buttonPressedValue = JOptionPane.CLOSED_OPTION;
					}
				}
			});
			panel.add(commandButton);
			// Each matching button replaces the earlier default, so the first button stays default
			// only when no text matches. For example, with OK_CANCEL_OPTION and default "Cancel",
			// OK is set first and then Cancel replaces it.
			if (i == 0 || commandButton.getText().equals(String.valueOf(defaultButton))) {
				getRootPane().setDefaultButton(commandButton);
			}
		}
		return panel;
	}

	/**
	 * @return an action that shows the help of this dialog through <code>doHelp()</code>.
	 */
	protected Action createHelpAction() {
		// The help text sits right after the command button texts. With OK_CANCEL_OPTION that is
		// buttons[2].
		return new AbstractAction(getButtonText(optionType.getButtonNames().length, "help")) {
			public void actionPerformed(ActionEvent e) {
				doHelp();
			}
		};
	}

	/**
	 * Shows the help of this dialog. This dialog has none; subclasses that have help override it.
	 */
	public void doHelp() {
		// No help topic here.
	}

	/**
	 * @return the panel holding the icon, the message and the component.
	 */
	public JPanel getViewPanel() {
		return viewPanel;
	}

	/**
	 * @return the value of the command button that closed the dialog, or
	 * <code>JOptionPane.CLOSED_OPTION</code>.
	 */
	public int getButtonPressedValue() {
		return buttonPressedValue;
	}

	/**
	 * The text of a button: the given text at its index, else the bundle's text for its name, else
	 * the look and feel's.
	 */
	private String getButtonText(int index, String name) {
		// A short array or a null entry falls through to the bundle. Extra entries are ignored.
		if (buttons != null && index < buttons.length && buttons[index] != null) {
			return buttons[index].toString();
		}
		if (rb != null && rb.containsKey(name)) {
			return rb.getString(name);
		}
		// For example, the name "ok" looks up "OptionPane.okButtonText". The bare name is the last
		// fallback.
		String text = UIManager.getString("OptionPane." + name + "ButtonText");
		return (text != null) ? text : name;
	}
}
