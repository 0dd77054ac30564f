package com.obvezo.ui.swing.control;

import com.obvezo.copyright.Copyright;

import javax.swing.JList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Passes the changes of the list a control shows on as the control's events: any change of the
 * list's items is a change of the control's value, a finished change of the list's selection a
 * change of its selection.
 */
@Copyright
class ListControlEvents implements ListDataListener, ListSelectionListener {

	private final AbstractSingleSwingControl control;
	private final JList list;

	/**
	 * @param control the control whose events are fired
	 * @param list the list the control shows
	 */
	ListControlEvents(AbstractSingleSwingControl control, JList list) {
		this.control = control;
		this.list = list;
	}

	/**
	 * Starts or stops listening to the list and its model.
	 *
	 * @param listen true to start, false to stop
	 */
	void listen(boolean listen) {
		if (listen) {
			// Only the model the list has now is listened to. The model must not be replaced
			// between listen(true) and listen(false), or the removal reaches the new model and the
			// old one keeps this listener.
			list.getModel().addListDataListener(this);
			list.addListSelectionListener(this);
		} else {
			list.getModel().removeListDataListener(this);
			list.removeListSelectionListener(this);
		}
	}

	/**
	 * Items were added: the value changed.
	 *
	 * @param e the list event
	 */
	public void intervalAdded(ListDataEvent e) {
		// Every data event fires, so one operation that touches several intervals fires several
		// value changes.
		control.fireControlValueChangedEvent(control.getPropertyName());
	}

	/**
	 * Items were removed: the value changed.
	 *
	 * @param e the list event
	 */
	public void intervalRemoved(ListDataEvent e) {
		control.fireControlValueChangedEvent(control.getPropertyName());
	}

	/**
	 * Items were changed: the value changed.
	 *
	 * @param e the list event
	 */
	public void contentsChanged(ListDataEvent e) {
		control.fireControlValueChangedEvent(control.getPropertyName());
	}

	/**
	 * The selection changed; reported once it is finished.
	 *
	 * @param e the selection event
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Events sent while the selection is still being adjusted, as during a drag, are skipped;
		// only the final selection is reported.
		if (!e.getValueIsAdjusting()) {
			control.fireControlSelectionChangedEvent(control.getPropertyName());
		}
	}
}
