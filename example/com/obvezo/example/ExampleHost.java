package com.obvezo.example;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.FrameworkApplicationSupportImpl;
import com.obvezo.core.application.DefaultApplication;
import com.obvezo.core.application.DefaultUISession;
import com.obvezo.core.data.DefaultDataModel;
import com.obvezo.core.data.DefaultField;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.extension.manager.ExtensionDescriptor;
import com.obvezo.core.extension.manager.ExtensionManager;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.ui.common.FeatureUI;
import com.obvezo.ui.swing.FrameworkSwingSupportImpl;
import com.obvezo.ui.swing.SwingElement;
import com.obvezo.ui.swing.common.SwingFeatureUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The example host: it plays the framework's part for one example extension. It reads the
 * extension's specification, opens the feature's dialog through FrameworkSwingSupportImpl in a
 * window with OK, Cancel and Help, and on OK validates, applies the controls and prints each
 * property.
 */
@Copyright
public class ExampleHost {

	/** The example extension's specification, beside this class. */
	public static final String EXAMPLE_EXTENSION = "com/obvezo/example/example.xml";

	/**
	 * Loads an extension and makes one of its features in a new session of the host.
	 *
	 * @param extensionResource the extension's XML specification on the class path.
	 * @param featureID the feature to make.
	 * @param dataModel the data model the feature works on.
	 * @return the feature, with its session's Swing support in place.
	 */
	public static FeatureImpl createFeature(String extensionResource, String featureID, DefaultDataModel dataModel)
			throws Exception {
		// One extension manager both loads the extension and backs the application, so the feature
		// is found among the extensions that application knows.
		ExtensionManager extensionManager = new ExtensionManager();
		ExtensionDescriptor extension = extensionManager.loadExtension(extensionResource,
				ExampleHost.class.getClassLoader());
		DefaultApplication application = new DefaultApplication(
				new FrameworkApplicationSupportImpl(extensionManager), "Example host");
		DefaultUISession session = new DefaultUISession(application, Locale.ENGLISH);
		// The Swing support has to be on the session before the feature is made, because show
		// reads it back from the feature's session and casts it to FrameworkSwingSupportImpl.
		session.setFrameworkUISupport(FrameworkSwingSupportImpl.newFrameworkSwingSupport(session));
		return new FeatureImpl(extension.getFeatureDescriptor(featureID), dataModel, session);
	}

	/**
	 * The example's data model: fields of several measurement levels and storages.
	 */
	public static DefaultDataModel createDataModel() {
		List<Field> fields = new ArrayList<Field>();
		fields.add(new DefaultField("age", "Age", MeasurementType.continuous, StorageType.integer, RoleType.input));
		fields.add(new DefaultField("income", "Income", MeasurementType.continuous, StorageType.real, RoleType.input));
		DefaultField gender = new DefaultField("gender", "Gender", MeasurementType.flag, StorageType.string, RoleType.input);
		// The flag field gets exactly two values and the nominal and ordinal fields their full
		// sets; the ordinal values are listed in their order.
		gender.setValues(Arrays.<Object>asList("F", "M"));
		fields.add(gender);
		DefaultField region = new DefaultField("region", "Region", MeasurementType.nominal, StorageType.string, RoleType.input);
		region.setValues(Arrays.<Object>asList("north", "south", "east", "west"));
		fields.add(region);
		DefaultField education = new DefaultField("education", "Education", MeasurementType.ordinal, StorageType.string, RoleType.input);
		education.setValues(Arrays.<Object>asList("primary", "secondary", "tertiary"));
		fields.add(education);
		fields.add(new DefaultField("visits", "Visits", MeasurementType.discrete, StorageType.integer, RoleType.input));
		fields.add(new DefaultField("joined", "Joined", MeasurementType.continuous, StorageType.date, RoleType.input));
		// Churn is the only target field: a flag stored as an integer.
		fields.add(new DefaultField("churn", "Churn", MeasurementType.flag, StorageType.integer, RoleType.target));
		return new DefaultDataModel(fields);
	}

	/**
	 * Prints each property of the feature with its value, one a line.
	 */
	public static void printProperties(FeatureImpl feature) {
		for (Iterator<String> names = feature.getPropertyNames(); names.hasNext();) {
			String name = names.next();
			System.out.println(name + " = " + feature.getPropertyValue(name));
		}
	}

	/**
	 * Opens the example feature's dialog.
	 */
	public static void main(String[] args) throws Exception {
		final FeatureImpl feature = createFeature(EXAMPLE_EXTENSION, "demo", createDataModel());
		// The dialog is built on the event dispatch thread; main waits until it is shown, not
		// until it is closed.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					show(feature);
				} catch (Exception e) {
					// A dialog that cannot be built ends the program with status 1 instead of
					// leaving it without a window.
					e.printStackTrace();
					System.exit(1);
				}
			}
		});
	}

	private static void show(final FeatureImpl feature) throws Exception {
		// The casts hold because createFeature gave the session a FrameworkSwingSupportImpl and
		// made the session a DefaultUISession.
		final FrameworkSwingSupportImpl support = (FrameworkSwingSupportImpl) ((DefaultUISession) feature.getSession())
				.getFrameworkUISupport();
		final FeatureUI featureUI = support.createSwingUI(feature);
		final JFrame frame = new JFrame("Example feature");
		// Closing the window ends the program like Cancel, without validating or printing.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(((SwingElement) featureUI.getUIElement()).asComponent(), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A broken validation rule shows its message, and the dialog stays open.
				if (!support.validationRequested((SwingFeatureUI) featureUI, false, false, true, null))
					return;
				((SwingFeatureUI) featureUI).applyToExtensionObject();
				printProperties(feature);
				frame.dispose();
				// OK and Cancel both end the whole program after closing the window.
				System.exit(0);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
				System.exit(0);
			}
		});
		JButton help = new JButton("Help");
		help.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Help leaves the dialog open.
				support.helpRequested((SwingFeatureUI) featureUI);
			}
		});
		buttons.add(ok);
		buttons.add(cancel);
		buttons.add(help);
		frame.getContentPane().add(buttons, BorderLayout.SOUTH);
		// The window is packed before it is placed, so the centring uses its final size; null
		// centres it on the screen.
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
