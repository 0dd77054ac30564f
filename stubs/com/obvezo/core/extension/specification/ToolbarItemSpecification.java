// Stand-in for the host framework: a ToolbarItem element of a feature window's toolbar.
package com.obvezo.core.extension.specification;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;

import org.w3c.dom.Element;

/**
 * A &lt;ToolbarItem&gt; element: an item placed in one part of the toolbar.
 */
@Copyright
public class ToolbarItemSpecification extends AbstractUIElement {

	/**
	 * The part of the toolbar an item goes to.
	 */
	public enum PanelLocation {
		LEFT, CENTER, RIGHT
	}

	/**
	 * Wraps the DOM element of this specification element.
	 */
	public ToolbarItemSpecification(Element element, SpecificationElement parent) {
		super(element, parent);
	}
}
