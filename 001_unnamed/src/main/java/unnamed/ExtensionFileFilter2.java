/*
 * Accepts directories, so a file chooser can still open them, and accepts files whose lower-cased
 * extension equals the LongStringDecoder string; getDescription supplies the chooser's label.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter2 extends FileFilter {
    @Override
    public final boolean accept(File f) {
        if (f.isDirectory())
            return true;
        String fileExtension = null;
        String fileName = f.getName();
        int i = fileName.lastIndexOf('.');
        // The test i > 0 skips names that start with a dot, and i < length - 1 skips a trailing
        // dot; for example, a.B gives b, while .x and a. give no extension.
        if (i > 0 && i < fileName.length() - 1)
            fileExtension = fileName.substring(i + 1).toLowerCase();
        if (fileExtension != null)
            return fileExtension.equals(new LongStringDecoder(new long[]{769195037224655977L, 2837592695193643038L, 7670894766148942285L}).toString());
        else return false;
    }

    @Override
    public final String getDescription() {
        return new LongStringDecoder(new long[]{-203231861343675715L, 3168487063041617347L, 7445142419942914399L, 5690966980198333783L, -6377396075118789581L, -2379247349970773669L}).toString();
    }
}
