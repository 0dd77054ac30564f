/*
 * Resolves Swing resources for an element ID by appending a suffix such as ".LABEL", ".MNEMONIC"
 * or ".SHORTCUT" and looking up the key in the configured bundles under the session's resource
 * locale. Shortcut strings are parsed into KeySnippets through two static tables, one of modifier
 * prefixes and one of named keys. Image values are classpath resource paths resolved with the
 * bundle manager's class loader. Field icons come from the core provider that the session's
 * FrameworkSwingSupportImpl caches, so every wrapper shares that one source.
 */
package com.obvezo.ui.swing;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.manager.SpecificationResourceProvider;
import com.obvezo.core.util.ResourceBundleManager;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.ui.swing.common.field.FieldRendererHelper;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Utility class for obtaining resource values from .properties files. The class
 * extends {@link SpecificationResourceProvider}.
 */
@Copyright
public class ResourceProviderWrapper extends SpecificationResourceProvider implements SwingResourceProvider
{
	/**
	 * Keys include the trailing '+' and must match the literals returned by startsWithModifier.
	 */
	private final static Map<String, Integer>  modifiers = new HashMap<String, Integer>();
	/**
	 * Multi-character key names. Function keys are written with an underscore, so "F_5" gives
	 * VK_F5, while "F5" is not found and the parse yields null.
	 */
	private final static Map<String, Integer>  namedKeys = new HashMap<String, Integer>();
	
	
	/**
	 * Filled once when the class loads and only read after that.
	 */
	static
	{
		modifiers.put("SHIFT+", new Integer(KeyEvent.SHIFT_MASK));
		modifiers.put("CTRL+", new Integer(KeyEvent.CTRL_MASK));
		modifiers.put("META+", new Integer(KeyEvent.META_MASK));
		modifiers.put("ALT+", new Integer(KeyEvent.ALT_MASK));
		
		namedKeys.put("INSERT", new Integer(KeyEvent.VK_INSERT));
		namedKeys.put("DELETE", new Integer(KeyEvent.VK_DELETE));
		namedKeys.put("BACKSPACE", new Integer(KeyEvent.VK_BACK_SPACE));
		namedKeys.put("HOME", new Integer(KeyEvent.VK_HOME));
		namedKeys.put("END", new Integer(KeyEvent.VK_END));
		namedKeys.put("PAGEUP", new Integer(KeyEvent.VK_PAGE_UP));
		namedKeys.put("PAGEDOWN", new Integer(KeyEvent.VK_PAGE_DOWN));
		namedKeys.put("TAB", new Integer(KeyEvent.VK_TAB));
		namedKeys.put("UP", new Integer(KeyEvent.VK_UP));
		namedKeys.put("DOWN", new Integer(KeyEvent.VK_DOWN));
		namedKeys.put("LEFT", new Integer(KeyEvent.VK_LEFT));
		namedKeys.put("RIGHT", new Integer(KeyEvent.VK_RIGHT));
		namedKeys.put("F_1", new Integer(KeyEvent.VK_F1));
		namedKeys.put("F_2", new Integer(KeyEvent.VK_F2));
		namedKeys.put("F_3", new Integer(KeyEvent.VK_F3));
		namedKeys.put("F_4", new Integer(KeyEvent.VK_F4));
		namedKeys.put("F_5", new Integer(KeyEvent.VK_F5));
		namedKeys.put("F_6", new Integer(KeyEvent.VK_F6));
		namedKeys.put("F_7", new Integer(KeyEvent.VK_F7));
		namedKeys.put("F_8", new Integer(KeyEvent.VK_F8));
		namedKeys.put("F_9", new Integer(KeyEvent.VK_F9));
		namedKeys.put("F_10", new Integer(KeyEvent.VK_F10));
		namedKeys.put("F_11", new Integer(KeyEvent.VK_F11));
		namedKeys.put("F_12", new Integer(KeyEvent.VK_F12));
		namedKeys.put("F_13", new Integer(KeyEvent.VK_F13));
		namedKeys.put("F_14", new Integer(KeyEvent.VK_F14));
		namedKeys.put("F_15", new Integer(KeyEvent.VK_F15));
		namedKeys.put("F_16", new Integer(KeyEvent.VK_F16));
		namedKeys.put("F_17", new Integer(KeyEvent.VK_F17));
		namedKeys.put("F_18", new Integer(KeyEvent.VK_F18));
		namedKeys.put("F_19", new Integer(KeyEvent.VK_F19));
		namedKeys.put("F_20", new Integer(KeyEvent.VK_F20));
		namedKeys.put("F_21", new Integer(KeyEvent.VK_F21));
		namedKeys.put("F_22", new Integer(KeyEvent.VK_F22));
	}
	
	/**
	 * Construct a new <code>ResourceProviderWrapper</code> object.
	 * @param resourceBundleManager the <code>ResourceBundleManager</code> used for retrieving
	 * resources
	 * @param bundles a <code>String</code> array containing the base names of the .properties
	 * files which will be accessed
	 * @param session the <code>session</code> this object is under
	 */
	public ResourceProviderWrapper(ResourceBundleManager resourceBundleManager, String[] bundles, UISession session)
	{
		super(resourceBundleManager, bundles, session);
	}

	private static int getModifierValue(String modifier)
	{
		// The caller passes only names returned by startsWithModifier, so the lookup always finds
		// a mask. Any other name would throw when the null result is unboxed.
		return modifiers.get(modifier).intValue();
	}
	
	private static Integer getNamedVKValue(String keyName)
	{
		return(namedKeys.get(keyName));
	}

	private static String startsWithModifier(String string)
	{
		if (string.startsWith("SHIFT+"))
			return "SHIFT+";
		if (string.startsWith("CTRL+"))
			return "CTRL+";
		if (string.startsWith("META+"))
			return "META+";
		if (string.startsWith("ALT+"))
			return "ALT+";
		return(null);
	}
	
	public static KeyStroke parseKeyStroke(String keyStrokeString, Locale locale)
	{
		// Upper-casing makes the text case-insensitive. For example, "ctrl+shift+s" becomes
		// "CTRL+SHIFT+S", which gives CTRL_MASK|SHIFT_MASK with 'S'. The English rules keep the
		// modifier and key names intact in any resource locale (a Turkish "i" stays "I").
		String value = keyStrokeString.toUpperCase(Locale.ENGLISH);
		int modifier = 0;
		String modifierName = null;
		// Strips modifier prefixes one at a time and ORs their masks together. For example,
		// "CTRL+ALT+F_4" gives CTRL_MASK|ALT_MASK and leaves "F_4", which maps to VK_F4. A
		// repeated modifier just sets the same bit again.
		while ((modifierName = startsWithModifier(value)) != null)
		{
			value = value.substring(modifierName.length());
			modifier |= getModifierValue(modifierName);
		}
		// A single remaining character goes through getKeyStroke(Character, int), which yields a
		// KEY_TYPED keystroke. An empty remainder, as in "CTRL+", yields null.
		if (value.length() == 1)
			return(KeyStroke.getKeyStroke(new Character(value.charAt(0)), modifier));
		else if (value.length() > 1)
		{
			Integer keyValue = getNamedVKValue(value);
			if (keyValue == null)
				return(null);
			else
				return(KeyStroke.getKeyStroke(keyValue.intValue(), modifier));
		}
		else
			return(null);
	}
	

	public UISession getUISession()
	{
		// The cast holds for wrappers built through the public constructor, which takes a
		// UISession.
		return (UISession)getSession();
	}

	public String getLabel(String elementID)
	{
        // For example, element "save" reads the key "save.LABEL".
        return getBundleManager().getString(elementID + ".LABEL", getBundles(), getSession().getResourceLocale());
	}

	public String getDescription(String elementID)
	{
        return getBundleManager().getString(elementID + ".DESCRIPTION", getBundles(), getSession().getResourceLocale());
	}

	public String getTooltip(String elementID)
	{
        return getBundleManager().getString(elementID + ".TOOLTIP", getBundles(), getSession().getResourceLocale());
	}

	public Integer getAccessKey(String elementID)
	{
		// The bundle may hold an Integer or a String. A String yields the code of its first
		// character, so "s" gives 115.
		Object obj = getBundleManager().getObject(elementID + ".MNEMONIC", getBundles(), getSession().getResourceLocale());

		if (obj instanceof Integer)
			return (Integer)obj;
		if (obj instanceof String)
		{
			// When an access key is requested, check to see if anyone specified the mnemonic instead.
			// Per Java API documentation, the mnemonic is the ASCII value of the key.
			// If the ASCII value is used instead of a String, an Integer will be returned instead
			// of a String.
			return new Integer(((String)obj).charAt(0)); 
		}

		return null;
	}

	public KeyStroke getShortcut(String elementID)
	{
        Object obj = getBundleManager().getObject(elementID + ".SHORTCUT", getBundles(), getSession().getResourceLocale());
        if (obj instanceof KeyStroke)
            return(KeyStroke)obj;
        // String values go through parseKeyStroke, and text it cannot parse gives null.
        if (obj instanceof String)
            return(parseKeyStroke((String)obj, getSession().getResourceLocale()));
		return null;
	}

	public URL getImageURL(String elementID)
	{
		Object obj = getBundleManager().getString(elementID + ".IMAGE", getBundles(), getSession().getResourceLocale());
		if (obj instanceof URL)
			return(URL)obj;
		if (obj instanceof String)
			return getBundleManager().getClassLoader().getResource((String)obj);
		return(null);
	}

	public URL getLargeImageURL(String elementID)
	{
		Object obj = getBundleManager().getString(elementID + ".LARGE_IMAGE", getBundles(), getSession().getResourceLocale());
		if (obj instanceof URL)
			return(URL)obj;
		if (obj instanceof String)
			return getBundleManager().getClassLoader().getResource((String)obj);
		return(null);
	}
	
	public SwingResourceProvider getSystemResourceProvider()
	{
		// The session's UI support must be a FrameworkSwingSupportImpl, otherwise the cast fails.
		return ((FrameworkSwingSupportImpl)getUISession().getFrameworkUISupport()).getSystemResourceProvider();
	}

	public Image getFieldIcon(MeasurementType measurementType, StorageType fieldType)
	{
		// The icon key comes from the measurement and storage types and is resolved in the core
		// bundles, not in this extension's bundles. A missing image gives a null icon.
		URL fieldImageURL = getSystemResourceProvider().getImageURL(FieldRendererHelper.getInstance().getFieldTypeResourceKey(measurementType, fieldType));
		if (fieldImageURL != null)
		{	
			return new ImageIcon(fieldImageURL).getImage();
		}
		else
			return null;
	}

}
