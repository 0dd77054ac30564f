package com.obvezo.ui.swing;

import com.obvezo.core.application.DefaultUISession;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.example.ExampleHost;
import com.obvezo.ui.swing.common.SwingFeatureUI;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * Builds a feature's dialog the way the example host does: the extension's specification is read,
 * the feature made in a new session, and its UI made by FrameworkSwingSupportImpl.
 */
public final class DialogTestSupport {

	private DialogTestSupport() {
	}

	/** Makes a feature of an extension specification on the class path, over the example's data model. */
	public static FeatureImpl feature(String extensionResource, String featureID) throws Exception {
		return ExampleHost.createFeature(extensionResource, featureID, ExampleHost.createDataModel());
	}

	/** Opens the feature's dialog on the event thread and lets its deferred set-up run. */
	public static SwingFeatureUI open(final FeatureImpl feature) throws Exception {
		SwingFeatureUI ui = onEdt(new Callable<SwingFeatureUI>() {
			public SwingFeatureUI call() throws Exception {
				FrameworkSwingSupportImpl support = (FrameworkSwingSupportImpl) ((DefaultUISession) feature.getSession())
						.getFrameworkUISupport();
				return (SwingFeatureUI) support.createSwingUI(feature);
			}
		});
		flush();
		return ui;
	}

	/** Runs a task on the event thread and returns its result. */
	public static <T> T onEdt(final Callable<T> task) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(task.call());
				} catch (Exception e) {
					failure.set(e);
				}
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Waits until the event thread has run what was queued on it. */
	public static void flush() throws Exception {
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
	}
}
