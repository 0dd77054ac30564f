package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Scroll pane used as the layout component of a control. The enabled state and the tooltip that a
 * control sets on its layout component are passed on to the component in the view, which is the
 * one the user works with.
 */
@Copyright
public class ControlScrollPane extends JScrollPane {

	/**
	 * Creates a scroll pane showing the given component, with scroll bars as needed.
	 *
	 * @param view the component to show.
	 */
	public ControlScrollPane(Component view) {
		super(view);
	}

	/**
	 * Creates a scroll pane showing the given component.
	 *
	 * @param view the component to show.
	 * @param vsbPolicy the vertical scroll bar policy.
	 * @param hsbPolicy the horizontal scroll bar policy.
	 */
	public ControlScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
	}

	/**
	 * Sets the enabled state of this pane and of the component in its view.
	 *
	 * @param enabled the state to set.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The view is null while the pane shows no component, so only the pane itself changes.
		Component view = getViewport().getView();
		if (view != null) {
			// Passing the state on disables the component the user works with, not just the
			// surrounding pane.
			view.setEnabled(enabled);
		}
	}

	/**
	 * Sets the tooltip of this pane and of the component in its view.
	 *
	 * @param text the tooltip text.
	 */
	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		Component view = getViewport().getView();
		// Only a JComponent can hold a tooltip, so a view of another kind gets none.
		if (view instanceof JComponent) {
			((JComponent) view).setToolTipText(text);
		}
	}
}
