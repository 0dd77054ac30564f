// Stand-in for the host framework: a HelpInfo element, which says what kind of help a help id opens.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

import org.w3c.dom.Element;

/**
 * A &lt;HelpInfo id="..." type="..."/&gt; element: its <code>type</code> attribute names a
 * {@link HelpType}.
 */
@Copyright
public class HelpInfoSpecification extends SpecificationElement {

	/**
	 * The kinds of help.
	 */
	public enum HelpType {
		HTML_HELP, NATIVE, JAVA_HELP, URI
	}

	/**
	 * Wraps the DOM element of this specification element.
	 */
	public HelpInfoSpecification(Element element, SpecificationElement parent) {
		super(element, parent);
	}

	/**
	 * Returns the {@link HelpType} named by the <code>type</code> attribute; throws when it is
	 * absent or unknown. Other attributes are returned as text.
	 */
	public Object getEnumAttribute(String name) {
		if ("type".equals(name))
			return HelpType.valueOf(getStringAttribute(name));
		return super.getEnumAttribute(name);
	}
}
