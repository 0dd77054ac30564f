// Stand-in for the host framework: a Tab element of a selector panel.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

import org.w3c.dom.Element;

/**
 * A &lt;Tab&gt; element: one page of a selector panel (attributes such as <code>helpLink</code>).
 */
@Copyright
public class TabSpecification extends AbstractUIElement {

	/**
	 * Wraps the DOM element of this specification element.
	 */
	public TabSpecification(Element element, SpecificationElement parent) {
		super(element, parent);
	}
}
