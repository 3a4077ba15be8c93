package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * A Persistable that stores an index and selects it when read.
 */
final class IndexRecord implements Persistable {

	private Session owner;
	
	/** An integer to write to a document. */
	private int index;

	/**
	 * Create an IndexRecord.
	 */
	public IndexRecord(final Session n, final int i) {

		this.owner = n;
		this.index = i;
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

			// Only the index is written; the session is not persisted.
			wi.writeInt(this.index);

		} catch (IOException e) {

			ErrorLog.logMessage(new LongStringDecoder(new long[] {7364335149116631698L,-4313543832144208399L,3823378670527606620L,537042618476444975L,-3260580851737680766L,-5377654823341449783L,6554216704284327599L,366293376445145656L}).toString() + e);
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

			this.index = ri.readInt();

		} catch (IOException e) {

			// On a read failure the method returns before the selection changes.
			ErrorLog.logMessage(new LongStringDecoder(new long[] {-6845658177061282828L,-9101109456571778443L,-6017731158633551747L,7408030014236657159L,-159294743058496912L,-7361883638882391734L,5920923067166961899L,-3151338718356959792L}).toString() + e);
			return false;
		}

		// The index read replaces the one given to the constructor and is applied without any
		// range check here.
		this.owner.restoreTrackUp(this.index);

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
