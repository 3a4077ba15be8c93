package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts the working copies of loop files: names ending in ".tmp" whose preceding extension is
 * the loop extension, e.g. "Loop_1.klp.tmp".
 */
public final class PlaylistAltFileFilter extends FileFilter {
	public final boolean accept(File file) {
		// Directories pass so the chooser can open them.
		if(file.isDirectory())  return true;
		String extension	= null;
		String fileName		= file.getName();
		if(!fileName.endsWith(".tmp")) return false;
		int i	= fileName.lastIndexOf('.');
		// Strips ".tmp" and judges the extension in front of it.
		String fileName2	= fileName.substring(0, i);
		i	= fileName2.lastIndexOf('.');
		// i > 0 rejects names that start with the dot, e.g. ".klp.tmp"; the second check rejects a
		// trailing dot.
		if((i > 0) && (i < fileName2.length() - 1)) {
			extension	= fileName2.substring(i + 1).toLowerCase();
		}
		if(extension != null ) {
			// The extension is lowercased, so "A.KLP.tmp" passes, but ".tmp" must be lower case.
			return extension.equals("klp");
		}
		return false;
	}

	public final String getDescription() {
		return "Loop (*.klp.tmp)";
	}
}
