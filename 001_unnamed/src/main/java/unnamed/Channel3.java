package unnamed;

/**
 * Side information of one channel in one layer III granule.
 */
final class Channel3
{
}
