/*
 * Applies a phaser to blocks of interleaved integer samples by passing each of the first two
 * channels through four cascaded first-order allpass filters whose angles are swept by a sine,
 * then mixing the direct signal with the filtered one. Parameters come in pairs: those ending in 1
 * drive the first channel and those ending in 2 drive the second. When linked is set, each setter
 * writes both members of a pair. The setters clamp their input and fire undo events, comparing
 * against an undo snapshot that readObject, setEqual and snapshotUndoState reset. Filter history
 * carries across apply calls in small per-channel arrays, and startPlay zeroes it before a new
 * run.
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
 * Extends Undo for fireUndoEvent, which every parameter setter and setLinked call, and implements
 * EffectInterface, whose host drives startPlay, apply, the persistence methods and setEqual.
 */
public class Phaser extends Undo implements EffectInterface {
    /**
     * Setter ranges: cutoff and offset 0 to 5000, rate 0 to 20, depth and inputGain 0 to 1, gainDb
     * -20 to 20. readObject and setEqual assign these fields without clamping.
     */
    float cutoff1, cutoff2;
    float depth1, depth2;
    float offset1, offset2;
    /**
     * In apply this is the frequency of the sweep, used as sin(2*pi*rate*t) with t in seconds, so
     * 10 means ten sweeps per second.
     */
    float rate1, rate2;
    /**
     * Scales only the direct term of the output, never the allpass term, so 0 leaves only the
     * filtered signal.
     */
    float inputGain1, inputGain2;
    /**
     * Converted in apply to linear gain 10^(dB/20): the default 1 gives about 1.122, 20 gives 10
     * and -20 gives 0.1.
     */
    float gain1Db, gain2Db;
    /**
     * When true, every setter copies the changed value onto the other channel's field, and
     * snapshotUndoState copies channel 1 onto channel 2.
     */
    boolean linked;

    /**
     * Two-element arrays, index 0 for the first channel and 1 for the second, holding the previous
     * block's last input and the last output of each allpass stage. apply reads them for a block's
     * first frame and refreshes them at the end.
     */
    private transient float[] prevInput, prevStage1, prevStage2, prevStage3, prevStage4;
    /**
     * The last committed value of each parameter. A setter compares the new clamped value against
     * it to decide whether an undo event is due.
     */
    private transient float undoCutoff1, undoCutoff2;
    private transient float undoOffset1, undoOffset2;
    private transient float undoRate1, undoRate2;
    private transient float undoDepth1, undoDepth2;
    private transient float undoInputGain1, undoInputGain2;
    private transient float undoGain1Db, undoGain2Db;
    private transient boolean needsReset;
    /**
     * Supplies, through lookupValue, the value passed to each UndoEvent. The constructor and
     * setLanguage load it through loadFilterData with the current language.
     */
    transient FilterDesigner localizer;
    private transient String language;
    /**
     * Per-stage outputs for one block, indexed like samples, so each frame can read the previous
     * frame's stage output at i - channels. apply reallocates them on every call.
     */
    private transient float[] allpassOut1, allpassOut2, allpassOut3, allpassOut4;

    /**
     * Sets defaults and copies them into the undo snapshot, so a first setter call that repeats a
     * default fires no event. The state arrays hold exactly two entries, so apply keeps filter
     * history for at most two channels.
     */
    public Phaser() {
        cutoff1 = cutoff2 = 600f;
        offset1 = offset2 = 0f;
        rate1 = rate2 = 10f;
        depth1 = depth2 = 1f;
        inputGain1 = inputGain2 = 0f;
        gain1Db = gain2Db = 1f;
        linked = false;
        prevInput = new float[2];
        prevStage1 = new float[2];
        prevStage2 = new float[2];
        prevStage3 = new float[2];
        prevStage4 = new float[2];
        undoCutoff1 = cutoff1;
        undoCutoff2 = cutoff2;
        undoOffset1 = offset1;
        undoOffset2 = offset2;
        undoRate1 = rate1;
        undoRate2 = rate2;
        undoDepth1 = depth1;
        undoDepth2 = depth2;
        undoInputGain1 = inputGain1;
        undoInputGain2 = inputGain2;
        undoGain1Db = gain1Db;
        undoGain2Db = gain2Db;
        allpassOut1 = allpassOut2 = allpassOut3 = allpassOut4 = null;
        needsReset = false;
        // The language is built from a packed constant and then used to load the localizer data
        // below.
        language = new PackedStringDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
        this.localizer = new FilterDesigner();
        localizer.loadFilterData(new PackedStringDecoder(new long[]{3556194893451077423L, 2522584923635921126L}).toString(), language);
    }

    /**
     * Values outside 0 to 1 print a message but are still accepted after clamping, so 1.5 becomes
     * 1.0. An event fires only if createUndo is true and the clamped value differs from the
     * snapshot. If createUndo is false, the value changes but the snapshot stays old, so a later
     * call with createUndo true records one event spanning both changes.
     */
    public final void setInputGain1(float value, boolean createUndo) {
        if (value < 0f || value > 1f) {
            System.out.println(new PackedStringDecoder(new long[]{-3970791993666878445L, -690617080497226913L,
                    -4340488033169666147L, -5592730729105106897L, -6162765650015871204L, 7469255495254822823L,
                    3671949107034003152L}).toString());
        }
        float clamped = Math.min(1f, Math.max(0f, value));
        this.inputGain1 = clamped;
        // Linked mode mirrors the change at once, so both channels hold the new value even when no
        // undo event follows.
        if (linked) {
            inputGain2 = inputGain1;
        }
        // Compared after clamping: setting 1.5 when the snapshot is already 1.0 fires nothing.
        if (undoInputGain1 != inputGain1 && createUndo) {
            // The old values are put back for the duration of fireUndoEvent, so the state visible
            // during that call is the state before the change. The new values are reapplied right
            // after.
            inputGain1 = undoInputGain1;
            if (linked) {
                inputGain2 = undoInputGain2;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{-1945734363129639597L, 6223851436261085168L,
                            6586186602267938612L}).toString())));
            inputGain1 = clamped;
            if (linked) {
                inputGain2 = inputGain1;
            }
            // The snapshot moves to the committed value, so repeating the same call fires no
            // second event.
            undoInputGain1 = inputGain1;
            if (linked) {
                undoInputGain2 = inputGain2;
            }
        }
    }

    /**
     * Same sequence as setInputGain1 with the roles swapped. The change lands on channel 2 and is
     * mirrored onto channel 1 when linked.
     */
    public final void setInputGain2(float value, boolean createUndo) {
        if (value < 0f || value > 1f) {
            System.out.println(new PackedStringDecoder(new long[]{-751149772541200885L, -8156386281071627343L,
                    -5108652094714776129L, 4544346347256676582L, 1372750298916714738L, 7275460390429241666L,
                    -2924953670495938525L}).toString());
        }
        float clamped = Math.min(1f, Math.max(0f, value));
        this.inputGain2 = clamped;
        if (linked) {
            inputGain1 = inputGain2;
        }
        if (undoInputGain2 != inputGain2 && createUndo) {
            inputGain2 = undoInputGain2;
            if (linked) {
                inputGain1 = undoInputGain1;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{-1945734363129639597L, 6223851436261085168L,
                            6586186602267938612L}).toString())));
            inputGain2 = clamped;
            if (linked) {
                inputGain1 = inputGain2;
            }
            undoInputGain2 = inputGain2;
            if (linked) {
                undoInputGain1 = inputGain1;
            }
        }
    }

    /**
     * Cutoff in the 0 to 5000 range, so 6000 prints a message and is stored as 5000. In apply, a
     * higher cutoff raises every stage angle in proportion.
     */
    public final void setCutoff1(float value, boolean createUndo) {
        if (value < 0f || value > 5000f) {
            System.out.println(new PackedStringDecoder(new long[]{-3464244499972452241L, 6511430508897832021L,
                    -8134383973840674539L, 4114400299726654500L, 5923610708143818406L, -2927943095227659060L,
                    2458225808363375473L}).toString());
        }
        float clamped = Math.min(5000f, Math.max(0f, value));
        this.cutoff1 = clamped;
        if (linked) {
            cutoff2 = cutoff1;
        }
        if (undoCutoff1 != cutoff1 && createUndo) {
            cutoff1 = undoCutoff1;
            if (linked) {
                cutoff2 = undoCutoff2;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{-3896505020887687307L, 1210807017865050385L,
                            -8443433013645840795L, -3151371140317512677L}).toString())));
            cutoff1 = clamped;
            if (linked) {
                cutoff2 = cutoff1;
            }
            undoCutoff1 = cutoff1;
            if (linked) {
                undoCutoff2 = cutoff2;
            }
        }
    }

    /**
     * Mirror of setCutoff1 for the second channel. When linked, the change is mirrored onto
     * cutoff1.
     */
    public final void setCutoff2(float value, boolean createUndo) {
        if (value < 0f || value > 5000f) {
            System.out.println(new PackedStringDecoder(new long[]{4462407602752640421L, -3944666933971723725L,
                    5203321187991712541L, 6147743133788252237L, 1242880193867437316L, -3320132207898864769L,
                    -5247476106788142285L}).toString());
        }
        float clamped = Math.min(5000f, Math.max(0f, value));
        this.cutoff2 = clamped;
        if (linked) {
            cutoff1 = cutoff2;
        }
        if (undoCutoff2 != cutoff2 && createUndo) {
            cutoff2 = undoCutoff2;
            if (linked) {
                cutoff1 = undoCutoff1;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{-3896505020887687307L, 1210807017865050385L,
                            -8443433013645840795L, -3151371140317512677L}).toString())));
            cutoff2 = clamped;
            if (linked) {
                cutoff1 = cutoff2;
            }
            undoCutoff2 = cutoff2;
            if (linked) {
                undoCutoff1 = cutoff1;
            }
        }
    }

    /**
     * Offset in the 0 to 5000 range. apply divides it by 5000 to get a 0 to 1 spread for the four
     * stage angles.
     */
    public final void setOffset1(float value, boolean createUndo) {
        if (value < 0f || value > 5000f) {
            System.out.println(new PackedStringDecoder(new long[]{-1301258102675208576L, 8177127091842215620L,
                    -9181652264471934683L, -1799959412390830086L, -1155210629578861095L, 6648047400206229722L,
                    -4876930121078915260L}).toString());
        }
        float clamped = Math.min(5000f, Math.max(0f, value));
        this.offset1 = clamped;
        if (linked) {
            offset2 = offset1;
        }
        if (undoOffset1 != offset1 && createUndo) {
            offset1 = undoOffset1;
            if (linked) {
                offset2 = undoOffset2;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{-5903526867308614948L, 4633321736041810959L,
                            -450458351605454128L, -5273881600846874908L}).toString())));
            offset1 = clamped;
            if (linked) {
                offset2 = offset1;
            }
            undoOffset1 = offset1;
            if (linked) {
                undoOffset2 = offset2;
            }
        }
    }

    /**
     * Mirror of setOffset1 for the second channel. When linked, the change is mirrored onto
     * offset1.
     */
    public final void setOffset2(float value, boolean createUndo) {
        if (value < 0f || value > 5000f) {
            System.out.println(new PackedStringDecoder(new long[]{7531791708022521900L, -1272022335785748605L,
                    1917458840378132019L, 4624576134997311207L, 4917226220945001L, -4195418937145969439L,
                    -5552335780191188965L}).toString());
        }
        float clamped = Math.min(5000f, Math.max(0f, value));
        this.offset2 = clamped;
        if (linked) {
            offset1 = offset2;
        }
        if (undoOffset2 != offset2 && createUndo) {
            offset2 = undoOffset2;
            if (linked) {
                offset1 = undoOffset1;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{1494884917434391072L, -431630621884855571L,
                            7836886946466849833L, 8629096511551906737L}).toString())));
            offset2 = clamped;
            if (linked) {
                offset1 = offset2;
            }
            undoOffset2 = offset2;
            if (linked) {
                undoOffset1 = offset1;
            }
        }
    }

    /**
     * Sweep rate in the 0 to 20 range. At 0 the sine term is always zero, so the stage angles stay
     * fixed.
     */
    public final void setRate1(float value, boolean createUndo) {
        if (value < 0f || value > 20f) {
            System.out.println(new PackedStringDecoder(new long[]{4025875430191287778L, 7062203947302243844L,
                    7211570160545769016L, -3624663681995149088L, 3832830870850034143L, 6888728074170092752L,
                    2029083653601396886L}).toString());
        }
        float clamped = Math.min(20f, Math.max(0f, value));
        this.rate1 = clamped;
        if (linked) {
            rate2 = rate1;
        }
        if (undoRate1 != rate1 && createUndo) {
            rate1 = undoRate1;
            if (linked) {
                rate2 = undoRate2;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{2074172022220584164L, 5154625889371483193L,
                            967883469231211251L, -8842395211056794676L, 2587854731890149469L,
                            -2363911602811942421L}).toString())));
            rate1 = clamped;
            if (linked) {
                rate2 = rate1;
            }
            undoRate1 = rate1;
            if (linked) {
                undoRate2 = rate2;
            }
        }
    }

    /**
     * Mirror of setRate1 for the second channel. When linked, the change is mirrored onto rate1.
     */
    public final void setRate2(float value, boolean createUndo) {
        if (value < 0f || value > 20f) {
            System.out.println(new PackedStringDecoder(new long[]{-6383352338507453994L, -2105749934788446924L,
                    -4071067427654782470L, -1636299392316070293L, 1813971113780667283L, 3205552132042959636L,
                    -4215196845695907618L}).toString());
        }
        float clamped = Math.min(20f, Math.max(0f, value));
        this.rate2 = clamped;
        if (linked) {
            rate1 = rate2;
        }
        if (undoRate2 != rate2 && createUndo) {
            rate2 = undoRate2;
            if (linked) {
                rate1 = undoRate1;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{2074172022220584164L, 5154625889371483193L,
                            967883469231211251L, -8842395211056794676L, 2587854731890149469L,
                            -2363911602811942421L}).toString())));
            rate2 = clamped;
            if (linked) {
                rate1 = rate2;
            }
            undoRate2 = rate2;
            if (linked) {
                undoRate1 = rate1;
            }
        }
    }

    /**
     * Depth in the 0 to 1 range. It scales how far each stage angle swings around its base value
     * in apply.
     */
    public final void setDepth1(float value, boolean createUndo) {
        if (value < 0f || value > 1f) {
            System.out.println(new PackedStringDecoder(new long[]{6742227400369407135L, 3949823264140147638L,
                    2830951870211903291L, 165269888718910828L, 6041377170663330393L, -248944610651715674L,
                    -6394567335196461532L}).toString());
        }
        float clamped = Math.min(1f, Math.max(0f, value));
        this.depth1 = clamped;
        if (linked) {
            depth2 = depth1;
        }
        if (undoDepth1 != depth1 && createUndo) {
            depth1 = undoDepth1;
            if (linked) {
                depth2 = undoDepth2;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{-163972910493658807L, 1494572476245250086L,
                            -8521374346252855057L, 1958186759164072562L, -2134490543037430248L}).toString())));
            depth1 = clamped;
            if (linked) {
                depth2 = depth1;
            }
            undoDepth1 = depth1;
            if (linked) {
                undoDepth2 = depth2;
            }
        }
    }

    /**
     * Mirror of setDepth1 for the second channel. When linked, the change is mirrored onto depth1.
     */
    public final void setDepth2(float value, boolean createUndo) {
        if (value < 0f || value > 1f) {
            System.out.println(new PackedStringDecoder(new long[]{-5484772683701184503L, -5002809991144405397L,
                    1426667600722238761L, 4922582590851660349L, -1000895737062507936L, 8629248711860817471L,
                    5886541253028635960L}).toString());
        }
        float clamped = Math.min(1f, Math.max(0f, value));
        this.depth2 = clamped;
        if (linked) {
            depth1 = depth2;
        }
        if (undoDepth2 != depth2 && createUndo) {
            depth2 = undoDepth2;
            if (linked) {
                depth1 = undoDepth1;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{-163972910493658807L, 1494572476245250086L,
                            -8521374346252855057L, 1958186759164072562L, -2134490543037430248L}).toString())));
            depth2 = clamped;
            if (linked) {
                depth1 = depth2;
            }
            undoDepth2 = depth2;
            if (linked) {
                undoDepth1 = depth1;
            }
        }
    }

    /**
     * Output gain in decibels, clamped to -20 to 20 before the linear conversion in apply.
     */
    public final void setGain1Db(float value, boolean createUndo) {
        if (value < -20f || value > 20f) {
            System.out.println(new PackedStringDecoder(new long[]{-595677167407990781L, 6424495240705486670L,
                    4262034980803187682L, -7063838477608799468L, -197491467860377717L, -3043503838338643603L,
                    2331538497069298421L}).toString());
        }
        float clamped = Math.min(20f, Math.max(-20f, value));
        this.gain1Db = clamped;
        if (linked) {
            gain2Db = gain1Db;
        }
        if (undoGain1Db != gain1Db && createUndo) {
            gain1Db = undoGain1Db;
            if (linked) {
                gain2Db = undoGain2Db;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{5902902220752511926L, 7019881979577532817L,
                            6663174159573087577L, 6385174996827940208L}).toString())));
            gain1Db = clamped;
            if (linked) {
                gain2Db = gain1Db;
            }
            undoGain1Db = gain1Db;
            if (linked) {
                undoGain2Db = gain2Db;
            }
        }
    }

    /**
     * Mirror of setGain1Db for the second channel. When linked, the change is mirrored onto
     * gain1Db.
     */
    public final void setGain2Db(float value, boolean createUndo) {
        if (value < -20f || value > 20f) {
            System.out.println(new PackedStringDecoder(new long[]{7524632814599774491L, -1122211687338072147L,
                    1864863094601311425L, 2701105728773159054L, 802459428562657915L, -4062481363962294139L,
                    2804591331581015570L}).toString());
        }
        float clamped = Math.min(20f, Math.max(-20f, value));
        this.gain2Db = clamped;
        if (linked) {
            gain1Db = gain2Db;
        }
        if (undoGain2Db != gain2Db && createUndo) {
            gain2Db = undoGain2Db;
            if (linked) {
                gain1Db = undoGain1Db;
            }
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{5902902220752511926L, 7019881979577532817L,
                            6663174159573087577L, 6385174996827940208L}).toString())));
            gain2Db = clamped;
            if (linked) {
                gain1Db = gain2Db;
            }
            undoGain2Db = gain2Db;
            if (linked) {
                undoGain1Db = gain1Db;
            }
        }
    }

    /**
     * apply does use the dryLevel and wetLevel arguments, on the direct and the allpass term
     * respectively.
     */
    public boolean allowsDryWetMix() {
        return true;
    }

    /**
     * apply never reads samplesSideChain.
     */
    public boolean allowsSideChaining() {
        return false;
    }


    /**
     * The undo event fires whenever the flag actually changes, before the new value is stored.
     * Turning linking on then copies every channel-1 parameter onto channel 2 and resets the
     * snapshot. Turning it off leaves both channels as they are.
     */
    public final void setLinked(boolean value, boolean newUndo) {
        if (this.linked != value) {
            fireUndoEvent(new UndoEvent(this,
                    localizer.lookupValue(new PackedStringDecoder(new long[]{-5755966164858135472L, 8359340564117120869L,
                            6257350490570444980L, -5764062094556031253L, -1905474763904173518L}).toString())));
        }
        this.linked = value;
        if (linked) {
            snapshotUndoState();
        }
    }

    /**
     * Besides refreshing the snapshot, this overwrites every channel-2 parameter with its
     * channel-1 value. The copy runs first, so both halves of the snapshot match afterwards.
     */
    private void snapshotUndoState() {
        cutoff2 = cutoff1;
        offset2 = offset1;
        rate2 = rate1;
        depth2 = depth1;
        inputGain2 = inputGain1;
        gain2Db = gain1Db;

        undoCutoff1 = cutoff1;
        undoCutoff2 = cutoff2;
        undoOffset1 = offset1;
        undoOffset2 = offset2;
        undoRate1 = rate1;
        undoRate2 = rate2;
        undoDepth1 = depth1;
        undoDepth2 = depth2;
        undoInputGain1 = inputGain1;
        undoInputGain2 = inputGain2;
        undoGain1Db = gain1Db;
        undoGain2Db = gain2Db;
    }

    /**
     * Zeroes the carried filter history, so the first block of a new run starts as if preceded by
     * silence. When linked, it also re-syncs channel 2 to channel 1. It always returns true.
     */
    public boolean startPlay() {
        for (int i = 0; i < 2; i++) {
            prevInput[i] = 0f;
            prevStage1[i] = 0f;
            prevStage2[i] = 0f;
            prevStage3[i] = 0f;
            prevStage4[i] = 0f;
        }
        if (linked) {
            snapshotUndoState();
        }
        needsReset = false;
        return true;
    }

    /**
     * Nothing to release; the next startPlay clears the filter history.
     */
    public void stopPlay() {
    }

    public boolean hasData() {
        return false;
    }

    /**
     * Layout: a version number written as the float 4, then the twelve parameter floats in pairs,
     * then the linked flag. readObject depends on this exact order. On IOException it prints a
     * message and returns false, and whatever was written before the failure stays written.
     */
    public boolean writeObject(WriteInterface wi) {
        try {
            wi.writeFloat(4);
            wi.writeFloat(cutoff1);
            wi.writeFloat(cutoff2);
            wi.writeFloat(offset1);
            wi.writeFloat(offset2);
            wi.writeFloat(rate1);
            wi.writeFloat(rate2);
            wi.writeFloat(depth1);
            wi.writeFloat(depth2);
            wi.writeFloat(inputGain1);
            wi.writeFloat(inputGain2);
            wi.writeFloat(gain1Db);
            wi.writeFloat(gain2Db);
            wi.writeBoolean(linked);
        } catch (IOException ex) {
            System.out.println(new PackedStringDecoder(new long[]{1895746312509734242L, -5410588203387607531L,
                    -5845022607611629899L, -4999827232114080297L, -6704252939516277554L,
                    -4847318508365686037L}).toString() + ex);
            return false;
        }
        return true;
    }

    /**
     * Reads fields in the order writeObject wrote them, with no clamping. On IOException the
     * fields read so far keep their new values, the undo snapshot is not updated, and the method
     * returns false.
     */
    public boolean readObject(ReadInterface ri) {
        try {
            // version
            ri.readFloat();
            cutoff1 = ri.readFloat();
            cutoff2 = ri.readFloat();
            offset1 = ri.readFloat();
            offset2 = ri.readFloat();
            rate1 = ri.readFloat();
            rate2 = ri.readFloat();
            depth1 = ri.readFloat();
            depth2 = ri.readFloat();
            inputGain1 = ri.readFloat();
            inputGain2 = ri.readFloat();
            gain1Db = ri.readFloat();
            gain2Db = ri.readFloat();
            linked = ri.readBoolean();
        } catch (IOException ex) {
            System.out.println(new PackedStringDecoder(new long[]{5403334465215879980L, 2425231610973760000L,
                    305076284024710699L, 4208869720488248320L, 4521260892772809444L,
                    -2826287046120759330L}).toString() + ex);
            return false;
        }

        // After a full read the snapshot matches the loaded values, so the next setter compares
        // against them and not against earlier state.
        undoInputGain1 = inputGain1;
        undoInputGain2 = inputGain2;
        undoCutoff1 = cutoff1;
        undoCutoff2 = cutoff2;
        undoOffset1 = offset1;
        undoOffset2 = offset2;
        undoRate1 = rate1;
        undoRate2 = rate2;
        undoDepth1 = depth1;
        undoDepth2 = depth2;
        undoInputGain1 = inputGain1;
        undoInputGain2 = inputGain2;
        undoGain1Db = gain1Db;
        undoGain2Db = gain2Db;
        return true;
    }

    /**
     * Copies every parameter and the linked flag from another instance of exactly this class and
     * resets the undo snapshot, without firing an undo event. Filter history is not copied.
     * Passing the same object returns at once.
     */
    public void setEqual(EffectInterface ei) {
        if (this == ei) {
            return;
        }
        // Exact class comparison, so an instance of a subclass is also rejected; a message is
        // printed and nothing changes.
        if (ei.getClass() != this.getClass()) {
            System.out.println(new PackedStringDecoder(new long[]{-3956434699647250227L, 8526081969171191493L,
                    -6524323271976752707L, 6056798068766292463L, 377637161623087255L,
                    7973439000049418736L}).toString());
            return;
        }
        Phaser p = (Phaser) ei;
        inputGain1 = p.inputGain1;
        inputGain2 = p.inputGain2;
        cutoff1 = p.cutoff1;
        cutoff2 = p.cutoff2;
        offset1 = p.offset1;
        offset2 = p.offset2;
        rate1 = p.rate1;
        rate2 = p.rate2;
        depth1 = p.depth1;
        depth2 = p.depth2;
        inputGain1 = p.inputGain1;
        inputGain2 = p.inputGain2;
        gain1Db = p.gain1Db;
        gain2Db = p.gain2Db;
        linked = p.linked;
        undoInputGain1 = inputGain1;
        undoInputGain2 = inputGain2;
        undoCutoff1 = cutoff1;
        undoCutoff2 = cutoff2;
        undoOffset1 = offset1;
        undoOffset2 = offset2;
        undoRate1 = rate1;
        undoRate2 = rate2;
        undoDepth1 = depth1;
        undoDepth2 = depth2;
        undoInputGain1 = inputGain1;
        undoInputGain2 = inputGain2;
        undoGain1Db = gain1Db;
        undoGain2Db = gain2Db;
    }

    /**
     * Stores the language and reloads the localizer data, so later undo events take their value
     * from the new data.
     */
    public void setLanguage(String language) {
        this.language = language;

        localizer.loadFilterData(new PackedStringDecoder(new long[]{4135685925735972873L, 2699079916026252153L}).toString(),
                this.language);
    }


    /**
     * Processes one block in place, starting at time seconds. The first frame uses carried state;
     * each later frame uses the frame before it. Negative startTime or endTime turns that bound
     * off. The result is always true, including when the block is skipped.
     */
    public boolean apply(int[] samples, int[] samplesSideChain, int channels, int channelMode,
                         float sampleRate, double time, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope,
                         EnvelopeInterface wetEnvelope, double startTime, double endTime) {
        // Skips a block that ends before startTime. The block lasts frames/sampleRate seconds:
        // 1024 stereo values are 512 frames, about 0.0116 s at 44100 Hz. The integer division
        // drops any partial frame.
        if ((startTime >= 0 && time + (double) (samples.length / channels) / (double) sampleRate < startTime)) {
            return true;
        }
        if (endTime >= 0 && time > endTime) {
            return true;
        }

        allpassOut1 = new float[samples.length];
        allpassOut2 = new float[samples.length];
        allpassOut3 = new float[samples.length];
        allpassOut4 = new float[samples.length];

        // Half-cycles per cutoff period: 44100/(2*600) = 36.75. Dividing by it below turns a
        // multiplier m into the angle m*pi*2*cutoff/sampleRate.
        double wc = sampleRate / (2 * cutoff1);
        double ws = sampleRate / (2 * cutoff2);

        // Spreads the four stage angles evenly around 2.5*pi/wc. With offset 0 all four
        // multipliers are 2.5; with offset 5000 (ph = 1) they are 1, 2, 3 and 4.
        double ph = offset1 / 5000f;
        double phI = offset2 / 5000f;

        // With defaults at 44100 Hz, each angle is 2.5*pi/36.75, about 0.2137 rad.
        float w1bl = (float) ((2.5 - ph * 1.5) * Math.PI / wc);
        float w2bl = (float) ((2.5 - ph * 0.5) * Math.PI / wc);
        float w3bl = (float) ((2.5 + ph * 0.5) * Math.PI / wc);
        float w4bl = (float) ((2.5 + ph * 1.5) * Math.PI / wc);

        float w1br = (float) ((2.5 - phI * 1.5) * Math.PI / ws);
        float w2br = (float) ((2.5 - phI * 0.5) * Math.PI / ws);
        float w3br = (float) ((2.5 + phI * 0.5) * Math.PI / ws);
        float w4br = (float) ((2.5 + phI * 1.5) * Math.PI / ws);

        // The distance from each base angle to the nearer of 0 and pi. Swinging by depth times
        // this keeps the swept angle inside 0 to pi when depth is at most 1 and the base angle
        // lies in that range. For 0.2137 rad and depth 1, the sweep spans 0 to about 0.4274. These
        // amplitudes are computed once per block and reused for every frame.
        float amp1l = (float) Math.min(w1bl, Math.PI - w1bl);
        float amp2l = (float) Math.min(w2bl, Math.PI - w2bl);
        float amp3l = (float) Math.min(w3bl, Math.PI - w3bl);
        float amp4l = (float) Math.min(w4bl, Math.PI - w4bl);

        float amp1r = (float) Math.min(w1br, Math.PI - w1br);
        float amp2r = (float) Math.min(w2br, Math.PI - w2br);
        float amp3r = (float) Math.min(w3br, Math.PI - w3br);
        float amp4r = (float) Math.min(w4br, Math.PI - w4br);

        // Modulates with the sine at the block's start time. Channel 1 uses rate1 and depth1;
        // channel 2 uses rate2 and depth2.
        w1bl = w1bl + (float) (depth1 * amp1l * Math.sin(2 * Math.PI * rate1 * time));
        w2bl = w2bl + (float) (depth1 * amp2l * Math.sin(2 * Math.PI * rate1 * time));
        w3bl = w3bl + (float) (depth1 * amp3l * Math.sin(2 * Math.PI * rate1 * time));
        w4bl = w4bl + (float) (depth1 * amp4l * Math.sin(2 * Math.PI * rate1 * time));
        w1br = w1br + (float) (depth2 * amp1r * Math.sin(2 * Math.PI * rate2 * time));
        w2br = w2br + (float) (depth2 * amp2r * Math.sin(2 * Math.PI * rate2 * time));
        w3br = w3br + (float) (depth2 * amp3r * Math.sin(2 * Math.PI * rate2 * time));
        w4br = w4br + (float) (depth2 * amp4r * Math.sin(2 * Math.PI * rate2 * time));

        // First-order allpass coefficient (tan(w/2) - 1) / (tan(w/2) + 1). w = 0 gives -1 and w =
        // pi/2 gives 0.
        float C1l = (float) ((Math.tan(w1bl / 2) - 1) / (Math.tan(w1bl / 2) + 1));
        // With the default angle of about 0.2137 rad, tan(w/2) is about 0.1073, so the coefficient
        // is about (0.1073-1)/(1.1073), or -0.806.
        float C2l = (float) ((Math.tan(w2bl / 2) - 1) / (Math.tan(w2bl / 2) + 1));
        float C3l = (float) ((Math.tan(w3bl / 2) - 1) / (Math.tan(w3bl / 2) + 1));
        float C4l = (float) ((Math.tan(w4bl / 2) - 1) / (Math.tan(w4bl / 2) + 1));
        float C1r = (float) ((Math.tan(w1br / 2) - 1) / (Math.tan(w1br / 2) + 1));
        float C2r = (float) ((Math.tan(w2br / 2) - 1) / (Math.tan(w2br / 2) + 1));
        float C3r = (float) ((Math.tan(w3br / 2) - 1) / (Math.tan(w3br / 2) + 1));
        float C4r = (float) ((Math.tan(w4br / 2) - 1) / (Math.tan(w4br / 2) + 1));

        // The envelopes are sampled at the block start for the first frame; the loop samples them
        // again for each later frame.
        float wetEnvelopeGain = (float) wetEnvelope.getValueAt(time);
        float dryEnvelopeGain = (float) dryEnvelope.getValueAt(time);
        float out;
        float x0L;
        // Starts at zero so the variable has a value when the block is mono and the second channel
        // is never read.
        float x0R = 0f;
        // Decibels to linear, for example 6 dB gives about 1.995.
        float levelGain1 = (float) Math.pow(10, (gain1Db / 20f));
        float levelGain2 = (float) Math.pow(10, (gain2Db / 20f));
        // Each stage computes y[n] = C*x[n] + x[n-1] - C*y[n-1], and its input is the previous
        // stage's output. For the first frame, x[n-1] and y[n-1] come from the previous block's
        // saved values, which are all zero right after startPlay.
        allpassOut1[0] = C1l * samples[0] + prevInput[0] - C1l * prevStage1[0];
        allpassOut2[0] = C2l * allpassOut1[0] + prevStage1[0] - C2l * prevStage2[0];
        allpassOut3[0] = C3l * allpassOut2[0] + prevStage2[0] - C3l * prevStage3[0];
        allpassOut4[0] = C4l * allpassOut3[0] + prevStage3[0] - C4l * prevStage4[0];
        // Keeps the unmodified input before samples[0] may be overwritten below. The next frame's
        // first stage uses it as x[n-1].
        x0L = samples[0];
        // The direct term is scaled by inputGain, dryLevel and the dry envelope; the allpass
        // term is scaled by wetLevel and the wet envelope. The sum is then scaled by the channel
        // gain.
        out = (samples[0] * inputGain1 * dryLevel * dryEnvelopeGain + allpassOut4[0] * wetLevel * wetEnvelopeGain) * levelGain1;
        // Channel 0 is written when the block is mono or channelMode is 0 or 1. After startTime
        // there are three phases. A 0.05 s fade-in blends from input to effect; 0.02 s after
        // start, proportion is 0.4, giving 60% input and 40% effect. Full effect follows, until
        // 0.05 s before endTime, or with no end at all when endTime is negative. A matching
        // fade-out then runs until endTime. At or after endTime the sample is left alone.
        if (!((channels < 2) || (channelMode == 0 || channelMode == 1))
                || time < startTime) {
            // channel not being modified, or before the start time
        } else if (time < startTime + 0.05) {
            double proportion = (time - startTime) / 0.05;
            // The blended double is bounded to the int range before the cast.
            samples[0] = (int) Math.min(Math.max((1 - proportion) * samples[0]
                            + proportion * (out), Integer.MIN_VALUE),
                    Integer.MAX_VALUE);
        } else if (time < endTime - 0.05 || endTime < 0) {
            samples[0] = (int) Math.min(Math.max((out), Integer.MIN_VALUE),
                    Integer.MAX_VALUE);
        } else if (time < endTime) {
            double proportion = (endTime - time) / 0.05;
            samples[0] = (int) Math.min(Math.max((1 - proportion) * samples[0]
                            + proportion * (out), Integer.MIN_VALUE),
                    Integer.MAX_VALUE);
        }

        // Read before the frame loop overwrites this slot. For blocks of more than one frame, it
        // therefore holds the last frame's unprocessed channel-0 input, which the next block uses
        // as x[n-1].
        prevInput[0] = samples[samples.length - channels];

        // Second channel, using the channel-2 coefficients and the state at index 1. Channels
        // beyond the second are never read or written.
        if (channels > 1) {
            allpassOut1[1] = C1r * samples[1] + prevInput[1] - C1r * prevStage1[1];
            allpassOut2[1] = C2r * allpassOut1[1] + prevStage1[1] - C2r * prevStage2[1];
            allpassOut3[1] = C3r * allpassOut2[1] + prevStage2[1] - C3r * prevStage3[1];
            allpassOut4[1] = C4r * allpassOut3[1] + prevStage3[1] - C4r * prevStage4[1];

            x0R = samples[1];
            out = (samples[1] * inputGain2 * dryLevel * dryEnvelopeGain + allpassOut4[1] * wetLevel * wetEnvelopeGain) * levelGain2;
            // The second channel is written only when channelMode is 0 or 2.
            if (!(channelMode == 0 || channelMode == 2)
                    || time < startTime) {
                // channel not being modified, or before the start time
            } else if (time < startTime + 0.05) {
                double proportion = (time - startTime) / 0.05;
                samples[1] = (int) Math.min(Math.max((1 - proportion) * samples[1]
                                + proportion * (out), Integer.MIN_VALUE),
                        Integer.MAX_VALUE);
            } else if (time < endTime - 0.05 || endTime < 0) {
                samples[1] = (int) Math.min(Math.max((out), Integer.MIN_VALUE),
                        Integer.MAX_VALUE);
            } else if (time < endTime) {
                double proportion = (endTime - time) / 0.05;
                samples[1] = (int) Math.min(Math.max((1 - proportion) * samples[1]
                                + proportion * (out), Integer.MIN_VALUE),
                        Integer.MAX_VALUE);
            }
            // Same reasoning as for channel 0: the last frame's second-channel input is saved
            // before the loop changes it.
            prevInput[1] = samples[samples.length - channels + 1];
        }

        // Walks the remaining frames: i indexes the frame's first-channel sample and i + 1 its
        // second. tUsed is that frame's time; at 44100 Hz stereo, i = 200 is frame 100, about
        // 0.00227 s after time.
        for (int i = channels; i < samples.length; i += channels) {
            double tUsed = time + (double) i / (double) channels / (double) sampleRate;
            // The base angles are the same for every frame of a block, since the parameters do not
            // change inside apply. Only the sine term below differs per frame.
            w1bl = (float) ((2.5 - ph * 1.5) * Math.PI / wc);
            w2bl = (float) ((2.5 - ph * 0.5) * Math.PI / wc);
            w3bl = (float) ((2.5 + ph * 0.5) * Math.PI / wc);
            w4bl = (float) ((2.5 + ph * 1.5) * Math.PI / wc);
            w1br = (float) ((2.5 - phI * 1.5) * Math.PI / ws);
            w2br = (float) ((2.5 - phI * 0.5) * Math.PI / ws);
            w3br = (float) ((2.5 + phI * 0.5) * Math.PI / ws);
            w4br = (float) ((2.5 + phI * 1.5) * Math.PI / ws);

            w1bl = w1bl + (float) (depth1 * amp1l * Math.sin(2 * Math.PI * rate1 * tUsed));
            w2bl = w2bl + (float) (depth1 * amp2l * Math.sin(2 * Math.PI * rate1 * tUsed));
            w3bl = w3bl + (float) (depth1 * amp3l * Math.sin(2 * Math.PI * rate1 * tUsed));
            w4bl = w4bl + (float) (depth1 * amp4l * Math.sin(2 * Math.PI * rate1 * tUsed));
            w1br = w1br + (float) (depth2 * amp1r * Math.sin(2 * Math.PI * rate2 * tUsed));
            w2br = w2br + (float) (depth2 * amp2r * Math.sin(2 * Math.PI * rate2 * tUsed));
            w3br = w3br + (float) (depth2 * amp3r * Math.sin(2 * Math.PI * rate2 * tUsed));
            w4br = w4br + (float) (depth2 * amp4r * Math.sin(2 * Math.PI * rate2 * tUsed));

            // Coefficients are recomputed for each frame, so the notch positions follow the sweep
            // sample by sample.
            C1l = (float) ((Math.tan(w1bl / 2) - 1) / (Math.tan(w1bl / 2) + 1));
            C2l = (float) ((Math.tan(w2bl / 2) - 1) / (Math.tan(w2bl / 2) + 1));
            C3l = (float) ((Math.tan(w3bl / 2) - 1) / (Math.tan(w3bl / 2) + 1));
            C4l = (float) ((Math.tan(w4bl / 2) - 1) / (Math.tan(w4bl / 2) + 1));
            C1r = (float) ((Math.tan(w1br / 2) - 1) / (Math.tan(w1br / 2) + 1));
            C2r = (float) ((Math.tan(w2br / 2) - 1) / (Math.tan(w2br / 2) + 1));
            C3r = (float) ((Math.tan(w3br / 2) - 1) / (Math.tan(w3br / 2) + 1));
            C4r = (float) ((Math.tan(w4br / 2) - 1) / (Math.tan(w4br / 2) + 1));

            // Inside a block, x[n-1] is the previous frame's saved input x0L, and y[n-1] is the
            // same stage's output one frame back at i - channels.
            allpassOut1[i] = C1l * samples[i] + x0L - C1l * allpassOut1[i - channels];
            allpassOut2[i] = C2l * allpassOut1[i] + allpassOut1[i - channels] - C2l * allpassOut2[i - channels];
            allpassOut3[i] = C3l * allpassOut2[i] + allpassOut2[i - channels] - C3l * allpassOut3[i - channels];
            allpassOut4[i] = C4l * allpassOut3[i] + allpassOut3[i - channels] - C4l * allpassOut4[i - channels];

            if (channels > 1) {
                // The second channel's stages run whenever the block has two or more channels,
                // independent of channelMode.
                allpassOut1[i + 1] = C1r * samples[i + 1] + x0R - C1r * allpassOut1[i - channels + 1];
                allpassOut2[i + 1] = C2r * allpassOut1[i + 1] + allpassOut1[i - channels + 1] - C2r * allpassOut2[i - channels + 1];
                allpassOut3[i + 1] = C3r * allpassOut2[i + 1] + allpassOut2[i - channels + 1] - C3r * allpassOut3[i - channels + 1];
                allpassOut4[i + 1] = C4r * allpassOut3[i + 1] + allpassOut3[i - channels + 1] - C4r * allpassOut4[i - channels + 1];
            }

            // Envelope gains are taken at each frame's own time.
            wetEnvelopeGain = (float) wetEnvelope.getValueAt(tUsed);
            dryEnvelopeGain = (float) dryEnvelope.getValueAt(tUsed);

            // Saved before the sample is overwritten, to serve as x[n-1] for the next frame.
            x0L = samples[i];
            out = (samples[i] * inputGain1 * dryLevel * dryEnvelopeGain + allpassOut4[i] * wetLevel * wetEnvelopeGain) * levelGain1;
            // Same channel selection and fade phases as for the first frame, now timed by tUsed.
            if (!((channels < 2) || (channelMode == 0 || channelMode == 1))
                    || tUsed < startTime) {
                // channel not being modified, or before the start time
            } else if (tUsed < startTime + 0.05) {
                double proportion = (tUsed - startTime) / 0.05;
                samples[i] = (int) Math.min(Math.max((1 - proportion) * samples[i]
                                + proportion * (out), Integer.MIN_VALUE),
                        Integer.MAX_VALUE);
            } else if (tUsed < endTime - 0.05 || endTime < 0) {
                samples[i] = (int) Math.min(Math.max((out), Integer.MIN_VALUE),
                        Integer.MAX_VALUE);
            } else if (tUsed < endTime) {
                double proportion = (endTime - tUsed) / 0.05;
                samples[i] = (int) Math.min(Math.max((1 - proportion) * samples[i]
                                + proportion * (out), Integer.MIN_VALUE),
                        Integer.MAX_VALUE);
            }
            // The second channel's input is saved and its sample is written only when channelMode
            // is 0 or 2.
            if (channels > 1 && (channelMode == 0 || channelMode == 2)) {
                x0R = samples[i + 1];
                out = (samples[i + 1] * inputGain2 * dryLevel * dryEnvelopeGain + allpassOut4[i + 1] * wetLevel * wetEnvelopeGain) * levelGain2;
                if (tUsed < startTime) {
                    // before the start time
                } else if (tUsed < startTime + 0.05) {
                    double proportion = (tUsed - startTime) / 0.05;
                    samples[i + 1] = (int) Math.min(Math.max((1 - proportion) * samples[i + 1]
                                    + proportion * (out), Integer.MIN_VALUE),
                            Integer.MAX_VALUE);
                } else if (tUsed < endTime - 0.05 || endTime < 0) {
                    samples[i + 1] = (int) Math.min(Math.max((out), Integer.MIN_VALUE),
                            Integer.MAX_VALUE);
                } else if (tUsed < endTime) {
                    double proportion = (endTime - tUsed) / 0.05;
                    samples[i + 1] = (int) Math.min(Math.max((1 - proportion) * samples[i + 1]
                                    + proportion * (out), Integer.MIN_VALUE),
                            Integer.MAX_VALUE);
                }
            }
        }
        // Saves the last frame's stage outputs so the next block's first frame continues the same
        // filter history.
        prevStage1[0] = allpassOut1[samples.length - channels];
        prevStage2[0] = allpassOut2[samples.length - channels];
        prevStage3[0] = allpassOut3[samples.length - channels];
        prevStage4[0] = allpassOut4[samples.length - channels];
        if (channels > 1) {
            prevStage1[1] = allpassOut1[samples.length - channels + 1];
            prevStage2[1] = allpassOut2[samples.length - channels + 1];
            prevStage3[1] = allpassOut3[samples.length - channels + 1];
            prevStage4[1] = allpassOut4[samples.length - channels + 1];
        }
        return true;
    }
}
