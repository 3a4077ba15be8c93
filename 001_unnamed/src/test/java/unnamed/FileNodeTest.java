package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The loop view's sample tree over a folder that does not exist (any longer) is empty. */
class FileNodeTest
{
    @TempDir
    Path folder;

    @Test
    void missingFolderLoadsNoChildren()
    {
        // pendingFiles is static; a new list per test.
        SessionState.pendingFiles = new Vector(0);
        // samples is never created in the temporary folder.
        FileTreeModel model = new FileTreeModel(folder.resolve("samples").toString());
        model.loadNode(model.getRoot());
        assertEquals(0, model.getChildCount(model.getRoot()));
    }
}
