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
  * @param horizontalFill true if this control should expand horizontally.
  * @param resizeWeightX the horizontal resize weighting.
  * @param resizeWeightY the vertical resize weighting.
  * @param valueDescriptor the value descriptor.
  * @param key the key for this element, used as part of the prefix for returning resource strings.
  * @param provider the resource provider associated with this element.
  * @param controlManager  the control manager for this control.
  */
  public AbstractSingleSwingControl(boolean horizontalFill,
      boolean resizeWeightX,
      boolean resizeWeightY,
      ValueDescriptor valueDescriptor,
      String key,
      SwingResourceProvider provider,
      ControlManager controlManager)
  {
      // The grid width is derived from the vertical weight: 0 when resizeWeightY is true, 1
      // otherwise.
      this(horizontalFill, resizeWeightX, resizeWeightY, resizeWeightY ? 0 : 1,
              valueDescriptor, key, provider, controlManager);
  }

  /**
   * Constructor.
   *
   * @param horizontalFill true if the internal component should fill the horizontal space.
   * @param resizeWeightX true to give extra horizontal space to this control.
   * @param resizeWeightY true to give extra vertical space to this control.
   * @param gridWidth the number of columns this control takes up.
   * @param valueDescriptor describes the property edited by this control.
   * @param key  the key for this element, used as part of the prefix for returning resource strings.
   * @param provider the resource provider associated with this element.
   * @param controlManager  the control manager for this control.
   */
  public AbstractSingleSwingControl(boolean horizontalFill,
          boolean resizeWeightX,
          boolean resizeWeightY,
          int gridWidth,
          ValueDescriptor valueDescriptor,
          String key,
          SwingResourceProvider provider,
          ControlManager controlManager)
  {
      super(horizontalFill, resizeWeightX, resizeWeightY, gridWidth, key, provider, controlManager);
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
