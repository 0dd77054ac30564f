/*
 * Runs a descriptor's framework action through the framework UI support of the control manager's
 * session. On each event it casts the session to UISession, that session's support to
 * FrameworkUISupportImpl, and the manager's property set provider to FeatureImpl. It then passes
 * these, the manager itself and the descriptor's parameter on, so objects of other runtime types
 * cause a ClassCastException.
 */
package com.obvezo.ui.swing.common.actions;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.extension.manager.ActionDescriptor;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.ui.common.FrameworkUISupportImpl;
import com.obvezo.ui.common.control.ControlManager;

import java.awt.event.ActionEvent;

/**
 * This class provides the ability to run a feature action.
 */
@Copyright
public class FeatureAction extends AbstractControlsAction {

    private final ControlManager m_controlManager;

    public FeatureAction(String actionKey, ActionDescriptor actionDescriptor, ControlManager controlManager) {
        super(actionKey, actionDescriptor);
        m_controlManager = controlManager;
    }

    /**
     * The manager supplies both the session and the feature that actionPerformed reads on every
     * event.
     */
    protected ControlManager getControlManager() {
        return m_controlManager;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
        ((FrameworkUISupportImpl) ((UISession) getControlManager().getSession()).getFrameworkUISupport()).handleFeatureAction((FeatureImpl) getControlManager().getPropertySetProvider(), getControlManager(),
                getActionDescriptor().getFrameworkAction(), getActionDescriptor().getParameter());
    }

}
