package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Pitch shift effect.
 *
 * This class allows the basic definitions to be read from and written, for both the user interface and undo operations.
 *
 */
public class PitchShift extends Undo implements EffectInterface {
    /**
     * Permitted frame sizes, all powers of two. setFrameSize falls back to the first entry, 256,
     * when given any other value.
     */
    static public int[] frameSizes = {256, 512, 1024, 2048, 4096};

    /**
     * Pitch shift factor. Range 0.5 to 2.
     */
    float pitch = 1.0f;
    /**
     * Frame size for Fourier transforms.
     */
    private int frameSize = 512;
    /**
     * Overlap in seconds. Range 0.01 to 0.11.
     */
    private float overlap = 0.020f;
    /**
     * Smoothing factor. Range 0.75 to 0.95.
     */
    private float smoothing = 0.95f;
    /**
     * Crossing from no effect to full effect.
     */
    private double crossfadeWidth = 0.01;
    /**
     * Frequencies above cutoff will not shift in pitch.
     */
    float cutoff = 3000;
    
    /**
     * Last pitch set by user interface. Used for undo.
     */
    private transient float lastPitch = pitch;
    /**
     * Last overlap set by user interface. Used for undo.
     */
    private transient float lastOverlap = overlap;
    /**
     * Last smoothing set by user interface. Used for undo.
     */
    private transient float lastSmoothing = smoothing;
    /**
     * Last cutoff set by user interface. Used for undo.
     */
    private transient float lastCutoff = cutoff;

    /**
     * Effective frame length.
     */
    private transient int frameLen = frameSize;
    /**
     * Effective analysis window length.
     */
    private transient int hopLen = 1024;
    /**
     * Effective step length between successive Fourier transforms.
     */
    private transient int stepLen = 32;
    /**
     * Window sum as a factor for scaling. Computed from window data.
     */
    private transient double windowGain = frameLen / stepLen;
    /**
     * Window scale.
     */
    private transient double windowScale = 0.5;
    /**
     * Output signal for left channel.
     */
    private transient double[] outLeft = null;
    /**
     * Tail for left channel.
     */
    private transient double[] tailLeft = null;
    /**
     * Output signal for right channel.
     */
    private transient double[] outRight = null;
    /**
     * Tail for right channel.
     */
    private transient double[] tailRight = null;
    /**
     * Complex vector for left channel for Fourier transform.
     */
    private transient float[] fftBufA = null;
    /**
     * Complex vector for right channel for Fourier transform.
     */
    private transient float[] fftBufB = null;
    /**
     * Magnitudes for left channel.
     */
    private transient double[] magnitudesA = null;
    /**
     * Magnitudes for right channel.
     */
    private transient double[] magnitudesB = null;
    /**
     * Output magnitudes for left channel.
     */
    private transient double[] outMagA = null;
    /**
     * Output magnitudes for right channel.
     */
    private transient double[] outMagB = null;
    /**
     * Phases.
     */
    private transient double[] phasesA = null;
    /**
     * Phases.
     */
    private transient double[] phasesB = null;
    /**
     * Phases recorded  for left channels.
     */
    private transient double[] lastPhasesA = null;
    /**
     * Phases recorded for right channels.
     */
    private transient double[] lastPhasesB = null;
    /**
     * Output phase for left channel.
     */
    private transient double[] accPhaseA = null;
    /**
     * Output phase for right channel.
     */
    private transient double[] accPhaseB = null;
    /**
     * Input frequencies for left channel.
     */
    private transient double[] freqA = null;
    /**
     * Input frequencies for right channel.
     */
    private transient double[] freqB = null;
    /**
     * Output frequencies for left channel.
     */
    private transient double[] outFreqA = null;
    /**
     * Output frequencies for right channel.
     */
    private transient double[] outFreqB = null;
    /**
     * Windows for Fourier transforms.
     */
    private transient double[] window = null;
    /**
     * History input data.
     */
    private transient float[] inputHistory = null;

    /**
     * Language for descriptions.
     */
    private transient String language = new PackedStringDecoder(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
    /**
     * User manual and translation helper.
     */
    transient FilterDesigner helper = new FilterDesigner();

    /**
     * Descriptions are loaded at construction so undo events fired by the setters can be labelled;
     * setLanguage reloads them with the same key.
     */
    public PitchShift() {
        // Obtain descriptions of parameters for use in undo text.
        helper.loadFilterData( new PackedStringDecoder(new long[]{4820520222987873888L,-8511580267272237495L,1419955224441588743L}).toString(), language);
    }

    /**
     * Set pitch.
     *
     * @param value         pitch numeric value
     * @param saveForUndo   flag to indicate undo event should be generated
     */
    final public void setPitch(float value, boolean saveForUndo) {
        
        // Out-of-range values are reported and then clamped rather than rejected, so 3.0 becomes
        // 2.0 and 0.1 becomes 0.5.
        if( value < 0.5 || value > 2.0 ) System.out.println(new PackedStringDecoder(new long[]{-6504792781356135600L,-7147439257543387376L,4044387019177254892L,2430207169616577873L,-5282546922559081179L,2885403201557779384L,-312932072915900759L,5467995930684625892L}).toString());
        value = (float) Math.max(0.5, Math.min(2, value));
        
        pitch = value;

        // Comparison is against the last recorded value, not the field, so a repeated call with
        // the same value fires no undo event.
        if (value != lastPitch && saveForUndo) {
            // The old value is put back while the undo event is built so the event captures the
            // state before the change; the new value is restored right after.
            pitch = lastPitch;
            fireUndoEvent(new UndoEvent(this, helper.lookupValue(new PackedStringDecoder(new long[]{9035227869908018402L,-8935627717870513972L,-3688944269252635876L}).toString())));
            pitch = value;
            lastPitch = pitch;
        }
    }

    /**
     * Get FFT frame size. Must be a power of two.
     * @return  Fourier transform frame size in samples
     */
    final public int getFrameSize() {
        return frameSize;
    }

    /**
     * Set FFT frame size. Must be power of two.
     * @param value     Fourier transform frame size in samples
     * @param saveForUndo flag to indicate undo event should be generated
     */
    final public void setFrameSize(int value, boolean saveForUndo) {
        // Unlike the other setters, this one never fires an undo event and ignores saveForUndo.
        boolean found = false;
        for (int i = 0; i < frameSizes.length; i++) {
            if (value == frameSizes[i]) {
                found = true;
                break;
            }
        }
        if (!found) {
            System.out.println( new PackedStringDecoder(new long[]{8206446664312891299L,813463724131351983L,-2162428041036535656L,4720122139191817714L,-2296099856485509419L,3752964789303116795L,-3710275100142160441L,-7602759425008717041L,7176384385636895044L}).toString() );

            value = frameSizes[0];
        }
        frameSize = value;

    }

    /**
     * Get overlap in seconds.
     *
     * @return  overlap in seconds
     */
    final public float getOverlap() {
        return overlap;
    }

    /**
     * Set overlap in seconds.
     *
     * @param value        overlap in seconds
     * @param saveForUndo   flag to indicate undo event should be generated
     */
    final public void setOverlap(float value, boolean saveForUndo) {
        // The range 0.01 to 0.11 seconds is enforced by clamping after the message is printed.
        if( value < 0.01f || value > 0.11f ) System.out.println(new PackedStringDecoder(new long[]{-4519175106975160030L,6856530734563215416L,-4869572928834542627L,-4851327743487270609L,-8230149361233800620L,3695789861005686883L,-2015217333956388615L,6685626875202046768L}).toString());
        value = Math.max(0.01f, Math.min(0.11f, value));
        overlap = value;

        if (value != lastOverlap && saveForUndo) {
            overlap = lastOverlap;
            fireUndoEvent(new UndoEvent(this, helper.lookupValue(new PackedStringDecoder(new long[]{-4639946519947661189L,-4253983509858255046L,6883605059004977422L,3569761983918600091L,-8645139748817255529L}).toString())));
            overlap = value;
            lastOverlap = overlap;
        }
    }

    /**
     * Get smoothing.
     *
     * @return  smoothing between frames
     */
    final public float getSmoothing() {
        return smoothing;
    }

    /**
     * Set smoothing.
     *
     * @param value        smoothing between frames
     * @param saveForUndo   flag to indicate undo event should be generated
     */
    final public void setSmoothing(float value, boolean saveForUndo) {

        // Smoothing is clamped to 0.75..0.95; apply uses (1 - smoothing) as the step fraction, so
        // 0.95 gives the smallest steps.
        if( value < 0.75f || value > 0.95f ) System.out.println(new PackedStringDecoder(new long[]{3841558033394677100L,-5299715515826283745L,8054209529988845912L,4892483906984408845L,8209004305759405586L,-8957706645317153570L,-817213236049403234L,-4562571578026348383L}).toString());
        value = Math.max(0.75f, Math.min(0.95f, value));

        smoothing = value;

        // Same swap-fire-restore order as setPitch so the undo event records the previous
        // smoothing.
        if (value != lastSmoothing && saveForUndo) {
            smoothing = lastSmoothing;
            fireUndoEvent(new UndoEvent(this, helper.lookupValue(new PackedStringDecoder(new long[]{1396615540781260673L,2242301850273397248L,-4245210447178137346L,-5092664277897000283L}).toString())));
            smoothing = value;

            lastSmoothing = smoothing;
        }
    }

    /**
     * Set cutoff frequency.
     *
     * @param value        cutoff frequency in Hz
     * @param saveForUndo   flag to indicate undo event should be generated
     */
    final public void setCutoff(float value, boolean saveForUndo) {
        if( value < 20 || value > 20000 ) System.out.println(new PackedStringDecoder(new long[]{-215925446556880904L,4500445084176807681L,-6446250313632386202L,-3325475505360907328L,4138730385601375002L,-7298383303779646733L,-5181007848678340962L,1943592686599375589L,-145325424696240569L}).toString());
        // Cutoff is clamped to 20..20000 Hz after the out-of-range message.
        value = Math.max(20, Math.min(20000, value));
        cutoff = value;

        // Same swap-fire-restore order as setPitch so the undo event records the previous cutoff.
        if (value != lastCutoff && saveForUndo) {
            cutoff = lastCutoff;
            fireUndoEvent(new UndoEvent(this, helper.lookupValue(new PackedStringDecoder(new long[]{4116673156865876776L,-2723017462130838608L,3333170644505989641L,4472303473830678674L,8805581607896231510L,266232454362242638L}).toString())));
            cutoff = value;
            lastCutoff = cutoff;
        }
    }

    @Override
    public boolean allowsDryWetMix() {
        return false;
    }

    @Override
    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Prepare to play the effect.
     *
     * @return  success flag
     */
    @Override
    public boolean startPlay() {
        return true;
    }

    /**
     * Finalise play of the effect.
     */
    @Override
    public void stopPlay() {
    }

    /**
     * Say whether the effect has data.
     *
     * @return  true if the effect has data, false otherwise
     */
    public boolean hasData() {
        return false;
    }

    /**
     * Write data to file.
     *
     * @param out    stream the settings are written to
     * @return  success flag
     */
    @Override
    public boolean writeObject(WriteInterface out) {
        // The version is written as a float; readObject reads that float and discards it, so the
        // field order below must match readObject exactly.
        final int version = 3;

        try {
            out.writeFloat( version );

            out.writeFloat( pitch );
            out.writeInt( frameSize );
            out.writeFloat( overlap );
            out.writeFloat( smoothing );
            out.writeDouble( crossfadeWidth );
            out.writeFloat( cutoff );

        }
        catch (IOException e) {
            System.out.println( new PackedStringDecoder(new long[]{-4250997955517884311L,1707372411478407389L,1681977077357535879L,4461713611472148113L,-7259413086557483582L,6421929599763501375L}).toString() + e);
            return false;
        }

        return true;
    }

    /**
     * Read data from file.
     *
     * @param in     stream the settings are read from
     * @return  success flag
     */
    @Override
    public boolean readObject(ReadInterface in) {
        try {
            // Version.
            in.readFloat();

            // Read order must mirror writeObject: pitch, frameSize, overlap, smoothing,
            // crossfadeWidth, cutoff. Values are taken as read, without the setters' clamping.
            pitch = in.readFloat();
            frameSize = in.readInt();
            overlap = in.readFloat();
            smoothing = in.readFloat();
            crossfadeWidth = in.readDouble();
            cutoff = in.readFloat();
        }
        catch (IOException e) {
            System.out.println( new PackedStringDecoder(new long[]{-7075146084981712193L,7221684419086157311L,6969907470950683100L,3739992982194645342L,-6616407270087315904L,-727163095135701622L}).toString() + e);
            return false;
        }

        // Undo baselines are resynced so the next setter call compares against the loaded values.
        lastPitch = pitch;
        lastOverlap = overlap;
        lastSmoothing = smoothing;
        lastCutoff = cutoff;

        return true;
    }

    /**
     * Set parameter values equal to another effect.
     *
     * @param param          effect to obtain parameter values from
     */
    @Override
    public void setEqual(EffectInterface param) {
        // Copying from itself is a no-op.
        if (this == param) {
            return;
        }
        if (param.getClass() != this.getClass()) {
            System.out.println( new PackedStringDecoder(new long[]{-557111945257454353L,1057043754914505769L,-111526579375610987L,2337383849655656413L,6074634404358326514L,7023289464217090056L,1120427464501890234L}).toString() );
            return;
        }

        PitchShift con = (PitchShift) param;

        pitch = con.pitch;
        frameSize = con.frameSize;
        overlap = con.overlap;
        smoothing = con.smoothing;
        crossfadeWidth = con.crossfadeWidth;
        cutoff = con.cutoff;

        // Undo baselines follow the copied values so no spurious undo event fires on the next set.
        lastPitch = pitch;
        lastOverlap = overlap;
        lastSmoothing = smoothing;
        lastCutoff = cutoff;
    }

    /**
     * Set the language for descriptions.
     *
     * @param lang          language
     */
    @Override
    public void setLanguage(String lang) {
        language = lang;
        helper.loadFilterData( new PackedStringDecoder(new long[]{4820520222987873888L,-8511580267272237495L,1419955224441588743L}).toString(), language);
    }
    
    /**
     * Apply the effect to the input data.
     *
     * @param input             vector containing input data, replaced by output data
     * @param sideChain         not used
     * @param channels          number of channels in the sample data
     * @param selectedChannel   channel to operate on
     * @param sampleRate        sample rate in Hz
     * @param blockStart        not used
     * @param dryLevel          not used
     * @param wetLevel          not used
     * @param dryEnvelope       not used
     * @param wetEnvelope       not used
     * @param crossfadeStart    time in seconds where the effect fades in, negative if not used
     * @param crossfadeEnd      time in seconds where the effect fades out, negative if not used
     * @return                  success flag
     */
    @Override
    public boolean apply(int[] input, int[] sideChain, int channels, int selectedChannel, float sampleRate, double blockStart, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double crossfadeStart, double crossfadeEnd)  {
        // Initialize effective parameters.
        frameLen = frameSize;
        // Analysis window length in samples; for example 0.02 s at 44100 Hz gives 882, which is
        // then capped to frameLen 512.
        hopLen = (int) (overlap * sampleRate);
        // The window is kept between 32 samples and the frame length so it always fits in the
        // transform buffer.
        hopLen = Math.max(Math.min(hopLen, frameLen), 32);
        // Step between transforms; with hopLen 512 and smoothing 0.95 this gives 25, which the
        // loop below raises to 32 so it divides 512. A result of 0 would make that loop divide by
        // zero.
        stepLen = (int) ((1 - smoothing) * hopLen);
        while( (frameLen % stepLen) != 0 ) stepLen++;

        // Reset data and buffers if data size changes.
        if (inputHistory == null) {
            // Input history, output and tail buffers are sized on the first call and rebuilt
            // whenever the block or frame length changes, losing any carried-over state. History
            // and tail hold at least one frame, so blocks shorter than a frame still work.
            inputHistory = new float[Math.max(input.length, frameLen * channels)];
            for (int i = 0; i < inputHistory.length; i++) inputHistory[i] = 0;

            outLeft = new double[input.length / channels];
            tailLeft = new double[inputHistory.length / channels];
            for (int i = 0; i < outLeft.length; i++) {
                outLeft[i] = 0.0;
                tailLeft[i] = 0.0;
            }
            if( channels > 1 ) {
                outRight = new double[input.length / channels];
                tailRight = new double[inputHistory.length / channels];
                for (int i = 0; i < outRight.length; i++) {
                    outRight[i] = 0.0;
                    tailRight[i] = 0.0;
                }
            }
        }

        if (inputHistory.length != Math.max(input.length, frameLen * channels)) {
            inputHistory = new float[Math.max(input.length, frameLen * channels)];
            for (int i = 0; i < inputHistory.length; i++) inputHistory[i] = 0;

            outLeft = new double[input.length / channels];
            tailLeft = new double[inputHistory.length / channels];
            for (int i = 0; i < outLeft.length; i++) {
                outLeft[i] = 0.0;
                tailLeft[i] = 0.0;
            }
            if( channels > 1 ) {
                outRight = new double[input.length / channels];
                tailRight = new double[inputHistory.length / channels];
                for (int i = 0; i < outRight.length; i++) {
                    outRight[i] = 0.0;
                    tailRight[i] = 0.0;
                }
            }
        }

        // Vectors for analysis.
        if (magnitudesA == null) {
            // Spectral arrays hold frameLen / 2 + 1 bins, DC through Nyquist, and are rebuilt with
            // fresh zeroed phases when the frame size changes.
            magnitudesA = new double[frameLen / 2 + 1];
            outMagA = new double[frameLen / 2 + 1];

            phasesA = new double[frameLen / 2 + 1];
            lastPhasesA = new double[frameLen / 2 + 1];
            accPhaseA = new double[frameLen / 2 + 1];

            freqA = new double[frameLen / 2 + 1];
            outFreqA = new double[frameLen / 2 + 1];

            // The transform buffer holds interleaved real and imaginary parts, hence twice the
            // frame length.
            fftBufA = new float[frameLen << 1];

            if( channels > 1 ) {
                magnitudesB = new double[frameLen / 2 + 1];
                outMagB = new double[frameLen / 2 + 1];

                phasesB = new double[frameLen / 2 + 1];
                lastPhasesB = new double[frameLen / 2 + 1];
                accPhaseB = new double[frameLen / 2 + 1];

                freqB = new double[frameLen / 2 + 1];
                outFreqB = new double[frameLen / 2 + 1];

                fftBufB = new float[frameLen << 1];
            }
        }

         if (magnitudesA.length != frameLen / 2 + 1) {
            magnitudesA = new double[frameLen / 2 + 1];
            outMagA = new double[frameLen / 2 + 1];

            phasesA = new double[frameLen / 2 + 1];
            lastPhasesA = new double[frameLen / 2 + 1];
            accPhaseA = new double[frameLen / 2 + 1];

            freqA = new double[frameLen / 2 + 1];
            outFreqA = new double[frameLen / 2 + 1];

            fftBufA = new float[frameLen << 1];

             if( channels > 1 ) {
                 magnitudesB = new double[frameLen / 2 + 1];
                 outMagB = new double[frameLen / 2 + 1];

                 phasesB = new double[frameLen / 2 + 1];
                 lastPhasesB = new double[frameLen / 2 + 1];
                 accPhaseB = new double[frameLen / 2 + 1];

                 freqB = new double[frameLen / 2 + 1];
                 outFreqB = new double[frameLen / 2 + 1];

                 fftBufB = new float[frameLen << 1];
             }
        }

         // The Hann window is recomputed only when hopLen changes; its gain is recomputed on every
         // call since it also depends on stepLen.
         if (window == null) {
            window = new double[hopLen];
            for (int i = 0; i < hopLen; i++) {
                // Hann window.
                window[i] = 0.5 * (1.0 - Math.cos(2 * Math.PI * i / (hopLen - 1)));
            }

            windowGain = 0.0;
            // windowGain is the average summed window value over all step offsets, used to undo
            // the amplitude build-up from overlapping windows.
            for( int i = 0; i < stepLen; i++ ) {
                for( int j = i; j < window.length; j+=stepLen ) {
                    windowGain += window[j];
                }
            }
            windowGain /= stepLen;
            // Guards against division by zero in the overlap-add below.
            if( windowGain <= 0 ) windowGain = 1.0;
         }

         if ( window.length != hopLen) {
            window = new double[hopLen];
            for (int i = 0; i < hopLen; i++) {
                // Hann window.
                window[i] = 0.5 * (1.0 - Math.cos(2 * Math.PI * i / (hopLen - 1)));
            }
         }

            windowGain = 0.0;
            for( int i = 0; i < stepLen; i++ ) {
                for( int j = i; j < window.length; j+=stepLen ) {
                    windowGain += window[j];
                }
            }
            windowGain /= stepLen;
            if( windowGain <= 0 ) windowGain = 1.0;
        
        // Analyse and synthesize chunks.
        int inc = 0;
        // Starting before zero lets the first windows reach back into the previous block through
        // inputHistory; the loop stops once a whole frame no longer fits.
        for (int pos = -(frameLen - stepLen) * channels; pos < input.length -(frameLen - stepLen) * channels ; pos+=stepLen * channels) {

            // Set up input buffer.
            for (int i = 0; i < hopLen; i++) {
                // Negative positions are taken from the end of the previous blocks, offset by the
                // history length.
                if (pos + i * channels < 0) fftBufA[i << 1] = (float) (window[i] * inputHistory[pos + i * channels + inputHistory.length]);
                else fftBufA[i << 1] = (float) (window[i] * input[pos + i * channels]);
                fftBufA[(i << 1) + 1] = 0.0f;
            }
            if( channels > 1 ) {
                for (int i = 0; i < hopLen; i++) {
                    if (pos + i * channels < 0) fftBufB[i << 1] = (float) (window[i] * inputHistory[pos + i * channels + inputHistory.length + 1]);
                    else fftBufB[i << 1] = (float) (window[i] * input[pos + i * channels + 1]);
                    fftBufB[(i << 1) + 1] = 0.0f;
                }
            }

            // Samples past the window are zero-padded up to the full frame length.
            for (int i = hopLen; i < frameLen; i++) {
                fftBufA[i << 1] = 0.0f;
                fftBufA[(i << 1) + 1] = 0.0f;
            }
            if( channels > 1 ) {
                for (int i = hopLen; i < frameLen; i++) {
                    fftBufB[i << 1] = 0.0f;
                    fftBufB[(i << 1) + 1] = 0.0f;
                }
            }

            // Do Fourier transforms.
            FilterDesigner.fft( fftBufA, frameLen, -1L );
            if( channels > 1 ) FilterDesigner.fft( fftBufB, frameLen, -1L );

            for (int i = 0; i <= frameLen / 2; i++) {
                double mag;
                double ph;
                double real;
                double imag;

                real = fftBufA[2 * i];
                imag = fftBufA[2 * i + 1];
                // Magnitude is doubled for the one-sided spectrum and scaled by frame length and
                // window scale.
                mag = 2.0 * Math.sqrt(real * real + imag * imag);

                magnitudesA[i] = (mag / (frameLen * windowScale));
                phasesA[i] = -Math.atan2(imag, real);

                if( channels > 1 ) {
                    real = fftBufB[2 * i];
                    imag = fftBufB[2 * i + 1];
                    mag = 2.0 * Math.sqrt(real * real + imag * imag);

                    magnitudesB[i] = (mag / (frameLen * windowScale));
                    phasesB[i] = -Math.atan2(imag, real);
                }
            }

            for (int i = 0; i <= frameLen / 2; i++) {
                double d1;
                double d2;

                // Phase advance since the previous frame minus the advance expected for the bin
                // centre; what is left is the bin's deviation.
                d1 = phasesA[i] - lastPhasesA[i];
                d2 = -2.0 * Math.PI * stepLen * i / frameLen;
                d1 -= d2;

                // Map onto principal value.
                d2 = 2 * Math.PI * (int) (d1 / (2 * Math.PI));
                d2 -= d1;
                if (d2 < -Math.PI) d2 += 2 * Math.PI;
                else if (d2 > Math.PI) d2 -= 2 * Math.PI;
                // True frequency is the bin centre plus the wrapped deviation converted to Hz over
                // one step.
                freqA[i] = i * (sampleRate / frameLen) + (d2 * sampleRate / (2 * Math.PI * stepLen));

                if( channels > 1 ) {
                    d1 = phasesB[i] - lastPhasesB[i];
                    d2 = -2.0 * Math.PI * stepLen * i / frameLen;
                    d1 -= d2;

                    // Map onto principal value.
                    d2 = 2 * Math.PI * (int) (d1 / (2 * Math.PI));
                    d2 -= d1;
                    if (d2 < -Math.PI) d2 += 2 * Math.PI;
                    else if (d2 > Math.PI) d2 -= 2 * Math.PI;
                    freqB[i] = i * (sampleRate / frameLen) + (d2 * sampleRate / (2 * Math.PI * stepLen));
                }

                outMagA[i] = 0.0;
                outFreqA[i] = 0.0;

                if( channels > 1 ) {
                    outMagB[i] = 0.0;
                    outFreqB[i] = 0.0;
                }
            }

            for (int i = 0; i <= frameLen / 2; i++) {
                // Only bins whose centre lies below the cutoff are shifted; bins above it pass
                // through unchanged.
                if( sampleRate / frameLen * i < cutoff ) {
                    // Shift frequency components below cutoff.
                    int shifted = (int) FilterDesigner.roundTo( i / pitch, 0 );
                    if ( shifted < frameLen / 2) {
                        outMagA[i] += magnitudesA[shifted];
                        outFreqA[i] = freqA[shifted] * pitch;

                        if( channels > 1 ) {
                            outMagB[i] += magnitudesB[shifted];
                            outFreqB[i] = freqB[shifted] * pitch;
                        }
                    }
                }
                else {
                    // Pass through frequency components above cutoff.
                    outMagA[i] += magnitudesA[i];
                    outFreqA[i] = freqA[i];

                    if( channels > 1 ) {
                        outMagB[i] += magnitudesB[i];
                        outFreqB[i] = freqB[i];
                    }
                }
            }
                        
            for (int i = 0; i <= frameLen / 2; i++) {
                double d1;
                double d2;

                // Compute the phase.
                d1 = i * (sampleRate / frameLen) - outFreqA[i];
                d1 = d1 * (2.0 * Math.PI * stepLen) / sampleRate;

                d2 = -2.0 * Math.PI * stepLen * i / frameLen;
                d1 += d2;

                // Output phase accumulates across frames and is then reduced into (-2π, 2π)
                // keeping its sign, to limit growth.
                accPhaseA[i] += d1;

                double sign = 1.0;
                if( accPhaseA[i] < 0 ) sign = -1.0;

                accPhaseA[i] = sign * ( Math.abs( accPhaseA[i] ) - (2 * Math.PI) * ( (int)( Math.abs( accPhaseA[i] ) / (2 * Math.PI) )) );
                // The analysis phase is saved as lastPhases before phases is overwritten with the
                // synthesis phase.
                lastPhasesA[i] = phasesA[i];
                phasesA[i] = accPhaseA[i];

                fftBufA[2 * i] = (float) (outMagA[i] * Math.cos(-phasesA[i]));
                fftBufA[2 * i + 1] = (float) (outMagA[i] * Math.sin(-phasesA[i]));

                if( channels > 1 ) {
                    // Compute the phase.
                    d1 = i * (sampleRate / frameLen) - outFreqB[i];
                    d1 = d1 * (2.0 * Math.PI * stepLen) / sampleRate;

                    d2 = -2.0 * Math.PI * stepLen * i / frameLen;
                    d1 += d2;

                    accPhaseB[i] += d1;

                    sign = 1.0;
                    if( accPhaseB[i] < 0 ) sign = -1.0;

                    accPhaseB[i] = sign * ( Math.abs( accPhaseB[i] ) - (2 * Math.PI) * ( (int)( Math.abs( accPhaseB[i] ) / (2 * Math.PI) )) );
                    lastPhasesB[i] = phasesB[i];
                    phasesB[i] = accPhaseB[i];

                    fftBufB[2 * i] = (float) (outMagB[i] * Math.cos(-phasesB[i]));
                    fftBufB[2 * i + 1] = (float) (outMagB[i] * Math.sin(-phasesB[i]));
                }
            }

            // Synthesize restored signal.
            for (int i = frameLen + 2; i < 2 * frameLen; i++) {
                fftBufA[i] = 0.0f;
                if( channels > 1 ) fftBufB[i] = 0.0f;
            }
            FilterDesigner.fft(fftBufA, frameLen, 1L );
            if( channels > 1 ) FilterDesigner.fft(fftBufB, frameLen, 1L );

            for (int i = 0; i < hopLen; i++) {
                // Overlap-add: samples that run past the block end go into the tail and are
                // carried into the next block.
                if (inc < outLeft.length) {
                    outLeft[inc] += (fftBufA[2 * i] * window[i]) / windowGain;
                } else {
                    tailLeft[inc - outLeft.length] += (fftBufA[2 * i] * window[i]) / windowGain;
                }
                if( channels > 1 ) {
                    if (inc < outRight.length) {
                        outRight[inc] += (fftBufB[2 * i] * window[i]) / windowGain;
                    } else {
                        tailRight[inc - outRight.length] += (fftBufB[2 * i] * window[i]) / windowGain;
                    }
                }

                inc++;
            }

            // Each frame advances the output by stepLen: hopLen samples were written, then hopLen
            // - stepLen are stepped back.
            inc -= hopLen - stepLen;
        }

        // Keep samples for use on next block, after the older ones that a longer history keeps.
        System.arraycopy(inputHistory, input.length, inputHistory, 0, inputHistory.length - input.length);
        for( int i = 0; i < input.length; i++ ) inputHistory[inputHistory.length - input.length + i] = input[i];

        // Write output, fading the effect in and out. Selected channel: 0 both, 1 left only, 2 right only.
        double timePos = 0;
        for (int i = 0; i < input.length; i += channels) {
            // Sample indices here are always multiples of channels; the channel selection is
            // applied to each channel's write below.
            if( channels < 2 || (selectedChannel >= 0 && selectedChannel <= 2) ) {
                if (crossfadeStart >= 0 && timePos < crossfadeStart) {
                    // Before fade in start.
                } else if (crossfadeStart >= 0 && timePos <= crossfadeStart + crossfadeWidth) {
                    // Fade in effect level.
                    double ramp = (timePos - crossfadeStart) / crossfadeWidth;
                    // Results are clamped to ±Integer.MAX_VALUE before the int cast.
                    if( channels < 2 || selectedChannel != 2 ) input[i] = (int) Math.min(Math.max((1.0 - ramp) * input[i] + ramp * outLeft[i / channels], -Integer.MAX_VALUE), Integer.MAX_VALUE);
                    if( channels > 1 && selectedChannel != 1 ) input[i + 1] = (int) Math.min(Math.max((1.0 - ramp) * input[i + 1] + ramp * outRight[i / channels], -Integer.MAX_VALUE), Integer.MAX_VALUE);

                } else if ((crossfadeEnd >= 0 && timePos < crossfadeEnd - crossfadeWidth) || crossfadeEnd < 0) {
                    // Full effect level.
                    if( channels < 2 || selectedChannel != 2 ) input[i] = (int) Math.min(Math.max(outLeft[i / channels], -Integer.MAX_VALUE), Integer.MAX_VALUE);
                    if( channels > 1 && selectedChannel != 1 ) input[i + 1] = (int) Math.min(Math.max(outRight[i / channels], -Integer.MAX_VALUE), Integer.MAX_VALUE);

                } else if (crossfadeEnd >= 0 && timePos <= crossfadeEnd) {
                    // Fade out effect level.
                    double ramp = (crossfadeEnd - timePos) / crossfadeWidth;
                    if( channels < 2 || selectedChannel != 2 ) input[i] = (int) Math.min(Math.max(ramp * input[i] + (1.0 - ramp) * outLeft[i / channels], -Integer.MAX_VALUE), Integer.MAX_VALUE);
                    if( channels > 1 && selectedChannel != 1 ) input[i + 1] = (int) Math.min(Math.max(ramp * input[i + 1] + (1.0 - ramp) * outRight[i / channels], -Integer.MAX_VALUE), Integer.MAX_VALUE);
                }
            }
            timePos += 1.0 / sampleRate;
        }

        // Update overlap-add buffers for next block: the tail's first block goes out next, the
        // rest of the tail moves up.
        System.arraycopy(tailLeft, 0, outLeft, 0, outLeft.length);
        System.arraycopy(tailLeft, outLeft.length, tailLeft, 0, tailLeft.length - outLeft.length);
        if( channels > 1 ) System.arraycopy(tailRight, 0, outRight, 0, outRight.length);
        if( channels > 1 ) System.arraycopy(tailRight, outRight.length, tailRight, 0, tailRight.length - outRight.length);
        for( int i = tailLeft.length - outLeft.length; i < tailLeft.length; i++ ) {
            tailLeft[i] = 0;
            if( channels > 1 ) tailRight[i] = 0;
        }
        return true;
    }
}
