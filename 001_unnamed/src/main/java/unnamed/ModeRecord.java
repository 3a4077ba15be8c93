package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * A Persistable that stores a mode and applies it when read.
 */
final class ModeRecord implements Persistable {

	private Session owner;
	
	/** An integer to write to a document. */
	private int mode;

	/**
	 * Create a ModeRecord.
	 */
	public ModeRecord(final Session n, final int i) {

		this.owner = n;
		this.mode = i;
	}

	/**
	 * Write the association to a document.
	 *
	 * @param wi the document
	 *
	 * @return true if the association was successfully written, false otherwise
	 */
	@Override
	public final boolean saveTo(final WriteInterface wi) {

		try {

			// Only the mode is written; the session is not persisted.
			wi.writeInt(this.mode);

		} catch (IOException e) {

			ErrorLog.logMessage(new LongStringDecoder(new long[] {-4299122112290050814L,-5575675927080992614L,-8671326240104928334L,7897096057191927011L,-1565102637210579488L,-1286961898434187091L,-7625107255757826841L,3486773215572213677L}).toString() + e);
			return false;
		}
		return true;
	}

	/**
	 * Read the association from a document.
	 *
	 * @param ri the document
	 *
	 * @return true if the association was successfully read, false otherwise
	 */
	@Override
	public final boolean loadFrom(final ReadInterface ri) {

		try {

			this.mode = ri.readInt();

		} catch (IOException e) {

			// On a read failure the method returns before the mode changes.
			ErrorLog.logMessage(new LongStringDecoder(new long[] {-8376834489401511280L,-984573831254436146L,-6136775931458257291L,3191430714098402752L,8131101356694999254L,3602979139804340644L,1089468311297570735L,5102948255688032290L}).toString() + e);
			return false;
		}

		// The mode read replaces the one given to the constructor and is applied without any range
		// check here.
		this.owner.setMode(this.mode);

		return true;
	}

	/**
	 * Nothing to validate.
	 *
	 * @return always true
	 */
	@Override
	public final boolean release() {
		return true;
	}
}
