/*
 * Routes a Swing action event to the peer of the feature UI it was built for. The handler passes
 * the peer the descriptor's extension action, its parameter and whatever properties are set on
 * this instance. The event does nothing unless the handle is a SwingFeatureUI whose peer is not
 * null at that moment.
 */
package com.obvezo.ui.swing.common.actions;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.manager.ActionDescriptor;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.common.UIHandle;
import com.obvezo.ui.swing.common.SwingFeatureUI;

import java.awt.event.ActionEvent;

/**
 * This class provides the ability to run an extension action.
 */
@Copyright
public class ExtensionAction extends AbstractControlsAction {
    private final UIHandle m_uiHandle;

    /**
     * Stays null until setProperties is called; actionPerformed forwards whatever this holds when
     * the event fires.
     */
    private Properties properties = null;

    public ExtensionAction(String actionKey, ActionDescriptor actionDescriptor, UIHandle uiHandle) {
        super(actionKey, actionDescriptor);
        m_uiHandle = uiHandle;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties){
        this.properties = properties;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
        if (m_uiHandle instanceof SwingFeatureUI) {
            // The peer is fetched again on each event, so one that is set after construction is
            // still used.
            if (((SwingFeatureUI) m_uiHandle).getSwingUIPeer() != null) {
                ((SwingFeatureUI) m_uiHandle).getSwingUIPeer().handleAction(getActionDescriptor().getExtensionAction(), getActionDescriptor().getParameter(), getProperties());
            }
        }
    }

}
