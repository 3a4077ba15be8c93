/*
 * File-chooser filter that accepts directories, and files whose lowercased extension equals the
 * string built by LongStringDecoder.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter3 extends FileFilter {
    @Override
    public boolean accept(final File file) {
        // Directories pass so the chooser can still descend into them.
        if (file.isDirectory()) {
            return true;
        }

        String extension = null;
        String name;
        int i;

        // The dot must be neither first nor last, so ".profile" and "name." give no extension and
        // are rejected, while "A.XYZ" gives "xyz".
        if (((i = (name = file.getName()).lastIndexOf('.')) > 0) && (i < (name.length() - 1))) {
            extension = name.substring(i + 1).toLowerCase();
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
    public String getDescription() {
        return new LongStringDecoder(new long[] {
                    4214742205787363609L, 4653553703715525298L, -9214567795611854949L, -4992588585928214755L,
                }).toString();
    }
}
