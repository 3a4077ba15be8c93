/*
 * Fills audio byte buffers with noise passed through a cascade of IIR filter sections, writing one
 * noise value per frame. The setters store shape, order, cutoffs and gain, and clear the
 * initialized flag. The next getData call then runs computeCoefficients, which rebuilds the
 * coefficient tables and zeroes the per-section histories, before it filters and encodes the
 * buffer. The coefficient tables, delay lines and section flags are mutable state shared by those
 * two methods. The samples are encoded as 8-, 16- or 24-bit integers, or as 32-bit floats for any
 * other bit depth.
 */
package com.evdelor.orgeneratorpack;

import com.evdelor.orgenerator.GeneratorInterface;

/**
 * Generates filtered noise in a specified number of channels with corresponding bit depth and sample rate.
 *
 */
public class Noise implements GeneratorInterface {
    /**
     * getData reads the format fields on every call. setAudioFormat changes them and forces a
     * rebuild, because the coefficients depend on the sample rate and the frame size depends on
     * channels and bitDepth.
     */
    private float sampleRate = 44100;
    private int bitDepth = 16;
    private int channels = 2;
    /**
     * Stays at −1 until the first getData call and is advanced by each later call.
     */
    private double elapsedTime = -1;
    /**
     * These filter settings are package-private. Writing them directly skips the range checks and
     * does not clear initialized, so the tables keep their old coefficients until a setter or
     * setAudioFormat is called.
     */
    int shape = 0;
    int order = 2;
    float lowCutoff = 4000;
    float highCutoff = 2000;
    float gainDb = 2;
    /**
     * Java serialization skips transient fields. getData uses initialized to tell whether the
     * tables below still match the current settings.
     */
    private transient boolean initialized = false;
    /**
     * Holds one flag per filter section. A section outputs 0 until getData sets its flag, and
     * computeCoefficients clears all of them.
     */
    private transient boolean[] sectionActive = null;
    /**
     * These are per-section delay lines of four slots each, with slot 3 the newest value and slot
     * 0 the oldest. inputHistory holds a section's inputs and outputHistory its outputs.
     */
    private transient double[][] inputHistory = null;
    private transient double[][] outputHistory = null;
    /**
     * Numerator (forward) and denominator (feedback) taps, with order/2 rows of five taps each.
     * Tap k multiplies the value k samples back, and feedbackCoeffs[s][0] is always set to 1.
     */
    private transient double[][] forwardCoeffs = null;
    private transient double[][] feedbackCoeffs = null;
    private transient String language;
    transient XmlLookupTable settings;
    /**
     * Holds the generator state passed to LaggedFibonacciRandom.nextRandom for every frame; the
     * constructor starts it at −1.
     */
    private transient long[] randomState;

    /**
     * These double constants keep the coefficient formulas in floating point. For example, one /
     * order gives 0.25 for order 4, where the integer division 1 / 4 would give 0.
     */
    private static final double zero = 0.0;
    private static final double one = 1.0;
    private static final double two = 2.0;
    private static final double four = 4.0;
    private static final double six = 6.0;
    private static final double eight = 8.0;
    private static final double sixteen = 16.0;

    /**
     * Creates a Noise instantiation with default settings.
     *
     */
    public Noise() {
        this.initialized = false;
        // The default language and the first argument to loadFromJar both come from SeededText.
        // The lookup table is loaded here and loaded again on every setLanguage call.
        this.language = (new SeededText(new long[]{-6481627138822383546L, -4387448050672060813L})).toString();
        settings = new XmlLookupTable();
        settings.loadFromJar((new SeededText(new long[]{5515627228888813451L, -2871306696905552217L})).toString(), language);
        randomState = new long[1];
        randomState[0] = -1;
    }

    /**
     * Stores the output format and clears initialized. The next getData then recomputes the
     * coefficients for the new sample rate and restarts every section from zeroed histories.
     */
    @Override
    public void setAudioFormat(float sampleRate, int bitDepth, int channels) {
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.channels = channels;
        this.initialized = false;
    }

    /**
     * Sets the shape type. The default shape is 0. Permitted values are shown below:
     *
     * <ul>
     * <li>0. Lowpass.</li>
     * <li>1. Highpass.</li>
     * <li>2. Bandpass.</li>
     * <li>3. Bandstop.</li>
     * </ul>
     *
     * @param shape The shape type
     */
    public final void setShape(int shape) {
        // An invalid shape prints a message and falls back to 0 instead of throwing. Every call,
        // valid or not, clears initialized.
        if (shape != 0 && shape != 1 && shape != 2 && shape != 3) {
            String message = (new SeededText(new long[]{-1406961676131031907L, 7568478250400542723L, 3910781119979403051L, -7220969373536895256L, -8947139742991476630L, -4491596844854120169L})).toString();
            System.out.println(message);
            shape = 0;
        }
        this.shape = shape;
        this.initialized = false;
    }

    /**
     * Sets the order. The default order is 2. Permitted values are 2, 4, 6, and 8.
     *
     * @param order The order (-)
     */
    public final void setOrder(int order) {
        // Any other order prints a message and falls back to 2. The order must be even because the
        // filter runs order / 2 sections.
        if (order != 2 && order != 4 && order != 6 && order != 8) {
            String message = (new SeededText(new long[]{-7911225165894281123L, -929487397517046067L, 7730282638742266721L, -5003117549905330466L, -6807467998408134831L, -2212412202011786711L})).toString();
            System.out.println(message);
            order = 2;
        }
        this.order = order;
        this.initialized = false;
    }

    /**
     * Sets the lowpass cutoff frequency. The default lowpass cutoff frequency is 4000 Hz.
     *
     * @param frequency The lowpass cutoff frequency (Hz)
     */
    public final void setLowCutoff(float frequency) {
        // An out-of-range frequency prints a message but is still accepted after clamping into
        // 20..20000 Hz. For example, 25000 becomes 20000 and 10 becomes 20.
        if (frequency < 20 || frequency > 20000) {
            String message = (new SeededText(new long[]{-4074459480939048256L, 3252997380255734768L, 2331915876213424107L, -1502209491803497101L, -6860760271633823328L, 5215588575598795839L, -1524282816525384226L})).toString();
            System.out.println(message);
        }
        lowCutoff = Math.min(20000, Math.max(20, frequency));
        this.initialized = false;
    }

    /**
     * Sets the highpass cutoff frequency. The default highpass cutoff frequency is 2000 Hz.
     *
     * @param frequency The highpass cutoff frequency (Hz)
     */
    public final void setHighCutoff(float frequency) {
        // Uses the same clamp as setLowCutoff. This value reaches only g1, which only shapes 2 and
        // 3 use.
        if (frequency < 20 || frequency > 20000) {
            String message = (new SeededText(new long[]{8418431824129132340L, -2212174360925300773L, 7692045253409115498L, 7827706984117089280L, -6218415546125539065L, 2642456836631218761L})).toString();
            System.out.println(message);
        }
        highCutoff = Math.min(20000, Math.max(20, frequency));
        this.initialized = false;
    }

    /**
     * Sets the filter gain. The default gain is 2 dB. Valid values are between -10 dB and 10 dB.
     *
     * @param gain The filter gain
     */
    public final void setGainDb(float gain) {
        // A value outside −10..10 dB prints a message and is clamped. computeCoefficients later
        // turns the decibels into a linear factor.
        if (gain < -10 || gain > 10) {
            String message = (new SeededText(new long[]{-4310810769411048092L, 6292384482609703287L, -6750324500510657870L, 6286405217635190282L, 6203910812913270725L, 4114142255651852549L})).toString();
            System.out.println(message);
        }
        gainDb = Math.min(10, Math.max(-10, gain));
        this.initialized = false;
    }

    /**
     * Set the language.
     *
     * @param language The language
     */
    public void setLanguage(String language) {
        // Changes only the language and the lookup table. initialized is left untouched, so the
        // filter keeps running without a restart.
        this.language = language;
        settings.loadFromJar((new SeededText(new long[]{5515627228888813451L, -2871306696905552217L})).toString(), this.language);
    }

    /**
     * Rebuilds the coefficient tables for the current shape, order, cutoffs and gain at the given
     * sample rate. It then zeroes every history slot and section flag, so each recompute restarts
     * the filter as if from silence. getData calls it with the sampleRate field whenever
     * initialized is false.
     */
    public final void computeCoefficients(float sampleRate) {
        // The tables are reallocated only when missing or when the section count changes. For
        // example, switching from order 4 to order 8 grows them from 2 rows to 4.
        if (this.forwardCoeffs == null) {
            this.forwardCoeffs = new double[order / 2][5];
        }
        if (this.forwardCoeffs.length != order / 2) {
            this.forwardCoeffs = new double[order / 2][5];
        }
        if (this.feedbackCoeffs == null) {
            this.feedbackCoeffs = new double[order / 2][5];
        }
        if (this.feedbackCoeffs.length != order / 2) {
            this.feedbackCoeffs = new double[order / 2][5];
        }
        // g0 = 2·tan(π·lowCutoff/sampleRate), the prewarped bilinear-transform frequency; at 4000
        // Hz and 44100 Hz this is 2·tan(0.2850) ≈ 0.5858. g1 skips the tangent, so 2000 Hz gives
        // 2π·2000/44100 ≈ 0.2850.
        double g0 = two * Math.tan(two * Math.PI * lowCutoff / sampleRate / two);
        double g1 = two * Math.PI * highCutoff / sampleRate;
        // Converts decibels to a linear amplitude, so the default 2 dB gives 10^0.1 ≈ 1.259. Each
        // section applies gain^(2/order), so the order/2 sections multiply to exactly gain.
        double gain = Math.pow(10.0, this.gainDb / 20.0);
        // In every branch, cos((0.5 − (2(i+1) − 1)/(2·order))·π) equals sin((2k − 1)π/(2·order))
        // for section k = i + 1 and sets that section's damping. For order 4 it is cos(0.375π) ≈
        // 0.383 at i = 0 and cos(0.125π) ≈ 0.924 at i = 1.
        if (shape == 0) {
            for (int i = 0; i < order / 2; i++) {
                // For shape 0, summing the taps at z = 1 gives 4·gain^(2/order)·g0² over 4·g0², a
                // gain of gain^(2/order) below the cutoff. At z = −1 both sums are 16 over the
                // same denominator, so the top of the band stays at unity.
                forwardCoeffs[i][0] = (four + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + Math.pow(gain, two / order) * g0 * g0) / (four + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + g0 * g0);
                forwardCoeffs[i][1] = (-eight + two * Math.pow(gain, two / order) * g0 * g0) / (four + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + g0 * g0);
                forwardCoeffs[i][2] = (four - four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + Math.pow(gain, two / order) * g0 * g0) / (four + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + g0 * g0);
                // Shapes 0 and 1 use second-order sections, so their two upper taps are set to 0.
                // getData still multiplies these taps, so they must be zero rather than leftovers
                // from a band shape.
                forwardCoeffs[i][3] = zero;
                forwardCoeffs[i][4] = zero;
                feedbackCoeffs[i][0] = one;
                feedbackCoeffs[i][1] = (-eight + two * g0 * g0) / (four + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + g0 * g0);
                feedbackCoeffs[i][2] = (four - four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + g0 * g0) / (four + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + g0 * g0);
                feedbackCoeffs[i][3] = zero;
                feedbackCoeffs[i][4] = zero;
            }
        } else if (shape == 1) {
            // Shape 1 swaps the roles of numerator and denominator: the numerator is
            // gain^(2/order) times the plain polynomial and the denominator carries the gain
            // powers. Tracing the sums gives unity at z = 1 and gain^(2/order) per section at z =
            // −1.
            for (int i = 0; i < order / 2; i++) {
                forwardCoeffs[i][0] = (Math.pow(gain, two / order) * (four + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + g0 * g0)) / (four + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + Math.pow(gain, two / order) * g0 * g0);
                forwardCoeffs[i][1] = (Math.pow(gain, two / order) * (-eight + two * g0 * g0)) / (four + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + Math.pow(gain, two / order) * g0 * g0);
                forwardCoeffs[i][2] = (Math.pow(gain, two / order) * (four - four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + g0 * g0)) / (four + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + Math.pow(gain, two / order) * g0 * g0);
                forwardCoeffs[i][3] = zero;
                forwardCoeffs[i][4] = zero;
                feedbackCoeffs[i][0] = one;
                feedbackCoeffs[i][1] = (-eight + two * Math.pow(gain, two / order) * g0 * g0) / (four + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + Math.pow(gain, two / order) * g0 * g0);
                feedbackCoeffs[i][2] = (four - four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + Math.pow(gain, two / order) * g0 * g0) / (four + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g0 + Math.pow(gain, two / order) * g0 * g0);
                feedbackCoeffs[i][3] = zero;
                feedbackCoeffs[i][4] = zero;
            }
        } else if (shape == 2) {
            // Shapes 2 and 3 build fourth-order sections that use all five taps. g0 enters only as
            // g0² and g0⁴, while g1 appears with the damping term and as g1². For shape 2 both tap
            // sums at z = 1 equal 16·g0⁴ over the common denominator, so the gain at DC is 1.
            for (int i = 0; i < order / 2; i++) {
                forwardCoeffs[i][0] = (sixteen + sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0) / (sixteen + sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                forwardCoeffs[i][1] = (-64 - 32 * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + eight * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * four * g0 * g0 * g0) / (sixteen + sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                forwardCoeffs[i][2] = (96 - eight * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + g0 * six * g0 * g0 * g0) / (sixteen + sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                forwardCoeffs[i][3] = (-64 + 32 * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 - eight * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * four * g0 * g0 * g0) / (sixteen + sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                forwardCoeffs[i][4] = (sixteen - sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) - four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0) / (sixteen + sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                feedbackCoeffs[i][0] = one;
                feedbackCoeffs[i][1] = (-64 - 32 * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + eight * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * four * g0 * g0 * g0) / (sixteen + sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                feedbackCoeffs[i][2] = (96 - eight * (g1 * g1 + two * g0 * g0) + g0 * six * g0 * g0 * g0) / (sixteen + sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                feedbackCoeffs[i][3] = (-64 + 32 * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 - eight * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * four * g0 * g0 * g0) / (sixteen + sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                feedbackCoeffs[i][4] = (sixteen - sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) - four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0) / (sixteen + sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
            }
        } else if (shape == 3) {
            for (int i = 0; i < order / 2; i++) {
                // Shape 3 scales the plain numerator by gain^(2/order) and moves the gain powers
                // into the denominator. At z = 1 each section therefore gives gain^(2/order), and
                // the cascade gives gain.
                forwardCoeffs[i][0] = (Math.pow(gain, two / order) * (sixteen + sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) + four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0)) / (sixteen + sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                forwardCoeffs[i][1] = (Math.pow(gain, two / order) * (-64 - 32 * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + 8 * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * four * g0 * g0 * g0)) / (sixteen + sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                forwardCoeffs[i][2] = (Math.pow(gain, two / order) * (96 - eight * (g1 * g1 + two * g0 * g0) + g0 * six * g0 * g0 * g0)) / (sixteen + sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                forwardCoeffs[i][3] = (Math.pow(gain, two / order) * (-64 + 32 * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 - eight * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * four * g0 * g0 * g0)) / (sixteen + sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                forwardCoeffs[i][4] = (Math.pow(gain, two / order) * (sixteen - sixteen * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (g1 * g1 + two * g0 * g0) - four * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0)) / (sixteen + sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                feedbackCoeffs[i][0] = one;
                feedbackCoeffs[i][1] = (-64 - 32 * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + eight * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * four * g0 * g0 * g0) / (sixteen + sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                feedbackCoeffs[i][2] = (96 - eight * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + g0 * six * g0 * g0 * g0) / (sixteen + sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                feedbackCoeffs[i][3] = (-64 + 32 * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 - eight * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * four * g0 * g0 * g0) / (sixteen + sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
                feedbackCoeffs[i][4] = (sixteen - sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) - four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0) / (sixteen + sixteen * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 + four * (Math.pow(gain, two / order) * g1 * g1 + two * g0 * g0) + four * Math.pow(gain, one / order) * Math.cos((0.5 - (two * (i + 1) - one) / (two * order)) * Math.PI) * g1 * g0 * g0 + g0 * g0 * g0 * g0);
            }
        }

        // Start up the filter
        if (this.inputHistory == null) {
            // Four slots per section cover the four past values that the fourth-order band
            // sections read.
            this.inputHistory = new double[order / 2][4];
        }
        if (this.inputHistory.length != order - 1) {
            this.inputHistory = new double[order / 2][4];
        }
        if (this.outputHistory == null) {
            this.outputHistory = new double[order / 2][4];
        }
        if (this.outputHistory.length != order - 1) {
            this.outputHistory = new double[order / 2][4];
        }
        // This zeroing runs on every recompute, even when the arrays are reused, so samples shaped
        // by old coefficients never feed the new filter.
        for (int i = 0; i < order / 2; i++) {
            for (int j = 0; j < 4; j++) {
                inputHistory[i][j] = zero;
                outputHistory[i][j] = zero;
            }
        }
        if (this.sectionActive == null) {
            this.sectionActive = new boolean[order / 2];
        }
        if (this.sectionActive.length != order / 2) {
            this.sectionActive = new boolean[order / 2];
        }
        // Clearing the flags restarts the silent lead-in that getData applies to each section.
        for (int i = 0; i < order / 2; i++) {
            this.sectionActive[i] = false;
        }
    }

    /**
     * Generates the next frame of audio.
     *
     * @param data The generated frame of audio.
     * @return The length of the generated frame of audio.
     */
    public int getData(byte[] data, double gain) {
        // Gives the bytes per frame; for example, 2 channels at 16 bits give 4. The gain parameter
        // scales the filtered value just before encoding and is separate from gainDb, which shapes
        // the filter.
        int bytesPerSampleTimesChannels = this.channels * this.bitDepth / 8;

        // Compute the elapsed time from this generation update
        if (this.elapsedTime < 0) {
            this.elapsedTime = 0;
        } else {
            // Each later call adds its own duration, data.length / (bytesPerFrame·sampleRate). For
            // example, 17640 bytes of 16-bit stereo at 44100 Hz is 4410 frames, which adds 0.1 s.
            // With equal buffers the value is the start time of the current one.
            this.elapsedTime += (double) data.length / (bytesPerSampleTimesChannels * this.sampleRate);
        }

        // Compute the coefficients of the filter
        if (!this.initialized) {
            // The rebuild is deferred until here, so setter calls between buffers cost nothing
            // until audio is generated.
            this.computeCoefficients(this.sampleRate);
        }
        this.initialized = true;

        // Generate the next sample points
        double x0;
        double x1;
        for (int i = 0; i < data.length; i += bytesPerSampleTimesChannels) {
            // Maps the generator value r through 2r − 1, so a value in [0, 1) becomes one in [−1,
            // 1).
            x0 = 2.0F * LaggedFibonacciRandom.nextRandom(this.randomState) - 1.0F;

            // Run each section of the filter.
            for (int s = 0; s < this.order / 2; s++) {
                // A section stays silent until the frame index within this buffer reaches
                // channels·order·(s + 1). With 2 channels and order 4, section 0 starts at frame 8
                // and section 1 at frame 16. Once set, a flag stays true across calls until
                // computeCoefficients clears it.
                if (!this.sectionActive[s] && i / bytesPerSampleTimesChannels >= this.channels * this.order * (s + 1)) {
                    this.sectionActive[s] = true;
                }
                if (s == 0) {
                    x1 = x0;
                } else {
                    x1 = this.outputHistory[s - 1][1];
                }
                double y;
                if (this.sectionActive[s]) {
                    // Direct-form difference equation: forward tap k multiplies the input k
                    // samples back and feedback tap k the output k samples back. Slot 3 holds the
                    // value one sample back and slot 0 the value four back.
                    y = forwardCoeffs[s][0] * x1
                            + forwardCoeffs[s][1] * this.inputHistory[s][3]
                            + forwardCoeffs[s][2] * this.inputHistory[s][2]
                            + forwardCoeffs[s][3] * this.inputHistory[s][1]
                            + forwardCoeffs[s][4] * this.inputHistory[s][0]
                            - feedbackCoeffs[s][1] * this.outputHistory[s][3]
                            - feedbackCoeffs[s][2] * this.outputHistory[s][2]
                            - feedbackCoeffs[s][3] * this.outputHistory[s][1]
                            - feedbackCoeffs[s][4] * this.outputHistory[s][0];
                } else {
                    y = 0.0;
                }
                // The delay lines shift on every frame, active or not, so a section that switches
                // on later already has real inputs in its history.
                this.inputHistory[s][0] = this.inputHistory[s][1];
                this.inputHistory[s][1] = this.inputHistory[s][2];
                this.inputHistory[s][2] = this.inputHistory[s][3];
                this.inputHistory[s][3] = x1;
                this.outputHistory[s][0] = this.outputHistory[s][1];
                this.outputHistory[s][1] = this.outputHistory[s][2];
                this.outputHistory[s][2] = this.outputHistory[s][3];
                this.outputHistory[s][3] = y;
                // x0 carries each section's output onward. After the loop it holds the last
                // section's output, which is the value that gets encoded.
                x0 = y;
            }

            // Normalize the data values from float to appropriate range.
            if (this.bitDepth == 8) {
                // 8-bit output is unsigned. The value is scaled by 127 and gain, clamped to
                // −128..127 and offset by 128, so 0.5 at gain 1 gives 63.5, truncates to 63 and is
                // stored as 191.
                x0 = x0 * gain * 127.0;
                x0 = Math.min(Math.max(x0, -128.0), 127.0);
                data[i] = (byte) ((int) x0 + 128);
                if (this.channels > 1) {
                    // The same byte is copied into the second channel's slot of the frame.
                    data[i + 1] = data[i];
                }
            } else if (this.bitDepth == 16) {
                // 16-bit samples are little-endian: the low byte comes first, then the high byte
                // from an unsigned shift. For example, −0.25 at gain 1 gives −8191.75, which
                // truncates to −8191 = 0xE001 and is stored as 0x01 then 0xE0.
                x0 = x0 * gain * 32767.0;
                x0 = Math.max(Math.min(x0, 32767.0), -32768.0);
                data[i] = (byte) x0;
                data[i + 1] = (byte) (((int) x0) >>> 8);
                if (this.channels > 1) {
                    data[i + 2] = data[i];
                    data[i + 3] = data[i + 1];
                }
            } else if (this.bitDepth == 24) {
                // 24-bit samples are scaled by 8388607 (2^23 − 1) and written as three bytes,
                // lowest first.
                x0 = x0 * gain * 8388607.0;
                x0 = Math.min(Math.max(x0, -8388607.0), 8388607.0);
                data[i] = (byte) x0;
                data[i + 1] = (byte) (((int) x0) >>> 8);
                data[i + 2] = (byte) (((int) x0) >>> 16);
                if (this.channels > 1) {
                    data[i + 3] = data[i];
                    data[i + 4] = data[i + 1];
                    data[i + 5] = data[i + 2];
                }
            } else {
                // Any other bit depth, such as 32, is written as an IEEE 754 float clamped to
                // −1..1, with its four bytes lowest first.
                x0 = x0 * gain;
                x0 = Math.min(Math.max(x0, -1.0), 1.0);
                int bits = Float.floatToIntBits((float) x0);
                data[i] = (byte) bits;
                data[i + 1] = (byte) (bits >>> 8);
                data[i + 2] = (byte) (bits >>> 16);
                data[i + 3] = (byte) (bits >>> 24);
                if (this.channels > 1) {
                    data[i + 4] = data[i];
                    data[i + 5] = data[i + 1];
                    data[i + 6] = data[i + 2];
                    data[i + 7] = data[i + 3];
                }
            }
        }
        // Returns data.length, since the loop walks the whole buffer frame by frame from index 0.
        return data.length;
    }
}
