package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.LayoutConstraints;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * A control that edits a boolean property with two radio buttons, one for true and one for false.
 * The control's value is a <code>Boolean</code>.
 */
@Copyright
public class RadioBooleanControl extends AbstractButtonGroupControl {

    /**
     * Constructs a RadioBooleanControl.
     *
     * @param withLabel is a label to be created?
     * @param labelOption option of the label.
     * @param labelAbove is the label placed above the buttons?
     * @param labelWidth the number of grid columns of the label.
     * @param valueDescriptor describes the boolean property.
     * @param key the resource key of the control.
     * @param provider the resource provider.
     * @param controlManager the control manager.
     * @param dependentPanelMap panels shown with a button, keyed "true" or "false".
     * @param layoutConstraints layout constraints of the buttons and panels, by component name.
     * @param useSubPanel true to lay the buttons out in a sub-panel.
     * @param rows the number of rows (by row) or columns (by column) of the button layout.
     * @param layoutByRow true to lay the buttons out by row, false by column.
     * @param trueKey the resource key of the true button.
     * @param falseKey the resource key of the false button.
     * @param trueFirst true to show the true button first.
     * @param controlList list of focusable components; the button group is inserted into it.
     * @param controlIndex the position in controlList at which the button group is inserted.
     */
    public RadioBooleanControl(boolean withLabel, boolean labelOption, boolean labelAbove, int labelWidth,
            ValueDescriptor valueDescriptor, String key, SwingResourceProvider provider, ControlManager controlManager,
            Map<String, UIElement> dependentPanelMap, Map<String, LayoutConstraints> layoutConstraints,
            boolean useSubPanel, int rows, boolean layoutByRow, String trueKey, String falseKey, boolean trueFirst,
            List<Object> controlList, int controlIndex) {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, provider, controlManager,
                useSubPanel, rows, layoutByRow);
        // Values and keys must be in the same order, because the button at position i gets value i
        // and key i. With trueFirst false they are [FALSE, TRUE] and [falseKey, trueKey].
        List<Boolean> values = trueFirst ? Arrays.asList(Boolean.TRUE, Boolean.FALSE)
                : Arrays.asList(Boolean.FALSE, Boolean.TRUE);
        List<String> keys = trueFirst ? Arrays.asList(trueKey, falseKey) : Arrays.asList(falseKey, trueKey);
        // The group keeps at most one of the two buttons selected.
        ButtonGroup group = new ButtonGroup();
        List<JComponent> buttons = createButtonGroup(values, keys, provider, dependentPanelMap, group);
        // The group is inserted at controlIndex, shifting later entries back, so controlIndex must
        // lie between 0 and the list's size.
        controlList.add(controlIndex, group);
        configureButtonLayout(buttons, layoutConstraints);
    }

    @Override
    protected AbstractButton createChildButton(String buttonResourceKey, SwingResourceProvider resourceProvider) {
        return createRadioButton(buttonResourceKey, resourceProvider);
    }

    /**
     * @return <code>Boolean.TRUE</code> when the true button is selected, else <code>Boolean.FALSE</code>.
     */
    public Object getControlValue() {
        // The button map is keyed by "true" and "false". Only the true button is read, so the
        // value is FALSE when neither button is selected.
        return Boolean.valueOf(getButtonMap().get(Boolean.TRUE.toString()).isSelected());
    }

    /**
     * Selects the true button for <code>Boolean.TRUE</code>, the false button for any other value.
     *
     * @param value the value to set.
     */
    public void setControlValue(Object value) {
        // Boolean.TRUE.equals is false for null and for any non-Boolean, so those select the false
        // button. Selecting one button in the group deselects the other.
        getButtonMap().get(String.valueOf(Boolean.TRUE.equals(value))).setSelected(true);
    }
}
