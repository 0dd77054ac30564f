package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.condition.Condition;
import com.obvezo.core.condition.FalseCondition;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ConditionDependent;
import com.obvezo.ui.common.control.ConditionSupport;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.SubdialogNotifier;
import com.obvezo.ui.swing.common.multi_line.MultiLineCheckBox;
import com.obvezo.ui.swing.common.multi_line.MultiLineRadioButton;

import java.awt.Container;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * This class is a simple implementation of the Control interface.  It supports its
 * layout components and the basic Condition support as well as an optional label.
 */
@Copyright
public abstract class AbstractSwingControl implements Control, ConditionDependent, SubdialogNotifier {

	private ControlManager controlManager;

	private boolean enabled = true;
	private boolean visible = true;
	private boolean required = false;
	private boolean requiredInitialized = false;

	private ConditionSupport enabledSupport = new ConditionSupport(this);
	private ConditionSupport visibleSupport = new ConditionSupport(this);
	private ConditionSupport requiredSupport = new ConditionSupport(this);

	private List<ControlListener> controlListeners;

	private JLabel label;
	private boolean labelAbove = false;
	private int labelWidth = 1;
	private String resourceKey;
	private boolean attached = false;

	private JComponent[] components;

	private UISession uiSession = null; 


	SwingResourceProvider resourceProvider = null;
	
	private String requiredTitle = null;


	//**************************************************************************
	// Abstract Methods

	/**
	 * Registers this control as a component listener.  Once this control
	 * is registered as a component listener, ControlListeners may be registered
	 * with this control.
	 */
	protected abstract void addAsComponentListener();

	/**
	 * Unregisters this control as a component listener.
	 */
	protected abstract void removeAsComponentListener();
	

	//**************************************************************************
	// Base Control Functionality

	/**
	 * Creates a new AbstractSwingControl.
	 *
	 * @param withLabel is a label to be created?
	 * @param resourceKey is the resourceKey associated with this control.
	 * @param controlManager is the control manager to which this control is a child.
	 */
	public AbstractSwingControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth, String resourceKey, SwingResourceProvider resourceProvider
			, ControlManager controlManager) {
		this.resourceKey = resourceKey;
		this.labelAbove = labelAbove;
		this.labelWidth = labelWidth;
		this.resourceProvider = resourceProvider;
		this.controlManager = controlManager;
		// Reads the session from the provider here, so a null resourceProvider throws on
		// construction even though later code checks it for null.
		this.uiSession = resourceProvider.getUISession();

		if (withLabel) {
			label = UIUtilities.getInstance().createLabel(resourceKey,
					resourceProvider, labelOption);
		}
		// The required condition starts as FalseCondition, so hasRequiredCondition() reports false
		// until a caller sets a real condition, and evaluating it yields not-required.
		requiredSupport.setCondition(FalseCondition.INSTANCE);
	}

	/**
	 * Get the resourceKey for this control
	 * 
	 * @return This controls resourceKey
	 */
	protected String getResourceKey() {
	    return this.resourceKey;
	}
	
	/**
	 * @return the control manager
	 */
	protected ControlManager getControlManager() {
		return controlManager;
	}

	/**
	 * Sets the layout components to be used by this control.  Once they are set, the label
	 * will be associated with the component and the tooltip set.
	 *
	 * @param components is the set of components to set.
	 */
	protected void setLayoutComponents(JComponent[] components) {
		this.components = components;

		// A label can only be tied to a single component; with two or more components no
		// setLabelFor is done and the label stays unassociated.
		if (components.length == 1 && isLabelShowing()) {
			getLabel().setLabelFor(components[0]);
		}

		if (resourceProvider != null && resourceKey != null) {
			// Set the control tooltip
			String tooltip = resourceProvider.getTooltip(resourceKey);
			if (tooltip != null) {
	      		// The tooltip goes only on the first layout component, not on every component in
	      		// the array.
	      		getLayoutComponent().setToolTipText(tooltip);
	      	}
		}
	}

	/**
	 * @return the number of layout components.
	 */
	public int getLayoutComponentCount() {
		return (components == null) ? 0 : components.length;
	}

	/**
	 * @return the first layout component of this control.
	 */
	public JComponent getLayoutComponent() {
		// Assumes a non-empty array once set; an empty array throws ArrayIndexOutOfBoundsException
		// here.
		return (components == null) ? null : components[0];
	}

	/**
	 * @param index is the index of the component to get.
	 *
	 * @return the component at the given index.
	 */
	public JComponent getLayoutComponentAt(int index) {
		return (components == null) ? null : components[index];
	}

	/**
	 * @return the array of layout components for this control.
	 */
	public JComponent[] getLayoutComponents() {
		// Returns a copy, so callers cannot replace entries in the control's own array; this
		// throws if no components have been set yet.
		return components.clone();
	}

	/**
	 * Sets the visible state of the children of this control.
	 *
	 * @param visible is the visible state.
	 **/
	protected void setChildrenVisible(boolean visible) {
		setLabelVisible(visible);
		setComponentsVisible(visible);
	}

	/**
	 * Sets the visible state of the label.
	 *
	 * @param visible is the visible state to set.
	 */
	protected void setLabelVisible(boolean visible) {
		if (isLabelShowing()) {
			getLabel().setVisible(visible);
		}
	}

	/**
	 * Sets the visible state of the components for this control.
	 *
	 * @param visible is the visible state to set.
	 */
	protected void setComponentsVisible(boolean visible) {
		// Components must be set before visibility or enabled state changes, or this loop throws
		// on a null array.
		for (JComponent component : components) {
			component.setVisible(visible);
		}
	}

	/**
	 * @return the enabled state of this control.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the enabled state of this control.
	 *
	 * @param enabled is the state to set.
	 */
	public void setEnabled(boolean enabled) {
		// Children are touched only on an actual state change, so repeated calls with the same
		// value do no Swing work.
		if (this.enabled != enabled) {
			this.enabled = enabled;
			setChildrenEnabled(this.enabled);
		}
	}

	/**
	 * @return the visible state of this control.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the visible state of this control.
	 *
	 * @param visible is the state to set.
	 */
	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			setChildrenVisible(this.visible);
			// Also show or hide the error box panel wrapping the component
			if (getLayoutComponent() != null && getLayoutComponent().getParent() instanceof UIUtilities.ErrorBoxPanel) {
				getLayoutComponent().getParent().setVisible(this.visible);
			}
		}
	}

	/**
	 * Sets the enabled state of the children of this control.
	 *
	 * @param enabled is the state to set.
	 */
	protected void setChildrenEnabled(boolean enabled) {
		setLabelEnabled(enabled);
		setComponentsEnabled(enabled);
	}

	/**
	 * Sets the enabled state of the label.
	 *
	 * @param enabled is the state to set.
	 */
	protected void setLabelEnabled(boolean enabled) {
		if (isLabelShowing()) {
			getLabel().setEnabled(enabled);
		}
	}

	/**
	 * Sets the enabled state of the components for this control.
	 *
	 * @param enabled is the state to set.
	 */
	protected void setComponentsEnabled(boolean enabled) {
		for (JComponent component : components) {
			component.setEnabled(enabled);
		}
	}

	/**
	 * @return is this control already attached to its dependents?
	 */
	protected boolean isAttached() {
		return attached;
	}

	/**
	 * This should be called by the models of this control.  Attaches this control to
	 * its ConditionDependents (if any).  Listeners will be registered, etc.
	 */
	public void attachToDependents() {
		// The flag is set before evaluation so that code reacting to the evaluations already sees
		// the control as attached.
		attached = true;
		enabledSupport.attachListeners(getControlManager());
		visibleSupport.attachListeners(getControlManager());
		requiredSupport.attachListeners(getControlManager());

		// Evaluating right after attaching brings the control in line with the current conditions
		// instead of waiting for the first change notification.
		evaluateEnabledCondition();
		evaluateVisibleCondition();
		evaluateRequiredCondition();
	}

	/**
	 * This should be called by the models of this control.  Detaches this control from
	 * its ConditionDependents (if any).  Listeners will be removed, etc.
	 */
	public void detachFromDependents() {
		enabledSupport.detachListeners(getControlManager());
		visibleSupport.detachListeners(getControlManager());
		requiredSupport.detachListeners(getControlManager());
		attached = false;
	}

	/**
	 * Sets the enabled condition for this control.
	 *
	 * @param condition is the enabled condition for this control.
	 */
	public void setEnabledCondition(Condition condition) {
		enabledSupport.setCondition(condition);
	}

	/**
	 * @return the enabled condition for this control.
	 */
	public Condition getEnabledCondition() {
		return enabledSupport.getCondition();
	}

	/**
	 * Sets the visible condition for this control.
	 *
	 * @param condition is the visible condition for this control.
	 */
	public void setVisibleCondition(Condition condition) {
		visibleSupport.setCondition(condition);
	}

	/**
	 * @return the visible condition for this control.
	 */
	public Condition getVisibleCondition() {
		return visibleSupport.getCondition();
	}

	/**
	 * @return the required state of the control
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * Sets the required state of the control
	 *
	 * @param required is the state to set.
	 */
	public void setRequired(boolean required) {
		// With a real required condition the first evaluation always applies, even when it matches
		// the default false, so the error box is set up once; without one, only real changes pass.
		if (this.required != required || (hasRequiredCondition() && !requiredInitialized)) {
			this.required = required;
			requiredInitialized = true;
			// Uses getLayoutComponents(), which clones the array, so layout components must
			// already be set when the required state changes.
			UIUtilities.getInstance().toggleErrorBox(getLayoutComponents(), getRequiredTitle(), required);
		}
	}

	/**
	 * Sets the required condition for this control.
	 *
	 * @param condition is the required condition for this control.
	 */
	public void setRequiredCondition(Condition condition) {
		requiredSupport.setCondition(condition);
	}

	/**
	 * @return the required condition for this control.
	 */
	public Condition getRequiredCondition() {
		return requiredSupport.getCondition();
	}

	/**
	 * Evaluates the enabled condition for this control
	 */
	@Override
	public void evaluateEnabledCondition() {
		// Needs a layout component; if none has been set this throws NullPointerException.
		Container parent = getLayoutComponent().getParent();

		// A disabled parent container keeps the control disabled whatever its own condition says;
		// a missing parent does not block enabling.
		boolean enable = (parent == null || parent.isEnabled());
		// Conditions are evaluated against the root control manager, so they can refer to values
		// anywhere in the tree, not just this manager's children.
		setEnabled(enable && enabledSupport.getCondition().evaluate(getControlManager().getRootControlManager()));
	}

	/**
	 * Evaluates the visible condition for this control
	 */
	@Override
	public void evaluateVisibleCondition() {
		setVisible(visibleSupport.getCondition().evaluate(getControlManager().getRootControlManager()));
	}

	/**
	 * Evaluates the required condition for this control
	 */
	public void evaluateRequiredCondition() {
		setRequired(requiredSupport.getCondition().evaluate(getControlManager().getRootControlManager()));
	}

	/**
	 * Sets the required title.
	 * 
	 * @param requiredTitle The title string to be used with the * text from the
	 * 	visual error box.
	 */
	public void setRequiredTitle(String requiredTitle) {
		this.requiredTitle = requiredTitle;
	}
	
	/**
	 * Returns the title used for required text from the visual error box.
	 * 
	 * @return the required title string, if one has been set. Otherwise null.
	 */
	public String getRequiredTitle() {
		return this.requiredTitle;
	}
	
	/**
	 * @return does this control contain a required condition that was set.
	 */
	public boolean hasRequiredCondition() {
		// A null condition or the FalseCondition default both count as having no required
		// condition.
		return getRequiredCondition() != null && !(getRequiredCondition() instanceof FalseCondition);
	}
	
	/**
	 * Called with this ConditionDependent should be notified of a change.
	 *
	 * @param conditionSupport is the ConditionSupport that provided notification of the
	 *     change.  If this ConditionDependent has multiple ConditionSupports,
	 *     this allows the destinction between which Condition must be evaluated.
	 */
	public void notifyConditionDependent(ConditionSupport conditionSupport) {
		// Compares by identity to tell which of the three supports sent the notice; a support not
		// owned by this control is ignored.
		if (conditionSupport == enabledSupport) {
			evaluateEnabledCondition();
		}
		else if (conditionSupport == visibleSupport) {
			evaluateVisibleCondition();
		}
		else if (conditionSupport == requiredSupport) {
			evaluateRequiredCondition();
		}
	}

	/**
	 * @return the associated label or null if no label is being used.
	 */
	public JLabel getLabel() {
		return label;
	}

	/**
	 * @return a label has been created to be displayed.
	 */
	public boolean isLabelShowing() {
		return (label != null);
	}

	/**
	 * Sets the location of the label to be above or not.
	 *
	 * @param labelAbove is the label to be placed in the panel and not to the left of the component(s).
	 */
	public void setLabelAbove(boolean labelAbove) {
		this.labelAbove = labelAbove;
	}

	/**
	 * @return is the label meant to be placed above the components.
	 */
	public boolean isLabelAbove() {
		return (labelAbove);
	}

	/**
	 * @return the width of the label component
	 */
	public int getLabelWidth() {
	    return labelWidth;
	}
	
	public UISession getUISession() {
		return uiSession;
	}

	//**************************************************************************
	// Common functionality.

	/**
	 * Creates a radio button to be used with this AbstractSwingControl.
	 *
	 * @param resourceKey is the resourceKey of the AbstractSwingControl that will be using the button.
	 * @param resourceProvider is the SwingResourceProvider to be used to configuration the button.
	 *
	 * @return the new button.
	 */
	protected JRadioButton createRadioButton(String resourceKey,
			SwingResourceProvider resourceProvider) {
		String label = resourceProvider.getLabel(resourceKey);
		JRadioButton radioButton = null;
		// A newline in the label text selects the multi-line button class; other labels use a
		// plain JRadioButton.
		if (label != null && label.indexOf('\n') > -1) {
			radioButton = new MultiLineRadioButton(null);
		}
		else {
			radioButton = new JRadioButton();
		}
		radioButton.setSelected(false);
		UIUtilities.getInstance().configureButton(radioButton, resourceKey, resourceProvider);

		if (radioButton.getAccessibleContext() != null) {
			// The multi-line button gets the label as its accessible name; a non-empty description
			// then overrides it, so the description wins when both exist.
			if (radioButton instanceof MultiLineRadioButton
					&& label != null && label.length() > 0) {
				radioButton.getAccessibleContext().setAccessibleName(label);
			}

			String description = resourceProvider.getDescription(resourceKey);
			if (description != null && description.length() > 0) {
				radioButton.getAccessibleContext().setAccessibleName(description);
			}
		}

		return radioButton;
	}

	/**
	 * Creates a check box to be used with this AbstractSwingControl.
	 *
	 * @param resourceKey is the resourceKey of the AbstractSwingControl that will be using the button.
	 * @param resourceProvider is the SwingResourceProvider to be used to configuration the button.
	 * @param showText is the label text to be shown on the check box.
	 *
	 * @return the new button.
	 */
	protected JCheckBox createCheckBox(String resourceKey,
			SwingResourceProvider resourceProvider, boolean showText) {
		String label = resourceProvider.getLabel(resourceKey);
		JCheckBox checkBox = null;
		// The multi-line box is only used when its text will be shown; with showText false a
		// newline in the label does not matter.
		if (showText && label != null && label.indexOf('\n') > -1) {
			checkBox = new MultiLineCheckBox(null);
		}
		else {
			checkBox = new JCheckBox();
		}
		checkBox.setSelected(false);
		UIUtilities.getInstance().configureButton(checkBox, resourceKey, resourceProvider);

		if (!showText) {
			// Cleared after configureButton, which may have set the label text on the box.
			checkBox.setText(null);
		}

		if (checkBox.getAccessibleContext() != null) {
			if (checkBox instanceof MultiLineCheckBox
					&& label != null && label.length() > 0) {
				checkBox.getAccessibleContext().setAccessibleName(label);
			}

			String description = resourceProvider.getDescription(resourceKey);
			if (description != null && description.length() > 0) {
				checkBox.getAccessibleContext().setAccessibleName(description);
			}
		}

		return checkBox;
	}

	/**
	 * Fires a ControlValueChanged event to all registered control listeners.
	 *
	 * @param propertyName is the property name to use for the event.
	 */
	protected void fireControlValueChangedEvent(String propertyName) {

		// The list is created lazily, so null means no listener has ever been added.
		if (controlListeners != null && controlListeners.size() > 0) {
			ControlEvent event = new ControlEvent(this, propertyName);
			for (ControlListener listener : controlListeners) {
				listener.controlValueChanged(event);
			}
		}
	}

	/**
	 * Fires a ControlSelectionChanged event to all registered ControlListeners.
	 *
	 * @param propertyName is the property name to use for the event.
	 */
	protected void fireControlSelectionChangedEvent(String propertyName) {

		if (controlListeners != null && controlListeners.size() > 0) {
			ControlEvent event = new ControlEvent(this, propertyName);
			for (ControlListener listener : controlListeners) {
				listener.controlSelectionChanged(event);
			}
		}
	}

	/**
	 * Gets a String representing the "path" to the given value.
	 *
	 * @param valueName is the name of the value to get the path to.
	 *
	 * @return the path to the value of the given name.
	 */
	public String getValuePath(String valueName) {
		String controlManagerPath = getControlManager().getControlManagerPath();

		// An empty manager path means the top level, so the bare name is used with no leading
		// colon separator, for example "x" rather than ":x".
		if (controlManagerPath.length() == 0) {
			return valueName;
		}
		else {
			return controlManagerPath + ":" + valueName;
		}
	}

	/**
	 * Called by the DataModel when the DataModel values have changed.
	 *
	 * @param dataModel is the DataModel containing the updates.
	 */
	public void dataModelUpdated(DataModel dataModel) {
		// Do nothing
	}
	
	/**
	 *  This method shall be called BEFORE a subdialog button
	 *  is clicked and before the dialog model is created
	 */
	@Override
	public void subDialogLoading() {
		// do nothing
	}
	
	
	/** 
	 * This method shall return true only if the control's values are valid. 
	 * The user will not be able continue the opening of a subdialog if 
	 * this method returns false.
	 * @return true if control's data is valid
	 */
	@Override
	public boolean subDialogValidate() {
		return true; 
	}
	
	/**
	 * This method shall be called with the return code after a subdialog is loaded 
	 * @param accepted - true if the subdialog was accepted
	 */
	@Override
	public void subDialogClosing(boolean accepted) {
		// do nothing
	}

	//**************************************************************************
	// Control Listener Functionality

	/**
	 * Adds the given listener as a recipient of control events.
	 *
	 * @param controlListener is the control listener to add.
	 */
	public void addControlListener(ControlListener controlListener) {

		// If this is the first, add what is needed to receive events.
		if (controlListeners == null) {
			controlListeners = new LinkedList<ControlListener>();
		}

		// Duplicate listeners are ignored, so each listener is called once per event.
		if (!controlListeners.contains(controlListener)) {
			controlListeners.add(controlListener);

			// If we now have listeners, register ourselves as a listener to be
			// notified (derived call).
			if (controlListeners.size() == 1) {
				// Component listening starts only with the first listener, so controls nobody
				// listens to add no Swing listeners.
				addAsComponentListener();
			}
		}
	}

	/**
	 * Removes the given listener as a recipient of control events.
	 *
	 * @param controlListener is the control listener to remove.
	 */
	public void removeControlListener(ControlListener controlListener) {

		if (controlListeners != null) {
			// Component listening stops only when the last listener is removed; removing an
			// unknown listener does nothing.
			if (controlListeners.remove(controlListener)
					&& controlListeners.size() == 0) {
				// If we no longer have listeners, remove ourselves as a
				// listener to avoid further notifications (derived call).
				removeAsComponentListener();
			}
		}
	}
}
