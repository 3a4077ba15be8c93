package unnamed;

/**
 * Polyphase synthesis subband filter of one output channel (ISO 11172-3, 2.4.3.2.2 and Figure
 * 3-A.2): 32 subband samples in, 32 PCM samples out.
 */
final class ChannelBuffer
{
    /**
     * The synthesis window D[i] of Table 3-B.3 for i = 0..256, in units of 1/65536. The rest
     * follows from D[512 - i] = D[i] where i is a multiple of 64, and -D[i] elsewhere.
     */
    private static final int[] WINDOW_HALF = {
        0, -1, -1, -1, -1, -1, -1, -2, -2, -2, -2, -3,
        -3, -4, -4, -5, -5, -6, -7, -7, -8, -9, -10, -11,
        -13, -14, -16, -17, -19, -21, -24, -26, -29, -31, -35, -38,
        -41, -45, -49, -53, -58, -63, -68, -73, -79, -85, -91, -97,
        -104, -111, -117, -125, -132, -139, -147, -154, -161, -169, -176, -183,
        -190, -196, -202, -208, 213, 218, 222, 225, 227, 228, 228, 227,
        224, 221, 215, 208, 200, 189, 177, 163, 146, 127, 106, 83,
        57, 29, -2, -36, -72, -111, -153, -197, -244, -294, -347, -401,
        -459, -519, -581, -645, -711, -779, -848, -919, -991, -1064, -1137, -1210,
        -1283, -1356, -1428, -1498, -1567, -1634, -1698, -1759, -1817, -1870, -1919, -1962,
        -2001, -2032, -2057, -2075, -2085, -2087, -2080, -2063, 2037, 2000, 1952, 1893,
        1822, 1739, 1644, 1535, 1414, 1280, 1131, 970, 794, 605, 402, 185,
        -45, -288, -545, -814, -1095, -1388, -1692, -2006, -2330, -2663, -3004, -3351,
        -3705, -4063, -4425, -4788, -5153, -5517, -5879, -6237, -6589, -6935, -7271, -7597,
        -7910, -8209, -8491, -8755, -8998, -9219, -9416, -9585, -9727, -9838, -9916, -9959,
        -9966, -9935, -9863, -9750, -9592, -9389, -9139, -8840, -8492, -8092, -7640, -7134,
        6574, 5959, 5288, 4561, 3776, 2935, 2037, 1082, 70, -998, -2122, -3300,
        -4533, -5818, -7154, -8540, -9975, -11455, -12980, -14548, -16155, -17799, -19478, -21189,
        -22929, -24694, -26482, -28289, -30112, -31947, -33791, -35640, -37489, -39336, -41176, -43006,
        -44821, -46617, -48390, -50137, -51853, -53534, -55178, -56778, -58333, -59838, -61289, -62684,
        -64019, -65290, -66494, -67629, -68692, -69679, -70590, -71420, -72169, -72835, -73415, -73908,
        -74313, -74630, -74856, -74992, 75038
    };
    /**
     * All 512 coefficients, filled from the half table in the static block.
     */
    private static final float[] WINDOW = new float[512];
    private static final float[][] MATRIX = new float[64][32];

    static
    {
        // The bound is inclusive. Index 0 has no partner inside the array, and index 256 is its
        // own partner, so neither is mirrored.
        for (int i = 0; i <= 256; i++)
        {
            // 75038 / 65536 is about 1.145, the peak at index 256.
            WINDOW[i] = WINDOW_HALF[i] / 65536f;
            if (i > 0 && i < 256)
            {
                // Index 64 gives WINDOW[448] = +213/65536. Index 1 gives WINDOW[511] = +1/65536,
                // because its table entry is -1.
                WINDOW[512 - i] = ((i & 63) == 0) ? WINDOW[i] : -WINDOW[i];
            }
        }
        for (int i = 0; i < 64; i++)
        {
            for (int k = 0; k < 32; k++)
            {
                // Matrixing coefficient N[i][k] = cos((16 + i)(2k + 1)π / 64), with i from 0 to 63
                // and k from 0 to 31.
                MATRIX[i][k] = (float)Math.cos((16 + i) * (2 * k + 1) * Math.PI / 64);
            }
        }
    }

    private final int channel;
    private final float scale;
    private final float[] samples = new float[32];
    /**
     * Sixteen 64-value vectors (16 × 64 = 1024), with the newest at index 0.
     */
    private final float[] v = new float[1024];
    private final float[] output = new float[32];

    public ChannelBuffer(int channel, float scale)
    {
        this.channel = channel;
        this.scale = scale;
    }

    /**
     * Sets the next sample of one subband; subbands not set stay 0.
     */
    public final void addSample(float value, int subband)
    {
        // subband must be 0 to 31; any other value throws ArrayIndexOutOfBoundsException.
        samples[subband] = value;
    }

    /**
     * Turns the 32 subband samples into 32 PCM samples for the sink, then clears the subbands.
     */
    public final void writeTo(SampleSink sink)
    {
        // Moves every vector up by 64 and drops the oldest. arraycopy copies overlapping ranges as
        // if through a temporary array.
        System.arraycopy(v, 0, v, 64, 960);
        for (int i = 0; i < 64; i++)
        {
            float sum = 0;
            float[] row = MATRIX[i];
            for (int k = 0; k < 32; k++)
            {
                sum += row[k] * samples[k];
            }
            v[i] = sum;
        }
        for (int j = 0; j < 32; j++)
        {
            float sum = 0;
            for (int i = 0; i < 8; i++)
            {
                // Takes the first 32 values of each even vector and the last 32 of each odd
                // vector, then windows them. That gives 16 terms for each output sample.
                sum += v[i * 128 + j] * WINDOW[i * 64 + j] + v[i * 128 + 96 + j] * WINDOW[i * 64 + 32 + j];
            }
            // scale applies after windowing and affects only the output, never the history in v.
            output[j] = sum * scale;
        }
        sink.writeFloats(channel, output);
        // Cleared so that a subband not set before the next call adds 0 rather than repeating its
        // old value.
        java.util.Arrays.fill(samples, 0);
    }
}
