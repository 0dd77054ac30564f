/*
 * Drives the example dialog's effects, subject, subject-combination and random-effect controls on
 * the event thread, then checks what applyToExtensionObject writes into the feature's properties.
 * Each test gets a freshly opened example dialog from openDialog, selects fields in a source
 * browser and clicks a control's buttons by their text through press. The random-effect block
 * tests open the New... subdialog with clickLater, wait for it from the test thread with waitFor,
 * drive it in one event-thread step and wait for it to close before they read the table.
 */
package com.obvezo.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.data.DefaultDataModel;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.ui.swing.common.SubDialog;
import com.obvezo.ui.swing.common.effect.EffectHelper;
import com.obvezo.ui.swing.common.effect.EffectListComboBoxModel;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.FieldListProvider;
import com.obvezo.ui.swing.common.table.TableControlPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Before;
import org.junit.Test;

/**
 * The example's "Effects" tab: model effects built from the selected source fields, the
 * subject and its combinations, and the random effect blocks edited through a subdialog.
 */
public class EffectControlsTest extends DialogTestSupport {

	/**
	 * Runs before each test, so every test starts from a new example feature with its default
	 * property values.
	 */
	@Before
	public void openDialog() throws Exception {
		openExample();
	}

	/** Selects fields in the source browser of the tab. */
	private void select(String... fields) {
		// list looks the id up among UI elements first and then among controls.
		select(list("effectSource"), fields);
	}

	/** Selects fields in a source browser. */
	private static void select(FieldList source, String... fields) {
		// Clearing first makes each call state the whole selection rather than add to it; names
		// not in the model are skipped silently.
		source.clearSelection();
		for (String field : fields) {
			// Each name is compared with every shown item, so a name shown twice would be selected
			// at both places.
			for (int i = 0; i < source.getModel().getSize(); i++) {
				if (field.equals(source.getModel().getElementAt(i)))
					source.addSelectionInterval(i, i);
			}
		}
	}

	/** Selects fields in the source browser and clicks a button of a control. */
	private void press(String property, String text, String... fields) {
		// press does no thread switching itself, so callers wrap it in edt together with their
		// other steps.
		select(fields);
		button(component(property), text).doClick();
	}

	private JList effectList() {
		// The layout component's first child is cast to a scroll pane whose view is the list, so a
		// change to that layout breaks this cast.
		return (JList) ((JScrollPane) component("effects").getComponent(0)).getViewport().getView();
	}

	/**
	 * Turns a list of effect structures into their text forms, such as "age*region"; anything that
	 * is not a List fails the cast.
	 */
	private static List<String> texts(Object effects) {
		List<String> texts = new ArrayList<String>();
		for (Object effect : (List<?>) effects)
			texts.add(EffectHelper.getEffectString((Structure) effect));
		return texts;
	}

	private static List<?> fields(Object effect) {
		return (List<?>) ((Structure) effect).getAttributeValue("Fields");
	}

	/**
	 * Walk through the list: age, region, age*region, gender, region(education).
	 */
	@Test
	public void mainEffectsInteractionsAndNestingFromTheSelectedFields() throws Exception {
		edt(new Runnable() {
			public void run() {
				// the fields list keeps the fields in use, so a field takes part in several effects
				press("effects", "Main effects", "age", "region");
				press("effects", "Interaction", "age", "region");
				press("effects", "Main effects", "gender");
				press("effects", "Nested", "region", "education");
				// Nested with one field is expected to add nothing, since the final list holds no
				// entry for joined.
				press("effects", "Nested", "joined");
				// Index 3 is the gender main effect, so deleting it leaves exactly the four
				// effects asserted below.
				effectList().setSelectedIndex(3);
				press("effects", "Delete");
				// The assertion reads the feature's property, so the control values must be
				// applied before the step ends.
				ui.applyToExtensionObject();
			}
		});
		assertEquals(Arrays.asList("age", "region", "age*region", "region(education)"),
				texts(feature.getPropertyValue("effects")));
	}

	@Test
	public void effectRulesTextEqualityAndTheAddedRow() throws Exception {
		// Levels 0,0,1,1: a and b share the outer level joined by "*", and c*d, one level deeper,
		// goes in parentheses.
		assertEquals("a*b(c*d)", EffectHelper.getEffectString(Arrays.asList("a", "b", "c", "d"),
				Arrays.asList(0, 0, 1, 1)));
		assertEquals("a(b(c))", EffectHelper.getEffectString(Arrays.asList("a", "b", "c"), Arrays.asList(0, 1, 2)));
		assertEquals("a(b(cd))", EffectHelper.getEffectString(Arrays.asList("a", "b", "c", "d"),
				Arrays.asList(0, 1, 2, 0)));
		// Equality is expected to ignore the case of the field names and the name given to the
		// structure ("x" against "y").
		Structure ab = EffectHelper.createEffectStructureFromFieldNames(Arrays.asList("a", "b"), "x");
		assertTrue(EffectHelper.isEffectsEqual(ab,
				EffectHelper.createEffectStructureFromFieldNames(Arrays.asList("A", "B"), "y")));
		// The same structure with its attribute at index 1 set to [0, 1] must not equal the
		// original.
		assertTrue(!EffectHelper.isEffectsEqual(ab, ab.changeAttributeValue(1, Arrays.asList(0, 1))));
		// Filled on the event thread and read after edt returns; invokeAndWait makes those writes
		// visible to the test thread.
		final List<Object> rowEvents = new ArrayList<Object>();
		edt(new Runnable() {
			public void run() {
				press("effects", "Main effects", "age");
				final JList list = effectList();
				// The listener is added after age is in the list, so only the later changes are
				// recorded.
				list.getModel().addListDataListener(new ListDataListener() {
					public void intervalAdded(ListDataEvent e) {
						// Reads the added element by the event's first index to record its text.
						rowEvents.add(EffectHelper.getEffectString((Structure) list.getModel().getElementAt(e.getIndex0())));
					}

					public void intervalRemoved(ListDataEvent e) {
						rowEvents.add("-" + e.getIndex0());
					}

					public void contentsChanged(ListDataEvent e) {
					}
				});
				// Adds "income" as the second row, which gives the first recorded event.
				press("effects", "Main effects", "income");
				// an effect whose field leaves the data model leaves the list, and the view is told
				((DefaultDataModel) feature.getInputDataModelProvider()).removeField("age");
			}
		});
		// age was row 0, so its removal is reported as "-0".
		assertEquals(Arrays.<Object>asList("income", "-0"), rowEvents);
	}

	@Test
	public void combinationsOfTheSubjectWithNone() throws Exception {
		// The combo offers "none" plus one entry per leading run of the subject's fields.
		final JComboBox combo = (JComboBox) component("subjectCombination");
		final List<Object> entries = new ArrayList<Object>();
		edt(new Runnable() {
			public void run() {
				press("subject", "By", "region");
				press("subject", "By", "education");
				press("subject", "Within", "visits");
				for (int i = 0; i < combo.getItemCount(); i++)
					entries.add(EffectHelper.getEffectString((Structure) combo.getItemAt(i)));
				// Index 2 is region*education; the later By age must not change this choice, as
				// the assertion on subjectCombination shows.
				combo.setSelectedIndex(2);
				// With visits placed by Within, age is expected to join the inner level: the
				// subject becomes region*education(visits*age).
				press("subject", "By", "age");
				ui.applyToExtensionObject();
			}
		});
		// Entry 0 has empty text: it is the "none" value checked on the next line.
		assertEquals(Arrays.<Object>asList("", "region", "region*education", "region*education*visits"), entries);
		assertTrue(((EffectListComboBoxModel) combo.getModel()).isEmptySelectionValue(combo.getItemAt(0)));
		assertEquals("region*education(visits*age)", EffectHelper.getEffectString((Structure) feature
				.getPropertyValue("subject")));
		assertEquals(Arrays.asList("region", "education"), fields(feature.getPropertyValue("subjectCombination")));
		// Four subject fields after By age give five entries, none included.
		assertEquals(5, combo.getItemCount());
	}

	/** A chosen combination stays only while the rebuilt subject still offers it, else "none" is chosen. */
	@Test
	public void combinationNoLongerOfferedFallsBackToNone() throws Exception {
		final JComboBox combo = (JComboBox) component("subjectCombination");
		edt(new Runnable() {
			public void run() {
				press("subject", "By", "age");
				combo.setSelectedIndex(1);
				press("subject", "By", "region");
				// Adding region after age keeps the chosen combination of age.
				assertEquals(Arrays.asList("age"), fields(ui.getControlValue("subjectCombination")));
				// Delete with no source field selected is expected to empty the subject, so the
				// combo falls back to entry 0, none.
				press("subject", "Delete");
				assertEquals(combo.getItemAt(0), combo.getSelectedItem());
				// Rebuilding the subject does not bring the old choice of age back; the selection
				// stays on none.
				press("subject", "By", "region");
				assertTrue(((EffectListComboBoxModel) combo.getModel()).isEmptySelectionValue(combo.getSelectedItem()));
			}
		});
	}

	@Test
	public void savedCombinationIsShownWhenTheDialogOpensAgain() throws Exception {
		feature.setPropertyValue("subject", EffectHelper.createEffectStructureFromFieldNames(
				Arrays.asList("region", "education"), "subject"));
		feature.setPropertyValue("subjectCombination", EffectHelper.createEffectStructureFromFieldNames(
				Arrays.asList("region"), "subjectCombination"));
		// A new UI over the same feature reads the saved properties; cm must be replaced as well,
		// since component reads it.
		ui = open(feature);
		cm = ui.getControlManager();
		// Two subject fields give three entries: none, region and region*education.
		assertEquals(3, ((JComboBox) component("subjectCombination")).getItemCount());
		assertEquals(Arrays.asList("region"), fields(ui.getControlValue("subjectCombination")));
	}

	/**
	 * Clicks New... and, in the subdialog, presses the given dialog buttons on the fields
	 * selected in the subdialog's own source browser, then closes it with OK or Cancel.
	 */
	private void addBlock(final String close, final String[] fields, final String... buttons) throws Exception {
		// The click opens a modal subdialog, so it is queued rather than run here; a direct
		// doClick inside edt would block the test until the dialog closed.
		clickLater(button(component("randomEffects"), "New..."));
		final SubDialog dialog = waitFor(SubDialog.class);
		edt(new Runnable() {
			public void run() {
				// The subdialog's browser belongs to the child control manager "randomEffect", not
				// to cm's own ids.
				select(((FieldListProvider) cm.getChildControlManager("randomEffect").getUIElement("randomSource"))
						.getFieldList(), fields);
				for (String text : buttons)
					button(dialog, text).doClick();
				// The closing button is clicked last, after the block has been built.
				button(dialog, close).doClick();
			}
		});
		// Waiting for the dialog to hide, and then flushing, lets the table changes queued by the
		// close run before the assertions.
		waitUntilClosed(dialog);
		flush();
	}

	@Test
	public void defaultRowsFollowTheSourceAndBlocksComeFromTheSubdialog() throws Exception {
		// Column 0 of the table holds a row's subject structure and column 2 its default flag.
		final JTable table = ((TableControlPanel) component("randomEffects")).getTable();
		edt(new Runnable() {
			public void run() {
				cm.setControlValue("rows", Arrays.asList("education", "region", "gender"));
			}
		});
		// Setting rows is expected to give two rows, the second a default row over education and
		// region.
		assertEquals(2, table.getRowCount());
		assertEquals(Arrays.asList("education", "region"), fields(table.getValueAt(1, 0)));
		assertEquals(Boolean.TRUE, table.getValueAt(1, 2));
		// Cancel must add no row.
		addBlock("Cancel", new String[] { "age" }, "By");
		assertEquals(2, table.getRowCount());
		addBlock("OK", new String[] { "education" }, "By", "Main effects");
		edt(new Runnable() {
			public void run() {
				// Changing the rows again must keep the added block after the default row.
				cm.setControlValue("rows", Arrays.asList("education", "gender"));
				ui.applyToExtensionObject();
			}
		});
		List<?> rows = (List<?>) feature.getPropertyValue("randomEffects");
		assertEquals(2, rows.size());
		assertEquals(Boolean.TRUE, ((Structure) rows.get(0)).getAttributeValue("isDefault"));
		Structure added = (Structure) rows.get(1);
		assertEquals(Arrays.asList("education"), fields(added.getAttributeValue("subject")));
		assertEquals(Arrays.asList("education"), texts(added.getAttributeValue("effects")));
		assertEquals(Boolean.FALSE, added.getAttributeValue("isDefault"));
		edt(new Runnable() {
			public void run() {
				// Deleting both rows leaves the property an empty list, not null.
				table.setRowSelectionInterval(0, 1);
				button(component("randomEffects"), "Delete").doClick();
				ui.applyToExtensionObject();
			}
		});
		assertTrue(((List<?>) feature.getPropertyValue("randomEffects")).isEmpty());
	}

	/** The row editor's controls follow the edited structure, not the feature's properties of their names. */
	@Test
	public void rowEditorIgnoresTheFeaturesPropertiesOfTheSameNames() throws Exception {
		edt(new Runnable() {
			public void run() {
				// The property is set on the event thread because the controls are expected to
				// follow it.
				feature.setPropertyValue("subject", EffectHelper.createEffectStructureFromFieldNames(
						Arrays.asList("age"), "subject"));
			}
		});
		assertEquals(Arrays.asList("age"), fields(cm.getControlValue("subject")));
		// The child manager's control of the same name stays empty.
		assertEquals(Arrays.asList(), fields(cm.getChildControlManager("randomEffect").getControlValue("subject")));
	}

	/** A block given no subject holds an empty subject, and the default rows still follow the source. */
	@Test
	public void blockWithoutSubjectKeepsDefaultRowsFollowingTheSource() throws Exception {
		final JTable table = ((TableControlPanel) component("randomEffects")).getTable();
		edt(new Runnable() {
			public void run() {
				cm.setControlValue("rows", Arrays.asList("gender", "region", "education"));
			}
		});
		// No source field is selected and no button is pressed, so the block's subject is empty.
		addBlock("OK", new String[0]);
		edt(new Runnable() {
			public void run() {
				cm.setControlValue("rows", Arrays.asList("gender", "region", "education", "churn"));
			}
		});
		// The block keeps index 3, after the rows that follow the new source.
		assertEquals(4, table.getRowCount());
		assertEquals(Arrays.asList("gender", "region", "education"), fields(table.getValueAt(2, 0)));
		assertEquals(Arrays.asList(), fields(table.getValueAt(3, 0)));
	}
}
