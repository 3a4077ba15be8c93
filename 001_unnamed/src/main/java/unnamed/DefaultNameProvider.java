/*
 * Name source that always returns one fixed string; the MainFrame argument is not stored.
 */
package unnamed;

final class DefaultNameProvider
        implements NameSource2
{
    @Override
    public final String getName()
    {
        return new LongStringDecoder(new long[] { 5509224806114354748L, 2214421967906011091L, -1642107592228669734L }).toString();
    }

    DefaultNameProvider(MainFrame parent) {}
}
