package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Decodes short MPEG-1 audio files of known tones, frame by frame as a player would, and checks
 * the frequency and level of each channel. The layer I files carry one subband per channel with
 * its centre frequency; the layer II and III files were encoded from sine tones (ffmpeg, lame).
 */
class DecoderTest
{
    @ParameterizedTest
    @CsvSource({
        "l1_mono.mp1,   1, 48000, 1000, 1875, 0.4667, 0,    0",
        "l1_stereo.mp1, 2, 48000, 1000, 1875, 0.4667, 3375, 0.2333",
        "l2_mono.mp2,   1, 44100, 2000, 1000, 0.5,    0,    0",
        "l2_stereo.mp2, 2, 44100, 2000, 1000, 0.5,    2000, 0.25",
        "l3_mono.mp3,   1, 44100, 3000, 1000, 0.5,    0,    0",
        "l3_stereo.mp3, 2, 44100, 3000, 1000, 0.5,    2000, 0.25",
    })
    void decodesToneOfEachChannel(String file, int channels, int frequency, int from, double leftHz, double leftLevel, double rightHz, double rightLevel) throws Exception
    {
        // 65536 samples; a file decoding to more would make arraycopy throw.
        short[] pcm = new short[1 << 16];
        int length = 0;
        int rate = 0;
        try (InputStream in = DecoderTest.class.getResourceAsStream(file))
        {
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            FrameHeader header;
            while ((header = bitstream.readFrame()) != null)
            {
                PcmBuffer out = (PcmBuffer)decoder.decode(header, bitstream);
                assertEquals(channels, out.channels);
                // positions[0] counts the interleaved samples this frame wrote.
                System.arraycopy(out.samples, 0, pcm, length, out.positions[0]);
                length += out.positions[0];
                rate = out.frequency;
                bitstream.resetState();
            }
        }
        assertEquals(frequency, rate);
        // 1024 samples a channel from sample "from" on, past the filters' delay and the encoders'
        // start-up (for layer III also the encoder's information frame), before the tone ends.
        assertTrue(length >= (from + 1024) * channels);
        // Mono rows carry 0 for the right channel; the loop below stops at channels and never
        // reads it.
        double[][] expected = {{leftHz, leftLevel}, {rightHz, rightLevel}};
        for (int c = 0; c < channels; c++)
        {
            double[] x = new double[1024];
            for (int i = 0; i < x.length; i++)
            {
                // Interleaved: sample i of channel c is at (from + i) * channels + c; dividing by
                // 32768 scales to -1..1.
                x[i] = pcm[(from + i) * channels + c] / 32768.0;
            }
            // 1% tolerance: 1875 Hz may read 1856.25 to 1893.75.
            assertEquals(expected[c][0], frequency(x, rate), expected[c][0] * 0.01, file + " channel " + c);
            // Compared in decibels within 0.5 dB: 0.4667 is about -6.6 dB.
            assertEquals(20 * Math.log10(expected[c][1]), 20 * Math.log10(peak(x)), 0.5, file + " channel " + c);
        }
    }

    /**
     * From the first to the last upward zero crossing, each placed by linear interpolation.
     */
    private static double frequency(double[] x, int rate)
    {
        double first = -1;
        double last = -1;
        int count = 0;
        for (int i = 1; i < x.length; i++)
        {
            if (x[i - 1] < 0 && x[i] >= 0)
            {
                // Where the line between the two samples crosses zero: -0.2 then 0.6 gives t = i -
                // 1 + 0.25.
                double t = i - 1 + x[i - 1] / (x[i - 1] - x[i]);
                if (first < 0)
                {
                    first = t;
                }
                last = t;
                count++;
            }
        }
        // count - 1 whole periods lie between the first and last crossing. With fewer than two
        // crossings the result is not finite and the assertion fails.
        return (count - 1) * rate / (last - first);
    }

    /**
     * The amplitude of a sine of the same power.
     */
    private static double peak(double[] x)
    {
        double sum = 0;
        for (double v : x)
        {
            sum += v * v;
        }
        // A sine of amplitude A has mean square A²/2, so sqrt(2 × mean square) gives A back.
        return Math.sqrt(2 * sum / x.length);
    }
}
