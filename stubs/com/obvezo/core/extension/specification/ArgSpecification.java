// Stand-in for the host framework: an Arg element of a Format.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

import org.w3c.dom.Element;

/**
 * An &lt;Arg&gt; element of a &lt;Format&gt;: the control whose value fills one argument.
 */
@Copyright
public class ArgSpecification extends SpecificationElement {

	/**
	 * Wraps the DOM element of this specification element.
	 */
	public ArgSpecification(Element element, SpecificationElement parent) {
		super(element, parent);
	}

	/**
	 * Returns the <code>property</code> attribute: the path of the control, or null.
	 */
	public String getProperty() {
		return getStringAttribute("property");
	}
}
