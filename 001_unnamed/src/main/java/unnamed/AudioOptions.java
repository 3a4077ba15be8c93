/*
 * Holds the sample rates and sample sizes offered for export. Each value array is paired index by
 * index with a label array, and all are filled once in the static initializer. ExportDialog shows
 * the label arrays in its combo boxes and maps the chosen index back into the value arrays, so
 * each pair must keep the same length and order.
 */
package unnamed;

public final class AudioOptions {
    /**
     * Fifteen rates in hertz. ExportDialog searches them with a hard-coded bound of 15, so adding
     * or removing a rate also means changing that bound.
     */
    public static final int[] sampleRates;
    public static final String[] sampleRateLabels;
    public static final int[] sampleSizes;
    public static final String[] sampleSizeLabels;

    static {
        sampleRates = new int[] {
            8000, 11025, 16000, 22050, 32000, 44100, 48000, 55125, 64000, 66150, 77175, 80000, 88200, 96000, 99225
        };
        // One label per rate, each built by LongStringDecoder from a pair of longs. Entry i is the
        // label shown for sampleRates[i].
        sampleRateLabels = new String[] {
            new LongStringDecoder(new long[] { -8504994397829779260L, -3068889492390310561L }).toString(),
            new LongStringDecoder(new long[] { 3951363929612869352L, 3223864986303336258L }).toString(),
            new LongStringDecoder(new long[] { -2747029862026506367L, 6764037864232101235L }).toString(),
            new LongStringDecoder(new long[] { -1867838214829526620L, 2488100385631029288L }).toString(),
            new LongStringDecoder(new long[] { -4779788424846914363L, -2961778669990061259L }).toString(),
            new LongStringDecoder(new long[] { -4389066435528941413L, -879733676204059854L }).toString(),
            new LongStringDecoder(new long[] { 5279989898882685914L, -5947509703851811449L }).toString(),
            new LongStringDecoder(new long[] { 6237080893512672618L, 5438461119988005326L }).toString(),
            new LongStringDecoder(new long[] { 4231737570668429502L, -5967244649528827059L }).toString(),
            new LongStringDecoder(new long[] { 230313574986389895L, 2039888450793423134L }).toString(),
            new LongStringDecoder(new long[] { 8940716931545877661L, -4588058385264140949L }).toString(),
            new LongStringDecoder(new long[] { 6920106302642088950L, -809178911059978712L }).toString(),
            new LongStringDecoder(new long[] { -5835244526060704875L, -4559170059319775050L }).toString(),
            new LongStringDecoder(new long[] { 6146097026740934750L, 1275423438058225974L }).toString(),
            new LongStringDecoder(new long[] { -3102130135776262013L, -7245443709380653384L }).toString()
        };
        // Bit depths. ExportDialog.confirm picks an encoding and frame size for exactly these four
        // values, and its preselection loop is bounded by 4.
        sampleSizes = new int[] { 8, 16, 24, 32 };
        // Each label comes from XmlLookupTable.lookupValue, using a key built by
        // LongStringDecoder, in the same order as sampleSizes.
        sampleSizeLabels = new String[] {
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                -7856005836289964392L, -2694657832118269715L
            }).toString()),
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                3202758213373689891L, -5117877722994524467L
            }).toString()),
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                8542810085246721587L, -2398736717136719024L
            }).toString()),
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                8162302034451437364L, -2668904100521993740L
            }).toString())
        };
    }
}
