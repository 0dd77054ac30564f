/*
 * Turns a feature's UserInterface specification into Swing controls and elements. createUIElement
 * starts a Build carrying the feature UI, its control manager, the extension's resources and a
 * shared list of focusable components. addChildren walks a specification element's children,
 * create maps each tag to a new object, and add lays it out at an even grid row and registers it:
 * controls with the control manager, other elements by id. Container tags recurse through
 * addChildren, and structure tags start a nested Build whose names resolve as structure
 * attributes.
 */
package com.obvezo.ui.swing;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.condition.Condition;
import com.obvezo.core.condition.ConditionFactory;
import com.obvezo.core.container.ContainerSetListener;
import com.obvezo.core.extension.SpecificationElement;
import com.obvezo.core.extension.exception.PaswSpecificationFormatError;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.extension.manager.ActionDescriptor;
import com.obvezo.core.extension.specification.AbstractPropertyControlSpec;
import com.obvezo.core.extension.specification.AbstractUIElement;
import com.obvezo.core.extension.specification.ArrowButtonAlignment;
import com.obvezo.core.extension.specification.ArrowButtonOrientation;
import com.obvezo.core.extension.specification.FormatStyle;
import com.obvezo.core.extension.specification.ToolbarItemSpecification;
import com.obvezo.core.extension.specification.UserInterfaceSpecification;
import com.obvezo.core.extension.specification.ValidationsSpecification;
import com.obvezo.core.property.descriptor.StructureProperty;
import com.obvezo.framework.common.core.StructureDefinition;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.ui.common.FeatureUI;
import com.obvezo.ui.common.FrameworkUISupportImpl;
import com.obvezo.ui.common.UIFactory;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.ControlPanel;
import com.obvezo.ui.common.control.DefaultControlManager;
import com.obvezo.ui.common.control.LayoutConstraints;
import com.obvezo.ui.common.control.TableConfiguration;
import com.obvezo.ui.common.field.FieldFilterFactory;
import com.obvezo.ui.swing.common.SimpleFileFilter;
import com.obvezo.ui.swing.common.SwingFeatureUI;
import com.obvezo.ui.swing.common.ToolButton;
import com.obvezo.ui.swing.common.ToolMenu;
import com.obvezo.ui.swing.common.ToolMenuItem;
import com.obvezo.ui.swing.common.actions.ApplicationAction;
import com.obvezo.ui.swing.common.drag_drop.DragUtil;
import com.obvezo.ui.swing.common.actions.ExtensionAction;
import com.obvezo.ui.swing.common.actions.FeatureAction;
import com.obvezo.ui.swing.common.structure.RandomEffectsTableModel;
import com.obvezo.ui.swing.common.table.RandomEffectsControlPanel;
import com.obvezo.ui.swing.control.AbstractSwingControl;
import com.obvezo.ui.swing.control.ActionButton;
import com.obvezo.ui.swing.control.ArrowButton;
import com.obvezo.ui.swing.control.CFAnnotationsPanel;
import com.obvezo.ui.swing.control.CheckBoxControl;
import com.obvezo.ui.swing.control.CheckBoxEnumControl;
import com.obvezo.ui.swing.control.ClientDirectoryChooserControl;
import com.obvezo.ui.swing.control.ClientFileChooserControl;
import com.obvezo.ui.swing.control.ComboBoxEnumControl;
import com.obvezo.ui.swing.control.CustomControlPanel;
import com.obvezo.ui.swing.control.CustomSwingControl;
import com.obvezo.ui.swing.control.CustomUIElement;
import com.obvezo.ui.swing.control.DefaultControlPanel;
import com.obvezo.ui.swing.control.DefaultStructureEditor;
import com.obvezo.ui.swing.control.FieldChooserArrowButton;
import com.obvezo.ui.swing.control.ListPropertyControl;
import com.obvezo.ui.swing.control.ModelViewerPanel;
import com.obvezo.ui.swing.control.MultiFieldChooserControl;
import com.obvezo.ui.swing.control.RadioBooleanControl;
import com.obvezo.ui.swing.control.RandomEffectsControl;
import com.obvezo.ui.swing.control.SidebarSelectorPanel;
import com.obvezo.ui.swing.control.SingleFieldChooserControl;
import com.obvezo.ui.swing.control.SingleFieldValueChooserControl;
import com.obvezo.ui.swing.control.SourceFieldsBrowser;
import com.obvezo.ui.swing.control.SpinnerControl;
import com.obvezo.ui.swing.control.StaticImage;
import com.obvezo.ui.swing.control.StaticTextArea;
import com.obvezo.ui.swing.control.StructureControl;
import com.obvezo.ui.swing.control.StructureMapPanelControl;
import com.obvezo.ui.swing.control.StructureMapTableControl;
import com.obvezo.ui.swing.control.SubDialogButton;
import com.obvezo.ui.swing.control.SubjectCombinationControl;
import com.obvezo.ui.swing.control.TabbedSelectorPanel;
import com.obvezo.ui.swing.control.TargetEffectEditControl;
import com.obvezo.ui.swing.control.TargetEffectListControl;
import com.obvezo.ui.swing.control.TargetFieldChooserControl;
import com.obvezo.ui.swing.control.TextAreaControl;
import com.obvezo.ui.swing.control.TextBoxControl;
import com.obvezo.ui.swing.control.ToolbarPanel;
import com.obvezo.ui.swing.control.UIElementSelectorPanel;
import com.obvezo.ui.swing.control.column_builder.ColumnBuilderControl;
import com.obvezo.ui.swing.control.column_builder.ColumnInfo;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Maps an extension's UserInterface specification into Swing UI components. Each element is
 * named after the module class it makes (<code>&lt;CheckBoxControl property="flag"/&gt;</code>);
 * controls are laid out in their panel one row each and registered with the control manager,
 * other elements are registered by their id.
 */
@Copyright
public class SwingUIFactory implements UIFactory {

	/**
	 * The session whose framework support supplies each Build's resource provider, and which
	 * ApplicationAction receives for tool buttons and menu items.
	 */
	private final UISession uiSession;

	/**
	 * Creates the factory of a session.
	 *
	 * @param uiSession the session whose extensions' specifications are mapped.
	 */
	public SwingUIFactory(UISession uiSession) {
		this.uiSession = uiSession;
	}

	/**
	 * Builds the root panel of a feature's UserInterface specification.
	 */
	public UIElement createUIElement(UserInterfaceSpecification spec, FeatureUI featureUI)
			throws PaswSpecificationFormatError {
		// A null structure definition makes descriptor() look names up as the feature's own
		// properties.
		Build build = new Build(featureUI, featureUI.getControlManager(), null);
		// The root panel takes the specification's id attribute, defaulting to an empty string
		// where it is absent.
		DefaultControlPanel root = new DefaultControlPanel(spec.getStringAttribute("id", ""));
		build.addChildren(root, spec);
		return root;
	}

	/**
	 * The state of one build: the feature UI, its control manager and its resources.
	 */
	private class Build {
		private final FeatureUI featureUI;
		private final ControlManager controlManager;
		/**
		 * Null in the feature's own build; in a structure build it holds the structure's
		 * definition, so names resolve as its attributes.
		 */
		private final StructureDefinition definition;
		/**
		 * The control manager's property set provider, cast to FeatureImpl; child managers are
		 * made on the same feature, so nested builds share it.
		 */
		private final FeatureImpl feature;
		private final SwingResourceProvider resources;
		/**
		 * The feature UI's own list of focusable components, handed as is to most controls;
		 * RadioBooleanControl also receives its size at the moment it is made.
		 */
		private final List<Object> focusable;

		/**
		 * A build into a control manager: the feature's, or the child manager of a structure
		 * property whose attributes the controls then edit.
		 */
		Build(FeatureUI featureUI, ControlManager controlManager, StructureDefinition definition) {
			this.featureUI = featureUI;
			this.controlManager = controlManager;
			this.definition = definition;
			this.feature = (FeatureImpl) controlManager.getPropertySetProvider();
			// Resources are looked up by the feature's extension id, so every element of one build
			// reads labels and images from the same extension.
			this.resources = (SwingResourceProvider) ((FrameworkUISupportImpl) uiSession.getFrameworkUISupport())
					.createExtensionResourceProvider(feature.getExtensionID());
			this.focusable = ((SwingFeatureUI) featureUI).getFocusableComponents();
		}

		/** The descriptor of a property, or of a structure attribute in a structure's build. */
		private ValueDescriptor descriptor(String name) {
			// A feature-level build asks the control manager; a structure build maps the name to
			// an attribute index and reads that attribute's descriptor.
			if (definition == null)
				return controlManager.getPropertyValueDescriptor(name);
			return definition.getAttributeDescriptor(definition.getAttributeIndex(name));
		}

		/**
		 * Builds the controls of a structure property's attributes into a panel, in a child
		 * control manager of the property.
		 */
		private DefaultControlManager buildStructure(DefaultControlPanel panel, SpecificationElement e, ValueDescriptor vd)
				throws PaswSpecificationFormatError {
			// The child manager is made on the same feature and registered in the parent manager
			// under the structure property's name; the parent must be a DefaultControlManager.
			DefaultControlManager child = new DefaultControlManager(feature);
			((DefaultControlManager) controlManager).addChildControlManager(vd.getName(), child);
			// vd must be a StructureProperty; the nested build resolves the children's property
			// names as attributes of its definition and registers their controls in the child
			// manager.
			new Build(featureUI, child, ((StructureProperty) vd).getStructureDefinition()).addChildren(panel, e);
			return child;
		}

		/**
		 * Adds the elements made from the children of a specification element, one row each. Where
		 * no element takes extra height, an empty last row does, so the elements stay at the top.
		 */
		void addChildren(DefaultControlPanel panel, SpecificationElement spec) throws PaswSpecificationFormatError {
			// Each made element takes two grid rows: its own even row and the odd row below, which
			// TargetFieldChooserControl fills with its arrow button. With three made elements they
			// sit at rows 0, 2 and 4, and the filler goes to row 6.
			int row = 0;
			boolean grows = false;
			for (SpecificationElement child : spec.getChildren()) {
				// create may put extra components into the panel itself before add places the
				// element.
				Object made = create(child, panel, row);
				if (made != null) {
					add(panel, made, child, row);
					// Reads the same weighty attribute that add turns into the element's layout
					// weight, so any element that asks for height suppresses the filler.
					grows |= child.getDoubleAttribute("weighty", 0) > 0;
					// Only made elements advance the row, so a child for which create returns null
					// leaves no gap.
					row += 2;
				}
			}
			// The empty JPanel in the row after the last element takes the spare height, keeping
			// the elements at the top of the panel.
			if (!grows)
				panel.addComponent(new JPanel(), row, 0, 1, 1, 0, 1, GridBagConstraints.NONE,
						GridBagConstraints.LINE_START, new Insets(0, 0, 0, 0));
		}

		/** Lays out a made control or element in a panel and registers it. */
		private void add(DefaultControlPanel panel, Object made, SpecificationElement spec, int row) {
			LayoutConstraints constraints = new LayoutConstraints();
			constraints.gridrow = row;
			// fill defaults to horizontal and weighty to 0, so by default an element stretches
			// across but takes no spare height.
			constraints.fill = fill(spec.getStringAttribute("fill", "horizontal"));
			constraints.weighty = spec.getDoubleAttribute("weighty", 0);
			if (made instanceof Control) {
				Control control = (Control) made;
				// Controls receive their Enabled, Visible and Required conditions directly; no
				// wrapper is needed.
				setConditions(control, spec);
				// The specification is passed on only when it is a property control specification;
				// otherwise the panel gets null.
				panel.addControl(control, constraints, null,
						spec instanceof AbstractPropertyControlSpec ? (AbstractPropertyControlSpec) spec : null);
				// Registered with the control manager only after create has returned and the
				// control is laid out.
				controlManager.addControl(control);
			} else {
				// The wrapper, where one is made, replaces the element both in the panel and in
				// the control manager's registry by id.
				UIElement element = wrap((UIElement) made, spec);
				panel.addUIElement(element, constraints,
						spec instanceof AbstractUIElement ? (AbstractUIElement) spec : null);
				((DefaultControlManager) controlManager).addUIElement(element.getID(), element);
			}
		}

		/** Wraps an element that has Enabled or Visible conditions in a wrapper that follows them. */
		private UIElement wrap(UIElement element, SpecificationElement spec) {
			// An element without Enabled or Visible children is used unchanged.
			if (spec.getChildElement("Enabled") == null && spec.getChildElement("Visible") == null)
				return element;
			// Any non-control element that carries such a condition must be a SwingElement.
			SwingElementWrapper wrapper = new SwingElementWrapper((SwingElement) element, controlManager);
			// The wrapper takes the element's id so registration and lookup by id reach the
			// wrapper.
			wrapper.setID(element.getID());
			setConditions(wrapper, spec);
			return wrapper;
		}

		/** Hands the Enabled, Visible and Required conditions of an element to it. */
		private void setConditions(Object target, SpecificationElement spec) {
			// Each condition is built from its tag's child, or is null where the tag is absent.
			Condition enabled = condition(spec, "Enabled");
			Condition visible = condition(spec, "Visible");
			Condition required = condition(spec, "Required");
			// Only AbstractSwingControl targets take a Required condition; wrappers take Enabled
			// and Visible, and controls of any other class take none.
			if (target instanceof AbstractSwingControl) {
				AbstractSwingControl control = (AbstractSwingControl) target;
				if (enabled != null)
					control.setEnabledCondition(enabled);
				if (visible != null)
					control.setVisibleCondition(visible);
				if (required != null)
					control.setRequiredCondition(required);
			} else if (target instanceof SwingElementWrapper) {
				SwingElementWrapper wrapper = (SwingElementWrapper) target;
				if (enabled != null)
					wrapper.setEnabledCondition(enabled);
				if (visible != null)
					wrapper.setVisibleCondition(visible);
			}
		}

		private Condition condition(SpecificationElement spec, String tag) {
			SpecificationElement holder = spec.getChildElement(tag);
			// ConditionFactory builds from the holder's first child only; further children are
			// ignored, and a holder with no child makes get(0) throw IndexOutOfBoundsException.
			return (holder == null) ? null : ConditionFactory.create(holder.getChildren().get(0));
		}

		/**
		 * Makes the control or UI element of one specification element, or null for an element
		 * that is no part of the layout.
		 */
		private Object create(SpecificationElement e, DefaultControlPanel parent, int row)
				throws PaswSpecificationFormatError {
			String tag = e.getTagName();
			String id = e.getStringAttribute("id", "");
			String property = e.getStringAttribute("property");
			// The resource key falls back from resourceKey to property to id, so <CheckBoxControl
			// property="flag"/> gets the key "flag".
			String key = e.getStringAttribute("resourceKey", property != null ? property : id);
			boolean above = e.getBooleanAttribute("labelAbove", false);
			// vd stays null for elements without a property attribute, such as panels and buttons.
			ValueDescriptor vd = (property == null) ? null : descriptor(property);

			// Container panels recurse into addChildren with the same Build, so their children
			// register in the same control manager.
			if ("DefaultControlPanel".equals(tag)) {
				DefaultControlPanel panel = new DefaultControlPanel(id, false);
				addChildren(panel, e);
				return panel;
			} else if ("CustomControlPanel".equals(tag)) {
				// The ManagedPanel is the extension's own class named by the class attribute; its
				// children are laid out as for a plain panel.
				CustomControlPanel panel = new CustomControlPanel(id, (ManagedPanel) newInstance(e));
				addChildren(panel, e);
				return panel;
			} else if ("TabbedSelectorPanel".equals(tag) || "SidebarSelectorPanel".equals(tag)) {
				// Exactly one of tabbed and sidebar is made; each child becomes a page built
				// through addChildren and labelled by its resourceKey, or by its id where that is
				// absent.
				boolean tabs = "TabbedSelectorPanel".equals(tag);
				TabbedSelectorPanel tabbed = tabs ? new TabbedSelectorPanel(id) : null;
				SidebarSelectorPanel sidebar = tabs ? null : new SidebarSelectorPanel(id);
				for (SpecificationElement tab : e.getChildren()) {
					DefaultControlPanel page = new DefaultControlPanel(tab.getID());
					addChildren(page, tab);
					String tabKey = tab.getStringAttribute("resourceKey", tab.getID());
					if (tabs)
						tabbed.addUIElement(page, tabKey, resources);
					else
						sidebar.addUIElement(page, tabKey, resources);
				}
				return tabs ? tabbed : sidebar;
			} else if ("UIElementSelectorPanel".equals(tag)) {
				UIElementSelectorPanel selector = new UIElementSelectorPanel(id, controlManager);
				List<String> ids = new ArrayList<String>();
				Map<String, Condition> conditions = new HashMap<String, Condition>();
				List<UIElement> panels = new ArrayList<UIElement>();
				for (SpecificationElement option : e.getChildren()) {
					// Each option goes through create, not addChildren, so it must be a tag that
					// makes a DefaultControlPanel or the cast fails; the page goes to the selector
					// rather than into the parent's layout.
					DefaultControlPanel page = (DefaultControlPanel) create(option, parent, row);
					ids.add(page.getID());
					// The option's Selected condition is stored under the page id, as null where
					// the option has none.
					conditions.put(page.getID(), condition(option, "Selected"));
					panels.add(page);
				}
				selector.setSelectableComponents(ids, conditions, panels);
				return selector;
			} else if ("CheckBoxControl".equals(tag)) {
				// trueValue and falseValue are passed as read, null where the attributes are
				// absent.
				return new CheckBoxControl(vd, key, resources, controlManager, true, focusable,
						e.getStringAttribute("trueValue"), e.getStringAttribute("falseValue"));
			} else if ("RadioBooleanControl".equals(tag)) {
				// The two choices read their labels from key + ".TRUE" and key + ".FALSE"; for the
				// key "flag" these are "flag.TRUE" and "flag.FALSE".
				return new RadioBooleanControl(true, false, above, 1, vd, key, resources, controlManager,
						new HashMap<String, UIElement>(), null,
						true, 1, true, key + ".TRUE", key + ".FALSE", true, focusable, focusable.size());
			} else if ("ComboBoxEnumControl".equals(tag)) {
				return new ComboBoxEnumControl(true, false, above, 1, vd, key, key, resources, controlManager, focusable);
			} else if ("CheckBoxEnumControl".equals(tag)) {
				// A LinkedHashMap keeps the Dependent elements in specification order; each one's
				// first child is made, wrapped and keyed by its value attribute, and handed to the
				// control instead of being laid out.
				Map<String, UIElement> dependents = new LinkedHashMap<String, UIElement>();
				for (SpecificationElement dependent : children(e, "Dependent")) {
					SpecificationElement panelSpec = dependent.getChildren().get(0);
					dependents.put(dependent.getStringAttribute("value"),
							wrap((UIElement) create(panelSpec, parent, row), panelSpec));
				}
				// The rows attribute defaults to 1.
				return new CheckBoxEnumControl(true, false, above, 1, vd, key, key, resources, controlManager,
						dependents, null, true, e.getIntAttribute("rows", 1), true, focusable);
			} else if ("TextBoxControl".equals(tag)) {
				TextBoxControl text = new TextBoxControl(true, false, above, 1, vd, key, resources, controlManager,
						focusable);
				// Text boxes are always given 20 columns; no attribute changes it.
				text.setColumns(20);
				return text;
			} else if ("TextAreaControl".equals(tag)) {
				return new TextAreaControl(true, false, above, 1, vd, key, resources, controlManager, focusable);
			} else if ("SpinnerControl".equals(tag)) {
				// step defaults to 1 and format to DEFAULT; a format that names no FormatStyle
				// constant makes valueOf throw IllegalArgumentException.
				return new SpinnerControl(true, false, above, 1, vd, key, resources, controlManager,
						e.getDoubleAttribute("step", 1), FormatStyle.valueOf(e.getStringAttribute("format", "DEFAULT")),
						focusable);
			} else if ("ClientFileChooserControl".equals(tag)) {
				ClientFileChooserControl chooser = new ClientFileChooserControl(true, false, above, 1, vd, key, resources,
						controlManager, "", false, focusable);
				chooser.setReadMode(e.getBooleanAttribute("readMode", false));
				// A suffixes attribute of "csv txt" gives one filter for both suffixes, labelled
				// from key + ".filter"; without the attribute no filter is set.
				List<String> suffixes = words(e, "suffixes");
				if (suffixes != null)
					chooser.setFileFilters(Collections.<FileFilter>singletonList(new SimpleFileFilter(
							resources.getLabel(key + ".filter"), suffixes.toArray(new String[suffixes.size()]))));
				return chooser;
			} else if ("ClientDirectoryChooserControl".equals(tag)) {
				ClientDirectoryChooserControl chooser = new ClientDirectoryChooserControl(true, false, above, 1, vd, key,
						resources, controlManager, "", false, focusable);
				chooser.setReadMode(e.getBooleanAttribute("readMode", false));
				return chooser;
			} else if ("StaticTextArea".equals(tag)) {
				return new StaticTextArea(id, controlManager, e, key, resources);
			} else if ("StaticImage".equals(tag)) {
				StaticImage image = new StaticImage(id);
				// The image is loaded from the resource URL of the element's key.
				image.setIcon(new ImageIcon(resources.getImageURL(key)));
				return image;
			} else if ("ActionButton".equals(tag)) {
				ActionButton button = new ActionButton(id);
				// The button runs an ExtensionAction built from this element's action attributes,
				// under the same key.
				button.addActionListener(new ExtensionAction(key, new ActionDescriptor(e), featureUI));
				UIUtilities.getInstance().configureButton(button, key, resources);
				return button;
			} else if ("ArrowButton".equals(tag)) {
				// orientation defaults to right and must name an ArrowButtonOrientation constant;
				// source and target are passed as read.
				return new ArrowButton(ArrowButtonOrientation.valueOf(e.getStringAttribute("orientation", "right")),
						resources, key, e.getStringAttribute("source"), e.getStringAttribute("target"));
			} else if ("SourceFieldsBrowser".equals(tag)) {
				// The browser is given the measurement levels from measures(e), every one but
				// unknown where the attribute is absent; copyFields defaults to false.
				return new SourceFieldsBrowser(id, key, resources, true, measures(e), e.getBooleanAttribute("copyFields", false),
						controlManager, focusable, new ArrayList<String>(), new ArrayList<String>(), true,
						FieldFilterFactory.createAllFieldFilter(), FieldFilterFactory.createAllFieldFilter());
			} else if ("TargetFieldChooserControl".equals(tag)) {
				// max defaults to -1. The target gets its own arrow button wired to its field
				// list, and takes its source list from the browser registered under the source
				// attribute.
				TargetFieldChooserControl target = new TargetFieldChooserControl(true, above, ArrowButtonAlignment.top,
						ArrowButtonOrientation.right, e.getIntAttribute("max", -1), new ArrayList<MeasurementType>(),
						vd, key, resources, controlManager);
				FieldChooserArrowButton arrow = new FieldChooserArrowButton(ArrowButtonOrientation.right, resources);
				arrow.setTargetList(target.getFieldList());
				target.setArrowButton(arrow);
				target.setDataModelProvider(controlManager.getDataModelProvider());
				// The source browser must come earlier in the build and carry no Enabled or
				// Visible condition, since add registers a wrapped element as its
				// SwingElementWrapper and this cast needs the browser itself.
				target.setSourceList(((SourceFieldsBrowser) controlManager.getUIElement(e.getStringAttribute("source")))
						.getFieldList());
				DragUtil.registerSourceFieldsBrowserForDnD(controlManager, e.getStringAttribute("source"));
				// The arrow goes in column 0 of the odd row below this element, the row
				// addChildren leaves free by stepping two rows.
				parent.addComponent(arrow, row + 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE,
						GridBagConstraints.LINE_START, parent.getDefaultInsets());
				return target;
			} else if ("MultiFieldChooserControl".equals(tag)) {
				return new MultiFieldChooserControl(true, above, e.getStringAttribute("source"), e.getIntAttribute("max", -1),
						new ArrayList<MeasurementType>(), vd, key, resources, controlManager, focusable);
			} else if ("SingleFieldChooserControl".equals(tag)) {
				// Here the measures attribute is passed as raw words, null where absent, unlike
				// the filled list that measures() builds.
				return new SingleFieldChooserControl(true, false, above, 1, vd, key, resources, controlManager,
						words(e, "measures"), null, focusable);
			} else if ("SingleFieldValueChooserControl".equals(tag)) {
				SingleFieldValueChooserControl chooser = new SingleFieldValueChooserControl(true, false, above, 1, true,
						false, false, vd, key, resources, controlManager, focusable);
				chooser.setFieldChooser(e.getStringAttribute("fieldChooser"));
				return chooser;
			} else if ("ColumnBuilderControl".equals(tag)) {
				// Each Column child adds a column with its property, its resourceKey or else the
				// property as key, its measures and a max defaulting to -1; descriptors come from
				// the control manager directly, not through descriptor().
				ColumnInfo columns = new ColumnInfo();
				List<ValueDescriptor> descriptors = new ArrayList<ValueDescriptor>();
				for (SpecificationElement column : children(e, "Column")) {
					String columnProperty = column.getStringAttribute("property");
					columns.addColumn(columnProperty, column.getStringAttribute("resourceKey", columnProperty),
							measures(column), null, column.getIntAttribute("max", -1));
					descriptors.add(controlManager.getPropertyValueDescriptor(columnProperty));
				}
				return new ColumnBuilderControl(id, e.getStringAttribute("source"), columns, descriptors, true, false,
						above, 1, key, resources, controlManager, focusable);
			} else if ("CustomControl".equals(tag)) {
				// The extension's PropertyControl, named by class, is wrapped in a
				// CustomSwingControl; the feature UI is cast to PropertyControlContext for
				// initPropertyControl, so it must implement that interface.
				CustomSwingControl custom = new CustomSwingControl(true, false, above, 1, vd, key, resources,
						controlManager, (PropertyControl) newInstance(e));
				custom.initPropertyControl(property, (PropertyControlContext) featureUI);
				return custom;
			} else if ("CustomUIElement".equals(tag)) {
				// The extension's ManagedUIElement, named by class, is wrapped so it is laid out
				// and registered like any other UI element.
				return new CustomUIElement(id, (ManagedUIElement) newInstance(e));
			} else if ("StructureControl".equals(tag) || "StructureMapPanelControl".equals(tag)) {
				// Both tags build the attribute controls into a panel through a child control
				// manager, with an editor over the structure definition and that manager; the map
				// form also takes keyAttribute and keyProvider.
				DefaultControlPanel panel = new DefaultControlPanel(id);
				DefaultControlManager child = buildStructure(panel, e, vd);
				DefaultStructureEditor editor = new DefaultStructureEditor(
						((StructureProperty) vd).getStructureDefinition(), child);
				if ("StructureControl".equals(tag))
					return new StructureControl(vd, key, resources, controlManager, editor, panel);
				StructureMapPanelControl map = new StructureMapPanelControl(vd, key, resources, controlManager, editor,
						panel);
				map.setKeyAttribute(e.getStringAttribute("keyAttribute"));
				map.setKeyProvider(e.getStringAttribute("keyProvider"));
				return map;
			} else if ("StructureMapTableControl".equals(tag)) {
				StructureMapTableControl table = new StructureMapTableControl(vd, key, resources, controlManager,
						new TableConfiguration(4, null), focusable);
				// keyAttribute and keyProvider are passed as read, null where absent.
				table.setKeyAttribute(e.getStringAttribute("keyAttribute"));
				table.setKeyProvider(e.getStringAttribute("keyProvider"));
				return table;
			} else if ("ListPropertyControl".equals(tag)) {
				return new ListPropertyControl(true, false, above, 1, vd, key, resources, controlManager,
						new TableConfiguration(4, null), focusable);
			} else if ("TargetEffectListControl".equals(tag)) {
				return new TargetEffectListControl(true, false, above, 1, vd, key, resources, controlManager,
						e.getStringAttribute("source"), new ArrayList<String>(), focusable);
			} else if ("TargetEffectEditControl".equals(tag)) {
				return new TargetEffectEditControl(true, false, above, 1, vd, key, resources, controlManager,
						e.getStringAttribute("source"), focusable);
			} else if ("SubjectCombinationControl".equals(tag)) {
				return new SubjectCombinationControl(true, false, above, 1, vd, key, resources, controlManager,
						e.getStringAttribute("subject"), focusable);
			} else if ("RandomEffectsControl".equals(tag)) {
				// The editor comes from the StructureControl child, which must exist; made by
				// create, it is registered with the control manager here because add never sees
				// it.
				SpecificationElement editorSpec = e.getChildElement("StructureControl");
				String editorProperty = editorSpec.getStringAttribute("property");
				StructureControl editor = (StructureControl) create(editorSpec, parent, row);
				controlManager.addControl(editor);
				RandomEffectsControlPanel panel = new RandomEffectsControlPanel(id);
				panel.setDefaultSourceProperty(controlManager, e.getStringAttribute("source"));
				// The table's rows follow the structure definition of the editor's property.
				StructureDefinition rowDefinition = ((StructureProperty) descriptor(editorProperty))
						.getStructureDefinition();
				panel.initialisePanel(new RandomEffectsTableModel(new ArrayList<Object>(), rowDefinition, resources, key),
						resources, id, new TableConfiguration(4, null), false, false,
						null, null, true, true, focusable);
				// The add and edit labels read key + ".add" and key + ".edit"; the editor's layout
				// component, cast to ControlPanel, becomes the row editor.
				panel.setupRowEditor(key + ".add", key + ".edit", editorProperty,
						(ControlPanel) editor.getLayoutComponent(), validations(), resources, focusable);
				panel.setDialogTitle(resources.getLabel(key + ".dialog"));
				panel.setExtensionID(feature.getExtensionID());
				return new RandomEffectsControl(true, false, above, 1, vd, key, resources, controlManager, panel);
			} else if ("SubDialogButton".equals(tag)) {
				// Children are laid out in a panel whose id is the button's id plus ".panel", so
				// "opts" gives "opts.panel"; the dialog title reads key + ".dialog" and the
				// feature's Validations are passed in.
				DefaultControlPanel panel = new DefaultControlPanel(id + ".panel");
				addChildren(panel, e);
				SubDialogButton button = new SubDialogButton(id, panel, key, resources, controlManager, validations(),
						focusable, true, null);
				button.setDialogTitle(resources.getLabel(key + ".dialog"));
				button.setHelpLink(e.getStringAttribute("helpLink"));
				button.setExtensionID(feature.getExtensionID());
				return button;
			} else if ("ToolbarPanel".equals(tag)) {
				// Each child is made by create and placed at its location attribute, CENTER by
				// default, which must name a PanelLocation constant.
				ToolbarPanel toolbar = new ToolbarPanel(id);
				for (SpecificationElement item : e.getChildren()) {
					toolbar.addToolbarItem(featureUI, (UIElement) create(item, parent, row),
							ToolbarItemSpecification.PanelLocation.valueOf(item.getStringAttribute("location", "CENTER")), -1);
				}
				return toolbar;
			} else if ("ToolButton".equals(tag)) {
				// The action is chosen by action(), and its text is the label of the key.
				return new ToolButton(id, action(e, key));
			} else if ("ToolMenuItem".equals(tag)) {
				return new ToolMenuItem(id, action(e, key));
			} else if ("ToolMenu".equals(tag)) {
				// Items are made recursively, so a ToolMenu may hold further ToolMenu elements.
				ToolMenu menu = new ToolMenu(id);
				menu.setText(resources.getLabel(key));
				for (SpecificationElement item : e.getChildren())
					menu.addUIElement((UIElement) create(item, parent, row), -1);
				return menu;
			} else if ("CFAnnotationsPanel".equals(tag)) {
				return new CFAnnotationsPanel(id, controlManager, resources, focusable);
			} else if ("ModelViewerPanel".equals(tag)) {
				List<Object> listeners = new ArrayList<Object>();
				ModelViewerPanel viewer = new ModelViewerPanel(id, e.getStringAttribute("container"), controlManager,
						resources, listeners, featureUI);
				viewer.setModelViewerDirectory(e.getStringAttribute("directory"));
				// listeners.get(0) relies on the viewer's constructor having put a
				// ContainerSetListener first in the list; that listener is then registered on the
				// feature.
				feature.addContainerSetListener((ContainerSetListener) listeners.get(0));
				return viewer;
			}
			// Tags create does not handle, such as Enabled or Visible children within a panel's
			// own specification, yield null, and addChildren gives them no row.
			return null;
		}

		/** The feature's Validations, which subdialogs run on OK. */
		private ValidationsSpecification validations() {
			// Null where the feature's specification has no Validations element.
			return (ValidationsSpecification) feature.getFeatureDescriptor().getFeatureSpecification()
					.getChildElement("Validations");
		}

		/** The action an element names: a framework, application or extension action. */
		private Action action(SpecificationElement e, String key) {
			ActionDescriptor descriptor = new ActionDescriptor(e);
			String text = resources.getLabel(key);
			// A framework action takes precedence over an application action, and an extension
			// action is used when neither is named.
			if (descriptor.getFrameworkAction() != null)
				return new FeatureAction(text, descriptor, controlManager);
			if (descriptor.getApplicationAction() != null)
				return new ApplicationAction(text, descriptor, uiSession, featureUI);
			return new ExtensionAction(text, descriptor, featureUI);
		}

		/** Makes the extension's own class that the element's <code>class</code> attribute names. */
		private Object newInstance(SpecificationElement e) throws PaswSpecificationFormatError {
			try {
				// The class comes from the extension and is made with its no-argument constructor;
				// any failure is rethrown as PaswSpecificationFormatError naming the class.
				return feature.getFeatureDescriptor().getExtension().getExtensionClass(e.getStringAttribute("class")).newInstance();
			} catch (Exception ex) {
				throw new PaswSpecificationFormatError("Cannot make " + e.getStringAttribute("class"), ex);
			}
		}
	}

	/**
	 * Returns the children with the given tag name, in specification order.
	 */
	private static List<SpecificationElement> children(SpecificationElement e, String tag) {
		List<SpecificationElement> list = new ArrayList<SpecificationElement>();
		for (SpecificationElement child : e.getChildren()) {
			if (tag.equals(child.getTagName()))
				list.add(child);
		}
		return list;
	}

	/** The space separated words of an attribute, or null where it is absent. */
	private static List<String> words(SpecificationElement e, String attribute) {
		String text = e.getStringAttribute(attribute);
		List<String> list = null;
		if (text != null) {
			list = new ArrayList<String>();
			// Leading and trailing space is trimmed before splitting on runs of whitespace, so "
			// csv  txt " gives "csv" and "txt".
			for (String word : text.trim().split("\\s+"))
				list.add(word);
		}
		return list;
	}

	/** The measurement levels an element names in its <code>measures</code> attribute, all where absent. */
	private static List<MeasurementType> measures(SpecificationElement e) {
		List<MeasurementType> list = new ArrayList<MeasurementType>();
		List<String> names = words(e, "measures");
		// An absent attribute gives every MeasurementType except unknown; given names must match
		// the constants exactly, or valueOf throws IllegalArgumentException.
		if (names == null) {
			for (MeasurementType type : MeasurementType.values()) {
				if (type != MeasurementType.unknown)
					list.add(type);
			}
		} else {
			for (String name : names)
				list.add(MeasurementType.valueOf(name));
		}
		return list;
	}

	/**
	 * Maps a fill attribute onto GridBagConstraints: "both", "vertical" and "none" are recognised,
	 * and everything else, including "horizontal", gives HORIZONTAL.
	 */
	private static int fill(String fill) {
		if ("both".equals(fill))
			return GridBagConstraints.BOTH;
		if ("vertical".equals(fill))
			return GridBagConstraints.VERTICAL;
		if ("none".equals(fill))
			return GridBagConstraints.NONE;
		return GridBagConstraints.HORIZONTAL;
	}
}
