/*
 * Accepts file names whose lower-cased form ends with one fixed suffix; findFileContaining lists
 * table files with it.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class FileExtensionFilter implements FilenameFilter {
    @Override
    public final boolean accept(File directory, String filename) {
        return filename.toLowerCase().endsWith(new LongStringDecoder(new long[] { -304020268062423464L, 7416293214909735729L }).toString());
    }
}
