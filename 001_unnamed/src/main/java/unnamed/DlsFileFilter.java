/*
 * File chooser filter that shows every directory and any file whose text after its last dot,
 * lower-cased, equals one decoded string.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class DlsFileFilter extends FileFilter {

	@Override
	public final boolean accept(File file) {
		if (file.isDirectory()) return true;
		
		String ext = null;
		String s = file.getName();
		int i = s.lastIndexOf('.');

		// An extension needs a dot that is neither first nor last. ".x" and "a." give none and are
		// rejected, while "a.B" gives "b".
		if ((i > 0) && (i < s.length() - 1)) {
			ext = s.substring(i+1).toLowerCase();
		}
		if (ext != null) {
			if (ext.equals(new LongStringDecoder(new long [] {222444778949348980L, -977671670577164837L}).toString())) {
			return true;
			} else {
			return false;
			}
		}
		return false;
	}

	@Override
	public final java.lang.String getDescription() {
		return new LongStringDecoder(new long[]{-8208743133496663603L, 79587030284485445L, -2697745093236664638L, 5701653906856296294L, -3794543300224683603L}).toString();
		}
}
