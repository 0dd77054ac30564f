package com.obvezo.ui.swing.common.effect;

import com.obvezo.copyright.Copyright;
import com.obvezo.ui.common.control.ControlManager;

import java.util.List;

/**
 * The effect list model of the module: effects whose fields leave the data model, or the fields
 * of the include controls, are dropped.
 */
@Copyright
public class DefaultEffectListModel extends AbstractEffectListModel {

    /**
     * Creates an empty effect list model.
     * 
     * @param controlManager
     *            the control manager
     * @param includes
     *            names of the controls whose fields the effects may use (empty: the data model's)
     * @param excludes
     *            names of the controls whose fields the effects may not use
     */
    public DefaultEffectListModel(ControlManager controlManager,
            List<String> includes, List<String> excludes) {
        // This class adds no behaviour of its own; the include and exclude rules are handled by
        // AbstractEffectListModel.
        super(controlManager, includes, excludes);
    }
}
