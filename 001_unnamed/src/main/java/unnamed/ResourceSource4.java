/*
 * Opens a bundled resource at a decoded path and supplies a decoded base path and name; the panel
 * argument is unused.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class ResourceSource4 implements ResourceSource3 {
    ResourceSource4(TrackEditorPanel panel) {}
    
    public final InputStream openStream() throws FileNotFoundException {
        String path = new LongStringDecoder(new long[]{1046603350940588512L, 6144123266334208765L, -5223727589987840462L, 4361755928510555083L, -5312179353244950971L}).toString();
        InputStream resource;
        // getResourceAsStream resolves a relative path against this class's package and returns
        // null when nothing is found, which becomes a FileNotFoundException naming the path; the
        // caller must close the returned stream.
        if ((resource = getClass().getResourceAsStream(path)) == null)
            throw new FileNotFoundException(path);
        
        return resource;
    }

    public final String getBasePath() { return new LongStringDecoder(new long[]{1186760505988501183L, 8855482415139693599L, -4877423625745161565L}).toString(); }
    public final String getName() { return new LongStringDecoder(new long[]{-8322529355267542398L, 4235864999461630711L}).toString(); }
}
