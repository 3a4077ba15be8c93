package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * A Persistable that stores an integer and passes it to the target when read.
 */
final class IntWriteReader implements Persistable {

	/** An integer to write to a document. */
	private int value;
	
	/**
	 * The target object.
	 */
	private MixerPanel target;

	/**
	 * Create an IntWriteReader.
	 * @param n the target object
	 *
	 * @param i an integer value
	 */
	public IntWriteReader(final MixerPanel n, final int i) {

		this.target = n;
		this.value = i;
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

		// Only the stored value is written; the target is not persisted and must be supplied again
		// by whoever constructs this object before loading.
		try {

			wi.writeInt(this.value);

		} catch (IOException e) {

			ErrorLog.logMessage(new LongStringDecoder(new long[] {-1544016826817907885L,7213458750605370404L,4323992522754748728L,-8699363402898894580L,-9185436823330818234L,4961911424056423385L,-7374163700217453014L,5555184639946765776L}).toString() + e);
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

			// On a read failure the method returns before the target is touched, so removeChannel
			// never sees a partial value.
			this.value = ri.readInt();

		} catch (IOException e) {

			ErrorLog.logMessage(new LongStringDecoder(new long[] {-1967976489898207063L,-829896737764232977L,-1085895311446660642L,7100905403092715365L,4786295369974384262L,8482278943718254415L,2761957164004816839L,1166497299108261830L}).toString() + e);
			return false;
		}

		// The value read replaces the one given to the constructor and is then passed to
		// removeChannel.
		this.target.removeChannel(this.value);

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
