package com.obvezo.ui.swing;

import static org.junit.Assert.assertFalse;

import com.obvezo.core.application.DefaultUISession;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.example.ExampleHost;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.common.SwingFeatureUI;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.FieldListProvider;
import com.obvezo.ui.swing.control.AbstractSwingControl;
import com.obvezo.ui.swing.control.TabbedSelectorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Builds a feature's dialog the way the example host does: the extension's specification is read,
 * the feature made in a new session, and its UI made by FrameworkSwingSupportImpl. The base of the
 * dialog tests: it holds the dialog a test opened and the steps the tests share.
 */
public abstract class DialogTestSupport {

	/** A test specification: a sidebar, conditions and control kinds the example does not declare. */
	static final String T1 = "com/obvezo/ui/swing/t1.xml";
	/** A test specification: a one-field target and arrow moves into a list property's table. */
	static final String T2 = "com/obvezo/ui/swing/t2.xml";

	/**
	 * Set by open and openShown; frame is set only by openShown, so closeShown disposes nothing
	 * for other tests.
	 */
	protected FeatureImpl feature;
	protected SwingFeatureUI ui;
	protected ControlManager cm;
	private JFrame frame;

	/** Makes a feature of an extension specification on the class path, over the example's data model. */
	public static FeatureImpl feature(String extensionResource, String featureID) throws Exception {
		return ExampleHost.createFeature(extensionResource, featureID, ExampleHost.createDataModel());
	}

	private static FrameworkSwingSupportImpl support(FeatureImpl feature) {
		// Both casts assume the host's session and Swing support; any other session fails here
		// with a ClassCastException.
		return (FrameworkSwingSupportImpl) ((DefaultUISession) feature.getSession()).getFrameworkUISupport();
	}

	/** Opens the feature's dialog on the event thread and lets its deferred set-up run. */
	public static SwingFeatureUI open(final FeatureImpl feature) throws Exception {
		// The UI is built on the event thread, and flush then lets the work its set-up queued with
		// invokeLater run before the test reads the dialog.
		SwingFeatureUI ui = onEdt(new Callable<SwingFeatureUI>() {
			public SwingFeatureUI call() throws Exception {
				return (SwingFeatureUI) support(feature).createSwingUI(feature);
			}
		});
		flush();
		return ui;
	}

	/** Opens the dialog of a feature of an extension specification. */
	protected void open(String extensionResource, String featureID) throws Exception {
		feature = feature(extensionResource, featureID);
		ui = open(feature);
		cm = ui.getControlManager();
	}

	/** Opens the dialog of the example's feature. */
	protected void openExample() throws Exception {
		open(ExampleHost.EXAMPLE_EXTENSION, "demo");
	}

	/**
	 * Opens the dialog the way the example host does, in a window in the same event (drop targets
	 * join the window then), at a tab, so drags and drops can happen on screen.
	 */
	protected void openShown(FeatureImpl shown, final String tab) throws Exception {
		feature = shown;
		edt(new Runnable() {
			public void run() {
				try {
					// A Runnable cannot throw checked exceptions, so the failure is wrapped; onEdt
					// still hands it back to the caller as the failure.
					ui = (SwingFeatureUI) support(feature).createSwingUI(feature);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				cm = ui.getControlManager();
				frame = new JFrame();
				frame.add(((SwingElement) ui.getUIElement()).asComponent());
				// A dialog without a "tabs" element keeps its first view; the tab argument is then
				// unused.
				TabbedSelectorPanel tabs = (TabbedSelectorPanel) cm.getUIElement("tabs");
				if (tabs != null)
					tabs.setSelectedIndex(tabs.indexOfTab(tab));
				// The window must be showing before drags, since getLocationOnScreen throws on a
				// component that is not showing.
				frame.pack();
				frame.setVisible(true);
			}
		});
		flush();
	}

	/** Closes the window openShown opened. */
	@After
	public void closeShown() throws Exception {
		// Null when the test never called openShown.
		if (frame != null)
			edt(new Runnable() {
				public void run() {
					frame.dispose();
				}
			});
	}

	protected AbstractSwingControl control(String property) {
		return (AbstractSwingControl) cm.getControl(property);
	}

	protected JComponent component(String property) {
		return control(property).getLayoutComponent();
	}

	/** The field list of a field browser or control, by its id or property. */
	protected FieldList list(String id) {
		// An id naming a UI element wins over a control of the same name. The result must be a
		// FieldListProvider, or the cast fails.
		Object element = cm.getUIElement(id) != null ? cm.getUIElement(id) : cm.getControl(id);
		return ((FieldListProvider) element).getFieldList();
	}

	/** Counts the value and selection events of a control. */
	static class Events implements ControlListener {
		int values;
		int selections;

		public void controlValueChanged(ControlEvent event) {
			values++;
		}

		public void controlSelectionChanged(ControlEvent event) {
			selections++;
		}
	}

	/** Counts the events of the control of a property from now on. */
	protected Events listen(String property) {
		Events events = new Events();
		cm.getControl(property).addControlListener(events);
		return events;
	}

	/** Runs a task on the event thread and returns its result; a failed assertion in it fails the caller. */
	public static <T> T onEdt(final Callable<T> task) throws Exception {
		// The holders carry the result or failure from the event thread back to the calling
		// thread.
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		try {
			// Must not be called on the event thread itself: invokeAndWait throws an Error there,
			// so edt calls cannot nest.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						result.set(task.call());
					} catch (Exception e) {
						failure.set(e);
					}
				}
			});
		} catch (InvocationTargetException e) {
			// Every Exception is caught inside run, so only an Error such as a failed assertion
			// reaches here; rethrowing it fails the test.
			throw (Error) e.getCause();
		}
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Runs a step on the event thread. */
	static void edt(final Runnable step) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				step.run();
				return null;
			}
		});
	}

	/** Waits until the event thread has run what was queued on it. */
	public static void flush() throws Exception {
		// Each empty round trip waits for all events queued before it, so three trips also cover
		// work that queues more work, up to three invokeLater hops deep.
		for (int i = 0; i < 3; i++)
			edt(new Runnable() {
				public void run() {
				}
			});
	}

	/** Runs a step on the event thread and returns what it printed. */
	static String printedBy(Runnable step) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Everything printed while the step runs is captured, on any thread; the finally puts the
		// old stream back even when the step fails.
		System.setOut(new PrintStream(printed, true));
		try {
			edt(step);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** The first component of a class inside a container, with the given button text unless null. */
	static <T extends Component> T find(Container container, Class<T> type, String text) {
		// Depth first in child order; a matching child is returned before anything inside it.
		for (Component child : container.getComponents()) {
			// A non-null text casts the match to AbstractButton, so text must be null unless type
			// is a button class.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null)
				return found;
		}
		// Null when no component matches.
		return null;
	}

	/** The first button with the given text inside a container. */
	static AbstractButton button(Container container, String text) {
		return find(container, AbstractButton.class, text);
	}

	/** Clicks a button later on the event thread, since the click may open a modal dialog. */
	static void clickLater(final AbstractButton button) {
		// doClick on a button that opens a modal dialog blocks until the dialog closes, so the
		// click is queued and the caller can go on to waitFor.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Waits for a showing window that is, or holds, a component of a class, and returns that component. */
	static <T extends Component> T waitFor(Class<T> type) throws Exception {
		// Polls 250 times 20 ms apart, about five seconds, before failing.
		for (int i = 0; i < 250; i++) {
			for (Window window : Window.getWindows()) {
				// Hidden windows are skipped; a matching window is returned itself, else the first
				// matching component inside it.
				T found = !window.isShowing() ? null : type.isInstance(window) ? type.cast(window) : find(window, type, null);
				if (found != null)
					return found;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("No " + type.getSimpleName() + " was shown");
	}

	static void waitUntilClosed(Window window) throws Exception {
		// Same five-second limit; the assertion fails if the window is still showing.
		for (int i = 0; i < 250 && window.isShowing(); i++)
			Thread.sleep(20);
		assertFalse(window.isShowing());
	}

	static List<Object> items(ListModel model) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < model.getSize(); i++)
			items.add(model.getElementAt(i));
		return items;
	}

	static void key(JComponent c, int id, int code, char ch, int modifiers, long when) {
		// KeyEvent requires a KEY_TYPED event to carry key code 0 (VK_UNDEFINED), so the code is
		// dropped for that kind.
		c.dispatchEvent(new KeyEvent(c, id, when, modifiers, id == KeyEvent.KEY_TYPED ? 0 : code, ch));
	}

	/** Types a letter or digit at a time (in milliseconds) into a component. */
	static void type(JComponent c, char ch, long when) {
		// For letters and digits the key code is the upper-case character: 'e' gives VK_E, 69.
		key(c, KeyEvent.KEY_PRESSED, Character.toUpperCase(ch), ch, 0, when);
		key(c, KeyEvent.KEY_TYPED, 0, ch, 0, when);
	}

	static Point center(JList list, Object item) {
		// An item not in the list gives row -1, for which getCellBounds returns null and this
		// fails.
		int row = items(list.getModel()).indexOf(item);
		Rectangle cell = list.getCellBounds(row, row);
		return new Point(cell.x + cell.width / 2, cell.y + cell.height / 2);
	}

	private static void mouse(JComponent c, int id, int x, int y) {
		// The component must be showing; screen coordinates are its screen origin plus x and y.
		Point s = c.getLocationOnScreen();
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y,
				s.x + x, s.y + y, 1, false, MouseEvent.BUTTON1));
	}

	/** Drags with the mouse: a press, a short move, a move over the other component, a release. */
	static void drag(JComponent from, Point at, JComponent to, Point over) {
		Point s = from.getLocationOnScreen();
		Point t = to.getLocationOnScreen();
		// Every event goes to the source component, so the drop point is turned into its
		// coordinates: source at (100, 200), target at (400, 200), over (20, 20) gives (320, 20).
		int x = t.x + over.x - s.x;
		int y = t.y + over.y - s.y;
		mouse(from, MouseEvent.MOUSE_PRESSED, at.x, at.y);
		// A short move from the press starts the drag gesture before the long move to the target.
		mouse(from, MouseEvent.MOUSE_DRAGGED, at.x + 8, at.y);
		mouse(from, MouseEvent.MOUSE_DRAGGED, x, y);
		mouse(from, MouseEvent.MOUSE_RELEASED, x, y);
	}
}
