package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/** Echo provides delay characteristics for one or two channels */
public class Echo extends Undo implements EffectInterface {
    /**
     * Delays and decays are normalised to the range 0 to 1; the delay is multiplied by Fs in
     * apply, so 1 corresponds to one second.
     */
    float leftDelay;
    float rightDelay;
    boolean invertLeft = false;
    boolean invertRight = false;
    float leftDecay;
    float rightDecay;
    int echoCount;
    /**
     * Carried through readObject and writeObject unchanged, so the stored layout keeps this byte.
     */
    private byte padding;
    boolean linked;
    private transient int leftBufferIndex[];
    private transient int leftOffset[];
    private transient int rightBufferIndex[];
    private transient int rightOffset[];
    private transient float leftGains[];
    private transient float rightGains[];
    /**
     * Each entry is one block of input samples passed to apply, kept so that echoes can read past
     * audio; entries that no longer hold a needed sample are removed at the end of apply.
     */
    private transient Vector history;
    /**
     * Last values committed to undo. An undo event fires only when a new value differs from these.
     */
    private transient float savedLeftDelay;
    private transient float savedRightDelay;
    private transient float savedLeftDecay;
    private transient float savedRightDecay;
    private transient int savedEchoCount;
    transient FilterDesigner messages;
    private transient String language;

    /** Constructor. */
    public Echo() {
        leftDelay = 0.0f;
        rightDelay = 0.0f;
        leftDecay = 1.0f;
        rightDecay = 1.0f;
        echoCount = 1;
        padding = 0;
        // Sized for the maximum of 50 echoes that setEchoCount allows.
        leftBufferIndex= new int[50];
        leftOffset= new int[50];
        rightBufferIndex= new int[50];
        rightOffset= new int[50];
        leftGains = new float[50];
        rightGains = new float[50];
        linked = false;
        history = new Vector(0);
        savedLeftDelay = leftDelay;
        savedRightDelay = rightDelay;
        savedLeftDecay = leftDecay;
        savedRightDecay = rightDecay;
        savedEchoCount = echoCount;

        language = new PackedStringDecoder(new long[] { -6481627138822383546L, -4387448050672060813L, }).toString();
        messages = new FilterDesigner();
        messages.loadFilterData( new PackedStringDecoder(new long[] { 9019941345976210677L, 3798385328484649255L, }).toString(), language);
    }


    /** Sets the value used for the delay control for the left or right
    channel. If the channels are linked then both values are changed.
    Values from 0 to 1 are legal. The range of values for this delay
    are 0 to 1000ms.
    @param v Delay value (between 0 and 1)
    @param undoable If true then a new undoable operation is added. */
    final public void setLeftDelay(float v, boolean undoable) {
        if (v < 0f || v > 1f)
            System.out.println(new PackedStringDecoder(new long[] { 97626978655462844L, -8634636177696635900L, -3943715746161686105L, 1230276170205718955L, -7366425123381237961L, 2083947319135582873L, -7813469122411289139L, }).toString());
        // Out-of-range values are reported but still used, clamped to the range 0 to 1.
        v = Math.max(0, Math.min(1, v));
        leftDelay = v;
        if (linked) rightDelay = leftDelay;
        // The previous values are restored briefly while the undo event fires, so listeners record
        // the state before the change; the new value is then put back and becomes the saved one.
        if (savedLeftDelay != leftDelay && undoable) {
            v = leftDelay;
            leftDelay = savedLeftDelay;
            if (linked) rightDelay = savedRightDelay;
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(new PackedStringDecoder(new long[] { -8462091805002588539L, -8629766161272150790L, -3265424223308722675L, 7677282637067277193L, }).toString())));
            leftDelay = v;
            if (linked) rightDelay = leftDelay;
            savedLeftDelay = leftDelay;
            if (linked) savedRightDelay = rightDelay;
        }
    }

    /** Sets the value used for the delay control for the left or right
    channel. If the channels are linked then both values are changed.
    Values from 0 to 1 are legal. The range of values for this delay
    are 0 to 1000ms.
    @param v Delay value (between 0 and 1)
    @param undoable If true then a new undoable operation is added. */
    final public void setRightDelay(float v, boolean undoable) {
        if (v < 0f || v > 1f)
            System.out.println(new PackedStringDecoder(new long[] { -2332627355804139213L, -9015340540884176487L, -1268320844228394078L, -1443491539911447151L, 2517924132388680113L, -2108595830328577087L, 4972487007065397360L, }).toString());
        v = Math.max(0, Math.min(1, v));
        rightDelay = v;
        if (linked) leftDelay = rightDelay;
        if (savedRightDelay != rightDelay && undoable) {
            v = rightDelay;
            rightDelay = savedRightDelay;
            if (linked) leftDelay = savedLeftDelay;
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(new PackedStringDecoder(new long[] { 8482070731751415461L, -6955030164853820811L, -4951917492368246147L, 2809253781249025216L, }).toString())));
            rightDelay = v;
            if (linked) leftDelay = rightDelay;
            savedRightDelay = rightDelay;
            if (linked) savedLeftDelay = leftDelay;
        }
    }

    /** Sets/unsets the invert left channel flag.
    @param v Delay invert flag
    @param undoable Not used; an undoable operation is added whenever
    <CODE>v</CODE> differs from the current state.*/
    final public void setInvertLeft(boolean v, boolean undoable) {
        // The undo event fires before the flag changes, so it records the old state.
        if (invertLeft != v) {
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(new PackedStringDecoder(new long[] { -903013414428183444L, 1902352595353194308L, -7428701052389921351L, -576476678045886607L, }).toString())));
        }
        invertLeft = v;
        if (linked) invertRight = invertLeft;
    }

    /** Sets/unsets the invert right channel flag.
    @param v Delay invert flag
    @param undoable Not used; an undoable operation is added whenever
    <CODE>v</CODE> differs from the current state.*/
    final public void setInvertRight(boolean v, boolean undoable) {
        if (invertRight != v) {
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(new PackedStringDecoder(new long[] { -1077857365762831886L, 7513797331194621054L, 4250091845997218350L, -7183703445868088333L, }).toString())));
        }
        invertRight = v;
        if (linked) invertLeft = invertRight;
    }

    /** Sets the value used for the decay control for the left or right
    channel. If the channels are linked then both values are changed.
    Values from 0 to 1 are legal. Range of values are 0.0 (all echoes become
    muted) to 1.0 (no attenuation of echoes).
    @param v Decay value (between 0 and 1)
    @param undoable If true then a new undoable operation is added. */
    final public void setLeftDecay(float v, boolean undoable) {
        if (v < 0f || v > 1f)
            System.out.println(new PackedStringDecoder(new long[] { -4326995790956550504L, -6623337509089001865L, -8127411666797678688L, -1305580827944466943L, -5105082903761549945L, 7320957486589766471L, -1522601653693387603L, }).toString());
        v = Math.min(1, Math.max(0, v));
        leftDecay = v;
        if (linked) rightDecay = leftDecay;
        if (savedLeftDecay != leftDecay && undoable) {
            v = leftDecay;
            leftDecay = savedLeftDecay;
            if (linked) rightDecay = savedRightDecay;
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(new PackedStringDecoder(new long[] { -1636108683819309614L, -7822349076284826398L, 6436865091139019613L, -1095585704386487905L, }).toString())));
            leftDecay = v;
            if (linked) rightDecay = leftDecay;
            savedLeftDecay = leftDecay;
            if (linked) savedRightDecay = rightDecay;
        }
    }

    /** Sets the value used for the decay control for the left or right
    channel. If the channels are linked then both values are changed.
    Values from 0 to 1 are legal. Range of values are 0.0 (all echoes become
    muted) to 1.0 (no attenuation of echoes).
    @param v Decay value (between 0 and 1)
    @param undoable If true then a new undoable operation is added. */
    final public void setRightDecay(float v, boolean undoable) {
        if (v < 0f || v > 1f)
            System.out.println(new PackedStringDecoder(new long[] { -9209600875520672886L, -3206749330017322868L, -8589760646629202511L, 6005410422875491275L, 2347108239506147923L, 5621947840015843992L, -1998678098687297497L, }).toString());
        v = Math.min(1, Math.max(0, v));
        rightDecay = v;
        if (linked) leftDecay = rightDecay;
        if (savedRightDecay != rightDecay && undoable) {
            v = rightDecay;
            rightDecay = savedRightDecay;
            if (linked) leftDecay = savedLeftDecay;
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(new PackedStringDecoder(new long[] { -846902332434246858L, 3583445692553764944L, 3977431022812848471L, 1152434492388987689L, }).toString())));
            rightDecay = v;
            if (linked) leftDecay = rightDecay;
            savedRightDecay = rightDecay;
            if (linked) savedLeftDecay = leftDecay;
        }
    }

    /** Sets the number of echos to be used.
    @param v is the number of echoes, between 1 and 50.
    @param undoable is true if this change is to be undoable. */
    final public void setEchoCount(int v, boolean undoable) {
        if (v <= 0 || v > 50)
            System.out.println(new PackedStringDecoder(new long[] { 1355842345647284393L, 3146069345337357241L, 3649662390905456005L, 98136531773980901L, 6324464176390077576L, 2087741178310305463L, 3816182575470510208L, 5268328646925242283L, 496760619961660497L, }).toString());
        // Clamped to the range 1 to 50, the size of the per-echo arrays.
        v = Math.min(Math.max(v, 1), 50);
        echoCount = v;
        if (savedEchoCount != echoCount && undoable) {
            v = echoCount;
            echoCount = savedEchoCount;
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(new PackedStringDecoder(new long[] { 3863130566819548598L, 8556062636784574602L, 4349922668999298772L, -6970092725270502703L, 816665815052823415L, }).toString())));
            echoCount = v;
            savedEchoCount = echoCount;
        }
    }

    /** Sets/unsets the linked channel flag.
    @param l Left/Right linked flag
    @param undoable Not used; an undoable operation is added whenever
    <CODE>l</CODE> differs from the current state.*/
    final public void setLinked(boolean l, boolean undoable) {
        if (linked != l) {
            fireUndoEvent(new UndoEvent( this, messages.lookupValue(new PackedStringDecoder(new long[] { 4369434441735467692L, 5173534882774156133L, 4303690069274654595L, 7775127100144267234L, }).toString())));
        }
        linked = l;
        // Linking copies the left-channel settings over the right and resets the saved undo
        // baselines.
        if (linked) linkChannels();
    }

    // Internal function used to link the left and right channels
    private void linkChannels() {
        rightDelay = leftDelay;
        invertRight = invertLeft;
        rightDecay = leftDecay;
        savedLeftDelay = leftDelay;
        savedRightDelay = rightDelay;
        savedLeftDecay = leftDecay;
        savedRightDecay = rightDecay;
        savedEchoCount = echoCount;
    }

    /** @see EffectInterface#allowsDryWetMix */
    public boolean allowsDryWetMix() {return true;}
    /** @see EffectInterface#allowsSideChaining */
    public boolean allowsSideChaining() { return false; }

    /** @see EffectInterface#writeObject(WriteInterface)*/
    public boolean writeObject(WriteInterface out) {
        try {
            // The version number is written but ignored by readObject; the order of the fields
            // must match readObject exactly.
            out.writeFloat(3.0f); // versioning for the class
            out.writeFloat(leftDelay);
            out.writeFloat(rightDelay);
            out.writeBoolean(invertLeft);
            out.writeBoolean(invertRight);
            out.writeFloat(leftDecay);
            out.writeFloat(rightDecay);
            out.writeInt(echoCount);
            out.writeByte(padding);
            out.writeBoolean(linked);
        } catch (IOException e) {
            System.out.println( new PackedStringDecoder(new long[] { 8418457707550691779L, 3103447784649336994L, -1804127562882469339L, 1904764256837795315L, -300355237970249047L, }).toString() +e);
            return false;
        }
        return true;
    }

    /** @see EffectInterface#readObject(ReadInterface) */
    public boolean readObject(ReadInterface in) {
        try {
            in.readFloat(); // versioning for the class
            leftDelay = in.readFloat();
            rightDelay = in.readFloat();
            invertLeft = in.readBoolean();
            invertRight = in.readBoolean();
            leftDecay = in.readFloat();
            rightDecay = in.readFloat();
            echoCount = in.readInt();
            padding = in.readByte();
            linked = in.readBoolean();
        } catch (IOException e) {
            System.out.println( new PackedStringDecoder(new long[] { 339419480816228257L, -5271407810820471848L, 5148305981699704871L, 7056954153011967386L, 3391482851926713295L, }).toString() +e);
            return false;
        }
        // Loaded values become the undo baselines, so loading itself creates no undo event.
        savedLeftDelay = leftDelay;
        savedRightDelay = rightDelay;
        savedLeftDecay = leftDecay;
        savedRightDecay = rightDecay;
        savedEchoCount = echoCount;
        return true;
    }


    /** @see EffectInterface#setEqual(EffectInterface) */
    public void setEqual( EffectInterface target) {
        Echo t;
        if (this==target) return;
        if (target.getClass() != this.getClass()) {
            System.out.println( new PackedStringDecoder(new long[] { -4823188310622626535L, 8212105773221775745L, -8182535290533277530L, -8109057343210693128L, -4045818705027613564L, -1621996947169537910L, }).toString());
            return;
        }
        t = (Echo) target;
        leftDelay = t.leftDelay;
        rightDelay = t.rightDelay;
        invertLeft = t.invertLeft;
        invertRight = t.invertRight;
        leftDecay = t.leftDecay;
        rightDecay = t.rightDecay;
        echoCount = t.echoCount;
        padding = t.padding;
        linked = t.linked;
        savedLeftDelay = leftDelay;
        savedRightDelay = rightDelay;
        savedLeftDecay = leftDecay;
        savedRightDecay = rightDecay;
        savedEchoCount = echoCount;
    }

    /** @see EffectInterface#startPlay */
    public boolean startPlay() {
        // Clears old audio so a new playback does not echo samples from the previous run.
        history.setSize(0); // clear out the old playback history...
        if (linked) linkChannels(); // make sure parameters are still legal.
        return true;
    }

    /** @see EffectInterface#stopPlay */
    public void stopPlay() {
    }

    /** @see EffectInterface#hasData */
    public boolean hasData() { return history.size() >0 ? true: false; }


    public void setLanguage(String lang) {
        language = lang;
        messages.loadFilterData( new PackedStringDecoder(new long[] { 9019941345976210677L, 3798385328484649255L, }).toString(), language);
    }



    /** @see EffectInterface#apply */
    public boolean apply(int[] samples, int[] sideChain, int channels,
            int channelMode, float sampleRate, double start, float dry, float wet,
            EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double rangeStart,
            double rangeEnd) {
        float Fs;
        int index, index1;
        int min;
        float v1, wetEnvelopeGain, dryEnvelopeGain;
        double d;
        int[] t;

        // Fs holds the sample rate for the rest of this method.
        Fs= sampleRate;

        index = 0;
        v1 = leftDecay;
        // Echoes whose gain would fall to 0.05 or below are dropped. For example, a decay of 0.5
        // keeps 4 echoes, with gains of 0.5, 0.25, 0.125 and 0.0625.
        while (v1 > 0.05 && index < echoCount) {
            index ++;
            v1 *= leftDecay;
        }
        index = Math.min(index, echoCount);
        for (int i = 0; i < index; i++)
            leftGains[i] = (float) Math.pow(leftDecay, i + 1);

        index1 = 0;
        v1 = rightDecay;
        while (v1 > 0.05 && index1 < echoCount) {
            index1 ++;
            v1 *= rightDecay;
        }
        index1 = Math.min(index1, echoCount);
        for (int i = 0; i < index1; i++)
            rightGains[i] = (float) Math.pow(rightDecay, i + 1);


        // A block that ends before the range starts is left unchanged.
        if (rangeStart >= 0 && start+(double)(samples.length/channels)/Fs < rangeStart)
            return true;

        // The tail lasts up to the longest echo chain, so processing continues after rangeEnd by
        // that delay.
        v1 = leftDelay*index;
        if (channels>1) v1 = Math.max(leftDelay*index, rightDelay*index1);

        if (rangeEnd >= 0 && start > rangeEnd + v1)
            return true;

        // remember these raw samples for later application to the echoes.
        t= new int[samples.length];
        System.arraycopy(samples, 0, t, 0, samples.length);
        // Samples are interleaved; index i is the left sample of each frame and i + 1 the right
        // one.
        for (int i = 0; i < samples.length;  i+=channels) {
            d = start + (double)i / channels / Fs;
            if (d < rangeStart) {
                t[i] = 0;
                if (channels>1) t[i+1] = 0;
            }
            else if (d < (rangeStart + 0.05)) {
                d = (d - rangeStart) / 0.05;
                t[i] = (int) (t[i] * d);
                if (channels>1) t[i+1] = (int) (t[i+1] * d);
            }
            else if (d < (rangeEnd - 0.05) || rangeEnd < 0) {}
            else if (d < rangeEnd) {
                d = (rangeEnd-d)/0.05;
                t[i] = (int) (t[i] * d);
                if (channels>1) t[i+1] = (int) (t[i+1] * d);
            }
            else {
                t[i] = 0;
                if (channels>1) t[i+1] = 0;
            }
        }
        history.add(t);

        // prepare all of the indecies.
        min = history.size() - 1;
        for (int i = 0; i < index; i++) {
            leftBufferIndex[i] = history.size() -1;
            leftOffset[i] = (int) (this.leftDelay * (i+1) * Fs *channels);
            // The offset is rounded down to a frame boundary so that it lands on a left-channel
            // sample. For example, with channels = 2, an offset of 4411 becomes 4410.
            while (leftOffset[i] > 0 && leftOffset[i]%channels != 0)
                leftOffset[i]--;
            leftOffset[i] = Math.max(leftOffset[i], 0);
            leftOffset[i] = -leftOffset[i];

            // index up...
            while (leftOffset[i] < 0) {
                leftOffset[i] = leftOffset[i] + samples.length;
                leftBufferIndex[i]--;
            }
            if (i==0)
                min = leftBufferIndex[i];
            else min = Math.min(min, leftBufferIndex[i]);
        }
        for (int i = 0; i < index1 && channels>1; i++) {
            rightBufferIndex[i] = history.size() -1;
            rightOffset[i] = (int) (this.rightDelay * (i+1) * Fs * channels);
            // Right-channel offsets are aligned to channels / 2, so they point at the right sample
            // of a frame; this holds for stereo.
            while (rightOffset[i] > 0 &&
                    rightOffset[i]%channels != channels/2)
                rightOffset[i]--;

            rightOffset[i] = Math.max(rightOffset[i], channels/2);
            rightOffset[i] = -rightOffset[i];

            // index up...
            while (rightOffset[i] < 0) {
                rightOffset[i] = rightOffset[i] + samples.length;
                rightBufferIndex[i]--;
            }
            min = Math.min(min, rightBufferIndex[i]);
        }

        // now apply the history to apply more...
        for (int i = 0; i < samples.length; i += channels) {
            d = start + (double)i / channels / Fs;
            dryEnvelopeGain = (float) dryEnvelope.getValueAt(d);
            wetEnvelopeGain = (float) wetEnvelope.getValueAt(d);

            // write the left channel when mono or when channelMode is 0 or 1.
            v1 = samples[i] * dry * dryEnvelopeGain;
            for (int j = 0; j < index; j++) {
                // The read position has run off the end of this block, so it moves to the start of
                // the next newer block.
                if (leftOffset[j] >= samples.length) {
                    leftBufferIndex[j]++;
                    leftOffset[j] = 0;
                }
                if (leftBufferIndex[j] < 0) {}
                else {
                    t= (int[]) history.get((leftBufferIndex[j]));
                    if (invertLeft) v1 -= t[leftOffset[j]] *
                        leftGains[j] * wet * wetEnvelopeGain;
                    else v1 += t[leftOffset[j]] * leftGains[j] * wet * wetEnvelopeGain;
                }
                leftOffset[j] += channels;
            }
            // channelMode chooses the output channel: 0 writes both, 1 only the left, and 2 only the
            // right.
            if (channels<2 || channelMode == 0 || channelMode == 1)
                samples[i] = (int) Math.min( Math.max(v1, Integer.MIN_VALUE), Integer.MAX_VALUE);

            // same operations for the right channel instead...
            if (channels>1) {
                v1 = samples[i+1] * dry * dryEnvelopeGain;
                for (int j=0; j < index1; j++) {
                    if (rightOffset[j] >= samples.length) {
                        rightBufferIndex[j]++;
                        rightOffset[j] = channels/2;
                    }
                    if (rightBufferIndex[j] < 0) {}
                    else {
                        t= (int[]) history.get((rightBufferIndex[j]));
                        if (invertRight)
                            v1 -= t[rightOffset[j]] * rightGains[j] *
                            wet * wetEnvelopeGain;
                        else
                            v1 += t[rightOffset[j]]* rightGains[j] * wet * wetEnvelopeGain;
                    }
                    rightOffset[j] += channels;
                }
                if (channelMode == 0 || channelMode == 2)
                    samples[i+1] = (int) Math.min(
                            Math.max(v1,Integer.MIN_VALUE),Integer.MAX_VALUE);
            }
        }

        // remove unneeded history...
        for ( ; min > 0; min--)
            history.remove(0);

        return true;
    }
}
