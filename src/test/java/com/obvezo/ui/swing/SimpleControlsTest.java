/*
 * Tests the simple controls of the example dialog, using t1.xml for properties the example lacks.
 * Each test changes a component as a user would and then applies the controls to the feature in
 * the same event-thread task through applyAfter. It then reads the property value back from the
 * feature, and for some controls counts value events. Check boxes, radio buttons, drop-down, text
 * box and area, spinners, file and folder choosers with Browse, static text, image and an action
 * button are each driven this way.
 */
package com.obvezo.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvezo.framework.common.core.CFEnum;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The simple controls of the example's dialog (and of t1.xml where the example
 * has no such property), changed as a person would and applied to the feature.
 */
public class SimpleControlsTest extends DialogTestSupport {

	/** Runs a change on the event thread, then applies the controls to the feature (OK). */
	private void applyAfter(final Runnable change) throws Exception {
		// The change and the apply run in one event-thread task, so the apply sees the change
		// before any other queued event runs.
		edt(new Runnable() {
			public void run() {
				change.run();
				ui.applyToExtensionObject();
			}
		});
	}

	/**
	 * Casts to CFEnum, so it suits only enumeration-valued properties.
	 */
	private static String text(Object value) {
		return ((CFEnum) value).getValue();
	}

	@Test
	public void checkBoxWritesBooleanOrEitherEnumerationValue() throws Exception {
		open(T1, "t1");
		applyAfter(new Runnable() {
			public void run() {
				((AbstractButton) component("flag")).doClick();
				((AbstractButton) component("answer")).doClick();
			}
		});
		assertEquals(Boolean.TRUE, feature.getPropertyValue("flag"));
		// A check box tied to an enumeration writes yes when ticked.
		assertEquals("yes", text(feature.getPropertyValue("answer")));
		applyAfter(new Runnable() {
			public void run() {
				// Reset unticks the box, and applying then writes no rather than leaving the value
				// empty.
				ui.reset();
			}
		});
		assertFalse(((AbstractButton) component("answer")).isSelected());
		assertEquals("no", text(feature.getPropertyValue("answer")));
	}

	@Test
	public void radioButtonsPickTrueOrFalseWithOneEventAClick() throws Exception {
		openExample();
		// Counts value events on the radio group; one click must raise exactly one.
		Events events = listen("verbose");
		applyAfter(new Runnable() {
			public void run() {
				button(component("verbose"), "Yes").doClick();
			}
		});
		assertEquals(Boolean.TRUE, feature.getPropertyValue("verbose"));
		assertEquals(1, events.values);
		applyAfter(new Runnable() {
			public void run() {
				button(component("verbose"), "No").doClick();
			}
		});
		assertEquals(Boolean.FALSE, feature.getPropertyValue("verbose"));
	}

	@Test
	public void dropDownPicksOneEnumerationValue() throws Exception {
		openExample();
		// Index 2 of the mode list holds the enumeration value sampled.
		applyAfter(new Runnable() {
			public void run() {
				((JComboBox<?>) component("mode")).setSelectedIndex(2);
			}
		});
		assertEquals("sampled", text(feature.getPropertyValue("mode")));
	}

	@Test
	public void textBoxReportsAChangeWhenFocusLeaves() throws Exception {
		openExample();
		Events events = listen("title");
		final JTextComponent field = (JTextComponent) component("title");
		applyAfter(new Runnable() {
			public void run() {
				field.setText("My report");
			}
		});
		assertEquals("My report", feature.getPropertyValue("title"));
		// Setting the text and applying writes the value but reports no change event yet.
		assertEquals(0, events.values);
		edt(new Runnable() {
			public void run() {
				// Calls each focus listener directly, twice; the expected count of one shows that
				// a second focus loss with unchanged text reports nothing.
				for (int i = 0; i < 2; i++) {
					for (FocusListener listener : field.getFocusListeners())
						listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
				}
			}
		});
		assertEquals(1, events.values);
	}

	@Test
	public void textAreaKeepsSeveralLines() throws Exception {
		openExample();
		applyAfter(new Runnable() {
			public void run() {
				// The notes control is a container; its text component is found inside it.
				find(component("notes"), JTextComponent.class, null).setText("one\ntwo");
			}
		});
		assertEquals("one\ntwo", feature.getPropertyValue("notes"));
	}

	/**
	 * Types into the spinner editor's text field and commits it, so the spinner takes the parsed
	 * value; a ParseException is rethrown as IllegalArgumentException holding the text.
	 */
	private void type(String property, String text) {
		JFormattedTextField field = ((JSpinner.DefaultEditor) ((JSpinner) component(property)).getEditor()).getTextField();
		field.setText(text);
		try {
			field.commitEdit();
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(text, e);
		}
	}

	@Test
	public void spinnersTakeNumberPercentDateAndTime() throws Exception {
		openExample();
		// The ratio spinner shows a percentage: typing 60 below stores 0.6.
		assertEquals("25", ((JSpinner.DefaultEditor) ((JSpinner) component("ratio")).getEditor()).getTextField().getText());
		applyAfter(new Runnable() {
			public void run() {
				// One click on the first button of the count spinner raises it from the 10 the
				// summary shows at the start to the 11 checked below.
				find(component("count"), AbstractButton.class, null).doClick();
				type("ratio", "60");
				type("day", "2025-12-24");
			}
		});
		assertEquals(Integer.valueOf(11), feature.getPropertyValue("count"));
		assertEquals(0.6, (Double) feature.getPropertyValue("ratio"), 1e-9);
		assertEquals("2025-12-24", new SimpleDateFormat("yyyy-MM-dd").format((Date) feature.getPropertyValue("day")));
		// The time spinner is in t1.xml, so that dialog is opened for the last step.
		open(T1, "t1");
		applyAfter(new Runnable() {
			public void run() {
				type("at", "12:45:00");
			}
		});
		assertEquals("12:45:00", new SimpleDateFormat("HH:mm:ss").format((Date) feature.getPropertyValue("at")));
	}

	/** Presses Browse..., waits for the chooser dialog, checks what it shows and approves a choice. */
	private JFileChooser browse(String property, File choice, String[] shown) throws Exception {
		// The click is queued rather than run at once, so this thread can go on to wait for the
		// chooser dialog that the click opens.
		clickLater(button(component(property), "Browse..."));
		final JFileChooser chooser = waitFor(JFileChooser.class);
		// The dialog title and the approve button's text are kept for the caller to check.
		shown[0] = ((JDialog) SwingUtilities.getWindowAncestor(chooser)).getTitle();
		shown[1] = chooser.getUI().getApproveButtonText(chooser);
		chooser.setSelectedFile(choice);
		edt(new Runnable() {
			public void run() {
				chooser.approveSelection();
			}
		});
		// Lets pending events run, so the control takes the chosen path before the caller applies.
		flush();
		return chooser;
	}

	@Test
	public void fileAndFolderAreTypedOrChosenWithBrowse() throws Exception {
		openExample();
		File folder = new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile();
		String[] shown = new String[2];
		JFileChooser chooser = browse("dataFile", new File(folder, "in.csv"), shown);
		assertEquals("Data files (*.csv, *.txt)", chooser.getFileFilter().getDescription());
		assertEquals(JFileChooser.OPEN_DIALOG, chooser.getDialogType());
		// Only checks that the title and approve text are not blank, without fixing their wording.
		assertTrue(shown[0].trim().length() > 0 && shown[1].trim().length() > 0);
		// An empty change, so the apply writes only the path chosen with Browse.
		applyAfter(new Runnable() {
			public void run() {
			}
		});
		assertEquals(new File(folder, "in.csv").getPath(), feature.getPropertyValue("dataFile"));
		chooser = browse("outDir", folder, shown);
		// The folder chooser lists only directories and opens as a save dialog, while the data
		// file chooser opens as an open dialog.
		assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
		assertEquals(JFileChooser.SAVE_DIALOG, chooser.getDialogType());
		applyAfter(new Runnable() {
			public void run() {
				find(component("dataFile"), JTextComponent.class, null).setText("/data/typed.csv");
			}
		});
		assertEquals(folder.getPath(), feature.getPropertyValue("outDir"));
		assertEquals("/data/typed.csv", feature.getPropertyValue("dataFile"));
	}

	@Test
	public void staticTextFollowsValuesImageShowsAndActionReachesPeer() throws Exception {
		openExample();
		final JTextComponent summary = (JTextComponent) cm.getUIElement("summary");
		// The static text is built from the values of count and mode and changes when they do.
		assertEquals("The report has 10 rows in mode fast.", summary.getText());
		// printedBy runs the steps and returns what they print, where the action's trace is looked
		// for.
		String printed = printedBy(new Runnable() {
			public void run() {
				((JSpinner) component("count")).setValue(12);
				((AbstractButton) cm.getUIElement("hello")).doClick();
			}
		});
		assertEquals("The report has 12 rows in mode fast.", summary.getText());
		assertTrue(printed.contains("peer: action sayHello world"));
		// The logo label shows an icon 16 pixels wide.
		assertEquals(16, ((ImageIcon) ((JLabel) cm.getUIElement("logo")).getIcon()).getIconWidth());
	}
}
