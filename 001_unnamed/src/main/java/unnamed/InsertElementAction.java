package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * Inserts an effect entry into channel 0 when read back.
 */
final class InsertElementAction extends EffectEntry {
	
	/**
	 * Wraps an effect entry insert.
	 * 
	 * @param owner owning editor panel
	 * @param idx index at which the entry is inserted
	 * @param data entry to insert
	 */
	public InsertElementAction(EditorPanel owner, int idx, Track2 data) {
		// The index comes first and the channel, always 0, second.
		super(idx, 0, data);
		this.owner = owner;
	}

	/**
	 * Reads the record and inserts the entry.
	 * 
	 * @param in reader
	 * @return {@code true} when the record was read, otherwise {@code false}
	 */
	@Override
	public final boolean loadFrom(ReadInterface in) {
		if (!super.loadFrom(in)) {
			return false;
		}
		EffectChannel chan = owner.player.getChannel(0);
		chan.stateLock.lock();
		try {
			// The channel is fetched again under the lock, and the insert happens while the lock
			// is held.
			chan = owner.player.getChannel(0);
			chan.effects.insertElementAt(effect, index);
		} catch (Exception e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] {-1659868515634524902L, -3517811199387209768L, -2628287813798670159L, -4005099174175443719L, 5138214173301042409L, 965534122243485125L, 2052952650957702771L, 209178052545373960L}).toString() + e);
		} finally {
			chan = owner.player.getChannel(0);
			chan.stateLock.unlock();
		}
		owner.controls.controls.setEffects(chan.effects, index);
		return true;
	}
	/** Owning editor panel. */
	private EditorPanel owner;
}
