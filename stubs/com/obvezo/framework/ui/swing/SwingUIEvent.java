// Stand-in for the host framework: an event of a Swing feature UI sent to its peer.
package com.obvezo.framework.ui.swing;

import com.obvezo.copyright.Copyright;

import java.util.EventObject;

/**
 * An event of a Swing UI (apply, reset, control changes, menus) sent to its peer and panels.
 */
@Copyright
public class SwingUIEvent extends EventObject {

	/**
	 * The kinds of events.
	 */
	public enum EventType {
		reset, apply, refresh, controlValueChanged, controlSelectionChanged, menuSelected
	}

	private final EventType eventType;

	private final Object extraData;

	/**
	 * Creates an event of a UI; extraData is a property name, a menu event or null.
	 */
	public SwingUIEvent(ExtensionObjectSwingUI source, EventType eventType, Object extraData) {
		super(source);
		this.eventType = eventType;
		this.extraData = extraData;
	}

	/**
	 * Returns the kind of event.
	 */
	public EventType getEventType() {
		return eventType;
	}

	/**
	 * Returns the extra data given at creation.
	 */
	public Object getExtraData() {
		return extraData;
	}
}
