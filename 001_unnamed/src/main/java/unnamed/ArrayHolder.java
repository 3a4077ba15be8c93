package unnamed;

/**
 * One entry of ErrorLog.history. The state of args was written to outputs[output] between
 * startPosition and endPosition; undo reads it back from startPosition in the same order.
 */
final class ArrayHolder
{
	/** The objects whose state was written; undo loads the saved state back into them. */
	Object[] args;
	/**
	 * A long, so offsets beyond Integer.MAX_VALUE bytes still fit.
	 */
	long startPosition;
	/** Set by pushHistory once every argument has been written. */
	long endPosition;
	byte output;
	/** Text given to the undo menu items while this is their latest entry. */
	String label;
	/**
	 * The operation passed to pushHistory, which is the index of its undo menu item; -1 stands for
	 * every item.
	 */
	byte menuIndex;
	/** 0 for a global entry, else the output index that undo and removeFromHistory match. */
	int scope;
	/** Returned by undo. */
	int[] indices;

	ArrayHolder(Object[] args, long startPosition, byte output, String label, byte menuIndex, int scope, int[] indices)
	{
		this.args = args;
		this.startPosition = startPosition;
		// Starts equal to startPosition, an empty span, until pushHistory has written every
		// argument.
		this.endPosition = startPosition;
		this.output = output;
		this.label = label;
		this.menuIndex = menuIndex;
		this.scope = scope;
		this.indices = indices;
	}
}
