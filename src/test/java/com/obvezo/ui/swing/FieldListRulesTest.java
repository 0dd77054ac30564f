package com.obvezo.ui.swing;

import static com.obvezo.ui.swing.FieldControlsTest.center;
import static com.obvezo.ui.swing.FieldControlsTest.drag;
import static com.obvezo.ui.swing.FieldControlsTest.edt;
import static com.obvezo.ui.swing.FieldControlsTest.find;
import static com.obvezo.ui.swing.FieldControlsTest.items;
import static com.obvezo.ui.swing.FieldControlsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.data.DefaultDataModel;
import com.obvezo.core.data.DefaultField;
import com.obvezo.example.ExampleHost;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.field.FieldDisplay;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.control.FieldChooserArrowButton;

import java.awt.Container;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Test;

/**
 * The rules J11, J12 and J16 rest on: measure buttons and type-to-find on the first row, the
 * limit of a one-field target for arrows, drops and selection events, and drops that reorder a
 * target or return its fields.
 */
public class FieldListRulesTest {

	private final FieldControlsTest dialog = new FieldControlsTest();

	@After
	public void close() throws Throwable {
		dialog.close();
	}

	/** A data model of one continuous field, labelled Zeta, then thirteen flags f1..f13. */
	private static DefaultDataModel longModel() {
		List<Field> fields = new ArrayList<Field>();
		fields.add(new DefaultField("c0", "Zeta", MeasurementType.continuous, StorageType.real, RoleType.input));
		for (int i = 1; i <= 13; i++)
			fields.add(new DefaultField("f" + i, "Flag " + i, MeasurementType.flag, StorageType.string, RoleType.input));
		return new DefaultDataModel(fields);
	}

	@Test
	public void measureButtonAndTypeToFindReachTheFirstRow() throws Throwable {
		dialog.openShown(ExampleHost.createFeature(ExampleHost.EXAMPLE_EXTENSION, "demo", longModel()), "Fields");
		final FieldList source = dialog.list("source");
		edt(new Runnable() {
			public void run() {
				source.ensureIndexIsVisible(13);
				assertFalse(source.getVisibleRect().contains(source.getCellBounds(0, 0)));
				find((Container) dialog.cm.getUIElement("source"), AbstractButton.class, "Continuous").doClick();
				assertEquals(Arrays.asList("c0"), Arrays.asList(source.getSelectedValues()));
				assertTrue(source.getVisibleRect().contains(source.getCellBounds(0, 0)));
				type(source, 'f', 5000);
				type(source, '1', 5100);
				type(source, '2', 5200);
				assertEquals("f12", source.getSelectedValue());
				type(source, 'f', 7000);
				assertEquals("f13", source.getSelectedValue());
				type(source, 'f', 7100);
				assertEquals("f1", source.getSelectedValue());
				source.getFieldListModel().setNameStyle(FieldDisplay.NameStyle.label);
				type(source, 'z', 9000);
				assertEquals("c0", source.getSelectedValue());
			}
		});
	}

	@Test
	public void oneFieldTargetReplacesRefusesSeveralAndSendsNoSelectionEvents() throws Throwable {
		dialog.openShown(DialogTestSupport.feature("com/obvezo/ui/swing/t2.xml", "t2"), "");
		final FieldList src = dialog.list("src");
		final FieldList one = dialog.list("one");
		final AbstractButton arrow = find(((SwingElement) dialog.ui.getUIElement()).asComponent(),
				FieldChooserArrowButton.class, null);
		final AtomicInteger selections = new AtomicInteger();
		dialog.cm.getControl("one").addControlListener(new ControlListener() {
			public void controlValueChanged(ControlEvent event) {
			}

			public void controlSelectionChanged(ControlEvent event) {
				selections.incrementAndGet();
			}
		});
		edt(new Runnable() {
			public void run() {
				src.setSelectedIndices(new int[] {0, 1});
				assertFalse(arrow.isEnabled());
				src.setSelectedValue("age", false);
				arrow.doClick();
				src.setSelectedValue("income", false);
				arrow.doClick();
				assertEquals(Arrays.asList("income"), items(one.getModel()));
				assertTrue(items(src.getModel()).contains("age"));
				assertFalse(items(src.getModel()).contains("income"));
				drag(src, center(src, "visits"), one, new Point(10, 5));
				assertEquals(Arrays.asList("visits"), items(one.getModel()));
				one.setSelectedIndex(0);
				arrow.doClick();
				assertEquals(Arrays.asList(), items(one.getModel()));
				assertEquals("visits", src.getSelectedValue());
				src.setSelectedValue("churn", false);
				arrow.doClick();
				dialog.ui.applyToExtensionObject();
			}
		});
		assertEquals("churn", dialog.feature.getPropertyValue("one"));
		assertEquals(0, selections.get());
	}

	@Test
	public void dropsReorderATargetAndOnlyTheOwningTabsSourceHidesItsFields() throws Throwable {
		dialog.openShown(DialogTestSupport.feature(ExampleHost.EXAMPLE_EXTENSION, "demo"), "Fields");
		final FieldList predictors = dialog.list("predictors");
		edt(new Runnable() {
			public void run() {
				predictors.getFieldListModel().setFieldNames(Arrays.asList("age", "income", "gender"));
				Point below = center(predictors, "gender");
				below.y += 4;
				drag(predictors, center(predictors, "age"), predictors, below);
				assertEquals(Arrays.asList("income", "gender", "age"), items(predictors.getModel()));
				assertFalse(items(dialog.list("source").getModel()).contains("age"));
				assertTrue(items(dialog.list("columnSource").getModel()).contains("age"));
				assertTrue(items(dialog.list("moveSource").getModel()).contains("age"));
			}
		});
	}
}
