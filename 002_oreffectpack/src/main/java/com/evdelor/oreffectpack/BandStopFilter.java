/*
 * Filters interleaved integer audio through a cascade of fourth-order IIR sections whose
 * coefficients are derived from highFrequency, lowFrequency and order. The setters validate and
 * clamp their input, fire an UndoEvent through the inherited Undo support before committing a
 * change, and set dirty so apply later rebuilds the coefficients. apply builds the coefficients on
 * the first block after construction or startPlay, and again whenever a pending change's countdown
 * runs out. It then runs each frame through the active sections and writes the result back with
 * short fades at the edges of the tstart..tend range. writeObject and readObject persist the
 * parameters behind a version float, and setEqual copies them between instances.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public class BandStopFilter extends Undo implements EffectInterface {
    private int mode;
    /**
     * Filter order; setOrder accepts only 2, 4, 6 or 8, and order / 2 sections run, which fits the
     * four rows of every per-section array.
     */
    int order;
    /**
     * Upper and lower corner frequencies in Hz; the setters keep them within 20 to 20000.
     */
    float highFrequency;
    float lowFrequency;
    /**
     * When true, changing one corner frequency moves the other so that their ratio is kept,
     * subject to the same clamp.
     */
    boolean ratioLocked;
    /**
     * Baseline values an undoable setter compares against; an undo event fires only when the new
     * value differs from these, not from the current value.
     */
    private transient float savedHighFrequency;
    private transient float savedLowFrequency;
    /**
     * Cleared by startPlay so the next apply calls computeCoefficients; set only at the end of
     * computeCoefficients.
     */
    private transient boolean initialized;
    /**
     * Per section; while false the section outputs zero but still records its input history.
     */
    private transient boolean[] stageActive;
    /**
     * History rows are [section][tap], with tap 3 the newest sample and tap 0 the oldest of the
     * last four.
     */
    private transient double[][] leftInputHistory;
    private transient double[][] leftOutputHistory;
    private transient double[][] rightInputHistory;
    private transient double[][] rightOutputHistory;
    /**
     * Five coefficients per section, normalised so denominatorCoeffs[s][0] is 1; rows at or beyond
     * order / 2 are zeroed.
     */
    private transient double[][] numeratorCoeffs;
    private transient double[][] denominatorCoeffs;
    private transient String language;
    /**
     * Supplies the label passed to every UndoEvent via lookupValue, so it must be loaded before
     * any setter that fires one.
     */
    transient FilterDesigner translator;
    /**
     * Set when a parameter actually changes value; apply counts recalcCountdown down only while
     * this is true.
     */
    private boolean dirty;
    /**
     * Time left before a pending change is applied; it also scales every written sample, so output
     * is attenuated while a change is pending.
     */
    private float recalcCountdown;

    public BandStopFilter() {
        this.mode = 0;
        // Defaults: order 2 with corners at 2000 and 4000 Hz, a ratio of 2.
        this.order = 2;
        this.highFrequency = 4000.0F;
        this.lowFrequency = 2000.0F;
        this.ratioLocked = false;
        this.initialized = false;
        // Four rows cover the largest order, 8, as four sections of five coefficients each.
        this.numeratorCoeffs = new double[4][5];
        this.denominatorCoeffs = new double[4][5];
        this.leftInputHistory = new double[4][4];
        this.leftOutputHistory = new double[4][4];
        this.rightInputHistory = new double[4][4];
        this.rightOutputHistory = new double[4][4];

        for(int i = 0; i < 4; ++i) {
            for(int j = 0; j < 4; ++j) {
                this.leftInputHistory[i][j] = 0.0;
                this.leftOutputHistory[i][j] = 0.0;
                this.rightInputHistory[i][j] = 0.0;
                this.rightOutputHistory[i][j] = 0.0;
            }
        }

        this.stageActive = new boolean[4];

        for(int i = 0; i < 4; ++i) {
            this.stageActive[i] = false;
        }

        // Starting the baselines at the defaults means the first undoable setter call compares
        // against them.
        this.savedHighFrequency = this.highFrequency;
        this.savedLowFrequency = this.lowFrequency;
        this.language = (new PackedStringDecoder(new long[]{-6481627138822383546L, -4387448050672060813L})).toString();
        this.translator = new FilterDesigner();
        this.translator.loadFilterData((new PackedStringDecoder(new long[]{808104424808769144L, 5636749096788061469L, -8628129254092032089L})).toString(), this.language);
        this.dirty = false;
        this.recalcCountdown = 1.0F;
    }

    public final void setOrder(int o, boolean makeUndoable) {
        if (o != 2 && o != 4 && o != 6 && o != 8) {
            // An unsupported order prints a message and falls back to 2 rather than failing.
            String message = (new PackedStringDecoder(new long[]{8070979116024517393L, 7411910626417551983L, 3426177374645099233L, -2580547784279972004L, -5532955941238866257L, -7354490606869008310L, 2545128617519269745L, -5149246094119036726L})).toString();
            System.out.println(message);
            o = 2;
        }

        if (this.order != o && makeUndoable) {
            // Fires only for a real change and while this.order still holds the old value, so the
            // event is built from the previous state.
            this.fireUndoEvent(new UndoEvent(this, this.translator.lookupValue((new PackedStringDecoder(new long[]{1897256642943541175L, 2737121094775027779L, 1021480931725239839L, -2146088196985605940L})).toString())));
        }

        // Only marks the coefficients stale; apply rebuilds them later.
        if (this.order != o) {
            this.dirty = true;
        }

        this.order = o;
    }

    public final void setHighFrequency(float frequency, boolean makeUndoable) {
        if (frequency < 20.0F || frequency > 20000.0F) {
            String message = (new PackedStringDecoder(new long[]{-7189098645629617112L, 1079366963940733542L, -2580181965830090165L, 3139034632370360993L, -4476659012805335561L, -6922689725061936353L, -5153014674458315861L, -5658687349103503041L, -5037687298672327897L})).toString();
            System.out.println(message);
        }

        // Out-of-range input is reported above but still accepted after clamping, e.g. 25000
        // becomes 20000.
        frequency = Math.min(20000.0F, Math.max(20.0F, frequency));
        float oldRatio;
        // The ratio is taken from the current values before highFrequency changes; with 4000/2000
        // (ratio 2), setting 6000 moves low to 3000. The clamp can break the ratio: setting 30
        // gives 15, which is raised to 20.
        if (this.ratioLocked) {
            oldRatio = this.highFrequency / this.lowFrequency;
            this.lowFrequency = frequency / oldRatio;
            this.lowFrequency = Math.min(Math.max(this.lowFrequency, 20.0F), 20000.0F);
        }

        if (this.highFrequency != frequency) {
            this.dirty = true;
        }

        this.highFrequency = frequency;
        // Without makeUndoable, savedHighFrequency is not updated, so a run of such calls followed
        // by one undoable call fires a single event built from the values saved before the run.
        if (this.savedHighFrequency != frequency && makeUndoable) {
            // restore the previous values so the undo event captures them
            this.highFrequency = this.savedHighFrequency;
            if (this.ratioLocked) {
                this.lowFrequency = this.savedLowFrequency;
            }

            this.fireUndoEvent(new UndoEvent(this, this.translator.lookupValue((new PackedStringDecoder(new long[]{2076834794919752885L, -5737402144285900169L, 5719303173517102304L, -4581897352677000200L})).toString())));
            if (this.ratioLocked) {
                // The ratio is recomputed from the restored baseline values, so the locked partner
                // ends up where the baseline ratio places it.
                oldRatio = this.highFrequency / this.lowFrequency;
                this.lowFrequency = frequency / oldRatio;
                this.lowFrequency = Math.min(Math.max(this.lowFrequency, 20.0F), 20000.0F);
                this.savedLowFrequency = this.lowFrequency;
            }

            this.highFrequency = frequency;
            // The new value becomes the baseline for the next undoable comparison.
            this.savedHighFrequency = this.highFrequency;
        }

    }

    /**
     * Moves only the undo baseline; the current frequency, dirty flag and coefficients are
     * untouched.
     */
    public final void setSavedHighFrequency(float frequency) {
        if (frequency < 20.0F || frequency > 20000.0F) {
            String message = (new PackedStringDecoder(new long[]{6544211222126806705L, 8609912932145598943L, -6515904514045572701L, -2594713534169067966L, -8789607843277529972L, -7425762635107223738L, 6099016045282593313L, 96795206518149369L, 9050627233900724427L, -7235929426508029734L})).toString();
            System.out.println(message);
        }

        this.savedHighFrequency = Math.min(20000.0F, Math.max(20.0F, frequency));
    }

    public final void setLowFrequency(float frequency, boolean makeUndoable) {
        if (frequency < 20.0F || frequency > 20000.0F) {
            String message = (new PackedStringDecoder(new long[]{-3884040995762050560L, -566585270653034394L, -2534191565131824602L, -3680306826395778192L, -5003509715116976065L, -7155856328449389555L, -7194791216261043346L, -4459985071214811067L})).toString();
            System.out.println(message);
        }

        frequency = Math.min(20000.0F, Math.max(20.0F, frequency));
        float oldRatio;
        if (this.ratioLocked) {
            // Mirror of setHighFrequency: high follows low times the old ratio, e.g. 2000 to 1000
            // with ratio 2 moves high from 4000 to 2000.
            oldRatio = this.highFrequency / this.lowFrequency;
            this.highFrequency = frequency * oldRatio;
            this.highFrequency = Math.max(Math.min(this.highFrequency, 20000.0F), 20.0F);
        }

        if (this.lowFrequency != frequency) {
            this.dirty = true;
        }

        this.lowFrequency = frequency;
        // Same baseline rule as setHighFrequency, applied to savedLowFrequency.
        if (this.savedLowFrequency != frequency && makeUndoable) {
            // restore the previous values so the undo event captures them
            this.lowFrequency = this.savedLowFrequency;
            if (this.ratioLocked) {
                this.highFrequency = this.savedHighFrequency;
            }

            this.fireUndoEvent(new UndoEvent(this, this.translator.lookupValue((new PackedStringDecoder(new long[]{3334316264229327788L, -2231436677904341846L, -4274674565650616999L, 7970545361503889864L})).toString())));
            if (this.ratioLocked) {
                oldRatio = this.highFrequency / this.lowFrequency;
                this.highFrequency = frequency * oldRatio;
                this.highFrequency = Math.max(Math.min(this.highFrequency, 20000.0F), 20.0F);
                this.savedHighFrequency = this.highFrequency;
            }

            this.lowFrequency = frequency;
            this.savedLowFrequency = this.lowFrequency;
        }

    }

    /**
     * Moves only the undo baseline for the lower corner, clamped to 20 to 20000.
     */
    public final void setSavedLowFrequency(float frequency) {
        if (frequency < 20.0F || frequency > 20000.0F) {
            String message = (new PackedStringDecoder(new long[]{6022137535579594111L, 4764001451224338450L, 4062117943770392856L, 8194689115910813506L, -3606257213933183770L, 3344909525453453205L, -6582779477762752004L, -2977038535809322252L, 7115802742168746766L})).toString();
            System.out.println(message);
        }

        this.savedLowFrequency = Math.min(20000.0F, Math.max(20.0F, frequency));
    }

    public final void setRatioLocked(boolean locked) {
        // Fires on every call, even when the flag does not change, and before the new value is
        // stored.
        this.fireUndoEvent(new UndoEvent(this, this.translator.lookupValue((new PackedStringDecoder(new long[]{-7500897055247005728L, 3880079537565604254L, 6818592082371997444L, 2382276729141431269L})).toString())));
        this.ratioLocked = locked;
    }

    /**
     * The effect offers neither a dry/wet mix nor side-chaining.
     */
    public boolean allowsDryWetMix() {
        return false;
    }

    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Forces a coefficient rebuild and clears any pending change, so playback starts with fresh
     * filter history and unscaled gain.
     */
    public boolean startPlay() {
        this.initialized = false;
        this.dirty = false;
        this.recalcCountdown = 1.0F;
        return true;
    }

    public void stopPlay() {
    }

    public boolean hasData() {
        return false;
    }

    public boolean readObject(ReadInterface ri) {
        try {
            // The version float comes first; ratioLocked is read only for versions above 5.03, so
            // older data keeps the instance's current ratioLocked.
            float version = ri.readFloat();
            this.mode = ri.readInt();
            this.order = ri.readInt();
            this.highFrequency = ri.readFloat();
            this.lowFrequency = ri.readFloat();
            if (version > 5.03F) {
                this.ratioLocked = ri.readBoolean();
            }
        } catch (IOException ex) {
            System.out.println((new PackedStringDecoder(new long[]{-1552186726437491966L, -1554263076282422793L, -3541152039010542024L, 4057498995512252588L, -5274724703691708700L, -4935349173270307913L, 6815281760665713048L})).toString() + ex);
            // Fields read before the failure keep their new values, but the undo baselines are not
            // updated on this path.
            return false;
        }

        // The baselines follow the loaded values; neither dirty nor initialized changes, so
        // current coefficients stay until startPlay or a later change triggers a rebuild.
        this.savedHighFrequency = this.highFrequency;
        this.savedLowFrequency = this.lowFrequency;
        return true;
    }

    public boolean writeObject(WriteInterface wi) {
        try {
            // The version written is above 5.03, so readObject reads the trailing boolean back;
            // the field order here must match readObject.
            wi.writeFloat(5.04F);
            wi.writeInt(this.mode);
            wi.writeInt(this.order);
            wi.writeFloat(this.highFrequency);
            wi.writeFloat(this.lowFrequency);
            wi.writeBoolean(this.ratioLocked);
            return true;
        } catch (IOException ex) {
            System.out.println((new PackedStringDecoder(new long[]{-3672235560981387912L, 497506066873169276L, -5632985089812600371L, 4256060175433757326L, -3476273044326895797L, 3839372145519780476L, 3463604285406357947L})).toString() + ex);
            return false;
        }
    }

    public void setEqual(EffectInterface ei) {
        // Copying from itself does nothing; an instance of another class only prints a message and
        // leaves this one unchanged.
        if (this != ei) {
            if (ei.getClass() != this.getClass()) {
                String message = (new PackedStringDecoder(new long[]{-86723965678832444L, 5515042751045451216L, -1521277601022963206L, 6509648788533222089L, -671019461471412349L, 185703607198169807L, 925254272283359739L})).toString();
                System.out.println(message);
            } else {
                BandStopFilter sef = (BandStopFilter)ei;
                this.mode = sef.mode;
                this.order = sef.order;
                this.highFrequency = sef.highFrequency;
                this.lowFrequency = sef.lowFrequency;
                this.ratioLocked = sef.ratioLocked;
                // Copies only persisted parameters and resets the baselines; it fires no undo
                // event and does not mark the coefficients stale.
                this.savedHighFrequency = this.highFrequency;
                this.savedLowFrequency = this.lowFrequency;
            }
        }

    }

    public void setLanguage(String language) {
        this.language = language;
        // Reloads the translator for the new language, which changes the labels later undo events
        // receive.
        this.translator.loadFilterData((new PackedStringDecoder(new long[]{-3519647686981747011L, 2436121687842387887L, -8729848645496411597L})).toString(), this.language);
    }

    // Computes the coefficients of the cascaded fourth-order sections and resets the filter state.
    private void computeCoefficients(float sampleRate) {
        // X is the tangent-mapped upper corner and W the plain angular lower corner. At 48000 Hz
        // the defaults give X = 2·tan(π/12) ≈ 0.5359 and W ≈ 0.2618.
        double X = 2.0 * Math.tan(6.283185307179586 * this.highFrequency / sampleRate / 2.0);
        double W = 6.283185307179586 * this.lowFrequency / sampleRate;

        int stage;
        // For section s, every term uses c = cos(π(2(s+1)+order-1)/(2·order)), the Butterworth
        // pole angle. For order 2, s = 0 this is 3π/4, so c ≈ -0.7071.
        for(stage = 0; stage < this.order / 2; ++stage) {
            // Every coefficient is divided by the same D = 16 - 16Wc + 4(2X² + W²) - 4WX²c + X⁴.
            // With the defaults above, D ≈ 21.83 and this coefficient ≈ 18.38 / 21.83 ≈ 0.842.
            this.numeratorCoeffs[stage][0] = (16.0 + 8.0 * X * X + X * X * X * X) / (16.0 - 16.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * (2.0 * X * X + W * W) - 4.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + X * X * X * X);
            // The numerator is symmetric ([0] equals [4], [1] equals [3]), and depends on W and
            // the section only through D.
            this.numeratorCoeffs[stage][1] = (-64.0 + 4.0 * X * X * X * X) / (16.0 - 16.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * (2.0 * X * X + W * W) - 4.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + X * X * X * X);
            this.numeratorCoeffs[stage][2] = (96.0 - 16.0 * X * X + 6.0 * X * X * X * X) / (16.0 - 16.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * (2.0 * X * X + W * W) - 4.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + X * X * X * X);
            this.numeratorCoeffs[stage][3] = (-64.0 + 4.0 * X * X * X * X) / (16.0 - 16.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * (2.0 * X * X + W * W) - 4.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + X * X * X * X);
            this.numeratorCoeffs[stage][4] = (16.0 + 8.0 * X * X + X * X * X * X) / (16.0 - 16.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * (2.0 * X * X + W * W) - 4.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + X * X * X * X);
            // Dividing through by D leaves the leading feedback coefficient at 1, which is why
            // apply never reads denominatorCoeffs[s][0].
            this.denominatorCoeffs[stage][0] = 1.0;
            this.denominatorCoeffs[stage][1] = (-64.0 + 32.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) - 8.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * X * X * X * X) / (16.0 - 16.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * (2.0 * X * X + W * W) - 4.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + X * X * X * X);
            this.denominatorCoeffs[stage][2] = (96.0 - 8.0 * (2.0 * X * X + W * W) + 6.0 * X * X * X * X) / (16.0 - 16.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * (2.0 * X * X + W * W) - 4.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + X * X * X * X);
            this.denominatorCoeffs[stage][3] = (-64.0 - 32.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 8.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * X * X * X * X) / (16.0 - 16.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * (2.0 * X * X + W * W) - 4.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + X * X * X * X);
            this.denominatorCoeffs[stage][4] = (16.0 + 16.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * (2.0 * X * X + W * W) + 4.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + X * X * X * X) / (16.0 - 16.0 * W * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + 4.0 * (2.0 * X * X + W * W) - 4.0 * W * X * X * Math.cos(3.141592653589793 * (2.0 * (stage + 1.0) + this.order - 1.0) / (2.0 * this.order)) + X * X * X * X);
        }

        // Zeroes the unused section rows; with order 8 the loop does not run.
        stage = this.order / 2;

        while(stage < 4) {
            for(int i = 0; i < 5; ++i) {
                this.numeratorCoeffs[stage][i] = 0.0;
                this.denominatorCoeffs[stage][i] = 0.0;
            }

            ++stage;
        }

        // Clearing the history means every rebuild, including one in mid-play, restarts the filter
        // from silence.
        for(int i = 0; i < 4; ++i) {
            for(int j = 0; j < 4; ++j) {
                this.leftInputHistory[i][j] = 0.0;
                this.leftOutputHistory[i][j] = 0.0;
                this.rightInputHistory[i][j] = 0.0;
                this.rightOutputHistory[i][j] = 0.0;
            }
        }

        // Sections are deactivated again so they ramp in afresh after each rebuild.
        for(int i = 0; i < 4; ++i) {
            this.stageActive[i] = false;
        }

        this.initialized = true;
    }

    public boolean apply(int[] buffer, int[] sideChain, int channels, int channelMode, float sampleRate, double blockTime, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double tstart, double tend) {
        // Only true right after construction or startPlay; later rebuilds happen inside the frame
        // loop.
        if (!this.initialized) {
            this.computeCoefficients(sampleRate);
        }

        // Skip a block that ends before tstart or starts after tend. buffer.length / channels is the
        // frame count, so 1024 stereo samples at 48000 Hz span 512 / 48000 ≈ 0.0107 s.
        if (tstart >= 0.0 && blockTime + (double)(buffer.length / channels) / sampleRate < tstart) {
            return true;
        } else if (tend >= 0.0 && blockTime > tend) {
            return true;
        } else {
            // Declared outside the loops so that, after the section loop, each holds the last
            // section's output for the frame, which is what gets written back.
            double leftOutput = 0.0;
            double rightOutput = 0.0;
            // i indexes the frame's first sample; only the first two channels are processed, and
            // any further channels in a frame are left as they are.
            for(int i = 0; i < buffer.length; i += channels) {
                double currentTime = blockTime + (double)i / channels / sampleRate;
                if (this.dirty) {
                    // Subtracts the time from block start to this frame, not one frame period, so
                    // the decrements add up. At 48000 Hz, frame k has removed k(k+1)/2/48000 in
                    // total, reaching 1 near k = 309.
                    this.recalcCountdown -= (float)i / channels / sampleRate;
                }

                // Rebuilding resets history and stage activation; the countdown then restarts at 1
                // for unscaled output.
                if (this.recalcCountdown <= 0.0F) {
                    this.computeCoefficients(sampleRate);
                    this.dirty = false;
                    this.recalcCountdown = 1.0F;
                }

                // Section 0 reads the buffer; later sections read slot 1 of the previous section's
                // output history, chaining the sections into a cascade.
                for(int stage = 0; stage < this.order / 2; ++stage) {
                    // a stage starts producing output once enough samples have passed through it
                    if (!this.stageActive[stage]) {
                        // A stage stays silent until channels * order * (stage + 1) samples of this
                        // block have passed. For example, with order 4 in stereo, stage 0 starts
                        // at i = 16 and stage 1 at i = 32.
                        if (i >= channels * this.order * (stage + 1)) {
                            // Once set, a section stays active across blocks until
                            // computeCoefficients clears it.
                            this.stageActive[stage] = true;
                        }
                    }

                    double leftInput;
                    if (stage == 0) {
                        leftInput = buffer[i];
                    } else {
                        leftInput = this.leftOutputHistory[stage - 1][1];
                    }

                    if (this.stageActive[stage]) {
                        // Direct-form difference equation: input tap 3 and output tap 3 are the
                        // previous sample, and tap 0 is four samples back.
                        leftOutput = this.numeratorCoeffs[stage][0] * leftInput + this.numeratorCoeffs[stage][1] * this.leftInputHistory[stage][3] + this.numeratorCoeffs[stage][2] * this.leftInputHistory[stage][2] + this.numeratorCoeffs[stage][3] * this.leftInputHistory[stage][1] + this.numeratorCoeffs[stage][4] * this.leftInputHistory[stage][0] - this.denominatorCoeffs[stage][1] * this.leftOutputHistory[stage][3] - this.denominatorCoeffs[stage][2] * this.leftOutputHistory[stage][2] - this.denominatorCoeffs[stage][3] * this.leftOutputHistory[stage][1] - this.denominatorCoeffs[stage][4] * this.leftOutputHistory[stage][0];
                    } else {
                        leftOutput = 0.0;
                    }

                    // The shift happens after the output is computed, so tap 3 holds this sample
                    // when the next frame is processed.
                    this.leftInputHistory[stage][0] = this.leftInputHistory[stage][1];
                    this.leftInputHistory[stage][1] = this.leftInputHistory[stage][2];
                    this.leftInputHistory[stage][2] = this.leftInputHistory[stage][3];
                    this.leftInputHistory[stage][3] = leftInput;
                    this.leftOutputHistory[stage][0] = this.leftOutputHistory[stage][1];
                    this.leftOutputHistory[stage][1] = this.leftOutputHistory[stage][2];
                    this.leftOutputHistory[stage][2] = this.leftOutputHistory[stage][3];
                    this.leftOutputHistory[stage][3] = leftOutput;
                    // The right channel keeps its own history but shares the coefficients and
                    // stage activation with the left.
                    if (channels > 1) {
                        double rightInput;
                        if (stage == 0) {
                            rightInput = buffer[i + 1];
                        } else {
                            rightInput = this.rightOutputHistory[stage - 1][1];
                        }

                        if (this.stageActive[stage]) {
                            rightOutput = this.numeratorCoeffs[stage][0] * rightInput + this.numeratorCoeffs[stage][1] * this.rightInputHistory[stage][3] + this.numeratorCoeffs[stage][2] * this.rightInputHistory[stage][2] + this.numeratorCoeffs[stage][3] * this.rightInputHistory[stage][1] + this.numeratorCoeffs[stage][4] * this.rightInputHistory[stage][0] - this.denominatorCoeffs[stage][1] * this.rightOutputHistory[stage][3] - this.denominatorCoeffs[stage][2] * this.rightOutputHistory[stage][2] - this.denominatorCoeffs[stage][3] * this.rightOutputHistory[stage][1] - this.denominatorCoeffs[stage][4] * this.rightOutputHistory[stage][0];
                        } else {
                            rightOutput = 0.0;
                        }

                        this.rightInputHistory[stage][0] = this.rightInputHistory[stage][1];
                        this.rightInputHistory[stage][1] = this.rightInputHistory[stage][2];
                        this.rightInputHistory[stage][2] = this.rightInputHistory[stage][3];
                        this.rightInputHistory[stage][3] = rightInput;
                        this.rightOutputHistory[stage][0] = this.rightOutputHistory[stage][1];
                        this.rightOutputHistory[stage][1] = this.rightOutputHistory[stage][2];
                        this.rightOutputHistory[stage][2] = this.rightOutputHistory[stage][3];
                        this.rightOutputHistory[stage][3] = rightOutput;
                    }
                }

                // crossfade between dry and filtered signal over 0.05 s at the start and end of the range
                if ((channels < 2 || channelMode == 0 || channelMode == 1) && !(currentTime < tstart)) {
                    // The left sample is written when the signal is mono or channelMode is 0 or 1.
                    // At tstart + 0.02 s, fade is 0.4, giving 40 % filtered and 60 % dry, all
                    // scaled by recalcCountdown.
                    if (currentTime < tstart + 0.05) {
                        double fade = (currentTime - tstart) / 0.05;
                        // Clamping to the int range before the cast avoids wraparound on large
                        // filtered values.
                        buffer[i] = (int)Math.min(Math.max(this.recalcCountdown * (fade * leftOutput + (1.0 - fade) * buffer[i]), -2.147483648E9), 2.147483647E9);
                    } else if (!(currentTime < tend - 0.05) && !(tend < 0.0)) {
                        if (currentTime < tend) {
                            double fade = (tend - currentTime) / 0.05;
                            buffer[i] = (int)Math.min(Math.max(this.recalcCountdown * (fade * leftOutput + (1.0 - fade) * buffer[i]), -2.147483648E9), 2.147483647E9);
                        }
                    } else {
                        // Inside the range, away from both fades, the sample is replaced by the
                        // filtered value scaled by recalcCountdown.
                        buffer[i] = (int)Math.min(Math.max(this.recalcCountdown * leftOutput, -2.147483648E9), 2.147483647E9);
                    }
                }

                if (channels > 1) {
                    // The right channel is written when channelMode is 0 or 2, using the same fade rules as
                    // the left.
                    if ((channelMode == 0 || channelMode == 2) && !(currentTime < tstart)) {
                        // Fade-in for the right channel, same arithmetic as the left.
                        if (currentTime < tstart + 0.05) {
                            double fade = (currentTime - tstart) / 0.05;
                            buffer[i + 1] = (int)Math.min(Math.max(this.recalcCountdown * (fade * rightOutput + (1.0 - fade) * buffer[i + 1]), -2.147483648E9), 2.147483647E9);
                        } else if (!(currentTime < tend - 0.05) && !(tend < 0.0)) {
                            if (currentTime < tend) {
                                double fade = (tend - currentTime) / 0.05;
                                buffer[i + 1] = (int)Math.min(Math.max(this.recalcCountdown * (fade * rightOutput + (1.0 - fade) * buffer[i + 1]), -2.147483648E9), 2.147483647E9);
                            }
                        } else {
                            // Fully filtered right sample, clamped like the left.
                            buffer[i + 1] = (int)Math.min(Math.max(this.recalcCountdown * rightOutput, -2.147483648E9), 2.147483647E9);
                        }
                    }
                }
            }

            // Every path reports success, including blocks skipped for lying outside the range.
            return true;
        }
    }
}
