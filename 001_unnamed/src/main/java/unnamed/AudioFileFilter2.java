package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories, so the chooser can navigate, and loop files (the loop view's documents, as
 * named in MainFrameTestThread), by their last extension compared lower-case.
 */
public final class AudioFileFilter2 extends FileFilter {
	public final boolean accept(File file) {
		if(file.isDirectory())  return true;
		String extension	= null;
		String fileName		= file.getName();
		int i				= fileName.lastIndexOf('.');
		// A leading dot or a trailing dot gives no extension, so such files are rejected.
		if((i > 0) && (i < fileName.length() - 1)) {
			// The check ignores case, so "A.KLP" passes; for "a.b.klp" only the last part, "klp",
			// is compared.
			extension	= fileName.substring(i + 1).toLowerCase();
		}
		if(extension != null ) {
			return extension.equals("klp");
		}
		return false;
	}

	public final String getDescription() {
		return "Loop (*.klp)";
	}
}
