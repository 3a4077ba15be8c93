/*
 * Swing file filter that shows directories and any file whose last extension, ignoring case, is
 * one of the extensions the installed AudioSystem reports for its file types; the extension list
 * and the description text are both built once in the constructor.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.filechooser.FileFilter;

public class AudioFileFilter4 extends FileFilter
{
    private Vector extensions = new Vector(0);
    private String description;

    public AudioFileFilter4() {
        description = new LongStringDecoder(new long[] { -2721076486324248309L, 7515382262002305441L, -3158377013737751463L }).toString();

        final AudioFileFormat.Type[] types = AudioSystem.getAudioFileTypes();

        // Each extension is appended to the description after a fixed prefix, and a separator
        // follows every one but the last before a closing piece is added.
        for (int i = 0; i < types.length; i++) {
            final String ext = types[i].getExtension().toLowerCase();
            extensions.add(ext);
            description += new LongStringDecoder(new long[] { -432026362497489544L, -2295257152651308199L }).toString();
            description += ext;
            if (i < types.length - 1) {
                description += new LongStringDecoder(new long[] { 9036236977928408496L, -8329079545214177335L }).toString();
            }
        }
        description += new LongStringDecoder(new long[] { -5662235878678388402L, 1816663897907711424L }).toString();
    }

    //Check if a file can be used as an audio file
    @Override
    public boolean accept(File file) {
        //Always allow navigation within folders
        if (file.isDirectory()) {
            return true;
        }

        //Check if the file extension is within the list
        String ext = null;
        final String s = file.getName();
        int i = s.lastIndexOf('.');

        // The dot must be neither first nor last: "Clip.WAV" gives "wav", while ".wav" or "clip."
        // gives no extension and is rejected.
        if ((i > 0) && (i < s.length() - 1)) {
            ext = s.substring(i + 1).toLowerCase();
        }

        if (ext != null) {
            for (i = 0; i < extensions.size(); i++) {
                if (ext.equals(extensions.get(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    //Get the appropriate description for this file filter
    @Override
    public String getDescription() {
        return description;
    }
}
