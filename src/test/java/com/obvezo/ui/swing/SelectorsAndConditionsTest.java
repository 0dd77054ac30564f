/*
 * Tests conditions and selectors in dialogs opened from t1.xml and from the example. Each test
 * reads the initial state, makes one change through a Swing component on the event thread with
 * edt, and checks how dependent controls enable, show, wrap or follow. Covered are a check box set
 * and the texts and panels tied to it, tabs and a sidebar list, an option panel chosen by a
 * drop-down value, Enabled and required conditions, and the insets of a label-above control.
 */
package com.obvezo.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvezo.ui.swing.control.DefaultControlPanel;
import com.obvezo.ui.swing.control.TabbedSelectorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Check boxes of an enumeration set with the sub-panels and texts that follow them, tabs, sidebar,
 * option panel that follows a value, and enabled, visible and required conditions,
 * on t1.xml and the example.
 */
public class SelectorsAndConditionsTest extends DialogTestSupport {

	/**
	 * Looks up the UI element registered under an id in the dialog's control manager cm.
	 */
	private Object element(String id) {
		return cm.getUIElement(id);
	}

	/**
	 * Searches only the container's direct children by component name; it returns null when none
	 * matches.
	 */
	private static Component named(Container container, String name) {
		for (Component child : container.getComponents()) {
			if (name.equals(child.getName()))
				return child;
		}
		return null;
	}

	@Test
	public void setCheckBoxesReportTicksAndUnticksToDependents() throws Exception {
		open(T1, "t1");
		final JComponent boxes = component("outputs");
		final JTextComponent chartTitle = (JTextComponent) component("chartTitle");
		JTextComponent summary = (JTextComponent) element("summary");
		assertFalse(chartTitle.isEnabled());
		// At the start only table is ticked, so the chart title is disabled and the summary lists
		// just table.
		assertEquals("Outputs: [table]", summary.getText());
		edt(new Runnable() {
			public void run() {
				button(boxes, "Chart").doClick();
			}
		});
		assertTrue(chartTitle.isEnabled());
		edt(new Runnable() {
			public void run() {
				button(boxes, "Table").doClick();
			}
		});
		assertEquals("Outputs: [chart]", summary.getText());
		// The note is visible while the set holds chart and hidden once the set is empty, as the
		// later assertion shows.
		assertTrue(control("note").isVisible());
		edt(new Runnable() {
			public void run() {
				button(boxes, "Chart").doClick();
				ui.applyToExtensionObject();
			}
		});
		assertEquals("Outputs: []", summary.getText());
		assertFalse(control("note").isVisible());
		assertFalse(chartTitle.isEnabled());
		// Unticking every box applies an empty collection rather than null.
		assertTrue(((Collection<?>) feature.getPropertyValue("outputs")).isEmpty());
	}

	@Test
	public void tabsAndSidebarShowTheChosenPage() throws Exception {
		openExample();
		final TabbedSelectorPanel tabs = (TabbedSelectorPanel) element("tabs");
		assertEquals("Numbers", tabs.getTitleAt(1));
		edt(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(1);
			}
		});
		// Selecting tab 1 shows the element registered as numbers inside the tab panel.
		assertSame(tabs.getUIElement("numbers"), tabs.getSelectedComponent());
		// The sidebar is in t1.xml, so the dialog is reopened for the second half of the test.
		open(T1, "t1");
		JComponent sidebar = (JComponent) element("side");
		final JList<?> list = find(sidebar, JList.class, null);
		assertEquals("Second page", list.getModel().getElementAt(1));
		// Each sidebar page is reached as the parent of a control placed on it.
		final Component first = component("answer").getParent();
		Component second = component("flag").getParent();
		assertTrue(first.isVisible() && !second.isVisible());
		edt(new Runnable() {
			public void run() {
				list.setSelectedIndex(1);
			}
		});
		// Selecting the second sidebar entry shows its page and hides the first.
		assertTrue(second.isVisible() && !first.isVisible());
	}

	@Test
	public void optionPanelFollowsTheValueFromTheStart() throws Exception {
		open(T1, "t1");
		Container selector = (Container) element("modePanels");
		Component exact = named(selector, "exactPanel");
		Component fast = named(selector, "fastPanel");
		// a panel with no Selected condition is never chosen
		Component other = named(selector, "otherPanel");
		// The panel for fast shows before any change, so the choice follows the drop-down's
		// starting value and not only later changes.
		assertTrue(fast.isVisible() && !exact.isVisible() && !other.isVisible());
		edt(new Runnable() {
			public void run() {
				((JComboBox<?>) component("mode")).setSelectedIndex(1);
			}
		});
		// Index 1 of the mode drop-down selects the exact panel; the panel without a Selected
		// condition stays hidden both times.
		assertTrue(exact.isVisible() && !fast.isVisible() && !other.isVisible());
	}

	@Test
	public void enabledAndRequiredFollowOtherValues() throws Exception {
		open(T1, "t1");
		final JTextComponent title = (JTextComponent) component("title");
		assertFalse(control("at").isEnabled());
		assertTrue(component("tableNote").isEnabled());
		// Before the flag is ticked the title is not required, so it is not wrapped in an error
		// box.
		assertFalse(title.getParent() instanceof UIUtilities.ErrorBoxPanel);
		edt(new Runnable() {
			public void run() {
				((AbstractButton) component("flag")).doClick();
			}
		});
		assertTrue(control("at").isEnabled());
		// A dependent panel with an Enabled condition follows it, and its check box follows the panel.
		assertFalse(component("tableNote").isEnabled());
		assertFalse(button(component("outputs"), "Table").isEnabled());
		final JComponent box = (JComponent) title.getParent();
		// Once the flag makes the title required, its empty text puts it inside an ErrorBoxPanel
		// with a border.
		assertTrue(box instanceof UIUtilities.ErrorBoxPanel);
		assertNotNull(box.getBorder());
		edt(new Runnable() {
			public void run() {
				title.setText("x");
			}
		});
		// Typing text keeps the same wrapper and only removes its border; clearing the text brings
		// the border back.
		assertSame(box, title.getParent());
		assertNull(box.getBorder());
		edt(new Runnable() {
			public void run() {
				title.setText("");
			}
		});
		assertNotNull(box.getBorder());
	}

	@Test
	public void labelAboveLeavesThePanelDefaultInsets() throws Exception {
		open(T1, "t1");
		// A fresh panel, separate from the open dialog, so its default insets are unaffected by
		// other controls.
		final DefaultControlPanel panel = new DefaultControlPanel("p");
		edt(new Runnable() {
			public void run() {
				panel.addControl(control("title"), 0, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL,
						GridBagConstraints.LINE_START, null);
			}
		});
		assertTrue(control("title").isLabelAbove());
		// The panel's default top inset is 2, while the label-above title control is laid out with
		// a top inset of 1.
		assertEquals(2, panel.getDefaultInsets().top);
		assertEquals(1, panel.getGridBagLayout().getConstraints(component("title")).insets.top);
	}
}
