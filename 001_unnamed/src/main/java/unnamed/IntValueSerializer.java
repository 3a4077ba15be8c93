/*
 * Persists one int value. saveTo writes it, and on an IOException it logs the error and returns
 * false. loadFrom reads it back and passes it to the target's addChannel. A failed read logs,
 * returns false, keeps the old value and adds no channel. release always returns true.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

final class IntValueSerializer implements Persistable {

	private int         value;
	private MixerPanel target;

	public IntValueSerializer(MixerPanel v, int value) {
		target     = v;
		this.value = value;
	}

	@Override
	public final boolean release() { return true; }

	@Override
	public final boolean saveTo(WriteInterface wi) {
		try   {
			wi.writeInt(value);
		}
		catch (IOException e) { 
			ErrorLog.logMessage(new LongStringDecoder(new long[] { 9065726806289708437L, 2077765215997973621L, 8719855043693652459L, -8441564360811986588L, -6917558889802010090L, 4882594869011413984L, 5205437457591209730L, -5966618406019175897L }).toString() + e); 
			return false;  
		}
		return true;
	}

	@Override
	public final boolean loadFrom(ReadInterface ri) {
		// The value is replaced only when readInt returns normally.
		try   { this.value = ri.readInt();   }
		catch (IOException e) { 
			ErrorLog.logMessage(new LongStringDecoder(new long[] { -3610392591322493407L, -801469002158222125L, 6145934595746533667L, -1999211663498443566L, 5030805240634344145L, -6252911112245690789L, 965423587259435037L, 3997191149084436453L }).toString() + e); 
			return false;  
		}
		target.addChannel(this.value);
		return true;
	}
}
