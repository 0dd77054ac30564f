// Stand-in for the host framework: the ControlListeners element of a UserInterface.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

import org.w3c.dom.Element;

/**
 * The &lt;ControlListeners&gt; element of a user interface: the control listeners it declares.
 */
@Copyright
public class ControlListenersSpecification extends SpecificationElement {

	/**
	 * Wraps the DOM element of this specification element.
	 */
	public ControlListenersSpecification(Element element, SpecificationElement parent) {
		super(element, parent);
	}
}
