/*
 * Shows each value of an enum-set property as its own check box and maps the ticked boxes to and
 * from a Set of CFEnum. The constructor has the base class build one button per enum value through
 * createChildButton, then adds the buttons to the caller's list and lays them out. getControlValue
 * and setControlValue both walk the button map, which is keyed by string, and turn each key back
 * into an enum value with CFEnum.valueOf against the property's value list.
 */
package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.property.descriptor.EnumSetProperty;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.control.LayoutConstraints;
import com.obvezo.ui.swing.UIUtilities;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;

/**
 * Enumeration control that displays its values as an entry in a group of Swing check boxes. The
 * control's value is of type <code>Set&lt;CFEnum&gt;</code>.
 */

@Copyright()
public class CheckBoxEnumControl extends AbstractButtonGroupControl {
    public CheckBoxEnumControl(boolean withLabel,
                               boolean labelOption,
                               boolean labelAbove,
                               int labelWidth,
                               ValueDescriptor valueDescriptor,
                               String key,
                               String enumKey,
                               SwingResourceProvider resourceProvider,
                               ControlManager controlManager,
                               Map<String,UIElement> uiElementMap,
                               Map<String,LayoutConstraints> layoutMap,
                               boolean useSubPanel,
                               int rows,
                               boolean layoutByRow,
                               List<Object> controlList) {
        super(withLabel, labelOption, labelAbove, labelWidth, valueDescriptor, key, resourceProvider, controlManager, 
              useSubPanel, rows, layoutByRow);
        // The descriptor must be an EnumSetProperty; any other type fails this cast with a
        // ClassCastException.
        EnumSetProperty esp = (EnumSetProperty)valueDescriptor;
        List enumList = esp.getEnumValues();
        // The resource keys come from UIUtilities for enumKey and this property, and are passed to
        // createButtonGroup alongside the enum values.
        List keyList = UIUtilities.getInstance().getValueResourceKeys(enumKey, esp);
        List buttonList = createButtonGroup(enumList, keyList, resourceProvider, 
                                            uiElementMap, null);
        controlList.addAll(buttonList);
        configureButtonLayout(buttonList, layoutMap);
    }

    /**
     * Called back by the base class for each button, with labelled set to true so each box shows
     * its own text.
     */
    protected AbstractButton createChildButton(String text, SwingResourceProvider resourceProvider) {
        return createCheckBox(text, resourceProvider, true);
    }

    /**
     * A new set is built on each call. If three boxes exist and the first and third are ticked,
     * the set holds those two values; the map's key order does not matter because the result is a
     * HashSet.
     */
    public Object getControlValue() {
        Set<CFEnum> valueSet = new HashSet<CFEnum>();
        Map<String, AbstractButton> buttonMap = getButtonMap();
        List enumList = ((EnumSetProperty)getValueDescriptor()).getEnumValues();
        Iterator<String> it = buttonMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            AbstractButton button = buttonMap.get(key);
            if (button.isSelected()) {
                valueSet.add(CFEnum.valueOf(key, enumList));
            }
        }
        return valueSet;
    }

    public void setControlValue(Object controlValue) {
        // The cast is unchecked, so a value that is not a Set fails with a ClassCastException. An
        // empty set clears every box, and values in the set that have no button are ignored.
        Set<CFEnum> valueSet = (Set<CFEnum>)controlValue;
        Map<String, AbstractButton> buttonMap = getButtonMap();
        List enumList = ((EnumSetProperty)getValueDescriptor()).getEnumValues();
        Iterator<String> keys = buttonMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            AbstractButton button = buttonMap.get(key);
            // Every button is set here, so boxes whose values are missing from the set are cleared
            // rather than left as they were.
            button.setSelected(valueSet.contains(CFEnum.valueOf(key, enumList)));
        }
    }
}
