// Stand-in for the host framework: the specification of a control bound to a property.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

import org.w3c.dom.Element;

/**
 * The specification of a control: an element with a <code>property</code> attribute.
 */
@Copyright
public class AbstractPropertyControlSpec extends AbstractUIElement {

	/**
	 * Wraps the DOM element of this specification element.
	 */
	public AbstractPropertyControlSpec(Element element, SpecificationElement parent) {
		super(element, parent);
	}
}
