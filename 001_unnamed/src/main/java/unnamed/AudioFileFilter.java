/*
 * File-chooser filter that accepts directories, plus files whose lowercased extension equals one
 * fixed string, and reports a fixed description.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class AudioFileFilter
        extends FileFilter
{
    public AudioFileFilter(MainFrame notifyTarget) {}

    @Override
    public final boolean accept(File file)
    {
        if (file.isDirectory()) {
            return true;
        }
        String ext = null;
        String filePath = file.getName();
        int dotIndex = filePath.lastIndexOf('.');
        // A dot at index 0 or at the very end gives no extension, so names like ".hidden" or
        // "song." are rejected.
        if ((dotIndex > 0) && (dotIndex < filePath.length() - 1)) {
            ext = filePath.substring(dotIndex + 1).toLowerCase();
        }
        if (ext != null) {
            return ext.equals(new LongStringDecoder(new long[] { 2564851657373739603L, 2069378909792753001L }).toString());
        }
        return false;
    }

    @Override
    public final String getDescription()
    {
        return new LongStringDecoder(new long[] { -2774999375217107541L, -6601440357832805317L, -5527638712463095283L, -3776877274533387767L }).toString();
    }
}
