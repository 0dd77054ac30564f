// Stand-in for the host framework: reads .properties bundles through a class loader.
package com.obvezo.core.util;

import com.obvezo.copyright.Copyright;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads resource bundles (.properties files) through one class loader, which also resolves the
 * resource paths (images, help pages) the bundles name.
 */
@Copyright
public class ResourceBundleManager {

	private final ClassLoader classLoader;

	/**
	 * Creates a manager reading through the class loader.
	 */
	public ResourceBundleManager(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	/**
	 * Returns the class loader.
	 */
	public ClassLoader getClassLoader() {
		return classLoader;
	}

	/**
	 * Returns the bundle with the base name for the locale, or null when there is none.
	 */
	public ResourceBundle getBundle(String baseName, Locale locale) {
		try {
			return ResourceBundle.getBundle(baseName, locale, classLoader);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * Returns the value of the key in the first of the bundles that has it, or null.
	 */
	public Object getObject(String key, String[] bundles, Locale locale) {
		for (String baseName : bundles) {
			ResourceBundle bundle = getBundle(baseName, locale);
			if (bundle != null && bundle.containsKey(key))
				return bundle.getObject(key);
		}
		return null;
	}

	/**
	 * Returns the text of the key in the first of the bundles that has it, or null.
	 */
	public String getString(String key, String[] bundles, Locale locale) {
		Object value = getObject(key, bundles, locale);
		return value == null ? null : value.toString();
	}
}
