package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * Removes an effect entry of channel 0 when read back and restores the two
 * lane point sets.
 */
final class RemoveEventUndo extends IntPair {
	/** Points restored to the third lane. */
	private Envelope2 startPoint;
	/** Points restored to the fourth lane. */
	private Envelope2 endPoint;
	
	/**
	 * Wraps an effect entry removal.
	 * 
	 * @param owner owning editor panel
	 * @param idx index of the entry to remove
	 * @param first points for the third lane
	 * @param second points for the fourth lane
	 */
	public RemoveEventUndo(EditorPanel owner, int idx, Envelope2 first, Envelope2 second) {
		// The first pair value is always 0, which is channel 0, the channel this record edits.
		super(0, idx);
		this.owner = owner;
		this.startPoint = first;
		this.endPoint = second;
	}

	/**
	 * Reads the record and removes the entry.
	 * 
	 * @param in reader
	 * @return {@code true} when the record was read, otherwise {@code false}
	 */
	@Override
	public final boolean loadFrom(ReadInterface in) {
		if (!super.loadFrom(in)) {
			return false;
		}
		// Open dialogs are closed before the entry is removed.
		Globals.disposeDialogs();
		EffectChannel chan = owner.player.getChannel(0);
		chan.stateLock.lock();
		try {
			// The channel is fetched again inside the lock, and once more in finally, so the lock
			// that is released belongs to the channel fetched last.
			chan = owner.player.getChannel(0);
			chan.effects.remove(length);
		} catch (Exception e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] {-555240245809481038L, -710470771392832787L, -7951908477645976819L, 6805307309834319209L, 4388456405327457646L, 8348627195771540034L, -1990227572722872857L, 4562918420401476985L}).toString() + e);
		} finally {
			chan = owner.player.getChannel(0);
			chan.stateLock.unlock();
		}
		owner.controls.controls.setEffects(chan.effects, length);
		// The lane point sets are restored only after the entry list has been shown.
		owner.view.laneThree.points = startPoint;
		owner.view.laneFour.points = endPoint;
		return true;
	}
	/** Owning editor panel. */
	private EditorPanel owner;
}
