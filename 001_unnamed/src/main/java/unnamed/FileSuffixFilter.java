/*
 * Same test with a different fixed suffix and the directory ignored; loadFromDirectory lists its
 * files through this filter.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class FileSuffixFilter implements FilenameFilter {
    @Override
    public final boolean accept(File directory, String filename) {
        return filename.toLowerCase().endsWith(new LongStringDecoder(new long[] { 5691371242620946250L, -4942615373014123410L }).toString());
    }
}
