package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * Supports an undo insert operation.
 */
final class InsertAction extends IntPair {

	/** The Session. */
	private Session owner;

	/**
	 * Create an InsertAction.
	 *
	 * @param n the Session
	 * @param i the insertion position
	 * @param length the length of the insertion request
	 */
	public InsertAction(final Session n, final int i, final int length) {

		super(i, length);
		this.owner = n;
	}

	/**
	 * Read the range and insert it.
	 *
	 * @param ri the document
	 *
	 * @return false if the association could not be loaded, true otherwise
	 */
	@Override
	public final boolean loadFrom(final ReadInterface ri) {

		// A read failure returns false before anything is inserted, leaving the session unchanged.
		if (!super.loadFrom(ri)) return false;
		// The offset and length that were read replace the ones given to the constructor.
		Session.insertRange(this.owner, super.offset, super.length);
		return true;
	}
}
