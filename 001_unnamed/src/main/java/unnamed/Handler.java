package unnamed;

import java.io.File;

/**
 * Owner of the rows of the loop view. The rows and the mixer panel ask it for the file being
 * edited, to key their undo entries in ClipUtil to that file.
 */
public interface Handler {

    /**
     * The loop file being edited, or null when none is open.
     */
    public File currentFile();

    /**
     * The same file as currentFile; WaveformPanel asks for it under this name.
     */
    public File getDocument();
}
