package com.obvezo.ui.swing.common.effect;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.Field;
import com.obvezo.ui.common.field.FieldDisplay;

import java.util.List;

import javax.swing.ListModel;

/**
 * A list model of effects. Each element is an effect Structure with the attributes "Fields" (the
 * field names) and "NestingLevels" (one level a field).
 */
@Copyright
public interface EffectListModel extends ListModel {

    /**
     * Adds an effect at the end of the list.
     * 
     * @param effect
     *            the effect structure
     */
    void addEffect(Object effect);

    /**
     * Inserts an effect at a position.
     * 
     * @param effect
     *            the effect structure
     * @param index
     *            the position
     * @return true if the effect was inserted
     */
    boolean insertEffectAt(Object effect, int index);

    /**
     * Removes the effect at a position.
     * 
     * @param index
     *            the position
     */
    void removeEffectAt(int index);

    /**
     * Removes the effect at a position.
     * 
     * @param index
     *            the position
     * @param fireEvent
     *            true to tell the listeners
     */
    void removeEffectAt(int index, boolean fireEvent);

    /**
     * Removes every effect.
     */
    void removeAllEffects();

    /**
     * Gets a field of the data model by name.
     * 
     * @param fieldName
     *            the field name
     * @return the field, or null if there is none
     */
    Field getField(String fieldName);

    /**
     * Tells whether a value stands for "no effect".
     * 
     * @param value
     *            the value
     * @return true for the empty selection value
     */
    boolean isEmptySelectionValue(Object value);

    /**
     * Tells whether a value may be held by this list.
     * 
     * @param value
     *            the value
     * @return true if the value is valid
     */
    boolean isValidValue(Object value);

    /**
     * Gets how fields are named in the effect texts.
     * 
     * @return the name style
     */
    FieldDisplay.NameStyle getNameStyle();

    /**
     * Gets the names of the fields the effects use, each once, in order of first use.
     * 
     * @return the field names
     */
    List<String> getFieldsUsed();
}
