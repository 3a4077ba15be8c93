package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * Supports an operation that restores an effect
 * to an effects chain.
 */
final class AddEffectAction extends EffectEntry {

	/**
	 * The Session.
	 */
	private Session owner;
	
	/**
	 * Create an AddEffectAction.
	 *
	 * @param n the owner
	 * @param i the effects chain index to which the effect was added
	 * @param position the effect position in the effects chain
	 * @param effect the effect that was added
	 */
	public AddEffectAction(final Session n, final int i, final int position, final Track2 effect) {

		super(i, position, effect);
		this.owner = n;
	}

	/**
	 * Restore the previous effects chain.
	 *
	 * @param ri the document
	 *
	 * @return true if effects were added and panels were updated, false otherwise
	 */
	@Override
	public final boolean loadFrom(final ReadInterface ri) {

		// Index, slot and effect are read first; nothing is inserted if that fails.
		if (!super.loadFrom(ri)) return false;

		// The insert happens under the channel lock, and the finally block always releases it.
		this.owner.chainModel.getChannel(super.index).stateLock.lock();
		try {

			this.owner.chainModel.getChannel(super.index).effects.insertElementAt(super.effect, super.slot);

		} catch (Exception e) {

			// A failed insert, such as a slot out of range, is only logged, and the panel is still
			// refreshed.
			ErrorLog.logMessage(new LongStringDecoder(new long[] {-2928891418444330470L,6841895737330407223L,7695329373846177245L,1952317971644921859L,1364920925435255029L,-6894323774277010317L,-1442110953378410531L,-8396466005633454583L}).toString() + e);

		} finally {

			this.owner.chainModel.getChannel(super.index).stateLock.unlock();
		}
		this.owner.trackPanels.getStrip(super.index).setEffects(this.owner.chainModel.getChannel(super.index).effects, super.slot);

		return true;
	}
}
