package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.swing.JOptionPane;

/**
 * A file task that is run through a processor: a SpectralProcessor (noise reduction, which first
 * analyses the file at path) or a PitchCorrector (pitch correction, convert only)
 */
public final class FileConversionTask extends NamedItem {

	public ResamplerBase processor = null;
	public String path = null;

	/**
	 Run the processor over the file at path
	*/
	public final boolean validate() {

		try {
			// try-with-resources closes the source even on the early returns below.
			try (AudioClipStream source = new AudioClipStream(path, new LongStringDecoder(new long[]{3483146670374735537L, -5710904342580988242L}).toString(), false)) {
				// Any nonzero readFormat status from AudioClipStream is treated as an invalid file.
				if (source.readFormat() != 0) {
					return false;		// invalid file
				}
				if (!source.checkFormat()) {
					return false;		// another file access error
				}
				if (!source.findChunk(new LongStringDecoder(new long[]{4431828364992517070L, -1356222414110095932L}).toString())) {
					return false;
				}
				// Any failure from the processor is returned as false with no message; only an
				// IOException shows a dialog.
				if (!((SpectralProcessor) processor).transform(source, owner)) {
					return false;
				}
			}
		}
		catch (IOException e) {
			File file = new File(path);
			ErrorLog.logMessage(new LongStringDecoder(new long[]{7243885616966967696L, 5420895045941083298L, -8220796808434230362L, 3521383660346733830L, 5681748888509292574L, -4406385243336450988L, -622315148495280533L}).toString() + e);
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{682048412755397545L, -2591820186990007580L, 522485042901331842L, 8667193277378099298L}).toString()) + " " + file.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1373363264167860321L, 9122617548316249517L}).toString()), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 Process the source file into the target file over the given range
	*/
	public final boolean convert(double startTime, double endTime) {

		AudioFormat targetFormat;
		try {
			// The source path here comes from name, and the target path from description, not from
			// path.
			try (AudioClipStream source = new AudioClipStream(name, new LongStringDecoder(new long[]{3483146670374735537L, -5710904342580988242L}).toString(), false)) {
				if (source.readFormat() != 0) {
					return false;		// invalid file
				}
				if (!source.checkFormat()) {
					return false;		// another file access error
				}
				if (!source.findChunk(new LongStringDecoder(new long[]{4431828364992517070L, -1356222414110095932L}).toString())) {
					return false;
				}
				// The target is written in the same AudioFormat as the source.
				targetFormat = source.getAudioFormat();
				try (AudioClipStream target = new AudioClipStream(description, new LongStringDecoder(new long[]{-5671197482567098705L, 3675740078169443664L}).toString(), true, targetFormat)) {
					if (!target.writeHeader()) {
						return false;	// another file access error
					}
					// Only the range from startTime to endTime is passed to resample.
					if (!processor.resample(source, target, owner, startTime, endTime)) {
						return false;
					}
					// Writability is checked again after resampling to catch write errors that
					// happened during processing; the inner try closes the target before the
					// source.
					if (!target.writeHeader()) {
						return false;	// another file access error
					}
				}
			}
		}
		catch (IOException e) {
			// Every IOException, whether from the source or the target, is reported as a failure
			// on the target file.
			File file = new File(description);
			ErrorLog.logMessage(new LongStringDecoder(new long[]{7200669822828826710L, 2493358311209145221L, 7075574771547221184L, 5551327132711109637L, -7543981075303980981L, 2787342092962872815L, 8392112702135326766L }).toString() + e);
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4132183037198202254L, 8350437461204864072L, 1228927115460162154L, 1175326349771977079L}).toString()) + " " + file.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1373363264167860321L, 9122617548316249517L}).toString()), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
} /* end class FileConversionTask */
