/*
 * Opens a bundled resource as a stream and supplies a fixed base path and name, each produced by
 * LongStringDecoder.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class ResourceSource2
    implements ResourceSource3
{

    ResourceSource2(TimelinePanel timelinepanel)
    {
    }

    @Override
    public final InputStream openStream()
        throws FileNotFoundException
    {
        String s = (new LongStringDecoder(new long[] {
            1046603350940588512L, 6144123266334208765L, -5223727589987840462L, 4361755928510555083L, -5312179353244950971L
        })).toString();
        InputStream inputstream1;
        // getResourceAsStream resolves the path relative to this class's package unless it starts
        // with a slash; a missing resource turns into FileNotFoundException naming the path
        // instead of a null return.
        if((inputstream1 = getClass().getResourceAsStream(s)) == null)
            throw new FileNotFoundException(s);
        else
            return inputstream1;
    }

    @Override
    public final String getBasePath()
    {
        return (new LongStringDecoder(new long[] {
            1186760505988501183L, 8855482415139693599L, -4877423625745161565L
        })).toString();
    }

    @Override
    public final String getName()
    {
        return (new LongStringDecoder(new long[] {
            -8322529355267542398L, 4235864999461630711L
        })).toString();
    }
}
