package com.obvezo.ui.swing.common.actions;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.manager.ActionDescriptor;
import com.obvezo.framework.ui.common.UIHandle;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.ui.common.FrameworkUISupportImpl;

import java.awt.event.ActionEvent;

/**
 * This class provides the ability to run an application action that has been
 * specified for an extension action.
 */
@Copyright
public class ApplicationAction extends AbstractControlsAction {

    private final UISession m_uiSession;
    private final UIHandle m_uiHandle;

    /**
     * The session and handle are kept so a later action event can be routed back to the framework
     * UI support with the handle the action was created for.
     */
    public ApplicationAction(String actionKey, ActionDescriptor actionDescriptor, UISession uiSession, UIHandle uiHandle) {
        super(actionKey, actionDescriptor);
        m_uiSession = uiSession;
        m_uiHandle = uiHandle;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
        ((FrameworkUISupportImpl) m_uiSession.getFrameworkUISupport()).handleApplicationAction(getActionDescriptor().getApplicationAction(), m_uiHandle, getActionDescriptor().getParameter());
    }

}
