package com.obvezo.ui.swing;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.extension.SpecificationElement;
import com.obvezo.core.extension.manager.ExtensionDescriptor;
import com.obvezo.core.extension.specification.ControlListenersSpecification;
import com.obvezo.framework.common.core.ResourceProvider;
import com.obvezo.ui.common.control.Control;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.common.control.ControlListeners;
import com.obvezo.ui.common.control.ControlManager;

/**
 * Builds the control listeners that a <code>&lt;ControlListeners&gt;</code> specification
 * declares and passes them the events of their controls:
 * <pre>
 * &lt;ControlListeners&gt;
 *   &lt;ControlListener property="p" class="com.x.MyListener"/&gt;
 * &lt;/ControlListeners&gt;
 * </pre>
 * Each class is loaded through the extension's class loader, must implement
 * <code>ControlListener</code>, is made with its public no-argument constructor and listens to the
 * control of property <code>p</code>.
 */
@Copyright
public class ControlListenersSwingSupport implements ControlListeners
{
	/** Whether control events are passed on to the declared listeners. */
	private boolean processControlEvents = true;

	/**
	 * Builds the declared listeners and attaches them to their controls. A listener whose control
	 * does not exist is not built; one whose class cannot be made is reported and left out.
	 * @param specification the <code>&lt;ControlListeners&gt;</code> element
	 * @param controlManager the control manager holding the controls
	 * @param resourceProvider the extension's resource provider
	 * @param extensionDescriptor the extension whose class loader loads the listener classes
	 */
	public ControlListenersSwingSupport(ControlListenersSpecification specification, ControlManager controlManager,
										ResourceProvider resourceProvider, ExtensionDescriptor extensionDescriptor)
	{
		// Listener classes are loaded through the extension's own class loader, so classes that
		// ship with the extension are found.
		ClassLoader classLoader = extensionDescriptor.getResourceBundleManager().getClassLoader();
		for (SpecificationElement listenerSpec : specification.getChildren())
		{
			// Children with any other tag are ignored.
			if (!"ControlListener".equals(listenerSpec.getTagName()))
				continue;
			Control control = controlManager.getControl(listenerSpec.getStringAttribute("property"));
			// A listener whose property has no control is skipped silently, with no error.
			if (control == null)
				continue;
			try
			{
				// getConstructor needs a public no-argument constructor. A class that does not
				// implement ControlListener fails at the cast and is caught below like any other
				// failure.
				Object listener = classLoader.loadClass(listenerSpec.getStringAttribute("class")).getConstructor().newInstance();
				control.addControlListener(createForwarder((ControlListener)listener));
			}
			catch (Exception e)
			{
				// A failing listener is reported and left out, and the remaining listeners are
				// still built.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a listener that passes events on to the given one while events are processed.
	 */
	private ControlListener createForwarder(final ControlListener listener)
	{
		// The flag is read when each event arrives, so switching it off also silences listeners
		// that are already attached.
		return new ControlListener()
		{
			public void controlValueChanged(ControlEvent event)
			{
				if (processControlEvents)
					listener.controlValueChanged(event);
			}

			public void controlSelectionChanged(ControlEvent event)
			{
				if (processControlEvents)
					listener.controlSelectionChanged(event);
			}
		};
	}

	/**
	 * Switches passing control events on to the declared listeners on or off (on at the start).
	 * @param process true to pass events on
	 */
	public void setProcessControlEvents(boolean process)
	{
		processControlEvents = process;
	}
}
