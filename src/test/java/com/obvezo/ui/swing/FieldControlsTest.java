package com.obvezo.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.application.DefaultUISession;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.example.ExampleBasket;
import com.obvezo.example.ExampleHost;
import com.obvezo.example.ExamplePanel;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.field.FieldDisplay;
import com.obvezo.ui.swing.common.LocalClipboard;
import com.obvezo.ui.swing.common.SwingFeatureUI;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.FieldListProvider;
import com.obvezo.ui.swing.common.field.FieldRendererHelper;
import com.obvezo.ui.swing.control.AbstractSwingControl;
import com.obvezo.ui.swing.control.ArrowButton;
import com.obvezo.ui.swing.control.CustomControlPanel;
import com.obvezo.ui.swing.control.CustomUIElement;
import com.obvezo.ui.swing.control.FieldChooserArrowButton;
import com.obvezo.ui.swing.control.TabbedSelectorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * J11-J17: the field controls of the example's dialog (Fields, Columns and Other tabs), used as a
 * person would, and the example extension's own control, element, panel and peer.
 */
public class FieldControlsTest {

	FeatureImpl feature;
	SwingFeatureUI ui;
	ControlManager cm;
	private JFrame frame;

	void open(String resource, String featureID) throws Exception {
		feature = DialogTestSupport.feature(resource, featureID);
		ui = DialogTestSupport.open(feature);
		cm = ui.getControlManager();
	}

	/**
	 * Opens the dialog the way the example host does, in a window in the same event (drop targets
	 * join the window then), at a tab, so drags and drops can happen on screen.
	 */
	void openShown(FeatureImpl shown, final String tab) throws Throwable {
		feature = shown;
		edt(new Runnable() {
			public void run() {
				try {
					ui = (SwingFeatureUI) ((FrameworkSwingSupportImpl) ((DefaultUISession) feature.getSession())
							.getFrameworkUISupport()).createSwingUI(feature);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				cm = ui.getControlManager();
				frame = new JFrame();
				frame.add(((SwingElement) ui.getUIElement()).asComponent());
				TabbedSelectorPanel tabs = (TabbedSelectorPanel) cm.getUIElement("tabs");
				if (tabs != null)
					tabs.setSelectedIndex(tabs.indexOfTab(tab));
				frame.pack();
				frame.setVisible(true);
			}
		});
		DialogTestSupport.flush();
	}

	@After
	public void close() throws Throwable {
		if (frame != null)
			edt(new Runnable() {
				public void run() {
					frame.dispose();
				}
			});
	}

	static void edt(Runnable task) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(task);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	FieldList list(String id) {
		Object element = cm.getUIElement(id) != null ? cm.getUIElement(id) : cm.getControl(id);
		return ((FieldListProvider) element).getFieldList();
	}

	JComponent component(String property) {
		return ((AbstractSwingControl) cm.getControl(property)).getLayoutComponent();
	}

	static List<Object> items(ListModel model) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < model.getSize(); i++)
			items.add(model.getElementAt(i));
		return items;
	}

	/** The first component of a class inside a container, with the given button text unless null. */
	static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	static void key(JComponent c, int id, int code, char ch, int modifiers, long when) {
		c.dispatchEvent(new KeyEvent(c, id, when, modifiers, id == KeyEvent.KEY_TYPED ? 0 : code, ch));
	}

	/** Types a letter or digit at a time (in milliseconds) into a component. */
	static void type(JComponent c, char ch, long when) {
		key(c, KeyEvent.KEY_PRESSED, Character.toUpperCase(ch), ch, 0, when);
		key(c, KeyEvent.KEY_TYPED, 0, ch, 0, when);
	}

	/** Tells a component's focus listeners that it gained the focus, as a click into it does. */
	static void focus(JComponent c) {
		for (FocusListener listener : c.getFocusListeners())
			listener.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
	}

	static Point center(JList list, Object item) {
		int row = items(list.getModel()).indexOf(item);
		Rectangle cell = list.getCellBounds(row, row);
		return new Point(cell.x + cell.width / 2, cell.y + cell.height / 2);
	}

	static void mouse(JComponent c, int id, int x, int y) {
		Point s = c.getLocationOnScreen();
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y,
				s.x + x, s.y + y, 1, false, MouseEvent.BUTTON1));
	}

	/** Drags with the mouse: a press, a short move, a move over the other component, a release. */
	static void drag(JComponent from, Point at, JComponent to, Point over) {
		Point s = from.getLocationOnScreen();
		Point t = to.getLocationOnScreen();
		int x = t.x + over.x - s.x;
		int y = t.y + over.y - s.y;
		mouse(from, MouseEvent.MOUSE_PRESSED, at.x, at.y);
		mouse(from, MouseEvent.MOUSE_DRAGGED, at.x + 8, at.y);
		mouse(from, MouseEvent.MOUSE_DRAGGED, x, y);
		mouse(from, MouseEvent.MOUSE_RELEASED, x, y);
	}

	@Test
	public void j11BrowseIconsFilterFindAndCopy() throws Throwable {
		openShown(DialogTestSupport.feature(ExampleHost.EXAMPLE_EXTENSION, "demo"), "Fields");
		final FieldList source = list("source");
		final JComboBox measures = find((Container) cm.getUIElement("source"), JComboBox.class, null);
		edt(new Runnable() {
			public void run() {
				assertEquals(Arrays.asList("age", "income", "gender", "region", "education", "visits", "joined", "churn"),
						items(source.getModel()));
				assertEquals("FieldType.continuous.date", FieldRendererHelper.getInstance()
						.getFieldTypeResourceKey(MeasurementType.continuous, StorageType.date));
				assertEquals("MeasurementType.continuous", FieldRendererHelper.getInstance()
						.getFieldTypeResourceKey(MeasurementType.continuous, StorageType.integer));
				JLabel joined = (JLabel) source.getCellRenderer().getListCellRendererComponent(source, "joined", 6, false, false);
				assertNotNull(joined.getIcon());
				source.getFieldListModel().setNameStyle(FieldDisplay.NameStyle.labelAndName);
				assertEquals("Joined [joined]", ((JLabel) source.getCellRenderer().getListCellRendererComponent(source,
						"joined", 6, false, false)).getText());
				measures.setSelectedItem(MeasurementType.flag);
				assertEquals(Arrays.asList("gender", "churn"), items(source.getModel()));
				measures.setSelectedItem(null);
				find((Container) cm.getUIElement("source"), AbstractButton.class, "Nominal").doClick();
				assertEquals(Arrays.asList("region"), Arrays.asList(source.getSelectedValues()));
				type(source, 'e', 1000);
				type(source, 'd', 1100);
				assertEquals("education", source.getSelectedValue());
				key(source, KeyEvent.KEY_PRESSED, KeyEvent.VK_C, 'c', InputEvent.CTRL_DOWN_MASK, 1200);
				assertEquals(Arrays.asList("education"), LocalClipboard.get().getContents(LocalClipboard.Type.fieldNames));
			}
		});
	}

	@Test
	public void j12MoveByArrowAndDragSourceHidesUsedFields() throws Throwable {
		openShown(DialogTestSupport.feature(ExampleHost.EXAMPLE_EXTENSION, "demo"), "Fields");
		final FieldList source = list("source");
		final FieldList inputs = list("inputs");
		final FieldList predictors = list("predictors");
		edt(new Runnable() {
			public void run() {
				source.setSelectedValue("gender", false);
				find((Container) cm.getUIElement("tabs"), FieldChooserArrowButton.class, null).doClick();
				drag(source, center(source, "region"), predictors, new Point(20, 20));
			}
		});
		DialogTestSupport.flush();
		edt(new Runnable() {
			public void run() {
				assertEquals(Arrays.asList("gender"), items(inputs.getModel()));
				assertEquals(Arrays.asList("region"), items(predictors.getModel()));
				assertEquals(Arrays.asList("age", "income", "education", "visits", "joined", "churn"),
						items(source.getModel()));
				drag(inputs, center(inputs, "gender"), source, new Point(20, 20));
				ui.applyToExtensionObject();
			}
		});
		assertEquals(Arrays.asList(), feature.getPropertyValue("inputs"));
		assertEquals(Arrays.asList("region"), feature.getPropertyValue("predictors"));
		assertTrue(items(source.getModel()).contains("gender"));
	}

	@Test
	public void j13j14PickFieldThenOneOfItsValues() throws Throwable {
		open(ExampleHost.EXAMPLE_EXTENSION, "demo");
		final JComboBox target = (JComboBox) component("target");
		final JComboBox value = (JComboBox) component("targetValue");
		edt(new Runnable() {
			public void run() {
				assertEquals(Arrays.asList("", "gender", "region", "churn"), items(target.getModel()));
				target.setSelectedItem("gender");
				assertEquals(Arrays.asList("F", "M"), items(value.getModel()));
				target.setSelectedItem("region");
				assertEquals(Arrays.asList("north", "south", "east", "west"), items(value.getModel()));
				value.setSelectedItem("east");
			}
		});
		DialogTestSupport.flush();
		edt(new Runnable() {
			public void run() {
				ui.applyToExtensionObject();
			}
		});
		assertEquals("region", feature.getPropertyValue("target"));
		assertEquals("east", feature.getPropertyValue("targetValue"));
	}

	@Test
	public void j15DragFieldsIntoColumnsOfTheirLevels() throws Throwable {
		openShown(DialogTestSupport.feature(ExampleHost.EXAMPLE_EXTENSION, "demo"), "Columns");
		final FieldList source = list("columnSource");
		final JComponent builder = ((AbstractSwingControl) cm.getControl("rows")).getLayoutComponent();
		edt(new Runnable() {
			public void run() {
				Point rows = new Point(builder.getWidth() / 4, builder.getHeight() / 2);
				Point columns = new Point(builder.getWidth() * 3 / 4, builder.getHeight() / 2);
				drag(source, center(source, "region"), builder, rows);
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
	public void j16ArrowsMoveFieldsIntoTextBoxBasketAndTableAndBack() throws Throwable {
		open(ExampleHost.EXAMPLE_EXTENSION, "demo");
		final FieldList source = list("moveSource");
		final ArrowButton toSample = (ArrowButton) cm.getUIElement("toSample");
		final ArrowButton toBasket = (ArrowButton) cm.getUIElement("toBasket");
		final JList basket = (JList) ((CustomUIElement) cm.getUIElement("basket")).getUIElement().getComponent();
		edt(new Runnable() {
			public void run() {
				source.setSelectedValue("gender", false);
				focus(source);
				toSample.doClick();
				toBasket.doClick();
				assertEquals(Arrays.asList("gender"), items(basket.getModel()));
				basket.setSelectedIndex(0);
				toBasket.doClick();
				assertEquals(Arrays.asList(), items(basket.getModel()));
				ui.applyToExtensionObject();
			}
		});
		assertEquals("gender", feature.getPropertyValue("sample"));
		assertTrue(items(source.getModel()).contains("gender"));

		open("com/obvezo/ui/swing/t2.xml", "t2");
		final FieldList moveSrc = list("moveSrc");
		final ArrowButton toList = (ArrowButton) cm.getUIElement("toList");
		final javax.swing.JTable table = find((Container) component("chosen"), javax.swing.JTable.class, null);
		edt(new Runnable() {
			public void run() {
				moveSrc.setSelectedIndices(new int[] {0, 2});
				focus(moveSrc);
				toList.doClick();
				ui.applyToExtensionObject();
				assertEquals(Arrays.asList("age", "gender"), feature.getPropertyValue("chosen"));
				table.setRowSelectionInterval(0, 0);
				focus(table);
				toList.doClick();
				ui.applyToExtensionObject();
			}
		});
		assertEquals(Arrays.asList("gender"), feature.getPropertyValue("chosen"));
		assertEquals("age", moveSrc.getSelectedValue());
	}

	@Test
	public void j17OwnControlElementPanelAndPeerEvents() throws Throwable {
		open(ExampleHost.EXAMPLE_EXTENSION, "demo");
		assertSame(ExamplePanel.class, ((CustomControlPanel) cm.getUIElement("moves")).getManagedPanel().getClass());
		assertSame(ExampleBasket.class, ((CustomUIElement) cm.getUIElement("basket")).getUIElement().getClass());
		final FieldList inputs = list("inputs");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			edt(new Runnable() {
				public void run() {
					((JComboBox) component("picked")).setSelectedItem("green");
					inputs.getFieldListModel().addElement("age");
					inputs.setSelectedIndex(0);
					ui.applyToExtensionObject();
				}
			});
		} finally {
			System.setOut(out);
		}
		assertEquals("green", feature.getPropertyValue("picked"));
		String events = printed.toString();
		assertTrue(events.contains("peer: controlValueChanged picked"));
		assertTrue(events.contains("peer: controlValueChanged inputs"));
		assertTrue(events.contains("peer: controlSelectionChanged inputs"));
		assertTrue(events.contains("peer: apply"));
		assertFalse(events.contains("peer: controlSelectionChanged picked"));
	}
}
