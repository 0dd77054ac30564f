// Stand-in for the host framework: the StaticTextArea element.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

import org.w3c.dom.Element;

/**
 * The &lt;StaticTextArea&gt; element of a user interface.
 */
@Copyright
public class StaticTextSpecification extends AbstractUIElement {

	/**
	 * Wraps the DOM element of this specification element.
	 */
	public StaticTextSpecification(Element element, SpecificationElement parent) {
		super(element, parent);
	}

	/**
	 * Returns the <code>sizeToContent</code> attribute (false when absent).
	 */
	public boolean getSizeToContent() {
		return getBooleanAttribute("sizeToContent", false);
	}
}
