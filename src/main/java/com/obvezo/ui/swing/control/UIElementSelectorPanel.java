package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.condition.Condition;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.ui.common.control.ConditionDependent;
import com.obvezo.ui.common.control.ConditionSupport;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.SwingElement;

import java.awt.CardLayout;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *A swing panel that selects which of several subpanels to show based on
 * condition evaluation
 * 
 */
@Copyright
public class UIElementSelectorPanel extends JPanel implements SwingElement, ConditionDependent {
    private final CardLayout optionLayout = new CardLayout();
    private List<String> panelIds = new LinkedList<String>();
    /**
     * Keyed by panel id; each entry guards the card with the same id.
     */
    private final Map<String, ConditionSupport> conditions = new HashMap<String, ConditionSupport>();
    private final Map<String, SwingElement> elementMap = new HashMap<String, SwingElement>();
    private final ControlManager controlManager;
    private boolean attached = false;

    /**
     * Constructs the selector panel
     * 
     * @param name
     *            the name of the panel
     * @param controlManager
     *            the instance controlling this panel
     */
    public UIElementSelectorPanel(String name, ControlManager controlManager) {
        this.controlManager = controlManager;
        this.setLayout(optionLayout);
        this.setName(name);
    }

    /**
     * @see com.obvezo.framework.ui.common.UIElement#getID()
     */
    public String getID() {
        return getName();
    }

    /**
     * @see com.obvezo.ui.swing.SwingElement#asComponent()
     */
    public JComponent asComponent() {
        return this;
    }

    /**
     * @see com.obvezo.ui.swing.SwingElement#isRequired()
     */
    public boolean isRequired() {
        return false;
    }

    /**
     * @see com.obvezo.ui.swing.SwingElement#setRequired(boolean)
     */
    public void setRequired(boolean required) {
    }

    /**
     * Sets the panels that may be selected.  At most one may be shown based
     * on the conditions.
     * 
     * @param panelIds
     *            the panel ids for the panels included
     * @param conditions
     *            the condition guarding the selection of each panel
     * @param optionPanels
     *            the panels
     */
    public void setSelectableComponents(final List<String> panelIds,
            final Map<String, Condition> conditions, final List<UIElement> optionPanels) {
        // The id list is replaced, but earlier panels and conditions stay in the panel and maps;
        // an attached panel moves its listeners from the old conditions to the new ones.
        boolean wasAttached = attached;
        if (wasAttached) {
            detachFromDependents();
        }
        this.panelIds.clear();
        this.panelIds.addAll(panelIds);

        for (final UIElement uiElement : optionPanels) {
            elementMap.put(uiElement.getID(), (SwingElement) uiElement);
            // Each element is registered as a card under its id, which is the name later passed to
            // CardLayout.show.
            this.add(((SwingElement) uiElement).asComponent(), uiElement.getID());
        }

        for (final String panelId : panelIds) {
            ConditionSupport support = new ConditionSupport(this);
            // A panel id without a condition in the map gets a null condition, which
            // checkVisiblePanel never selects.
            support.setCondition(conditions.get(panelId));
            this.conditions.put(panelId, support);
        }
        if (wasAttached) {
            attachToDependents();
        }
    }

    /**
     * Shows the first panel whose condition evaluates to true.
     */
    protected void checkVisiblePanel() {
        String selectedId = null;
        // Ids are tried in list order and the first true condition wins, so order sets priority.
        for (final String panelId : panelIds) {
            final ConditionSupport condition = conditions.get(panelId);
            if (condition.getCondition() != null && condition.getCondition().evaluate(controlManager)) {
                selectedId = panelId;
                break;
            }
        }

        // When no condition holds, the card currently shown stays shown.
        if (selectedId != null) {
            optionLayout.show(this, selectedId);
        }
    }

    /**
     * Determines state attached to controls that make the condition
     * 
     * @return true if attached
     */
    protected boolean isAttached() {
        return attached;
    }

    /**
     * Attaches to the conditions
     */
    public void attachToDependents() {
        // The flag is set before listeners are attached, and in detach it is cleared only after
        // all are detached.
        attached = true;
        for (final String panelId : panelIds) {
            final ConditionSupport condition = conditions.get(panelId);
            condition.attachListeners(controlManager);
        }
        // The panel of the current values is shown at once, not only after the next change.
        checkVisiblePanel();
    }

    /**
     * Detaches from the conditions
     */
    public void detachFromDependents() {
        for (final String panelId : panelIds) {
            final ConditionSupport condition = conditions.get(panelId);
            condition.detachListeners(controlManager);
        }
        attached = false;
    }

    /**
     * @see com.obvezo.ui.common.control.ConditionDependent#notifyConditionDependent(com.obvezo.ui.common.control.ConditionSupport)
     */
    public void notifyConditionDependent(ConditionSupport cSupport) {
        // Any condition change re-evaluates every panel, not just the one notifying.
        checkVisiblePanel();
    }
}
