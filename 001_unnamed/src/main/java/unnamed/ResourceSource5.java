/*
 * Supplies a classpath resource and two fixed strings. openStream loads a fixed path with
 * getResourceAsStream, and getBasePath and getName return constants; all three strings are built
 * by LongStringDecoder. The SoundEngine argument is ignored.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class ResourceSource5
    implements ResourceSource3
{

    public final InputStream openStream()
        throws FileNotFoundException
    {
        String s = (new LongStringDecoder(new long[] {
                1046603350940588512L, 6144123266334208765L, -5223727589987840462L, 4361755928510555083L, -5312179353244950971L
            })).toString();
        // The path resolves against this class's package unless it starts with a slash.
        InputStream inputstream = getClass().getResourceAsStream(s);
        // A missing resource raises FileNotFoundException carrying the path, so this method never
        // returns null.
        if (inputstream == null)
        {
            throw new FileNotFoundException(s);
        }
        else
        {
            return inputstream;
        }
    }

    public final String getBasePath()
    {
        return (new LongStringDecoder(new long[] {
                1186760505988501183L, 8855482415139693599L, -4877423625745161565L
            })).toString();
    }

    public final String getName()
    {
        return (new LongStringDecoder(new long[] {
                -8322529355267542398L, 4235864999461630711L
            })).toString();
    }

    ResourceSource5(SoundEngine synthesizerActivity)
    {
    }
}
