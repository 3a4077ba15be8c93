package com.evdelor.oreffect;

import java.util.EventListener;

/**
 * A listener has to store the old state before it returns, because the change follows right after.
 */
public interface UndoListener extends EventListener
{
	/**
	 * Called before an effect setting changes, while the old value is still in place.
	 */
	public void undoStorageRequired(UndoEvent e);
}
