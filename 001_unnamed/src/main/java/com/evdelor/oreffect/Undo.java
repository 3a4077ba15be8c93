package com.evdelor.oreffect;

import java.util.Vector;

/**
 * Base of the effects: hands undo events to the listeners the host adds (its effect dialog).
 */
public abstract class Undo
{
	/**
	 * Vector locks each add, remove and the copy in fireUndoEvent; transient keeps listeners out
	 * of any serialized effect.
	 */
	private transient Vector<UndoListener> undoListeners = new Vector<UndoListener>();

	public void addUndoListener(UndoListener l)
	{
		undoListeners.add(l);
	}

	public void removeUndoListener(UndoListener l)
	{
		undoListeners.remove(l);
	}

	public void fireUndoEvent(UndoEvent e)
	{
		// a copy, so a listener may remove itself while the event is handed on
		for (UndoListener l : new Vector<UndoListener>(undoListeners))
		{
			l.undoStorageRequired(e);
		}
	}
}
