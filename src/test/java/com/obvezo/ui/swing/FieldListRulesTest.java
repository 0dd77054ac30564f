/*
 * Tests the Swing field lists of a shown dialog. Each test opens a feature's dialog through
 * DialogTestSupport, fetches named FieldList controls with list, and runs its steps inside one edt
 * task. It then checks list contents, selection, selection events and the applied feature
 * property. The three tests cover measure buttons and type-to-find on a long model, a one-field
 * target fed by the arrow button and by drag, and a drop that reorders a target while some source
 * lists keep showing its fields.
 */
package com.obvezo.ui.swing;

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
import com.obvezo.ui.common.field.FieldDisplay;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.control.FieldChooserArrowButton;

import java.awt.Container;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * The rules the field list jobs rest on: measure buttons and type-to-find on the first row, the
 * limit of a one-field target for arrows, drops and selection events, and drops that reorder a
 * target or return its fields.
 */
public class FieldListRulesTest extends DialogTestSupport {

	/** A data model of one continuous field, labelled Zeta, then thirteen flags f1..f13. */
	private static DefaultDataModel longModel() {
		// Fourteen fields in all, so index 13 is the last row; the first test relies on row 0
		// being out of view once the list scrolls there.
		List<Field> fields = new ArrayList<Field>();
		// The label Zeta shares no first letter with the name c0, so typing 'z' can only find it
		// once the list shows labels.
		fields.add(new DefaultField("c0", "Zeta", MeasurementType.continuous, StorageType.real, RoleType.input));
		for (int i = 1; i <= 13; i++)
			fields.add(new DefaultField("f" + i, "Flag " + i, MeasurementType.flag, StorageType.string, RoleType.input));
		return new DefaultDataModel(fields);
	}

	@Test
	public void measureButtonAndTypeToFindReachTheFirstRow() throws Exception {
		openShown(ExampleHost.createFeature(ExampleHost.EXAMPLE_EXTENSION, "demo", longModel()), "Fields");
		final FieldList source = list("source");
		edt(new Runnable() {
			public void run() {
				// Scrolling to the last row hides row 0, which the next assertion confirms, so the
				// later visibility check proves that the button scrolled back.
				source.ensureIndexIsVisible(13);
				assertFalse(source.getVisibleRect().contains(source.getCellBounds(0, 0)));
				// Continuous is the only continuous field, so the button must select exactly c0
				// and bring row 0 into view.
				button((Container) cm.getUIElement("source"), "Continuous").doClick();
				assertEquals(Arrays.asList("c0"), Arrays.asList(source.getSelectedValues()));
				assertTrue(source.getVisibleRect().contains(source.getCellBounds(0, 0)));
				// The third argument gives each key's time; with keys 100 apart, f, 1 and 2 are
				// expected to act as one prefix and select f12.
				type(source, 'f', 5000);
				type(source, '1', 5100);
				type(source, '2', 5200);
				assertEquals("f12", source.getSelectedValue());
				// After a longer gap a lone 'f' moves to the next field starting with f after f12,
				// which is f13; another 'f' runs past the end and wraps to f1.
				type(source, 'f', 7000);
				assertEquals("f13", source.getSelectedValue());
				type(source, 'f', 7100);
				assertEquals("f1", source.getSelectedValue());
				// Switching the name style to labels makes type-to-find match Zeta rather than c0.
				source.getFieldListModel().setNameStyle(FieldDisplay.NameStyle.label);
				type(source, 'z', 9000);
				assertEquals("c0", source.getSelectedValue());
			}
		});
	}

	@Test
	public void oneFieldTargetReplacesRefusesSeveralAndSendsNoSelectionEvents() throws Exception {
		openShown(feature(T2, "t2"), "");
		final FieldList src = list("src");
		final FieldList one = list("one");
		final AbstractButton arrow = find(((SwingElement) ui.getUIElement()).asComponent(),
				FieldChooserArrowButton.class, null);
		// Counts selection events from the one-field target; the test ends by expecting none.
		Events events = listen("one");
		edt(new Runnable() {
			public void run() {
				// With two fields selected the arrow is disabled, because the target takes a
				// single field.
				src.setSelectedIndices(new int[] {0, 1});
				assertFalse(arrow.isEnabled());
				src.setSelectedValue("age", false);
				arrow.doClick();
				src.setSelectedValue("income", false);
				// The second arrow click replaces age with income, and age goes back to the source
				// list, as the next assertions check.
				arrow.doClick();
				assertEquals(Arrays.asList("income"), items(one.getModel()));
				assertTrue(items(src.getModel()).contains("age"));
				assertFalse(items(src.getModel()).contains("income"));
				// A drop onto the one-field target also replaces its field: visits takes the place
				// of income.
				drag(src, center(src, "visits"), one, new Point(10, 5));
				assertEquals(Arrays.asList("visits"), items(one.getModel()));
				one.setSelectedIndex(0);
				// With the target's row selected, the arrow runs the other way, returning visits
				// to the source and selecting it there.
				arrow.doClick();
				assertEquals(Arrays.asList(), items(one.getModel()));
				assertEquals("visits", src.getSelectedValue());
				src.setSelectedValue("churn", false);
				arrow.doClick();
				ui.applyToExtensionObject();
			}
		});
		// The applied value of a one-field target is the single name, not a list.
		assertEquals("churn", feature.getPropertyValue("one"));
		assertEquals(0, events.selections);
	}

	@Test
	public void dropsReorderATargetAndOnlyTheOwningTabsSourceHidesItsFields() throws Exception {
		openShown(feature(ExampleHost.EXAMPLE_EXTENSION, "demo"), "Fields");
		final FieldList predictors = list("predictors");
		edt(new Runnable() {
			public void run() {
				// Setting the names directly fills the target without touching the source lists.
				predictors.getFieldListModel().setFieldNames(Arrays.asList("age", "income", "gender"));
				Point below = center(predictors, "gender");
				// Dropping 4 pixels below gender's centre puts the drop after gender, so age ends
				// up last: income, gender, age.
				below.y += 4;
				drag(predictors, center(predictors, "age"), predictors, below);
				assertEquals(Arrays.asList("income", "gender", "age"), items(predictors.getModel()));
				// Only the source list on the same tab as the target hides age; columnSource and
				// moveSource still list it.
				assertFalse(items(list("source").getModel()).contains("age"));
				assertTrue(items(list("columnSource").getModel()).contains("age"));
				assertTrue(items(list("moveSource").getModel()).contains("age"));
			}
		});
	}
}
