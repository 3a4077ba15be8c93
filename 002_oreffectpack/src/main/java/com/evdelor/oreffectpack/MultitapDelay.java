/*
 * Implements a stereo multi-tap echo effect. An ordered list of tap settings, plus per-channel
 * gain, feedback, pass count and invert flags, is expanded by recomputeEchoes into per-channel
 * lists of echo times and gains. apply mixes those echoes into each new block, reading from a
 * history of earlier blocks. Setters change parameters and raise undo events through the inherited
 * fireUndoEvent. For the gain, feedback and delay setters the old value is put back while the
 * event is raised, using saved copies. startPlay must run before apply, because it clears the
 * history, rebuilds the echo lists and allocates the per-echo read-position arrays that apply
 * indexes. writeObject, readObject and setEqual carry the same field set, and the last two reset
 * the saved copies afterwards.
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
 * The non-transient fields are the effect's settings. The transient fields hold playback history,
 * undo snapshots, derived echo lists and message lookup, and are set up by the constructor,
 * startPlay or recomputeEchoes.
 */
public class MultitapDelay extends Undo implements EffectInterface {
    /**
     * Each element is a TapLevels. The constructor adds one, addTap stops at five, and
     * recomputeEchoes reads them in list order. In that code tap1, tap3 and tap5 act as left time,
     * left gain and left cross factor, and tap2, tap4 and tap6 as the right ones.
     */
    Vector taps = new Vector(0);   // Vector of TapLevels objects
    /**
     * Index into taps. addTap and the move methods update it, and readObject resets it to 0.
     */
    int selectedTap;
    boolean invertLeft;
    boolean invertRight;
    /**
     * Kept in 0..1 by setGainLeft. recomputeEchoes adds this value to the time of every echo it
     * feeds back on the left channel.
     */
    float gainLeft;
    float gainRight;
    /**
     * Multiplies the gain of every left echo that recomputeEchoes feeds back.
     */
    float feedbackLeft;
    float feedbackRight;
    /**
     * Number of feedback passes recomputeEchoes runs for the left list. Zero or a negative value
     * leaves only the direct echoes and the tap-pair echoes.
     */
    int delayLeft;
    int delayRight;
    /**
     * Upper bound on leftEchoCount + rightEchoCount in recomputeEchoes. Each channel's arrays have
     * ECHO_LIST_SIZE slots.
     */
    int maxDelay;
    boolean linked;  // True if the right channel follows the left channel
    /**
     * Ramped copies of past input blocks, oldest first. apply appends one per call and removes the
     * oldest ones that no echo reaches any more.
     */
    private transient Vector buffers;  // Vector of previous sample buffers
    /**
     * The saved values are the settings as they were when the last undo event fired, or after the
     * last sync, read or copy. Setters compare against them to decide whether to fire.
     */
    private transient float savedGainLeft;  // For undo events
    private transient float savedGainRight;
    private transient float savedFeedbackLeft;
    private transient float savedFeedbackRight;
    private transient int savedDelayLeft;
    private transient int savedDelayRight;
    private transient int savedMaxDelay;
    /**
     * Times are in seconds, since apply multiplies them by sampleRate. Only the first
     * leftEchoCount entries are live, and recomputeEchoes zeroes the rest.
     */
    private transient float[] leftEchoTimes;  // List of left channel echoes with times and gains
    transient float[] leftEchoGains;
    private transient float[] rightEchoTimes; // List of right channel echoes with times and gains
    transient float[] rightEchoGains;
    transient int leftEchoCount;
    transient int rightEchoCount;
    private static final int ECHO_LIST_SIZE = 100;
    /**
     * May go negative when an echo reaches further back than the oldest stored block. apply skips
     * such echoes until the index climbs to 0.
     */
    private transient int[] leftBufferIndex;   // Index of the buffer each left echo reads from
    /**
     * Offset into the interleaved int array of that buffer. Left reads sit on multiples of
     * channels.
     */
    private transient int[] leftSampleOffset;  // Read offset in that buffer
    private transient int[] rightBufferIndex;   // Index of the buffer each right echo reads from
    private transient int[] rightSampleOffset;  // Read offset in that buffer
    private transient String language;  // For filter messages
    /**
     * lookupValue on this object supplies the text of every undo event. Its data is loaded with
     * the language key in the constructor and in setLanguage.
     */
    transient FilterDesigner messages;

    /**
     * Sets the default settings and copies them into the saved fields, so the first event-firing
     * setter compares against the defaults. The read-position arrays stay null until startPlay.
     */
    public MultitapDelay() {
        taps.addElement(new TapLevels(this));
        selectedTap = 0;
        // Set defaults
        invertLeft = false;
        invertRight = false;
        gainLeft = 0.5f;
        gainRight = 0.5f;
        feedbackLeft = 0.5f;
        feedbackRight = 0.5f;
        delayLeft = 5;
        delayRight = 5;
        // With the default cap equal to one array's length, the combined echo count can never pass
        // the size of either list.
        maxDelay = ECHO_LIST_SIZE;
        buffers = new Vector(0);
        linked = false;
        // Snapshot for undo comparisons. Without it the first setter call would compare against
        // zero.
        savedGainLeft = gainLeft;
        savedGainRight = gainRight;
        savedFeedbackLeft = feedbackLeft;
        savedFeedbackRight = feedbackRight;
        savedDelayLeft = delayLeft;
        savedDelayRight = delayRight;
        savedMaxDelay = maxDelay;

        // Initialize echo delay lists
        leftEchoTimes = new float[ECHO_LIST_SIZE];
        leftEchoGains = new float[ECHO_LIST_SIZE];
        rightEchoTimes = new float[ECHO_LIST_SIZE];
        rightEchoGains = new float[ECHO_LIST_SIZE];
        leftEchoCount = 0;
        rightEchoCount = 0;
        for (int i=0; i < ECHO_LIST_SIZE; i++) {
            leftEchoTimes[i] = 0.0f;
            leftEchoGains[i] = 0.0f;
            rightEchoTimes[i] = 0.0f;
            rightEchoGains[i] = 0.0f;
        }
        leftBufferIndex = null;
        leftSampleOffset = null;
        rightBufferIndex = null;
        rightSampleOffset = null;

        // Initialize language object for filter messages
        String stringLanguageKey = new PackedStringDecoder(new long[] {
                -6481627138822383546L, -4387448050672060813L}).toString();
        // The default language key comes from the packed decoder and can later be replaced through
        // setLanguage.
        language = stringLanguageKey;
        messages = new FilterDesigner();
        String stringLanguage = new PackedStringDecoder(new long[] {
                -5725689367739055931L, -8424325404878265409L, 8831042385644292357L}).toString();
        // Loads message data for the decoded resource name in the current language. setLanguage
        // repeats the same call.
        messages.loadFilterData(stringLanguage, language);
    }

    /**
     * Returns the tap at index. For an index outside 0..size-1 it prints a decoded message and
     * returns null, so callers must check for null.
     */
    public final TapLevels getTap(int index) {
        if (index >= 0 && index < taps.size()) {
            return ((TapLevels)taps.elementAt(index));
        }
        // Failed to get tap
        String stringBadIndex = new PackedStringDecoder(new long[] {
                -2262248758387235888L, 548184496547739268L, -6116044733133155564L, -2154339416286524483L,
                8006445713269245524L, -6897293500767767395L, -1731645654218358369L}).toString();
        System.out.println(stringBadIndex);
        return null;
    }

    /**
     * The undo event fires only when the flag actually changes, and before the assignment, so the
     * object still holds the old value when the event is raised. When linked, the right flag
     * follows.
     */
    public final void setInvertLeft(boolean invert, boolean fireEvents) {
        if (invert != invertLeft) {
            String stringInvertLeft = new PackedStringDecoder(new long[] {
                    1544971108758321164L, -9104120986912459208L, 2683835018376202727L, 7270797146327639987L,
                    142051388615556196L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringInvertLeft)));
        }
        invertLeft = invert;
        if (linked) {invertRight = invertLeft;}
    }

    /**
     * Mirror of setInvertLeft for the right flag. When linked, the left flag follows.
     */
    public final void setInvertRight(boolean invert, boolean fireEvents) {
        if (invert != invertRight) {
            String stringInvertRight = new PackedStringDecoder(new long[] {
                    -2174331902050939902L, 2257161394935541057L, 4991288447346006355L, 1788627819742638799L,
                    5448907922613717084L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringInvertRight)));
        }
        invertRight = invert;
        if (linked) {invertLeft = invertRight;}
    }

    /**
     * Out-of-range input prints a message and is clamped. For example, 1.3 becomes 1.0 and -0.2
     * becomes 0.0. The undo event is raised only when the value differs from savedGainLeft and
     * fireEvents is true.
     */
    public final void setGainLeft(float gain, boolean fireEvents) {
        if (gain < 0.0f || gain > 1.0f) {
            String stringBadInput = new PackedStringDecoder(new long[] {
                    6951433963737385280L, -7893049551111710641L, -4184407923255208211L, -1754809518793756177L,
                    -7551011611712915583L, 1504950455938417921L, 213627168716955517L, -2901029456127510158L,
                    -8182968332116375442L}).toString();
            System.out.println(stringBadInput);
        }
        gain = Math.max(0.0f, Math.min(1.0f, gain));  // Constrain to 0 <= gain <=1
        gainLeft = gain;
        if (linked) {gainRight = gainLeft;}
        // Undo sequence: put the saved value back, fire the event while the old state is visible,
        // then apply the new value and store it as the new saved value. Calls with fireEvents
        // false change gainLeft but not the saved copy. So after saved 0.5, a call (0.8, false),
        // then a call (0.9, true), the event sees 0.5.
        if (gainLeft != savedGainLeft && fireEvents) {
            gainLeft = savedGainLeft;
            if (linked) {savedGainRight = gainRight;}
            String stringUndoGain = new PackedStringDecoder(new long[] {
                    4937447596186038811L, 6488070142304986852L, -1600374622255620468L, 645235845131978288L,
                    -8920041868193608902L, -6420030744891581857L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoGain)));
            gainLeft = gain;
            if (linked) {gainRight = gainLeft;}
            savedGainLeft = gainLeft;
            if (linked) {savedGainRight = gainRight;}
        }
    }

    /**
     * Same clamp and undo sequence as setGainLeft, applied to the right gain. When linked, the
     * left gain follows.
     */
    public final void setGainRight(float gain, boolean fireEvents) {
        if (gain < 0.0f || gain > 1.0f) {
            String stringBadInput = new PackedStringDecoder(new long[] {
                    8585029918563098488L, 975595535356174060L, -1768583811395419996L, -2189099110770212158L,
                    -6612484698513861037L, -6702473030064097527L, 3077090556964146867L, -8021966396123136189L,
                    -1891740530171311550L}).toString();
            System.out.println(stringBadInput);
        }
        gain = Math.max(0.0f, Math.min(1.0f, gain));  // Constrain to 0 <= gain <=1
        gainRight = gain;
        if (linked) {gainLeft = gainRight;}
        if (gainRight != savedGainRight && fireEvents) {
            gainRight = savedGainRight;
            if (linked) {savedGainLeft = gainLeft;}
            String stringUndoGain = new PackedStringDecoder(new long[] {
                    9029530488102310404L, -4544880874749729227L, 3639033279961695368L, 3208139684960158729L,
                    1351455739783608806L, 2739586524842536096L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoGain)));
            gainRight = gain;
            if (linked) {gainLeft = gainRight;}
            savedGainRight = gainRight;
            if (linked) {savedGainLeft = gainLeft;}
        }
    }

    /**
     * Same clamp and undo sequence as setGainLeft, for the left feedback factor. That factor
     * scales each fed-back echo in recomputeEchoes.
     */
    public final void setFeedbackLeft(float feedback, boolean fireEvents) {
        if (feedback < 0.0f || feedback > 1.0f) {
            String stringBadInput = new PackedStringDecoder(new long[] {
                    3158223409562854674L, -870232708560599293L, 2273237440059359646L, -7997097262685950262L,
                    -7789853070085333852L, 8482093924449373515L, -4708500995907009103L, -6476341300453958418L,
                    9127116992862630439L}).toString();
            System.out.println(stringBadInput);
        }
        feedback = Math.max(0.0f, Math.min(1.0f, feedback));  // Constrain to 0 <= feedback <=1
        feedbackLeft = feedback;
        if (linked) {feedbackRight = feedbackLeft;}
        if (feedbackLeft != savedFeedbackLeft && fireEvents) {
            feedbackLeft = savedFeedbackLeft;
            if (linked) {savedFeedbackRight = feedbackRight;}
            String stringUndoFeedback = new PackedStringDecoder(new long[] {
                    141621193131029054L, 152685795058349199L, -7347965278868042239L, 4761912376701062355L,
                    -255492213166569396L, -3074166634313775609L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoFeedback)));
            feedbackLeft = feedback;
            if (linked) {feedbackRight = feedbackLeft;}
            savedFeedbackLeft = feedbackLeft;
            if (linked) {savedFeedbackRight = feedbackRight;}
        }
    }

    /**
     * Same clamp and undo sequence as setGainLeft, for the right feedback factor. When linked, the
     * left factor follows.
     */
    public final void setFeedbackRight(float feedback, boolean fireEvents) {
        if (feedback < 0.0f || feedback > 1.0f) {
            String stringBadInput = new PackedStringDecoder(new long[] {
                    620560751857296675L, -5264183296248792551L, -935029310824337614L, 3305627985048740397L,
                    -9215169087777120727L, -8670500927614053061L, -6207968169867437141L, -1436351836619977343L,
                    -5333358865004799959L}).toString();
            System.out.println(stringBadInput);
        }
        feedback = Math.max(0.0f, Math.min(1.0f, feedback));  // Constrain to 0 <= feedback <=1
        feedbackRight = feedback;
        if (linked) {feedbackLeft = feedbackRight;}
        if (feedbackRight != savedFeedbackRight && fireEvents) {
            feedbackRight = savedFeedbackRight;
            if (linked) {feedbackLeft = savedFeedbackLeft;}
            String stringUndoFeedback = new PackedStringDecoder(new long[] {
                    7406389538387234390L, 7609712906658459798L, 1684869135607456406L, 5401368355497171740L,
                    -3063888434429930434L, -7348074406065949860L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoFeedback)));
            feedbackRight = feedback;
            if (linked) {feedbackLeft = feedbackRight;}
            savedFeedbackRight = feedbackRight;
            if (linked) {savedFeedbackLeft = feedbackLeft;}
        }
    }

    /**
     * No range check. The value is the number of left feedback passes, so a negative count behaves
     * like zero in recomputeEchoes. The undo sequence matches setGainLeft.
     */
    public final void setDelayLeft(int delay, boolean fireEvents) {
        delayLeft = delay;
        if (linked) {delayRight = delayLeft;}
        if (delayLeft != savedDelayLeft && fireEvents) {
            delayLeft = savedDelayLeft;
            if (linked) {delayRight = savedDelayRight;}
            String stringUndoDelay = new PackedStringDecoder(new long[] {
                    2240539666193800136L, -6291673139716902190L, -5366287364166098436L, -5996976042385560394L,
                    7001458542196674405L, -4739935916792537146L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoDelay)));
            delayLeft = delay;
            if (linked) {delayRight = delayLeft;}
            savedDelayLeft = delayLeft;
            if (linked) {savedDelayRight = delayRight;}
        }
    }

    /**
     * Right-channel counterpart of setDelayLeft. When linked, the left count follows.
     */
    public final void setDelayRight(int delay, boolean fireEvents) {
        delayRight = delay;
        if (linked) {delayLeft = delayRight;}
        if (delayRight != savedDelayRight && fireEvents) {
            delayRight = savedDelayRight;
            if (linked) {delayLeft = savedDelayLeft;}
            String stringUndoDelay = new PackedStringDecoder(new long[] {
                    5725836918310213219L, -233058075741039137L, 5473982545279222127L, -4560896721434582994L,
                    1684668198983258676L, -3910633238032488509L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoDelay)));
            delayRight = delay;
            if (linked) {delayLeft = delayRight;}
            savedDelayRight = delayRight;
            if (linked) {savedDelayLeft = delayLeft;}
        }
    }

    /**
     * Sets the combined echo cap with the same undo sequence as setGainLeft. Linking does not
     * affect it.
     */
    public final void setMaxDelay(int delay, boolean fireEvents) {
        maxDelay = delay;
        if (maxDelay != savedMaxDelay && fireEvents) {
            maxDelay = savedMaxDelay;
            String stringUndoDelay = new PackedStringDecoder(new long[] {
                    -8320920512928961013L, -6613550359052103045L, -2521753568524443038L, 786825822435644614L,
                    -6203539980044969515L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoDelay)));
            maxDelay = delay;
            savedMaxDelay = maxDelay;
        }
    }

    /**
     * Refuses a sixth tap with a printed message and no event. The event fires before the new tap
     * is added, so it sees the old list, and the new tap becomes the selection.
     */
    public final void addTap(boolean fireEvents) {
        if (taps.size() >= 5) {
            String stringTooMany = new PackedStringDecoder(new long[] {
                    -7002198296029335566L, -638341577738856456L, 1624477001516370370L, -3661745014593314398L,
                    -4536690436208837471L, -1535309091489359117L, -2160254268129549051L}).toString();
            System.out.println(stringTooMany);
            return;
        }
        String stringUndoAdd = new PackedStringDecoder(new long[] {
                1198293550232284333L, -4442574566593334563L, 6518007434996409207L, 2631712356682405364L,
                168058558963544821L}).toString();
        fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoAdd)));
        taps.addElement(new TapLevels(this));
        selectedTap = taps.size() - 1;  // Move selection to new tap
    }

    /**
     * The event fires before removal, so it sees the full list. An out-of-range index prints a
     * message and changes nothing.
     */
    public final void removeTap(int index, boolean fireEvents) {
        if (index >= 0 && index < taps.size()) {
            String stringUndoRemove = new PackedStringDecoder(new long[] {
                    -5147826108361788902L, -2586378807344771425L, 1680264138188074959L, 212236272938713025L,
                    8454103130789078545L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoRemove)));
            taps.removeElementAt(index);
        }
        else {
            String stringBadRemove = new PackedStringDecoder(new long[] {
                    7741157010930146516L, 6263281735748919714L, -6946790043780495052L, 3695388543170072099L,
                    -7572486256052331925L, 4240264834587732834L, -5305118010531541367L,
                    -1180094719451239434L}).toString();
            System.out.println(stringBadRemove);
        }
    }

    /**
     * Index 0 is already at the top, so it returns with no event. Example: with taps [A, B, C],
     * moveTapUp(2) gives [A, C, B] and selectedTap 1.
     */
    public final void moveTapUp(int index, boolean fireEvents) {
        if (index >= 0 && index < taps.size()) {
            if (index == 0) {return;}
            String stringUndoMoveUp = new PackedStringDecoder(new long[] {
                    726995676288926885L, -60544566642410289L, 4202958532707225456L, 997045354974329485L,
                    3748046295442620256L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoMoveUp)));
            TapLevels tap = ((TapLevels)taps.remove(index));
            taps.insertElementAt(tap, index - 1);
            selectedTap = index - 1;  // Move selection to up position
        }
        else {
            String stringBadMoveUp = new PackedStringDecoder(new long[] {
                    -6579152893806787191L, 3014514181694106165L, 5258053612696486909L, -107971261036535195L,
                    -3599502632457294162L, 6558821872289032033L, 7242209183892556807L,
                    -4425031304060728665L}).toString();
            System.out.println(stringBadMoveUp);
        }
    }

    /**
     * The last index returns with no event. Example: with taps [A, B, C], moveTapDown(0) gives [B,
     * A, C] and selectedTap 1.
     */
    public final void moveTapDown(int index, boolean fireEvents) {
        if (index >= 0 && index < taps.size()) {
            if (index == taps.size() - 1) {return;}
            String stringUndoMoveDown = new PackedStringDecoder(new long[] {
                    649595183437122233L, 3669755909316740915L, 3578824821207525363L, 8201238103324043174L,
                    -779079243634174277L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoMoveDown)));
            TapLevels tap = ((TapLevels)taps.remove(index));
            taps.insertElementAt(tap, index + 1);
            selectedTap = index + 1;  // Move selection to down position
        }
        else {
            String stringBadMoveDown = new PackedStringDecoder(new long[] {
                    3080952240506903796L, 7508930091719861468L, -6906823450107358306L, -4148315231301526519L,
                    -600419390896555794L, -5536571952774478452L, -7907271145269152902L,
                    -2963762961181381461L}).toString();
            System.out.println(stringBadMoveDown);
        }
    }

    /**
     * Linking copies every left setting onto the right through syncTaps. Unlinking leaves both
     * channels as they are, and the event fires only when the flag changes.
     */
    public final void setLinked(boolean link, boolean fireEvents) {
        if (linked != link) {
            String stringUndoLink = new PackedStringDecoder(new long[] {
                    -1194720493772007112L, 405633399604411127L, -1331463589047194250L, -4281852044304359951L,
                    -6443206162819437291L, 2064927398126615401L}).toString();
            fireUndoEvent(new UndoEvent(this, messages.lookupValue(stringUndoLink)));
        }
        linked = link;
        if (linked) {syncTaps();}
    }

    /**
     * Copies left channel values onto the right, including tap1 to tap2, tap3 to tap4 and tap5 to
     * tap6 in every tap. It then resets the saved and lastTap snapshots, so the next setter
     * compares against the synced state. savedMaxDelay is not touched.
     */
    private void syncTaps() {  // Sync right channel to left channel
        gainRight = gainLeft;
        feedbackRight = feedbackLeft;
        invertRight = invertLeft;
        delayRight = delayLeft;
        for (int i=0; i < taps.size(); i++) {
            ((TapLevels)taps.get(i)).tap2 = ((TapLevels)taps.get(i)).tap1;
            ((TapLevels)taps.get(i)).tap4 = ((TapLevels)taps.get(i)).tap3;
            ((TapLevels)taps.get(i)).tap6 = ((TapLevels)taps.get(i)).tap5;
        }
        savedGainLeft = gainLeft;
        savedGainRight = gainRight;
        savedFeedbackLeft = feedbackLeft;
        savedFeedbackRight = feedbackRight;
        savedDelayLeft = delayLeft;
        savedDelayRight = delayRight;
        for (int i=0; i < taps.size(); i++) {
            ((TapLevels)taps.get(i)).lastTap1 = ((TapLevels)taps.get(i)).tap1;
            ((TapLevels)taps.get(i)).lastTap2 = ((TapLevels)taps.get(i)).tap2;
            ((TapLevels)taps.get(i)).lastTap3 = ((TapLevels)taps.get(i)).tap3;
            ((TapLevels)taps.get(i)).lastTap4 = ((TapLevels)taps.get(i)).tap4;
            ((TapLevels)taps.get(i)).lastTap5 = ((TapLevels)taps.get(i)).tap5;
            ((TapLevels)taps.get(i)).lastTap6 = ((TapLevels)taps.get(i)).tap6;
        }
    }

    /**
     * apply takes dry and wet levels but never reads its sideChain argument.
     */
    public boolean allowsDryWetMix() {return true;}
    public boolean allowsSideChaining() {return false;}

    /**
     * Clears the history first, so echoes never read blocks from an earlier run. It then re-syncs
     * linked channels and rebuilds the echo lists. The read-position arrays are allocated once
     * with ECHO_LIST_SIZE slots and reused, and apply indexes them without a null check.
     */
    public boolean startPlay() {
        buffers.setSize(0);  // Clear buffer
        if (linked) {syncTaps();}  // Sync right channel to left channel
        recomputeEchoes();
        if (leftBufferIndex == null) {leftBufferIndex = new int[ECHO_LIST_SIZE];}
        if (leftSampleOffset == null) {leftSampleOffset = new int[ECHO_LIST_SIZE];}
        if (rightBufferIndex == null) {rightBufferIndex = new int[ECHO_LIST_SIZE];}
        if (rightSampleOffset == null) {rightSampleOffset = new int[ECHO_LIST_SIZE];}
        return true;
    }

    public void stopPlay() {}

    /**
     * True once apply has stored at least one block since the last startPlay.
     */
    public boolean hasData() {
        if (buffers.size() > 0) {return true;}
        return false;
    }

    /**
     * Write order: version 3.0, four floats for gain and feedback, two invert booleans, three ints
     * for the delays, the tap count, six floats per tap, then the linked flag. readObject depends
     * on exactly this order. On IOException it prints and returns false, possibly after part of
     * the data was written.
     */
    public boolean writeObject(WriteInterface wi) {
        try {
            float version = 3.0f;
            wi.writeFloat(version);
            wi.writeFloat(gainLeft);
            wi.writeFloat(gainRight);
            wi.writeFloat(feedbackLeft);
            wi.writeFloat(feedbackRight);
            wi.writeBoolean(invertLeft);
            wi.writeBoolean(invertRight);
            wi.writeInt(delayLeft);
            wi.writeInt(delayRight);
            wi.writeInt(maxDelay);
            wi.writeInt(taps.size());
            for (int i=0; i < taps.size(); i++) {
                wi.writeFloat(((TapLevels)taps.elementAt(i)).tap1);
                wi.writeFloat(((TapLevels)taps.elementAt(i)).tap2);
                wi.writeFloat(((TapLevels)taps.elementAt(i)).tap3);
                wi.writeFloat(((TapLevels)taps.elementAt(i)).tap4);
                wi.writeFloat(((TapLevels)taps.elementAt(i)).tap5);
                wi.writeFloat(((TapLevels)taps.elementAt(i)).tap6);
            }
            wi.writeBoolean(linked);
        }
        catch (IOException e) {
            String stringWriteError = new PackedStringDecoder(new long[] {
                    -6215057384348598300L, 2609338033787843109L, -2722224392183942215L, 4720379424396016419L,
                    -1224413133712214873L, 943830336563668270L, -2354241132367040782L}).toString() + e;
            System.out.println(stringWriteError);
            return false;
        }
        return true;
    }

    /**
     * Reads the fields in writeObject's order, and the version value is read and discarded. Fields
     * read before an IOException keep their new values, and the saved snapshots are reset only
     * after a full read.
     */
    public boolean readObject(ReadInterface ri) {
        try {
            ri.readFloat();  // Version
            gainLeft = ri.readFloat();
            gainRight = ri.readFloat();
            feedbackLeft = ri.readFloat();
            feedbackRight = ri.readFloat();
            invertLeft = ri.readBoolean();
            invertRight = ri.readBoolean();
            delayLeft = ri.readInt();
            delayRight = ri.readInt();
            maxDelay = ri.readInt();
            // The old taps are dropped before the count is read, so a failure inside the loop
            // leaves only the taps read so far.
            taps.removeAllElements();
            int tapCount = ri.readInt();
            for (int i=0; i < tapCount; i++) {
                TapLevels tap = new TapLevels(this);
                tap.tap1 = ri.readFloat();
                tap.tap2 = ri.readFloat();
                tap.tap3 = ri.readFloat();
                tap.tap4 = ri.readFloat();
                tap.tap5 = ri.readFloat();
                tap.tap6 = ri.readFloat();
                taps.addElement(tap);
            }
            linked = ri.readBoolean();
        }
        catch (IOException e) {
            String stringReadError = new PackedStringDecoder(new long[] {
                    4548890714490733892L, -5456394424895519732L, 2142090162596921133L, -8659581384240367136L,
                    6527894713009982499L, -5562621015417982188L}).toString() + e;
            System.out.println(stringReadError);
            return false;
        }
        // Resets the undo snapshots to the loaded values, so loading does not count as a pending
        // change.
        savedGainLeft = gainLeft;
        savedGainRight = gainRight;
        savedFeedbackLeft = feedbackLeft;
        savedFeedbackRight = feedbackRight;
        savedDelayLeft = delayLeft;
        savedDelayRight = delayRight;
        for (int i=0; i < taps.size(); i++) {
            ((TapLevels)taps.get(i)).lastTap1 = ((TapLevels)taps.get(i)).tap1;
            ((TapLevels)taps.get(i)).lastTap2 = ((TapLevels)taps.get(i)).tap2;
            ((TapLevels)taps.get(i)).lastTap3 = ((TapLevels)taps.get(i)).tap3;
            ((TapLevels)taps.get(i)).lastTap4 = ((TapLevels)taps.get(i)).tap4;
            ((TapLevels)taps.get(i)).lastTap5 = ((TapLevels)taps.get(i)).tap5;
            ((TapLevels)taps.get(i)).lastTap6 = ((TapLevels)taps.get(i)).tap6;
        }
        selectedTap = 0;
        return true;
    }

    /**
     * Copying from itself is a no-op, and a different class prints a message and returns.
     * Otherwise it copies every setting and rebuilds the tap list, then resets the undo snapshots
     * like readObject.
     */
    public void setEqual(EffectInterface eq) {
        if (this == eq) {return;}
        if (eq.getClass() != this.getClass()) {
            String stringBadEqual = new PackedStringDecoder(new long[] {
                    -8529404187703038946L, -5628629020942388227L, 8386540513057815517L, -6701318133590336424L,
                    -8735390395683351621L, 3692697935038793345L, -6844439371144825674L}).toString();
            System.out.println(stringBadEqual);
            return;
        }
        MultitapDelay mtap = (MultitapDelay)eq;
        gainLeft = mtap.gainLeft;
        gainRight = mtap.gainRight;
        feedbackLeft = mtap.feedbackLeft;
        feedbackRight = mtap.feedbackRight;
        invertLeft = mtap.invertLeft;
        invertRight = mtap.invertRight;
        delayLeft = mtap.delayLeft;
        delayRight = mtap.delayRight;
        maxDelay = mtap.maxDelay;
        taps.removeAllElements();
        for (int i=0; i < mtap.taps.size(); i++) {
            // New TapLevels objects are built with this object passed in, and only the six values
            // are copied from the source. Later edits to one effect's taps do not reach the
            // other's list.
            TapLevels tap = new TapLevels(this);
            tap.tap1 = ((TapLevels)mtap.taps.get(i)).tap1;
            tap.tap2 = ((TapLevels)mtap.taps.get(i)).tap2;
            tap.tap3 = ((TapLevels)mtap.taps.get(i)).tap3;
            tap.tap4 = ((TapLevels)mtap.taps.get(i)).tap4;
            tap.tap5 = ((TapLevels)mtap.taps.get(i)).tap5;
            tap.tap6 = ((TapLevels)mtap.taps.get(i)).tap6;
            taps.addElement(tap);
        }
        linked = mtap.linked;
        savedGainLeft = gainLeft;
        savedGainRight = gainRight;
        savedFeedbackLeft = feedbackLeft;
        savedFeedbackRight = feedbackRight;
        savedDelayLeft = delayLeft;
        savedDelayRight = delayRight;
        for (int i=0; i < taps.size(); i++) {
            ((TapLevels)taps.get(i)).lastTap1 = ((TapLevels)taps.get(i)).tap1;
            ((TapLevels)taps.get(i)).lastTap2 = ((TapLevels)taps.get(i)).tap2;
            ((TapLevels)taps.get(i)).lastTap3 = ((TapLevels)taps.get(i)).tap3;
            ((TapLevels)taps.get(i)).lastTap4 = ((TapLevels)taps.get(i)).tap4;
            ((TapLevels)taps.get(i)).lastTap5 = ((TapLevels)taps.get(i)).tap5;
            ((TapLevels)taps.get(i)).lastTap6 = ((TapLevels)taps.get(i)).tap6;
        }
    }

    /**
     * Reloads the message data for the same decoded resource name in the new language. Later undo
     * events take their text from it.
     */
    public void setLanguage(String language) {
        this.language = language;
        String stringLanguage = new PackedStringDecoder(new long[] {
                -5725689367739055931L, -8424325404878265409L, 8831042385644292357L}).toString();
        messages.loadFilterData(stringLanguage, this.language);
    }

    /**
     * Rebuilds both echo lists in four stages. First come the direct echo of every tap and a
     * combined echo for each pair of neighbouring taps. Then come delayLeft and delayRight
     * feedback passes. Finally the unused slots are zeroed. Any echo whose gain falls below 0.001
     * is dropped, and the left plus right total stays under maxDelay.
     */
    public final void recomputeEchoes() {
        leftEchoCount = 0;
        rightEchoCount = 0;
        // With no taps both counts stay 0, and the tail clearing is skipped, but nothing reads
        // entries beyond the counts.
        if (taps.size() <= 0) {return;}  // No taps
        if (((TapLevels) taps.get(0)).tap3 >= 0.001) {
            leftEchoTimes[leftEchoCount] = ((TapLevels) taps.get(0)).tap1;
            leftEchoGains[leftEchoCount] = ((TapLevels) taps.get(0)).tap3;
            leftEchoCount++;
        }
        if (((TapLevels) taps.get(0)).tap4 >= 0.001) {
            rightEchoTimes[rightEchoCount] = ((TapLevels) taps.get(0)).tap2;
            rightEchoGains[rightEchoCount] = ((TapLevels) taps.get(0)).tap4;
            rightEchoCount++;
        }
        for (int i=1; i < taps.size(); i++) {  // Scan remaining taps
            // Pair echo across neighbouring taps: the times add, and the gain is the product of
            // both tap gains and the earlier tap's cross factor. Example: tap A with tap1 0.2,
            // tap3 0.5, tap5 0.8, and tap B with tap1 0.3, tap3 0.6, give time 0.5 and gain
            // 0.5*0.6*0.8 = 0.24.
            float newTime = ((TapLevels) taps.get(i-1)).tap1 + ((TapLevels) taps.get(i)).tap1;
            float newGain = ((TapLevels) taps.get(i-1)).tap3 * ((TapLevels) taps.get(i)).tap3 *
                                ((TapLevels) taps.get(i-1)).tap5;
            // The cap is checked against the combined count, so left echoes also use up room that
            // right echoes could take.
            if (newGain >= 0.001 && leftEchoCount + rightEchoCount < maxDelay) {
                leftEchoTimes[leftEchoCount] = newTime;
                leftEchoGains[leftEchoCount] = newGain;
                leftEchoCount++;
            }
            if (((TapLevels) taps.get(i)).tap3 >= 0.001 && leftEchoCount + rightEchoCount < maxDelay) {
                leftEchoTimes[leftEchoCount] = ((TapLevels) taps.get(i)).tap1;
                leftEchoGains[leftEchoCount] = ((TapLevels) taps.get(i)).tap3;
                leftEchoCount++;
            }
            // Right-channel pair echo, built the same way from tap2, tap4 and the earlier tap's
            // tap6.
            newTime = ((TapLevels) taps.get(i-1)).tap2 + ((TapLevels) taps.get(i)).tap2;
            newGain = ((TapLevels) taps.get(i-1)).tap4 * ((TapLevels) taps.get(i)).tap4 *
                            ((TapLevels) taps.get(i-1)).tap6;
            if (newGain >= 0.001 && leftEchoCount + rightEchoCount < maxDelay) {
                rightEchoTimes[rightEchoCount] = newTime;
                rightEchoGains[rightEchoCount] = newGain;
                rightEchoCount++;
            }
            if (((TapLevels) taps.get(i)).tap4 >= 0.001 && leftEchoCount + rightEchoCount < maxDelay) {
                rightEchoTimes[rightEchoCount] = ((TapLevels) taps.get(i)).tap2;
                rightEchoGains[rightEchoCount] = ((TapLevels) taps.get(i)).tap4;
                rightEchoCount++;
            }
        }
        // Generate left echoes
        int leftStart = 0;
        // leftStart..leftEnd is the window of echoes added by the previous stage. Each pass feeds
        // back only that window, not the whole list.
        int leftEnd = leftEchoCount;
        // Each pass adds gainLeft plus the tap time to every echo in the window and scales its
        // gain by feedbackLeft times the tap gain. Example with one tap (tap1 0.25, tap3 0.5),
        // gainLeft 0.5, feedbackLeft 0.5 and delayLeft 5: echoes come out as (0.25, 0.5), (1.0,
        // 0.125), (1.75, 0.03125), (2.5, 0.0078), (3.25, 0.00195). The fifth pass gives gain
        // 0.00049, which is dropped, for five echoes in all.
        for (int count=0; count < delayLeft; count++) {
            for (int i=leftStart; i < leftEnd; i++) {
                float oldTime = leftEchoTimes[i];
                float oldGain = leftEchoGains[i];
                float newTime = oldTime + gainLeft;
                float newGain = oldGain * feedbackLeft;
                newTime += ((TapLevels) taps.get(0)).tap1;
                newGain *= ((TapLevels)taps.get(0)).tap3;
                if (newGain >= 0.001 && leftEchoCount + rightEchoCount < maxDelay) {
                    leftEchoTimes[leftEchoCount] = newTime;
                    leftEchoGains[leftEchoCount] = newGain;
                    leftEchoCount++;
                }
            }
            // Taps after the first each produce their own feedback copies of the window.
            for (int tap=1; tap < taps.size(); tap++) {
                // Marks where this tap's new echoes begin, so the next loop re-feeds only those.
                int newStart = leftEchoCount;
                for (int i=leftStart; i < leftEnd; i++) {
                    float oldTime = leftEchoTimes[i];
                    float oldGain = leftEchoGains[i];
                    float newTime = oldTime + gainLeft;
                    float newGain = oldGain * feedbackLeft;
                    newTime += ((TapLevels) taps.get(tap)).tap1;
                    newGain *= ((TapLevels) taps.get(tap)).tap3;
                    if (newGain >= 0.001 && leftEchoCount + rightEchoCount < maxDelay) {
                        leftEchoTimes[leftEchoCount] = newTime;
                        leftEchoGains[leftEchoCount] = newGain;
                        leftEchoCount++;
                    }
                }
                int newEnd = leftEchoCount;
                // Feeds the echoes just made by this tap through the same tap once more, also
                // scaled by the previous tap's cross factor tap5.
                for (int i=newStart; i < newEnd; i++) {
                    float oldTime = leftEchoTimes[i];
                    float oldGain = leftEchoGains[i];
                    float newTime = oldTime + gainLeft;
                    float newGain = oldGain * feedbackLeft;
                    newTime += ((TapLevels) taps.get(tap)).tap1;
                    newGain *= ((TapLevels) taps.get(tap)).tap3;
                    newGain *= ((TapLevels) taps.get(tap-1)).tap5;  // Cross spacing at tap points
                    if (newGain >= 0.001 && leftEchoCount + rightEchoCount < maxDelay) {
                        leftEchoTimes[leftEchoCount] = newTime;
                        leftEchoGains[leftEchoCount] = newGain;
                        leftEchoCount++;
                    }
                }
            }
            // The next pass feeds only the echoes created in this pass, including those from the
            // cross-factor loop.
            leftStart = leftEnd;
            leftEnd = leftEchoCount;
        }
        // Generate right echoes
        int rightStart = 0;
        // Same windowed passes as the left channel, using gainRight, feedbackRight, tap2, tap4 and
        // tap6.
        int rightEnd = rightEchoCount;
        for (int count=0; count < delayRight; count++) {
            for (int i=rightStart; i < rightEnd; i++) {
                float oldTime = rightEchoTimes[i];
                float oldGain = rightEchoGains[i];
                float newTime = oldTime + gainRight;
                float newGain = oldGain * feedbackRight;
                newTime += ((TapLevels) taps.get(0)).tap2;
                newGain *= ((TapLevels)taps.get(0)).tap4;
                // When the list is full and left holds more than one entry beyond right, the last
                // left echo is dropped to make room. Example: maxDelay 100, left 90, right 10
                // becomes left 89, right 11. This repeats until left is at most right + 1.
                if (leftEchoCount > rightEchoCount + 1 && leftEchoCount + rightEchoCount >= maxDelay) {
                    leftEchoCount--;  // Make room for another right echo
                }
                if (newGain >= 0.001 && leftEchoCount + rightEchoCount < maxDelay) {
                    rightEchoTimes[rightEchoCount] = newTime;
                    rightEchoGains[rightEchoCount] = newGain;
                    rightEchoCount++;
                }
            }
            for (int tap=1; tap < taps.size(); tap++) {
                int newStart = rightEchoCount;
                for (int i=rightStart; i < rightEnd; i++) {
                    float oldTime = rightEchoTimes[i];
                    float oldGain = rightEchoGains[i];
                    float newTime = oldTime + gainRight;
                    float newGain = oldGain * feedbackRight;
                    newTime += ((TapLevels) taps.get(tap)).tap2;
                    newGain *= ((TapLevels)taps.get(tap)).tap4;
                    if (leftEchoCount > rightEchoCount + 1 && leftEchoCount + rightEchoCount >= maxDelay) {
                        leftEchoCount--;  // Make room for another right echo
                    }
                    if (newGain >= 0.001 && leftEchoCount + rightEchoCount < maxDelay) {
                        rightEchoTimes[rightEchoCount] = newTime;
                        rightEchoGains[rightEchoCount] = newGain;
                        rightEchoCount++;
                    }
                }
                int newEnd = rightEchoCount;
                for (int i=newStart; i < newEnd; i++) {
                    float oldTime = rightEchoTimes[i];
                    float oldGain = rightEchoGains[i];
                    float newTime = oldTime + gainRight;
                    float newGain = oldGain * feedbackRight;
                    newTime += ((TapLevels) taps.get(tap)).tap2;
                    newGain *= ((TapLevels) taps.get(tap)).tap4;
                    newGain *= ((TapLevels) taps.get(tap-1)).tap6;  // Cross spacing at tap points
                    if (leftEchoCount > rightEchoCount + 1 && leftEchoCount + rightEchoCount >= maxDelay) {
                        leftEchoCount--;  // Make room for another right echo
                    }
                    if (newGain >= 0.001 && leftEchoCount + rightEchoCount < maxDelay) {
                        rightEchoTimes[rightEchoCount] = newTime;
                        rightEchoGains[rightEchoCount] = newGain;
                        rightEchoCount++;
                    }
                }
            }
            rightStart = rightEnd;
            rightEnd = rightEchoCount;
        }
        // Zeroes every slot past the live counts, including left slots given up to the right
        // channel above.
        for (int i=leftEchoCount; i < ECHO_LIST_SIZE; i++) {
            leftEchoTimes[i] = 0.0f;
            leftEchoGains[i] = 0.0f;
        }
        for (int i=rightEchoCount; i < ECHO_LIST_SIZE; i++) {
            rightEchoTimes[i] = 0.0f;
            rightEchoGains[i] = 0.0f;
        }
    }

    /**
     * Recomputes first, so the result reflects the current settings. With no echoes it returns 0.
     * apply calls it on each block when rangeEnd is set.
     */
    public final float getPeak() {  // Returns the longest echo time
        recomputeEchoes();
        float maxTime = 0.0f;
        for (int i=0; i < leftEchoCount; i++) {
            if (leftEchoTimes[i] > maxTime) {maxTime = leftEchoTimes[i];}
        }
        for (int i=0; i < rightEchoCount; i++) {
            if (rightEchoTimes[i] > maxTime) {maxTime = rightEchoTimes[i];}
        }
        return maxTime;
    }

    /**
     * Valid only after recomputeEchoes has run. An index outside 0..leftEchoCount-1 prints a
     * message and returns 0.
     */
    public final float getLeftEchoTime(int index) {
        if (index >= 0 && index < leftEchoCount) {return leftEchoTimes[index];}
        // Failed to get echo
        String stringBadLeftInput = new PackedStringDecoder(new long[] {
                -9194462745642713517L, -5576600345590253447L, -6350667713127137067L, -4925939516615347621L,
                -2435531977116846463L, 7583717509283736519L, 6776636579852996997L, -3023011856213616145L,
                -7461051550302425809L}).toString();
        System.out.println(stringBadLeftInput);
        return 0.0f;
    }

    /**
     * Right-channel counterpart of getLeftEchoTime, bounded by rightEchoCount.
     */
    public final float getRightEchoTime(int index) {
        if (index >= 0 && index < rightEchoCount) {return rightEchoTimes[index];}
        // Failed to get echo
        String stringBadRightInput = new PackedStringDecoder(new long[] {
                4323717294750418931L, 5655897307550527331L, 4682257595037183387L, -2436571030687356161L,
                1264450399428142526L, 3679168074947929166L, -4054594186431725031L, 6642428197220483123L,
                3888564235798110374L}).toString();
        System.out.println(stringBadRightInput);
        return 0.0f;
    }

    /**
     * A negative rangeStart or rangeEnd leaves that side unbounded. Blocks skipped by the early
     * returns are neither changed nor stored in the history. Otherwise the block is ramped and
     * stored, each echo's read position is computed, the output is mixed in place, and old history
     * is trimmed.
     */
    public boolean apply(int[] samples, int[] sideChain, int channels, int channelMode, float sampleRate, double blockStart, float dryLevel,
                         float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd) {
        if (rangeStart >= 0.0) {
            if (blockStart + (double)(samples.length/channels) / sampleRate < rangeStart) {
                return true;  // Block ends before the start time
            }
        }
        if (rangeEnd >= 0.0) {
            if (blockStart > rangeEnd + getPeak()) {
                return true;  // Block starts after the end time plus the longest echo
            }
        }
        // The stored copy keeps the unmixed input, so samples can be overwritten with output while
        // echoes still read clean history.
        int[] buffer = new int[samples.length];  // New buffer to store these samples
        System.arraycopy(samples, 0, buffer, 0, samples.length);
        // Ramp buffer
        for (int i=0; i < samples.length; i += channels) {
            // Time of this frame in seconds. i counts interleaved values, so it is divided by
            // channels and then by sampleRate.
            double time = blockStart + (double)(i) / (double)(channels) / sampleRate;
            // Input before rangeStart is zeroed, then faded in linearly over 50 ms. Example: a
            // frame 0.02 s after rangeStart gets ratio 0.4. It is faded out over the last 50 ms
            // before rangeEnd and zeroed after. Only the first two values of each frame are
            // ramped.
            if (time < rangeStart) {
                buffer[i] = 0;
                if (channels > 1) {buffer[i+1] = 0;}
            }
            else if (time < rangeStart + 0.05) {
                double ratio = (time - rangeStart) / 0.05;
                buffer[i] = (int)(buffer[i] * ratio);
                if (channels > 1) {buffer[i+1] = (int)(buffer[i+1] * ratio);}
            }
            else if (time < rangeEnd - 0.05 || rangeEnd < 0.0) {
                // Unchanged between the ramps
            }
            else if (time < rangeEnd) {
                double ratio = (rangeEnd - time) / 0.05;
                buffer[i] = (int)(buffer[i] * ratio);
                if (channels > 1) {buffer[i+1] = (int)(buffer[i+1] * ratio);}
            }
            else {
                buffer[i] = 0;
                if (channels > 1) {buffer[i+1] = 0;}
            }
        }
        buffers.addElement(buffer);
        // Both minimums start at the newest buffer. If a channel has no echoes, its minimum keeps
        // that value.
        int minLeft = buffers.size() - 1;
        int minRight = buffers.size() - 1;
        for (int i=0; i < leftEchoCount; i++) {
            leftBufferIndex[i] = buffers.size() - 1;
            // Delay in interleaved values. Example: 0.25 s at 44100 Hz in stereo gives 22050. With
            // 8192-value blocks, three steps back give offset 2526 in the buffer three places
            // before the newest.
            leftSampleOffset[i] = (int)(leftEchoTimes[i] * sampleRate * channels);
            // Rounds down to the start of a frame, so left reads land on the left value.
            while (leftSampleOffset[i] > 0 && leftSampleOffset[i] % channels != 0) {leftSampleOffset[i]--;}  // Adjust for stereo samples
            leftSampleOffset[i] = Math.max(leftSampleOffset[i], 0);  // No negative delay
            leftSampleOffset[i] = -leftSampleOffset[i];
            // Each step back uses the current block's length as the length of every earlier block.
            while (leftSampleOffset[i] < 0) {
                leftSampleOffset[i] += samples.length;
                leftBufferIndex[i]--;
            }
            // Tracks the oldest buffer any left echo reads from, for the trim at the end.
            if (i == 0) {minLeft = leftBufferIndex[i];}
            else {minLeft = Math.min(minLeft, leftBufferIndex[i]);}
        }
        for (int i=0; i < rightEchoCount; i++) {
            rightBufferIndex[i] = buffers.size() - 1;
            rightSampleOffset[i] = (int)(rightEchoTimes[i] * sampleRate * channels);
            // Right reads sit on offset % channels == channels / 2. In stereo that is the odd
            // slot, so 22050 rounds down to 22049. The minimum of channels / 2 keeps a zero delay
            // on the right value.
            while (rightSampleOffset[i] > 0 && rightSampleOffset[i] % channels != channels / 2) {rightSampleOffset[i]--;}  // Adjust for stereo samples
            rightSampleOffset[i] = Math.max(rightSampleOffset[i], channels / 2);  // No negative delay
            rightSampleOffset[i] = -rightSampleOffset[i];
            while (rightSampleOffset[i] < 0) {
                rightSampleOffset[i] += samples.length;
                rightBufferIndex[i]--;
            }
            if (i == 0) {minRight = rightBufferIndex[i];}
            else {minRight = Math.min(minRight, rightBufferIndex[i]);}
        }
        // For each frame the dry part is scaled by dryLevel and the dry envelope. Every echo adds
        // its stored value times its gain, wetLevel and the wet envelope, or subtracts it when the
        // channel is inverted.
        for (int n=0; n < samples.length; n += channels) {
            double time = blockStart + (double) n / channels / sampleRate;
            float dryEnvelopeGain = (float)(dryEnvelope.getValueAt(time));
            float wetEnvelopeGain = (float)(wetEnvelope.getValueAt(time));
            // dryEnvelopeGain, taken from the dry envelope, scales the dry signal.
            // wetEnvelopeGain, taken from the wet envelope, scales every echo.
            float newLeft = samples[n] * dryLevel * dryEnvelopeGain;
            for (int i=0; i < leftEchoCount; i++) {
                // Crossing the end of a buffer moves the echo to the start of the next one. The
                // right channel below restarts at channels / 2 instead of 0.
                if (leftSampleOffset[i] >= samples.length) {
                    leftBufferIndex[i]++;
                    leftSampleOffset[i] = 0;
                }
                // A negative index means the echo reaches further back than any stored block, such
                // as early in playback. It adds nothing, but its offset keeps advancing so it
                // stays in step.
                if (leftBufferIndex[i] >= 0) {
                    if (invertLeft) {
                        newLeft -= ((int[]) buffers.get(leftBufferIndex[i]))[leftSampleOffset[i]] *
                                        leftEchoGains[i] * wetLevel * wetEnvelopeGain;
                    }
                    else {
                        newLeft += ((int[]) buffers.get(leftBufferIndex[i]))[leftSampleOffset[i]] *
                                        leftEchoGains[i] * wetLevel * wetEnvelopeGain;
                    }
                }
                // Advances one frame, so each echo reads the frame matching the current output
                // frame.
                leftSampleOffset[i] += channels;
            }
            // The left sample is written back only when channelMode selects both channels or the left
            // one. For channelMode 0 and 1 it is written, and for 2 it is left unchanged.
            if (channels < 2 || channelMode == 0 || channelMode == 1) {
                samples[n] = (int) Math.min(Math.max(newLeft, -2.1474836E09F), 2.1474836E09F);  // Clamp to 32-bit data
            }
            if (channels > 1) {
                // Right dry part, scaled the same way as the left.
                float newRight = samples[n+1] * dryLevel * dryEnvelopeGain;
                for (int i = 0; i < rightEchoCount; i++) {
                    if (rightSampleOffset[i] >= samples.length) {
                        rightBufferIndex[i]++;
                        rightSampleOffset[i] = channels / 2;
                    }
                    if (rightBufferIndex[i] >= 0) {
                        if (invertRight) {
                            newRight -= ((int[]) buffers.get(rightBufferIndex[i]))[rightSampleOffset[i]] *
                                            rightEchoGains[i] * wetLevel * wetEnvelopeGain;
                        }
                        else {
                            newRight += ((int[]) buffers.get(rightBufferIndex[i]))[rightSampleOffset[i]] *
                                            rightEchoGains[i] * wetLevel * wetEnvelopeGain;
                        }
                    }
                    rightSampleOffset[i] += channels;
                }
                // The right sample is written back for channelMode 0 and 2, and left unchanged for
                // 1.
                if (channelMode == 0 || channelMode == 2) {
                    samples[n + 1] = (int)Math.min(Math.max(newRight, -2.1474836E09F), 2.1474836E09F);  // Clamp to 32-bit data
                }
            }
        }
        // The minimums come from the read positions computed before mixing. A negative value
        // removes nothing.
        int minBuffer = Math.min(minLeft, minRight);
        // Drops the oldest buffers that no echo can still reach. After the loop, buffer index
        // minBuffer becomes index 0, so the kept buffers line up with the indices computed in the
        // next call. With no echoes on a channel its minimum stays at the newest buffer, so that
        // channel keeps no older buffers.
        for (int i=minBuffer; i > 0; i--) {buffers.remove(0);}
        // Every path through apply returns true, including the early returns for blocks outside
        // the range.
        return true;
    }
}
