// Stand-in for the host framework: the UserInterface element of a feature.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

import org.w3c.dom.Element;

/**
 * The &lt;UserInterface&gt; element of a feature: the root of its dialog's elements.
 */
@Copyright
public class UserInterfaceSpecification extends SpecificationElement {

	/**
	 * Wraps the DOM element of this specification element.
	 */
	public UserInterfaceSpecification(Element element, SpecificationElement parent) {
		super(element, parent);
	}
}
