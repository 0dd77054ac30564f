/*
 * Shows a labelled list of source fields, backed by a SourceFieldListModel built with
 * measurement-type, data-type, role and field filters and held inside a
 * SourceFieldBrowserSelectionPanel. The data-model-provider and filter accessors all pass through
 * to that list model. When fields are moved rather than copied and no data-type filter is given, a
 * task queued on the Swing event thread finds an enclosing panel. It collects the property names
 * of target field controls laid out inside that panel, adds them to the model as exclusions and
 * refreshes the list. Selection queries compare strings against the list's selected values, and
 * the browser always reports itself as not required.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.FieldFilter;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.field.FieldList;
import com.obvezo.ui.swing.common.field.FieldListProvider;
import com.obvezo.ui.swing.common.field.MutableFieldListModel;
import com.obvezo.ui.swing.common.field.SelectionProvider;
import com.obvezo.ui.swing.common.field.SourceFieldBrowserSelectionPanel;
import com.obvezo.ui.swing.common.field.SourceFieldListModel;
import com.obvezo.ui.swing.control.column_builder.ColumnBuilderControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * A browser for source fields.
 */

@Copyright()
public class SourceFieldsBrowser extends JPanel implements SwingElement, FieldListProvider, SelectionProvider {

    /**
     * This panel owns the FieldList, and getFieldList and getFieldListModel both reach the model
     * through it.
     */
    private SourceFieldBrowserSelectionPanel sourceFieldBrowserSelectionPanel;

    private SwingResourceProvider resourceProvider;

    /**
     * Constructs a field browser.
     * 
     * @param name the ID of the field browser.
     * @param label the label text displayed on top of the browser.
     * @param resourceProvider the resource provider
     * @param showLabel whether the label should be shown
     * @param measurementLevels the list of allowed measurement levels
     * @param copyFields whether field objects are copied rather than moved.
     * @param manager The control manager
     * @param focusableComponents the list the browser's field list is added to (focus order)
     */
    public SourceFieldsBrowser(
        String name,
        String label,
        SwingResourceProvider resourceProvider,
        boolean showLabel,
        List<MeasurementType> measurementLevels,
        boolean copyFields,
        ControlManager manager,
        List<Object> focusableComponents,
        List<String> measurementTypeFilters,
        List<String> dataTypeFilters,
        boolean useClipboard,
        FieldFilter roleFieldFilter,
        FieldFilter fieldFilter) {

        super(new BorderLayout());

        setName(name);

        this.resourceProvider = resourceProvider;

        // Both filters are set on the model before it is handed to the selection panel.
        MutableFieldListModel fieldListModel = new SourceFieldListModel(manager, measurementTypeFilters, dataTypeFilters);

        fieldListModel.setRoleFieldFilter(roleFieldFilter);

        fieldListModel.setFieldFilter(fieldFilter);

        this.sourceFieldBrowserSelectionPanel = new SourceFieldBrowserSelectionPanel(fieldListModel, resourceProvider.getSystemResourceProvider(), measurementLevels, manager.getDataModelProvider(), focusableComponents, useClipboard, copyFields);

        JLabel jLabel = UIUtilities.getInstance().createLabel(label, resourceProvider, true);

        // The label is tied to the list even when showLabel is false and the label is never added.
        jLabel.setLabelFor(getFieldList());

        if (showLabel) {

            add(jLabel, BorderLayout.NORTH);
        }
        add(this.sourceFieldBrowserSelectionPanel, BorderLayout.CENTER);

        // A null maximum size makes Swing compute the maximum from the layout again instead of
        // using a fixed value.
        setMaximumSize(null);

        // Exclusions are added only when fields are not copied and no data-type filter is given.
        if (!copyFields && (dataTypeFilters == null || dataTypeFilters.size() == 0)) {
            //
            //  Add the various control targets to the source variables as exclusions
            //
            addExclusions(manager);
        }

    }

    @Override
    public String getID() {

        return getName();
    }

    @Override
    public FieldList getFieldList() {

        return this.sourceFieldBrowserSelectionPanel.getList();
    }

    @Override
    public JComponent asComponent() {

        return this;
    }

    protected SwingResourceProvider getResourceProvider() {

        return this.resourceProvider;
    }

    protected SourceFieldListModel getFieldListModel() {

        // The cast assumes the list still uses the SourceFieldListModel created in the
        // constructor.
        return (SourceFieldListModel) getFieldList().getFieldListModel();
    }

    @Override
    public void setDataModelProvider(DataModelProvider provider) {

        getFieldListModel().setDataModelProvider(provider);
    }

    @Override
    public DataModelProvider getDataModelProvider() {

        return getFieldListModel().getDataModelProvider();
    }

    @Override
    public void setFieldFilter(FieldFilter filter) {

        getFieldListModel().setFieldFilter(filter);
    }

    @Override
    public FieldFilter getFieldFilter() {

        return getFieldListModel().getFieldFilter();
    }

    @Override
    public FieldFilter getRoleFieldFilter() {

        return getFieldListModel().getRoleFieldFilter();
    }

    @Override
    public void setRoleFieldFilter(FieldFilter filter) {

        getFieldListModel().setRoleFieldFilter(filter);
    }

    @Override
    public boolean isValueSelected(Object value) {

        // Values that are not Strings are never reported as selected.
        if (value instanceof String) {

            for (String target : getFieldList().getSelectedValues()) {
                // The match is exact and case-sensitive, so "Age" does not match a selected "age".
                if (target.equals(value.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void configureFieldChooserDefaults(ControlManager manager) {

        this.sourceFieldBrowserSelectionPanel.setDefaults(manager);
    }

    @Override
    public boolean isRequired() {
        // Required state is fixed, and setRequired below ignores its argument.
        return false;
    }

    @Override
    public void setRequired(boolean required) {
    }

    /**
     * findOwningPanel walks getParent, which is null while the constructor runs because the
     * browser cannot be added to a container before it exists; running later lets the hierarchy be
     * in place.
     */
    private void addExclusions(final ControlManager manager) {
        //
        //  The target panel has to be initialized
        //
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JPanel panel = findOwningPanel();
                // With no owning panel nothing is excluded and the list is not refreshed.
                if (panel != null) {
                    addTargetChoosersToExcludes(manager, panel);
                }
            }
        });
    }

    /**
     * A FieldAllocatorPanel ancestor is returned at once. Otherwise the last JPanel seen is kept
     * and returned on reaching a TabbedSelectorPanel, SidebarSelectorPanel or JRootPane. For
     * example, browser inside A inside B inside a JRootPane returns B, and if the boundary is the
     * direct parent the result is null.
     */
    private JPanel findOwningPanel() {

        JPanel panel = null;

        //
        //  Walk up the parents to find the panel that owns the browser.
        //
        for (Container parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof FieldAllocatorPanel) {
                // The cast requires every FieldAllocatorPanel to be a DefaultControlPanel.
                return (DefaultControlPanel) parent;
            }

            if (parent instanceof TabbedSelectorPanel) {
                return panel;
            }
            else if (parent instanceof SidebarSelectorPanel) {
                return panel;
            }
            if (parent instanceof JRootPane) {
                return panel;
            }
            else if (parent instanceof JPanel) {
                panel = (JPanel) parent;
            }
        }
        return null;
    }

    /**
     * Every property in the manager is looked up, and each matching control's full set of property
     * names becomes exclusions, so the browser stops offering fields already placed in targets
     * inside the same panel.
     */
    private void addTargetChoosersToExcludes(final ControlManager manager, JPanel panel) {
        //
        //  loop through the various controls in the control manager
        //
        for (Iterator<String> iterator = manager.propertyNames(); iterator.hasNext();) {
            Control targetControl = manager.getControl(iterator.next());
            if (isTargetFieldControl(targetControl)) {
                //
                //  Exclude the target control's properties.
                //
                if (isChildOf(panel, targetControl)) {
                    for (String name : targetControl.getPropertyNames()) {
                        getFieldListModel().addExclusionTarget(name);
                    }
                }
            }
        }

        //
        //  Refresh the list model to effect the filter change.
        //
        getFieldListModel().refreshContents();
    }

    /**
     * Only these six control types count as targets, so other controls are never used for
     * exclusions.
     */
    private boolean isTargetFieldControl(Control control) {
        return ( control instanceof TargetFieldChooserControl || control instanceof SingleFieldChooserControl || control instanceof MultiFieldChooserControl || control instanceof ColumnBuilderControl
            || control instanceof TargetEffectListControl || control instanceof TargetEffectEditControl );
    }

    /**
     * This is a depth-first search for any of the control's layout components. It only goes down
     * through JPanel children, so a component held in a container that is not a JPanel is not
     * found.
     */
    private boolean isChildOf(JPanel parent, Control control) {
        if (!(control instanceof AbstractSwingControl)) {
            return false;
        }
        AbstractSwingControl swingControl = (AbstractSwingControl) control;
        JComponent[] components;
        for (Component element : parent.getComponents()) {
            components = swingControl.getLayoutComponents();
            for (JComponent layoutComponent : components) {
                // Identity comparison is used, so only the very same component instance matches.
                if (layoutComponent == element) {
                    return true;
                }
            }
            if (element instanceof JPanel) {
                if (isChildOf((JPanel) element, control)) {
                    return true;
                }
            }
        }
        return false;
    }

}
