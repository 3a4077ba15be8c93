package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * Supports an undo delete operation.
 */
final class DeleteAction extends IntPair {

	/** The Session. */
	private Session owner;
	
	/**
	 * Create a DeleteAction.
	 *
	 * @param n the Session
	 * @param i the deletion position
	 * @param length the length of the delete request
	 */
	public DeleteAction(final Session n, final int i, final int length) {

		super(i, length);
		this.owner = n;
	}

	/**
	 * Read the range and delete it.
	 *
	 * @param ri the document
	 *
	 * @return false if the association could not be loaded, true otherwise
	 */
	@Override
	public final boolean loadFrom(final ReadInterface ri) {

		// A read failure returns false before anything is deleted, leaving the session unchanged.
		if (!super.loadFrom(ri)) return false;
		// The offset and length that were read replace the ones given to the constructor.
		Session.deleteRange(this.owner, super.offset, super.length);
		return true;
	}
}
