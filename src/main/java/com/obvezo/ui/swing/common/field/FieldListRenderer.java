package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldGroup;
import com.obvezo.framework.common.data.FieldGroupType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.common.field.FieldDisplay;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Rendering component to show the vars in a list.
 * Extends to provide support for multiple types of icons on single line of list.
 *
 */
@Copyright
public class FieldListRenderer extends DefaultListCellRenderer{


	private JComboBox fieldCombo = null;

    private final FieldRendererHelper helper = FieldRendererHelper.getInstance();

    private final SwingResourceProvider systemResources;
	
	/**
	 * Default constructor for Field List Renderer.
	 *
	 */
	public FieldListRenderer(SwingResourceProvider systemResources) {
		super();
        this.systemResources = systemResources;
	}

	public Component getListCellRendererComponent(JList list,
												  Object value,
												  int index,
												  boolean isSelected,
												  boolean cellHasFocus) {

		super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);

		// Text and icon are customised only for a FieldListModel. Other models keep the default
		// renderer's toString text.
		if(list.getModel() instanceof FieldListModel) {

			FieldListModel model = (FieldListModel)list.getModel();

			if(model.isEmptySelectionValue(value)) {
				this.setText(systemResources.getString("Selection.emptySelection.LABEL"));
				this.setIcon(null);
			} else {

				// An unknown name is shown in red with the raw value as its text and no icon.
				Field objectField = model.getField((String)value);

				if(objectField != null) {

					if( (objectField instanceof FieldGroup) &&
							(( ( (FieldGroup) objectField).getFieldGroupType() == FieldGroupType.crossedGroup) ||
									( ( (FieldGroup) objectField).getFieldGroupType() == FieldGroupType.nestedGroup) ) ){
						this.setText(getFieldGroupName((FieldGroup) objectField, model));

					}else{
						this.setText(getFieldText(objectField, model.getNameStyle() ));
					}

					this.setIcon(getFieldIcon(objectField));
				} else {
					this.setForeground(Color.red);
					this.setIcon(null);
				}

				if(isSelected && list.isEnabled()) {
					// If this list is not in focus paint it lightGray otherwise
					// use the system highlight colors.
					if(!list.hasFocus()) {
						this.setBackground(Color.lightGray);
					}
				}
			}
		}
		
		// When attached to a combo box, the cell's enabled look follows the combo's enabled state.
		if(fieldCombo != null) {
			this.setEnabled(fieldCombo.isEnabled());
		}

		/**
		 * makes this cell renderer opaque if the list
		 * is enabled
		 */
		this.setOpaque(list.isEnabled());

		return this;

	}


	/**
	 * Create a field group name string representation from the field group.
	 * The format of the field group name looks like:
	 * crossedgroups: col1*col2*col3*col4
	 * nestedgroups: col1(col2)col3(col4)
	 *
	 * @param group FieldGroup
	 * @return Field group name in String
	 */
	private String getFieldGroupName(FieldGroup group, FieldListModel model) {

		boolean openParens = false;
		StringBuffer fieldGroupName = new StringBuffer();

		// Names missing from the model are skipped silently. Subgroups recurse and add no
		// separator after themselves.
		for (int i = 0; i < group.getFieldCount(); i++) {

			Field field = model.getField(group.getFieldName(i));

			if(field != null) {

				if((field instanceof FieldGroup) &&
						(( ( (FieldGroup) field).getFieldGroupType() == FieldGroupType.crossedGroup) ||
								(   ( (FieldGroup) field).getFieldGroupType() == FieldGroupType.nestedGroup) ) ){
						fieldGroupName.append(getFieldGroupName((FieldGroup) field, model));

				}else{
						fieldGroupName.append(getFieldText(field,model.getNameStyle() ));

						// A crossed group joins its members with "*" except after the last one,
						// e.g. a*b*c.
						if (group.getFieldGroupType() == FieldGroupType.crossedGroup) {
							if(i < group.getFieldCount()-1) {
								// if there is another fieldName in the parent.FieldGroup then add
								// the crossed, op and continue on, else don't add the op.
								fieldGroupName.append("*");
							}
						}else if (group.getFieldGroupType() == FieldGroupType.nestedGroup) {
							// Add "(" and ")" for NestedGroup
							if(!openParens) {
								fieldGroupName.append("(");
								openParens = true;
							}

							else if(i == 0) {
								fieldGroupName.append("(");
							}

							else {
								fieldGroupName.append(")");
								openParens = false;
							}

						}else{
							fieldGroupName.append(" ");
						}
				}
			}
		}
		// Trimming drops the trailing space that other group types add after the last member.
		return fieldGroupName.toString().trim();
	}

	/**
	 * Returns the preferred Name or label for the passed in field.
	 *
	 */
	public String getFieldText(Field field ,
                               FieldDisplay.NameStyle nameStyle) {

        String fieldName = field.getFieldName();
        String fieldLabel = field.getFieldLabel();

        switch(nameStyle) {
            case name:
                return fieldName;
            case label:
                if ((fieldLabel != null) && (fieldLabel.length() > 0))
                    return fieldLabel;

                // If no label exists fall back to Var Name
                return fieldName;
            case labelAndName:
                String labelNameTemplate = systemResources.getString(
                        "FieldDisplay.NameLabelTemplate");

                // If the resource is missing, the fallback is "label [name]". Positional %1$s/%2$s
                // lets a localized template reorder the two.
                if (labelNameTemplate == null)
                    labelNameTemplate = "%1$s [%2$s]";

                // A null label becomes an empty string so String.format does not print "null".
                if (fieldLabel == null)
                    fieldLabel = "";

                return String.format(labelNameTemplate, fieldLabel, fieldName);
        }

        return fieldName; // default if nameStyle is wrong.
    }

	public Icon getFieldIcon(Field field){ 
		URL url = systemResources.getImageURL(
				helper.getFieldTypeResourceKey(field.getFieldMeasurement(), field.getFieldStorage()));
		if(url != null){
			return new ImageIcon(url);
		}
		return null;
	}

    public void setCombox(JComboBox fieldCombo) {
        this.fieldCombo = fieldCombo;
    }
}
