package com.obvezo.ui.swing.common.effect;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.core.property.descriptor.DefaultStructureDefinition;
import com.obvezo.core.property.descriptor.FieldNameListProperty;
import com.obvezo.core.property.descriptor.IntegerListProperty;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.common.core.ValueType;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.ui.common.field.FieldDisplay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The EffectHelper is a utility class of structured effect list
 */
@Copyright
public final class EffectHelper {

    /**
     * Joins fields at the same nesting level in an effect expression.
     */
    public static final String BY_OPERATOR = "*";

    /**
     * The first character of a Within expression.
     */
    public static final String WITHIN_START_TOKEN = "(";

    /**
     * The last character of a Within expression.
     */
    public static final String WITHIN_END_TOKEN = ")";

    /**
     * Effects a run specification in string form
     * 
     * @param runFields
     *            field names of the run field list
     * @param nestingLevels
     *            nesting levels of the run field list
     * @return the run specification in string form
     */
    public static String toEffectExpression(List<String> runFields,
            List<Integer> nestingLevels) {
        // Unlike the model-based overload, this writes the given names as they are, with no lookup
        // of labels.
        return getEffectString(runFields, nestingLevels);
    }

    /**
     * Effects a run specification in string form
     * 
     * @param model
     *            effect list model or name filter list model
     * @param i
     *            effect index
     * @return the run specification in string form
     */
    public static String toEffectExpression(EffectListModel model, int i) {
        Structure effect = (Structure) model.getElementAt(i);
        List<String> fieldStrs = (List<String>) effect
                .getAttributeValue("Fields");
        List<String> fields = new ArrayList<String>();
        for (String fieldName : fieldStrs) {
            Field field = model.getField(fieldName);
            if (field != null) {
                // Fields are shown by name or label according to the model's name style, not by
                // their raw names.
                fields.add(getFieldText(field, model.getNameStyle()));
            } else {
                // A missing field is shown as empty text
                fields.add("");
            }
        }

        List<Integer> nestingLevels = (List<Integer>) effect
                .getAttributeValue("NestingLevels");
        return getEffectString(fields, nestingLevels);
    }

    /**
     * Determines whether the specified effect is categorical effect
     * 
     * @param model
     *            the effect model.
     * @param effect
     *            the specified effect
     */
    public static boolean isCategoricalEffect(EffectListModel model,
            Structure effect) {
        boolean isCategorical = true;
        List<String> fieldNames = (List<String>) effect
                .getAttributeValue("Fields");
        // Throws if Fields is null or if a field is unknown to the model, because getField may
        // return null; callers such as getCategoricalEffects check isEffectValid first.
        Iterator<String> it = fieldNames.iterator();
        while (it.hasNext()) {
            String fieldName = it.next();
            Field field = model.getField(fieldName);
            // Nominal, ordinal, discrete and flag count as categorical; any other measurement
            // level makes the whole effect non-categorical.
            if (field.getFieldMeasurement() != MeasurementType.nominal
                    && field.getFieldMeasurement() != MeasurementType.ordinal
                    && field.getFieldMeasurement() != MeasurementType.discrete
                    && field.getFieldMeasurement() != MeasurementType.flag) {
                isCategorical = false;
                break;
            }
        }
        return isCategorical;
    }

    /**
     * Gets categorical effects
     * 
     * @param model
     *            the effect model.
     * @param maxFieldCount
     *            the maximal field count of categorical effects
     * @return categorical effects
     */
    public static List<Structure> getCategoricalEffects(
            EffectListModel model, int maxFieldCount) {
        List<Structure> effects = new ArrayList<Structure>();
        for (int idx = 0; idx < model.getSize(); idx++) {
            Structure effect = (Structure) model.getElementAt(idx);
            // Validity is checked first, so isCategoricalEffect never sees a field that does not
            // exist.
            if (isEffectValid(model, effect)) {// filter out invalid effect
                List<String> fieldNames = (List<String>) effect
                        .getAttributeValue("Fields");
                if (isCategoricalEffect(model, effect)
                        && fieldNames.size() <= maxFieldCount) {
                    effects.add(effect);
                }
            }
        }
        return effects;
    }

    /**
     * Gets continuous fields which are used by model.
     * 
     * @param model
     *            the effect model.
     * @return continuous fields
     */
    public static List<String> getContinuousFields(EffectListModel model) {
        List<String> fields = new ArrayList<String>();
        List<String> usedFields = model.getFieldsUsed();
        for (String fieldName : usedFields) {
            Field field = model.getField(fieldName);
            // Fields unknown to the model are dropped and not reported.
            if (field != null
                    && field.getFieldMeasurement() == MeasurementType.continuous) {
                fields.add(fieldName);
            }
        }
        return fields;
    }

    /**
     * Effects a run specification in string form
     * 
     * @param effect
     *            run specification structure
     * @return the run specification in string form
     */
    public static String getEffectString(Structure effect) {
        List<String> runFields = (List<String>) effect
                .getAttributeValue("Fields");
        List<Integer> nestingLevels = (List<Integer>) effect
                .getAttributeValue("NestingLevels");

        return getEffectString(runFields, nestingLevels);
    }

    /**
     * Effects a run specification in string form
     * 
     * @param runFields
     *            field names of the run field list
     * @param nestingLevels
     *            nesting levels of the run field list
     * @return the run specification in string form
     */
    public static String getEffectString(List<String> runFields,
            List<Integer> nestingLevels) {
        // Renders fields with their nesting levels as text. Levels [0,0] on a,b give a*b; levels
        // [0,1] on a,b give a(b); levels [0,1,0] on a,b,c give a(bc), with no operator between a
        // closing field and the text before it. Any levels still open at the end are closed by the
        // trailing loop.
        StringBuffer spec = new StringBuffer();
        int nestLevel = 0;
        for (int i = 0; i < runFields.size(); i++) {
            // The nesting list must be at least as long as the field list, or get(i) throws;
            // Integer is unboxed for the comparisons.
            if (nestingLevels.get(i) == nestLevel) {
                if (i > 0) {
                    spec.append(BY_OPERATOR);
                }
                spec.append(runFields.get(i));
            } else if (nestingLevels.get(i) > nestLevel) {
                // A deeper level opens a single bracket and jumps straight to the new level, so a
                // step from 0 to 2 emits one "(" but later closes two.
                spec.append(WITHIN_START_TOKEN);
                spec.append(runFields.get(i));
                nestLevel = nestingLevels.get(i);
            } else if (nestingLevels.get(i) < nestLevel) {
                // A shallower level puts the field before one ")" for each level dropped, so a
                // step down by two closes two brackets.
                spec.append(runFields.get(i));
                for (int level = nestingLevels.get(i); level < nestLevel; level++) {
                    spec.append(WITHIN_END_TOKEN);
                }
                nestLevel = nestingLevels.get(i);
            }
        }
        // Closes as many brackets as the final level, which balances them when every step up was
        // by one.
        for (int i = 0; i < nestLevel; i++) {
            spec.append(WITHIN_END_TOKEN);
        }

        return spec.toString();
    }

    /**
     * create an effect model with one run field
     * 
     * @param fieldName
     *            the field name
     * @param definitionName
     *            the structure definition name
     * @return an effect model
     */
    public static Structure createEffectStructureFromFieldName(
            String fieldName, String definitionName) {
        List<Integer> nestingLevels = new ArrayList<Integer>();
        List<String> runFields = new ArrayList<String>();

        runFields.add(fieldName);
        // One field always sits at top level 0.
        nestingLevels.add(Integer.valueOf(0));

        DefaultStructureDefinition runStructDef = new DefaultStructureDefinition(
                definitionName, ValueType.EFFECT_STRUCTURE);
        runStructDef
                .addAttribute(new FieldNameListProperty("Fields"));
        runStructDef
                .addAttribute(new IntegerListProperty("NestingLevels"));

        // Values are ordered to match the attributes added just above: Fields, then NestingLevels.
        Object[] runStructValue = new Object[] { runFields, nestingLevels };
        return new DefaultStructure(runStructDef, runStructValue);

    }

    /**
     * Get the field text from the specified name style
     * 
     * @param field
     *            the field
     * @param nameStyle
     *            the specified name style
     * @return the field text
     */
    public static String getFieldText(Field field, FieldDisplay.NameStyle nameStyle) {
        String fieldName = field.getFieldName();
        String fieldLabel = field.getFieldLabel();

        String fieldText = fieldName;
        switch (nameStyle) {
        case name:
            fieldText = fieldName;
            break;

        case label:
            // An empty or null label falls back to the name, so the text is never an empty label.
            if (fieldLabel == null || fieldLabel.length() <= 0) {
                fieldText = fieldName;
            } else {
                fieldText = fieldLabel;
            }
            break;
        default:
            fieldText = fieldName;

        }
        return fieldText;
    }

    /**
     * Checks whether the effect is equal to another
     * 
     * @param run1
     *            the run run specification
     * @param run2
     *            another run specification
     * @return true if effect is equal
     */
    public static boolean isEffectsEqual(Structure run1, Structure run2) {
        boolean isEqual = true;
        List<String> runFields1 = (List<String>) run1
                .getAttributeValue("Fields");
        List<Integer> nestingLevels1 = (List<Integer>) run1
                .getAttributeValue("NestingLevels");

        List<String> runFields2 = (List<String>) run2
                .getAttributeValue("Fields");
        List<Integer> nestingLevels2 = (List<Integer>) run2
                .getAttributeValue("NestingLevels");

        // The first run's own lists must match in length; the second run's field and nesting lists
        // are not compared with each other.
        if (runFields1.size() != nestingLevels1.size()
                || runFields1.size() != runFields2.size()
                || nestingLevels1.size() != nestingLevels2.size()) {
            isEqual = false;
        } else {
            for (int i = 0; i < runFields1.size(); i++) {
                // Names compare without regard to case, and levels compare as int values instead
                // of by Integer identity.
                if (runFields1.get(i).compareToIgnoreCase(runFields2.get(i)) != 0
                        || nestingLevels1.get(i).intValue() != nestingLevels2
                                .get(i).intValue()) {
                    isEqual = false;
                    break;
                }
            }
        }

        return isEqual;
    }

    /**
     * Checks whether the effect is equal to another without order consideration
     * 
     * @param run1
     *            the run run specification
     * @param run2
     *            another run specification
     * @return true if effect is equal
     */
    public static boolean isEffectsEqualWithoutOrderConsideration(
            Structure run1, Structure run2) {
        boolean isEqual = true;
        List<String> runFields1 = (List<String>) run1
                .getAttributeValue("Fields");
        List<Integer> nestingLevels1 = (List<Integer>) run1
                .getAttributeValue("NestingLevels");

        List<String> runFields2 = (List<String>) run2
                .getAttributeValue("Fields");
        List<Integer> nestingLevels2 = (List<Integer>) run2
                .getAttributeValue("NestingLevels");

        if (runFields1.size() != nestingLevels1.size()
                || runFields1.size() != runFields2.size()
                || nestingLevels1.size() != nestingLevels2.size()) {
            isEqual = false;
        } else {
            for (int i = 0; i < runFields1.size(); i++) {
                boolean inList = false;
                // Each entry of run1 only has to appear somewhere in run2, so duplicates are not
                // counted: [a,a] equals [a,b] only when b matches a, but [a,b] against [a,a] gives
                // false, so the test is not symmetric for repeats.
                for (int j = 0; j < runFields1.size(); j++) {
                    if (runFields1.get(i).compareToIgnoreCase(runFields2.get(j)) == 0
                            && nestingLevels1.get(i).intValue() == nestingLevels2
                                    .get(j).intValue()) {
                        inList = true;
                        break;
                    }
                }
                if (!inList) {
                    isEqual = false;
                    break;
                }
            }
        }

        return isEqual;
    }

    /**
     * Checks whether the specified effect is in a list
     * 
     * @param effect
     *            the effect specification
     * @param effectList
     *            a list of run specification
     * @param isWithoutOrderConsidered
     *            should order be considered or not
     * @return true if the specified effect is in the list
     */
    public static boolean isEffectInList(Structure effect,
            List<Structure> effectList, boolean isWithoutOrderConsidered) {
        boolean isInList = false;
        Iterator<Structure> iterator = effectList.iterator();
        while (iterator.hasNext()) {
            Structure effectInList = iterator.next();
            if (isWithoutOrderConsidered) {
                if (EffectHelper.isEffectsEqualWithoutOrderConsideration(
                        effect, effectInList)) {
                    isInList = true;
                    break;
                }
            } else {
                if (EffectHelper.isEffectsEqual(effect, effectInList)) {
                    isInList = true;
                    break;
                }
            }
        }
        return isInList;
    }

    /**
     * create an effect model containing multiple run fields
     * 
     * @param fieldNames
     *            the field names
     * @param definitionName
     *            the structure definition name
     * @return the effect model
     */
    public static Structure createEffectStructureFromFieldNames(
            List<String> fieldNames, String definitionName) {
        // Fields are copied into a new list; every field gets level 0, so the result is a plain
        // crossed effect.
        List<String> runFields = new ArrayList<String>(fieldNames);
        List<Integer> nestingLevels = new ArrayList<Integer>();

        Iterator<String> it = fieldNames.iterator();
        while (it.hasNext()) {
            it.next();
            nestingLevels.add(Integer.valueOf(0));
        }

        DefaultStructureDefinition runStructDef = new DefaultStructureDefinition(
                definitionName, ValueType.EFFECT_STRUCTURE);
        runStructDef
                .addAttribute(new FieldNameListProperty("Fields"));
        runStructDef
                .addAttribute(new IntegerListProperty("NestingLevels"));

        Object[] runStructValue = new Object[] { runFields, nestingLevels };
        return new DefaultStructure(runStructDef, runStructValue);
    }

    /**
     * Determines whether the specified effect is wrongly nested
     * 
     * @param run
     *            the effect
     * @param dataModelProvider 
     *            field information provider
     * @return true if the effect is wrongly nested.
     */
    public static boolean isEffectWronglyNested(Structure run,
            DataModelProvider dataModelProvider) {
        boolean isWronglyNested = false;

        List<String> runFields = (List<String>) run
                .getAttributeValue("Fields");
        List<Integer> nestingLevels = (List<Integer>) run
                .getAttributeValue("NestingLevels");

        // Single-field effects and effects with mismatched lists are never reported as wrongly
        // nested.
        if (runFields.size() <= 1 || (runFields.size() != nestingLevels.size())) {
            return isWronglyNested;
        }

        for (int i = 0; i < runFields.size() - 1; i++) {
            // Only a step to a deeper level, where a field is nested within the one before it, is
            // checked.
            if ((i + 1 < runFields.size())
                    && (nestingLevels.get(i + 1).intValue() > nestingLevels
                            .get(i).intValue())) {
                // Requires a non-null provider and data model; unknown fields are skipped, not
                // treated as wrong.
                Field previous = dataModelProvider
                        .getDataModel().getField(runFields.get(i));
                Field current = dataModelProvider.getDataModel()
                                                           .getField(
                                                                     runFields.get(i + 1));

                // Nesting is wrong when a continuous field is nested within another field of any
                // listed measurement kind: continuous, discrete, unordered set, ordered set or
                // flag.
                if (previous != null
                        && current != null
                        && ((previous.isMeasureContinuous() && current
                                .isMeasureContinuous()) || (previous
                                .isMeasureDiscrete()
                                || previous.isMeasureUnorderedSet()
                                || previous.isMeasureOrderedSet() || previous
                                .isMeasureFlag())
                                && current.isMeasureContinuous())) {
                    return true;
                }
            }
        }

        return isWronglyNested;
    }

    /**
     * Determine whether the specified effect is valid. If the fields used by
     * the effect do not exist in data model, then the effect is invalid.
     * 
     * @param model
     *            the effect model supplying field information.
     * @param effect
     *            the effect
     * @return true if the specified effect is valid, otherwise false.
     */
    public static boolean isEffectValid(EffectListModel model, Structure effect) {
        boolean isValid = true;
        List<String> fields = (List<String>) effect
                .getAttributeValue("Fields");
        List<Integer> nestings = (List<Integer>) effect
                .getAttributeValue("NestingLevels");
        // Missing, empty or mismatched lists make the effect invalid before any field lookup.
        if (fields == null || nestings == null || fields.size() <= 0
                || nestings.size() <= 0 || fields.size() != nestings.size()) {
            isValid = false;
        } else {
            Iterator<String> it = fields.iterator();
            while (it.hasNext()) {
                String fieldName = it.next();
                Field field = model.getField(fieldName);
                if (field == null) {
                    isValid = false;
                    break;
                }
            }
        }
        return isValid;
    }
}
