/*
 * Persists an offset and a length as two ints, written and read in that order, so saveTo and
 * loadFrom must stay in step. I/O errors are logged and reported as false rather than thrown, and
 * release always reports ready.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public class IntPair implements Persistable {

	// PUBLIC DATA

	public int offset;
	public int length;

	// CONSTRUCTION

	public IntPair(int o, int l) {

		offset = o;
		length = l;

	}

	// IMPLEMENTATION

	// Save to writeable object.

	@Override
	public final boolean saveTo(WriteInterface w) {

		try {

			w.writeInt(offset);
			w.writeInt(length);

			return true;

		} catch (IOException e) {

			ErrorLog.logMessage(new LongStringDecoder(
					new long[] { 4327526403357066731L, -7015381485229557610L, -6612333627272670593L,
							-2412441358129081532L, -6291325356332510193L, 4717723713217343723L }).toString() + e);

			return false;

		}

	}

	// Load from readable object.

	@Override
	public boolean loadFrom(ReadInterface rf) {

		try {

			offset = rf.readInt();
			// If this second read fails, offset has already been overwritten while length keeps
			// its old value.
			length = rf.readInt();

			return true;

		} catch (IOException e) {

			ErrorLog.logMessage(new LongStringDecoder(
					new long[] { -3251528291507801809L, 161913705510442006L, -7712210067911925135L,
							-3714239818836956723L, 2279932665295345695L, -7102169852030109135L }).toString() + e);

			return false;

		}

	}

	// Ready for writeout check.

	@Override
	public final boolean release() {

		return true;

	}

}
