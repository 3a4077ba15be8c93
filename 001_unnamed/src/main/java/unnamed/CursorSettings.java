/*
 * Holds a one-byte cursor index that is written to and read from the stream interfaces, along with
 * shared AWT cursors. Building an instance replaces the static customCursor with one made from a
 * bundled image when that resource is found; otherwise customCursor stays a move cursor. Because
 * customCursor is static, each construction overwrites it for every user. Both stream methods log
 * an IOException and return false instead of throwing.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

public final class CursorSettings
{
	public byte cursorIndex = 0;
	public static final Cursor defaultCursor = new Cursor( Cursor.DEFAULT_CURSOR);
	static
	{
		new Cursor( Cursor.MOVE_CURSOR);
	}
	public static final Cursor crosshairCursor = new Cursor( Cursor.CROSSHAIR_CURSOR);
	public static final Cursor handCursor = new Cursor( Cursor.HAND_CURSOR);
	public static Cursor customCursor = new Cursor( Cursor.MOVE_CURSOR);

	public CursorSettings()
	{
		URL cursorimg;
		Image bitimg;
		final Toolkit toolkit = Toolkit.getDefaultToolkit();

		// Replace the custom cursor with the bundled image, hotspot centred, when the resource exists
		if(( cursorimg = getClass().getResource( (new LongStringDecoder(new long[] { 5199161394698444167L, -1828534243259324558L, -2728664474521323703L, 3141556539881190173L, 1205766371559782597L, -2846270127705820470L })).toString() )) != null)
		{
			bitimg = toolkit.createImage( cursorimg);
			// Toolkit returns 0×0 when custom cursors are unsupported, which puts the hotspot at
			// (0,0); a best size of 32×32 gives a hotspot of (16,16).
			final Dimension cursorSize = toolkit.getBestCursorSize( 32, 32);
			customCursor = toolkit.createCustomCursor( bitimg, new Point( cursorSize.width / 2, cursorSize.height / 2), (new LongStringDecoder(new long[] { 3527275516979155517L, 6808392338653937992L, 910305630510556904L })).toString());
		}
	}

	public final boolean writeCursorIndex( WriteInterface boutStream)
	{
		try
		{
			// Exactly one byte is written, so readCursorIndex must read from the same position in
			// the stream.
			boutStream.writeByte( cursorIndex);
			return true;
		}
		catch( IOException e)
		{
			ErrorLog.logMessage( (new LongStringDecoder(new long[] { -809242204860158340L, 8329130636943001741L, 6793032902936217940L, 7162320239752843561L, -3674402668895198209L })).toString() +e);
			return false;
		}
	}

	public final boolean readCursorIndex( ReadInterface binStream)
	{
		try
		{
			cursorIndex = binStream.readByte();
			return true;
		}
		catch( IOException e)
		{
			ErrorLog.logMessage( (new LongStringDecoder(new long[] { 8228550729772971362L, 793824301271236792L, -8624733573235794291L, 4218877592981830422L, 8774851949812385275L })).toString() +e);
			return false;
		}
	}

}
