// Stand-in for the host framework: the application's framework support: extensions and the host's own bundles.
package com.obvezo.core;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.manager.ExtensionManager;
import com.obvezo.core.util.ResourceBundleManager;
import com.obvezo.framework.common.application.FrameworkApplicationSupport;

/**
 * The application-level framework support: the registry of installed extensions and the
 * bundles of the framework's own (system) texts and images.
 */
@Copyright
public class FrameworkApplicationSupportImpl implements FrameworkApplicationSupport {

	/** Base names of the framework's own bundles. */
	public static final String[] CORE_RESOURCE_IDS = { "com/obvezo/core/resources/core" };

	private final ExtensionManager extensionManager;

	private final ResourceBundleManager resourceBundleManager;

	/**
	 * Creates the support over the registry of extensions.
	 */
	public FrameworkApplicationSupportImpl(ExtensionManager extensionManager) {
		this.extensionManager = extensionManager;
		this.resourceBundleManager = new ResourceBundleManager(FrameworkApplicationSupportImpl.class.getClassLoader());
	}

	/**
	 * Returns the registry of installed extensions.
	 */
	public ExtensionManager getExtensionManager() {
		return extensionManager;
	}

	/**
	 * Returns the bundle manager of the framework's own bundles.
	 */
	public ResourceBundleManager getResourceBundleManager() {
		return resourceBundleManager;
	}
}
