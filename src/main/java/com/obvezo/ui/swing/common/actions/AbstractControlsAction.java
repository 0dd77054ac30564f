package com.obvezo.ui.swing.common.actions;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.manager.ActionDescriptor;

import javax.swing.AbstractAction;

/**
 * Base of the actions that toolbar buttons and menu items run: it holds the
 * <code>ActionDescriptor</code> naming what the action does. Subclasses keep whatever else they
 * need (session, UI handle or control manager) and implement actionPerformed.
 */
@Copyright
public abstract class AbstractControlsAction extends AbstractAction {

    /**
     * Set once at construction; the same descriptor is returned for the action's whole life.
     */
    private final ActionDescriptor m_actionDescriptor;

    /**
     * Constructs an action.
     * 
     * @param actionKey
     *            the action's name, which buttons and menu items built on the action show as
     *            their text until they are given other text
     * @param actionDescriptor
     *            the descriptor of the action to run
     */
    public AbstractControlsAction(String actionKey, ActionDescriptor actionDescriptor) {
        // The key becomes the action's Action.NAME value.
        super(actionKey);
        m_actionDescriptor = actionDescriptor;
    }

    /**
     * @return the descriptor of the action to run
     */
    public ActionDescriptor getActionDescriptor() {
        // The descriptor is returned as given to the constructor.
        return m_actionDescriptor;
    }

}
