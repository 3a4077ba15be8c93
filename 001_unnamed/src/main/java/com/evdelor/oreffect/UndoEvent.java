package com.evdelor.oreffect;

import java.util.EventObject;

/**
 * Carries the source effect and a message describing the setting change.
 */
public class UndoEvent extends EventObject
{
	private final String undoMessage;

	public UndoEvent(Object source, String undoMessage)
	{
		super(source);
		this.undoMessage = undoMessage;
	}

	public String getUndoMessage()
	{
		return undoMessage;
	}
}
