package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.MultiPropertyControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for a Control that has multiple properties (values). The manner in which the 
 * multiple properties are presented on the UI is left to derived classes.
 */
@Copyright
public abstract class AbstractMultiSwingControl extends AbstractSwingControl implements MultiPropertyControl
{
    /**
     * Held by reference from the constructor. Null entries are allowed and are skipped by
     * getPropertyNames.
     */
    private List<ValueDescriptor> valueDescriptors;

    /**
     * Constructor.
     *
     * @param valueDescriptors describes this control's properties.
     * @param withLabel true to create a label for the control.
     * @param labelOption the label option passed on to UIUtilities.createLabel.
     * @param labelAbove true to place the label above the control.
     * @param labelWidth the number of grid columns the label takes.
     * @param key the key for this element, used as part of the prefix for returning resource strings.
     * @param resourceProvider the resource provider associated with this element.
     * @param controlManager  the control manager for this control.
     */
    public AbstractMultiSwingControl(List<ValueDescriptor> valueDescriptors,
            boolean withLabel,
            boolean labelOption,
            boolean labelAbove,
            int labelWidth,
            String key,
            SwingResourceProvider resourceProvider,
            ControlManager controlManager)
  {
      super(withLabel, labelOption, labelAbove, labelWidth, key, resourceProvider, controlManager);
      this.valueDescriptors = valueDescriptors;
  }

  /**
  * Get the list of property names.
  */
  public List<String> getPropertyNames()
  {
      // Return ID's of the properties managed by this instance of the control
      ArrayList<String> propertyNames = new ArrayList<String>();
      // A null list throws a NullPointerException here. The result keeps descriptor order, minus
      // any nulls.
      for (ValueDescriptor valueDescriptor : valueDescriptors)
      {
          if (valueDescriptor != null)
          {
              propertyNames.add(valueDescriptor.getName());
          }
      }
      return propertyNames;
  }

  /**
   * Return the list of value descriptors for this control.
   *
   * @return List of ValueDescriptor objects.
   */
  public List<ValueDescriptor> getValueDescriptors()
  {
      return valueDescriptors;
  }
}
