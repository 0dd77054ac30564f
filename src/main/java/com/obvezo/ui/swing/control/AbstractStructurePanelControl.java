package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.ControlPanel;
import com.obvezo.ui.common.control.StructureEditor;
import com.obvezo.ui.common.control.StructureEvent;
import com.obvezo.ui.swing.SwingElementWrapper;

import java.util.Iterator;

/**
 * Base class of the controls that edit a structure with a structure editor shown in a control
 * panel. A value change of any control in the panel, or in the control panels nested in it, is
 * reported through {@link #structureChanged(StructureEvent)}.
 */
@Copyright
public abstract class AbstractStructurePanelControl extends AbstractStructureControl {

    /**
     * The editor is given as the source of every StructureEvent fired by the panel listener.
     */
    private final StructureEditor structureEditor;
    private final ControlPanel structurePanel;

    /**
     * A single listener instance serves every control, so removeAsComponentListener removes
     * exactly what addAsComponentListener added.
     */
    private final ControlListener panelListener = new ControlListener() {
        public void controlValueChanged(ControlEvent event) {
            // Any value change of any control in the panel, at any depth of nesting, is reported
            // as a change of the whole structure.
            structureChanged(new StructureEvent(structureEditor));
        }

        public void controlSelectionChanged(ControlEvent event) {
            // The structure does not change with a selection.
        }
    };

    /**
     * Constructor.
     *
     * @param withLabel true to create a label (passed on as withLabel).
     * @param labelOption the label option (passed on as labelOption).
     * @param labelAbove true to place the label above (passed on as labelAbove).
     * @param labelWidth the number of grid columns of the label (passed on as labelWidth).
     * @param valueDescriptor the descriptor of the structure, or map of structures, property.
     * @param key the key which forms part of the prefix for any resource data used by this control.
     * @param provider the resource provider.
     * @param controlManager the control manager for this control.
     * @param editor the structure editor.
     * @param controlPanel the control panel holding the editor's controls.
     */
    public AbstractStructurePanelControl(boolean withLabel, boolean labelOption, boolean labelAbove,
            int labelWidth, ValueDescriptor valueDescriptor, String key, SwingResourceProvider provider,
            ControlManager controlManager, StructureEditor editor, ControlPanel controlPanel) {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, provider,
                controlManager);
        this.structureEditor = editor;
        this.structurePanel = controlPanel;
    }

    /**
     * @return the structure editor.
     */
    public StructureEditor getStructureEditor() {
        return structureEditor;
    }

    /**
     * @return the control panel holding the editor's controls.
     */
    public ControlPanel getStructurePanel() {
        return structurePanel;
    }

    /**
     * Called when the structure in the editor changed.
     *
     * @param event the structure event.
     */
    public abstract void structureChanged(StructureEvent event);

    /**
     * Listens to the controls of the structure panel.
     */
    @Override
    protected void addAsComponentListener() {
        // Adding and removing walk the same panel tree. Controls put into the panel between the
        // two calls are therefore never listened to.
        listenToControls(structurePanel, true);
    }

    /**
     * Stops listening to the controls of the structure panel.
     */
    @Override
    protected void removeAsComponentListener() {
        listenToControls(structurePanel, false);
    }

    /**
     * This handles the panel's own controls first, then recurses into the control panels among its
     * UI elements, at any depth.
     */
    private void listenToControls(ControlPanel panel, boolean add) {
        for (Iterator<Control> controls = panel.getControls(); controls.hasNext();) {
            Control control = controls.next();
            if (add) {
                control.addControlListener(panelListener);
            } else {
                control.removeControlListener(panelListener);
            }
        }
        for (Iterator<UIElement> elements = panel.getUIElements(); elements.hasNext();) {
            UIElement element = elements.next();
            // A wrapped element is unwrapped, so a control panel held in a SwingElementWrapper is
            // still found.
            if (element instanceof SwingElementWrapper) {
                element = ((SwingElementWrapper) element).getComponent();
            }
            // UI elements that are not control panels hold no controls to listen to, so they are
            // skipped.
            if (element instanceof ControlPanel) {
                listenToControls((ControlPanel) element, add);
            }
        }
    }
}
