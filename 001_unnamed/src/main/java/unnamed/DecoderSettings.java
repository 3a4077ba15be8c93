package unnamed;

/**
 * Decoder settings: the per-subband gain table (in powers of two) that a Decoder copies into its
 * own SampleBuffer. Null means no table is set.
 */
public final class DecoderSettings
{
    /**
     * No constructor sets it, so it is null until assigned.
     */
    SampleBuffer tables;
}
