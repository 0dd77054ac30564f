package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.LayoutConstraints;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.SwingElementWrapper;
import com.obvezo.ui.swing.UIUtilities;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JComponent;

@Copyright
public abstract class AbstractButtonGroupControl extends AbstractSingleSwingControl implements ItemListener
{
    /**
     * Maps each value's string form to its button. It is filled by createButtonGroup and used to
     * attach and detach this listener.
     */
    private Map<String, AbstractButton> buttonMap = new HashMap<String, AbstractButton>();
    /**
     * Holds the caller's map of dependent panels by reference, not a copy. It is empty until
     * createButtonGroup replaces it.
     */
    private Map<String, UIElement> panelMap = new HashMap<String, UIElement>();
    private int rows;
    private boolean layoutByRow;
    private boolean useSubPanel;

    /**
    * Constructor.
    *
    * @param withLabel true to create a label for the control.
    * @param labelOption the label option passed on to UIUtilities.createLabel.
    * @param labelAbove true to place the label above the control.
    * @param labelWidth the number of grid columns the label takes.
    * @param valueDescriptor describes this control's property.
    * @param key the key for this element, used to look up layout information.
    * @param provider the resource provider for this element.
    * @param controlManager the control manager (for controls which use this object's sub-controls as dependents).
    * @param useSubPanel true if a sub-panel should be used to contain the individual buttons, else false.
    * @param rows the number of rows to use for the button arrangement.
    * @param layoutByRow true if the radio button layout should be be row-wise, else false to indicate
    * column-wise layout.
    */
    public AbstractButtonGroupControl(
            boolean withLabel,
            boolean labelOption,
            boolean labelAbove,
            int labelWidth,
            ValueDescriptor valueDescriptor,
            String key,
            SwingResourceProvider provider,
            ControlManager controlManager,
            boolean useSubPanel,
            int rows,
            boolean layoutByRow)
  {
      super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, provider, controlManager);
      this.rows = rows;
      this.layoutByRow = layoutByRow;
      this.useSubPanel = useSubPanel;
  }

  /**
   * Do the button layout.
   *
   * @param buttonComponents the button components.
   * @param layoutConstraints the layout constraints.
   */
  protected void configureButtonLayout(List<JComponent> buttonComponents, Map<String, LayoutConstraints> layoutConstraints)
  {
      // The array is sized from the list, so an empty list gives an empty layout rather than an
      // error.
      JComponent[] buttons = buttonComponents.toArray(new JComponent[buttonComponents.size()]);

      // If we're using a sub panel to contain the buttons, set up that sub panel and just
      // pass that single component to the control.
      if (useSubPanel)
      {
          // The sub-panel takes the rows and layoutByRow arrangement. Without it, those two
          // settings are not applied here and the buttons go to the control as separate
          // components.
          DefaultControlPanel subPanel = new DefaultControlPanel("");
          UIUtilities.getInstance().layoutComponents(subPanel, buttons, layoutConstraints, rows, layoutByRow);
          setLayoutComponents(new JComponent[]{subPanel});
      }
      else
      {
          // Otherwise, no sub panel, just pass the button array to the Control.
          setLayoutComponents(buttons);
      }
  }

  /**
   * Creates the toggle buttons for the group.
   *
   * @param values the list of values.
   * @param valueKeys the list of value resource keys for each value.
   * @param provider SwingResourceProvider containing the localized information
   * @param dependentPanelMap map of panels (the keys are the values) to be shown
   *     when a value is set. Should be SwingElementWrapper but must be generic UIElements
   * @param buttonGroup the button group in which to insert the buttons, or null if no grouping is required.
   * @return a list of components representing the buttons suitable for passing to UIUtilities.layoutComponents(...).
   */
  protected List<JComponent> createButtonGroup(
          List values,
          List<String> valueKeys,
          SwingResourceProvider provider,
          Map<String, UIElement> dependentPanelMap,
          ButtonGroup buttonGroup)
  {
      // Replaces the previous panel map, so calling this again drops the old panels from attach
      // and detach, while buttonMap keeps the old buttons.
      panelMap = dependentPanelMap;
      List<JComponent> buttons = new LinkedList<JComponent>();
      int nCount = values.size();
      // Values and keys are paired by index, so a length mismatch is rejected before any button is
      // created.
      if (nCount != valueKeys.size())
      {
          throw new IllegalArgumentException("values, valueResourceKeys");
      }
      for (int i = 0; i < nCount; i++)
      {

          // A null value throws a NullPointerException here.
          final String value = values.get(i).toString();
          final AbstractButton button = createChildButton(valueKeys.get(i), provider);
          buttons.add(button);
          buttonMap.put(value, button);
          if (buttonGroup != null)
          {
              buttonGroup.add(button);
          }
          // The first button starts selected even when no ButtonGroup is given. With an empty
          // list, nothing is selected.
          if (i == 0)
          {
              // Only the first button in the group should be selected
              button.setSelected(true);
          }
          if (panelMap.containsKey(value))
          {

              // The panel must implement SwingElement, or this cast throws a ClassCastException.
              final JComponent panel = ((SwingElement) panelMap.get(value)).asComponent();
              panel.setName(value);

              // True only for a SwingElementWrapper that has an enable condition. In that case the
              // panel's enabled state drives the button instead of the button driving the panel.
              final boolean bWrappedEnabled = (panelMap.get(value)
                                               instanceof SwingElementWrapper) && ((SwingElementWrapper) panelMap.get(value)).
                      getEnabledCondition() != null;

              // by default add the panel wrapped with it's button
              // and make sure we'll disable\enable the panel when check state changes. However,
              // we need to simply add a listener for enable state when the SwingElementWrapper
              // specifies an enable condition under which the dependent panel should be enabled
              // rather then under what the panel is enabled or disabled.
              buttons.add(panel);
              // This listener is added before addAsComponentListener runs, so it sees state
              // changes without going through the control manager.
              button.addItemListener(new ItemListener()
              {
                  @Override
                  public void itemStateChanged(ItemEvent ae)
                  {
                      if (!bWrappedEnabled)
                      {
                          // Sets the panel's enabled state to match the button's selection, in
                          // both directions.
                          panel.setEnabled(button.isSelected());
                      }
                  }
              });
              if (!bWrappedEnabled)
              {
                  panel.setEnabled(button.isSelected());
              }

              // for SwingElementWrapper with non-null enabled condition, we'll make sure
              // to let the RadioButton for this panel become formal enabled/disabled.
              if (bWrappedEnabled)
              {
                  // Mirrors each change of the panel's "enabled" property onto its button, looked
                  // up through the value key.
                  panel.addPropertyChangeListener(new PropertyChangeListener()
                  {
                      public void propertyChange(PropertyChangeEvent pe)
                      {
                          if (pe.getPropertyName().equals("enabled"))
                          {
                              // The unboxing assumes the "enabled" event carries a non-null
                              // Boolean.
                              boolean bEnabled = (Boolean) pe.getNewValue();
                              buttonMap.get(value).setEnabled(bEnabled);
                          }
                      }
                  });
              }
          }
      }
      // Each button is followed directly by its dependent panel, if it has one. For example,
      // values A and B where only A has a panel give [buttonA, panelA, buttonB].
      return buttons;
  }

  /**
   * This button should create the specific button instance for this group.
   *
   * @param buttonResourceKey the button resource key.
   * @param resourceProvider the swing resource provider.
   * @return an AbstractButton instance.
   */
  protected abstract AbstractButton createChildButton(String buttonResourceKey, SwingResourceProvider resourceProvider);

  /**
   * Get the button map.
   *
   * @return the button map.
   */
  protected Map<String, AbstractButton> getButtonMap()
  {
      return buttonMap;
  }

  /**
   * Gets the number of rows to be used for the layout.
   *
   * @return the number of row (or columns depending on layoutByRow) to be used for the layout of the
   *   child components.
   */
  public int getRows()
  {
      return rows;
  }

  /**
   * Gets a value indicating whether rows or columns should be used for the display layout.
   *
   * @return true if the child controls should be arranged primarily by row, else false if they should be arranged
   *   by column.
   */
  public boolean isLayoutByRow()
  {
      return layoutByRow;
  }

  /**
   * Indicates whether or not a sub-panel was used to house this control's individual buttons.
   *
   * @return true if a sub-panel was used to house the individual buttons, else false.
   */
  public boolean isSubPanelUsed()
  {
      return useSubPanel;
  }

  /**
   * Hook method that should add all children of a button group to be listenered.
   */
  @Override
  protected void addAsComponentListener()
  {
      for (String key : buttonMap.keySet())
      {
          // Only the buttons in buttonMap are registered. Dependent panels are never registered.
          buttonMap.get(key).addItemListener(this);
      }
  }

  /**
   * Hook method that should remove all children of a button group from being listenered.
   */
  @Override
  protected void removeAsComponentListener()
  {
      for (String key : buttonMap.keySet())
      {
          buttonMap.get(key).removeItemListener(this);
      }
  }

  /**
   * Notification service to a button belong to this group when its state changes.
   *
   * @param ie the ItemEvent supplied to this ItemListener.
   */
  public void itemStateChanged(ItemEvent ie)
  {
      // In a ButtonGroup, one click fires both a DESELECTED event and a SELECTED event. Filtering
      // keeps it to one notification per change; a button outside a group reports both.
      if (ie.getStateChange() == ItemEvent.SELECTED
              || ((DefaultButtonModel) ((AbstractButton) ie.getItem()).getModel()).getGroup() == null)
      {
          fireControlValueChangedEvent(getPropertyName());
      }
  }

  @Override
  public void attachToDependents()
  {
      super.attachToDependents();
      // The parent attaches first, then each wrapped panel. Panels that are not wrappers are
      // skipped.
      for (UIElement panel : panelMap.values())
      {
          // Notify all children panels to attach to their model children
          if (panel instanceof SwingElementWrapper)
          {
              ((SwingElementWrapper) panel).attachToDependents();
          }
      }
  }

  @Override
  public void detachFromDependents()
  {
      super.detachFromDependents();

      // Panels detach after the parent, in the same order used for attaching.
      for (UIElement panel : panelMap.values())
      {
          // Detach all children panels to detach from their model children
          if (panel instanceof SwingElementWrapper)
          {
              ((SwingElementWrapper) panel).detachFromDependents();
          }
      }
  }
  
  /**
   * Get the dependent panels
   * 
   * @return an iterator containing the components (UIElements) that may be controlled by this one
   */
  public Iterator<UIElement> getUIElements()
  {
      // Iterates the live map values, so it reflects the map set by the most recent
      // createButtonGroup.
      return panelMap.values().iterator();
  }
}
