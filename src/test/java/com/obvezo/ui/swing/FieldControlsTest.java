/*
 * Drives the example dialog's field browsers, arrow buttons, drag and drop and target pickers,
 * along with the example extension's own control, panel, element and peer, through Swing events,
 * and checks control values and the feature's properties after applyToExtensionObject. The tests
 * that drag use openShown to put the dialog in a shown window, because drag reads screen positions
 * with getLocationOnScreen, which needs a showing component; the other tests build the dialog
 * unshown. Before an arrow click the tests call focus on the list or table the fields come from.
 */
package com.obvezo.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvezo.example.ExampleBasket;
import com.obvezo.example.ExampleHost;
import com.obvezo.example.ExamplePanel;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.ui.common.field.FieldDisplay;
import com.obvezo.ui.swing.common.LocalClipboard;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.FieldRendererHelper;
import com.obvezo.ui.swing.control.ArrowButton;
import com.obvezo.ui.swing.control.CustomControlPanel;
import com.obvezo.ui.swing.control.CustomUIElement;
import com.obvezo.ui.swing.control.FieldChooserArrowButton;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

/**
 * The field controls of the example's dialog (Fields, Columns and Other tabs), used as a
 * person would, and the example extension's own control, element, panel and peer.
 */
public class FieldControlsTest extends DialogTestSupport {

	/** Tells a component's focus listeners that it gained the focus, as a click into it does. */
	private static void focus(JComponent c) {
		// Calls the listeners directly instead of requesting focus, so the test does not need the
		// window to hold the focus.
		for (FocusListener listener : c.getFocusListeners())
			listener.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
	}

	@Test
	public void browseIconsFilterFindAndCopy() throws Exception {
		openShown(feature(ExampleHost.EXAMPLE_EXTENSION, "demo"), "Fields");
		final FieldList source = list("source");
		// The first combo box inside the source element is its measurement filter.
		final JComboBox measures = find((Container) cm.getUIElement("source"), JComboBox.class, null);
		edt(new Runnable() {
			public void run() {
				assertEquals(Arrays.asList("age", "income", "gender", "region", "education", "visits", "joined", "churn"),
						items(source.getModel()));
				// Date storage gets its own key, while integer storage falls back to the
				// measurement key.
				assertEquals("FieldType.continuous.date", FieldRendererHelper.getInstance()
						.getFieldTypeResourceKey(MeasurementType.continuous, StorageType.date));
				assertEquals("MeasurementType.continuous", FieldRendererHelper.getInstance()
						.getFieldTypeResourceKey(MeasurementType.continuous, StorageType.integer));
				// Index 6 is the position of joined in the full list asserted above.
				JLabel joined = (JLabel) source.getCellRenderer().getListCellRendererComponent(source, "joined", 6, false, false);
				assertNotNull(joined.getIcon());
				source.getFieldListModel().setNameStyle(FieldDisplay.NameStyle.labelAndName);
				assertEquals("Joined [joined]", ((JLabel) source.getCellRenderer().getListCellRendererComponent(source,
						"joined", 6, false, false)).getText());
				// Filtering on flag leaves only gender and churn shown.
				measures.setSelectedItem(MeasurementType.flag);
				assertEquals(Arrays.asList("gender", "churn"), items(source.getModel()));
				// null clears the filter, so the Nominal button below acts on all fields again.
				measures.setSelectedItem(null);
				button((Container) cm.getUIElement("source"), "Nominal").doClick();
				assertEquals(Arrays.asList("region"), Arrays.asList(source.getSelectedValues()));
				// type sends a press and then a typed event with the given time; the two keys are
				// 100 ms apart.
				type(source, 'e', 1000);
				type(source, 'd', 1100);
				assertEquals("education", source.getSelectedValue());
				// Ctrl+C is expected to put the selected field names into the local clipboard.
				key(source, KeyEvent.KEY_PRESSED, KeyEvent.VK_C, 'c', InputEvent.CTRL_DOWN_MASK, 1200);
				assertEquals(Arrays.asList("education"), LocalClipboard.get().getContents(LocalClipboard.Type.fieldNames));
			}
		});
	}

	@Test
	public void moveByArrowAndDragSourceHidesUsedFields() throws Exception {
		openShown(feature(ExampleHost.EXAMPLE_EXTENSION, "demo"), "Fields");
		final FieldList source = list("source");
		final FieldList inputs = list("inputs");
		final FieldList predictors = list("predictors");
		edt(new Runnable() {
			public void run() {
				source.setSelectedValue("gender", false);
				// The first arrow button in the tabs moves the selected gender into inputs.
				find((Container) cm.getUIElement("tabs"), FieldChooserArrowButton.class, null).doClick();
				// A press on one of several selected fields drags them all.
				List<Object> shown = items(source.getModel());
				// Indices are looked up in the list as shown now, because gender is already hidden
				// from it.
				source.setSelectedIndices(new int[] { shown.indexOf("region"), shown.indexOf("churn") });
				// The press lands on region alone, yet both region and churn are expected to
				// arrive in predictors.
				drag(source, center(source, "region"), predictors, new Point(20, 20));
			}
		});
		// Lets the events queued by the drop run before the next checks.
		flush();
		edt(new Runnable() {
			public void run() {
				assertEquals(Arrays.asList("gender"), items(inputs.getModel()));
				assertEquals(Arrays.asList("region", "churn"), items(predictors.getModel()));
				assertEquals(Arrays.asList("age", "income", "education", "visits", "joined"), items(source.getModel()));
				// Dragging gender back to the source is expected to empty inputs and show gender
				// in the source again.
				drag(inputs, center(inputs, "gender"), source, new Point(20, 20));
				ui.applyToExtensionObject();
			}
		});
		assertEquals(Arrays.asList(), feature.getPropertyValue("inputs"));
		assertEquals(Arrays.asList("region", "churn"), feature.getPropertyValue("predictors"));
		assertTrue(items(source.getModel()).contains("gender"));
	}

	@Test
	public void pickFieldThenOneOfItsValues() throws Exception {
		openExample();
		final JComboBox target = (JComboBox) component("target");
		final JComboBox value = (JComboBox) component("targetValue");
		edt(new Runnable() {
			public void run() {
				// The empty first entry stands for no target; only gender, region and churn are
				// offered.
				assertEquals(Arrays.asList("", "gender", "region", "churn"), items(target.getModel()));
				target.setSelectedItem("gender");
				// The value combo is refilled with the values of the chosen field.
				assertEquals(Arrays.asList("F", "M"), items(value.getModel()));
				target.setSelectedItem("region");
				assertEquals(Arrays.asList("north", "south", "east", "west"), items(value.getModel()));
				value.setSelectedItem("east");
			}
		});
		// Lets queued updates of the value combo run before the values are applied.
		flush();
		edt(new Runnable() {
			public void run() {
				ui.applyToExtensionObject();
			}
		});
		assertEquals("region", feature.getPropertyValue("target"));
		assertEquals("east", feature.getPropertyValue("targetValue"));
	}

	@Test
	public void dragFieldsIntoColumnsOfTheirLevels() throws Exception {
		openShown(feature(ExampleHost.EXAMPLE_EXTENSION, "demo"), "Columns");
		final FieldList source = list("columnSource");
		final JComponent builder = component("rows");
		edt(new Runnable() {
			public void run() {
				// A quarter of the width is taken as inside the rows area, and three quarters as
				// inside the columns area.
				Point rows = new Point(builder.getWidth() / 4, builder.getHeight() / 2);
				Point columns = new Point(builder.getWidth() * 3 / 4, builder.getHeight() / 2);
				drag(source, center(source, "region"), builder, rows);
				// age is also dropped on rows, yet only region is expected there and age stays in
				// the source.
				drag(source, center(source, "age"), builder, rows);
				drag(source, center(source, "joined"), builder, columns);
				ui.applyToExtensionObject();
			}
		});
		assertEquals(Arrays.asList("region"), feature.getPropertyValue("rows"));
		assertEquals(Arrays.asList("joined"), feature.getPropertyValue("columns"));
		assertEquals(Arrays.asList("age", "income", "gender", "education", "visits", "churn"), items(source.getModel()));
	}

	@Test
	public void arrowsMoveFieldsIntoTextBoxBasketAndTableAndBack() throws Exception {
		openExample();
		final FieldList source = list("moveSource");
		final ArrowButton toSample = (ArrowButton) cm.getUIElement("toSample");
		final ArrowButton toBasket = (ArrowButton) cm.getUIElement("toBasket");
		final JList basket = (JList) ((CustomUIElement) cm.getUIElement("basket")).getUIElement().getComponent();
		edt(new Runnable() {
			public void run() {
				source.setSelectedValue("gender", false);
				focus(source);
				// The sample box takes gender first, then toBasket puts it into the basket.
				toSample.doClick();
				toBasket.doClick();
				assertEquals(Arrays.asList("gender"), items(basket.getModel()));
				basket.setSelectedIndex(0);
				// With a basket item selected, the same arrow is expected to move it back out.
				toBasket.doClick();
				assertEquals(Arrays.asList(), items(basket.getModel()));
				ui.applyToExtensionObject();
			}
		});
		assertEquals("gender", feature.getPropertyValue("sample"));
		assertTrue(items(source.getModel()).contains("gender"));

		open(T2, "t2");
		final FieldList moveSrc = list("moveSrc");
		final ArrowButton toList = (ArrowButton) cm.getUIElement("toList");
		final javax.swing.JTable table = find((Container) component("chosen"), javax.swing.JTable.class, null);
		edt(new Runnable() {
			public void run() {
				// Indices 0 and 2 are age and gender in this specification's source.
				moveSrc.setSelectedIndices(new int[] {0, 2});
				focus(moveSrc);
				toList.doClick();
				ui.applyToExtensionObject();
				assertEquals(Arrays.asList("age", "gender"), feature.getPropertyValue("chosen"));
				table.setRowSelectionInterval(0, 0);
				// Focusing the table makes the arrow move the selected row back to the source,
				// where age is then selected.
				focus(table);
				toList.doClick();
				ui.applyToExtensionObject();
			}
		});
		assertEquals(Arrays.asList("gender"), feature.getPropertyValue("chosen"));
		assertEquals("age", moveSrc.getSelectedValue());
	}

	@Test
	public void ownControlElementPanelAndPeerEvents() throws Exception {
		openExample();
		assertSame(ExamplePanel.class, ((CustomControlPanel) cm.getUIElement("moves")).getManagedPanel().getClass());
		assertSame(ExampleBasket.class, ((CustomUIElement) cm.getUIElement("basket")).getUIElement().getClass());
		final FieldList inputs = list("inputs");
		// The peer reports its events on System.out, so the output is captured and searched.
		String events = printedBy(new Runnable() {
			public void run() {
				((JComboBox) component("picked")).setSelectedItem("green");
				inputs.getFieldListModel().addElement("age");
				inputs.setSelectedIndex(0);
				ui.applyToExtensionObject();
			}
		});
		assertEquals("green", feature.getPropertyValue("picked"));
		assertTrue(events.contains("peer: controlValueChanged picked"));
		assertTrue(events.contains("peer: controlValueChanged inputs"));
		assertTrue(events.contains("peer: controlSelectionChanged inputs"));
		assertTrue(events.contains("peer: apply"));
		// The picked combo is expected to send value events but no selection events to the peer.
		assertFalse(events.contains("peer: controlSelectionChanged picked"));
	}
}
