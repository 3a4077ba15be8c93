/*
 * Swing file-chooser filter for names ending in .tmp: directories pass, and such a file passes
 * when the extension before .tmp matches the string AudioFileFilter3 also compares against.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class TempFileFilter2 extends FileFilter {
	public final boolean accept(File file) {

		if(file.isDirectory())  return true;
		String extension	= null;
		String fileName		= file.getName();

		// endsWith is case-sensitive, so NAME.TMP is rejected here even though extensions are
		// lower-cased later.
		if(!fileName.endsWith(".tmp")) return false;

		int i	= fileName.lastIndexOf('.');

		if((i > 0) && (i < fileName.length() - 1)) {
			extension	= fileName.substring(i + 1).toLowerCase();
		}

		// Example: for song.x.tmp the first pass sets extension to tmp, then stripping .tmp leaves
		// song.x and extension becomes x; for a.tmp it stays tmp.
		String fileName2	= fileName.substring(0, i);

		i	= fileName2.lastIndexOf('.');

		if((i > 0) && (i < fileName2.length() - 1)) {
			extension	= fileName2.substring(i + 1).toLowerCase();
		}

		if(extension != null ) {
			return extension.equals(new LongStringDecoder(new long[]{8134587273775262137L, 2844377254081556590L}).toString());
		}

		return false;
	}
	
	public final String getDescription() {
		return new LongStringDecoder(new long[]{-9068296646977252603L, 9184805101899793294L, -5052169279971263823L, -1365963055704374386L, -4229829420864641231L}).toString();
	}
}
