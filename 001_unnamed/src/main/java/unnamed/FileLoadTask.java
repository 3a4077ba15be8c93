/*
 * Runnable that exports the current entry to one file twice, with different flag settings, and
 * marks that file's entry dirty between the two exports.
 */
package unnamed;

import java.io.File;

final class FileLoadTask implements Runnable {

    private File file;

    FileLoadTask(File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        ClipUtil.currentEntry.export(file, file, null, 0.0f, 0.0f, null, null, false, false, true, false, false);
        int index = ClipUtil.indexOfEntry(this.file);
        // A negative index means no entry matches the file, so nothing is marked.
        if (index >= 0) {
            SongDocument entry = ClipUtil.getEntry(index);
            entry.dirty = true;
        }
        ClipUtil.currentEntry.export(this.file, this.file, null, 0.0f, 0.0f, null, null, true, true, true, false, false);
    }
}
