/*
 * Tests the structure controls on the example's Structures tab, with a fresh example dialog opened
 * before each test. A structure property is edited through its child control manager's controls,
 * while map properties appear as tables or panels keyed by field names. Each test drives these
 * through Swing components on the event thread, applies to the feature, and checks the applied
 * maps and structures and what the table shows. Cases cover reset, tables that follow a key list,
 * maps that survive a refresh, number editing under a German default locale, a panel following the
 * selected input, and list tables with an empty row, delete and move buttons, and table model
 * events.
 */
package com.obvezo.ui.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvezo.framework.common.core.Structure;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.common.table.TableControlPanel;
import com.obvezo.ui.swing.control.AbstractSingleSwingControl;
import com.obvezo.ui.swing.control.AbstractSwingControl;
import com.obvezo.ui.swing.control.ListPropertyControl;
import com.obvezo.ui.swing.control.TargetFieldChooserControl;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import org.junit.Before;
import org.junit.Test;

/**
 * The example's "Structures" tab: a structure in an editor panel, a table of structures
 * keyed by the predictors, a map of structures following the selected input, a list as a table.
 */
public class StructureControlsTest extends DialogTestSupport {

	/**
	 * Runs before each test, so every test starts from a newly opened example dialog; the locale
	 * test opens its own again.
	 */
	@Before
	public void openDialog() throws Exception {
		openExample();
	}

	/** The layout component of a control in a structure's child control manager. */
	private static Object component(ControlManager manager, String property) {
		// Child controls are looked up in the given manager rather than cm, as the options and
		// scales structures keep their controls in child managers.
		return ((AbstractSwingControl) manager.getControl(property)).getLayoutComponent();
	}

	/**
	 * Throws ClassCastException if the property's component is not a table panel.
	 */
	private TableControlPanel tablePanel(String property) {
		return (TableControlPanel) component(property);
	}

	private Structure structure(Map<?, ?> map, Object key) {
		return (Structure) map.get(key);
	}

	@Test
	public void editorPanelEditsTheStructureAndResetRestoresIt() throws Exception {
		// The options structure's own controls live in this child manager.
		final ControlManager child = cm.getChildControlManager("options");
		edt(new Runnable() {
			public void run() {
				((JSpinner) component(child, "level")).setValue(Integer.valueOf(7));
				((JComboBox) component(child, "method")).setSelectedIndex(1);
				((AbstractSingleSwingControl) child.getControl("label")).getTextComponent().setText("alpha");
				ui.applyToExtensionObject();
			}
		});
		Structure options = (Structure) feature.getPropertyValue("options");
		assertEquals(Integer.valueOf(7), options.getAttributeValue("level"));
		// Index 1 of the method list gives median.
		assertEquals("median", String.valueOf(options.getAttributeValue("method")));
		assertEquals("alpha", options.getAttributeValue("label"));
		edt(new Runnable() {
			public void run() {
				ui.reset();
			}
		});
		// Reset brings back the structure's starting values: level 3 and label main.
		assertEquals(Integer.valueOf(3), ((JSpinner) component(child, "level")).getValue());
		assertEquals("main", ((Structure) ui.getControlValue("options")).getAttributeValue("label"));
	}

	@Test
	public void oneRowPerPredictorInKeyOrderEditsKeptWhileTheKeyStays() throws Exception {
		final JTable table = tablePanel("weights").getTable();
		edt(new Runnable() {
			public void run() {
				// Income and education give two rows; the weight in row 1, column 1 then belongs
				// to education.
				cm.getControl("predictors").setControlValue("predictors", Arrays.asList("income", "education"));
				table.setValueAt(Double.valueOf(2.5), 1, 1);
				// Replacing income with age keeps education's edited weight and gives age a new
				// row with the default weight of 1.
				cm.getControl("predictors").setControlValue("predictors", Arrays.asList("age", "education"));
				// the rows follow the keys: with no delete button the Delete key deletes none
				table.setRowSelectionInterval(0, 0);
				// Runs the action bound to the Delete key directly; with no delete button it
				// removes no row, so the count stays 2.
				table.getActionMap().get(table.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)))
						.actionPerformed(null);
				assertEquals(2, table.getRowCount());
				ui.applyToExtensionObject();
			}
		});
		assertEquals(2, table.getRowCount());
		assertEquals("age", table.getValueAt(0, 0));
		// Column 0 holds the key and is read-only; only the weight column can be edited.
		assertFalse("the key column is read-only", table.isCellEditable(0, 0));
		assertTrue(table.isCellEditable(0, 1));
		assertEquals(ListSelectionModel.SINGLE_SELECTION, table.getSelectionModel().getSelectionMode());
		Map<?, ?> weights = (Map<?, ?>) feature.getPropertyValue("weights");
		// The map's keys are in the order of the predictors list, not the order of edits.
		assertEquals(Arrays.asList("age", "education"), new ArrayList<Object>(weights.keySet()));
		assertEquals(Double.valueOf(2.5), structure(weights, "education").getAttributeValue("weight"));
		assertEquals(Double.valueOf(1), structure(weights, "age").getAttributeValue("weight"));
		// Each structure also records its own key in the field attribute.
		assertEquals("age", structure(weights, "age").getAttributeValue("field"));
	}

	@Test
	public void appliedMapsSurviveARefreshAndLaterEdits() throws Exception {
		final JTable table = tablePanel("weights").getTable();
		edt(new Runnable() {
			public void run() {
				cm.getControl("predictors").setControlValue("predictors", Arrays.asList("income"));
				// The weight 4 is applied, then overwritten with 9 in the table only; the refresh
				// must bring 4 back.
				table.setValueAt(Double.valueOf(4), 0, 1);
				ui.applyToExtensionObject();
				table.setValueAt(Double.valueOf(9), 0, 1);
				ui.refreshFromExtensionObject();
				// a value taken from the control and given back, as a cancelled subdialog does
				cm.setControlValue("weights", cm.getControlValue("weights"));
			}
		});
		// The feature still holds 4, so the later edit of 9 did not reach the applied map.
		assertEquals(Double.valueOf(4), structure((Map<?, ?>) feature.getPropertyValue("weights"), "income")
				.getAttributeValue("weight"));
		assertEquals(Double.valueOf(4), table.getValueAt(0, 1));
	}

	/** A key column's renderer and, where the numeric locale is not the system's, the number editor. */
	@Test
	public void editableCellsKeepTheirBackgroundAndEveryDigit() throws Exception {
		Locale system = Locale.getDefault();
		// The German locale is set only while the dialog is built and is restored in the finally
		// block even if opening fails.
		Locale.setDefault(Locale.GERMANY);
		try {
			openExample();
		} finally {
			Locale.setDefault(system);
		}
		final JTable table = tablePanel("weights").getTable();
		edt(new Runnable() {
			public void run() {
				cm.getControl("predictors").setControlValue("predictors", Arrays.asList("income"));
				TableCellRenderer shared = table.getColumnModel().getColumn(0).getCellRenderer();
				// A key cell is drawn first, so any colour it left on the renderer would show up
				// in the weight cell drawn next.
				shared.getTableCellRendererComponent(table, "income", false, false, 0, 0);
				assertEquals(table.getBackground(),
						shared.getTableCellRendererComponent(table, "x", false, false, 0, 1).getBackground());
				table.setValueAt(Double.valueOf(0.12345), 0, 1);
				table.editCellAt(0, 1);
				JTextField editor = (JTextField) table.getEditorComponent();
				// Under the German locale the editor still shows a dot and every digit of 0.12345.
				assertEquals("0.12345", editor.getText());
				editor.setText("0.123456");
				assertTrue(table.getCellEditor().stopCellEditing());
			}
		});
		// The longer value 0.123456 is parsed with its last digit kept.
		assertEquals(Double.valueOf(0.123456), table.getValueAt(0, 1));
	}

	@Test
	public void panelEditsTheStructureOfTheSelectedInput() throws Exception {
		final TargetFieldChooserControl inputs = (TargetFieldChooserControl) cm.getControl("inputs");
		final JSpinner scale = (JSpinner) component(cm.getChildControlManager("scales"), "scale");
		final List<Object> shown = new ArrayList<Object>();
		edt(new Runnable() {
			public void run() {
				inputs.setControlValue(Arrays.asList("region", "visits"));
				// With no input selected the scales panel is disabled; the first entry of shown
				// records that.
				inputs.getFieldList().clearSelection();
				shown.add(Boolean.valueOf(component("scales").isEnabled()));
				inputs.getFieldList().setSelectedIndex(1);
				// Scale 3 goes to visits, at index 1; selecting region then shows the default 1,
				// and scale 4 goes to region.
				scale.setValue(Double.valueOf(3));
				inputs.getFieldList().setSelectedIndex(0);
				shown.add(scale.getValue());
				scale.setValue(Double.valueOf(4));
				inputs.getFieldList().setSelectedIndex(1);
				shown.add(scale.getValue());
				// Setting the control's own value again, as a cancelled subdialog does, must keep
				// both edits: region 4, visits 3.
				cm.setControlValue("scales", cm.getControlValue("scales"));
				ui.applyToExtensionObject();
			}
		});
		assertEquals(Arrays.<Object>asList(Boolean.FALSE, Double.valueOf(1), Double.valueOf(3)), shown);
		Map<?, ?> scales = (Map<?, ?>) feature.getPropertyValue("scales");
		assertEquals(Double.valueOf(4), structure(scales, "region").getAttributeValue("scale"));
		assertEquals(Double.valueOf(3), structure(scales, "visits").getAttributeValue("scale"));
	}

	@Test
	public void typeInTheEmptyRowThenDeleteAndMove() throws Exception {
		// cutPoints starts as 10, 20, 30, with an empty row at index 3 for typing new entries.
		final ListPropertyControl control = (ListPropertyControl) cm.getControl("cutPoints");
		final TableControlPanel panel = tablePanel("cutPoints");
		final JTable table = control.getTable();
		edt(new Runnable() {
			public void run() {
				// Typing 45 into the empty row adds an entry and a new empty row below it.
				table.editCellAt(3, 0);
				((JTextField) table.getEditorComponent()).setText("45");
				table.getCellEditor().stopCellEditing();
				// the new entry and the empty row below it are both selected: only the entry goes
				table.setRowSelectionInterval(3, 4);
				panel.getDeleteButton().doClick();
				// Rows 2 and 3 are 30 and the empty row, so only 30 moves to the top: 30, 10, 20;
				// moving it down gives 10, 30, 20.
				table.setRowSelectionInterval(2, 3);
				panel.getMoveToTopButton().doClick();
				// a moved row stays selected, so the next move takes it further
				assertArrayEquals(new int[] { 0 }, table.getSelectedRows());
				panel.getMoveDownButton().doClick();
				assertArrayEquals(new int[] { 1 }, table.getSelectedRows());
				ui.applyToExtensionObject();
			}
		});
		assertEquals(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, table.getSelectionModel().getSelectionMode());
		assertEquals(Arrays.asList(Integer.valueOf(10), Integer.valueOf(30), Integer.valueOf(20)),
				feature.getPropertyValue("cutPoints"));
		// Three entries plus the empty row, whose value is null.
		assertEquals(4, table.getRowCount());
		assertEquals(null, table.getValueAt(3, 0));
	}

	@Test
	public void rowsDeletedEventsNameRowsThatExisted() throws Exception {
		final JTable table = ((ListPropertyControl) cm.getControl("cutPoints")).getTable();
		final List<String> events = new ArrayList<String>();
		edt(new Runnable() {
			public void run() {
				table.getModel().addTableModelListener(new TableModelListener() {
					public void tableChanged(TableModelEvent e) {
						// Records each DELETE event as first..last row with the row count at the
						// time of the event.
						if (e.getType() == TableModelEvent.DELETE)
							events.add(e.getFirstRow() + ".." + e.getLastRow() + " of " + table.getRowCount());
					}
				});
				cm.setControlValue("cutPoints", Arrays.asList(Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7)));
				table.setRowSelectionInterval(0, 0);
				// Selects rows 0 and 2 of 5, 6, 7, so the delete leaves just 6.
				table.addRowSelectionInterval(2, 2);
				tablePanel("cutPoints").getDeleteButton().doClick();
			}
		});
		// the old rows go before the new list is shown; deleted rows go last first
		assertEquals(Arrays.asList("0..3 of 4", "2..2 of 2", "0..0 of 2"), events);
		assertEquals(Arrays.asList(Integer.valueOf(6)), cm.getControlValue("cutPoints"));
	}
}
