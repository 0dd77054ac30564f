// Stand-in for the host framework: the registry of installed extensions.
package com.obvezo.core.extension.manager;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;
import com.obvezo.core.extension.exception.PaswSpecificationFormatError;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads extensions from their XML specifications and finds them by id.
 */
@Copyright
public class ExtensionManager {

	private final Map<String, ExtensionDescriptor> extensions = new HashMap<String, ExtensionDescriptor>();

	/**
	 * Reads an extension's specification, a resource of the class loader, and registers the
	 * extension under its id.
	 *
	 * @param xmlResource the resource path of the XML specification
	 * @param loader the class loader of the extension's classes and resources
	 */
	public ExtensionDescriptor loadExtension(String xmlResource, ClassLoader loader) throws PaswSpecificationFormatError {
		InputStream in = loader.getResourceAsStream(xmlResource);
		if (in == null)
			throw new PaswSpecificationFormatError("No extension specification " + xmlResource);
		try {
			ExtensionDescriptor descriptor = new ExtensionDescriptor(SpecificationElement.parse(in), loader);
			extensions.put(descriptor.getID(), descriptor);
			return descriptor;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the extension with the id, or null.
	 */
	public ExtensionDescriptor getExtensionDescriptor(String extensionID) {
		return extensions.get(extensionID);
	}
}
