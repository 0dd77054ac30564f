// Stand-in for the host framework: a feature of an extension: its specification, peer and property descriptors.
package com.obvezo.core.extension.feature;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.Extension;
import com.obvezo.core.extension.SpecificationElement;
import com.obvezo.core.extension.exception.PaswSpecificationFormatError;
import com.obvezo.core.extension.manager.ExtensionDescriptor;
import com.obvezo.core.extension.specification.UserInterfaceSpecification;
import com.obvezo.core.property.descriptor.DateProperty;
import com.obvezo.core.property.descriptor.DefaultStructureDefinition;
import com.obvezo.core.property.descriptor.DoubleProperty;
import com.obvezo.core.property.descriptor.EnumProperty;
import com.obvezo.core.property.descriptor.EnumSetProperty;
import com.obvezo.core.property.descriptor.FieldNameListProperty;
import com.obvezo.core.property.descriptor.IntegerListProperty;
import com.obvezo.core.property.descriptor.IntegerProperty;
import com.obvezo.core.property.descriptor.ListProperty;
import com.obvezo.core.property.descriptor.SimpleProperty;
import com.obvezo.core.property.descriptor.StructureMapProperty;
import com.obvezo.core.property.descriptor.StructureProperty;
import com.obvezo.framework.common.core.CFEnum;
import com.obvezo.framework.common.core.ValueDescriptor;
import com.obvezo.framework.common.core.ValueType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A feature of an extension, read from its &lt;Feature id="..." swingPeer="..."&gt; element,
 * whose &lt;Properties&gt; child declares the properties:
 * <pre>
 * &lt;Property name="n" valueType="INTEGER" defaultValue="5" min="0" max="100" isList="false" isMap="false"/&gt;
 * </pre>
 * <code>valueType</code> is a ValueType name. An ENUM property lists its values in
 * <code>&lt;Enumeration&gt;&lt;Enum value="v"/&gt;...&lt;/Enumeration&gt;</code>, a STRUCTURE property
 * its attributes as the &lt;Property&gt; elements of a <code>&lt;Structure&gt;</code> child. List
 * defaults are separated by spaces.
 */
@Copyright
public class FeatureDescriptor {

	private final ExtensionDescriptor extension;

	private final SpecificationElement featureSpecification;

	private final Map<String, ValueDescriptor> descriptors = new LinkedHashMap<String, ValueDescriptor>();

	/**
	 * Reads the feature's element and its property declarations.
	 */
	public FeatureDescriptor(ExtensionDescriptor extension, SpecificationElement featureSpecification)
			throws PaswSpecificationFormatError {
		this.extension = extension;
		this.featureSpecification = featureSpecification;
		SpecificationElement properties = featureSpecification.getChildElement("Properties");
		if (properties != null) {
			for (SpecificationElement property : properties.getChildren())
				descriptors.put(property.getStringAttribute("name"), readDescriptor(property));
		}
	}

	/**
	 * Makes the descriptor of one &lt;Property&gt; element.
	 */
	private static ValueDescriptor readDescriptor(SpecificationElement property) throws PaswSpecificationFormatError {
		String name = property.getStringAttribute("name");
		String defaultText = property.getStringAttribute("defaultValue");
		ValueType type;
		try {
			type = ValueType.valueOf(property.getStringAttribute("valueType"));
		} catch (RuntimeException e) {
			throw new PaswSpecificationFormatError("Property " + name + ": unknown valueType "
					+ property.getStringAttribute("valueType"), e);
		}
		boolean isList = property.getBooleanAttribute("isList", false);
		if (type == ValueType.STRUCTURE || type == ValueType.EFFECT_STRUCTURE) {
			DefaultStructureDefinition definition = new DefaultStructureDefinition(name, type);
			if (type == ValueType.EFFECT_STRUCTURE) {
				definition.addAttribute(new FieldNameListProperty("Fields"));
				definition.addAttribute(new IntegerListProperty("NestingLevels"));
			} else {
				SpecificationElement structure = property.getChildElement("Structure");
				if (structure == null)
					throw new PaswSpecificationFormatError("Property " + name + ": no Structure element");
				for (SpecificationElement attribute : structure.getChildren())
					definition.addAttribute(readDescriptor(attribute));
			}
			if (property.getBooleanAttribute("isMap", false))
				return new StructureMapProperty(name, definition);
			StructureProperty structureProperty = new StructureProperty(name, definition);
			return isList ? new ListProperty(name, structureProperty, null) : structureProperty;
		}
		if (type == ValueType.ENUM) {
			List<CFEnum> values = new ArrayList<CFEnum>();
			SpecificationElement enumeration = property.getChildElement("Enumeration");
			if (enumeration != null) {
				for (SpecificationElement value : enumeration.getChildren())
					values.add(new CFEnum(value.getStringAttribute("value")));
			}
			return isList ? new EnumSetProperty(name, defaultText, values) : new EnumProperty(name, defaultText, values);
		}
		ValueDescriptor item;
		if (type == ValueType.INTEGER)
			item = new IntegerProperty(name, isList ? null : defaultText, property.getIntAttribute("min", Integer.MIN_VALUE),
					property.getIntAttribute("max", Integer.MAX_VALUE));
		else if (type == ValueType.DOUBLE)
			item = new DoubleProperty(name, isList ? null : defaultText, property.getDoubleAttribute("min", -Double.MAX_VALUE),
					property.getDoubleAttribute("max", Double.MAX_VALUE));
		else if (type == ValueType.DATE || type == ValueType.TIME || type == ValueType.TIMESTAMP)
			item = new DateProperty(name, type, isList ? null : defaultText);
		else
			item = new SimpleProperty(name, type, isList ? null : defaultText);
		return isList ? new ListProperty(name, item, defaultText) : item;
	}

	/**
	 * Returns the feature's id.
	 */
	public String getID() {
		return featureSpecification.getID();
	}

	/**
	 * Returns the class name of the feature's Swing peer (attribute <code>swingPeer</code>), or
	 * null.
	 */
	public String getSwingPeerClassName() {
		return featureSpecification.getStringAttribute("swingPeer");
	}

	/**
	 * Returns the extension the feature belongs to.
	 */
	public Extension getExtension() {
		return extension;
	}

	/**
	 * Returns the id of the extension the feature belongs to.
	 */
	public String getExtensionID() {
		return extension.getID();
	}

	/**
	 * Returns the feature's &lt;Feature&gt; element.
	 */
	public SpecificationElement getFeatureSpecification() {
		return featureSpecification;
	}

	/**
	 * Returns the feature's &lt;UserInterface&gt; element, or null.
	 */
	public UserInterfaceSpecification getUserInterfaceSpecification() {
		return (UserInterfaceSpecification) featureSpecification.getChildElement("UserInterface");
	}

	/**
	 * Returns the names of the feature's properties, in specification order.
	 */
	public List<String> getPropertyNames() {
		return new ArrayList<String>(descriptors.keySet());
	}

	/**
	 * Returns the descriptor of the property, or null.
	 */
	public ValueDescriptor getValueDescriptor(String propertyName) {
		return descriptors.get(propertyName);
	}
}
