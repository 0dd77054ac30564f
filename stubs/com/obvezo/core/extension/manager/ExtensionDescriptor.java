// Stand-in for the host framework: an installed extension: its specification, bundles, classes and features.
package com.obvezo.core.extension.manager;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.Extension;
import com.obvezo.core.extension.SpecificationElement;
import com.obvezo.core.extension.exception.PaswSpecificationFormatError;
import com.obvezo.core.extension.feature.FeatureDescriptor;
import com.obvezo.core.util.ResourceBundleManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An installed extension, read from its &lt;Extension id="..." bundles="a,b"&gt; element: its
 * bundles (comma-separated base names), its class loader and its &lt;Feature&gt; elements.
 */
@Copyright
public class ExtensionDescriptor implements Extension {

	private final SpecificationElement root;

	private final ResourceBundleManager resourceBundleManager;

	private final Map<String, FeatureDescriptor> features = new LinkedHashMap<String, FeatureDescriptor>();

	/**
	 * Creates the descriptor of an extension's specification, whose classes and resources come
	 * from the class loader.
	 */
	public ExtensionDescriptor(SpecificationElement root, ClassLoader loader) throws PaswSpecificationFormatError {
		this.root = root;
		this.resourceBundleManager = new ResourceBundleManager(loader);
		for (SpecificationElement child : root.getChildren()) {
			if ("Feature".equals(child.getTagName()))
				features.put(child.getID(), new FeatureDescriptor(this, child));
		}
	}

	/**
	 * Returns the extension's id.
	 */
	public String getID() {
		return root.getID();
	}

	/**
	 * Returns the descriptor of the extension's feature with the id, or null.
	 */
	public FeatureDescriptor getFeatureDescriptor(String featureID) {
		return features.get(featureID);
	}

	/**
	 * Returns the bundle manager over the extension's class loader.
	 */
	public ResourceBundleManager getResourceBundleManager() {
		return resourceBundleManager;
	}

	/**
	 * Returns the base names of the extension's bundles.
	 */
	public String[] getBundleIDs() {
		String bundles = root.getStringAttribute("bundles", "").trim();
		return bundles.length() == 0 ? new String[0] : bundles.split("\\s*,\\s*");
	}

	/**
	 * Returns the root element of the extension's specification.
	 */
	public SpecificationElement getSpecificationRoot() {
		return root;
	}

	/**
	 * Loads a class through the extension's class loader.
	 */
	public Class<?> getExtensionClass(String className) throws Exception {
		return resourceBundleManager.getClassLoader().loadClass(className);
	}
}
