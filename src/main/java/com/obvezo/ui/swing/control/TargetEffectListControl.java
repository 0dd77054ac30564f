package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.SwingElementWrapper;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.effect.DefaultEffectListModel;
import com.obvezo.ui.swing.common.effect.EffectHelper;
import com.obvezo.ui.swing.common.effect.EffectList;
import com.obvezo.ui.swing.common.field.FieldListProvider;
import com.obvezo.ui.swing.common.field.FieldProvider;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A list of target effects, built from the fields selected in a source field list: main effects
 * (one effect a field), an interaction of the fields (a*b) or the first field with the others
 * nested within it (a(b*c)). The value is the list of effect structures.
 */
@Copyright
public class TargetEffectListControl extends AbstractSingleSwingControl
        implements FieldProvider, ActionListener {

    private final String sourceID;
    private final DefaultEffectListModel model;
    private final EffectList effectList;
    private final AbstractButton mainButton;
    private final AbstractButton interactionButton;
    private final AbstractButton nestedButton;
    private final AbstractButton removeButton;
    private final ListControlEvents listEvents;

    /**
     * Creates the control.
     *
     * @param withLabel true to create a label for the control.
     * @param labelOption the label option passed on to UIUtilities.createLabel.
     * @param labelAbove true to place the label above the list.
     * @param labelWidth the number of grid columns the label takes.
     * @param valueDescriptor the descriptor of the property, a list of effect structures.
     * @param key the resource key; key.mainEffects, key.interaction and key.nested name the buttons.
     * @param provider the resource provider.
     * @param controlManager the control manager for this control.
     * @param sourceID the id of the UI element (a source field browser) whose selected fields are used.
     * @param includes names of the controls whose fields the effects may use; empty: the data model's.
     * @param components the list the list and its buttons are added to (focus order).
     */
    public TargetEffectListControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth,
            ValueDescriptor valueDescriptor, String key, SwingResourceProvider provider,
            ControlManager controlManager, String sourceID, List<String> includes, List<Object> components) {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, provider, controlManager);
        this.sourceID = sourceID;
        model = new DefaultEffectListModel(controlManager, includes, new ArrayList<String>());
        model.setDataModelProvider(controlManager.getDataModelProvider());
        effectList = new EffectList(provider);
        effectList.setModel(model);
        // The list's model and selection changes are turned into this control's value and
        // selection events.
        listEvents = new ListControlEvents(this, effectList);
        components.add(effectList);

        UIUtilities ui = UIUtilities.getInstance();
        mainButton = ui.createActionButton(key + ".mainEffects", provider, true, this);
        interactionButton = ui.createActionButton(key + ".interaction", provider, true, this);
        nestedButton = ui.createActionButton(key + ".nested", provider, true, this);
        removeButton = ui.createActionButton("Selection.delete", provider.getSystemResourceProvider(), true, this);
        // A single column with as many rows as there are buttons, all of equal height. It sits in
        // the NORTH of its own panel so the buttons keep their preferred height instead of
        // stretching to the list's height.
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
        for (AbstractButton button : new AbstractButton[] { mainButton, interactionButton, nestedButton, removeButton }) {
            buttons.add(button);
            components.add(button);
        }
        JPanel panel = new JPanel(new BorderLayout(4, 0));
        panel.add(new ControlScrollPane(effectList), BorderLayout.CENTER);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        panel.add(east, BorderLayout.EAST);
        setLayoutComponents(new JComponent[] { panel });
        if (getLabel() != null) {
            getLabel().setLabelFor(effectList);
        }
    }

    /**
     * Returns the effects.
     *
     * @return a new list of the effect structures.
     */
    @Override
    public Object getControlValue() {
        List<Structure> effects = new ArrayList<Structure>();
        // A new list in the model's order, so callers cannot change the model through it.
        for (int i = 0; i < model.getSize(); i++) {
            effects.add((Structure) model.getElementAt(i));
        }
        return effects;
    }

    /**
     * Shows the given effects.
     *
     * @param value a collection of effect structures, or null for none.
     */
    @Override
    public void setControlValue(Object value) {
        // Values are added as given, with no duplicate check, unlike addEffect. A value that is
        // not a Collection empties the list.
        model.removeAllEffects();
        if (value instanceof Collection) {
            for (Object effect : (Collection<?>) value) {
                model.addEffect(effect);
            }
        }
    }

    /**
     * Returns the fields the effects use.
     *
     * @return the field names, each once.
     */
    public List<String> getFieldNames() {
        return model.getFieldsUsed();
    }

    /**
     * Adds effects of the selected source fields, or removes the selected effects.
     *
     * @param e the button event.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == removeButton) {
            int[] rows = effectList.getSelectedIndices();
            // Removed from the highest row down, so each removal leaves the indices still to be
            // removed unchanged. For rows [1, 3], row 3 goes first, then row 1.
            for (int i = rows.length - 1; i >= 0; i--) {
                model.removeEffectAt(rows[i]);
            }
            return;
        }
        List<String> fields = getSelectedSourceFields(getControlManager(), sourceID);
        // With no source field selected, no button changes anything.
        if (fields.isEmpty()) {
            return;
        }
        if (e.getSource() == mainButton) {
            for (String field : fields) {
                // Each field is added as its own effect at level 0, and one already in the list is
                // skipped.
                addEffect(Collections.singletonList(field), 0);
            }
        } else if (e.getSource() == interactionButton) {
            addEffect(fields, 0);
        } else if (e.getSource() == nestedButton && fields.size() > 1) {
            addEffect(fields, 1);
        }
    }

    /**
     * Adds an effect of the given fields unless the list holds it already; with nesting 1 every
     * field after the first is nested within the first.
     */
    private void addEffect(List<String> fields, int nesting) {
        List<Integer> levels = new ArrayList<Integer>();
        for (int i = 0; i < fields.size(); i++) {
            // The first field is always at level 0. For [a, b, c], nesting 1 gives [0, 1, 1],
            // which is a(b*c), and nesting 0 gives [0, 0, 0], which is a*b*c.
            levels.add(Integer.valueOf(i == 0 ? 0 : nesting));
        }
        Structure effect = EffectHelper.createEffectStructureFromFieldNames(fields, getPropertyName())
                .changeAttributeValue(1, levels);
        // Compared against a fresh copy of the current effects, so an effect equal to one in the
        // list is not added twice.
        if (!EffectHelper.isEffectInList(effect, (List<Structure>) getControlValue(), false)) {
            model.addEffect(effect);
        }
    }

    /**
     * Returns the names of the fields selected in the source field list with the given id, in the
     * given control manager or else in its root (for a control editing a structure attribute).
     *
     * @param controlManager the control manager holding the source.
     * @param sourceID the id of the source UI element.
     * @return the selected field names; empty when there is no such source.
     */
    static List<String> getSelectedSourceFields(ControlManager controlManager, String sourceID) {
        // A null sourceID skips both lookups and gives the empty list.
        UIElement source = sourceID == null ? null : controlManager.getUIElement(sourceID);
        if (source == null && sourceID != null) {
            // Looked up in the root when the source is not in this control manager.
            source = controlManager.getRootControlManager().getUIElement(sourceID);
        }
        if (source instanceof SwingElementWrapper) {
            // A wrapped element is replaced by its component before the type check.
            source = ((SwingElementWrapper) source).getComponent();
        }
        if (source instanceof FieldListProvider) {
            // A fixed-size list backed by the selection array. The callers here only read it.
            return Arrays.asList(((FieldListProvider) source).getFieldList().getSelectedValues());
        }
        // Immutable and shared, so callers must not add to it.
        return Collections.emptyList();
    }

    @Override
    protected void setComponentsEnabled(boolean enabled) {
        super.setComponentsEnabled(enabled);
        // Unlike the single-effect control, the effect list itself is disabled along with the
        // buttons.
        effectList.setEnabled(enabled);
        for (AbstractButton button : new AbstractButton[] { mainButton, interactionButton, nestedButton, removeButton }) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Any change of the effects is a change of the value, and a change of their selection a change
     * of the control's selection.
     */
    @Override
    protected void addAsComponentListener() {
        listEvents.listen(true);
    }

    @Override
    protected void removeAsComponentListener() {
        listEvents.listen(false);
    }
}
