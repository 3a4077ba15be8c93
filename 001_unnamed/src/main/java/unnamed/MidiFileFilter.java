/*
 * A Swing file chooser filter. It shows every directory and accepts a file only when its
 * lowercased extension equals one of three strings built by LongStringDecoder. getDescription
 * returns the label the chooser displays, also built from encoded longs.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class MidiFileFilter extends FileFilter
{

    public final boolean accept(File f)
    {
        if (f.isDirectory())
        {
            return true;
        }
        else
        {
            String s = null;
            String s1 = f.getName();
            int i = s1.lastIndexOf('.');
            // The dot may be neither the first nor the last character, so names such as ".x" or
            // "a." have no extension and are rejected.
            if (i > 0 && i < s1.length() - 1)
            {
                // Lowercasing makes the extension match case-insensitive.
                s = s1.substring(i + 1).toLowerCase();
            }
            if (s != null)
            {
                if (s.equals((new LongStringDecoder(new long[] {
                        -8759112809013997929L, -7830157171433935922L
                    })).toString()) || s.equals((new LongStringDecoder(new long[] {
                        8507259665302014045L, -4703492393563102846L
                    })).toString()) || s.equals((new LongStringDecoder(new long[] {
                        -8737715144366463738L, -6021751139258789416L
                    })).toString()))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
    }

    public final String getDescription()
    {
        return (new LongStringDecoder(new long[] {
                8838860313990654009L, 4337938520358264457L, -2435043687483054326L, -5550514844956471681L, 630907116162008881L
            })).toString();
    }

}
