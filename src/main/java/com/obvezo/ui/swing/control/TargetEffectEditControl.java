package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.swing.UIUtilities;
import com.obvezo.ui.swing.common.effect.EffectHelper;
import com.obvezo.ui.swing.common.field.FieldProvider;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Builds one target effect from the fields selected in a source field list: "by" adds them at the
 * current nesting level (a*b), "within" nests them one level deeper (a(b)), the delete button
 * clears the effect. The value is the effect structure, whose field list is empty while it has no
 * field.
 */
@Copyright
public class TargetEffectEditControl extends AbstractSingleSwingControl implements FieldProvider, ActionListener {

    private final String sourceID;
    /**
     * Parallel lists of the same length: levels.get(i) is the nesting level of fields.get(i).
     */
    private final List<String> fields = new ArrayList<String>();
    private final List<Integer> levels = new ArrayList<Integer>();
    private final JTextField expression = new JTextField(20);
    private final AbstractButton byButton;
    private final AbstractButton withinButton;
    private final AbstractButton clearButton;

    /**
     * Creates the control.
     *
     * @param withLabel true to create a label for the control.
     * @param labelOption the label option passed on to UIUtilities.createLabel.
     * @param labelAbove true to place the label above the effect.
     * @param labelWidth the number of grid columns the label takes.
     * @param valueDescriptor the descriptor of the property, an effect structure.
     * @param key the resource key; key.by and key.within name the buttons.
     * @param provider the resource provider.
     * @param controlManager the control manager for this control.
     * @param sourceID the id of the UI element (a source field browser) whose selected fields are used.
     * @param components the list the effect text and the buttons are added to (focus order).
     */
    public TargetEffectEditControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth,
            ValueDescriptor valueDescriptor, String key, SwingResourceProvider provider,
            ControlManager controlManager, String sourceID, List<Object> components) {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, provider, controlManager);
        this.sourceID = sourceID;
        // Read-only: only the buttons and setControlValue change the text.
        expression.setEditable(false);
        UIUtilities ui = UIUtilities.getInstance();
        byButton = ui.createActionButton(key + ".by", provider, true, this);
        withinButton = ui.createActionButton(key + ".within", provider, true, this);
        // The delete button's label comes from the system resources, not from key.
        clearButton = ui.createActionButton("Selection.delete", provider.getSystemResourceProvider(), true, this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.add(expression, BorderLayout.NORTH);
        panel.add(buttons, BorderLayout.CENTER);
        components.add(expression);
        // Focus order is the expression, then by, within and delete.
        for (AbstractButton button : new AbstractButton[] { byButton, withinButton, clearButton }) {
            buttons.add(button);
            components.add(button);
        }
        setLayoutComponents(new JComponent[] { panel });
        if (getLabel() != null) {
            getLabel().setLabelFor(expression);
        }
    }

    /**
     * Returns the effect built.
     *
     * @return the effect structure; with no field, one whose field list is empty.
     */
    @Override
    public Object getControlValue() {
        // The levels are copied, so later button presses do not change an effect already returned.
        return EffectHelper.createEffectStructureFromFieldNames(fields, getPropertyName()).changeAttributeValue(1,
                new ArrayList<Integer>(levels));
    }

    /**
     * Shows the given effect and reports it as a value change, so controls following this one
     * (a subject combination) see it.
     *
     * @param value an effect structure, or null for none.
     */
    @Override
    public void setControlValue(Object value) {
        fields.clear();
        levels.clear();
        if (value instanceof Structure) {
            // Both attributes must be non-null lists of the same length. addAll throws on null.
            fields.addAll((List<String>) ((Structure) value).getAttributeValue("Fields"));
            levels.addAll((List<Integer>) ((Structure) value).getAttributeValue("NestingLevels"));
        }
        expression.setText(EffectHelper.getEffectString(fields, levels));
        // Fired even when the value is unchanged.
        fireControlValueChangedEvent(getPropertyName());
    }

    /**
     * Returns the fields of the effect.
     *
     * @return the field names, in effect order.
     */
    public List<String> getFieldNames() {
        return new ArrayList<String>(fields);
    }

    /**
     * Adds the selected source fields by or within the effect, or clears it.
     *
     * @param e the button event.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == clearButton) {
            fields.clear();
            levels.clear();
        } else {
            // New fields take the last field's level, and an empty effect starts at 0.
            int level = levels.isEmpty() ? 0 : levels.get(levels.size() - 1).intValue();
            // "within" on an empty effect does not nest. Example: a at 0, "within" b gives b at 1,
            // which is a(b). "by" c after that also puts c at 1.
            if (e.getSource() == withinButton && !levels.isEmpty()) {
                level++;
            }
            // With no field selected, nothing is added, but the text is still reset and an event
            // is fired.
            for (String field : TargetEffectListControl.getSelectedSourceFields(getControlManager(), sourceID)) {
                fields.add(field);
                levels.add(Integer.valueOf(level));
            }
        }
        expression.setText(EffectHelper.getEffectString(fields, levels));
        fireControlValueChangedEvent(getPropertyName());
    }

    @Override
    protected void setComponentsEnabled(boolean enabled) {
        super.setComponentsEnabled(enabled);
        // The buttons follow the control's enabled state along with what super enables.
        for (AbstractButton button : new AbstractButton[] { byButton, withinButton, clearButton }) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Value events are fired by the buttons themselves.
     */
    @Override
    protected void addAsComponentListener() {
    }

    /**
     * Value events are fired by the buttons themselves.
     */
    @Override
    protected void removeAsComponentListener() {
    }
}
