/*
 * File-chooser filter that accepts directories, and names ending in ".tmp" whose lowercased
 * extension in front of that suffix equals the string built by LongStringDecoder.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class TempFileFilter extends FileFilter {
    @Override
    public final boolean accept(final File file) {
        if (file.isDirectory()) {
            return true;
        }

        String extension = null;
        String name;

        // endsWith is case-sensitive, so "X.TMP" is rejected.
        if (!(name = file.getName()).endsWith(".tmp")) {
            return false;
        }

        int i;

        // This first sets extension to "tmp", and it stays so when the part before ".tmp" has no
        // usable dot, as in "x.tmp".
        if (((i = name.lastIndexOf('.')) > 0) && (i < (name.length() - 1))) {
            extension = name.substring(i + 1).toLowerCase();
        }

        String s;

        // extension in front of the ".tmp" suffix
        if (((i = (s = name.substring(0, i)).lastIndexOf('.')) > 0) && (i < (s.length() - 1))) {
            extension = s.substring(i + 1).toLowerCase();
        }

        if (extension != null) {
            return extension.equals(new LongStringDecoder(new long[] {
                        4063676129529875066L, -6890688494157435099L,
                    }).toString());
        } else {
            return false;
        }
    }

    @Override
    public final String getDescription() {
        return new LongStringDecoder(new long[] {
                    -886009193663705076L, 514815361899501820L, -1322693634429065738L, -5600472547645372003L,
                    -7873219778649471677L,
                }).toString();
    }
}
