package com.obvezo.ui.swing.common.table;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.property.descriptor.DoubleProperty;
import com.obvezo.core.util.OSInfo;
import com.obvezo.framework.common.core.EnumerationValueDescriptor;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlPanel;
import com.obvezo.ui.common.control.HasSelection;
import com.obvezo.ui.common.control.TableConfiguration;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.EnumListRenderer;
import com.obvezo.ui.swing.common.EnumTableCellRenderer;
import com.obvezo.ui.swing.common.UneditableRenderer;
import com.obvezo.ui.swing.common.structure.StructureTableModel;
import com.obvezo.ui.swing.control.ControlScrollPane;
import com.obvezo.ui.swing.control.DefaultControlPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A {@link JTable} with optional controls to add, delete and move rows.
 * 
 * <p>
 * <b>Controls</b>
 * <table border="1" cellpadding="3" cellspacing="0">
 * <tr>
 * <td colspan="3" bgcolor="#eeeeff"><font size="+2"><b>Controls </b> </font></td>
 * </tr>
 * <tr bgcolor="#eeeeff">
 * <td><b>Control Description </b></td>
 * <td><b>Key </b></td>
 * <td><b>Key Modifier</b></td>
 * </tr>
 * <tr>
 * <td>Delete</td>
 * <td>"Delete"</td>
 * <td>None</td>
 * </tr>
 * <tr>
 * <td>Move to top</td>
 * <td>"Home"</td>
 * <td>Control</td>
 * </tr>
 * <tr>
 * <td>Move up</td>
 * <td>"Up"</td>
 * <td>Control</td>
 * </tr>
 * <tr>
 * <td>Move down</td>
 * <td>"Down"</td>
 * <td>Control</td>
 * </tr>
 * <tr>
 * <td>Move to bottom</td>
 * <td>"End"</td>
 * <td>Control</td>
 * </tr>
 * </table>
 */
@Copyright
public class TableControlPanel extends DefaultControlPanel implements
                                                          HasSelection,
                                                          ListSelectionListener,
                                                          ActionListener
{
    /**
     * Control key constants.
     */
    private static final String MOVE_UP_KEY        = "MOVE_UP_KEY";
    private static final String MOVE_DOWN_KEY      = "MOVE_DOWN_KEY";
    private static final String MOVE_TO_TOP_KEY    = "MOVE_TO_TOP_KEY";
    private static final String MOVE_TO_BOTTOM_KEY = "MOVE_TO_BOTTOM_KEY";
    private static final String DELETE_KEY         = "DELETE_KEY";

    /** Scroll pane used if the edit fields take up too much room. */
    protected JScrollPane controlScrollPane;

    /** Table used to edit the values. */
    protected JTable table;

    /** Panel that contains the edit buttons. */
    protected DefaultControlPanel sidePanel;

    /**
     * Button used to add an item
     */
    protected AbstractButton newButton;

    /**
     * Button used to remove a selected item
     */
    protected AbstractButton deleteButton;

    /**
     * Button used to move selection to top.
     */
    protected AbstractButton moveToTopButton;

    /**
     * Button used to move selection up.
     */
    protected AbstractButton moveUpButton;

    /**
     * Button used to move selection down.
     */
    protected AbstractButton moveDownButton;

    /**
     * Button used to move selection to bottom.
     */
    protected AbstractButton moveToBottomButton;

    /**
     * Construct empty (not ready to use) panel.
     * 
     * @param resourceName
     */
    public TableControlPanel(String resourceName)
    {
        super(resourceName);
    }

    /**
     * Table panel initialization.
     * 
     * @param tableModel {@link TableModel} of the table
     * @param provider resources and UI factory provider
     * @param resourcePath resource path for the table
     * @param tableConfiguration
     * @param isMultiSelect is multi row selection allowed?
     * @param allowInsert if <code>true</code> an button for inserting new entries is shown
     * @param newButtonText text on the button used to insert a new entry or <code>null</code> for default text
     * @param newAction {@link ActionListener} invoked if the new cell editor button is pressed (only called if
     *            inserting is allowed)
     * @param allowDelete if <code>true</code> an button for removing selected entries is shown
     * @param allowMove if <code>true</code> buttons for moving rows up/down are shown
     * @param components list to add the created components to
     * @see #selectionChanged()
     */
    public void initialisePanel(
                                  TableModel tableModel,
                                  final SwingResourceProvider provider,
                                  final String resourcePath,
                                  TableConfiguration tableConfiguration,
                                  boolean isMultiSelect,
                                  boolean allowInsert,
                                  String newButtonText,
                                  ActionListener newAction,
                                  boolean allowDelete,
                                  boolean allowMove,
                                  List<Object> components)
    {
        table = new JTable(tableModel)
        {
            /**
             * 
             * {@inheritDoc}
             */
            @Override
            public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
            {
                super.changeSelection(rowIndex, columnIndex, toggle, extend);

                // The editor component is fetched only to learn its type; editing starts below
                // only for check boxes and combo boxes, so a single click toggles or opens them.
                TableCellEditor cellEditor = getCellEditor(rowIndex, columnIndex);
                // Passing the editor's current value and isSelected false only configures the
                // component for the type test; the real edit is started by editCellAt.
                Component editor = (cellEditor != null) ? cellEditor.getTableCellEditorComponent(this, cellEditor
                                                                                                                   .getCellEditorValue(), false, rowIndex, columnIndex)
                                    : null;

                /*
                 * for checkboxes and combo boxes start editing on selection
                 */
                if ((editor instanceof JCheckBox || editor instanceof JComboBox)
                    && editCellAt(rowIndex, columnIndex))
                    getEditorComponent().requestFocusInWindow();
            }
        };
        table.setColumnSelectionAllowed(false);
        table.setSelectionMode(isMultiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                                             : ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        // Two extra pixels per row give the editors placed in cells some room.
        table.setRowHeight(table.getRowHeight() + 2);
        // On Mac the grid colour is made darker than the look and feel default.
        if (OSInfo.getOSType() == OSInfo.OSType.MAC)
        {
            table.setGridColor(table.getGridColor().darker());
        }

        // add table to the list of components
        components.add(table);

        // A visible row count of zero or less leaves the table's preferred height at its default.
        if (tableConfiguration.getVisibleRowCount() > 0)
        {
            // set number of visible rows
            UIUtilities.getInstance().setVisibleRowCount(table, tableConfiguration.getVisibleRowCount());
        }

        if (tableConfiguration.getColumnWidths() != null)
        {
            // set preferred column widths
            UIUtilities.getInstance().setTableColumnWidths(table,
                                                           tableConfiguration.getColumnWidths(),
                                                           4);
        }

        configureTable();

        controlScrollPane = new ControlScrollPane(table);

        addComponent(controlScrollPane,
                       0,
                       0,
                       1,
                       0,
                       1,
                       1,
                       GridBagConstraints.BOTH,
                       GridBagConstraints.CENTER,
                       getDefaultInsets());

        sidePanel = new DefaultControlPanel("");

        int sidePanelRowIndex = 0;

        // The new button is only created when inserting is allowed and an action is given;
        // otherwise getNewButton returns null.
        if (allowInsert && newAction != null)
        {
            // A given text is looked up with the caller's provider, while the default
            // "Selection.insert" key is looked up with the system resource provider.
            boolean hasNewButtonText = ((newButtonText != null) && (newButtonText.length() > 0));

            newButton = UIUtilities.getInstance()
                                                           .createActionButton(hasNewButtonText ? newButtonText
                                                                                               : "Selection.insert",
                                                                               hasNewButtonText ? provider
                                                                                               : provider
                                                                                                                 .getSystemResourceProvider(),
                                                                               true,
                                                                               newAction);
            sidePanel.addComponent(newButton,
                                   sidePanelRowIndex++,
                                   0,
                                   0,
                                   1,
                                   0,
                                   0,
                                   GridBagConstraints.NONE,
                                   GridBagConstraints.LINE_START,
                                   sidePanel.getDefaultInsets());
            components.add(newButton);
        }

        // add delete button
        if (allowDelete && tableModel instanceof RowEditable)
        {
            deleteButton = UIUtilities.getInstance().createActionButton("Selection.delete",
                                                                                                   provider.getSystemResourceProvider(),
                                                                                                   true,
                                                                                                   this);
            sidePanel.addComponent(deleteButton,
                                   sidePanelRowIndex++,
                                   0,
                                   0,
                                   1,
                                   0,
                                   0,
                                   GridBagConstraints.NONE,
                                   GridBagConstraints.LINE_START,
                                   sidePanel.getDefaultInsets());
            components.add(deleteButton);
        }

        // add move up and down buttons
        if (allowMove && tableModel instanceof RowEditable)
        {
            moveToTopButton = UIUtilities.getInstance().createActionButton("Selection.moveToTop",
                                                                                                      provider.getSystemResourceProvider(),
                                                                                                      true,
                                                                                                      this);
            components.add(moveToTopButton);

            moveUpButton = UIUtilities.getInstance().createActionButton("Selection.moveUp",
                                                                                                   provider.getSystemResourceProvider(),
                                                                                                   true,
                                                                                                   this);
            components.add(moveUpButton);

            moveDownButton = UIUtilities.getInstance().createActionButton("Selection.moveDown",
                                                                                                     provider.getSystemResourceProvider(),
                                                                                                     true,
                                                                                                     this);
            components.add(moveDownButton);

            moveToBottomButton = UIUtilities.getInstance().createActionButton("Selection.moveToBottom",
                                                                                                         provider.getSystemResourceProvider(),
                                                                                                         true,
                                                                                                         this);
            components.add(moveToBottomButton);

            sidePanel.addComponent(moveToTopButton,
                                   sidePanelRowIndex++,
                                   0,
                                   0,
                                   1,
                                   0,
                                   0,
                                   GridBagConstraints.NONE,
                                   GridBagConstraints.LINE_START,
                                   sidePanel.getDefaultInsets());
            sidePanel.addComponent(moveUpButton,
                                   sidePanelRowIndex++,
                                   0,
                                   0,
                                   1,
                                   0,
                                   0,
                                   GridBagConstraints.NONE,
                                   GridBagConstraints.LINE_START,
                                   sidePanel.getDefaultInsets());
            sidePanel.addComponent(moveDownButton,
                                   sidePanelRowIndex++,
                                   0,
                                   0,
                                   1,
                                   0,
                                   0,
                                   GridBagConstraints.NONE,
                                   GridBagConstraints.LINE_START,
                                   sidePanel.getDefaultInsets());
            sidePanel.addComponent(moveToBottomButton,
                                   sidePanelRowIndex++,
                                   0,
                                   0,
                                   1,
                                   0,
                                   0,
                                   GridBagConstraints.NONE,
                                   GridBagConstraints.LINE_START,
                                   sidePanel.getDefaultInsets());
        }

        // add side panel only if there are buttons
        if (sidePanelRowIndex > 0)
        {
            addComponent(sidePanel,
                           0,
                           1,
                           1,
                           0,
                           0,
                           0,
                           GridBagConstraints.NONE,
                           GridBagConstraints.LINE_START,
                           getDefaultInsets());
        }

        // Renderers and editors are installed after the table and its scroll pane exist because
        // they are set on the table's column model.
        initializeColumnHandlers(tableModel, provider, resourcePath);

        // delete, moveToTop, moveUp, moveDown and moveToButtom buttons
        // are disabled if there is an empty selection
        table.getSelectionModel().addListSelectionListener(this);
        // Called once directly so the buttons start in the correct state before any selection
        // event arrives.
        selectionChanged();

        // add and register control keys on table
        registerKeyboardActions(table, allowMove && tableModel instanceof RowEditable);

        // set first row, if there is one, and column selected
        if (table.getRowCount() > 0)
        {
            table.getSelectionModel().setSelectionInterval(0, 0);
        }
        table.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
    }

    /**
     * Adjust default table settings.
     */
    protected void configureTable()
    {
        // Ends a running edit when the table loses focus, so a value is not left half-edited;
        // FixBug6568959Table switches this off for a while.
        table.putClientProperty("terminateEditOnFocusLost",
                                  Boolean.TRUE);

        AbstractAction focusNextAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
            }
        };

        AbstractAction focusPreviousAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent();
            }
        };

        // mappings from key strokes to actions on the JTable
        table.getInputMap(JComponent.WHEN_FOCUSED)
                                                         .put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "tabOut");
        // Tab and Shift+Tab leave the table for the next or previous component instead of moving
        // between cells.
        table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
                                                                                                 InputEvent.SHIFT_MASK),
                                                                  "tabIn");
        table.getActionMap().put("tabIn", focusPreviousAction);
        table.getActionMap().put("tabOut", focusNextAction);

        table.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                // Focus on a table with no selection selects the first row, if there is one, so
                // that keyboard actions have a target.
                if (table.getSelectionModel().isSelectionEmpty() && table.getRowCount() > 0)
                {
                    table.getSelectionModel().setSelectionInterval(0, 0);
                }
            }
        });

        table.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // Space starts editing in column 0 of the lowest selected row, not in the focused
                // column.
                if (e.getKeyCode() == KeyEvent.VK_SPACE
                    && !table.getSelectionModel().isSelectionEmpty())
                {
                    table.editCellAt(table.getSelectionModel().getMinSelectionIndex(), 0);
                }
            }
        });
    }

    /**
     * Register the control keys on the table.
     */
    protected void registerKeyboardActions(JTable table, boolean allowRowMove)
    {
        // inline control key actions for deleting selection
        registerKeyboardAction(table, // table on which to attach this action
                                 DELETE_KEY, // key for the action mapping
                                 new AbstractAction()
                                 {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                         // Only a panel with a delete button deletes rows.
                                         if (deleteButton != null)
                                         {
                                             deleteSelection();
                                         }
                                     }
                                 },
                                 KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)); // control key for deletion

        // Control Home key = move selection to top
        if (allowRowMove)
        {
            // The move keys are only bound when moving is allowed on a RowEditable model; Delete
            // is always bound, and deletes only when the panel has a delete button.
            registerKeyboardAction(table,
                                     MOVE_TO_TOP_KEY,
                                     new AbstractAction()
                                     {
                                         public void actionPerformed(ActionEvent e)
                                         {
                                             moveToTop();
                                         }
                                     },
                                     KeyStroke.getKeyStroke(KeyEvent.VK_HOME, ActionEvent.CTRL_MASK));

            // Control Up key = move selection up
            registerKeyboardAction(table,
                                     MOVE_UP_KEY,
                                     new AbstractAction()
                                     {
                                         public void actionPerformed(ActionEvent e)
                                         {
                                             moveUp();
                                         }
                                     },
                                     KeyStroke.getKeyStroke(KeyEvent.VK_UP, ActionEvent.CTRL_MASK));

            // Control Down key = move selection down
            registerKeyboardAction(table,
                                     MOVE_DOWN_KEY,
                                     new AbstractAction()
                                     {
                                         public void actionPerformed(ActionEvent e)
                                         {
                                             moveDown();
                                         }
                                     },
                                     KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ActionEvent.CTRL_MASK));

            // Control End key = move selection to bottom
            registerKeyboardAction(table,
                                     MOVE_TO_BOTTOM_KEY,
                                     new AbstractAction()
                                     {
                                         public void actionPerformed(ActionEvent e)
                                         {
                                             moveToBottom();
                                         }
                                     },
                                     KeyStroke.getKeyStroke(KeyEvent.VK_END, ActionEvent.CTRL_MASK));
        }
    }

    /**
     * Utility method to install accelerator key on component.
     * 
     * @param component component for the action
     * @param actionName action name for the action map
     * @param action action performed for the key stroke
     * @param key actual key stroke
     */
    public void registerKeyboardAction(JComponent component, String actionName, Action action, KeyStroke key)
    {
        component.getActionMap().put(actionName, action);
        // Uses the input map for WHEN_FOCUSED, so these keys work only while the component itself
        // has the focus.
        component.getInputMap().put(key, actionName);
    }

    /**
     * Enable buttons based on current selection.
     */
    protected void selectionChanged()
    {
        // selection to delete or move?
        boolean selected = !getTable().getSelectionModel().isSelectionEmpty();

        // panel enabled
        boolean enabled = isEnabled();

        if (deleteButton != null)
            deleteButton.setEnabled(selected && enabled);
        if (moveToTopButton != null)
            moveToTopButton.setEnabled(selected && enabled);
        if (moveUpButton != null)
            moveUpButton.setEnabled(selected && enabled);
        if (moveDownButton != null)
            moveDownButton.setEnabled(selected && enabled);
        if (moveToBottomButton != null)
            moveToBottomButton.setEnabled(selected && enabled);
    }

    /**
     * Return the object used to edit the table's values.
     * 
     * @return the table
     */
    public JTable getTable()
    {
        return table;
    }

    /**
     * Cast the table model to a {@link RowEditable} instance.
     * 
     * @return never <code>null</code>
     * @see #getTable()
     */
    protected RowEditable getRowEditable()
    {
        // Throws ClassCastException if the model is not a RowEditable; the buttons that use it are
        // only created for such models.
        return (RowEditable)getTable().getModel();
    }

    public ControlPanel getSidePanel()
    {
        return sidePanel;
    }

    /**
     * Get the button used to add new item.
     * 
     * @return the button or <code>null</code> if disabled
     */
    public AbstractButton getNewButton()
    {
        return newButton;
    }

    /**
     * Get the button used to remove selection.
     * 
     * @return the button or <code>null</code> if delete is disabled
     */
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    /**
     * Get the button used to move selection to top.
     * 
     * @return the button or <code>null</code> if move is disabled
     */
    public AbstractButton getMoveToTopButton()
    {
        return moveToTopButton;
    }

    /**
     * Get the button used to move selection up.
     * 
     * @return the button or <code>null</code> if move is disabled
     */
    public AbstractButton getMoveUpButton()
    {
        return moveUpButton;
    }

    /**
     * Get the button used to move selection down.
     * 
     * @return the button or <code>null</code> if move is disabled
     */
    public AbstractButton getMoveDownButton()
    {
        return moveDownButton;
    }

    /**
     * Get the button used to move selection to bottom.
     * 
     * @return the button or <code>null</code> if move is disabled
     */
    public AbstractButton getMoveToBottomButton()
    {
        return moveToBottomButton;
    }

    /**
     * Initialize the renderers and editors of the columns.
     * 
     * @param tableModel
     * @param provider resources and factory provider
     * @param resourcePath resource path for the table
     */
    protected void initializeColumnHandlers(TableModel tableModel, final SwingResourceProvider provider, String resourcePath)
    {
        int columnCount = tableModel.getColumnCount();
        Locale systemLocal = Locale.getDefault();
        Locale numericLocale = provider.getUISession().getNumericLocale();

        // Only a StructureTableModel gets custom renderers and editors; any other model keeps the
        // table defaults.
        if (tableModel instanceof StructureTableModel)
        {
            StructureDefinition definition = ((StructureTableModel)tableModel).getStructureDefinition();
            for (int column = 0; column < columnCount; column++)
            {
                // enumeration descriptor?
                if (definition.getAttributeDescriptor(column) instanceof EnumerationValueDescriptor)
                {
                    // set value renderer which is not editable
                    EnumTableCellRenderer renderer = null;

                    renderer = new EnumTableCellRenderer(((EnumerationValueDescriptor)definition.getAttributeDescriptor(column)),
                                                         provider,
                                                         resourcePath);

                    table.getColumnModel().getColumn(column).setCellRenderer(renderer);

                    // editable column?
                    if (tableModel.isCellEditable(0, column))
                    {
                        // set editable combo column and renderer
                        DefaultComboBoxModel comboBoxModel = UIUtilities.getInstance()
                                                                                             .createEnumComboBoxModel(((EnumerationValueDescriptor) definition.getAttributeDescriptor(column)));
                        final JComboBox comboBox = new JComboBox(comboBoxModel);

                        comboBox.setRenderer(new EnumListRenderer(comboBox,
                                                                                         ((EnumerationValueDescriptor)definition.getAttributeDescriptor(column)),
                                                                                         provider,
                                                                                         resourcePath));

                        // set editable combo box
                        table.getColumnModel()
                                .getColumn(column)
                                .setCellEditor(new DefaultCellEditor(comboBox));
                    }
                }
                // double property?
                else if (definition.getAttributeDescriptor(column) instanceof DoubleProperty
                         && !systemLocal.equals(numericLocale))
                {
                    table.getColumnModel().getColumn(column).setCellRenderer(new NumberRenderer(numericLocale));
                    table.getColumnModel()
                            .getColumn(column)
                            .setCellEditor(new NumberEditor(numericLocale,
                                                            (DoubleProperty)definition.getAttributeDescriptor(column)));
                }

                // get renderer from column, use table default if null
                TableCellRenderer renderer = table.getColumnModel().getColumn(column).getCellRenderer();
                if (renderer == null)
                {
                    renderer = table.getDefaultRenderer(tableModel.getColumnClass(column));
                    if (renderer == null)
                    {
                        // get renderer for object class
                        renderer = table.getDefaultRenderer(Object.class);
                    }
                }

                // set renderer which is not editable
                if (renderer != null)
                {
                    table.getColumnModel()
                            .getColumn(column)
                            .setCellRenderer(new UneditableRenderer(renderer));
                }
            }
        }
    }

    /**
     * Enable or disable the panel.
     * 
     * @param enable enable the panel if <code>true</code> otherwise disable.
     * @see JComponent#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);

        // The scroll pane is enabled and disabled along with the panel so both look the same.
        controlScrollPane.setEnabled(enable);

        // set foreground colours for enabled or disabled
        table.getTableHeader().setForeground(enable
                                                        ? UIManager.getColor("TableHeader.foreground")
                                                        : UIManager.getColor("Label.disabledForeground"));
        table.setForeground(enable
                                                ? UIManager.getColor("Table.foreground")
                                                : UIManager.getColor("Label.disabledForeground"));

        // A disabled table uses the header background so it looks different from an enabled one.
        table.setBackground(enable
                                                ? UIManager.getColor("Table.background")
                                                : UIManager.getColor("TableHeader.background"));

        // Called again because the button state depends on isEnabled as well as the selection.
        selectionChanged();
    }

    /**
     * Remove the current selection from the table.
     * 
     * @see RowEditable#removeEntriesAt(int[])
     */
    protected void deleteSelection()
    {
        // The selected rows are view indices and are passed to the model unchanged, which assumes
        // no sorting or filtering.
        getRowEditable().removeEntriesAt(getTable().getSelectedRows());
    }

    /**
     * Move the current selection to the top of the list.
     * 
     * @see RowEditable#moveToTop(int[])
     */
    protected void moveToTop()
    {
        selectMoved(getRowEditable().moveToTop(getTable().getSelectedRows()));
    }

    /**
     * Move the current selection up the list.
     * 
     * @see RowEditable#moveUp(int[])
     */
    protected void moveUp()
    {
        selectMoved(getRowEditable().moveUp(getTable().getSelectedRows()));
    }

    /**
     * Move the current selection down the list.
     * 
     * @see RowEditable#moveDown(int[])
     */
    protected void moveDown()
    {
        selectMoved(getRowEditable().moveDown(getTable().getSelectedRows()));
    }

    /**
     * Move the current selection to the bottom of the list.
     * 
     * @see RowEditable#moveToBottom(int[])
     */
    protected void moveToBottom()
    {
        selectMoved(getRowEditable().moveToBottom(getTable().getSelectedRows()));
    }

    /**
     * Selects the rows at the new positions a move gave back, so the moved rows stay selected;
     * when nothing moved the selection stays as it is.
     */
    private void selectMoved(int[] rows)
    {
        if (rows != null && rows.length > 0)
        {
            getTable().clearSelection();
            for (int row : rows)
                getTable().addRowSelectionInterval(row, row);
        }
    }

    /**
     * Determine if there is no selection in the list.
     * 
     * @return true if the selection is empty otherwise false
     * @see HasSelection#isSelectionEmpty()
     */
    public boolean isSelectionEmpty()
    {
        return (getTable().getSelectedRowCount() == 0);
    }

    /**
     * Get the number of entries in the selection.
     * 
     * @return number of entries in the selection
     * @see HasSelection#getSelectionCount()
     */
    public int getSelectionCount()
    {
        return getTable().getSelectedRowCount();
    }

    /**
     * Get the index of a single entry in the selection.
     * 
     * @return index of single entry in the selection or -1 if none or more than one entry is selected
     * @see HasSelection#getSelectedIndex()
     */
    public int getSelectedIndex()
    {
        // The index is only returned for exactly one selected row; none or several give -1.
        return (getSelectionCount() == 1)
                                        ? getTable().getSelectedRow()
                                        : -1;
    }

    /**
     * Get the object of a single entry in the selection.
     * 
     * @return object of single entry in the selection or <code>null</code> if none or more than one entry is selected
     * @see HasSelection#getSelectedObject()
     */
    public Object getSelectedObject()
    {
        int selectedIndex = getSelectedIndex();
        // Casts the model to RowEditable, so this throws for a model of another type when one row
        // is selected.
        return (selectedIndex >= 0)
                                  ? ((RowEditable)getTable().getModel()).getRowValue(selectedIndex)
                                  : null;
    }

    /**
     * Called whenever the value of the selection changes.
     * <p>
     * Delegates to {@link #selectionChanged()}
     * 
     * @param e the event that characterizes the change.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        selectionChanged();
    }

    /**
     * Handle button active changes.
     * 
     * @param e ActionEvent with button reference
     */
    public void actionPerformed(ActionEvent e)
    {
        // delete current selection rows
        if (e.getSource() == deleteButton)
        {
            deleteSelection();
        }
        else if (e.getSource() == moveToTopButton)
        {
            moveToTop();
        }
        else if (e.getSource() == moveUpButton)
        {
            moveUp();
        }
        else if (e.getSource() == moveDownButton)
        {
            moveDown();
        }
        else if (e.getSource() == moveToBottomButton)
        {
            moveToBottom();
        }
    }

    /**
     * Provide access to this instance's {@link javax.accessibility.AccessibleContext}.
     * 
     * @return {@link javax.accessibility.AccessibleContext}
     */
    @Override
    public AccessibleContext getAccessibleContext()
    {
        // When the panel does not own the focus, a new context reporting the panel role is created
        // on every call instead of the inherited one.
        if (!isFocusOwner())
        {
            return new AccessiblePanel();
        }

        return super.getAccessibleContext();
    }

    private boolean isInJInternalFrame()
    {
        boolean found = false;
        Component c = this;
        // Walks the parent chain up to the root; setting c to null ends the loop at the first
        // JInternalFrame found.
        while (c != null)
        {
            if (c instanceof JInternalFrame)
            {
                found = true;
                c = null;
            }
            else
                c = c.getParent();
        }
        return found;
    }

    //
    // ---------------- Class: AccessiblePanel ----------------
    //

    public class AccessiblePanel extends AccessibleJComponent
    {
        /**
         * Create the default accessible panel instance.
         */
        public AccessiblePanel()
        {
            super();
        }

        /**
         * Provide access to the role property.
         * 
         * @return {@link AccessibleRole#PANEL}
         */
        @Override
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.PANEL;
        }
    }

    /**
     * Subclass of JTable that works around bug 6568959.
     */
    public class FixBug6568959Table extends JTable
    {
        private Bug6568959Fixer bug6568959Fix = new Bug6568959Fixer();

        public FixBug6568959Table(TableModel model)
        {
            super(model);
        }

        /**
         * Prepares the editor and applies the workaround when the panel is
         * inside a {@link JInternalFrame}.
         * 
         * @param editor
         *            the <code>TableCellEditor</code> to set up
         * @param row
         *            the row of the cell to edit, where 0 is the first row
         * @param column
         *            the column of the cell to edit, where 0 is the first
         *            column
         * @return the <code>Component</code> being edited
         */
        @Override
        public Component prepareEditor(TableCellEditor editor, int row, int column)
        {
            Component comp = super.prepareEditor(editor, row, column);
            // The workaround only runs when some ancestor of this panel is a JInternalFrame.
            if (isInJInternalFrame())
            {
                bug6568959Fix.fixBug(comp);
            }
            return comp;
        }

        private class Bug6568959Fixer implements PropertyChangeListener,
                                         AncestorListener
        {
            private JComponent currentEditorComponent;

            public void ancestorAdded(AncestorEvent theEvent)
            {
                // Not used
            }

            public void fixBug(Component theEditorComp)
            {
                // The workaround only applies while the table ends edits on focus loss and the
                // editor is a JComponent; it turns that behaviour off until focus has actually
                // settled.
                if (Boolean.TRUE.equals(
                                          FixBug6568959Table.this
                                                                 .getClientProperty(
                                                                                      "terminateEditOnFocusLost"))
                    && theEditorComp instanceof JComponent)
                {
                    // Switched off so that the temporary focus changes while the editor is placed
                    // in an internal frame do not end the edit at once.
                    FixBug6568959Table.this
                                                   .putClientProperty(
                                                                        "terminateEditOnFocusLost",
                                                                        Boolean.FALSE);
                    currentEditorComponent = (JComponent)theEditorComp;
                    // The listeners are removed again in ancestorRemoved, when the editor
                    // component leaves the hierarchy.
                    currentEditorComponent.addAncestorListener(this);
                    KeyboardFocusManager
                                        .getCurrentKeyboardFocusManager()
                                        .addPropertyChangeListener(
                                                                     "permanentFocusOwner",
                                                                     this);
                }
            }

            /**
             * The permanent focus owner is reported before the transfer completes, so the check is
             * deferred to the event queue.
             */
            public void propertyChange(final PropertyChangeEvent e)
            {
                // callback occurs during focus transfer,
                // focus is not actually changed yet
                // Re-enable after it's changed
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // A null new owner leaves ending edits on focus loss switched off.
                        if (e.getNewValue() != null)
                        {
                            // Ending edits on focus loss is switched back on once focus has
                            // reached the editor itself, or below, a component inside an ancestor
                            // of the editor's class that is the editor.
                            if (currentEditorComponent
                                                                .equals(e
                                                                                         .getNewValue()))
                            {
                                FixBug6568959Table.this
                                                               .putClientProperty(
                                                                                    "terminateEditOnFocusLost",
                                                                                    Boolean.TRUE);
                            }
                            else
                            {
                                Container editorAncestor = SwingUtilities
                                                                                   .getAncestorOfClass(
                                                                                                         currentEditorComponent
                                                                                                                               .getClass(),
                                                                                                         (Component)e
                                                                                                                             .getNewValue());
                                if (editorAncestor != null
                                    && editorAncestor
                                                                     .equals(currentEditorComponent))
                                {
                                    FixBug6568959Table.this
                                                                   .putClientProperty(
                                                                                        "terminateEditOnFocusLost",
                                                                                        Boolean.TRUE);
                                }
                            }
                        }
                    }
                });
            }

            public void ancestorRemoved(AncestorEvent theEvent)
            {
                // Unregisters both listeners added in fixBug so that the focus manager holds no
                // reference to a removed editor.
                theEvent.getComponent().removeAncestorListener(this);
                KeyboardFocusManager.getCurrentKeyboardFocusManager()
                                    .removePropertyChangeListener(
                                                                    "permanentFocusOwner",
                                                                    this);
            }

            public void ancestorMoved(AncestorEvent theEvent)
            {
                // Not used
            }
        }
    }

    /**
     * Table cell editor for a number rendered by {@link NumberRenderer}.
     */
    class NumberEditor extends DefaultCellEditor
    {
        private Object                    value;
        private Class<?>[]                argTypes = { String.class };
        private Constructor<?>            constructor;
        private LineBorder                lineBorder;
        private DecimalFormatSymbols      symbols;

        /**
         * Construct cell editor for a number rendered by {@link NumberRenderer}.
         * 
         * @param locale for number formatting
         * @param doubleProperty double property describing the number
         */
        public NumberEditor(Locale locale, DoubleProperty doubleProperty)
        {
            super(new JFormattedTextField());
            getComponent().setName("Table.editor");

            lineBorder = new LineBorder(Color.black);
            NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
            symbols = new DecimalFormatSymbols(locale);
            // Grouping is off so that the text typed and the text produced by valueToString carry
            // no group separators, which keeps the round-trip comparison in stopCellEditing
            // consistent.
            numberFormat.setGroupingUsed(false);
            // Every fraction digit of a double is kept, so no value is rounded on its way through
            // the editor (the number format's default keeps three).
            numberFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
            // The property's bounds become the formatter's minimum and maximum, so stringToValue
            // throws for a value out of range and the edit is rejected.
            NumberFormatter numberFormatter = new NumberFormatter(numberFormat);
            numberFormatter.setMinimum(doubleProperty.getLowerBound());
            numberFormatter.setMaximum(doubleProperty.getUpperBound());
            ((JFormattedTextField)getComponent()).setFormatterFactory(new DefaultFormatterFactory(numberFormatter));
            ((JFormattedTextField)getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
        }

        @Override
        public boolean stopCellEditing()
        {
            // Normalises the text before parsing so that the round-trip check below does not
            // reject input that differs from the formatter's output only by trailing zeros or a
            // leading decimal separator; for example "1.50" becomes "1.5" and ".5" becomes "0.5"
            // when the separator is '.'.
            String s = fixupInput((String)super.getCellEditorValue());
            // An empty entry skips parsing and the range check; the stored value is only replaced
            // by the empty string when the column's value type is String, otherwise the value left
            // from the previous edit start (null) is returned.
            if ("".equals(s))
            {
                // Relies on getTableCellEditorComponent having run first, since the constructor
                // field is only assigned there.
                if (constructor.getDeclaringClass() == String.class)
                {
                    value = s;
                }
                return super.stopCellEditing();
            }

            try
            {
                JFormattedTextField.AbstractFormatter fmt = ((JFormattedTextField)getComponent()).getFormatter();
                value = fmt.stringToValue(s);

                // The formatter may accept a prefix of the text and ignore the rest, so the parsed
                // value is formatted again and must reproduce the normalised input exactly;
                // anything else is treated as a parse failure and the edit stays open.
                if (!s.equals(fmt.valueToString(value)))
                {
                    throw new NumberFormatException(s);
                }
            }
            catch (Exception exc)
            {
                ((JComponent)getComponent()).setBorder(new LineBorder(Color.red));
                // Returning false keeps the editor active, and the red border marks the rejected
                // input until the next call to getTableCellEditorComponent restores the black
                // border.
                return false;
            }

            return super.stopCellEditing();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object text, boolean isSelected, int row, int column)
        {
            ((JComponent)getComponent()).setBorder(lineBorder);

            try
            {
                JFormattedTextField.AbstractFormatter fmt = ((JFormattedTextField)getComponent()).getFormatter();
                // The incoming cell value is replaced by its text in the locale format, so the
                // text field starts with the same representation the formatter will parse back.
                text = fmt.valueToString(text);
                // Cleared so that cancelling or an empty entry does not return a value from an
                // earlier edit.
                value = null;
                Class<?> valueCls = table.getColumnClass(column);
                // A column reported as Object is treated as String so that the constructor lookup
                // succeeds.
                if (valueCls == Object.class)
                {
                    valueCls = String.class;
                }
                // Looks up a public constructor taking a single String; a column class without one
                // throws, and the catch below returns null so that no editor is shown for the
                // cell.
                constructor = valueCls.getConstructor(argTypes);
            }
            catch (Exception exc)
            {
                return null;
            }

            return super.getTableCellEditorComponent(table, text, isSelected, row, column);
        }

        @Override
        public Object getCellEditorValue()
        {
            // Returns the parsed value stored by stopCellEditing, not the raw field text.
            return value;
        }

        /**
         * Strip trailing zeros and a trailing decimal separator, and add a
         * leading zero if the input starts with the decimal separator.
         */
        private String fixupInput(String s)
        {
            // Input without a decimal separator is returned unchanged, so trailing zeros in whole
            // numbers such as "100" are kept.
            if (!s.contains("" + symbols.getDecimalSeparator()))
            {
                return s;
            }

            if (s.startsWith("" + symbols.getDecimalSeparator()))
            {
                s = "0" + s;
            }

            int idx = s.length();

            // Only zeros after a decimal separator reach this loop, because text without a
            // separator returned above; "2.000" shrinks to "2." here.
            while (idx > 0 && s.charAt(idx - 1) == '0')
            {
                idx--;
            }

            // A separator left at the end is dropped too, so "2." becomes "2", which matches what
            // the formatter prints for a whole number.
            if (idx > 0 && s.charAt(idx - 1) == symbols.getDecimalSeparator())
            {
                idx--;
            }

            return s.substring(0, idx);
        }
    }

    /**
     * Table cell renderer used for a number.
     */
    static class NumberRenderer extends DefaultTableCellRenderer
    {
        private NumberFormat formatter;

        public NumberRenderer(Locale locale)
        {
            formatter = NumberFormat.getNumberInstance(locale);
            setHorizontalAlignment(SwingConstants.RIGHT);
        }

        @Override
        public void setValue(Object value)
        {
            setText((value == null) ? "" : formatter.format(value));
        }
    }
}
