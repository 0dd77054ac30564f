// Stand-in for the host framework: texts of an extension (or of the host) from its bundles.
package com.obvezo.core.extension.manager;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.util.ResourceBundleManager;
import com.obvezo.framework.common.core.ResourceProvider;
import com.obvezo.framework.common.session.Session;

/**
 * Looks texts up by key in a list of bundles, in order, for the session's resource locale.
 */
@Copyright
public class SpecificationResourceProvider implements ResourceProvider {

	private final ResourceBundleManager bundleManager;

	private final String[] bundles;

	private final Session session;

	/**
	 * Creates the provider.
	 *
	 * @param bundles the base names of the bundles, searched in order
	 */
	public SpecificationResourceProvider(ResourceBundleManager resourceBundleManager, String[] bundles, Session session) {
		this.bundleManager = resourceBundleManager;
		this.bundles = bundles;
		this.session = session;
	}

	/**
	 * Returns the session.
	 */
	public Session getSession() {
		return session;
	}

	/**
	 * Returns the bundle manager.
	 */
	public ResourceBundleManager getBundleManager() {
		return bundleManager;
	}

	/**
	 * Returns the base names of the bundles.
	 */
	public String[] getBundles() {
		return bundles;
	}

	/**
	 * Returns the text of the key in the first bundle that has it, or null.
	 */
	public String getString(String key) {
		return bundleManager.getString(key, bundles, session.getResourceLocale());
	}

	/**
	 * Returns the text of key + ".LABEL", or null.
	 */
	public String getLabel(String key) {
		return getString(key + ".LABEL");
	}

	/**
	 * Returns the text of key + ".DESCRIPTION", or null.
	 */
	public String getDescription(String key) {
		return getString(key + ".DESCRIPTION");
	}

	/**
	 * Returns the text of key + ".TOOLTIP", or null.
	 */
	public String getTooltip(String key) {
		return getString(key + ".TOOLTIP");
	}
}
