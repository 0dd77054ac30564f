package com.obvezo.ui.swing;

import static org.junit.Assert.assertEquals;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.example.ExampleHost;
import com.obvezo.ui.swing.common.SwingFeatureUI;

import java.util.concurrent.Callable;

import javax.swing.JCheckBox;

import org.junit.Test;

/**
 * J1: the host opens the example feature's dialog; OK applies the control values to the feature's
 * properties; reset brings the defaults back.
 */
public class FeatureDialogTest {

	@Test
	public void applyWritesControlValuesAndResetRestoresDefaults() throws Exception {
		final FeatureImpl feature = DialogTestSupport.feature(ExampleHost.EXAMPLE_EXTENSION, "demo");
		final SwingFeatureUI ui = DialogTestSupport.open(feature);
		DialogTestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				JCheckBox box = (JCheckBox) ((com.obvezo.ui.swing.control.AbstractSwingControl) ui.getControlManager()
						.getControl("flag")).getLayoutComponent();
				box.doClick();
				ui.applyToExtensionObject();
				return null;
			}
		});
		assertEquals(Boolean.FALSE, feature.getPropertyValue("flag"));
		DialogTestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				ui.reset();
				return null;
			}
		});
		assertEquals(Boolean.TRUE, feature.getPropertyValue("flag"));
		assertEquals(Boolean.TRUE, ui.getControlValue("flag"));
	}
}
