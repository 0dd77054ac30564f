// Stand-in for the host framework: describes a list-valued property.
package com.obvezo.core.property.descriptor;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.core.CollectionValueDescriptor;
import com.obvezo.framework.common.core.ValueDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Describes a property holding a list (value java.util.List) of items of one descriptor. Its
 * text is the items' texts separated by spaces.
 */
@Copyright
public class ListProperty extends AbstractProperty implements CollectionValueDescriptor {

	private final ValueDescriptor itemDescriptor;

	/**
	 * Creates the descriptor; the default is given as text, or null for the empty list.
	 */
	public ListProperty(String name, ValueDescriptor itemDescriptor, String defaultText) {
		super(name, itemDescriptor.getValueType(), defaultText);
		this.itemDescriptor = itemDescriptor;
	}

	/**
	 * Reads space-separated items with the item descriptor.
	 */
	public Object readValue(String text) {
		List<Object> values = new ArrayList<Object>();
		if (text.trim().length() > 0) {
			for (String item : text.trim().split("\\s+"))
				values.add(itemDescriptor.readValue(item));
		}
		return values;
	}

	/**
	 * Returns java.util.List.
	 */
	public Class<?> getValueClass() {
		return List.class;
	}

	/**
	 * Returns a new empty list.
	 */
	public Collection<?> createEmptyCollection() {
		return new ArrayList<Object>();
	}

	/**
	 * Returns the class of the items.
	 */
	public Class<?> getItemClass() {
		return itemDescriptor.getValueClass();
	}
}
