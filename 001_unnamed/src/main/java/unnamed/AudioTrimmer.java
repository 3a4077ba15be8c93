/*
 * Copies audio from the stream opened on the item's name into a new stream opened on its
 * description, running the samples through splitter with the given left and right trim values. The
 * source must read its format, pass its format check and find a chunk before the output is opened
 * with the source's AudioFormat. The output header is written once before resampling and again
 * after it. Any failed step returns false; an IOException is logged and shown in an error dialog
 * naming the output file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.swing.JOptionPane;

public final class AudioTrimmer extends NamedItem
{
	/**
	 * Must be set before trimAudio runs; if it is still null, the resample call throws
	 * NullPointerException.
	 */
	public ResamplerBase splitter = null;

	public final boolean trimAudio( double leftTrim, double rightTrim)
	{
		try( AudioClipStream sourceStream = new AudioClipStream( name, (new LongStringDecoder(new long[] { 3483146670374735537L, -5710904342580988242L })).toString(), false))
		{
			// Any nonzero result from readFormat counts as failure.
			if( sourceStream.readFormat() != 0)
				return false;
			if( !sourceStream.checkFormat())
				return false;
			if( !sourceStream.findChunk( (new LongStringDecoder(new long[] { 4431828364992517070L, -1356222414110095932L })).toString()))
				return false;
			final AudioFormat outputFormat = sourceStream.getAudioFormat();
			try( AudioClipStream smartStream = new AudioClipStream( description,(new LongStringDecoder(new long[] { -5671197482567098705L, 3675740078169443664L })).toString(), true, outputFormat))
			{
				if( !smartStream.writeHeader())
					return false;
				// Early returns still close both streams, because each is opened in a
				// try-with-resources header.
				if( !splitter.resample( sourceStream, smartStream, owner, leftTrim, rightTrim))
					return false;
				if( !smartStream.writeHeader())
					return false;
			}
		}
		catch( IOException e)
		{
			// The File is built only to get the bare file name for the dialog text.
			File file = new File( description);
			ErrorLog.logMessage( (new LongStringDecoder(new long[] { 7865870235049954699L, 1418400071281963712L, 7225295481787317852L, -23210831435507235L, 3233204519198158742L, -7753150257605882560L, 2146770056565874534L })).toString() + e);
			DialogUtil.showMessage( XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] { -4132183037198202254L, 8350437461204864072L, 1228927115460162154L, 1175326349771977079L })).toString()) + " " + file.getName(), XmlLookupTable.lookupValue( (new LongStringDecoder(new long[] { -1373363264167860321L, 9122617548316249517L })).toString()), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

}
