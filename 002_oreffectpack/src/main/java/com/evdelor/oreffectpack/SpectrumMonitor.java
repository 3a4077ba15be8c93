/*
 * Turns audio passed to apply into a timeline of ten-band spectrum levels for the display panel to
 * read. Each call queues a copy of its buffer, cuts 256-sample frames from the queue, runs a
 * 128-bin discrete Fourier transform on each channel, and averages the bins into log-spaced bands.
 * Each frame appends one left array, one right array and one timestamp to three parallel vectors.
 * startPlay and stopPlay notify registered MonitorListener instances, and startPlay makes the next
 * apply recompute the band map and frame spacing.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.WriteInterface;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * The audio data fed to apply is analysed with a discrete Fourier transform
 * over frames of 256 samples. The amplitudes are averaged into 10 frequency
 * bands and stored, together with their timestamps, in consecutive vectors to
 * be used by the display panel. Frames are spaced so that a new one is
 * calculated roughly every 0.2 seconds of audio.
 */
public class SpectrumMonitor extends Undo implements EffectInterface 
{

    /**
     * The three vectors stay parallel, growing by one entry each per frame; they are
     * package-visible so the panel can remove the oldest entries as it displays them.
     */
    transient Vector leftBands = new Vector(0);
    transient Vector rightBands = new Vector(0);
    transient Vector timestamps = new Vector(0);
    private transient double leftBandLevels[] = null;
    private transient double rightBandLevels[] = null;
    /**
     * Seconds of audio up to the start of the next frame, reset to zero by startPlay.
     */
    transient double elapsedTime;
    /**
     * Zero levels with 256 entries, more than the ten bands a reader indexes.
     */
    transient double silence[];
    /**
     * Sine and cosine accumulators for one frame; only the first 128 entries receive bins.
     */
    private transient double leftReal[] = new double[256];
    private transient double rightReal[] = new double[256];
    private transient double leftImag[] = new double[256];
    private transient double rightImag[] = new double[256];
    /**
     * Count of extra 256-sample blocks skipped after each analysed frame, computed once per play.
     */
    private transient int frameStep;
    private transient boolean stepsReady;
    /**
     * Index into the head buffer of pendingBuffers, counting interleaved ints, so one sample frame
     * advances it by the channel count.
     */
    private transient int samplePosition;
    transient boolean playing;
    private transient float sampleRate;
    /**
     * Maps each DFT bin to its band 0 to 9; bandCounts holds how many bins each band received, so
     * band levels can be averaged.
     */
    private transient int bandIndex[];
    private transient boolean bandsReady;
    private transient int bandCounts[];
    transient int channelMode;
    private transient String language;
    transient FilterDesigner strings;
    /**
     * Queue of copied input buffers; frames are read from the head and fully consumed buffers are
     * dropped.
     */
    private transient Vector pendingBuffers;
    /**
     * Holds MonitorListener registrations that fireEvent notifies of play state changes.
     */
    EventListenerList listeners;

    public SpectrumMonitor() 
    {
        pendingBuffers = new Vector(0);
        frameStep = 0;
        stepsReady = false;
        channelMode = 0;
        language = new PackedStringDecoder(new long[]{-6481627138822383546L,
            -4387448050672060813L}).toString();
        strings = new FilterDesigner();
        strings.loadFilterData(new PackedStringDecoder(new long[]{-5334676122781843813L,
            -8037846464616474387L,
            2719346783429601535L}).toString(),
            language);
        listeners = new EventListenerList();
        silence = new double[256];        
        for (int i = 0; i < 256; ++i) 
        {
            silence[i] = 0;
        }
        playing = false;
        // Default rate until the first apply call supplies the real one.
        sampleRate = 44100;
        bandIndex = new int[128];
        bandsReady = false;
        bandCounts = new int[10];
    }

    public boolean allowsDryWetMix() 
    {
        return false;
    }

    public boolean allowsSideChaining() 
    {
        return false;
    }

    /**
     * Empties the queue and clears both ready flags so the next apply rebuilds the band map and
     * frame step for its sample rate; the stored level vectors are left as they are.
     */
    public boolean startPlay() 
    {
        pendingBuffers.setSize(0);
        stepsReady = false;
        samplePosition = 0;
        fireEvent(new MonitorEvent(this, this, true));
        playing = true;
        elapsedTime = 0;
        bandsReady = false;
        return true;
    }

    /**
     * Listeners are told first, then all stored frames are discarded.
     */
    public void stopPlay() 
    {
        fireEvent(new MonitorEvent(this, this, false));
        timestamps.removeAllElements();
        leftBands.removeAllElements();
        rightBands.removeAllElements();
        playing = false;
    }

    public boolean hasData() 
    {
        if (pendingBuffers.size() > 0) 
        {
            return true;
        }
        return false;
    }

    public boolean readObject(ReadInterface in) 
    {
        return true;
    }

    public boolean writeObject(WriteInterface out) 
    {
        return true;
    }

    public void setEqual(EffectInterface ei) 
    {
    }

    public void setLanguage(String language) 
    {
        this.language = language;
        strings.loadFilterData(new PackedStringDecoder(new long[]{-5334676122781843813L,
            -8037846464616474387L,
            2719346783429601535L}).toString(),
            this.language);
    }

    /**
     * EventListenerList returns class and listener pairs, so the loop steps by two and reads the
     * listener at the odd slot.
     */
    private void fireEvent(MonitorEvent event) 
    {
        Object[] array;
        int i;
        array = listeners.getListenerList();
        for (i = 0; i < array.length; i = i + 2) 
        {
            if (array[i + 1] instanceof MonitorListener) 
            {
                ((MonitorListener) array[i + 1]).monitorChanged(event);
            }
        }
    }

    public boolean apply(int[] input, 
                        int[] sideChain, 
                        int channels, 
                        int channelMode, 
                        float sampleRate, 
                        double startTime, 
                        float dryLevel, 
                        float wetLevel, 
                        EnvelopeInterface dryEnvelope, 
                        EnvelopeInterface wetEnvelope, 
                        double rangeStart, 
                        double rangeEnd) 
    {
        this.sampleRate = sampleRate;
        this.channelMode = channelMode;
        if (!bandsReady) 
        {
            // Eleven band edges spaced geometrically from 20 Hz to half the sample rate; at 44100
            // the ratio is 1102.5, so edge 1 is about 20 times 2.015, about 40.3 Hz, and edge 5
            // about 664 Hz.
            double bandLimits[] = new double[11];
            bandLimits[0] = 20;
            bandLimits[10] = this.sampleRate / 2.0f;
            for (int i1 = 1; i1 < 10; ++i1) 
            {
                bandLimits[i1] = bandLimits[0] * Math.pow(bandLimits[10]
                        / bandLimits[0], (double) (i1) / 10.0);
            }
            int i2 = 0;
            int band = 0;
            for (int i3 = 0; i3 < 10; ++i3) 
            {
                bandCounts[i3] = 0;
            }
            i2 = 0;
            // Each bin covers up to (i2 + 1) times sampleRate / 256, about 172 Hz per bin at
            // 44100. Bin 0 already passes edge 1, so it is placed in the empty band 0 and band
            // moves to 1, and the lowest bands get one bin each until the edges grow wider than a
            // bin.
            while (i2 < 128) 
            {
                if ((i2 + 1) * (this.sampleRate / 256.0f) < bandLimits[band
                        + 1]) 
                {
                    bandIndex[i2] = band;
                    bandCounts[band] = bandCounts[band] + 1;
                } 
                else 
                {
                    if (bandCounts[band] > 0) 
                    {
                        if (band < 9) 
                        {
                            band += 1;
                        }
                        bandIndex[i2] = band;
                        bandCounts[band] = bandCounts[band] + 1;
                    } 
                    else 
                    {
                        bandIndex[i2] = band;
                        bandCounts[band] = bandCounts[band] + 1;
                        if (band < 9) 
                        {
                            band += 1;
                        }
                    }
                }
                if (band < 10) 
                {
                    ++i2;
                    continue;
                }
                for (int i4 = i2; i4 < 256; ++i4) 
                {
                    bandIndex[i4] = band - 1;
                    bandCounts[band - 1] = bandCounts[band - 1] + 1;
                }
                break;
            }
            bandsReady = true;
        }
        int current[];
        // The copy keeps queued samples intact even if the caller reuses its array.
        int[] inputCopy = new int[input.length];
        System.arraycopy(input, 0, inputCopy, 0, input.length);
        pendingBuffers.add(inputCopy);
        float real;
        float imag;
        if (!stepsReady) 
        {
            frameStep = 0;
            // Picks the smallest step with 256 times (frameStep + 1) / sampleRate at least 0.2 s;
            // at 44100 that needs 8820 samples, so frameStep becomes 34 and frames start 8960
            // samples, about 0.203 s, apart.
            while ((256 + (frameStep << 8)) / sampleRate < 0.2f) 
            {
                frameStep += 1;
            }
            samplePosition = 0;
            stepsReady = true;
        }
        int i1;
        current = (int[]) pendingBuffers.get(0);
        // A frame is taken while a full 256 sample frame from samplePosition is queued; leftover
        // samples wait for the next call.
        while (samplePosition + channels
                * 256 <= pendingBuffers.size() * input.length) 
        {
            // The accumulators are cleared because each frame sums afresh.
            for (i1 = 0; i1 < 256; ++i1) 
            {
                leftReal[i1] = 0;
                leftImag[i1] = 0;
                rightReal[i1] = 0;
                rightImag[i1] = 0;
            }
            for (i1 = 0; i1 < 256; ++i1) 
            {
                // When the position runs past the end of the current buffer, reading continues in
                // the next queued one at the overshoot, so frames may span buffers.
                while (samplePosition >= current.length) 
                {
                    samplePosition -= current.length;
                    if (pendingBuffers.size() > 0) 
                    {
                        pendingBuffers.remove(0);
                        if (pendingBuffers.size() > 0) 
                        {
                            current = (int[]) 
                            pendingBuffers.get(0);
                        }
                    }
                }
                // Samples are scaled by 2 to the 31st into the range -1 to 1; real takes the first
                // interleaved value and imag the second, or a copy of the first when the input is
                // mono.
                real = (float) current[samplePosition] / 2147483648.0f;
                imag = real;
                if (channels > 1) 
                {
                    imag = (float) current[samplePosition + 1] 
                            / 2147483648.0f;
                }
                // Only bins 0 to 127 are summed, up to just below half the sample rate.
                for (int i2 = 0; i2 < 128; ++i2) 
                {
                    leftReal[i2] += real * Math.sin(2 * Math.PI * i1 * i2
                            / 256.0);
                    leftImag[i2] += real * Math.cos(2 * Math.PI * i1 * i2
                            / 256.0);
                    rightReal[i2] += imag * Math.sin(2 * Math.PI * i1 * i2
                            / 256.0);
                    rightImag[i2] += imag * Math.cos(2 * Math.PI * i1 * i2
                            / 256.0);
                }
                // Moves to the next sample frame, skipping any channels beyond the first two.
                samplePosition += channels;
            }
            // Fresh arrays are needed per frame because the vectors keep references; reusing one
            // array would overwrite every stored frame.
            leftBandLevels = new double[10];
            rightBandLevels = new double[10];
            for (int i2 = 0; i2 < 10; ++i2) 
            {
                leftBandLevels[i2] = 0;
                rightBandLevels[i2] = 0;
            }
            for (int i2 = 0; i2 < 128; ++i2) 
            {
                double left;
                // The left level is zeroed for stereo input unless channelMode is 0 or 1, and the
                // right level is computed only for stereo input with mode 0 or 2.
                if (channels >= 2 && this.channelMode != 0 
                        && this.channelMode != 1) 
                {
                    left = 0;
                } 
                else 
                {
                    // Dividing the magnitude by the frame length makes a full-scale sine centred
                    // on a bin read about 0.5, since its 256 products sum to 128.
                    left = Math.sqrt(leftReal[i2] * leftReal[i2]
                            + leftImag[i2] * leftImag[i2]) / 256.0;
                }
                // Dividing by the band's bin count makes each band level the mean of its bins.
                leftBandLevels[bandIndex[i2]] += left / bandCounts[bandIndex[i2]];
                double right;
                if (channels > 1 && (this.channelMode == 0 
                        || this.channelMode == 2)) 
                {
                    right = Math.sqrt(rightReal[i2] * rightReal[i2]
                            + rightImag[i2] * rightImag[i2]) / 256.0;
                } 
                else 
                {
                    right = 0;
                }
                rightBandLevels[bandIndex[i2]] += right / bandCounts[bandIndex[i2]];
            }
            leftBands.add(leftBandLevels);
            rightBands.add(rightBandLevels);
            timestamps.add(Double.valueOf(elapsedTime));
            // Skips frameStep blocks of 256 sample frames, so frames are spaced rather than
            // contiguous.
            samplePosition += (frameStep << 8) * channels;
            // The timestamp advances by the samples consumed per frame, 256 + frameStep * 256.
            elapsedTime += (frameStep + 1) * 256.0 / sampleRate;
            // Drops consumed buffers and rebases samplePosition onto the new head buffer.
            while (pendingBuffers.size() > 0 && samplePosition >= input.length) 
            {
                samplePosition -= input.length;
                pendingBuffers.remove(0);
            }
        }
        return true;
    }
}
