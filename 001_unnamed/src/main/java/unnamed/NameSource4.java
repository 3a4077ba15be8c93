/*
 * Returns a fixed name built by LongStringDecoder. The SoundEngine argument is ignored.
 */
package unnamed;

final class NameSource4
    implements NameSource2
{

    public final String getName()
    {
        return (new LongStringDecoder(new long[] {
                5509224806114354748L, 2214421967906011091L, -1642107592228669734L
            })).toString();
    }

    NameSource4(SoundEngine synthesizerActivity)
    {
    }
}
