/*
 * Returns a constant name decoded by LongStringDecoder; the panel argument is unused.
 */
package unnamed;

final class NameSource3 implements NameSource2 {
    NameSource3(TrackEditorPanel panel) {}

    public final String getName() { return new LongStringDecoder(new long[]{5509224806114354748L, 2214421967906011091L, -1642107592228669734L}).toString(); }
}
