// Stand-in for the host framework: the Validations element of a feature.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

import org.w3c.dom.Element;

/**
 * The &lt;Validations&gt; element of a feature: its validation rules.
 */
@Copyright
public class ValidationsSpecification extends SpecificationElement {

	/**
	 * Wraps the DOM element of this specification element.
	 */
	public ValidationsSpecification(Element element, SpecificationElement parent) {
		super(element, parent);
	}
}
