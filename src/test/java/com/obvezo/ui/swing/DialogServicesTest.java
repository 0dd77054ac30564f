package com.obvezo.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.container.DefaultContainer;
import com.obvezo.core.extension.specification.ToolbarItemSpecification.PanelLocation;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.ui.swing.common.ProgressBarImp;
import com.obvezo.ui.swing.common.SubDialog;
import com.obvezo.ui.swing.common.ToolMenu;
import com.obvezo.ui.swing.control.AbstractTextControl;
import com.obvezo.ui.swing.control.CFAnnotationsPanel;
import com.obvezo.ui.swing.control.ModelViewerPanel;
import com.obvezo.ui.swing.control.SubDialogButton;
import com.obvezo.ui.swing.control.TabbedSelectorPanel;
import com.obvezo.ui.swing.control.ToolbarPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The subdialog, toolbar and menus, annotations, the model viewer panel without
 * its viewer, validation, help, control listeners, the progress bar and the active page, each
 * reached the way the host reaches it through FrameworkSwingSupportImpl.
 */
public class DialogServicesTest extends DialogTestSupport {

	/**
	 * Collects System.out, where the host's help, the actions and the listener print the lines the
	 * tests look for.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;
	private FrameworkSwingSupportImpl support;

	@Before
	public void setUp() throws Exception {
		openExample();
		// A support of the session whose system resource provider has not been asked for yet.
		support = new FrameworkSwingSupportImpl((UISession) feature.getSession());
		stdout = System.out;
		// Autoflush, so whatever is printed is in the buffer before the assertions read it.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void tearDown() {
		// Restores the real stream so the capture does not reach other tests.
		System.setOut(stdout);
	}

	/** OK runs the feature's validations on the subdialog's properties, Cancel restores, Help opens. */
	@Test
	public void subDialogValidatesOnOkRestoresOnCancelAndOpensHelp() throws Exception {
		SubDialogButton advanced = (SubDialogButton) cm.getUIElement("advanced");
		JSpinner threshold = (JSpinner) component("threshold");
		Window dialog = openSubDialog(advanced);
		// A threshold of 0 breaks the subdialog's rule, so OK raises the alert instead of closing.
		setValue(threshold, 0.0);
		clickLater(button(dialog, "OK"));
		final JOptionPane alert = waitFor(JOptionPane.class);
		assertEquals("The threshold must be above zero.", alert.getMessage());
		edt(new Runnable() {
			public void run() {
				// Setting the option pane's value closes the alert, as a user's OK would.
				alert.setValue(JOptionPane.OK_OPTION);
			}
		});
		flush();
		// A failed validation leaves the subdialog open.
		assertTrue(dialog.isShowing());
		// The title rule reads no property of the subdialog, so it does not keep it open.
		setText("title", "");
		setValue(threshold, 0.3);
		clickLater(button(dialog, "OK"));
		waitUntilClosed(dialog);
		apply();
		assertEquals(0.3, feature.getPropertyValue("threshold"));

		dialog = openSubDialog(advanced);
		setValue(threshold, 0.7);
		setValue((JSpinner) component("iterations"), 99);
		clickLater(button(dialog, "Cancel"));
		waitUntilClosed(dialog);
		// Cancel restores the values from before the dialog opened: 0.3 was applied, and 20 is the
		// iterations value the test expects back.
		assertEquals(0.3, ui.getControlValue("threshold"));
		assertEquals(20, ui.getControlValue("iterations"));

		dialog = openSubDialog(advanced);
		clickLater(button(dialog, "Help"));
		flush();
		// The subdialog's Help goes to the host as native help, which prints to the captured
		// stream.
		assertTrue(out.toString().contains("Native help: advanced"));
		clickLater(button(dialog, "Cancel"));
		waitUntilClosed(dialog);
	}

	/** The toolbar's button and menu items run framework (reset), application and extension actions. */
	@Test
	public void toolbarAndMenuRunTheirActionsAndTheMenuCanBeRemoved() throws Exception {
		final ToolbarPanel toolbar = (ToolbarPanel) cm.getUIElement("toolbar");
		final JPanel right = toolbar.getSubPanel(PanelLocation.RIGHT);
		// 77 is applied first, so the reset shows in both the control and the feature.
		setValue((JSpinner) component("count"), 77);
		apply();
		edt(new Runnable() {
			public void run() {
				((AbstractButton) toolbar.getSubPanel(PanelLocation.LEFT).getComponent(0)).doClick();
				assertEquals(10, ui.getControlValue("count"));
				assertEquals(10, feature.getPropertyValue("count"));
				// The menu was wrapped in a menu bar that is the right panel's first component.
				ToolMenu menu = (ToolMenu) ((JMenuBar) right.getComponent(0)).getMenu(0);
				menu.getItem(0).doClick();
				menu.getItem(1).doClick();
				// The menu sits in the menu bar it was wrapped in: removing the item removes the bar.
				assertTrue(toolbar.removeToolbarItem(ui, PanelLocation.RIGHT, 0));
				assertEquals(0, right.getComponentCount());
				// Nothing is left at that position, so a second removal fails.
				assertFalse(toolbar.removeToolbarItem(ui, PanelLocation.RIGHT, 0));
			}
		});
		// Read after the EDT work returns, once both menu actions have printed.
		String printed = out.toString();
		assertTrue(printed.contains("Application action open (example.dat)"));
		assertTrue(printed.contains("peer: action sayHello menu"));
	}

	/** The annotations are saved to the pasw.annotation_* properties and print on one page. */
	@Test
	public void annotationsAreSavedAndPrintOnePage() throws Exception {
		final CFAnnotationsPanel panel = (CFAnnotationsPanel) cm.getUIElement("annotations");
		edt(new Runnable() {
			public void run() {
				button(panel, "Custom").doClick();
				assertTrue(component("pasw.annotation_label").isEnabled());
			}
		});
		setText("pasw.annotation_label", "My node");
		setText("pasw.annotation_toolTipText", "Shown on hover");
		setText("pasw.annotation_keywords", "churn model");
		final String description = "Scores churn by the customer's age, region, education and visits. The words of "
				+ "this description wrap at the page's width into several printed lines, and every one of them is "
				+ "printed inside the page's margins, the last one as well as the first.";
		setText("pasw.annotation_description", description);
		apply();
		// Choosing Custom stores autoLabel as false.
		assertEquals(Boolean.FALSE, feature.getPropertyValue("pasw.annotation_autoLabel"));
		assertEquals("My node", feature.getPropertyValue("pasw.annotation_label"));
		assertEquals("Shown on hover", feature.getPropertyValue("pasw.annotation_toolTipText"));
		assertEquals("churn model", feature.getPropertyValue("pasw.annotation_keywords"));
		assertEquals(description, feature.getPropertyValue("pasw.annotation_description"));
		// A printer draws inside the margins only: the whole wrapped description is printed there.
		final PageFormat format = new PageFormat();
		final BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		edt(new Runnable() {
			public void run() {
				Graphics g = page.getGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, page.getWidth(), page.getHeight());
				// The clip keeps drawing inside the imageable area, as a printer's margins would.
				g.clipRect((int) format.getImageableX(), (int) format.getImageableY(),
						(int) format.getImageableWidth(), (int) format.getImageableHeight());
				try {
					assertEquals(Printable.PAGE_EXISTS, panel.print(g, format, 0));
					// The annotations take exactly one page.
					assertEquals(Printable.NO_SUCH_PAGE, panel.print(page.getGraphics(), format, 1));
				} catch (PrinterException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		int lowest = 0;
		for (int y = 0; y < page.getHeight(); y++) {
			for (int x = 0; x < page.getWidth(); x++) {
				// The mask drops the alpha byte, so only the colour counts as non-white.
				if ((page.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF)
					lowest = y;
			}
		}
		JTextComponent text = ((AbstractTextControl) cm.getControl("pasw.annotation_description")).getTextComponent();
		int line = text.getFontMetrics(text.getFont()).getHeight();
		// Ink more than two text lines below the top margin shows the wrap went past the first
		// lines.
		assertTrue(lowest > format.getImageableY() + 2 * line);
	}

	/** Without the outside viewer the panel keeps its text when the host sets a model. */
	@Test
	public void modelViewerPanelWithoutViewerKeepsItsText() throws Exception {
		final ModelViewerPanel viewer = (ModelViewerPanel) cm.getUIElement("viewer");
		edt(new Runnable() {
			public void run() {
				assertEquals("No model is available.", ((JTextArea) viewer.getComponent(0)).getText());
				DefaultContainer model = new DefaultContainer(false);
				try {
					// A minimal PMML document is enough to act as the model.
					model.setContentFromInputStream(new ByteArrayInputStream("<PMML/>".getBytes("UTF-8")));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				feature.setContainer("model", model);
				assertEquals(1, viewer.getComponentCount());
				assertTrue(viewer.getComponent(0) instanceof JTextArea);
				assertNull(viewer.getModelViewer());
				assertNull(viewer.getExportPMML());
				assertEquals("", viewer.getExportText());
				assertTrue(viewer.getPrintables(1, new PageFormat()).isEmpty());
			}
		});
	}

	/** The host's validation request gives the message of the rule the controls break. */
	@Test
	public void validationRequestedGivesTheFailingRulesMessage() throws Exception {
		setText("title", "");
		edt(new Runnable() {
			public void run() {
				StringBuffer message = new StringBuffer();
				assertFalse(support.validationRequested(ui, false, false, true, message));
				// The title is empty while totals are ticked, which breaks the title rule.
				assertEquals("A title is needed while totals are included.", message.toString());
				// Rules run on a button press unless marked otherwise: nothing is checked while typing.
				assertTrue(support.validationRequested(ui, true, false, false, new StringBuffer()));
				// The rule reads the controls, not the feature: unticking totals satisfies it.
				((AbstractButton) component("flag")).doClick();
				assertTrue(support.validationRequested(ui, false, false, true, new StringBuffer()));
			}
		});
		// The rule reads the controls: nothing was applied, so the feature keeps its title.
		assertEquals("Report", feature.getPropertyValue("title"));
	}

	/** HTML help goes to the browser through the extension's page, native help to the host. */
	@Test
	public void helpOpensHtmlPagesAndPassesNativeTopicsToTheHost() throws Exception {
		final List<String> pages = new ArrayList<String>();
		// Records the HTML help page instead of opening a browser.
		final FrameworkSwingSupportImpl browsing = new FrameworkSwingSupportImpl((UISession) feature.getSession()) {
			@Override
			public boolean launchExtensionHelp(String extensionID, String url) {
				pages.add(extensionID + " " + url);
				return true;
			}
		};
		final TabbedSelectorPanel tabs = (TabbedSelectorPanel) cm.getUIElement("tabs");
		edt(new Runnable() {
			public void run() {
				assertTrue(browsing.helpRequested(ui));
			}
		});
		flush();
		// The first tab's help is one HTML page of the extension.
		assertEquals("[com.obvezo.example com/obvezo/example/help.html]", pages.toString());
		edt(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(tabs.indexOfTab("Annotations"));
				assertTrue(browsing.helpRequested(ui));
			}
		});
		flush();
		// The Annotations tab's help is native, so no further page is recorded.
		assertEquals(1, pages.size());
		assertTrue(out.toString().contains("Native help: shared_annotationstab"));
		// A page the extension does not hold opens nothing.
		assertFalse(support.launchExtensionHelp("com.obvezo.example", "com/obvezo/example/missing.html"));
	}

	/** The specification's listener hears mode changes while control events are processed. */
	@Test
	public void modeListenerHearsModeChanges() throws Exception {
		edt(new Runnable() {
			public void run() {
				JComboBox combo = (JComboBox) component("mode");
				combo.setSelectedIndex(1);
				cm.getControlListeners().setProcessControlEvents(false);
				// With event processing off, this change is not heard: only the first change, to
				// exact, is expected in the output.
				combo.setSelectedIndex(2);
			}
		});
		assertTrue(out.toString().contains("listener: mode is exact"));
		assertFalse(out.toString().contains("listener: mode is sampled"));
	}

	/** The progress bar shows over the dialog holding the feature's UI, and only there. */
	@Test
	public void progressBarShowsOverTheDialogHoldingTheUI() throws Exception {
		edt(new Runnable() {
			public void run() {
				// Until the UI sits in a window there is no owner, and no bar is made.
				assertNull(support.createProgressBar(cm, "Working"));
				JDialog host = new JDialog();
				// Putting the UI in this dialog makes the dialog the bar's owner.
				host.add(((SwingElement) ui.getUIElement()).asComponent());
				ProgressBarImp bar = (ProgressBarImp) support.createProgressBar(cm, "Working");
				assertSame(host, bar.getOwner());
				assertEquals("Working", bar.getTitle());
				bar.setVisible(true);
				assertTrue(bar.isShowing());
				// Both windows are disposed so none outlive the test.
				bar.dispose();
				host.dispose();
			}
		});
	}

	/** The host learns which selector page is shown. */
	@Test
	public void activeSelectorPanelIsThePageShown() throws Exception {
		final TabbedSelectorPanel tabs = (TabbedSelectorPanel) cm.getUIElement("tabs");
		edt(new Runnable() {
			public void run() {
				// The first page is shown at the start.
				assertEquals("basics", support.getActiveSelectorPanelID(ui));
				tabs.setSelectedIndex(tabs.indexOfTab("Numbers"));
				assertEquals("numbers", support.getActiveSelectorPanelID(ui));
			}
		});
	}

	private void apply() throws Exception {
		edt(new Runnable() {
			public void run() {
				// Copies the control values to the feature, on the EDT like every Swing call here.
				ui.applyToExtensionObject();
			}
		});
	}

	private void setText(final String property, final String text) throws Exception {
		edt(new Runnable() {
			public void run() {
				((AbstractTextControl) cm.getControl(property)).getTextComponent().setText(text);
			}
		});
	}

	private static void setValue(final JSpinner spinner, final Object value) throws Exception {
		edt(new Runnable() {
			public void run() {
				spinner.setValue(value);
			}
		});
	}

	private static Window openSubDialog(SubDialogButton button) throws Exception {
		// The click is queued, and the test waits for the subdialog it opens.
		clickLater(button);
		return waitFor(SubDialog.class);
	}
}
