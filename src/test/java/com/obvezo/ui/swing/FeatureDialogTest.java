package com.obvezo.ui.swing;

import static org.junit.Assert.assertEquals;

import javax.swing.JCheckBox;

import org.junit.Test;

/**
 * The host opens the example feature's dialog; OK applies the control values to the feature's
 * properties; reset brings the defaults back.
 */
public class FeatureDialogTest extends DialogTestSupport {

	@Test
	public void applyWritesControlValuesAndResetRestoresDefaults() throws Exception {
		openExample();
		edt(new Runnable() {
			public void run() {
				((JCheckBox) component("flag")).doClick();
				ui.applyToExtensionObject();
			}
		});
		assertEquals(Boolean.FALSE, feature.getPropertyValue("flag"));
		edt(new Runnable() {
			public void run() {
				// Reset brings the default back to both the feature's property and the control.
				ui.reset();
			}
		});
		assertEquals(Boolean.TRUE, feature.getPropertyValue("flag"));
		assertEquals(Boolean.TRUE, ui.getControlValue("flag"));
	}
}
