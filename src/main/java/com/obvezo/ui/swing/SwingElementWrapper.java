package com.obvezo.ui.swing;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.condition.Condition;
import com.obvezo.core.condition.FalseCondition;
import com.obvezo.ui.common.control.ConditionDependent;
import com.obvezo.ui.common.control.ConditionSupport;
import com.obvezo.ui.common.control.ConditionallyEnabled;
import com.obvezo.ui.common.control.ConditionallyRequired;
import com.obvezo.ui.common.control.ConditionallyVisible;
import com.obvezo.ui.common.control.ControlManager;

import java.awt.Container;

import javax.swing.JComponent;

/**
 * Wraps a <code>SwingElement</code> and drives its enabled, visible and required
 * state from conditions evaluated against a control manager.
 */
@Copyright
public class SwingElementWrapper implements SwingElement, ConditionDependent, ConditionallyEnabled, ConditionallyVisible, ConditionallyRequired
{
	private final SwingElement     component;
	private final ControlManager   controlManager;
	/**
	 * Each support calls back into this wrapper, and notifyConditionDependent tells them apart by
	 * identity.
	 */
	private ConditionSupport enabledSupport = new ConditionSupport(this);
	private ConditionSupport visibleSupport = new ConditionSupport(this);
	private ConditionSupport requiredSupport = new ConditionSupport(this);
	private boolean required = false;
	private String requiredTitle = null;
	private boolean requiredInitialized = false;	
	

	public SwingElementWrapper(SwingElement component, ControlManager controlManager)
	{
		this.component = component;
		this.controlManager = controlManager;
		// Defaults to never required; hasRequiredCondition treats FalseCondition as having no
		// required condition.
		requiredSupport.setCondition(FalseCondition.INSTANCE);
	}

  /**
   * Returns the control manager.
   * @return the control manager.
   */
  public ControlManager getControlManager() {
    return controlManager;
  }
		
	/**
	 * @return The UI component this UIElement represents.
	 */
	public JComponent asComponent()
	{
		return this.getComponent().asComponent();
	}

    /**
     * Set the ID for the UI element.
     * @param ID the ID for the UI element
     */
	public void setID(String ID)
	{
		this.getComponent().asComponent().setName(ID);
	}
    
    /**
     * Returns the ID for the UI element.
     * @return the ID for the UI element
     */
	public String getID()
	{
		return this.getComponent().asComponent().getName();
	}
	
	/**
	 * Get this element ready to receive change notifications from any of its
	 * condition dependents.
	 */
	public void attachToDependents()
	{
		// Listeners are attached before evaluation so no change between the two steps is missed,
		// and the initial state is applied at once.
		enabledSupport.attachListeners(getControlManager());
		visibleSupport.attachListeners(getControlManager());
		requiredSupport.attachListeners(getControlManager());
		evaluateEnabledCondition();
		evaluateVisibleCondition();
        evaluateRequiredCondition();
        
	}
	
	/**
	 * The inverse of the attachToDependents method.  It detaches this element
	 * from receiving any change notifications from its condition dependents.
	 */
	public void detachFromDependents()
	{
		// Only listeners are removed; the last applied enabled, visible and required state stays
		// on the component.
		enabledSupport.detachListeners(getControlManager());
		visibleSupport.detachListeners(getControlManager());
		requiredSupport.detachListeners(getControlManager());
	}

	public boolean isEnabled()
	{
		return this.getComponent().isEnabled();
	}
	
	public void setEnabled(boolean enabled)
	{
		this.getComponent().setEnabled(enabled);
	}
	
            
	public boolean isVisible()
	{
		return this.getComponent().isVisible();
	}
	
	public void setVisible(boolean visible)
	{
		this.getComponent().setVisible(visible);

		// An element inside an error box hides the box with it, so no empty error frame stays
		// visible.
		if (this.getComponent() instanceof JComponent)
		{
			if (((JComponent)this.getComponent()).getParent() instanceof UIUtilities.ErrorBoxPanel)
				((JComponent)this.getComponent()).getParent().setVisible(visible);
		}
	}
	
	public void setEnabledCondition(Condition enabledCondition)
	{
		enabledSupport.setCondition(enabledCondition);
	}
	
	/**
	 * Return the enabled condition object.
	 * @return the enabled condition object
	 */
	public Condition getEnabledCondition()
	{
		return enabledSupport.getCondition();
	}
	
	public void setVisibleCondition(Condition visibleCondition)
	{
		visibleSupport.setCondition(visibleCondition);
	}
	
	/**
	 * Return the visible condition object.
	 * @return the visible condition object
	 */
	public Condition getVisibleCondition()
	{
		return visibleSupport.getCondition();
	}
	
	/**
	 * Enable the component only if its parent is enabled and the enabled
	 * condition holds.
	 */
	public void evaluateEnabledCondition()
	{
		// A disabled parent overrides a true enabled condition; only the direct parent is checked.
		boolean parentEnabled = true;
		Container parent = this.getComponent().asComponent().getParent();
		if (parent != null && !parent.isEnabled())
			parentEnabled = false;
		setEnabled(parentEnabled && enabledSupport.getCondition().evaluate(getControlManager()));
	}	
	
	/**
	 * Evaluate the visible condition against the control manager and
	 * apply the result.
	 */
	public void evaluateVisibleCondition()
	{
		setVisible(visibleSupport.getCondition().evaluate(getControlManager()));
	}
	
	/**
	 * Callback for condition dependent's state changes
	 */
	public void notifyConditionDependent(ConditionSupport conditionSupport)
	{
		if (conditionSupport == enabledSupport)
			evaluateEnabledCondition();
		else if (conditionSupport == visibleSupport)
			evaluateVisibleCondition();
		else if (conditionSupport == requiredSupport)
			evaluateRequiredCondition();
	}


	public SwingElement getComponent()
	{
		return this.component;
	}

    public boolean isRequired()
    {
        return required;
    }


    public void setRequired(boolean required)
    {
        // Update when the state changes, or once initially when a required condition is set.
        if (this.required != required || (hasRequiredCondition() && !requiredInitialized))
        {
            this.required = required;
            requiredInitialized = true;
            UIUtilities.getInstance().toggleErrorBox(getComponent().asComponent(), getRequiredTitle(), required);
        }
    }

	public void setRequiredCondition(Condition requiredCondition)
	{
		requiredSupport.setCondition(requiredCondition);
	}
	
	/**
	 * Return the required condition object.
	 * @return the required condition object
	 */
	public Condition getRequiredCondition()
	{
		return requiredSupport.getCondition();
	}
	    
    public void evaluateRequiredCondition()
    {
        setRequired(requiredSupport.getCondition().evaluate(getControlManager()));
    }
    
    public void setRequiredTitle(String requiredTitle)
    {
        this.requiredTitle = requiredTitle;
    }
    
    public String getRequiredTitle()
    {
        return requiredTitle;
    }

    public boolean hasRequiredCondition()
    {
        // A null or FalseCondition counts as no required condition.
        return getRequiredCondition() != null && !(getRequiredCondition() instanceof FalseCondition);
    }

}
