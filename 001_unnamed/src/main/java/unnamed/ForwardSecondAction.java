package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * Passes a read index to the editor panel's second handler.
 */
final class ForwardSecondAction extends IntPair {
	/**
	 * Wraps an index for the editor panel.
	 * 
	 * @param owner owning editor panel
	 * @param idx index passed on when read back
	 */
	public ForwardSecondAction(EditorPanel owner, int idx) {
		// The first pair value is always 0; only the index is used when the record is read back.
		super(0, idx);
		this.owner = owner;
	}

	/**
	 * Reads the record and passes the index on.
	 * 
	 * @param in reader
	 * @return {@code true} when the record was read, otherwise {@code false}
	 */
	@Override
	public final boolean loadFrom(ReadInterface in) {
		if (!super.loadFrom(in)) {
			return false;
		}
		// The handler runs only after the index has been read successfully.
		owner.forwardSecond(length);
		return true;
	}
	/** Owning editor panel. */
	private EditorPanel owner;
}
