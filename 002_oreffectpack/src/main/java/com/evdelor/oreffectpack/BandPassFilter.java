/*
 * Implements a band-pass filter effect that processes interleaved integer audio blocks in place,
 * using a cascade of order/2 fourth-order IIR sections, with at most four. The setters clamp and
 * store the order and cutoffs, fire undo events against a saved baseline, and raise a stale flag.
 * While that flag is set, apply fades the output gain toward zero and then rebuilds coefficients
 * through computeCoefficients, which also clears every history. readObject and writeObject persist
 * mode, order, both cutoffs and the linked flag behind a leading version float, and setEqual
 * copies the same fields. Each of up to two channels keeps its own delay lines.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public class BandPassFilter extends Undo implements EffectInterface {
    private int mode = 0;
    /**
     * Accepted values are 2, 4, 6 and 8. apply runs order/2 cascaded sections, so 8 fills all four
     * rows of the coefficient and history arrays.
     */
    int order = 2;
    float highCutoff = 4000.0F;
    float lowCutoff = 2000.0F;
    /**
     * When true, each cutoff setter also moves the other cutoff so that the high/low ratio stays
     * the same.
     */
    boolean linked = false;
    /**
     * Undo baselines. Setters compare new values against these, and only forUndo calls,
     * readObject, setEqual and the setSaved methods move them.
     */
    private	transient float savedHighCutoff;
    private transient float savedLowCutoff;
    /**
     * False until computeCoefficients runs. startPlay clears it so the next apply block rebuilds
     * the coefficients at that block's sample rate.
     */
    private transient boolean coefficientsReady = false;
    /**
     * One flag per section. apply sets it once the section has seen enough samples, and only
     * computeCoefficients clears it.
     */
    private transient boolean[] stageActive;
    /**
     * One row per section with five taps. Index 0 multiplies the current sample and 1 to 4
     * multiply older ones.
     */
    private transient double[][] numeratorCoeffs = new double[4][5];
    private transient double[][] denominatorCoeffs = new double[4][5];
    /**
     * Per-section delay lines with [3] as the newest sample and [0] as the oldest. The first
     * arrays serve channel one and the second arrays serve channel two.
     */
    private transient double[][] firstInputHistory = new double[4][4];
    private transient double[][] firstOutputHistory = new double[4][4];
    private transient double[][] secondInputHistory = new double[4][4];
    private transient double[][] secondOutputHistory = new double[4][4];
    private transient String language;
    transient FilterDesigner translator;
    /**
     * Raised by setOrder and the cutoff setters when a value actually changes. apply then fades
     * out and recomputes.
     */
    private boolean coefficientsStale;
    /**
     * Multiplier on every written sample. It is normally 1 and drops toward 0 while coefficients
     * are stale.
     */
    private float fadeGain;

    public BandPassFilter() {
        for (int j = 0; j < 4; j++) {
            for (int k = 0; k < 4; k++) {
                firstInputHistory[j][k] = 0.0D;
                firstOutputHistory[j][k] = 0.0D;
                secondInputHistory[j][k] = 0.0D;
                secondOutputHistory[j][k] = 0.0D;
            }

        }

        stageActive = new boolean[4];

        for (int k = 0; k < 4; k++) {
            stageActive[k] = false;
        }

        // Baselines start equal to the defaults, so the first forUndo setter fires an event only
        // for a real change.
        savedHighCutoff = highCutoff;
        savedLowCutoff = lowCutoff;
        this.language = new PackedStringDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
        // The translator supplies the text passed to every UndoEvent. It is loaded here with the
        // default language and reloaded by setLanguage.
        this.translator = new FilterDesigner();
        this.translator.loadFilterData(new PackedStringDecoder(new long[]{3273838398713904580L, -2221245006878534774L, 142132536251286217L}).toString(), this.language);
        coefficientsStale = false;
        fadeGain = 1F;
    }

    public final void setOrder(int order, boolean forUndo) {
        // An invalid order is not rejected: a message is printed and the order falls back to 2,
        // which then goes through the same change checks.
        if ((order != 2) && (order != 4) && (order != 6) && (order != 8)) {
            System.out.println(new PackedStringDecoder(new long[]{6062295473058009018L, 985263580360761212L, 39954424731543706L, 1495064485748612112L, 1348563252358671261L, -2569255817244921703L, 4269480981082259017L, -8319546333743962923L}).toString());
            order = 2;
        }

        // The event fires while this.order still holds the old value, and only when the value
        // differs.
        if ((this.order != order) && (forUndo)) {
            fireUndoEvent(new UndoEvent(this, this.translator
                    .lookupValue(new PackedStringDecoder(new long[]{1897256642943541175L, 2737121094775027779L, 1021480931725239839L, -2146088196985605940L}).toString())));
        }

        if (this.order != order) {
            coefficientsStale = true;
        }
        this.order = order;
    }

    public final void setHighCutoff(float cutoff, boolean forUndo) {
        if ((cutoff < 20.0F) || (cutoff > 20000.0F)) {
            System.out.println(new PackedStringDecoder(new long[]{-5258178494708413420L, 2184941990109328657L, 5033398231653678332L, -5492682249742474460L, -5659668142374170606L, -5477175325919214215L, -4577307516711091583L, 3485240825642498193L, -4183340727329383010L}).toString());
        }

        cutoff = Math.min(20000.0F, Math.max(20.0F, cutoff));
        // Keeps the ratio. With high 4000 and low 2000, a new high of 6000 gives low =
        // 6000/(4000/2000) = 3000, which is then clamped to 20..20000.
        if (this.linked) {
            lowCutoff = (cutoff / (highCutoff / lowCutoff));
            lowCutoff = Math.min(Math.max(lowCutoff, 20.0F), 20000.0F);
        }

        if (highCutoff != cutoff) {
            coefficientsStale = true;
        }
        this.highCutoff = cutoff;

        // On an undo commit the fields are put back to the baseline while the event fires, and the
        // new value is then applied again from that baseline and becomes the new baseline. Calls
        // with forUndo false move only the live value, so a run of them followed by one forUndo
        // call yields a single event.
        if ((savedHighCutoff != cutoff) && (forUndo)) {
            this.highCutoff = savedHighCutoff;
            if (linked) {
                this.lowCutoff = savedLowCutoff;
            }

            fireUndoEvent(new UndoEvent(this, this.translator
                    .lookupValue(new PackedStringDecoder(new long[]{2076834794919752885L, -5737402144285900169L, 5719303173517102304L, -4581897352677000200L}).toString())));
            if (linked) {
                // Recomputes low from the restored baseline ratio, not from the value set earlier
                // in this call.
                this.lowCutoff = (cutoff / (highCutoff / lowCutoff));
                this.lowCutoff = Math.min(Math.max(lowCutoff, 20.0F), 20000.0F);
                savedLowCutoff = lowCutoff;
            }

            this.highCutoff = cutoff;
            savedHighCutoff = highCutoff;
        }
    }

    /**
     * Moves only the undo baseline, clamped to the same 20..20000 range. The live cutoff, the
     * coefficients and the stale flag are untouched.
     */
    public final void setSavedHighCutoff(float cutoff) {
        if ((cutoff < 20.0F) || (cutoff > 20000.0F)) {
            System.out.println(new PackedStringDecoder(new long[]{282959893761639382L, 6877746467891098L, -7743387244575091896L, 5194082565527869950L, 4606177426603836896L, 5509491628645874051L, 1710389219414913633L, -690802896285401767L, 8569136711059939968L, 2021285583411283733L}).toString());
        }

        savedHighCutoff = Math.min(20000.0F, Math.max(20.0F, cutoff));
    }

    /**
     * Mirror of setHighCutoff. With low 2000, high 4000 and linking on, a new low of 1000 sets
     * high to 1000·(4000/2000) = 2000, clamped to 20..20000.
     */
    public final void setLowCutoff(float cutoff, boolean forUndo) {
        if ((cutoff < 20.0F) || (cutoff > 20000.0F)) {
            System.out.println(new PackedStringDecoder(new long[]{-768729758890580185L, 3105752141681419577L, -8601265175709440922L, -877919552449268908L, 4027369355412692910L, 7154805711906691551L, -7022124897824440155L, 4660769861129415642L}).toString());
        }

        cutoff = Math.min(20000.0F, Math.max(20.0F, cutoff));
        if (linked) {
            highCutoff = cutoff * (highCutoff / lowCutoff);
            highCutoff = Math.max(Math.min(highCutoff, 20000.0F), 20.0F);
        }
        if (lowCutoff != cutoff) {
            coefficientsStale = true;
        }

        lowCutoff = cutoff;
        // Same baseline restore, fire and reapply sequence as in setHighCutoff, with the roles of
        // the two cutoffs swapped.
        if ((savedLowCutoff != cutoff) && (forUndo)) {
            lowCutoff = savedLowCutoff;
            if (linked) {
                highCutoff = savedHighCutoff;
            }

            fireUndoEvent(new UndoEvent(this, this.translator
                    .lookupValue(new PackedStringDecoder(new long[]{3334316264229327788L, -2231436677904341846L, -4274674565650616999L, 7970545361503889864L}).toString())));
            if (linked) {
                highCutoff = cutoff * (highCutoff / lowCutoff);
                highCutoff = Math.max(Math.min(highCutoff, 20000.0F), 20.0F);
                savedHighCutoff = highCutoff;
            }

            lowCutoff = cutoff;
            savedLowCutoff = lowCutoff;
        }
    }

    public final void setSavedLowCutoff(float cutoff) {
        if ((cutoff < 20.0F) || (cutoff > 20000.0F)) {
            System.out.println(new PackedStringDecoder(new long[]{307359022381900073L, 7235258373153276785L, 8698863351289038804L, 4282899454923419212L, -8611322895381766546L, 2076424186200810512L, 6869663195143656588L, 6834163573429332605L, 3866578839426452290L}).toString());
        }

        savedLowCutoff = Math.min(20000.0F, Math.max(20.0F, cutoff));
    }

    public final void setLinked(boolean linked) {
        // Fires an event on every call, even when the flag is unchanged. Linking does not enter
        // the coefficients, so nothing is marked stale.
        fireUndoEvent(new UndoEvent(this, this.translator
                .lookupValue(new PackedStringDecoder(new long[]{-7500897055247005728L, 3880079537565604254L, 6818592082371997444L, 2382276729141431269L}).toString())));
        this.linked = linked;
    }

    public boolean allowsDryWetMix() {
        return false;
    }

    public boolean allowsSideChaining() {
        return false;
    }

    public boolean startPlay() {
        // Forces a rebuild on the first apply and drops any pending fade, so playback starts at
        // full gain with cleared histories.
        coefficientsReady = false;
        coefficientsStale = false;
        fadeGain = 1F;
        return true;
    }

    public void stopPlay() {
    }

    public boolean hasData() {
        return false;
    }

    public boolean readObject(ReadInterface in) {
        // Fields are read in exactly the order writeObject writes them. The leading float is a
        // format version, and only streams above 5.03 carry the linked flag, so older data leaves
        // linked as it was. On IOException a message is printed and false is returned, and fields
        // read before the failure keep their new values.
        try {
            float release = in.readFloat();
            this.mode = in.readInt();
            this.order = in.readInt();
            this.highCutoff = in.readFloat();
            this.lowCutoff = in.readFloat();
            if (release > 5.03F) {
                this.linked = in.readBoolean();
            }
        }
        catch (IOException e) {
            System.out.println(new PackedStringDecoder(new long[]{6039892773730317512L, -571267776379672302L, 3240282598039491515L, -1631860923614540580L, 7524032398167885350L, 828505167014816435L, -1765378190903932980L}).toString() + e);
            return false;
        }

        // Loaded values become the undo baseline, so the next forUndo setter compares against
        // them.
        savedHighCutoff = highCutoff;
        savedLowCutoff = lowCutoff;
        return true;
    }

    public boolean writeObject(WriteInterface out) {
        try {
            // The written version 5.04 passes readObject's test against 5.03, so the linked flag
            // is read back.
            out.writeFloat(5.04F);
            out.writeInt(this.mode);
            out.writeInt(this.order);
            out.writeFloat(this.highCutoff);
            out.writeFloat(this.lowCutoff);
            out.writeBoolean(this.linked);
        }
        catch (IOException e) {
            System.out.println(new PackedStringDecoder(new long[]{6309856989660843446L, -5945882788652299212L, 2384014513231567620L, 3666595005520326540L, -2533411343270817155L, 6871539440654447661L, -3918183151818636097L}).toString() + e);

            return false;

        }
        return true;
    }

    public void setEqual(EffectInterface effect) {
        // Returns without change for itself, or after printing a message for another class.
        // Otherwise it copies the persisted fields and resets the baselines, but it does not raise
        // coefficientsStale.
        if (this == effect)
            return;
        if (effect.getClass() != getClass()) {
            System.out.println(new PackedStringDecoder(new long[]{214667123407691618L, 7002440427113210012L, -8793948458714549980L, -6344289424757830561L, -2149135739209774058L, -2010425298210995190L, 8674516061486995733L}).toString());
            return;
        }
        BandPassFilter other = (BandPassFilter) effect;
        this.mode = other.mode;
        this.order = other.order;
        this.highCutoff = other.highCutoff;
        this.lowCutoff = other.lowCutoff;
        this.linked = other.linked;
        savedHighCutoff = highCutoff;
        savedLowCutoff = lowCutoff;
    }

    public void setLanguage(String language) {
        this.language = language;
        // Reloads translator data for the new language, so later undo events use text from that
        // language.
        this.translator.loadFilterData(new PackedStringDecoder(new long[]{-6250190203676343827L, 2410061900277730697L, 2649279059905094663L}).toString(), this.language);
    }

    // Computes one section per two orders; unused sections are zeroed and all filter state is reset.
    private void computeCoefficients(float sampleRate) {
        // c is the prewarped term 2·tan(π·high/fs), and p is 2π·low/fs. At 44100 Hz with high 4000
        // and low 2000, p ≈ 0.285 and c ≈ 2·tan(0.285) ≈ 0.586.
        double c = 2.0D * Math.tan(6.283185307179586D * this.highCutoff / sampleRate / 2.0D);
        double p = 6.283185307179586D * this.lowCutoff / sampleRate;

        for (int k = 0; k < this.order / 2; k++) {
            // Every coefficient shares one divisor D = 16 − 16p·cosθ + 4(2c² + p²) − 4pc²·cosθ +
            // c⁴, with θ = π(2(k+1) + order − 1)/(2·order), and dividing by D makes
            // denominatorCoeffs[k][0] equal 1. For order 4, section 0 uses θ = 5π/8 and section 1
            // uses 7π/8.
            this.numeratorCoeffs[k][0] = (4.0D * p * p / (16.0D - 16.0D * p * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + 4.0D * (2.0D * c * c + p * p) - 4.0D * p * c * c * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + c * c * c * c));

            // The numerator is g·(1 − 2z⁻² + z⁻⁴) = g·(1 − z⁻²)² with g = 4p²/D, which places
            // double zeros at DC and at the Nyquist frequency.
            this.numeratorCoeffs[k][1] = 0.0D;
            this.numeratorCoeffs[k][2] = (-8.0D * p * p / (16.0D - 16.0D * p * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + 4.0D * (2.0D * c * c + p * p) - 4.0D * p * c * c * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + c * c * c * c));

            this.numeratorCoeffs[k][3] = 0.0D;
            this.numeratorCoeffs[k][4] = (4.0D * p * p / (16.0D - 16.0D * p * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + 4.0D * (2.0D * c * c + p * p) - 4.0D * p * c * c * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + c * c * c * c));

            this.denominatorCoeffs[k][0] = 1.0D;
            this.denominatorCoeffs[k][1] = ((-64.0D + 32.0D * p * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) - 8.0D * p * c * c * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + 4.0D * c * c * c * c) / (16.0D - 16.0D * p * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + 4.0D * (2.0D * c * c + p * p) - 4.0D * p * c * c * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + c * c * c * c));

            this.denominatorCoeffs[k][2] = ((96.0D - 8.0D * (2.0D * c * c + p * p) + 6.0D * c * c * c * c) / (16.0D - 16.0D * p * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + 4.0D * (2.0D * c * c + p * p) - 4.0D * p * c * c * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + c * c * c * c));

            this.denominatorCoeffs[k][3] = ((-64.0D - 32.0D * p * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + 8.0D * p * c * c * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + 4.0D * c * c * c * c) / (16.0D - 16.0D * p * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + 4.0D * (2.0D * c * c + p * p) - 4.0D * p * c * c * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + c * c * c * c));

            this.denominatorCoeffs[k][4] = ((16.0D + 16.0D * p * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + 4.0D * (2.0D * c * c + p * p) + 4.0D * p * c * c * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + c * c * c * c) / (16.0D - 16.0D * p * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + 4.0D * (2.0D * c * c + p * p) - 4.0D * p * c * c * Math.cos(3.141592653589793D * (2.0D * (k + 1.0D) + this.order - 1.0D) / (2.0D * this.order)) + c * c * c * c));
        }

        for (int k = this.order / 2; k < 4; k++) {
            for (int l = 0; l < 5; l++) {
                this.numeratorCoeffs[k][l] = 0.0D;
                this.denominatorCoeffs[k][l] = 0.0D;
            }
        }

        // Every rebuild, including the one at the end of a fade in apply, restarts each section
        // from zero history with its stageActive flag cleared, so each section warms up again.
        for (int j = 0; j < 4; j++) {
            for (int k = 0; k < 4; k++) {
                this.firstInputHistory[j][k] = 0.0D;
                this.firstOutputHistory[j][k] = 0.0D;
                this.secondInputHistory[j][k] = 0.0D;
                this.secondOutputHistory[j][k] = 0.0D;
            }

        }

        for (int k = 0; k < 4; k++) {
            this.stageActive[k] = false;
        }

        this.coefficientsReady = true;
    }

    public boolean apply(int[] buffer, int[] sideChain, int channels, int channelMode, float sampleRate, double blockStartTime, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd) {
        int k = 0;
        double y1 = 0.0D;
        double y2 = 0.0D;

        // The sampleRate of the first block after construction or startPlay sets the coefficients
        // until the next rebuild.
        if (!this.coefficientsReady) {
            computeCoefficients(sampleRate);
        }

        // buffer.length / channels is the frame count, so channels acts as the interleave step (1
        // or 2 channels). A negative rangeStart or rangeEnd means that side is unbounded. A block
        // lying wholly outside the range is left untouched.
        if ((rangeStart >= 0.0D) && (blockStartTime + (double) (buffer.length / channels) / sampleRate < rangeStart)) return true;
        if ((rangeEnd >= 0.0D) && (blockStartTime > rangeEnd)) return true;

        while (k < buffer.length) {
            // k/channels is the frame index within the block, so time is that frame's position in
            // seconds.
            double time = blockStartTime + (double) k / channels / sampleRate;

            // After a parameter change the gain fades out before the coefficients are recomputed.
            if (coefficientsStale) {
                // The amount removed is the frame's offset in seconds, so the decrease speeds up
                // through the block. If the flag is set at the start of a 44100 Hz block, n frames
                // remove about n(n−1)/(2·44100), which reaches 1 near frame 298. fadeGain is a
                // field, so a fade that is not finished carries into the next block.
                fadeGain -= (float) k / channels / sampleRate;
            }
            // This check runs before any sample is written, so a gain at or below 0 is replaced by
            // 1 with fresh coefficients and is never applied.
            if (fadeGain <= 0F) {
                computeCoefficients(sampleRate);
                coefficientsStale = false;
                fadeGain = 1F;
            }

            for (int j = 0; j < this.order / 2; j++) {

                // A section produces output only once k has passed channels·order·(j+1) within a
                // block. Until then it yields 0 while its histories still fill. The flags are
                // cleared only in computeCoefficients.
                if ((!stageActive[j]) && (k >= channels * this.order * (j + 1))) {
                    stageActive[j] = true;
                }

                double x1;
                // The sections form a cascade. Section 0 reads the input sample, and section j
                // reads element [1] of section j−1's output history, which after that section's
                // shift holds its output from two frames back.
                if (j == 0)
                    x1 = buffer[k];
                else
                    x1 = firstOutputHistory[(j - 1)][1];
                if (stageActive[j]) {
                    // This is the direct-form difference equation: b0·x, plus b1 to b4 on the
                    // inputs from [3] down to [0], minus a1 to a4 on the matching outputs. a0 is 1
                    // and does not appear.
                    y1 = this.numeratorCoeffs[j][0] * x1 + this.numeratorCoeffs[j][1] * this.firstInputHistory[j][3] + this.numeratorCoeffs[j][2] * this.firstInputHistory[j][2] + this.numeratorCoeffs[j][3] * this.firstInputHistory[j][1] + this.numeratorCoeffs[j][4] * this.firstInputHistory[j][0] - this.denominatorCoeffs[j][1] * this.firstOutputHistory[j][3] - this.denominatorCoeffs[j][2] * this.firstOutputHistory[j][2] - this.denominatorCoeffs[j][3] * this.firstOutputHistory[j][1] - this.denominatorCoeffs[j][4] * this.firstOutputHistory[j][0];
                } else {
                    y1 = 0.0D;
                }
                // The delay line shifts one place toward index 0 and the new input and output are
                // appended. This also runs while the section is inactive, so its input history
                // fills before it turns on.
                this.firstInputHistory[j][0] = this.firstInputHistory[j][1];
                this.firstInputHistory[j][1] = this.firstInputHistory[j][2];
                this.firstInputHistory[j][2] = this.firstInputHistory[j][3];
                this.firstInputHistory[j][3] = x1;
                this.firstOutputHistory[j][0] = this.firstOutputHistory[j][1];
                this.firstOutputHistory[j][1] = this.firstOutputHistory[j][2];
                this.firstOutputHistory[j][2] = this.firstOutputHistory[j][3];
                this.firstOutputHistory[j][3] = y1;

                // The second channel is read from k+1 and uses its own histories with the same
                // coefficients.
                if (channels > 1) {
                    double x2;
                    if (j == 0) {
                        x2 = buffer[(k + 1)];
                    } else {
                        x2 = secondOutputHistory[(j - 1)][1];
                    }
                    if (stageActive[j]) {
                        y2 = this.numeratorCoeffs[j][0] * x2 + this.numeratorCoeffs[j][1] * this.secondInputHistory[j][3] + this.numeratorCoeffs[j][2] * this.secondInputHistory[j][2] + this.numeratorCoeffs[j][3] * this.secondInputHistory[j][1] + this.numeratorCoeffs[j][4] * this.secondInputHistory[j][0] - this.denominatorCoeffs[j][1] * this.secondOutputHistory[j][3] - this.denominatorCoeffs[j][2] * this.secondOutputHistory[j][2] - this.denominatorCoeffs[j][3] * this.secondOutputHistory[j][1] - this.denominatorCoeffs[j][4] * this.secondOutputHistory[j][0];
                    } else {
                        y2 = 0.0D;
                    }
                    this.secondInputHistory[j][0] = this.secondInputHistory[j][1];
                    this.secondInputHistory[j][1] = this.secondInputHistory[j][2];
                    this.secondInputHistory[j][2] = this.secondInputHistory[j][3];
                    this.secondInputHistory[j][3] = x2;
                    this.secondOutputHistory[j][0] = this.secondOutputHistory[j][1];
                    this.secondOutputHistory[j][1] = this.secondOutputHistory[j][2];
                    this.secondOutputHistory[j][2] = this.secondOutputHistory[j][3];
                    this.secondOutputHistory[j][3] = y2;
                }
            }

            // channelMode 0 processes both channels, 1 only the first and 2 only the second. Mono
            // (channels 1) is always processed, and frames before rangeStart are kept dry.
            if (((channels >= 2) && (channelMode != 0) && (channelMode != 1)) || (time < rangeStart)) {
            } else if (time < rangeStart + 0.05D) {
                // Within 0.05 s after rangeStart the output crossfades from dry to filtered. At
                // 0.02 s past the start, blend is 0.4, giving 0.6·dry + 0.4·filtered, and fadeGain
                // scales that whole mix, dry part included.
                double blend = (time - rangeStart) / 0.05D;
                buffer[k] = ((int) Math.min(Math.max(fadeGain * ((1.0D - blend) * buffer[k] + blend * y1), -2.147483648E9D), 2147483647.0D));
            } else if ((time < rangeEnd - 0.05D) || (rangeEnd < 0.0D)) {
                // Away from both edges, or when rangeEnd is negative, the sample is fully replaced
                // by the scaled filter output, clamped to the int range.
                buffer[k] = ((int) Math.min(Math.max(fadeGain * y1, -2.147483648E9D), 2147483647.0D));
            } else if (time < rangeEnd) {
                // This is the mirror ramp over the last 0.05 s before rangeEnd. At 0.01 s before
                // the end, blend is 0.2, giving 0.8·dry + 0.2·filtered. Frames at or after
                // rangeEnd match no branch and stay dry.
                double blend = (rangeEnd - time) / 0.05D;
                buffer[k] = ((int) Math.min(Math.max(fadeGain * ((1.0D - blend) * buffer[k] + blend * y1), -2.147483648E9D), 2147483647.0D));
            }

            // The second channel is skipped for mono and for channelMode 1. Otherwise the same
            // range ramps apply to buffer[k+1] using y2.
            if ((channels < 2) || ((channelMode != 0) && (channelMode != 2))) {
            } else if (time < rangeStart) {
            } else if (time < rangeStart + 0.05D) {
                double blend = (time - rangeStart) / 0.05D;
                buffer[(k + 1)] = ((int) Math.min(Math.max(fadeGain * ((1.0D - blend) * buffer[(k + 1)] + blend * y2), -2.147483648E9D), 2147483647.0D));
            } else if ((time < rangeEnd - 0.05D) || (rangeEnd < 0.0D)) {
                buffer[(k + 1)] = ((int) Math.min(Math.max(fadeGain * y2, -2.147483648E9D), 2147483647.0D));
            } else if (time < rangeEnd) {
                double blend = (rangeEnd - time) / 0.05D;
                buffer[(k + 1)] = ((int) Math.min(Math.max(fadeGain * ((1.0D - blend) * buffer[(k + 1)] + blend * y2), -2.147483648E9D), 2147483647.0D));
            }

            // Advances one frame. For stereo, buffer.length must be even so that buffer[k+1] stays
            // in bounds.
            k += channels;
        }

        return true;
    }
}
