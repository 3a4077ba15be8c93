/*
 * Persists one effect placement as an index, a slot and a Track2 wrapper. saveTo writes the two
 * ints, then the lowercased canonical class name of the wrapped effect, then lets the wrapper
 * write its own data. loadFrom reads them back in the same order and rebuilds the effect by
 * matching the name against the PluginEntry objects in ErrorLog.pending before the new wrapper
 * reads its data. Failures are logged and reported as false rather than thrown.
 */
package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class EffectEntry implements Persistable {

	// PUBLIC DATA

	public int index;
	public int slot;
	public Track2 effect;

	// CONSTRUCTION

	public EffectEntry(int i, int s, Track2 c) {

		index = i;
		slot = s;
		effect = c;

	}

	// IMPLEMENTATION

	// Save to writeable object.

	@Override
	public final boolean saveTo(WriteInterface w) {

		try {

			w.writeInt(index);
			w.writeInt(slot);
			// The name is lowercased, so loadFrom must compare against lowercased class names; any
			// field order change here must be mirrored there.
			w.writeString((effect.getEffect().getClass().getCanonicalName().toLowerCase()));

			if (! effect.saveTo(w)) {

				return false;

			}

			return true;

		} catch (IOException e) {

			ErrorLog.logMessage(new LongStringDecoder(
					new long[] { -9131800956446597451L, 6551930010589823557L, 7089748753917980219L,
							4703787868513247398L, -6141586851322555660L, 4276737435887017311L }).toString() + e);

			return false;

		}

	}

	// Load from readable object.

	@Override
	public boolean loadFrom(ReadInterface rf) {

		try {

			index = rf.readInt();
			slot = rf.readInt();

			boolean found = false;

			// Read in class based on its lowercased canonical name.

			String name = rf.readString();

			// The loop stops at the first match; with an empty ErrorLog.pending nothing matches
			// and the load fails without touching effect.
			for (int i = 0; i < ErrorLog.pending.size() && (! found); i++) {

				// A match calls the plugin's primaryConstructor with a null argument array, which
				// means no arguments, and wraps the result with its PluginEntry.
				if (name.equals(
						((PluginEntry) ErrorLog.pending.get(i)).primaryConstructor.getDeclaringClass().getCanonicalName().toLowerCase())) {

					// Load effect interface.

					effect = new Track2(
							(EffectInterface) ((PluginEntry) ErrorLog.pending.get(i)).primaryConstructor
									.newInstance((Object[]) null),
							((PluginEntry) ErrorLog.pending.get(i)));
					found = true;

				}

			}

			if (! found) {

				ErrorLog.logMessage(new LongStringDecoder(
						new long[] { -4597086197624032081L, -2215071526630844170L, 4546450505360941984L,
								-5908390183048224118L, 8506692727194272081L, 5047708562792187355L, 3130905142300493160L })
										.toString());

				return false;

			}

			// The wrapper's own data follows the class name in the stream, mirroring the order in
			// saveTo.
			if (! effect.loadFrom(rf)) {

				return false;

			}

			return true;

		} catch (IOException | ClassNotFoundException | IllegalArgumentException | IllegalAccessException | InvocationTargetException | InstantiationException e) {

			ErrorLog.logMessage(new LongStringDecoder(
					new long[] { -840069567800797336L, 2914821161367084249L, 7788661560543998173L, -1609192622378572610L,
							4785629968803176626L, 893225853971950692L }).toString() + e);

			return false;

		}

	}

	// Ready for writeout check.

	@Override
	public final boolean release() {

		return true;

	}

}
