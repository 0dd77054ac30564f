package com.obvezo.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.example.ExampleHost;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.swing.common.SwingFeatureUI;
import com.obvezo.ui.swing.control.AbstractSwingControl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * J2-J4 and J6-J10: the simple controls of the example's dialog (and of t1.xml where the example
 * has no such property), changed as a person would and applied to the feature.
 */
public class SimpleControlsTest {

	private static final String T1 = "com/obvezo/ui/swing/t1.xml";

	private FeatureImpl feature;
	private SwingFeatureUI ui;

	private void open(String resource, String featureID) throws Exception {
		feature = DialogTestSupport.feature(resource, featureID);
		ui = DialogTestSupport.open(feature);
	}

	private JComponent component(String property) {
		return ((AbstractSwingControl) ui.getControlManager().getControl(property)).getLayoutComponent();
	}

	/** Runs a change on the event thread, then applies the controls to the feature (OK). */
	private void applyAfter(final Runnable change) throws Exception {
		DialogTestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				change.run();
				ui.applyToExtensionObject();
				return null;
			}
		});
	}

	/** The first component of a class inside a container, with the given text when text is not null. */
	static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			T found = (child instanceof Container) ? find((Container) child, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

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
		assertEquals("yes", text(feature.getPropertyValue("answer")));
		applyAfter(new Runnable() {
			public void run() {
				ui.reset();
			}
		});
		assertFalse(((AbstractButton) component("answer")).isSelected());
		assertEquals("no", text(feature.getPropertyValue("answer")));
	}

	@Test
	public void radioButtonsPickTrueOrFalseWithOneEventAClick() throws Exception {
		open(ExampleHost.EXAMPLE_EXTENSION, "demo");
		final AtomicInteger events = new AtomicInteger();
		ui.getControlManager().getControl("verbose").addControlListener(new ControlListener() {
			public void controlValueChanged(ControlEvent event) {
				events.incrementAndGet();
			}

			public void controlSelectionChanged(ControlEvent event) {
			}
		});
		applyAfter(new Runnable() {
			public void run() {
				find(component("verbose"), AbstractButton.class, "Yes").doClick();
			}
		});
		assertEquals(Boolean.TRUE, feature.getPropertyValue("verbose"));
		assertEquals(1, events.get());
		applyAfter(new Runnable() {
			public void run() {
				find(component("verbose"), AbstractButton.class, "No").doClick();
			}
		});
		assertEquals(Boolean.FALSE, feature.getPropertyValue("verbose"));
	}

	@Test
	public void dropDownPicksOneEnumerationValue() throws Exception {
		open(ExampleHost.EXAMPLE_EXTENSION, "demo");
		applyAfter(new Runnable() {
			public void run() {
				((JComboBox<?>) component("mode")).setSelectedIndex(2);
			}
		});
		assertEquals("sampled", text(feature.getPropertyValue("mode")));
	}

	@Test
	public void textBoxReportsAChangeWhenFocusLeaves() throws Exception {
		open(ExampleHost.EXAMPLE_EXTENSION, "demo");
		final AtomicInteger events = new AtomicInteger();
		ui.getControlManager().getControl("title").addControlListener(new ControlListener() {
			public void controlValueChanged(ControlEvent event) {
				events.incrementAndGet();
			}

			public void controlSelectionChanged(ControlEvent event) {
			}
		});
		final JTextComponent field = (JTextComponent) component("title");
		applyAfter(new Runnable() {
			public void run() {
				field.setText("My report");
			}
		});
		assertEquals("My report", feature.getPropertyValue("title"));
		assertEquals(0, events.get());
		DialogTestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				for (int i = 0; i < 2; i++) {
					for (FocusListener listener : field.getFocusListeners())
						listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
				}
				return null;
			}
		});
		assertEquals(1, events.get());
	}

	@Test
	public void textAreaKeepsSeveralLines() throws Exception {
		open(ExampleHost.EXAMPLE_EXTENSION, "demo");
		applyAfter(new Runnable() {
			public void run() {
				find(component("notes"), JTextComponent.class, null).setText("one\ntwo");
			}
		});
		assertEquals("one\ntwo", feature.getPropertyValue("notes"));
	}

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
		open(ExampleHost.EXAMPLE_EXTENSION, "demo");
		assertEquals("25", ((JSpinner.DefaultEditor) ((JSpinner) component("ratio")).getEditor()).getTextField().getText());
		applyAfter(new Runnable() {
			public void run() {
				find(component("count"), AbstractButton.class, null).doClick();
				type("ratio", "60");
				type("day", "2025-12-24");
			}
		});
		assertEquals(Integer.valueOf(11), feature.getPropertyValue("count"));
		assertEquals(0.6, (Double) feature.getPropertyValue("ratio"), 1e-9);
		assertEquals("2025-12-24", new SimpleDateFormat("yyyy-MM-dd").format((Date) feature.getPropertyValue("day")));
		open(T1, "t1");
		applyAfter(new Runnable() {
			public void run() {
				type("at", "12:45:00");
			}
		});
		assertEquals("12:45:00", new SimpleDateFormat("HH:mm:ss").format((Date) feature.getPropertyValue("at")));
	}

	/** Presses Browse..., waits for the chooser dialog, checks what it shows and approves a choice. */
	private JFileChooser browse(String property, File choice, final String[] shown) throws Exception {
		final AbstractButton browse = find(component(property), AbstractButton.class, "Browse...");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				browse.doClick();
			}
		});
		JDialog dialog = null;
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(25);
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog
						&& find((JDialog) window, JFileChooser.class, null) != null)
					dialog = (JDialog) window;
			}
		}
		assertNotNull(dialog);
		final JFileChooser chooser = find(dialog, JFileChooser.class, null);
		shown[0] = dialog.getTitle();
		shown[1] = chooser.getUI().getApproveButtonText(chooser);
		chooser.setSelectedFile(choice);
		DialogTestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				chooser.approveSelection();
				return null;
			}
		});
		DialogTestSupport.flush();
		return chooser;
	}

	@Test
	public void fileAndFolderAreTypedOrChosenWithBrowse() throws Exception {
		open(ExampleHost.EXAMPLE_EXTENSION, "demo");
		File folder = new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile();
		String[] shown = new String[2];
		JFileChooser chooser = browse("dataFile", new File(folder, "in.csv"), shown);
		assertEquals("Data files (*.csv, *.txt)", chooser.getFileFilter().getDescription());
		assertTrue(shown[0].trim().length() > 0 && shown[1].trim().length() > 0);
		applyAfter(new Runnable() {
			public void run() {
			}
		});
		assertEquals(new File(folder, "in.csv").getPath(), feature.getPropertyValue("dataFile"));
		chooser = browse("outDir", folder, shown);
		assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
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
		open(ExampleHost.EXAMPLE_EXTENSION, "demo");
		final JTextComponent summary = (JTextComponent) ui.getControlManager().getUIElement("summary");
		assertEquals("The report has 10 rows in mode fast.", summary.getText());
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			DialogTestSupport.onEdt(new Callable<Void>() {
				public Void call() {
					((JSpinner) component("count")).setValue(12);
					((AbstractButton) ui.getControlManager().getUIElement("hello")).doClick();
					return null;
				}
			});
		} finally {
			System.setOut(out);
		}
		assertEquals("The report has 12 rows in mode fast.", summary.getText());
		assertTrue(printed.toString().contains("peer: action sayHello world"));
		assertEquals(16, ((ImageIcon) ((JLabel) ui.getControlManager().getUIElement("logo")).getIcon()).getIconWidth());
	}
}
