package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Persistable record of the active editor channel; reading it back applies
 * the channel to the editor.
 */
final class ChannelState implements Persistable {
	/** Channel written and read by this record. */
	private byte channel;
	
	/**
	 * Wraps the active editor channel.
	 * 
	 * @param owner owning editor panel
	 * @param channel active channel
	 */
	public ChannelState(EditorPanel owner, byte channel) {
		// The owner is kept so that a later read can apply the restored channel to the editor.
		this.owner = owner;
		this.channel = channel;
	}

	/**
	 * Writes the channel.
	 * 
	 * @param out writer
	 * @return {@code true} when the channel was written, otherwise {@code false}
	 */
	@Override
	public final boolean saveTo(WriteInterface out) {
		try {
			out.writeByte(channel);
			return true;
		} catch (IOException ex) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] {-6514287959886493107L, -5384306578238240634L, -2041155156356820619L, -5524432688594744636L, 4954512004360312396L, 9155437339452502779L, -20867493964707089L, -8732948696595159878L}).toString() + ex);
			return false;
		}
	}

	/**
	 * Reads the channel and applies it to the editor.
	 * 
	 * @param in reader
	 * @return {@code true} when the channel was read, otherwise {@code false}
	 */
	@Override
	public final boolean loadFrom(ReadInterface in) {
		try {
			// On a failed read the previous channel is kept and the editor is not changed.
			channel = in.readByte();
		} catch (IOException ioe) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] {6522125272527378511L, -328804216495428156L, 7774188926599006960L, 7865819976120431598L, -3871870047437632853L, 5405048952350283055L, 6601292764869548575L, -2762538900394758230L}).toString() + ioe);
			return false;
		}

		// The controls are updated whether or not a clip is selected.
		owner.controls.controls.setMode(channel);
		// With no selected clip only the controls change, and no clip reset or scheduler run takes
		// place.
		if (owner.view.selectedClip != null) {
			// Changing the mode of the clip calls for a reset, and setting the flag lets the
			// scheduler pick up the change.
			owner.view.selectedClip.channelMode = channel;
			owner.view.selectedClip.reset();
			TaskScheduler.running = true;
		}
		return true;
	}
	
	/**
	 * Reports that this record is always valid.
	 * 
	 * @return always {@code true}
	 */
	@Override
	public final boolean release() {
		return true;	
	}
	/** Editor panel this record applies to. */
	private EditorPanel owner;
}
