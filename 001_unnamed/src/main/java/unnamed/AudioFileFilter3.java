/*
 * Swing file-chooser filter: every directory passes, and a file passes only when its lower-cased
 * extension equals the string LongStringDecoder builds from two longs.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class AudioFileFilter3 extends FileFilter {
	public final boolean accept(File file) {

		if(file.isDirectory())  return true;
		String extension	= null;
		String fileName		= file.getName();
		int i				= fileName.lastIndexOf('.');

		// A dot at index 0, as in .name, or as the last character leaves extension null, so such
		// files are rejected.
		if((i > 0) && (i < fileName.length() - 1)) {
			extension	= fileName.substring(i + 1).toLowerCase();
		}

		if(extension != null ) {
			return extension.equals(new LongStringDecoder(new long[]{8134587273775262137L, 2844377254081556590L}).toString()) ;
		}

		return false;
		
	}
	
	public final String getDescription() {
		return new LongStringDecoder(new long[]{4918522234094697539L, -4438578370755726157L, -4277731195629976892L, 6540518602937887644L}).toString();
	}

}
