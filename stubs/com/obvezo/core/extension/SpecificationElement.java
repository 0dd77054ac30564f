// Stand-in for the host framework: one element of an extension's XML specification, read with the JDK's DOM.
package com.obvezo.core.extension;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.exception.PaswSpecificationFormatError;
import com.obvezo.core.extension.specification.AbstractPropertyControlSpec;
import com.obvezo.core.extension.specification.AbstractUIElement;
import com.obvezo.core.extension.specification.ArgSpecification;
import com.obvezo.core.extension.specification.ControlListenersSpecification;
import com.obvezo.core.extension.specification.FormatSpecification;
import com.obvezo.core.extension.specification.HelpInfoSpecification;
import com.obvezo.core.extension.specification.StaticTextSpecification;
import com.obvezo.core.extension.specification.TabSpecification;
import com.obvezo.core.extension.specification.ToolbarItemSpecification;
import com.obvezo.core.extension.specification.UserInterfaceSpecification;
import com.obvezo.core.extension.specification.ValidationsSpecification;
import com.obvezo.framework.common.extension.XMLElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * One element of an extension's XML specification, with its attributes, its child elements and
 * its parent. A tree is read by {@link #parse(InputStream)}; the class made for each element
 * depends on its tag (see the specification package).
 */
@Copyright
public class SpecificationElement implements XMLElement {

	private final Element element;

	private final SpecificationElement parent;

	private final List<SpecificationElement> children = new ArrayList<SpecificationElement>();

	/**
	 * Wraps a DOM element; the children are added by {@link #parse(InputStream)}.
	 */
	public SpecificationElement(Element element, SpecificationElement parent) {
		this.element = element;
		this.parent = parent;
	}

	/**
	 * Reads a whole specification and returns its root element.
	 */
	public static SpecificationElement parse(InputStream in) throws PaswSpecificationFormatError {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			return create(root, null, false);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new PaswSpecificationFormatError("Cannot read the specification: " + e.getMessage(), e);
		}
	}

	private static SpecificationElement create(Element element, SpecificationElement parent, boolean inUserInterface) {
		SpecificationElement spec;
		switch (element.getTagName()) {
		case "UserInterface":
			spec = new UserInterfaceSpecification(element, parent);
			break;
		case "Tab":
			spec = new TabSpecification(element, parent);
			break;
		case "Format":
			spec = new FormatSpecification(element, parent);
			break;
		case "Arg":
			spec = new ArgSpecification(element, parent);
			break;
		case "StaticTextArea":
			spec = new StaticTextSpecification(element, parent);
			break;
		case "HelpInfo":
			spec = new HelpInfoSpecification(element, parent);
			break;
		case "ToolbarItem":
			spec = new ToolbarItemSpecification(element, parent);
			break;
		case "Validations":
			spec = new ValidationsSpecification(element, parent);
			break;
		case "ControlListeners":
			spec = new ControlListenersSpecification(element, parent);
			break;
		default:
			if (element.hasAttribute("property"))
				spec = new AbstractPropertyControlSpec(element, parent);
			else if (inUserInterface)
				spec = new AbstractUIElement(element, parent);
			else
				spec = new SpecificationElement(element, parent);
		}
		boolean childrenInUserInterface = inUserInterface || spec instanceof UserInterfaceSpecification;
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element)
				spec.children.add(create((Element) node, spec, childrenInUserInterface));
		}
		return spec;
	}

	/**
	 * Returns the element's tag name.
	 */
	public String getTagName() {
		return element.getTagName();
	}

	/**
	 * Returns the <code>id</code> attribute, or null.
	 */
	public String getID() {
		return getStringAttribute("id");
	}

	/**
	 * Returns an attribute's text, or null when the element has no such attribute.
	 */
	public String getStringAttribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/**
	 * Returns an attribute's text, or the default when it is absent.
	 */
	public String getStringAttribute(String name, String defaultValue) {
		String value = getStringAttribute(name);
		return value != null ? value : defaultValue;
	}

	/**
	 * Returns an attribute read as a boolean ("true" in any case), or the default when absent.
	 */
	public boolean getBooleanAttribute(String name, boolean defaultValue) {
		String value = getStringAttribute(name);
		return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
	}

	/**
	 * Returns an attribute read as an int, or the default when absent.
	 */
	public int getIntAttribute(String name, int defaultValue) {
		String value = getStringAttribute(name);
		return value != null ? Integer.parseInt(value.trim()) : defaultValue;
	}

	/**
	 * Returns an attribute read as a double, or the default when absent.
	 */
	public double getDoubleAttribute(String name, double defaultValue) {
		String value = getStringAttribute(name);
		return value != null ? Double.parseDouble(value.trim()) : defaultValue;
	}

	/**
	 * Returns an enumerated attribute; here its text (null when absent). Subclasses that know the
	 * attribute's enum return the constant.
	 */
	public Object getEnumAttribute(String name) {
		return getStringAttribute(name);
	}

	/**
	 * Returns the child elements in document order.
	 */
	public List<SpecificationElement> getChildren() {
		return children;
	}

	/**
	 * Returns the first child element with the tag, or null.
	 */
	public SpecificationElement getChildElement(String tag) {
		for (SpecificationElement child : children) {
			if (child.getTagName().equals(tag))
				return child;
		}
		return null;
	}

	/**
	 * Returns the child elements with the tag, in document order.
	 */
	public Iterator<?> getChildElements(String tag) {
		List<SpecificationElement> found = new ArrayList<SpecificationElement>();
		for (SpecificationElement child : children) {
			if (child.getTagName().equals(tag))
				found.add(child);
		}
		return found.iterator();
	}

	/**
	 * Returns the parent element, or null for the root.
	 */
	public XMLElement getParentElement() {
		return parent;
	}

	/**
	 * Returns the first element, depth first from this one, whose id is the given one, or null.
	 */
	public XMLElement findElementById(String id) {
		return findElement(null, id);
	}

	/**
	 * Returns the first element, depth first from this one, with the tag (any tag when null) and
	 * the id, or null. A null id finds nothing.
	 */
	public XMLElement findElement(String tag, String id) {
		if (id == null)
			return null;
		if ((tag == null || tag.equals(getTagName())) && id.equals(getID()))
			return this;
		for (SpecificationElement child : children) {
			XMLElement found = child.findElement(tag, id);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Returns the element's text content, trimmed.
	 */
	public String getText() {
		return element.getTextContent().trim();
	}
}
