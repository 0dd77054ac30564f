package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelEvent;
import com.obvezo.framework.common.data.DataModelListener;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.field.FieldDisplay;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A default implementation of FieldListModel.
 */
@Copyright
public class SourceFieldListModel extends AbstractMutableFieldListModel implements ControlListener, DataModelListener
{
    private ControlManager controlManager;
    private List<String> excludes;
    private boolean refreshOnFieldChanges;
    private List<String> includes;
    
    /**
     * Creates a new instance of SourceFieldListModel
     * 
     * @param includes List of control IDs specifying the sources from which 
     * fields should be added for inclusion of the list.
     * @param excludes List of control IDs specifying the sources from which
     * fields should be added for exclusion from the list. Any field in the 
     * list that appears in the list of control IDs will be removed from the
     * list.
     */
    public SourceFieldListModel(ControlManager controlManager, List<String> includes, List<String> excludes)
    {
        this.controlManager = controlManager;
        this.includes = includes;
        this.excludes = excludes;
        // Refresh is on by default, so control and data model events rebuild the list.
        this.refreshOnFieldChanges = true;
        
        // The model cannot initialize itself until the controls have been 
        // properly initialized.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                boolean include = addIncludeControlListeners();
                boolean exclude = addExcludeControlListeners();
                // Note: "|" enforces boolean evaluation of both terms
                if (include | exclude)
                    refreshContents();
            }
        });
    }
    

    /**
     * Add a field to this model by adding the specified fieldName to the list 
     * of fields.
     * 
     * @param fieldName The fieldName to add.
     * @return True if the fieldName has been added; otherwise false.
     */
    public boolean addElement(String fieldName)
    {
        boolean ret = super.addElement(fieldName);
        if (ret)
            refreshCurrentContents();
        
        return ret;
    }
    
    /**
     * Add elements to this model by adding the specified field names to the list
     * of fields.
     * 
     * @param elements The field names to add to the model.
     */
    public void addElements(List<String> elements)
    {
        super.addElements(elements);
        refreshCurrentContents();
    }
    
    /**
     * Insert a field to this model by inserting the specified fieldName to the 
     * list of fields at the specified index.
     * 
     * @param fieldName The fieldName to add.
     * @param index The index at which the fieldName should be added.
     * @return True if the fieldName has been inserted; otherwise false.
     */
    public boolean insertElementAt(String fieldName, int index)
    {
        boolean ret = super.insertElementAt(fieldName, index);
        // Refreshes whether or not the insert succeeded.
        refreshCurrentContents();
        
        return ret;
    }
    
    /**
     * Generate a mutable list of field names for this FieldListModel. This method
     * is called when the model is created and should be called by the 
     * implementation any time the model is refreshed from the datamodel.
     * 
     * @param elements A mutable list of field names to generate.
     */
    public void generateFieldNames(List<String> elements)
    {
        // A non-empty include list takes priority, and the data model is then never iterated
        // directly.
        if (includes != null && includes.size() > 0)
        {
            generateNamesFromIncludes(elements);
        }
        else if (getDataModelProvider() != null && getDataModelProvider().getDataModel() != null)
        {
            // Labels are used only when names are not shown in plain-name style.
            boolean useLabels = getNameStyle() != FieldDisplay.NameStyle.name;
            Iterator<Field> fields = getDataModelProvider().getDataModel().fieldIterator(getFieldSortMode(), 
                getFieldSortDirection(), useLabels);
            while (fields.hasNext())
            {
                Field f = fields.next();
                if (getFieldFilter().include(f)
                        && getRoleFieldFilter().include(f)
                        && !isFieldExcluded(f.getFieldName()))
                {
                    elements.add(f.getFieldName());
                }
            }    
        }
    }
    
    /**
     * Generate a list of field names from the specified includes. This
     * method will enumerate the controls from the include list and perform
     * a field filter and role field filter check prior to adding a field
     * to the result list.
     * 
     * @param elements The result list of field names.
     */
    protected void generateNamesFromIncludes(List<String> elements) {
        // Returns nothing when there is no manager or no include list, leaving elements unchanged.
        if (controlManager == null || includes == null || includes.size() == 0)
            return;
        
        DataModel dm = (getDataModelProvider() != null) ? getDataModelProvider().getDataModel() : null;
        Iterator<String> controls = includes.iterator();
        while (controls.hasNext()) {
            String id = controls.next();
            Control c = controlManager.getControl(id);
            if (c instanceof FieldProvider) {
                List fieldNames;
                if (c instanceof MultiFieldProvider) {
                    MultiFieldProvider fp = (MultiFieldProvider)c;
                    // Multi-providers are asked for the names that belong to this particular id.
                    fieldNames = fp.getFieldNames( id );
                }
                else {
                    FieldProvider fp = (FieldProvider)c;
                    fieldNames = fp.getFieldNames();
                }

                Iterator fields = fieldNames.iterator();
                while (fields.hasNext()) {
                    String name = (String)fields.next();
                    Field f = (dm != null) ? dm.getField(name) : null;
                    // Names with no Field in the data model, or with no data model at all, skip
                    // both filters and are kept unless excluded.
                    boolean approved = (f != null) ? getFieldFilter().include(f) && getRoleFieldFilter().include(f) : true;
                    if (approved && !isFieldExcluded(name))
                        elements.add(name);
                }
            }
        } 
    }
    
    /**
     * Notification that all previously include FieldProvider controls should
     * be observed such that the changes to the fields provided by these 
     * controls could be propagated to cause a refresh of the list model. Note
     * that only controls that implement FieldProvider are tracked as these 
     * are the only controls that export or provide field objects.
     *
     * @return True if and at least one FieldProvider was added by this method;
     * otherwise false.
     */
    protected boolean addIncludeControlListeners()
    {
        // Only FieldProvider controls get a listener. Ids that resolve to other controls, or to
        // none, are ignored.
        if (controlManager == null || includes == null || includes.size() == 0)
            return false;

        int controlCount = 0;
        Iterator<String> controls = includes.iterator();
        while (controls.hasNext())
        {
            String id = controls.next();
            Control c = controlManager.getControl(id);
            if (c instanceof FieldProvider)
            {
                c.addControlListener(this);
                controlCount++;
            }
        }
        return controlCount > 0;
    }
    
    /**
     * Notification that all previously exclude FieldProvider controls should
     * be observed such that the changes to the fields provided by these
     * controls could be propagated to cause a refresh of the list model. Note
     * that only controls that implement FieldProvider are tracked as these 
     * are the only controls that export or provide field objects.
     *
     * @return True if and at least one FieldProvider was added by this method;
     * otherwise false.
     */
    protected boolean addExcludeControlListeners()
    {
        if (controlManager == null || excludes == null || excludes.size() == 0)
            return false;

        int controlCount = 0;
        Iterator<String> controls = excludes.iterator();
        while (controls.hasNext())
        {
            String id = controls.next();
            Control c = controlManager.getControl(id);
            if (c instanceof FieldProvider)
            {
                c.addControlListener(this);
                controlCount++;
            }
        }
        return controlCount > 0;
    }

    /**
     * Sets whether this model will refresh its contents whenever any of the include or exclude
     * FieldProvider controls exported by the control manager are changed.
     *
     * This can be set to false to turn off dynamic behavior.
     *
     * @param refresh <code>true</code> indicates that this model will watch for changes
     */
    public void setRefreshOnFieldChanges( boolean refresh )
    {
        // Refreshes only when switching on, to catch up on changes missed while it was off.
        if( refreshOnFieldChanges != refresh )
        {
            refreshOnFieldChanges = refresh;

            if (refreshOnFieldChanges)
            {
                refreshContents();
            }
        }
    }

    /**
     * Handle a control value change. Refresh the list.
     *
     * @param e The control event.
     */
    public void controlValueChanged(ControlEvent e)
    {
        if( refreshOnFieldChanges )
        {
            refreshContents();
        }
    }

    /**
     * Do nothing.
     *
     * @param e The control event.
     */
    public void controlSelectionChanged(ControlEvent e)
    {
        // Do nothing -- it's not this models buisness to handle selection
    }
    
    /**
     * Get the exclude list of control IDs. Controls identify by these IDs
     * may export fields and these fields removed from the source list. 
     *
     * @return List of controlIDs
     */
    public List<String> getExcludesList()
    {
        return this.excludes;
    }

    /**
     * Add and exclusion target to this list model. This will both add 
     * the target ID to the list of exclusion targets and begin tracking 
     * (or properly handling) changes to that control.
     * 
     * @param id The control ID to exclude.
     */
    public void addExclusionTarget(String id)
    {
        // Duplicate ids are ignored, so a control never gets a second listener through this
        // method.
        if (controlManager == null || excludes == null || excludes.contains(id))
            return;
        
        Control c = controlManager.getControl(id);
        if( c instanceof FieldProvider )
        {
            // Only FieldProvider controls are added to the list of exclusion targets,
            // so a non-FieldProvider control is ignored here.
            excludes.add(id);
            c.addControlListener(this);
        }
    }
    
    /**
     * Determine if the specified fieldName has been excluded for some reason.
     * 
     * @param fieldName The field to test.
     * @return True if the field is excluded; otherwise false.
     */
    protected boolean isFieldExcluded(String fieldName)
    {
        // Disabled exclude controls do not exclude anything. Each call goes through every exclude
        // provider's names, so cost grows with the number of providers times names per call.
        if (controlManager == null || excludes == null || excludes.size() == 0)
            return false;

        Iterator<String> controls = excludes.iterator();
        while (controls.hasNext())
        {
            String id = controls.next();
            Control c = controlManager.getControl(id);
            if (c instanceof FieldProvider && c.isEnabled()) {
                List fieldNames;
                if( c instanceof MultiFieldProvider ) {
                    MultiFieldProvider fp = (MultiFieldProvider)c;
                    fieldNames = fp.getFieldNames( id );
                }
                else {
                    FieldProvider fp = (FieldProvider)c;
                    fieldNames = fp.getFieldNames();
                }
                Iterator names = fieldNames.iterator();
                while (names.hasNext()) {
                    String name = (String)names.next();
                    if (name.equals(fieldName))
                        return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Set the datamodel used to provide metadata and define the upstream
     * dataset.
     * 
     * @param dmp The data model provider.
     */
    public void setDataModelProvider(DataModelProvider dmp)
    {
        // A listener is added only when the provider changes, and leaves the old provider.
        // Passing null here would fail on addDataModelListener.
        if (dmp != getDataModelProvider())
        {
            if (getDataModelProvider() != null)
                getDataModelProvider().removeDataModelListener(this);
            super.setDataModelProvider(dmp);
            dmp.addDataModelListener(this);
        }
    }
    
    /**
     * Handle a data model event by causing the model to refresh its contents
     * based on data model changes.
     * 
     * @param e A reference to a DataModelEvent.
     */
    public void dataModelChanged(DataModelEvent e)
    {
        refreshContents();
    }
}
