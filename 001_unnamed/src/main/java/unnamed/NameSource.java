/*
 * Supplies a fixed name string; the timeline panel given to the constructor is not kept.
 */
package unnamed;

final class NameSource
    implements NameSource2
{

    NameSource(TimelinePanel timelinepanel)
    {
    }

    @Override
    public final String getName()
    {
        return (new LongStringDecoder(new long[] {
            5509224806114354748L, 2214421967906011091L, -1642107592228669734L
        })).toString();
    }
}
