package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.SinglePropertyControl;

import java.util.Collections;
import java.util.List;

import javax.swing.text.JTextComponent;

/**
 * Base class for a Control which has a single property.
 */
@Copyright
public abstract class AbstractSingleSwingControl extends AbstractSwingControl implements SinglePropertyControl
{
  private final ValueDescriptor valueDescriptor;

  /**
  * Creates an instance of this control using the supplied parameters.
  *
  * @param withLabel true to create a label for the control.
  * @param labelOption the label option passed on to UIUtilities.createLabel.
  * @param labelAbove true to place the label above the control.
  * @param valueDescriptor the value descriptor.
  * @param key the key for this element, used as part of the prefix for returning resource strings.
  * @param provider the resource provider associated with this element.
  * @param controlManager  the control manager for this control.
  */
  public AbstractSingleSwingControl(boolean withLabel,
      boolean labelOption,
      boolean labelAbove,
      ValueDescriptor valueDescriptor,
      String key,
      SwingResourceProvider provider,
      ControlManager controlManager)
  {
      // The label width is derived from the label's place: 0 when labelAbove is true, 1
      // otherwise.
      this(withLabel, labelOption, labelAbove, labelAbove ? 0 : 1,
              valueDescriptor, key, provider, controlManager);
  }

  /**
   * Constructor.
   *
   * @param withLabel true to create a label for the control.
   * @param labelOption the label option passed on to UIUtilities.createLabel.
   * @param labelAbove true to place the label above the control.
   * @param labelWidth the number of grid columns the label takes.
   * @param valueDescriptor describes the property edited by this control.
   * @param key  the key for this element, used as part of the prefix for returning resource strings.
   * @param provider the resource provider associated with this element.
   * @param controlManager  the control manager for this control.
   */
  public AbstractSingleSwingControl(boolean withLabel,
          boolean labelOption,
          boolean labelAbove,
          int labelWidth,
          ValueDescriptor valueDescriptor,
          String key,
          SwingResourceProvider provider,
          ControlManager controlManager)
  {
      super(withLabel, labelOption, labelAbove, labelWidth, key, provider, controlManager);
      this.valueDescriptor = valueDescriptor;
  }

  /**
   * Return the ValueDecriptor for this control.
   *
   * @return the ValueDescriptor.
   */
  protected ValueDescriptor getValueDescriptor()
  {
      return valueDescriptor;
  }

  /**
  * Get the list of tracked property names.
  * @return list of property IDs
  */
  public List<String> getPropertyNames()
  {
      // Return ID's of the properties managed by this instance of the control
      return Collections.singletonList(getPropertyName());
  }

  /**
  * Get the value for the property specified.
  *
  * @param propertyName name of the property.
  * @return value of property specified or NULL if property could not be found.
  */
  public Object getControlValue(String propertyName)
  {
      // Return data for property specified
      if (propertyName.endsWith(getPropertyName()))
      {
          return getControlValue();
      }
      // Null is also what a matching property with a null value returns, so callers cannot tell
      // the two cases apart.
      return null;
  }

  /**
  * Set the value for the property specified. This value will overwrite any existing value.
  *
  * @param propertyName name of property.
  * @param value new value for property.
  */
  public void setControlValue(String propertyName, Object value)
  {
      // Set data for property specified
      if (propertyName.endsWith(getPropertyName()))
      {
          setControlValue(value);
      }
  }

  /** Sets the width in columns; does nothing here, controls with a width override it. */
  public void setColumns(int columns)
  {
  }

  /** @return the text component of this control, or null when it has none. */
  public JTextComponent getTextComponent()
  {
      return null;
  }

  /**
   * Get the name of the ValueDescriptor that this control manages.
   *
   * @return the name of the ValueDescriptor that this control manages.
   */
  public String getPropertyName()
  {
      // Requires a non-null descriptor, or every name lookup throws a NullPointerException.
      return getValueDescriptor().getName();
  }
}
