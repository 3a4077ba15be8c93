/*
 * Returns a fixed name decoded from a long array. The ItemTab argument is not kept.
 */
package unnamed;

final class TitleSource implements NameSource2
{
   TitleSource(ItemTab owner)
   {
   }
   
   public final String getName()
   {
      return new LongStringDecoder(new long[]{5509224806114354748L, 2214421967906011091L, -1642107592228669734L}).toString();
   }
}
