/*
 * A drop-down of three colours after an empty first entry that reports each selection to its
 * PropertyControlContext under the property's name. Changes are reported only after initControl
 * has run, and the framework reads and writes the value as the selected item.
 */
package com.obvezo.example;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.spi.PropertyControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The example extension's own control: a drop-down of colours that tells its context of changes.
 */
@Copyright
public class ExampleColorControl implements PropertyControl {

	private final JComboBox box = new JComboBox(new String[] {"", "red", "green", "blue"});

	public void initControl(final String propertyName, Properties properties, final PropertyControlContext context) {
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// JComboBox also fires this event from setSelectedItem, so values set through
				// setControlValue are reported too.
				context.notifyControlValueChanged(propertyName);
			}
		});
	}

	public JComponent getUIComponent() {
		return box;
	}

	public void setControlEnabled(boolean enabled) {
		box.setEnabled(enabled);
	}

	public Object getControlValue() {
		return box.getSelectedItem();
	}

	/**
	 * On this non-editable box, a value that is not in the list leaves the selection unchanged.
	 */
	public void setControlValue(Object value) {
		box.setSelectedItem(value);
	}

	public void dataModelUpdated(DataModel dataModel) {
	}
}
