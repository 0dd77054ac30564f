// Stand-in for the host framework: the Format element of a static text.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

import org.w3c.dom.Element;

/**
 * The &lt;Format&gt; element of a static text, holding its &lt;Arg&gt; elements.
 */
@Copyright
public class FormatSpecification extends SpecificationElement {

	/**
	 * Wraps the DOM element of this specification element.
	 */
	public FormatSpecification(Element element, SpecificationElement parent) {
		super(element, parent);
	}
}
