package unnamed;

/**
 * Side information of one channel in one layer III granule (ISO 11172-3, 2.4.1.7).
 */
final class Channel3
{
    int part23Length;
    int bigValues;
    int globalGain;
    int scalefacCompress;
    int windowSwitching;
    int blockType;
    int mixedBlock;
    /**
     * One table for each of the three big_values regions; subblockGain holds one gain for each
     * short window.
     */
    int[] tableSelect = new int[3];
    int[] subblockGain = new int[3];
    int region0Count;
    int region1Count;
    int preflag;
    int scalefacScale;
    int count1Table;
}
