/*
 * Applies a cascaded second-order high-pass filter in place to interleaved integer sample buffers,
 * and keeps its order and cutoff as undoable, persistable settings. The setters check and clamp
 * their input, mark the filter dirty and can fire undo events. readObject and writeObject stream a
 * leading float, version, order and cutoff in that order. apply computes coefficients on its first
 * call after construction or startPlay, then runs order/2 biquad stages per frame for left and,
 * with two or more channels, right. The coefficient arrays, per-stage histories, stageActive
 * flags, dirty and fadeCountdown persist between apply calls.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public class HighPassFilter extends Undo implements EffectInterface
{
    /**
     * Streamed as the second field and copied by setEqual; nothing else here changes it.
     */
    private int version = 0;

    // Filter characteristics
    int order = 2;
    /**
     * Frequency in the same units as the sampleRate passed to apply; setCutoff clamps it to
     * 20..20000.
     */
    float cutoff = 2000;

    /**
     * Cutoff as of the last undo-firing setCutoff; calls with fire false leave it alone, so one
     * later firing call records the value from before a whole run of unfired edits.
     */
    transient float committedCutoff;

    /**
     * False makes the next apply recompute coefficients and clear all stage state before
     * processing.
     */
    private transient boolean ready = false;
    /**
     * Per stage: false until enough frames have passed since the last recompute, and an inactive
     * stage outputs 0.
     */
    private transient boolean[] stageActive;
    /**
     * History rows are per stage: [j][1] holds the value one sample back and [j][0] two samples
     * back, for inputs and outputs separately.
     */
    private transient double[][] leftInputHistory;
    private transient double[][] leftOutputHistory;
    private transient double[][] rightInputHistory;
    private transient double[][] rightOutputHistory;
    /**
     * Row j holds stage j's coefficients for z^0, z^-1 and z^-2; apply does not read
     * feedBack[j][0].
     */
    private transient double[][] feedForward = new double[4][3];
    private transient double[][] feedBack = new double[4][3];

    transient FilterDesigner translator;
    private transient String language;
    /**
     * Set when setOrder or setCutoff changes a value; while set, apply counts fadeCountdown down
     * and recomputes coefficients when it reaches zero.
     */
    private boolean dirty;
    /**
     * Starts at 1 and multiplies every sample apply writes.
     */
    private float fadeCountdown;

    public HighPassFilter()
    {
        int j, i;

        leftInputHistory = new double[4][2];
        leftOutputHistory = new double[4][2];
        rightInputHistory = new double[4][2];
        rightOutputHistory = new double[4][2];
        // Each of the four stages gets a two-sample history per channel, cleared to zero.
        for (i = 0; i < 4; i++)
        for (j = 0; j < 2; j++)
        {
            leftInputHistory[i][j] = 0;
            leftOutputHistory[i][j] = 0;
            rightInputHistory[i][j] = 0;
            rightOutputHistory[i][j] = 0;
        }
        stageActive = new boolean[4];
        for (i = 0; i < 4; i++) stageActive[i] = false;

        // Aligns the committed value with the default so the first firing setCutoff compares
        // against 2000.
        committedCutoff = cutoff;

        language = new PackedStringDecoder(new long[] {-6481627138822383546L, -4387448050672060813L}).toString();
        // The translator is loaded with packed data for the current language; setLanguage repeats
        // the same load, and its lookups supply the undo-event and panel texts.
        translator = new FilterDesigner();
        translator.loadFilterData(new PackedStringDecoder(new long[] {-6975335417528375277L, -127508944651213556L, 5248215039763084530L}).toString(), language);
        dirty = false;
        fadeCountdown = 1;
    } // end ctor

    /**
     * Only 2, 4, 6 or 8 are accepted; any other value is printed about and replaced with 2.
     * Example: with order 4, setOrder(5, true) prints, uses 2, fires an event and sets dirty.
     */
    public final void setOrder(int ord, boolean fire)
    {
        if ((ord != 2) && (ord != 4) && (ord != 6) && (ord != 8))
        {
            String msg = new PackedStringDecoder(new long[] {421575454748254413L, -2692427923994127227L, -7686160945173733058L, -6882573033483974471L, -8071839562183953278L, -2482086109386894151L, 4065718204754869057L, 3347568770556643688L}).toString();
            System.out.println(msg);
            ord = 2; // default
        }

        if ((order != ord) && fire)
        {
            // Fired before order is assigned, so the object still holds the old order while the
            // event is created.
            fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[] {1897256642943541175L, 2737121094775027779L, 1021480931725239839L, -2146088196985605940L}).toString())));
        }

        if (order != ord) dirty = true; // changed
        order = ord;
    } // end setOrder

    public final void setCutoff(float c, boolean fire)
    {
        if ((c < 20) || (c > 20000))
        {
            String msg = new PackedStringDecoder(new long[] {-7772767563663245893L, -2734270746160942143L, -5550607098992892661L, 8492880579642255901L, -1213613939860689636L, -3606441175818041582L, 6832787590863943260L, -4769839287717748927L, 3471507465161724257L}).toString();
            System.out.println(msg);
        }
        // Out-of-range input is reported above and then clamped here: 25000 becomes 20000 and 5
        // becomes 20.
        float cut = Math.min(20000, Math.max(20, c));

        if (cutoff != cut) dirty = true; // changed
        cutoff = cut;

        if ((committedCutoff != cut) && fire)
        {
            // cutoff is briefly put back to the committed value so the undo event is created and
            // fired while the object holds the old setting; then the new value is restored and
            // becomes the committed one.
            cutoff = committedCutoff;
            fireUndoEvent(new UndoEvent(this, translator.lookupValue(new PackedStringDecoder(new long[] {2076834794919752885L, -5737402144285900169L, 5719303173517102304L, -4581897352677000200L}).toString())));
            cutoff = cut;
            committedCutoff = cutoff;
        }
    } // end setCutoff

    public boolean allowsDryWetMix() {return false;}

    public boolean allowsSideChaining() {return false;}

    /**
     * Clearing ready makes the next apply recompute coefficients and reset stage history; any
     * pending dirty countdown is dropped.
     */
    public boolean startPlay()
    {
        ready = false;
        dirty = false;
        fadeCountdown = 1;
        return true;
    } // end startPlay

    public void stopPlay() {}

    public boolean hasData() {return false;}

    public boolean readObject(ReadInterface inputStream)
    {
        try
        {
            // Leading float skipped; writeObject writes 4 there.
            inputStream.readFloat(); // ignore
            version = inputStream.readInt();
            order = inputStream.readInt();
            cutoff = inputStream.readFloat();
        } // end try
        catch (IOException e)
        {
            String msg = new PackedStringDecoder(new long[] {6892368425616512527L, 8624538200540225853L, 7651747301819787031L, 1429707077690654664L, -2393654344990799963L, -2204384168998328530L, 9126248980130486488L}).toString() + e;
            System.out.println(msg);
            return false;
        } // end catch

        // Keeps undo comparisons relative to the loaded cutoff. On IOException this is skipped,
        // and fields read before the failure keep their new values.
        committedCutoff = cutoff;
        return true;
    } // end readObject

    public boolean writeObject(WriteInterface outputStream)
    {
        try
        {
            outputStream.writeFloat(4);
            outputStream.writeInt(version);
            outputStream.writeInt(order);
            outputStream.writeFloat(cutoff);

            return true;
        } // end try
        catch (IOException e)
        {
            String msg = new PackedStringDecoder(new long[] {4500121675177529319L, -8136349318296513398L, -1366703951017862394L, -4662743064897650456L, 7106948273789669501L, -7205032216824766364L, -6993820797789370037L}).toString() + e;
            System.out.println(msg);
            return false;
        } // end catch
    } // end writeObject

    @Override
    public void setEqual(EffectInterface sourceObject)
    {
        // Copies only version, order and cutoff; coefficients and stage history are not recomputed
        // here.
        if (this == sourceObject) return;

        if (sourceObject.getClass() != getClass())
        {
            String msg = new PackedStringDecoder(new long[] {-4006538253818711265L, -8098036332917336317L, -6589394095398188573L, -8027418076444936159L, -4744945388527082961L, 7534403125141001661L, -5870482121318733365L}).toString();
            System.out.println(msg);
            return;
        } // end if

        HighPassFilter blaster = (HighPassFilter) sourceObject;
        // Copy fields
        version = blaster.version;
        order = blaster.order;
        cutoff = blaster.cutoff;
        committedCutoff = cutoff;
    } // end setEqual

    public void setLanguage(String lang)
    {
        language = lang;
        translator.loadFilterData(new PackedStringDecoder(new long[] {-6975335417528375277L, -127508944651213556L, 5248215039763084530L}).toString(), language);
    } // end setLanguage

    // Compute filter coefficients based on current control values
    private void computeCoefficients(float sampleRate)
    {
        int i, j;
        // Pre-warped analog cutoff for the bilinear transform, 2·tan(π·fc/fs); e.g. fc 2000 and fs
        // 44100 give 2·tan(0.1425) ≈ 0.287.
        double warp = 2.0 * Math.tan(2.0 * Math.PI * cutoff / sampleRate / 2.0);

        // Design filter (bilinear transform of analog prototype)
        for (i = 0; i < (order / 2); i++)
        {
            // Stage i uses the Butterworth pole angle θ = π(2(i+1)+order−1)/(2·order); for order
            // 2, θ = 3π/4 and cos θ ≈ −0.707, so the shared denominator is 4 + 2.83·w + w². The
            // numerator 4, −8, 4 puts both zeros at z = 1, blocking DC.
            feedForward[i][0] = 4.0 / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + order - 1) / (2 * order)) * warp + warp * warp);
            feedForward[i][1] = -8.0 / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + order - 1) / (2 * order)) * warp + warp * warp);
            feedForward[i][2] = 4.0 / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + order - 1) / (2 * order)) * warp + warp * warp);

            feedBack[i][0] = 1;
            // Feedback terms divided by the same denominator, so the leading coefficient is 1: a1
            // = (2w² − 8)/D and a2 = (4 + 4·cosθ·w + w²)/D.
            feedBack[i][1] = (-8.0 + 2 * warp * warp) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + order - 1) / (2 * order)) * warp + warp * warp);
            feedBack[i][2] = (4.0 + 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + order - 1) / (2 * order)) * warp + warp * warp) / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + order - 1) / (2 * order)) * warp + warp * warp);
        } // end for
        // Stages from order/2 up to 3 are zeroed; apply only loops to order/2, so these rows are
        // not read there.
        for (i = order / 2; i < 4; i++) // Zero unused coefficients
        {
            feedForward[i][0] = 0;
            feedForward[i][1] = 0;
            feedForward[i][2] = 0;
            feedBack[i][0] = 0;
            feedBack[i][1] = 0;
            feedBack[i][2] = 0;
        } // end for

        // Histories and activation flags restart with new coefficients, so every stage starts
        // again from silence and waits out its activation delay.
        for (i = 0; i < 4; i++)
        for (j = 0; j < 2; j++)
        {
            leftInputHistory[i][j] = 0;
            leftOutputHistory[i][j] = 0;
            rightInputHistory[i][j] = 0;
            rightOutputHistory[i][j] = 0;
        }
        for (i = 0 ; i < 4; i++) stageActive[i] = false;

        ready = true; // So we don't reinitialize every apply, just once on start
    } // end computeCoefficients

    /**
     * Filters data in place, one frame every numChannels ints with left at i and right at i+1;
     * every path returns true. A negative applyStartSeconds or applyEndSeconds means no bound on
     * that side. sideChainData, the dry and wet levels and both envelopes are not read here.
     */
    @Override
    public boolean apply(int[] data, int[] sideChainData, int numChannels, int channelExtract, float sampleRate,
                         double startSeconds, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope,
                         EnvelopeInterface wetEnvelope, double applyStartSeconds, double applyEndSeconds)
    {
        int i;
        int j;
        double leftIn = 0, leftOut = 0, rightIn = 0, rightOut = 0;
        double currentTime;

        // Coefficients use the sampleRate of the first call after ready was cleared.
        if (!ready) computeCoefficients(sampleRate);

        // Are we allowed to start yet?
        if ((applyStartSeconds >= 0) && (startSeconds + ((double) (data.length / numChannels)) / sampleRate < applyStartSeconds))
        {
            // Block end is startSeconds + frames/sampleRate. For example, 2048 stereo ints at
            // 44100 make 1024 frames ≈ 0.0232 s, so a block starting at 1.0 s is skipped when
            // applyStartSeconds is past about 1.0232.
            return true; // Pass through, no processing
        }

        // Are we already done?
        if ((applyEndSeconds >= 0) && (startSeconds > applyEndSeconds))
        {
            return true; // Pass through, no processing
        }

        for (i = 0; i < data.length; i += numChannels)
        {
            currentTime = startSeconds + (((double) i) / numChannels / sampleRate);

            // While dirty, each frame subtracts its own offset into the block (frame/fs), so the
            // steps grow. At fs 44100 the running sum 0 + 1/44100 + 2/44100 + … passes 1 after
            // about 297 frames, then coefficients are rebuilt and the countdown resets to 1.
            if (dirty) fadeCountdown -= (((float) i) / numChannels / sampleRate);
            if (fadeCountdown <= 0) // implement quick fade-in changes
            {
                computeCoefficients(sampleRate); // refresh coefficients
                dirty = false;
                fadeCountdown = 1;
            } // end if

            // Stages are cascaded: stage 0 takes the raw sample and each later stage takes the
            // previous stage's newest output.
            for (j = 0; j < (order / 2); j++)
            {
                // A stage turns on once i reaches numChannels·order·(j+1), i.e. after order·(j+1)
                // frames of a block, and stays on until the next recompute. With order 4 in
                // stereo, stage 0 starts at i = 8 and stage 1 at i = 16. While a stage is off, it
                // still records its inputs.
                if (!stageActive[j] && (i >= (numChannels * order * (j + 1)))) stageActive[j] = true;

                if (j == 0) leftIn = data[i];
                else leftIn = leftOutputHistory[j - 1][1];

                if (stageActive[j])
                {
                    leftOut = feedForward[j][0] * leftIn + feedForward[j][1] * leftInputHistory[j][1] +
                              feedForward[j][2] * leftInputHistory[j][0] - feedBack[j][1] * leftOutputHistory[j][1] -
                              feedBack[j][2] * leftOutputHistory[j][0];
                }
                else leftOut = 0;

                // Histories shift only after the output is computed, so the line above reads the
                // previous two samples.
                leftInputHistory[j][0] = leftInputHistory[j][1];
                leftInputHistory[j][1] = leftIn;
                leftOutputHistory[j][0] = leftOutputHistory[j][1];
                leftOutputHistory[j][1] = leftOut;

                if (numChannels > 1)
                {
                    // The right channel runs the same cascade with its own histories; channels
                    // past the second are never touched.
                    if (j == 0) rightIn = data[i + 1];
                    else rightIn = rightOutputHistory[j - 1][1];

                    if (stageActive[j])
                    {
                        rightOut = feedForward[j][0] * rightIn + feedForward[j][1] * rightInputHistory[j][1] +
                                   feedForward[j][2] * rightInputHistory[j][0] - feedBack[j][1] * rightOutputHistory[j][1] -
                                   feedBack[j][2] * rightOutputHistory[j][0];
                    }
                    else rightOut = 0;

                    rightInputHistory[j][0] = rightInputHistory[j][1];
                    rightInputHistory[j][1] = rightIn;
                    rightOutputHistory[j][0] = rightOutputHistory[j][1];
                    rightOutputHistory[j][1] = rightOut;
                } // end if
            } // end for

            // Do not apply to left channel if mono-izing on right
            if ((numChannels < 2) || (channelExtract == 0) || (channelExtract == 1))
            {
                // leftOut now holds the last stage's output. Samples before applyStartSeconds stay
                // as they are, and the next 0.05 s crossfades from dry to filtered. After that the
                // filtered value is used until 0.05 s before applyEndSeconds, or always when it is
                // negative. Every written value is scaled by fadeCountdown and clamped to the int
                // range before the cast.
                if (currentTime < applyStartSeconds) ; // do nothing
                else if (currentTime < applyStartSeconds + 0.05) // Ease into filter
                {
                    // Example: 0.02 s after applyStartSeconds, transition is 0.4, giving 0.6·dry +
                    // 0.4·filtered.
                    double transition = (currentTime - applyStartSeconds) / 0.05;
                    data[i] = (int) Math.min(Math.max(fadeCountdown * ((1 - transition) * data[i] + transition * leftOut), -2147483648), 2147483647);
                }
                else if ((currentTime < applyEndSeconds - 0.05) || (applyEndSeconds < 0))
                {
                    data[i] = (int) Math.min(Math.max(fadeCountdown * leftOut, -2147483648), 2147483647); // just use processed value
                }
                else if (currentTime < applyEndSeconds) // easing out of filter
                {
                    // transition runs from 1 at 0.05 s before the end down to 0 at the end; 0.01 s
                    // before the end gives 0.8·dry + 0.2·filtered.
                    double transition = (applyEndSeconds - currentTime) / 0.05;
                    data[i] = (int) Math.min(Math.max(fadeCountdown * ((1 - transition) * data[i] + transition * leftOut), -2147483648), 2147483647);
                }
            } // end if

            // Do not apply to right channel if mono-izing on left
            if ((numChannels > 1) && ((channelExtract == 0) || (channelExtract == 2)))
            {
                // Right samples are written only with two or more channels and channelExtract 0 or
                // 2, under the same time rules; channelExtract 1 leaves them unchanged, as 2 does
                // for the left.
                if (currentTime < applyStartSeconds) ; // do nothing
                else if (currentTime < applyStartSeconds + 0.05) // Ease into filter
                {
                    double transition = (currentTime - applyStartSeconds) / 0.05;
                    data[i + 1] = (int) Math.min(Math.max(fadeCountdown * ((1 - transition) * data[i + 1] + transition * rightOut), -2147483648), 2147483647);
                }
                else if ((currentTime < applyEndSeconds - 0.05) || (applyEndSeconds < 0))
                {
                    data[i + 1] = (int) Math.min(Math.max(fadeCountdown * rightOut, -2147483648), 2147483647); // just use processed value
                }
                else if (currentTime < applyEndSeconds) // easing out of filter
                {
                    double transition = (applyEndSeconds - currentTime) / 0.05;
                    data[i + 1] = (int) Math.min(Math.max(fadeCountdown * ((1 - transition) * data[i + 1] + transition * rightOut), -2147483648), 2147483647);
                }
            } // end if
        } // end for

        // We've now replaced the section of interest within the data array
        return true;
    } // end apply

} // end HighPassFilter
