/*
 * Supplies a stream for one classpath resource whose path is decoded from a fixed long array,
 * along with a decoded base path and name. The ItemTab argument is not kept. openStream turns the
 * null from getResourceAsStream into a FileNotFoundException carrying the path.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class ResourceSource implements ResourceSource3
{
   ResourceSource(ItemTab owner)
   {
   }
   
   public final InputStream openStream() throws FileNotFoundException
   {
      InputStream objectStream;
      String path = new LongStringDecoder(new long[]{1046603350940588512L, 6144123266334208765L,
         -5223727589987840462L, 4361755928510555083L, -5312179353244950971L}).toString();
      if((objectStream = getClass().getResourceAsStream(path)) == null)
      {
         throw new FileNotFoundException(path);
      }
      return objectStream;
   }
   
   public final String getBasePath()
   {
      return new LongStringDecoder(new long[]{1186760505988501183L, 8855482415139693599L, -4877423625745161565L}).toString();
   }
   
   public final String getName()
   {
      return new LongStringDecoder(new long[]{-8322529355267542398L, 4235864999461630711L}).toString();
   }
}
