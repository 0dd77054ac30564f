package com.obvezo.ui.swing.common;

import com.obvezo.copyright.Copyright;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;

/**
 * Focus traversal over a fixed, ordered list of components and button groups. A button group is
 * one stop: focus goes to its selected button, or to its first button when none is selected. The
 * order wraps around at both ends.
 */
@Copyright
public class DialogFocusTraversalPolicy extends FocusTraversalPolicy {

	/**
	 * Held, not copied. Changes made to the list later show in traversal.
	 */
	private final List<Object> children;
	private final boolean includeUnavailable;

	/**
	 * Creates the policy.
	 *
	 * @param traversableChildren the components and <code>ButtonGroup</code>s in traversal order.
	 * @param includeUnavailable true to stop also on components that are hidden, disabled or not
	 *     focusable; false to skip them.
	 */
	public DialogFocusTraversalPolicy(List<Object> traversableChildren, boolean includeUnavailable) {
		this.children = traversableChildren;
		this.includeUnavailable = includeUnavailable;
	}

	@Override
	public Component getComponentAfter(Container root, Component current) {
		return find(indexOf(current), 1);
	}

	@Override
	public Component getComponentBefore(Container root, Component current) {
		int index = indexOf(current);
		// A component not in the list starts from just past the end, so "before" gives the last
		// usable entry.
		return find(index < 0 ? children.size() : index, -1);
	}

	@Override
	public Component getFirstComponent(Container root) {
		// -1, so the first step lands on index 0.
		return find(-1, 1);
	}

	@Override
	public Component getLastComponent(Container root) {
		return find(children.size(), -1);
	}

	@Override
	public Component getDefaultComponent(Container root) {
		return getFirstComponent(root);
	}

	/**
	 * The index of the entry that is or holds the component, or -1.
	 */
	private int indexOf(Component component) {
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof ButtonGroup) {
				for (Enumeration<AbstractButton> e = ((ButtonGroup) child).getElements(); e.hasMoreElements();) {
					if (e.nextElement() == component) {
						return i;
					}
				}
			}
			else if (child instanceof Component && SwingUtilities.isDescendingFrom(component, (Component) child)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The component of the first usable entry after start, going by step and wrapping around.
	 */
	private Component find(int start, int step) {
		int count = children.size();
		// Visits each entry at most once and returns null when none is usable. An empty list never
		// enters the loop, so the modulo by zero is never reached.
		for (int k = 1; k <= count; k++) {
			// The second modulo keeps the index non-negative when stepping backwards. For example,
			// count 3, start 0, step -1, k 1 gives ((-1 % 3) + 3) % 3 = 2.
			int i = ((start + step * k) % count + count) % count;
			Component component = componentOf(children.get(i));
			if (component != null) {
				return component;
			}
		}
		return null;
	}

	private Component componentOf(Object child) {
		if (child instanceof ButtonGroup) {
			Component first = null;
			for (Enumeration<AbstractButton> e = ((ButtonGroup) child).getElements(); e.hasMoreElements();) {
				AbstractButton button = e.nextElement();
				if (isUsable(button)) {
					// A usable selected button wins over the first usable one. A selected button
					// that is not usable is skipped.
					if (button.isSelected()) {
						return button;
					}
					if (first == null) {
						first = button;
					}
				}
			}
			return first;
		}
		return (child instanceof Component && isUsable((Component) child)) ? (Component) child : null;
	}

	private boolean isUsable(Component component) {
		// When includeUnavailable is true, every entry is a stop, whatever its state.
		return includeUnavailable || (component.isShowing() && component.isEnabled() && component.isFocusable());
	}
}
