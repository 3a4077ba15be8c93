/*
 * Processes interleaved 32-bit integer audio in place, one block per apply call. Per channel, two
 * ring buffers split each sample into a positive slot and a negative slot, and running sums hold
 * their window means. A per-channel offset steps towards the negated total of those means at a
 * rate set by releaseTime and is added to every sample. Both channels share one set of ring
 * indices, which advances once per frame. startPlay drops the buffers so the next apply rebuilds
 * them, and the setters, readObject and setEqual keep the committed copies that undo events are
 * compared against.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Removes a DC offset by tracking the averages of the positive and negative samples
 * over a sliding window and moving a per-channel offset towards their negated sum.
 */
public class DCRemoval extends Undo implements EffectInterface {

    // userProps
    float releaseTime = 25.0f;
    /**
     * Both user values are milliseconds; apply turns windowTime into a sample count, so 5 ms at
     * 44100 Hz gives (int)220.5 = 220 samples, and releaseTime enters as
     * releaseTime*samplingRate/1000 samples.
     */
    float windowTime = 5.0f;

    // variables needed during processing
    private transient float offsetLeft = 1.0f, offsetRight = 1.0f;
    /**
     * At each index only one buffer of a pair holds the sample and the other holds 0, so the
     * oldest slot can be subtracted from both sums without knowing its sign.
     */
    private transient float[] leftPositiveBuf = null, leftNegativeBuf = null;
    private transient float[] rightPositiveBuf = null, rightNegativeBuf = null;
    /**
     * Each sum adds buf[k]/windowSize, so it is the window mean of the positive or the negative
     * part; with windowSize 4, a sample of 0.2 adds 0.05 to its positive sum.
     */
    private transient float leftPositiveSum = 0.0f, leftNegativeSum = 0.0f, rightPositiveSum = 0.0f, rightNegativeSum = 0.0f;
    /**
     * writeIndex is the slot written for the current frame; readIndex only moves once bufferFull
     * is set and marks the slot whose value is taken back out of the sums.
     */
    private transient int writeIndex = 0, readIndex = 0;
    private transient boolean bufferFull = false;
    /**
     * The last values an undo event was fired for; the setters fire only when the new value
     * differs from these.
     */
    private transient float committedReleaseTime = releaseTime, committedWindowTime = windowTime;

    // for i18n of error messages and text
    private transient String language=(new PackedStringDecoder(new long[]{-6481627138822383546L, -4387448050672060813L})).toString();
    /**
     * Its lookupValue results are the event names here and the label and message texts in the
     * panel.
     */
    transient FilterDesigner translator=new FilterDesigner();
    { translator.loadFilterData((new PackedStringDecoder(new long[]{-770874275514690174L, -4624963327124379441L, -6796791961644307162L})).toString(),language);}


    /**
     * Out-of-range input prints a message and is clamped to [0, 200], so 250 becomes 200. Without
     * fireEvents the committed copy stays, so a later call with fireEvents compares against the
     * older value and yields one undo step for many silent changes.
     */
    public final void setReleaseTime(float newReleaseTime, boolean fireEvents) {
        if(newReleaseTime<0||newReleaseTime>200)System.out.println((new PackedStringDecoder(new long[]{2697030774402103610L, 5891918781026535927L, 3264894015178254308L, -6575102880661628824L, -6520103172262307039L, -4667500367531058061L, -4137850484122822666L})).toString());
        releaseTime = Math.max(0.0f, Math.min(200.0f, newReleaseTime));

        if(releaseTime!=committedReleaseTime&&fireEvents) {
            float newValue=releaseTime;
            // The committed value is put back only while the event is fired, so the effect still
            // holds the previous value at that moment; the new value is then restored and
            // committed.
            releaseTime=committedReleaseTime;
            fireUndoEvent(new UndoEvent(this, translator.lookupValue((new PackedStringDecoder(new long[]{8103211558372124324L, 7600504567170155777L, -3864371002562612470L, -3863089293965171866L})).toString())));
            releaseTime=newValue;
            committedReleaseTime=releaseTime;
        }
    }

    /**
     * Same pattern as setReleaseTime, with input clamped to [0, 100].
     */
    public final void setWindowTime(float newWindowTime, boolean fireEvents) {
        if(newWindowTime<0||newWindowTime>100)System.out.println((new PackedStringDecoder(new long[]{-4480243818525810207L, 5482694968648469285L, -3338988184442650324L, 73289574461354054L, -8865381440488127813L, 8045801847763913861L, 8737761493773885863L})).toString());
        windowTime = Math.max(0.0f, Math.min(100.0f, newWindowTime));

        if(windowTime!=committedWindowTime&&fireEvents) {
            float newValue=windowTime;
            windowTime=committedWindowTime;
            fireUndoEvent(new UndoEvent(this, translator.lookupValue((new PackedStringDecoder(new long[]{-1209783323402981719L, 12590806834012507L, 5722540326808645903L, -5638565050961979288L, 1216306123044794443L})).toString())));
            windowTime=newValue;
            committedWindowTime=windowTime;
        }
    }

     /**
      * Returning false for both options tells the host this effect takes neither a dry/wet mix nor
      * a side chain.
      */
     public boolean allowsDryWetMix() {
         return false;
     }

     public boolean allowsSideChaining() {
         return false;
     }
    /**
     * Writes three floats: a format number 5.0, then releaseTime, then windowTime; readObject
     * reads them in the same order. An IOException prints a message and returns false.
     */
    public boolean writeObject(WriteInterface output) {
        try {
            output.writeFloat(5.0f);
            output.writeFloat(releaseTime);
            output.writeFloat(windowTime);
        }
        catch (IOException ex) {
            System.out.println((new PackedStringDecoder(new long[]{-992880803715178868L, 5867723043262947393L, 7558320789075932590L, -1044112563114734008L, 6067013057766562584L, 3779888038222706966L})).toString()+ex);
            return false;
        }
        return true;
    }
    /**
     * The committed copies are synced only after both reads succeed, so loading a setting does not
     * later fire an undo event for the loaded values.
     */
    public boolean readObject(ReadInterface input) {
        try {
            // format version, not used
            input.readFloat();
            releaseTime=input.readFloat();
            windowTime=input.readFloat();
        }
        catch (IOException ex) {
            System.out.println((new PackedStringDecoder(new long[]{-2614003442578842363L, 670053581804778859L, 2289438693747604154L, -2912322857700424032L, -1336633199028559610L, 1365861795959570829L})).toString()+ex);
            return false;
        }
        committedReleaseTime=releaseTime;
        committedWindowTime=windowTime;
        return true;
    }

    /**
     * Copying onto itself returns at once; an object of another class prints a message and leaves
     * the settings unchanged. The committed copies are set too, so the copy creates no undo step.
     */
    public void setEqual(EffectInterface effect) {
        if(this==effect) return;
        if(effect.getClass()!=this.getClass()) {
            System.out.println((new PackedStringDecoder(new long[]{7101999214992934358L, 9115072084253111411L, -4715896007764229878L, 1449803355396811678L, 4858136536495208150L, 653686031447413283L, -7670180379380751080L})).toString()); return;}
        DCRemoval equalEffect = (DCRemoval)effect;
        releaseTime=equalEffect.releaseTime;
        windowTime=equalEffect.windowTime;
        committedReleaseTime=releaseTime;
        committedWindowTime=windowTime;
    }

    /**
     * Nulling the buffers makes the next apply allocate them and reset indices and sums; the
     * offsets restart from 0. Returns false.
     */
    public boolean startPlay() {
        offsetLeft = 0;
        offsetRight = 0;
        leftPositiveBuf = null;
        leftNegativeBuf = null;
        rightPositiveBuf = null;
        rightNegativeBuf = null;
        return false;
    }

    public void stopPlay() {
    }
    /**
     * Returns false: the effect produces no output of its own beyond the samples passed to apply.
     */
    public boolean hasData() {
        return false;
    }

    /**
     * Reloads translator with the new language so later lookups use it.
     */
    public void setLanguage(String language){
        this.language=language;
        translator.loadFilterData((new PackedStringDecoder(new long[]{-8629041945563752725L, 4906183374636757023L, -7308267800587826760L})).toString(),this.language);
    }

    /**
     * Returns true in every case. A block is skipped unchanged when it ends before effectStartTime
     * or starts after effectEndTime; a negative time turns off that check. For example, 1024
     * stereo ints are 512 frames, about 11.6 ms at 44100 Hz.
     */
    public boolean apply(int[] data, int[] sideChain, int channels, int channelsMode,float samplingRate, double currentTime, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double effectStartTime,double effectEndTime ) {
        // when there is no common region
        if(effectStartTime>=0 && (currentTime+((double)(data.length/channels))/samplingRate) < effectStartTime) {
            return true;
        }
        if(effectEndTime>=0 && currentTime>effectEndTime) {
            return true;
        }
        int windowSize;
        // Truncates to whole samples; a windowTime of 0, or one under a single sample, gives 0,
        // and every buffer step below is then skipped while the sums keep their values.
        windowSize=((int)((samplingRate * windowTime) / 1000.0f));
        // a window needs at least two samples
        if(windowSize == 1) windowSize = 2;
        if (windowSize > 0) {
            // Buffers are null after startPlay or before the first block, so they are allocated
            // here with cleared sums and indices.
            if (leftNegativeBuf == null || rightNegativeBuf == null || leftPositiveBuf == null || rightPositiveBuf == null) {
                leftPositiveBuf = new float[windowSize];
                leftNegativeBuf = new float[windowSize];
                rightPositiveBuf = new float[windowSize];
                rightNegativeBuf = new float[windowSize];
                writeIndex = 0;
                readIndex = 0;
                bufferFull = false;
                leftPositiveSum = 0.0f;
                leftNegativeSum = 0.0f;
                rightPositiveSum = 0.0f;
                rightNegativeSum = 0.0f;
            }
            // window size changed: start over with new buffers
            if (leftNegativeBuf.length != windowSize || rightNegativeBuf.length != windowSize || leftPositiveBuf.length != windowSize || rightPositiveBuf.length != windowSize) {
                leftPositiveBuf = new float[windowSize];
                leftNegativeBuf = new float[windowSize];
                rightPositiveBuf = new float[windowSize];
                rightNegativeBuf = new float[windowSize];
                writeIndex = 0;
                readIndex = 0;
                bufferFull = false;
                leftPositiveSum = 0.0f;
                leftNegativeSum = 0.0f;
                rightPositiveSum = 0.0f;
                rightNegativeSum = 0.0f;
            }
        }
        float readInL = 0.0f;
        float readInR = 0.0f;
        // The same fixed factor scales every offset step on both channels.
        double upsamplingFirstCoeffL = 0.122;
        double upsamplingFirstCoeffR = 0.122;
        double curTime = 0.0;
        float valueL = 0.0f;
        float valueR = 0.0f;
        for(int i=0; i<data.length; i+=channels) {

            // Time of this frame: with stereo at 44100 Hz, i = 1024 is frame 512, about 11.6 ms
            // after currentTime.
            curTime=currentTime+(double)i/channels/samplingRate;
            // normalise the sample to [-1, 1)
            readInL=((float)data[i]/(float)0x7fffffff);
            // With mono input readInR stays 0 and all right-channel work below is skipped.
            if(channels>1)
                readInR=((float)data[i+1]/(float)0x7fffffff);

            if(windowSize>0) {
                // A sample of exactly 0 counts as positive. Once the buffer is full, the oldest
                // slot's share is taken out of both sums, since only one of them held that sample.
                if(readInL>=0) {
                    leftPositiveBuf[writeIndex]=readInL;
                    leftPositiveSum += readInL / windowSize;
                    if(bufferFull) {
                        leftPositiveSum -= leftPositiveBuf[readIndex] / windowSize;
                        leftNegativeSum -= leftNegativeBuf[readIndex] / windowSize;
                    }
                    leftNegativeBuf[writeIndex]=0.0f;
                }
                else { // <0
                    leftPositiveBuf[writeIndex]=0.0f;
                    leftNegativeBuf[writeIndex]=readInL;
                    leftNegativeSum += readInL / windowSize;
                    if(bufferFull) {
                        leftNegativeSum -= leftNegativeBuf[readIndex] / windowSize;
                        leftPositiveSum -= leftPositiveBuf[readIndex] / windowSize;
                    }
                }
            }

            // The step size scales with the larger of the two half-means and shrinks as the
            // release time grows; a release time of 0 moves the offset straight to the target.
            float deltaL = releaseTime>0 ? (float)(upsamplingFirstCoeffL * Math.max(leftPositiveSum,-leftNegativeSum)/(releaseTime*samplingRate/1000.0f)) : Float.POSITIVE_INFINITY;

            // The target is the negated window mean: positive sum 0.3 and negative sum -0.1 give
            // -0.2. Moving down, the offset drops by deltaL per sample but stops at the target.
            // With releaseTime 25 at 44100 Hz, deltaL = 0.122*0.3/1102.5, about 3.3e-5. A
            // releaseTime of 0 makes deltaL infinite, so the offset jumps to the target.
            if((valueL=-(leftPositiveSum+leftNegativeSum)) < offsetLeft) {
                offsetLeft=Math.max(valueL, offsetLeft-deltaL);
            }
            else if(valueL > offsetLeft) {
                // Moving up, the offset steps by deltaL but never passes above the target.
                offsetLeft=Math.min(valueL, offsetLeft+deltaL);
            }

            // Before the effect starts, the offset is held at the target so tracking restarts from there.
            if(curTime<effectStartTime)
            offsetLeft=valueL;

            // The sum can leave [-1, 1); it is clamped to the int range when written back.
            readInL = readInL + offsetLeft;

            // The right channel mirrors the left with its own sums and offset but reuses
            // writeIndex and readIndex, which is why the index advance waits until both channels
            // are done.
            if(channels>1) {
                if(windowSize>0) {
                    if(readInR>=0) {
                        rightPositiveBuf[writeIndex]=readInR;
                        rightPositiveSum += readInR / windowSize;
                        if(bufferFull) {
                            rightPositiveSum -= rightPositiveBuf[readIndex] / windowSize;
                            rightNegativeSum -= rightNegativeBuf[readIndex] / windowSize;
                        }
                        rightNegativeBuf[writeIndex]=0.0f;
                    }
                    else {
                        rightPositiveBuf[writeIndex]=0.0f;
                        rightNegativeBuf[writeIndex]=readInR;
                        rightNegativeSum += readInR / windowSize;
                        if(bufferFull) {
                            rightNegativeSum -= rightNegativeBuf[readIndex] / windowSize;
                            rightPositiveSum -= rightPositiveBuf[readIndex] / windowSize;
                        }
                    }
                }

                // Same step rule as deltaL, driven by the right-channel sums.
                float deltaR = releaseTime>0 ? (float)(upsamplingFirstCoeffR * Math.max(rightPositiveSum,-rightNegativeSum)/(releaseTime*samplingRate/1000.0f)) : Float.POSITIVE_INFINITY;
                if((valueR=-(rightPositiveSum+rightNegativeSum)) < offsetRight) {
                    offsetRight=Math.max(valueR, offsetRight-deltaR);
                }
                else if(valueR > offsetRight) {
                    offsetRight=Math.min(valueR,offsetRight+deltaR);
                }
                // Held at the target before the effect starts, as on the left.
                if(curTime<effectStartTime)
                offsetRight=valueR;

                // Clamped to the int range when written back, as on the left.
                readInR+=offsetRight;
            }

            // Advances the shared ring indices once per frame; readIndex only moves once
            // bufferFull has been set.
            if(windowSize>0) {
                if(bufferFull) {
                    readIndex++;
                    if(readIndex==windowSize)
                    readIndex=0;
                }
                // With windowSize 4, writeIndex reaches 3 after three frames and the buffer counts
                // as full; on the next frame the slot at readIndex 0 is subtracted, then readIndex
                // moves to 1 and writeIndex wraps to 0.
                writeIndex++;
                // when full - writeIndex reached the end (firstIndex=0, last index=windowSize-1)
                if(writeIndex==windowSize-1)
                bufferFull=true;
                if(writeIndex==windowSize)
                writeIndex=0;
            }

            // The left sample is written for mono input or channelsMode 0 or 1. It fades in over
            // 0.05 s after the start, is fully processed in the middle and fades out over 0.05 s
            // before the end; samples at or after effectEndTime stay as they were.
            if((channels<2 || channelsMode==0 || channelsMode==1) ){
                // don't write new values before start time
                if(curTime<effectStartTime){
                } else if(curTime<effectStartTime+.05){
                    // 0.02 s after the start the factor is 0.4, so the output is 60% original and
                    // 40% processed.
                    double valueFactorAdded=(curTime-effectStartTime)/.05;
                    data[i]=(int)Math.min(Math.max((1.0-valueFactorAdded)*data[i]+valueFactorAdded*readInL*2147483647.0,-2147483648.0),2147483647.0);
                }else if(effectEndTime<0 || curTime<effectEndTime-.05){
                    // A negative effectEndTime means no end, so every later sample is fully
                    // processed.
                    data[i]=(int)Math.min(Math.max(readInL*0x7fffffff,-0x80000000),0x7fffffff);
                } else if(curTime<effectEndTime){
                    // The factor falls from 1 to 0 towards the end: 0.01 s before the end it is
                    // 0.2, so the output is 80% original and 20% processed.
                    double valueFactorAdded=(effectEndTime-curTime)/.05;
                    data[i]=(int)Math.min(Math.max((1.0-valueFactorAdded)*data[i]+valueFactorAdded*readInL*2147483647.0,-2147483648.0),2147483647.0);
                }
            }
            // The right sample is written only for channelsMode 0 or 2, using the same fade rules
            // as the left.
            if(channels>1 && (channelsMode==0 || channelsMode==2) ){
                // don't write new values before start time
                if(curTime<effectStartTime){
                } else if(curTime<effectStartTime+.05){
                    double valueFactorAdded=(curTime-effectStartTime)/.05;
                    data[i+1]=(int)Math.min(Math.max((1.0-valueFactorAdded)*data[i+1]+valueFactorAdded*readInR*2147483647.0,-2147483648.0),2147483647.0);
                }else if(effectEndTime<0 || curTime<effectEndTime-.05){
                    data[i+1]=(int)Math.min(Math.max(readInR*0x7fffffff,-0x80000000),0x7fffffff);
                } else if(curTime<effectEndTime){
                    double valueFactorAdded=(effectEndTime-curTime)/.05;
                    data[i+1]=(int)Math.min(Math.max((1.0-valueFactorAdded)*data[i+1]+valueFactorAdded*readInR*2147483647.0,-2147483648.0),2147483647.0);
                }
            }
        }
        return true;
    }
}
