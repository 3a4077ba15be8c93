package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * Supports an undo operation for a recent effects
 * addition, with storage for the two new panel envelopes.
 * @see Globals#disposeDialogs
 * @see Envelope2
 */
final class LinkUndoAction extends IntPair {

	/**
	 * Envelope data for the third lane of the track panel.
	 */
	private Envelope2 newLeft;
	/**
	 * Envelope data for the fourth lane of the track panel.
	 */
	private Envelope2 newRight;
	
	/** The Session for the document. */
	private Session owner;
	
	/**
	 * Create a LinkUndoAction.
	 *
	 * @param n the Session
	 * @param i the index of the effects chain
	 * @param effect the position of the added effect in the effects chain
	 * @param a the envelope data for the third lane
	 * @param b the envelope data for the fourth lane
	 */
	public LinkUndoAction(final Session n, final int i, final int effect, final Envelope2 a, final Envelope2 b) {

		super(i, effect);
		this.owner = n;
		this.newLeft = a;
		this.newRight = b;
	}

	/**
	 * Undo a recent effects chain addition and restore
	 * the old panel data.
	 *
	 * @param ri the document
	 *
	 * @return true if effects were added and panels were updated, false otherwise
	 */
	@Override
	public final boolean loadFrom(final ReadInterface ri) {

		// The offset and length come from the document; nothing is undone if they cannot be read.
		if (!super.loadFrom(ri)) return false;
		// Open dialogs are disposed before the chain changes, so no dialog keeps working on the
		// removed effect.
		Globals.disposeDialogs();
		final EffectChannel ef = this.owner.chainModel.getChannel(super.offset);

		// Removal happens under the channel lock; the finally block always releases it even if the
		// remove call throws.
		ef.stateLock.lock();
		try {

			this.owner.chainModel.getChannel(super.offset).effects.remove(super.length);

		} catch (Exception e) {

			// A failed removal is only logged, and the panels are still refreshed from the chain
			// as it now stands.
			ErrorLog.logMessage(new LongStringDecoder(new long[] {8702896264997310802L,6119512200195121105L,1848004871394904612L,8643754758024733580L,-3460350888436367041L,-5127522282413071610L,-3083074263483472764L}).toString() + e);

		} finally {

			this.owner.chainModel.getChannel(super.offset).stateLock.unlock();
		}
		// Panels and envelopes are refreshed for the offset that was read.
		this.owner.trackPanels.getStrip(super.offset).setEffects(this.owner.chainModel.getChannel(super.offset).effects, super.length);
		this.owner.trackAt(super.offset).lane3.points = this.newLeft;
		this.owner.trackAt(super.offset).lane4.points = this.newRight;

		return true;
	}
}
