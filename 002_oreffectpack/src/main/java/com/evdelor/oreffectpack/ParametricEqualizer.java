/*
 * Applies a five-band equalizer to interleaved int audio. It splits the signal with crossover
 * filters, weights each band by its gain in dB and sums the weighted kernels into one FIR impulse
 * response, which it applies by direct convolution. Settings pass through clamped setters, some of
 * which fire undo events, and are stored with writeObject and readObject. apply builds the band
 * kernels when initialized is false and the summed response when responseReady is false, so reset
 * or startPlay must run before setting changes reach the audio. Between calls apply keeps copies
 * of earlier blocks in history, and startPlay empties it at the start of a run.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/**
 * Keeps two copies of the band settings: the live arrays that apply reads when it rebuilds, and
 * committed copies that the undo-recording setters compare against; transient fields cache the
 * filter state built from the live values.
 */
public class ParametricEqualizer extends Undo implements EffectInterface {

    /**
     * Every per-band array, every loop and the serialized layout use this count, so changing it
     * changes the stored format.
     */
    private static final int BAND_COUNT = 5;
    private static final float MIN_GAIN = -20.0F;
    private static final float MAX_GAIN = 20.0F;
    private static final float MIN_FREQ = 20.0F;
    private static final float MAX_FREQ = 20000.0F;
    /**
     * The transition width in Hz sets the kernel length in apply, and a narrower width gives a
     * longer kernel: 800 Hz at 44100 Hz gives 220.5, which is truncated to 220 and then made odd
     * as 221 taps.
     */
    private static final float MIN_TRANSITION = 50.0F;
    private static final float MAX_TRANSITION = 800.0F;
    private static final float DEFAULT_TRANSITION = 400.0F;

    /**
     * Gains in dB, clamped to -20..20 by setGain; the default of 0 dB becomes a linear weight of
     * 1.
     */
    private float[] gains = new float[BAND_COUNT];
    private float[] frequencies = new float[BAND_COUNT];
    /**
     * Disabled bands are removed from the kernel set in apply rather than muted.
     */
    boolean[] enabled;
    float transitionWidth;

    static final int CURRENT_VERSION = 3;

    /**
     * initialized guards the band kernels and responseReady the summed impulse response; apply
     * rebuilds whichever is false, and here only reset and startPlay clear them.
     */
    private transient boolean initialized;
    transient boolean responseReady;
    private transient int kernelLength;
    private transient float[] impulseResponse;
    private transient float[][] bandKernels;
    private transient int bandCount;
    private transient float[] sortedGains;
    /**
     * Holds copies of input blocks, oldest first, to supply the samples before the current block;
     * apply trims it and startPlay empties it.
     */
    private transient Vector history;
    /**
     * Values as of the last recorded undo step, readObject or setEqual; a setter fires an undo
     * event only when its new value differs from these.
     */
    private transient float[] committedGains;
    private transient float[] committedFrequencies;
    private transient float committedTransitionWidth;
    private transient String language;
    transient FilterDesigner localizer;

    /**
     * Defaults to two enabled bands, band 0 at 20 Hz and band 1 at 20000 Hz, with every gain at 0
     * dB; bands 2 to 4 also sit at 20 Hz but are disabled. With these values apply ends up with
     * one low-pass and one high-pass kernel, both crossing at 10010 Hz (20 + (20000 - 20) / 2) and
     * both weighted 1.
     */
    public ParametricEqualizer() {
        for (int i = 0; i < BAND_COUNT; i++) {
            frequencies[i] = MIN_FREQ;
        }
        frequencies[1] = MAX_FREQ;
        enabled = new boolean[BAND_COUNT];
        enabled[0] = true;
        enabled[1] = true;
        transitionWidth = DEFAULT_TRANSITION;
        initialized = false;
        responseReady = false;
        kernelLength = 0;
        impulseResponse = null;
        bandKernels = null;
        bandCount = 0;
        sortedGains = null;
        history = new Vector(0);
        committedGains = new float[BAND_COUNT];
        committedFrequencies = new float[BAND_COUNT];
        for (int i = 0; i < BAND_COUNT; i++) {
            committedGains[i] = gains[i];
            committedFrequencies[i] = frequencies[i];
        }
        committedTransitionWidth = transitionWidth;
        // The decoded language string is passed, together with a second decoded key, to
        // localizer.loadFilterData; setLanguage repeats that load with a new language.
        language = new PackedStringDecoder(new long[]{
                -6481627138822383546L,
                -4387448050672060813L
        }).toString();
        localizer = new FilterDesigner();
        localizer.loadFilterData(new PackedStringDecoder(new long[]{
                -6490748757329897797L,
                -3712219517652658040L,
                3474412212384028730L,
                3315741928455471704L
        }).toString(), language);
    }

    /**
     * An out-of-range index prints a message and returns 0 instead of throwing.
     */
    public final float getGain(int index) {
        if (index >= 0 && index < BAND_COUNT) {
            return gains[index];
        } else {
            String s = new PackedStringDecoder(new long[]{
                    -2679577347995998638L,
                    -6243128191455460590L,
                    -6680651281634707921L,
                    -4770884423672177139L,
                    -7675534254885450171L,
                    -2351515649430179058L,
                    5533070342698503741L,
                    -2463875212876131392L
            }).toString();
            System.out.println(s);
            return 0.0F;
        }
    }

    /**
     * Clamps the gain to -20..20 dB, printing a message when clamping was needed, and stores it.
     * When recordUndo is set and the value differs from the committed one, it records an undo step
     * and commits the value. With recordUndo false the committed value stays behind, so the next
     * recorded change is compared against that older value.
     */
    public final void setGain(float gain, int index, boolean recordUndo) {
        if (index >= 0 && index < BAND_COUNT) {
            if (gain < MIN_GAIN || gain > MAX_GAIN) {
                String s = new PackedStringDecoder(new long[]{
                        5112109331475985461L,
                        -4410329891855326008L,
                        1540109041962993053L,
                        -38359010376023224L,
                        -7232743189315897285L,
                        2329445079805245200L,
                        486243600536290582L,
                        -6893240082715198454L
                }).toString();
                System.out.println(s);
            }
            float max = Math.max(MIN_GAIN, Math.min(MAX_GAIN, gain));
            gains[index] = max;
            if (max != committedGains[index] && recordUndo) {
                // The old value is put back in gains while the UndoEvent is built and fired, so
                // anything that reads this object during that call sees the state before the
                // change; the clamped value is reinstated afterwards.
                gains[index] = committedGains[index];
                fireUndoEvent(new UndoEvent(this, localizer.lookupValue(new PackedStringDecoder(new long[]{
                        2356878283745409510L,
                        4490262655817876414L,
                        8649267522337042371L,
                        1658408879872725979L,
                        -3636444053912567922L
                }).toString())));
                gains[index] = max;
                committedGains[index] = gains[index];
            }
        } else {
            String s = new PackedStringDecoder(new long[]{
                    -8605583605832527623L,
                    -4765700380351143098L,
                    -3213874737476254798L,
                    1193187849090752915L,
                    6253445638122018420L,
                    -5284265980338384323L,
                    7429055876337449807L,
                    -3099563101288123995L
            }).toString();
            System.out.println(s);
        }
    }

    public final float getFrequency(int index) {
        if (index >= 0 && index < BAND_COUNT) {
            return frequencies[index];
        } else {
            String s = new PackedStringDecoder(new long[]{
                    7774864329627601619L,
                    -4910676387572463188L,
                    -7105420717474679798L,
                    4366481072250796805L,
                    -5570178637146199211L,
                    -8827636315552398846L,
                    836059085512423502L,
                    6832485228354604779L,
                    2617650480290385908L
            }).toString();
            System.out.println(s);
            return 0.0F;
        }
    }

    /**
     * Follows the same clamp-and-record pattern as setGain, with the range 20..20000 Hz.
     */
    public final void setFrequency(float frequency, int index, boolean recordUndo) {
        if (index >= 0 && index < BAND_COUNT) {
            if (frequency < MIN_FREQ || frequency > MAX_FREQ) {
                String s = new PackedStringDecoder(new long[]{
                        4360453580690137891L,
                        -4234982253064507171L,
                        -6388949939813626550L,
                        1314309954602438266L,
                        -1207166429882512401L,
                        -895471981257925314L,
                        5464938321808783251L,
                        -6209133538611959968L,
                        2884605370177549271L
                }).toString();
                System.out.println(s);
            }
            float max = Math.max(MIN_FREQ, Math.min(MAX_FREQ, frequency));
            frequencies[index] = max;
            if (max != committedFrequencies[index] && recordUndo) {
                frequencies[index] = committedFrequencies[index];
                fireUndoEvent(new UndoEvent(this, localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -7649134379092147508L,
                        5313973939914185276L,
                        -3280393048801152762L,
                        -6316940964237836639L,
                        2597505837407055743L,
                        -6039774082259861797L
                }).toString())));
                frequencies[index] = max;
                committedFrequencies[index] = frequencies[index];
            }
        } else {
            String s = new PackedStringDecoder(new long[]{
                    8496129414364351144L,
                    8839198376553539594L,
                    3691522885248133084L,
                    -8093826371782292818L,
                    -2454991530524174158L,
                    5246564382565342766L,
                    8087825185058321773L,
                    4826162677030961263L,
                    3086504850832997864L
            }).toString();
            System.out.println(s);
        }
    }

    public final boolean isEnabled(int index) {
        if (index >= 0 && index < BAND_COUNT) {
            return enabled[index];
        } else {
            String s = new PackedStringDecoder(new long[]{
                    7571605113183324447L,
                    -723089132957574132L,
                    4795397291023434041L,
                    -7754574561804219093L,
                    7187169967440318457L,
                    641738699193151475L,
                    -2460033775486377420L,
                    47226034224135910L
            }).toString();
            System.out.println(s);
            return false;
        }
    }

    /**
     * Switches a band on or off; an index outside 0 to 4 is ignored. Like setTransitionWidth this
     * fires no undo event.
     */
    public final void setEnabled(boolean enable, int index) {
        if (index >= 0 && index < BAND_COUNT) {
            enabled[index] = enable;
        }
    }

    /**
     * Clamps the width to 50..800 Hz and prints a message when clamping was needed; the kernel
     * length changes only at the next rebuild in apply.
     */
    public final void setTransitionWidth(float width, boolean recordUndo) {
        if (width < MIN_TRANSITION || width > MAX_TRANSITION) {
            String s = new PackedStringDecoder(new long[]{
                    7216386829172640567L,
                    -3962269923162590803L,
                    -1521587896835858816L,
                    3652237924868556456L,
                    -5372703928843932748L,
                    4056758218791656341L,
                    7153652870310203169L,
                    8307866332123567762L,
                    -8768748723991168922L
            }).toString();
            System.out.println(s);
        }
        transitionWidth = Math.max(MIN_TRANSITION, Math.min(MAX_TRANSITION, width));
    }

    /**
     * Clearing both flags makes the next apply rebuild the band kernels and impulse response from
     * the current settings; unlike startPlay, this keeps history.
     */
    public final void reset() {
        initialized = false;
        responseReady = false;
    }

    public boolean allowsDryWetMix() {
        return false;
    }

    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Writes the version, then the gain, frequency and enabled flag of each band in turn, then the
     * transition width and a closing true; readObject depends on this order. On an IOException it
     * prints a message and returns false, and part of the record may already have been written.
     */
    public boolean writeObject(WriteInterface wi) {
        try {
            wi.writeFloat(CURRENT_VERSION);
            for (int i = 0; i < BAND_COUNT; i++) {
                wi.writeFloat(gains[i]);
                wi.writeFloat(frequencies[i]);
                wi.writeBoolean(enabled[i]);
            }
            wi.writeFloat(transitionWidth);
            wi.writeBoolean(true);
        } catch (IOException e) {
            String s = new PackedStringDecoder(new long[]{
                    1369708141736531824L,
                    -4205514698331322216L,
                    -7109002963859714938L,
                    -6795582801864576230L,
                    -389887753962167344L,
                    8201979603894651660L,
                    -4592919152041151364L
            }).toString() + e;
            System.out.println(s);
            return false;
        }
        return true;
    }

    public boolean readObject(ReadInterface ri) {
        try {
            // The version value is read and discarded, so every record is parsed with the current
            // layout.
            ri.readFloat();
            for (int i = 0; i < BAND_COUNT; i++) {
                gains[i] = ri.readFloat();
                frequencies[i] = ri.readFloat();
                enabled[i] = ri.readBoolean();
            }
            // If reading fails, the fields read so far stay overwritten and the committed copies
            // are not synced.
            transitionWidth = ri.readFloat();
            ri.readBoolean();
        } catch (IOException e) {
            String s = new PackedStringDecoder(new long[]{
                    -1499194667408146051L,
                    1989895099529983674L,
                    4511296180956394858L,
                    5166536540127295389L,
                    5941163572667661032L,
                    1631430575691817717L,
                    -4676115113518033121L
            }).toString() + e;
            System.out.println(s);
            return false;
        }
        // Syncing the committed copies makes the loaded values the baseline, so the first setter
        // call after loading records an undo step only for a real change.
        for (int i = 0; i < BAND_COUNT; i++) {
            committedGains[i] = gains[i];
            committedFrequencies[i] = frequencies[i];
        }
        committedTransitionWidth = transitionWidth;
        return true;
    }

    /**
     * Copies every band setting from another instance of exactly the same class and makes them the
     * committed baseline. Like the setters it leaves the cached kernels in place, so reset is
     * needed before apply uses the new values.
     */
    public void setEqual(EffectInterface ei) {
        if (this == ei) {
            return;
        }
        if (ei.getClass() != getClass()) {
            String s = new PackedStringDecoder(new long[]{
                    -4151429461344699086L,
                    1360978097962837823L,
                    -4297317363543346280L,
                    -8663911714771311310L,
                    2146609717409822466L,
                    876043047389341409L,
                    -554579794318758899L,
                    5088660119594900704L
            }).toString();
            System.out.println(s);
            return;
        }
        ParametricEqualizer other = (ParametricEqualizer) ei;
        for (int i = 0; i < BAND_COUNT; i++) {
            gains[i] = other.gains[i];
            frequencies[i] = other.frequencies[i];
            enabled[i] = other.enabled[i];
        }
        transitionWidth = other.transitionWidth;
        for (int i = 0; i < BAND_COUNT; i++) {
            committedGains[i] = gains[i];
            committedFrequencies[i] = frequencies[i];
        }
        committedTransitionWidth = transitionWidth;
    }

    /**
     * Empties history and clears both flags, so the first block of a run starts with no earlier
     * samples and freshly built kernels.
     */
    public boolean startPlay() {
        history.setSize(0);
        initialized = false;
        responseReady = false;
        return true;
    }

    public void stopPlay() {
    }

    /**
     * Returns true once apply has buffered at least one block since the last startPlay.
     */
    public boolean hasData() {
        if (history.size() > 0) {
            return true;
        }
        return false;
    }

    public void setLanguage(String language) {
        this.language = language;
        localizer.loadFilterData(new PackedStringDecoder(new long[]{
                -6490748757329897797L,
                -3712219517652658040L,
                3474412212384028730L,
                3315741928455471704L
        }).toString(), this.language);
    }

    /**
     * Filters interleaved int samples in place. Each call rebuilds the kernels and response when
     * needed, buffers a copy of the block, then convolves each frame and mixes the result into the
     * output inside the range. Only the first two channels are processed: channelMode 0 writes
     * both, 1 writes only the left and 2 only the right. History positions are counted in units of
     * samples.length, so every block is expected to have the same length as the earlier ones.
     */
    public boolean apply(int[] samples, int[] sideChain, int channels, int channelMode,
                         float sampleRate, double startTime, float dryLevel, float wetLevel,
                         EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope,
                         double rangeStart, double rangeEnd) {

        // Build filter kernels when not yet initialized
        if (!initialized) {
            float gain;
            float freq;
            boolean active;
            // The sort and compaction work on copies, leaving the stored settings untouched;
            // sortedGains is kept in a field because the response stage reads it later.
            sortedGains = new float[BAND_COUNT];
            float[] sortedFrequencies = new float[BAND_COUNT];
            boolean[] activeBands = new boolean[BAND_COUNT];
            for (int l = 0; l < BAND_COUNT; ++l) {
                sortedGains[l] = gains[l];
                sortedFrequencies[l] = frequencies[l];
                activeBands[l] = enabled[l];
            }
            // Bubble sort by frequency that carries each band's gain and enabled flag along with
            // it; tied frequencies keep their order because only strictly greater neighbours swap.
            boolean sortedDirect = false;
            while (!sortedDirect) {
                sortedDirect = true;
                for (int l = 0; l < BAND_COUNT - 1; ++l) {
                    if (sortedFrequencies[l] > sortedFrequencies[l + 1]) {
                        freq = sortedFrequencies[l];
                        sortedFrequencies[l] = sortedFrequencies[l + 1];
                        sortedFrequencies[l + 1] = freq;
                        gain = sortedGains[l];
                        sortedGains[l] = sortedGains[l + 1];
                        sortedGains[l + 1] = gain;
                        active = activeBands[l];
                        activeBands[l] = activeBands[l + 1];
                        activeBands[l + 1] = active;
                        sortedDirect = false;
                    }
                }
            }
            bandCount = BAND_COUNT;
            int l = 0;
            while (l < bandCount - 1) {
                // A band below the top slot is kept only if it is enabled and, after the first
                // band, its gain differs from the kept band before it; otherwise every slot above
                // shifts down one and the same index is checked again. For example, with gains 3,
                // 3 and -6 at rising frequencies the second band is removed, so the first band's
                // low-pass now reaches up to the midpoint with the third band.
                if (activeBands[l] && (l <= 0 || sortedGains[l] != sortedGains[l - 1])) {
                    ++l;
                } else {
                    for (int j = l; j < BAND_COUNT - 1; ++j) {
                        sortedFrequencies[j] = sortedFrequencies[j + 1];
                        sortedGains[j] = sortedGains[j + 1];
                        activeBands[j] = activeBands[j + 1];
                    }
                    --bandCount;
                }
            }
            // If every band is disabled, `bandCount` can reach 0 here. No kernel is then designed
            // and the combined response stays silent.
            if (!activeBands[bandCount - 1]) {
                // The loop above never gain-checks the top slot; this line only checks whether it
                // is enabled.
                --bandCount;
            }
            // Taps are about 4 × sampleRate / transitionWidth, forced odd; 400 Hz at 44100 Hz
            // gives 441, which is already odd.
            kernelLength = (int) (4.0F / (transitionWidth / sampleRate));
            if (kernelLength % 2 != 1) {
                ++kernelLength;
            }
            // The kernel array is reused while its band count and length still match; otherwise it
            // is reallocated.
            if (bandKernels == null) {
                bandKernels = new float[bandCount][kernelLength];
            }
            if (bandKernels.length != bandCount) {
                bandKernels = new float[bandCount][kernelLength];
            }
            if (bandCount > 0 && bandKernels[0].length != kernelLength) {
                bandKernels = new float[bandCount][kernelLength];
            }
            // Each crossover is the midpoint of neighbouring frequencies, so 100 Hz and 1000 Hz
            // meet at 550 Hz. The lowest band gets a low-pass at its upper crossover, the top band
            // a high-pass at its lower one, and each middle band a FilterDesigner.designBandStop
            // call with both crossovers.
            for (int band = 0; band < bandCount; ++band) {
                if (band == 0) {
                    FilterDesigner.designLowPass(bandKernels[band],
                            sortedFrequencies[0] + (sortedFrequencies[1] - sortedFrequencies[0]) / 2.0F,
                            sampleRate);
                } else if (band == bandCount - 1) {
                    FilterDesigner.designHighPass(bandKernels[band],
                            sortedFrequencies[band - 1] + (sortedFrequencies[band] - sortedFrequencies[band - 1]) / 2.0F,
                            sampleRate);
                } else {
                    FilterDesigner.designBandStop(bandKernels[band],
                            sortedFrequencies[band - 1] + (sortedFrequencies[band] - sortedFrequencies[band - 1]) / 2.0F,
                            sortedFrequencies[band] + (sortedFrequencies[band + 1] - sortedFrequencies[band]) / 2.0F,
                            sampleRate);
                }
            }
            initialized = true;
        }

        // Combine band kernels into a single impulse response
        if (!responseReady) {
            // `sortedGains` holds the gains sorted and compacted with the band kernels above, so
            // band l's kernel is weighted with its own gain.
            if (impulseResponse == null) {
                // The response array is reused when its length still equals kernelLength.
                impulseResponse = new float[kernelLength];
            } else {
                if (impulseResponse.length != kernelLength) {
                    impulseResponse = new float[kernelLength];
                }
            }
            for (int l = 0; l < kernelLength; ++l) {
                impulseResponse[l] = 0.0F;
            }
            for (int l = 0; l < bandCount; ++l) {
                // Converts dB to a linear weight: +6 dB gives about 1.995 and -20 dB gives 0.1.
                float linearGain = (float) Math.pow(10.0, sortedGains[l] / 20.0F);
                for (int j = 0; j < kernelLength; ++j) {
                    impulseResponse[j] += linearGain * bandKernels[l][j];
                }
            }
            responseReady = true;
        }

        // Check if entire block is outside processing range
        if (rangeStart >= 0.0 &&
                startTime + (double) (samples.length / channels) / sampleRate + impulseResponse.length < rangeStart) {
            // A block is passed through untouched, and is not buffered, when its end time plus
            // impulseResponse.length is still below rangeStart or when it starts after rangeEnd; a
            // negative bound turns its check off.
            return true;
        }
        if (rangeEnd >= 0.0 && startTime > rangeEnd) {
            return true;
        }

        // Buffer current block into delay-line history
        int[] inputCopy = new int[samples.length];
        // The copy is what gets convolved, so outputs written into samples during this call never
        // feed into later frames.
        System.arraycopy(samples, 0, inputCopy, 0, samples.length);
        history.add(inputCopy);

        int historyIdx = history.size() - 1;
        // The window for frame 0 starts kernelLength frames back, and the loop below walks back
        // whole blocks. For 441 taps in stereo with 1024-sample blocks, -882 + 1024 = 142 in the
        // previous block. With no previous block the index ends at -1, and the first 441 frames of
        // a run get a zero convolution until the position reaches the current block.
        int historyPos = kernelLength * channels;

        // Skip back through history to the convolution start position
        historyPos = -historyPos;
        while (historyPos < 0) {
            historyPos += samples.length;
            --historyIdx;
        }
        int[] historyBlock = null;
        if (historyIdx >= 0) {
            historyBlock = (int[]) history.get(historyIdx);
        }

        // Free older history blocks beyond what is still needed
        while (historyIdx > 0) {
            // Drops blocks before the window start, so history keeps only the blocks the window
            // can still reach; the indices shift down with them, so historyIdx ends at 0, or stays
            // -1.
            history.remove(0);
            --historyIdx;
        }

        // Main convolution loop — one output sample per input frame
        for (int c = 0; c < samples.length; c += channels) {
            double time = startTime + (double) c / channels / sampleRate;
            // Once the window start passes the end of its block, it moves to position 0 of the
            // next block.
            if (historyPos >= samples.length) {
                ++historyIdx;
                historyPos = 0;
                if (historyIdx >= 0) {
                    historyBlock = (int[]) history.get(historyIdx);
                }
            }
            int tail = historyIdx;
            int i = historyPos;
            int[] block = historyBlock;
            float convLeft = 0.0F;
            float convRight = 0.0F;
            // Pairs impulseResponse[n] with frame c - kernelLength + n, so frame c uses the
            // kernelLength frames before it, oldest first, and steps into later blocks as i passes
            // the end of one.
            for (int n = 0; n < kernelLength; ++n) {
                if (i >= samples.length) {
                    ++tail;
                    i = 0;
                    if (tail >= 0) {
                        block = (int[]) history.get(tail);
                    }
                }
                if (historyIdx >= 0) {
                    convLeft += block[i] * impulseResponse[n];
                    if (channels > 1) {
                        convRight += block[i + 1] * impulseResponse[n];
                    }
                }
                i += channels;
            }
            // Left (or mono) channel
            if ((channels < 2 || channelMode == 0 || channelMode == 1) && !(time < rangeStart)) {
                // Within 50 ms after rangeStart the output fades from dry to filtered: 20 ms in
                // gives frac 0.4, which is 60% of the original and 40% of the convolution. Results
                // are clamped to the int range.
                if (time < rangeStart + 0.05) {
                    double frac = (time - rangeStart) / 0.05;
                    samples[c] = (int) Math.min(Math.max(
                            (1.0 - frac) * samples[c] + frac * convLeft, -2.147483648E9), 2.147483647E9);
                } else if (!(time < rangeEnd - 0.05) && !(rangeEnd < 0.0)) {
                    // In the last 50 ms before rangeEnd the fade runs back to dry, and frames at
                    // or after rangeEnd keep their input. A negative rangeEnd skips this branch,
                    // so the output stays fully filtered.
                    if (time < rangeEnd) {
                        double frac = (rangeEnd - time) / 0.05;
                        samples[c] = (int) Math.min(Math.max(
                                (1.0 - frac) * samples[c] + frac * convLeft, -2.147483648E9), 2.147483647E9);
                    }
                } else {
                    samples[c] = (int) Math.min(Math.max(convLeft, -2.1474836E9F), 2.1474836E9F);
                }
            }
            // Right channel
            if (channels > 1 && (channelMode == 0 || channelMode == 2) && !(time < rangeStart)) {
                // The right channel follows the same fade rules, applied to samples[c + 1].
                if (time < rangeStart + 0.05) {
                    double frac = (time - rangeStart) / 0.05;
                    samples[c + 1] = (int) Math.min(Math.max(
                            (1.0 - frac) * samples[c + 1] + frac * convRight, -2.147483648E9), 2.147483647E9);
                } else if (!(time < rangeEnd - 0.05) && !(rangeEnd < 0.0)) {
                    if (time < rangeEnd) {
                        double frac = (rangeEnd - time) / 0.05;
                        samples[c + 1] = (int) Math.min(Math.max(
                                (1.0 - frac) * samples[c + 1] + frac * convRight, -2.147483648E9), 2.147483647E9);
                    }
                } else {
                    samples[c + 1] = (int) Math.min(Math.max(convRight, -2.1474836E9F), 2.1474836E9F);
                }
            }
            // Advancing by one frame slides the window start, so the next frame's window is
            // shifted by one frame.
            historyPos += channels;
        }

        return true;
    }
}
