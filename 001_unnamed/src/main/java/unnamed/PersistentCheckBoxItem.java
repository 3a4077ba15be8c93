/*
 * Check-box menu item whose selected state is saved and restored as one boolean through the stream
 * interfaces, as Persistable requires. No marker is written, so saveTo and loadFrom must run at
 * matching stream positions. Each I/O method logs an IOException and returns false; release has
 * nothing to free and returns true.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;

public final class PersistentCheckBoxItem extends JCheckBoxMenuItem
	implements Persistable
{
	public PersistentCheckBoxItem( String itemName)
	{
		super( itemName);
	}

	public final boolean saveTo( WriteInterface boutStream)
	{
		try
		{
			boutStream.writeBoolean( isSelected());
			return true;
		}
		catch( IOException e)
		{
			ErrorLog.logMessage( (new LongStringDecoder(new long[] { 6469982460121170786L, 8157611904819779959L, 5726376562269877592L, -432245586260286863L, -1414209520440540180L, -3251692894409668732L })).toString() + e);
			return false;
		}
	}

	public final boolean loadFrom( ReadInterface binStream)
	{
		try
		{
			// If the loaded value differs from the current one, setSelected notifies the item's
			// listeners.
			setSelected( binStream.readBoolean());
			return true;
		}
		catch( IOException e)
		{
			ErrorLog.logMessage( (new LongStringDecoder(new long[] { -6749407364106034045L, 1216991869021257616L, 455281167548072410L, -8700116090252737944L, -5790764298636388959L, 5235975127682032896L })).toString() + e);
			return false;
		}
	}

	public final boolean release()
	{
		return true;
	}

}
