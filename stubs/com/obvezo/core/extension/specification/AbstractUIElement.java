// Stand-in for the host framework: the specification of an element inside a UserInterface.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

import org.w3c.dom.Element;

/**
 * The specification of a UI element: any element inside a &lt;UserInterface&gt; without a tag of its own.
 */
@Copyright
public class AbstractUIElement extends SpecificationElement {

	/**
	 * Wraps the DOM element of this specification element.
	 */
	public AbstractUIElement(Element element, SpecificationElement parent) {
		super(element, parent);
	}
}
