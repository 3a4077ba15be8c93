/*
 * Checks that a failed Save As leaves the document unchanged. It gives a document a four-byte
 * working file and marks it changed, then saves into a folder that does not exist. saveAs must
 * return false, keep the same file object and stay dirty.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Save As that cannot write its target leaves the document on its working file, still changed.
 */
class SongDocumentTest
{
    @TempDir
    Path folder;

    @Test
    void failedSaveAsKeepsTheWorkingFileAndItsChanges() throws Exception
    {
        File work = folder.resolve("song.wav.tmp").toFile();
        Files.write(work.toPath(), new byte[] {1, 2, 3, 4});
        SongDocument entry = new SongDocument();
        entry.file = work;
        entry.dirty = true;

        // The missing folder is never created, so this target can't be written.
        assertFalse(entry.saveAs(folder.resolve("missing").resolve("song.wav").toFile()));
        assertSame(work, entry.file);
        assertTrue(entry.isDirty());
    }
}
