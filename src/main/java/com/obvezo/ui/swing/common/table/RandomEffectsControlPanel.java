/*
 * Shows a table of random-effect rows in which each row holds a structure of field names with
 * nesting levels in column 0 and a yes/no flag in column 2, and lets the user add, edit and delete
 * rows through a modal editor panel. The first defaultRows rows are generated from the field list
 * of a source control: one row per leading prefix of that list, with the last field left out. When
 * the source control's value changes, rows naming fields no longer offered are dropped. Generated
 * rows are then either rebuilt from scratch or, once the user has changed the table, only topped
 * up with missing prefixes. The add and edit buttons and a double click all open the same dialog,
 * which is bound to editorProperty through the control manager.
 */
package com.obvezo.ui.swing.common.table;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.specification.ValidationsSpecification;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.core.property.descriptor.DefaultStructureDefinition;
import com.obvezo.core.property.descriptor.FieldNameListProperty;
import com.obvezo.core.property.descriptor.IntegerListProperty;
import com.obvezo.core.util.OSInfo;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.ValueType;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.ControlPanel;
import com.obvezo.ui.common.control.SelectorPanel;
import com.obvezo.ui.common.control.TableConfiguration;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.SwingElementWrapper;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.AlertOptionPane;
import com.obvezo.ui.swing.common.AlertOptionType;
import com.obvezo.ui.swing.common.DialogUtil;
import com.obvezo.ui.swing.common.TextUtil;
import com.obvezo.ui.swing.common.UneditableRenderer;
import com.obvezo.ui.swing.common.effect.EffectTableCellRenderer;
import com.obvezo.ui.swing.common.field.MultiFieldProvider;
import com.obvezo.ui.swing.common.structure.RandomEffectsTableModel;
import com.obvezo.ui.swing.control.AbstractButtonGroupControl;
import com.obvezo.ui.swing.control.ControlScrollPane;
import com.obvezo.ui.swing.control.DefaultControlPanel;
import com.obvezo.ui.swing.control.StructureControl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

@Copyright
public class RandomEffectsControlPanel extends TableControlPanel implements ControlListener
{

	private JButton	addButton		= null;
	private JButton	editButton		= null;
	
	/**
	 * Property under which the editor panel's structure is read and written in the manager; the
	 * row being edited is copied there before the dialog opens.
	 */
	private String					editorProperty = null;
	private ControlPanel			editorPanel = null;
	private ValidationsSpecification validations = null;
	private ControlManager 			manager = null;
	private String					dialogTitle = null;
	private String					dialogHelpLink = null;
	private String					extensionId = null;
	private String					emptyTablePromptText = null;
	private	String					defaultSourceProperty = null;
	/**
	 * Set once the user has added, edited or deleted a row; it decides whether a source change
	 * merges new default rows or discards and regenerates them.
	 */
	private	boolean					modified = false;
	/**
	 * Count of generated rows, which always occupy indexes 0 to defaultRows - 1 ahead of any rows
	 * the user added; every insert or removal below that index must adjust it.
	 */
	private int						defaultRows = 0;

	/**
	 * Property names of every control reachable inside the editor panel, passed to the sub dialog
	 * with the validations.
	 */
	private	List<String>			childProperties = new LinkedList<String>();

	private List<Object>			focusableComponents;

	private SwingResourceProvider	resourceProvider;

    public RandomEffectsControlPanel(String layoutName) 
    {
		super(layoutName);
    }
		
	@Override
    public void initialisePanel(TableModel model, SwingResourceProvider resourceProvider, 
								   String layoutName, TableConfiguration tableConfiguration, 
								   boolean deleteMultiple, boolean addEmptyRows, 
								   String description, ActionListener actionListener, 
								   boolean addDeleteButton, boolean controlSelectionButtons, 
								   List<Object> focusableComponents) 
    {
		// manager must already be set by setDefaultSourceProperty, because
		// initializeColumnHandlers below reads its data model provider as soon as the table has a
		// column.
		this.focusableComponents = focusableComponents;
		this.resourceProvider = resourceProvider;
		table = new JTable(model);
		emptyTablePromptText = resourceProvider.getSystemResourceProvider().getString("emptyTablePromptText");	

		table.setColumnSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setIntercellSpacing(new Dimension(4,2));
		table.setRowHeight(table.getRowHeight() + 2);
		
		if (OSInfo.getOSType() == OSInfo.OSType.MAC)
			table.setGridColor(table.getGridColor().darker());	

		focusableComponents.add(table);
		
		if (tableConfiguration.getVisibleRowCount() > 0)
			UIUtilities.getInstance().setVisibleRowCount(table, tableConfiguration.getVisibleRowCount());
		if (tableConfiguration.getColumnWidths() != null)
			UIUtilities.getInstance().setTableColumnWidths(table, tableConfiguration.getColumnWidths(), 4);
		
		configureTable();

		controlScrollPane = new ControlScrollPane(table);
		addComponent(controlScrollPane, 0,0,1,1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, getDefaultInsets());
	
		sidePanel = new DefaultControlPanel("");
		int buttonIndex = 0;
		
		// Configure the delete button
		if(addDeleteButton && (model instanceof RowEditable))
		{
			Insets insets = (Insets) sidePanel.getDefaultInsets().clone();
			insets.top = 15;
			deleteButton = UIUtilities.getInstance().createActionButton(
							"Selection.delete", resourceProvider.getSystemResourceProvider(), true, this);
			sidePanel.addComponent(deleteButton, buttonIndex++, 0, 1, 1,
								   0, 1, GridBagConstraints.NONE, GridBagConstraints.FIRST_LINE_START, insets);
			
			focusableComponents.add(deleteButton);
		}

		if (buttonIndex > 0)
			addComponent(sidePanel, 0,1,1,1, 0,1, GridBagConstraints.NONE, GridBagConstraints.FIRST_LINE_START, getDefaultInsets());
		initializeColumnHandlers(model, resourceProvider, layoutName);
		
		table.getSelectionModel().addListSelectionListener(this);
		// Runs before setupRowEditor has created editButton, so selectionChanged must tolerate a
		// null button.
		selectionChanged();
		registerKeyboardActions(table, controlSelectionButtons);
		
		// Starts with the first row and column selected, so an edit request right after setup has
		// a row to work on.
		table.getSelectionModel().setSelectionInterval(0, 0);
		table.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				// Any click count above one opens the editor for the selected row; it is deferred
				// to the event queue so the table's own click handling finishes first.
				if (e.getClickCount() > 1)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							launchEditorDialog(true);
						}
					});
				}
			}
		});
	}


	/**
	 * addButtonPanel uses the fields set here when it collects child properties later, so
	 * editorPanel must be assigned before it runs.
	 */
	public void setupRowEditor(
						String addText, String editText,
						String editorProperty, ControlPanel editorPanel, ValidationsSpecification validations,
						SwingResourceProvider resourceProvider, List<Object> focusableElements)
	{
		this.editorPanel = editorPanel;
		this.editorProperty = editorProperty;
		this.validations = validations;

		addButtonPanel(addText, editText, resourceProvider, focusableElements);
	}


	public void setDialogTitle(String ttl)
	{
		dialogTitle = ttl;
	}


	public void setDialogHelpLink(String hlp)
	{
		dialogHelpLink = hlp;
	}


	public void setExtensionID(String extensionID)
	{
		extensionId = extensionID;
	}


	/**
	 * Registers this panel as listener on the source control, so each value change there reaches
	 * handleSourceChange; if no control exists under the name, only the name and manager are
	 * stored.
	 */
	public void setDefaultSourceProperty(ControlManager controlMgr, String propertyName)
	{
		defaultSourceProperty = propertyName;
		manager = controlMgr;
		Control control = controlMgr.getControl(propertyName);
		if (control != null)
			control.addControlListener(this);
	}


	public void setModified(boolean isModified)
	{
		// Calling this with true makes later source changes only add missing default rows instead
		// of rebuilding them.
		modified = isModified;
		// get rid of any lingering text
		repaint();
	}


	public void paint(Graphics g)
	{
		// paint super first
		super.paint(g);

		// now paint prompt if necessary
		if (table.getModel().getRowCount() == 0)
		{
			Rectangle bounds = table.getBounds();
			bounds.grow(-20, -20);
			bounds.height = 50;
			g.setFont(table.getFont().deriveFont(Font.BOLD | Font.ITALIC, table.getFont().getSize()+4));
			TextUtil.drawWrappedText(g, emptyTablePromptText, bounds, 10);
		}
	}


	//---------------------------------------------------- ControlListener methods --------------------------------------------

	public void controlValueChanged(ControlEvent eventArg)
	{
		handleSourceChange();
	}

	public void controlSelectionChanged(ControlEvent eventArg)
	{
	}


    protected void initializeColumnHandlers(TableModel model, SwingResourceProvider resourceProvider, String layoutName) 
    {
		// Columns 0 and 1 render effect structures and column 2 renders the default-row flag; each
		// is wrapped so the cells cannot be edited in place, and the size checks allow a model
		// with fewer columns.
		if (table.getColumnCount() > 0)
			table.getColumnModel().getColumn(0).setCellRenderer(new UneditableRenderer(new EffectTableCellRenderer(manager.getDataModelProvider(), resourceProvider.getSystemResourceProvider())));

		if (table.getColumnCount() > 1)
			table.getColumnModel().getColumn(1).setCellRenderer(new UneditableRenderer(new EffectTableCellRenderer(manager.getDataModelProvider(), resourceProvider.getSystemResourceProvider())));

		if (table.getColumnCount() > 2)
			table.getColumnModel().getColumn(2).setCellRenderer(new UneditableRenderer(new YesNoTableRenderer(resourceProvider.getSystemResourceProvider())));
    }


	protected void selectionChanged()
	{
		super.selectionChanged();

		// override enabling of editButton as well
		boolean singleSelection = getTable().getSelectedRowCount() == 1;
		// The edit button is enabled only when exactly one row is selected and the panel itself is
		// enabled; with two or more rows selected, only deletion makes sense.
		boolean enabled = isEnabled();
		if (editButton != null)
			editButton.setEnabled(singleSelection && enabled);
	}


	protected void deleteSelection()
	{
		// Selected rows are counted against defaultRows before super.deleteSelection removes them,
		// because the selection is gone afterwards; for example, deleting rows 0 and 3 with
		// defaultRows 2 leaves defaultRows at 1.
		int defaultSelections = 0;
		int [] selectedRows = getTable().getSelectedRows();
		for (int row : selectedRows)
		{
			if (row < defaultRows)
				defaultSelections++;
		}
		defaultRows -= defaultSelections;
		defaultRows = Math.max(defaultRows, 0);
		super.deleteSelection();
		setModified(true);
	}


	//---------------------------------------------------- private methods --------------------------------------------


	private void addButtonPanel(String addText, String editText, 
								SwingResourceProvider resourceProvider, List<Object> focusableElements)
	{
		// Builds a separate column of buttons to the right of the table; add appends a new row
		// before opening the dialog, while edit works on the selected row.
		DefaultControlPanel buttonPanel = new DefaultControlPanel("");

		addButton = new JButton();
		UIUtilities.getInstance().configureButton(addButton, addText, resourceProvider);
		buttonPanel.addComponent(addButton, 0, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.NONE, GridBagConstraints.FIRST_LINE_START, getDefaultInsets());
		focusableElements.add(addButton);

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						launchEditorDialog(false);
					}
				});
			}
		});

		editButton = new JButton();
		UIUtilities.getInstance().configureButton(editButton, editText, resourceProvider);
		buttonPanel.addComponent(editButton, 0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NONE, GridBagConstraints.FIRST_LINE_START, getDefaultInsets());
		focusableElements.add(editButton);

		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						launchEditorDialog(true);
					}
				});
			}
		});

		DialogUtil.normalizeButtonWidths(buttonPanel);
		addComponent(buttonPanel, 1,0,1,1, 0,0, GridBagConstraints.HORIZONTAL, GridBagConstraints.FIRST_LINE_START, getDefaultInsets());

		// collect the editor panel's property names later on the event thread
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				initialiseChildProperties(editorPanel);
			}
		});
	}


	/**
	 * Walks the panel tree depth first and gathers property names: a structure control is replaced
	 * by a walk of its inner panel, any other control adds its own names, and a button group
	 * control also has its attached panels walked.
	 */
	protected void initialiseChildProperties(ControlPanel controlPanel)
	{
		Iterator<Control> controls = controlPanel.getControls();
		while (controls.hasNext())
		{
			Control control = controls.next();
			if (control instanceof StructureControl)
			{
				initialiseChildProperties(((StructureControl)control).getStructurePanel());
			}
			else
			{
				childProperties.addAll(control.getPropertyNames());
			}

			if (control instanceof AbstractButtonGroupControl)
			{
				Iterator<UIElement> elems = ((AbstractButtonGroupControl)control).getUIElements();
				while (elems.hasNext())
				{
					UIElement elem = elems.next();
					if (elem instanceof SwingElementWrapper)
						elem = ((SwingElementWrapper) elem).getComponent();
					if (elem instanceof ControlPanel)
						initialiseChildProperties((ControlPanel) elem);
					else if (elem instanceof SelectorPanel)
					{
						initialiseChildProperties((SelectorPanel) elem);
					}
				}

			}
		}
			// After the controls, plain UI elements of the panel are walked too, unwrapping Swing
			// wrappers so that nested control or selector panels are reached.
			Iterator<UIElement> elems = controlPanel.getUIElements();
			while (elems.hasNext())
			{
				UIElement elem = elems.next();
				if (elem instanceof SwingElementWrapper)
					elem = ((SwingElementWrapper) elem).getComponent();
				if (elem instanceof ControlPanel)
					initialiseChildProperties((ControlPanel) elem);
				else if (elem instanceof SelectorPanel)
				{
					initialiseChildProperties((SelectorPanel) elem);
				}
			}
	}


	/**
	 * A selector panel has no controls of its own, so only its elements are walked, by index, into
	 * nested control or selector panels.
	 */
	protected void initialiseChildProperties(SelectorPanel selectorPanel)
	{
		for (int i = 0; i < selectorPanel.getUIElementCount(); i++)
		{
			UIElement elem = selectorPanel.getUIElementAt(i);
			if (elem instanceof SwingElementWrapper)
				elem = ((SwingElementWrapper) elem).getComponent();
			if (elem instanceof ControlPanel)
				initialiseChildProperties((ControlPanel) elem);
			else if (elem instanceof SelectorPanel)
			{
				initialiseChildProperties((SelectorPanel) elem);
			}
		}
	}


	/**
	 * With allowEdit false a new row is appended and edited, so a cancelled dialog must remove it
	 * again; with allowEdit true the selected row is edited, and nothing happens if no row is
	 * selected.
	 */
	private void launchEditorDialog(boolean allowEdit)
	{
		int	currentSelection = getTable().getSelectedRow();
		if (allowEdit && currentSelection == -1)
			return;

		RandomEffectsTableModel model = (RandomEffectsTableModel) table.getModel();
		if (!allowEdit)
		{
			// The new row goes after every existing row, so its index equals the old row count;
			// addRow marks it as a default row and the flag is then cleared to mark it as
			// user-added.
			currentSelection = getTable().getRowCount();
			List<String>	fields = new ArrayList<String>();
			addRow(fields, currentSelection);
			model.setValueAt(Boolean.FALSE, currentSelection, 2);
			getTable().getSelectionModel().setSelectionInterval(currentSelection, currentSelection);
			// the prompt of the empty table goes
			repaint();
		}
		Object	value = model.getRowValue(currentSelection);
		if (value instanceof Structure)
		{
			Structure data = (Structure) value;
			// The row's structure is pushed into the editor control first, so the dialog opens
			// showing the row's current values.
			manager.setControlValue(editorProperty, data);
			Object[] subControls = null;
			Object validationControls = null;
			// Ensure control points to subobject
			ControlManager subMgr = manager.getChildControlManager(editorProperty);

			int response = AlertOptionPane.showSubDialog(this, ((SwingElement) editorPanel).asComponent(), dialogTitle,
					AlertOptionType.OK_CANCEL_OPTION, resourceProvider, subMgr, validations, childProperties, dialogHelpLink, extensionId,
					focusableComponents, subControls, validationControls);

			if (response == JOptionPane.OK_OPTION)
			{
				setModified(true);
				// On OK the edited structure is read back from the manager and written into the
				// same row, and the update event makes the table redraw that row.
				Structure newValue = (Structure) manager.getControlValue(editorProperty);
				model.setStructureAt(currentSelection, newValue);
				model.fireTableRowsUpdated(currentSelection, currentSelection);
			}
			else if (!allowEdit)
			{
				// Removing a row below defaultRows would shift the generated block, so the count
				// is lowered to keep the rows in front of defaultRows generated.
				if (currentSelection < defaultRows)
					defaultRows--;
				model.removeEntriesAt(new int[]{currentSelection});
				// an emptied table shows its prompt again
				repaint();
			}
		}
	}


	private void handleSourceChange()
	{
		// Stale rows are removed first, so the later prefix comparison and rebuild see only rows
		// whose fields still exist.
		removeInvalidRows();
		if (modified)
		{
			addNewDefaultRows();
		}
		else
			rebuildDefaultSubjectEffects();
	}


	private void removeInvalidRows()
	{
		if (manager == null || defaultSourceProperty == null || defaultSourceProperty.length() == 0)
			return;
		Control control = manager.getControl(defaultSourceProperty);
		RandomEffectsTableModel model = (RandomEffectsTableModel) table.getModel();
		if (control instanceof MultiFieldProvider)
		{
			@SuppressWarnings("unchecked")
			List<String> fields = ((MultiFieldProvider) control).getFieldNames(defaultSourceProperty);
			// exclude the last field
			if (fields.size() > 0)
				fields = fields.subList(0, fields.size() - 1);
			// Default rows are checked from the highest index down, so a removal does not shift
			// rows still waiting to be checked; a row stays only if every one of its fields is
			// among the source fields except the last. For example, with source fields [A, B, C],
			// a row [A, C] is removed.
			for (int i = defaultRows - 1; i >= 0; i--)
			{
				Structure row = (Structure) model.getValueAt(i, 0);
				@SuppressWarnings("unchecked")
				List<String> rowFields = (List<String>) row.getAttributeValue("Fields");
				if (!fields.containsAll(rowFields))
				{
					model.removeEntriesAt(new int[]{i});
					defaultRows--;
				}
			}
			// User-added rows are checked with the same rule, from the end down to the first index
			// after the generated block.
			for (int i = model.getRowCount() - 1; i >= defaultRows; i--)
			{
				Structure row = (Structure) model.getValueAt(i, 0);
				@SuppressWarnings("unchecked")
				List<String> rowFields = (List<String>) row.getAttributeValue("Fields");
				if (!fields.containsAll(rowFields))
				{
					model.removeEntriesAt(new int[]{i});
				}
			}
		}
	}


	private void addNewDefaultRows()
	{
		if (manager == null || defaultSourceProperty == null || defaultSourceProperty.length() == 0)
			return;
		Control control = manager.getControl(defaultSourceProperty);
		RandomEffectsTableModel model = (RandomEffectsTableModel) table.getModel();
		if (control instanceof MultiFieldProvider)
		{
			@SuppressWarnings("unchecked")
			List<String> fields = ((MultiFieldProvider) control).getFieldNames(defaultSourceProperty);
			// Only the rows that were default before this call are compared, and each missing
			// prefix is inserted at the current end of the generated block, ahead of user rows.
			// For example, existing defaults [A] and fields [A, B, C] add [A, B] at index 1.
			int existingDefaultRows = defaultRows;
			// exclude the last field and skip empty lists
			for (int i = 0; i < fields.size() - 1; i++)
			{
				boolean add = true;
				List<String> sublist = fields.subList(0, i+1);
				for (int j = 0; j < existingDefaultRows; j++)
				{
					Structure row = (Structure) model.getValueAt(j, 0);
					@SuppressWarnings("unchecked")
					List<String> rowFields = (List<String>) row.getAttributeValue("Fields");
					if (sublist.equals(rowFields))
					{
						add = false;
						break;
					}
				}
				if (add)
				{
					addRow(sublist, defaultRows);
					defaultRows++;
				}
			}
		}
	}


	private void rebuildDefaultSubjectEffects()
	{
		if (manager == null || defaultSourceProperty == null || defaultSourceProperty.length() == 0)
			return;
		if (defaultRows > 0)
		{
			// Every generated row is removed in a single call by passing indexes 0 to defaultRows
			// - 1; user rows then move up to index 0.
			int [] rowIndexes = new int[defaultRows];
			for (int i = 0; i < defaultRows; i++)
				rowIndexes[i] = i;
			getRowEditable().removeEntriesAt(rowIndexes);
		}
		defaultRows = 0;
		Control control = manager.getControl(defaultSourceProperty);
		if (control instanceof MultiFieldProvider)
		{
			@SuppressWarnings("unchecked")
			List<String> fields = ((MultiFieldProvider) control).getFieldNames(defaultSourceProperty);
			// exclude the last field
			for (int i = 0; i < fields.size() - 1; i++)
			{
				addRow(fields.subList(0, i+1), i);
				defaultRows++;
			}
		}
	}


	private void addRow(List<String> fields, int rowIndex)
	{
		RandomEffectsTableModel model = (RandomEffectsTableModel) table.getModel();
		// The blank entry is inserted first, and its cells are filled in afterwards at the same
		// index.
		model.insertDefaultEntryAt(rowIndex);

		DefaultStructureDefinition definition = new DefaultStructureDefinition("SubjectSpec", ValueType.EFFECT_STRUCTURE);
		definition.addAttribute(new FieldNameListProperty("Fields"));
		definition.addAttribute(new IntegerListProperty("NestingLevels"));
		ArrayList<String> fieldNameAttributeValue = new ArrayList<String>(fields);
		// Each field starts at nesting level 0, one entry per field, so both attribute lists have
		// the same length.
		ArrayList<Integer> nestingLevelsAttributeValue = new ArrayList<Integer>();
		for (@SuppressWarnings("unused") String field : fieldNameAttributeValue)
			nestingLevelsAttributeValue.add(Integer.valueOf(0));
		Object[] attribValues = new Object[]{fieldNameAttributeValue, nestingLevelsAttributeValue};
		Structure defaultSubjectEffect = new DefaultStructure(definition, attribValues);
		model.setValueAt(defaultSubjectEffect, rowIndex, 0);
		// Column 2 is set to TRUE, which marks the row as generated; launchEditorDialog overrides
		// this for rows the user adds.
		model.setValueAt(Boolean.TRUE, rowIndex, 2);
	}

	/**
	 * Shows Boolean cells as a localized lower-case yes or no in centered italics; any other value
	 * keeps the default rendering from the superclass.
	 */
	class YesNoTableRenderer extends DefaultTableCellRenderer
	{
		private final SwingResourceProvider	systemResources;

		YesNoTableRenderer(SwingResourceProvider systemResources)
		{
			this.systemResources = systemResources;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof Boolean)
			{
				setFont(table.getFont().deriveFont(Font.ITALIC));
				setText(((Boolean) value).booleanValue() ? systemResources.getString("lower_yes") : systemResources.getString("lower_no"));

				setHorizontalAlignment(SwingConstants.CENTER);
			}
			return this;
		}
	}
}
