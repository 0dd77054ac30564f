package com.obvezo.ui.swing;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;
import com.obvezo.core.extension.specification.AbstractUIElement;
import com.obvezo.core.extension.specification.ArgSpecification;
import com.obvezo.core.extension.specification.ToolbarItemSpecification;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.EnumerationValueDescriptor;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.core.ValueType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.component.DisplayPanel;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.GridMap;
import com.obvezo.ui.common.control.LayoutConstraints;
import com.obvezo.ui.swing.common.effect.EffectListRenderer;
import com.obvezo.ui.swing.common.field.FieldListRenderer;
import com.obvezo.ui.swing.control.AbstractTextControl;
import com.obvezo.ui.swing.control.ToolbarPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Helpers shared by the Swing controls and panels: labels and buttons configured from the
 * resources, grid-bag layout, the error box that marks a required value, look-ups in a component
 * tree, and small table, combo box and text helpers.
 */
@Copyright
public class UIUtilities {

	/**
	 * The single shared instance; the class keeps no state, so every caller can use it.
	 */
	private static final UIUtilities INSTANCE = new UIUtilities();

	/**
	 * Private, so getInstance() is the only way in.
	 */
	private UIUtilities() {
	}

	/**
	 * @return the one instance.
	 */
	public static UIUtilities getInstance() {
		return INSTANCE;
	}

	//**************************************************************************
	// Labels and buttons

	/**
	 * Creates a label for a resource key: the provider's label text, its tooltip and its icon when
	 * present.
	 *
	 * @param resourceKey the resource key.
	 * @param resourceProvider the resource provider.
	 * @param labelOption true to show the key's mnemonic on the label.
	 * @return the label.
	 */
	public JLabel createLabel(String resourceKey, SwingResourceProvider resourceProvider, boolean labelOption) {
		// The tooltip is set even when null, which clears any tooltip the label had.
		JLabel label = new JLabel(resourceProvider.getLabel(resourceKey));
		Integer mnemonic = resourceProvider.getAccessKey(resourceKey);
		if (labelOption && mnemonic != null) {
			// The access key is a character code, cast down to a char.
			label.setDisplayedMnemonic((char) mnemonic.intValue());
		}
		label.setToolTipText(resourceProvider.getTooltip(resourceKey));
		URL url = resourceProvider.getImageURL(resourceKey);
		if (url != null) {
			label.setIcon(new ImageIcon(url));
		}
		return label;
	}

	/**
	 * Sets the text, mnemonic, tooltip and icon of a button from the resources of a key, where
	 * present. Check boxes and radio buttons keep their own indicator icon.
	 *
	 * @param button the button.
	 * @param resourceKey the resource key.
	 * @param resourceProvider the resource provider.
	 */
	public void configureButton(AbstractButton button, String resourceKey, SwingResourceProvider resourceProvider) {
		String text = resourceProvider.getLabel(resourceKey);
		if (text != null) {
			button.setText(text);
		}
		Integer mnemonic = resourceProvider.getAccessKey(resourceKey);
		if (mnemonic != null) {
			button.setMnemonic((char) mnemonic.intValue());
		}
		String tooltip = resourceProvider.getTooltip(resourceKey);
		if (tooltip != null) {
			button.setToolTipText(tooltip);
		}
		URL url = resourceProvider.getImageURL(resourceKey);
		// A check box or radio button would show this icon in place of its tick or dot, so it
		// keeps its own indicator.
		if (url != null && !(button instanceof JCheckBox || button instanceof JRadioButton)) {
			button.setIcon(new ImageIcon(url));
		}
	}

	/**
	 * Creates a button configured from a resource key, whose action command is the key.
	 *
	 * @param resourceKey the resource key.
	 * @param resourceProvider the resource provider.
	 * @param showText false to show the icon only.
	 * @param listener the listener of the button, or null.
	 * @return the button.
	 */
	public JButton createActionButton(String resourceKey, SwingResourceProvider resourceProvider, boolean showText,
			ActionListener listener) {
		JButton button = new JButton();
		configureButton(button, resourceKey, resourceProvider);
		// Cleared after configureButton so the button keeps the tooltip and icon but shows no
		// text.
		if (!showText) {
			button.setText(null);
		}
		// The key as action command lets one listener shared by several buttons tell them apart.
		button.setActionCommand(resourceKey);
		if (listener != null) {
			button.addActionListener(listener);
		}
		return button;
	}

	/**
	 * Sets the title, tooltip and mnemonic of a tab from the resources of a key, where present.
	 *
	 * @param tabbedPane the tabbed pane.
	 * @param index the index of the tab.
	 * @param key the resource key.
	 * @param resourceProvider the resource provider.
	 */
	public void configureTabLabel(JTabbedPane tabbedPane, int index, String key, SwingResourceProvider resourceProvider) {
		String label = resourceProvider.getLabel(key);
		if (label != null) {
			tabbedPane.setTitleAt(index, label);
		}
		// Set even when null, so a tab whose key has no tooltip loses the one it had.
		tabbedPane.setToolTipTextAt(index, resourceProvider.getTooltip(key));
		Integer mnemonic = resourceProvider.getAccessKey(key);
		if (mnemonic != null) {
			// setMnemonicAt takes a key code, and the key codes of letters are their upper-case
			// characters, so a lower-case access key is raised first.
			tabbedPane.setMnemonicAt(index, Character.toUpperCase((char) mnemonic.intValue()));
		}
	}

	/**
	 * @param resourceProvider the resource provider.
	 * @return the pattern of the separator that ends a control label (the "ControlSeparator" text,
	 *     or ":"), for removing it from a label text.
	 */
	public String getControlSeparator(SwingResourceProvider resourceProvider) {
		String separator = resourceProvider.getString("ControlSeparator");
		// Quoted so that a separator such as "." or "|" matches literally when used as a regular
		// expression.
		return Pattern.quote((separator != null) ? separator : ":");
	}

	//**************************************************************************
	// Required error box

	/**
	 * A panel around a component whose value can be required: while it is, the panel shows a red
	 * border titled "*" and the required title.
	 */
	public static class ErrorBoxPanel extends JPanel {

		private final Border box;

		/**
		 * Creates the box, shown, and moves the component into it.
		 *
		 * @param component the component.
		 * @param requiredTitle the title shown after the "*", or null.
		 */
		public ErrorBoxPanel(JComponent component, String requiredTitle) {
			// The component fills the box, so the box takes the component's size plus the border.
			super(new BorderLayout());
			Border line = BorderFactory.createLineBorder(Color.RED);
			String title = (requiredTitle == null) ? "*" : "* " + requiredTitle;
			box = BorderFactory.createTitledBorder(line, title, TitledBorder.LEADING, TitledBorder.TOP, null,
					Color.RED);
			setBorder(box);
			// Not opaque, so the parent's background shows around the component.
			setOpaque(false);
			add(component, BorderLayout.CENTER);
			// The box follows the component's visibility, so a hidden component leaves no empty
			// red frame.
			setVisible(component.isVisible());
		}

		/**
		 * Shows or hides the red border.
		 *
		 * @param shown is the value required?
		 */
		public void setBoxShown(boolean shown) {
			// The titled border is kept in a field so it can be put back without being built
			// again.
			setBorder(shown ? box : null);
			revalidate();
			repaint();
		}
	}

	/**
	 * Puts a component laid out in a grid-bag panel into an <code>ErrorBoxPanel</code> in the same
	 * cell when it first becomes required (a component that had the focus gets it back), and then
	 * shows or hides the box's border as it becomes required or no longer is. The component stays in
	 * the box, so typing into it is not cut off by a move.
	 *
	 * @param component the component.
	 * @param requiredTitle the title of the box.
	 * @param required is the component's value required?
	 */
	public void toggleErrorBox(JComponent component, String requiredTitle, boolean required) {
		Container parent = component.getParent();
		// Read before the move: taking the component out of its parent drops the focus.
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		boolean focused = focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, component);
		// Only a component directly in a grid-bag panel gets a box, since its cell constraints
		// must carry over. In any other parent, or when not required and never boxed, nothing
		// happens.
		if (required && parent != null && !(parent instanceof ErrorBoxPanel)
				&& parent.getLayout() instanceof GridBagLayout) {
			// The constraints and z-order must be read before the box is built, because the box's
			// constructor takes the component out of this parent.
			GridBagConstraints gbc = ((GridBagLayout) parent.getLayout()).getConstraints(component);
			int index = parent.getComponentZOrder(component);
			// The component's removal frees its index, so the box goes in at the same place in the
			// paint and focus order.
			parent.add(new ErrorBoxPanel(component, requiredTitle), gbc, index);
			parent.revalidate();
			parent.repaint();
			if (focused) {
				focusOwner.requestFocusInWindow();
			}
		}
		else if (parent instanceof ErrorBoxPanel) {
			((ErrorBoxPanel) parent).setBoxShown(required);
		}
	}

	/**
	 * Toggles the error box of each of the components.
	 *
	 * @param components the components.
	 * @param requiredTitle the title of the boxes.
	 * @param required is the value required?
	 * @see #toggleErrorBox(JComponent, String, boolean)
	 */
	public void toggleErrorBox(JComponent[] components, String requiredTitle, boolean required) {
		for (JComponent component : components) {
			toggleErrorBox(component, requiredTitle, required);
		}
	}

	//**************************************************************************
	// Grid-bag layout

	/**
	 * @param gridrow the row.
	 * @return constraints for a component of the row: column 0 to the end of the row, no weight and
	 *     no fill, anchored at the first line start, with insets of 2 and 3 pixels.
	 */
	public GridBagConstraints createDefaultConstraints(int gridrow) {
		// A new Insets on each call, so adjustInsetsForSpecifiedIndents can change one component's
		// insets without touching another's.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = gridrow;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.insets = new Insets(2, 3, 2, 3);
		return gbc;
	}

	/**
	 * Adds the <code>indent</code> attribute of the specification (pixels, default 0) to the left
	 * inset.
	 *
	 * @param spec the specification of the element, or null.
	 * @param gbc the constraints to change.
	 */
	public void adjustInsetsForSpecifiedIndents(AbstractUIElement spec, GridBagConstraints gbc) {
		if (spec != null) {
			// Adds to the insets in place; calling it twice indents twice.
			gbc.insets.left += spec.getIntAttribute("indent", 0);
		}
	}

	/**
	 * Copies the anchor, fill and vertical weight of the layout constraints. The element's cell takes
	 * the extra width (labels beside it have none), so the grid keeps to the left of the panel.
	 *
	 * @param constraints the layout constraints.
	 * @param gbc the constraints to change.
	 * @param indentSize the indent size of the panel; the indents of the specification are already
	 *     in the insets.
	 */
	public void configureGridBagConstraints(LayoutConstraints constraints, GridBagConstraints gbc, int indentSize) {
		applyConstraints(constraints, gbc);
		// Set after the copied constraints, so the layout constraints can never take this weight
		// away.
		gbc.weightx = 1.0;
	}

	private void applyConstraints(LayoutConstraints constraints, GridBagConstraints gbc) {
		gbc.anchor = constraints.anchor;
		gbc.fill = constraints.fill;
		gbc.weighty = constraints.weighty;
	}

	/**
	 * Lays components out in a grid in a grid-bag panel. By row, the grid has the given number of
	 * rows and is filled row by row; by column, it has that number of columns and is filled column
	 * by column. The last column and row take the extra space, so the grid keeps to the top left.
	 * A component whose name is a key of the layout constraints takes their anchor, fill and
	 * vertical weight.
	 *
	 * @param panel the panel, with a <code>GridBagLayout</code>.
	 * @param components the components.
	 * @param layoutConstraints layout constraints by component name, or null.
	 * @param rows the number of rows (by row) or columns (by column).
	 * @param layoutByRow true to fill row by row, false column by column.
	 */
	public void layoutComponents(JPanel panel, JComponent[] components, Map<String, LayoutConstraints> layoutConstraints,
			int rows, boolean layoutByRow) {
		// A row count below 1 is taken as 1.
		int lines = Math.max(rows, 1);
		// Rounded up. For 5 components in 2 rows: perLine = 3, lastLine = 4 / 3 = 1. By row,
		// components 0 to 2 go in row 0 and 3 and 4 in row 1. Column 2 takes the extra width and
		// row 1 the extra height.
		int perLine = (components.length + lines - 1) / lines;
		// Math.max guards the division when there are no components; then the loop does not run
		// and perLine is 0.
		int lastLine = (components.length - 1) / Math.max(perLine, 1);
		for (int i = 0; i < components.length; i++) {
			GridBagConstraints gbc = createDefaultConstraints(layoutByRow ? i / perLine : i % perLine);
			gbc.gridx = layoutByRow ? i % perLine : i / perLine;
			gbc.gridwidth = 1;
			gbc.weightx = (gbc.gridx == (layoutByRow ? perLine - 1 : lastLine)) ? 1.0 : 0.0;
			gbc.weighty = (gbc.gridy == (layoutByRow ? lastLine : perLine - 1)) ? 1.0 : 0.0;
			// Matching constraints override the anchor, fill and the vertical weight just
			// computed.
			LayoutConstraints constraints = (layoutConstraints == null) ? null : layoutConstraints.get(components[i].getName());
			if (constraints != null) {
				applyConstraints(constraints, gbc);
			}
			panel.add(components[i], gbc);
		}
	}

	/**
	 * Lays components out straight in a grid-bag panel, one a row from the given cell down, each
	 * with the given constraints.
	 *
	 * @param panel the panel, with a <code>GridBagLayout</code>.
	 * @param components the components.
	 * @param gridwidth the number of columns of each component.
	 * @param gridheight the number of rows of each component.
	 * @param gridy the row of the first component (or RELATIVE).
	 * @param gridx the column.
	 * @param weightx the horizontal weight.
	 * @param weighty the vertical weight.
	 * @param fill the fill.
	 * @param anchor the anchor.
	 * @param insets the insets.
	 * @param rowMap the row map of the control.
	 */
	public void layoutComponents(JPanel panel, JComponent[] components, int gridwidth, int gridheight, int gridy,
			int gridx, double weightx, double weighty, int fill, int anchor, Insets insets, GridMap rowMap) {
		for (int i = 0; i < components.length; i++) {
			// With RELATIVE every component keeps RELATIVE and the layout places each after the
			// last. Otherwise each moves down by its height, at least one row: gridy 2 with height
			// 2 gives rows 2, 4 and 6.
			int y = (gridy == GridBagConstraints.RELATIVE) ? gridy : gridy + i * Math.max(gridheight, 1);
			// Each component gets its own copy of the insets, so the caller's are never changed.
			panel.add(components[i], new GridBagConstraints(gridx, y, gridwidth, gridheight, weightx, weighty, anchor,
					fill, (Insets) insets.clone(), 0, 0));
		}
	}

	/**
	 * Lays components out from the given cell, one below the other (vertical) or side by side, a gap
	 * apart. A component whose name is a key of the layout constraints takes their anchor, fill and
	 * vertical weight.
	 *
	 * @param panel the panel, with a <code>GridBagLayout</code>.
	 * @param components the components.
	 * @param layoutConstraints layout constraints by component name, or null.
	 * @param gap the gap between the components, in pixels.
	 * @param vertical true to lay them out one below the other.
	 * @param gridy the row of the first component.
	 * @param gridx the column of the first component.
	 * @param weightx the horizontal weight.
	 * @param weighty the vertical weight.
	 * @param gridheight the number of rows of each component.
	 * @param anchor the anchor.
	 * @param insets the insets.
	 */
	public void layoutComponents(JPanel panel, JComponent[] components, Map<String, LayoutConstraints> layoutConstraints,
			int gap, boolean vertical, int gridy, int gridx, double weightx, double weighty, int gridheight, int anchor,
			Insets insets) {
		for (int i = 0; i < components.length; i++) {
			// A copy, so the gap is not added into the caller's insets again for each component.
			Insets componentInsets = (Insets) insets.clone();
			// Only the second and later components are set a gap apart from the one before.
			if (i > 0 && vertical) {
				componentInsets.top += gap;
			}
			else if (i > 0) {
				componentInsets.left += gap;
			}
			// Vertical: rows gridy, gridy + gridheight and so on in one column. Horizontal: one
			// column further for each component. The fill is NONE unless layout constraints give
			// one.
			GridBagConstraints gbc = new GridBagConstraints(vertical ? gridx : gridx + i, vertical ? gridy + i * gridheight
					: gridy, 1, gridheight, weightx, weighty, anchor, GridBagConstraints.NONE, componentInsets, 0, 0);
			LayoutConstraints constraints = (layoutConstraints == null) ? null : layoutConstraints.get(components[i].getName());
			if (constraints != null) {
				applyConstraints(constraints, gbc);
			}
			panel.add(components[i], gbc);
		}
	}

	/**
	 * Packs the window that holds the component again, after its content changed size.
	 *
	 * @param component the component.
	 */
	public void repack(Component component) {
		Window window = SwingUtilities.getWindowAncestor(component);
		if (window != null) {
			// Without a window ancestor nothing happens.
			window.pack();
		}
	}

	//**************************************************************************
	// Look-ups in a component tree

	/**
	 * @param root the root of the search.
	 * @return the first <code>JTabbedPane</code> in the tree of the root (depth first), or null.
	 */
	public JTabbedPane getJTabbedPane(JComponent root) {
		return (JTabbedPane) findComponent(root, JTabbedPane.class, null);
	}

	/**
	 * @param root the root of the search.
	 * @return the left panel of the first toolbar under the root, or null.
	 */
	public JPanel getLeftToolbarJPanel(JComponent root) {
		return getToolbarJPanel(root, ToolbarItemSpecification.PanelLocation.LEFT);
	}

	/**
	 * @param root the root of the search.
	 * @return the center panel of the first toolbar under the root, or null.
	 */
	public JPanel getCenterToolbarJPanel(JComponent root) {
		return getToolbarJPanel(root, ToolbarItemSpecification.PanelLocation.CENTER);
	}

	/**
	 * @param root the root of the search.
	 * @return the right panel of the first toolbar under the root, or null.
	 */
	public JPanel getRightToolbarJPanel(JComponent root) {
		return getToolbarJPanel(root, ToolbarItemSpecification.PanelLocation.RIGHT);
	}

	private JPanel getToolbarJPanel(JComponent root, ToolbarItemSpecification.PanelLocation location) {
		ToolbarPanel toolbar = (ToolbarPanel) findComponent(root, ToolbarPanel.class, null);
		// Null when no ToolbarPanel is found.
		return (toolbar == null) ? null : toolbar.getSubPanel(location);
	}

	/**
	 * @param root the root of the search.
	 * @param id the name of the panel.
	 * @return the first <code>DisplayPanel</code> of the given name under the root, or null.
	 */
	public DisplayPanel getDisplayPanel(JComponent root, String id) {
		return (DisplayPanel) findComponent(root, DisplayPanel.class, id);
	}

	/**
	 * @param container the container to search.
	 * @return the first <code>DisplayPanel</code> in the container's tree (depth first), or null.
	 */
	public DisplayPanel recursiveDisplayPanel(Container container) {
		return (DisplayPanel) findComponent(container, DisplayPanel.class, null);
	}

	/**
	 * The first component of the type, and of the name unless it is null, in the tree of a
	 * component, depth first.
	 */
	private Component findComponent(Component component, Class<?> type, String name) {
		// Depth first, the component itself before its children, so the root can be the result. A
		// null name matches any name.
		if (type.isInstance(component) && (name == null || name.equals(component.getName()))) {
			return component;
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				Component found = findComponent(child, type, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	//**************************************************************************
	// Lists, combo boxes and tables

	/**
	 * @param renderer the renderer of an effect list.
	 * @return a renderer that paints the list's cells as that renderer does, in tooltip colours.
	 */
	public ListCellRenderer createTooltipEffectListCellRenderer(EffectListRenderer renderer) {
		return createTooltipRenderer(renderer);
	}

	/**
	 * @param renderer the renderer of a field list.
	 * @return a renderer that paints the list's cells as that renderer does, in tooltip colours.
	 */
	public ListCellRenderer createTooltipListCellRenderer(FieldListRenderer renderer) {
		return createTooltipRenderer(renderer);
	}

	private ListCellRenderer createTooltipRenderer(final ListCellRenderer renderer) {
		return new ListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// Selection and focus are passed as false so the wrapped renderer paints no
				// selected look over the tooltip colours set next.
				Component component = renderer.getListCellRendererComponent(list, value, index, false, false);
				component.setBackground(UIManager.getColor("ToolTip.background"));
				component.setForeground(UIManager.getColor("ToolTip.foreground"));
				return component;
			}
		};
	}

	/**
	 * @param columns the number of characters.
	 * @return a string of that many "m" characters, a prototype for widths.
	 */
	public String createString(int columns) {
		// A negative count gives an empty string.
		char[] characters = new char[Math.max(columns, 0)];
		Arrays.fill(characters, 'm');
		return new String(characters);
	}

	/**
	 * @param context the prefix of the keys, or null.
	 * @param structureDefinition the structure.
	 * @return the resource key of each attribute of the structure: context + "." + name.
	 */
	public List<String> getColumnResourceKeys(String context, StructureDefinition structureDefinition) {
		List<String> keys = new ArrayList<String>();
		// A null or empty context gives bare names. Context "order" with attribute "date" gives
		// "order.date".
		String prefix = (context == null || context.length() == 0) ? "" : context + ".";
		for (int i = 0; i < structureDefinition.getAttributeCount(); i++) {
			keys.add(prefix + structureDefinition.getAttributeDescriptor(i).getName());
		}
		return keys;
	}

	/**
	 * @param enumKey the prefix of the keys, or null for the property name.
	 * @param descriptor the enumeration (or set of enumeration values) property.
	 * @return the resource key of each enumeration value: enumKey + "." + value.
	 */
	public List<String> getValueResourceKeys(String enumKey, ValueDescriptor descriptor) {
		List<String> keys = new ArrayList<String>();
		String prefix = (enumKey != null) ? enumKey : descriptor.getName();
		// Fails with a ClassCastException unless the descriptor is an EnumerationValueDescriptor.
		// Each value gives its string form: no enumKey, property "color" and value RED give
		// "color.RED".
		for (Object value : ((EnumerationValueDescriptor) descriptor).getEnumValues()) {
			keys.add(prefix + "." + value);
		}
		return keys;
	}

	/**
	 * @param descriptor the enumeration property.
	 * @return a combo box model of the enumeration values.
	 */
	public DefaultComboBoxModel createEnumComboBoxModel(EnumerationValueDescriptor descriptor) {
		return new DefaultComboBoxModel(descriptor.getEnumValues().toArray());
	}

	/**
	 * Makes a table show the given number of rows in its scroll pane.
	 *
	 * @param table the table.
	 * @param rows the number of rows.
	 */
	public void setVisibleRowCount(JTable table, int rows) {
		Dimension size = table.getPreferredScrollableViewportSize();
		// Only the height changes: 5 rows of height 16 give 80 pixels.
		table.setPreferredScrollableViewportSize(new Dimension(size.width, rows * table.getRowHeight()));
	}

	/**
	 * Sets the preferred widths of the table's columns.
	 *
	 * @param table the table.
	 * @param widths the widths of the first columns, in characters.
	 * @param padding pixels added to each width.
	 */
	public void setTableColumnWidths(JTable table, int[] widths, int padding) {
		// Widths count characters as wide as 'm': 10 characters, 'm' 8 pixels wide, padding 4
		// gives 84 pixels.
		int charWidth = table.getFontMetrics(table.getFont()).charWidth('m');
		// Widths beyond the last column are ignored; columns beyond the widths keep theirs.
		for (int i = 0; i < widths.length && i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(widths[i] * charWidth + padding);
		}
	}

	//**************************************************************************
	// Text components

	/**
	 * Makes a text component select all its text when it gains the focus.
	 *
	 * @param textComponent the text component.
	 */
	public void configureAutoSelectOnFocus(final JTextComponent textComponent) {
		textComponent.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// A temporary focus change, such as another window being activated, leaves the
				// selection as it is when the focus comes back.
				if (!e.isTemporary()) {
					// Later, so that a mouse click placing the caret does not undo the selection.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							textComponent.selectAll();
						}
					});
				}
			}
		});
	}

	/**
	 * Keeps out of a string property's text control the characters that the platform's code page
	 * (the default charset) cannot encode.
	 *
	 * @param control the text control.
	 * @param descriptor the property of the control.
	 */
	public void configureCodepageValidation(AbstractTextControl control, ValueDescriptor descriptor) {
		Document document = control.getTextComponent().getDocument();
		// Any document filter already set is replaced. Only string properties are filtered.
		if (descriptor.getValueType() == ValueType.STRING && document instanceof AbstractDocument) {
			((AbstractDocument) document).setDocumentFilter(new DocumentFilter() {
				@Override
				public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
						throws BadLocationException {
					// Unencodable characters are dropped, not refused, so a paste with some of
					// them goes in shortened.
					super.insertString(fb, offset, encodable(text), attr);
				}

				@Override
				public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
						throws BadLocationException {
					super.replace(fb, offset, length, encodable(text), attrs);
				}
			});
		}
	}

	/**
	 * The text without the characters the default charset cannot encode.
	 */
	private String encodable(String text) {
		// Null passes through unchanged to the document.
		if (text == null) {
			return null;
		}
		// A new encoder on each call, since a CharsetEncoder holds state between uses and is not
		// for concurrent use.
		CharsetEncoder encoder = Charset.defaultCharset().newEncoder();
		StringBuilder result = new StringBuilder();
		// Steps by code point, so a surrogate pair is tested as one character and never split.
		for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
			String character = text.substring(i, i + Character.charCount(text.codePointAt(i)));
			if (encoder.canEncode(character)) {
				result.append(character);
			}
		}
		return result.toString();
	}

	/**
	 * Sets the text of a static text component: the provider's label for the key, or else the text
	 * of the specification. When the specification has a <code>Format</code> element, the text is a
	 * <code>MessageFormat</code> pattern whose arguments are the values of the controls its
	 * <code>Arg</code> elements name (by path).
	 *
	 * @param controlManager the control manager of the controls.
	 * @param textComponent the text component.
	 * @param spec the specification of the static text.
	 * @param textKey the resource key of the text, or null.
	 * @param resourceProvider the resource provider.
	 */
	public void configureTextComponent(ControlManager controlManager, JTextComponent textComponent,
			SpecificationElement spec, String textKey, SwingResourceProvider resourceProvider) {
		// The resource label comes before the specification's text.
		String text = (textKey != null) ? resourceProvider.getLabel(textKey) : null;
		if (text == null) {
			text = spec.getText();
		}
		SpecificationElement format = spec.getChildElement("Format");
		if (format != null) {
			List<Object> args = new ArrayList<Object>();
			// Arguments are in the order of the Arg elements: the first is {0}.
			for (Iterator<?> it = format.getChildElements("Arg"); it.hasNext();) {
				String path = ((ArgSpecification) it.next()).getProperty();
				Control control = (path == null) ? null : controlManager.getControlByPath(path);
				Object value = (control == null) ? null : control.getControlValue(path);
				// An enumeration value is shown by its label. A missing path, control or value
				// gives "", so the pattern never prints "null".
				args.add((value instanceof CFEnum) ? ((CFEnum) value).getLabel() : (value == null) ? "" : value);
			}
			// Once there is a Format element the text is a MessageFormat pattern even with no Arg
			// elements, so apostrophes and braces in it follow MessageFormat's quoting rules.
			text = MessageFormat.format(text, args.toArray());
		}
		textComponent.setText(text);
	}
}
