/*
 * Keeps a static, ordered list of song entries and a list of excluded files, with lookups by file
 * path. An entry matches a file when either its original path or its target path is exactly equal,
 * and the first match wins. indexOfEntry is the search that the move, remove, title and validity
 * helpers build on. addEntry fills in defaults for missing items and envelopes and stamps each
 * entry with an increasing id. The static vectors must be assigned before any static method runs.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Vector;

public class ClipUtil
        implements ResourceSource3
{
    /**
     * Holds SongDocument objects; index 0 is the front, where inserted and moved entries go.
     */
    public static Vector entries;
    public static Vector excludedFiles;
    public static SongStorage currentEntry;
    public static int nextEntryId;
    public static Vector excludedDirs;

    ClipUtil(MainFrame parent) {}

    @Override
    public final InputStream openStream()
            throws FileNotFoundException
    {
        String fileName = new LongStringDecoder(new long[] { 1046603350940588512L, 6144123266334208765L, -5223727589987840462L, 4361755928510555083L, -5312179353244950971L }).toString();
        InputStream inputStream = getClass().getResourceAsStream(fileName);
        // getResourceAsStream gives null for a missing resource, which is turned into a
        // FileNotFoundException carrying the resource name.
        if (inputStream == null) {
            throw new FileNotFoundException(fileName);
        }
        return inputStream;
    }

    @Override
    public final String getBasePath()
    {
        return new LongStringDecoder(new long[] { 1186760505988501183L, 8855482415139693599L, -4877423625745161565L }).toString();
    }

    @Override
    public final String getName()
    {
        return new LongStringDecoder(new long[] { -8322529355267542398L, 4235864999461630711L }).toString();
    }

    public static SongDocument getEntry(int index)
    {
        // An out-of-range index is logged and returns null instead of throwing, so callers must
        // check for null.
        if ((index < 0) || (index >= entries.size()))
        {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -981432175099400964L, 8307486559317008628L, 6760091774059463508L, 8253604914959586115L, -1847301260291791266L, -8585634768894410009L }).toString());
            return null;
        }
        return (SongDocument)entries.get(index);
    }

    public static void addEntry(File originalFile, File tempFile, Vector items, float startTime, float endTime, Envelope2 leftSettings, Envelope2 rightSettings, boolean insertFlag, double maxTime, boolean targetDir, String lastError, KeyValueStore undo, Vector listeners)
    {
        SongDocument entry = new SongDocument();
        entry.file = originalFile;
        entry.tempFile = tempFile;
        // When targetDir is true, targetFile is not set to the original file here.
        if (!targetDir) {
            entry.targetFile = originalFile;
        }
        if (items == null) {
            entry.items = new Vector(0);
        } else {
            entry.items = items;
        }
        entry.startTime = startTime;
        entry.endTime = endTime;
        // A missing left envelope is built from 0.5 and a missing right one from 0.0, each
        // truncated to maxTime.
        if (leftSettings == null)
        {
            Envelope2 defaultEnv = new Envelope2(0.5D);
            defaultEnv.truncateTo(maxTime);
            entry.leftSettings = defaultEnv;
        }
        else
        {
            entry.leftSettings = leftSettings;
        }
        if (rightSettings == null)
        {
            Envelope2 defaultEnv = new Envelope2(0.0D);
            defaultEnv.truncateTo(maxTime);
            entry.rightSettings = defaultEnv;
        }
        else
        {
            entry.rightSettings = rightSettings;
        }
        entry.lastError = lastError;
        entry.undo = undo;
        entry.listeners = listeners;
        // Ids come from nextEntryId whatever the insert position, so three calls starting from 0
        // give 0, 1 and 2.
        entry.count = nextEntryId;
        nextEntryId += 1;
        if (insertFlag)
        {
            entries.insertElementAt(entry, 0);
            return;
        }
        entries.add(entry);
    }

    public static boolean containsEntry(File file)
    {
        // Unlike indexOfEntry, a null file returns false here instead of failing.
        if (file == null || entries.size() <= 0) {
            return false;
        }
        int i = 0;
        for (; i < entries.size(); i++)
        {
            // Comparison is exact string equality, so two differently spelled paths to the same
            // file do not match.
            if (file.getPath().equals(((SongDocument)entries.get(i)).file.getPath()))
            {
                break;
            }
            if (((SongDocument)entries.get(i)).targetFile != null) {
                if (file.getPath().equals(((SongDocument)entries.get(i)).targetFile.getPath()))
                {
                    break;
                }
            }
        }
        if (i < entries.size()) {
            return true;
        }
        return false;
    }

    public static int indexOfEntry(File file)
    {
        if (entries.size() <= 0) {
            return -1;
        }
        int i = 0;
        while (i < entries.size())
        {
            if (file.getPath().equals(((SongDocument)entries.get(i)).file.getPath()))
            {
                break;
            }
            if (((SongDocument)entries.get(i)).targetFile != null) {
                if (file.getPath().equals(((SongDocument)entries.get(i)).targetFile.getPath()))
                {
                    break;
                }
            }
            i += 1;
        }
        if (i >= entries.size()) {
            return -1;
        }
        return i;
    }

    public static void moveEntryToFront(File file)
    {
        int i = indexOfEntry(file);
        if (i < 0) {
            return;
        }
        // Moves the matching entry to the front of the list
        SongDocument entry = (SongDocument)entries.get(i);
        // Inserting first shifts the old copy from i to i + 1, which is why that index is removed;
        // with [a, b, c] and i = 2, the list becomes [c, a, b, c] and then [c, a, b].
        entries.insertElementAt(entry, 0);
        entries.removeElementAt(i + 1);
    }

    public static void removeEntry(File file)
    {
        int i = indexOfEntry(file);
        if (i < 0) {
            return;
        }
        entries.remove(i);
    }

    public static void addExcludedFile(File file)
    {
        // A file whose path is already listed is skipped, so the list holds no duplicate paths.
        for (int i = 0; i < excludedFiles.size(); i++) {
            if (file.getPath().equals(((File)excludedFiles.get(i)).getPath())) {
                return;
            }
        }
        excludedFiles.add(file);
    }

    public static void updateTitle(File file, EffectSettings settings)
    {
        String tempFileName = file.getName();
        String title = tempFileName;
        // Files not in the list keep their plain name. For a listed file, a missing target file
        // gives its own name plus "*", a saved entry shows the target name, and an unsaved entry
        // adds "*" to the target name.
        if (containsEntry(file))
        {
            int index = indexOfEntry(file);
            if ((index < 0) || (getEntry(index).targetFile == null))
            {
                title = tempFileName + "*";
            }
            else if (getEntry(index).isSaved()) {
                title = getEntry(index).targetFile.getName();
            } else {
                title = getEntry(index).targetFile.getName() + "*";
            }
        }
        settings.setTitle(title);
    }

    public static boolean isSettingsValid(EffectSettings settings)
    {
        int index = indexOfEntry(settings.getOutputFile());
        // An entry with a target file is marked clean and read-only before the audio loads; the
        // result is whatever loadAudio returns.
        if ((index >= 0) && (getEntry(index).targetFile != null))
        {
            getEntry(index).dirty = false;
            getEntry(index).readOnly = true;
        }
        return settings.loadAudio();
    }
}
