/*
 * Implements a multi-tap echo whose per-echo delays come from a user-edited curve of points and
 * whose echo gains fall off as powers of decay. The curve lives in the parallel arrays offsets and
 * levels, kept sorted by offset over the first activeCount slots; levelAt interpolates it and
 * apply adds its samples up into cumulative delays. Each edit method compares against the saved*
 * snapshot arrays, fires an UndoEvent while the previous values are briefly put back, and then
 * refreshes the snapshot. During playback startPlay empties the chunk history, and each apply call
 * appends a copy of its input, reads delayed frames from earlier copies, and drops chunks no echo
 * still needs.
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

public class BouncingEcho extends Undo implements EffectInterface {
    /**
     * Echo feedback factor, clamped to 0..1 by setDecay; echo n is scaled by decay to the power n.
     */
    float decay;
    /**
     * Curve values, 0..1000 after setLevel, paired with offsets by index; only the first
     * activeCount pairs form the curve.
     */
    private float[] levels;
    /**
     * Curve positions in ascending order over the first activeCount slots; addEcho keeps this
     * order by shifting.
     */
    private int[] offsets;
    /**
     * Upper bound on the number of echoes apply may produce, 1..50 after setTapCount.
     */
    int tapCount;
    int activeCount;
    /**
     * Cumulative delay per echo, rebuilt on every apply call and also written by writeObject;
     * apply divides by 1000 when converting to samples, so the values act as milliseconds.
     */
    private transient float[] timings = new float[50];

    /**
     * Copies of past input chunks, oldest first; apply appends one per call and trims from the
     * front.
     */
    private transient Vector buffers;
    /**
     * Per echo, which chunk in buffers its read cursor is in; a negative index means that part of
     * the history was never captured.
     */
    private transient int[] chunkIndices;
    /**
     * Per echo, the interleaved sample index inside its chunk, rounded to a frame boundary when
     * set up.
     */
    private transient int[] readOffsets;
    private transient float[] gainPowers; // the amount to scale each echo by

    /**
     * Snapshot of the state as of the last committed edit; setters compare against it to decide
     * whether an undo event is due.
     */
    private transient float[] savedLevels;   // used for undo purposes
    private transient int[] savedOffsets;

    private transient float savedDecay;
    private transient int savedTapCount;

    private transient String language;

    /**
     * Supplies, through lookupValue, the value passed to each UndoEvent; it is reloaded whenever
     * the language changes.
     */
    transient FilterDesigner registry;

    /**
     * Starts with a flat curve of two points at offsets 0 and 50, both at level 500, with full
     * decay and the maximum of 50 taps; the snapshot arrays are filled from these values so the
     * first edit compares against them.
     */
    public BouncingEcho(){
        levels = new float[50];
        offsets = new int[50];

        for(int i=0;i<50;i++){
            timings[i] = 0.0f;
            levels[i] = 0f;
            offsets[i] = 0;
        }
        decay = 1.0f;
        chunkIndices = new int[50];
        readOffsets = new int[50];
        gainPowers = new float[50];
        tapCount = 50;
        activeCount = 2;
        levels[0] = 500.0f;
        levels[1] = 500.0f;
        offsets[0] = 0;
        // Taking offsets[1] from tapCount puts the second point at 50.
        offsets[1] = tapCount;

        buffers = new Vector(0);

        savedLevels = new float[50];
        savedOffsets = new int[50];

        for(int i=0;i<50;i++){
            savedLevels[i] = levels[i];
            savedOffsets[i] = offsets[i];
        }

        savedDecay = decay;
        savedTapCount = tapCount;

        language = (new PackedStringDecoder(new long[] {1504257057507961296L, -5272804099065764150L})).toString();

        registry = new FilterDesigner();
        registry.loadFilterData((new PackedStringDecoder(new long[] {-8652602852807907611L, 7467918628541352175L, -564507345216024048L})).toString(), language);
    }

    public final void setDecay(float decay, boolean undoable){
        if(decay < 0.0f || decay > 1.0f){
            String text = (new PackedStringDecoder(new long[] {-8699496973286492501L, 2753319778288397166L, -2640599379921005644L, -2915608903167660419L, 3440952439011926363L, 6417577363356090672L, -6154585207252370603L})).toString();
            System.out.println(text);
        }
        // Out-of-range input is reported and then clamped rather than rejected, e.g. 1.5 becomes
        // 1.0 and -0.2 becomes 0.0.
        decay = Math.max(0.0f, Math.min(1.0f, decay));
        this.decay = decay;

        // The check runs against savedDecay, not the previous field value, and a non-undoable call
        // leaves savedDecay unchanged; so after setDecay(0.3, false), a later setDecay(0.3, true)
        // still fires an event, with the older saved value put back while it fires.
        if(savedDecay != decay && undoable){
            this.decay = savedDecay;
            fireUndoEvent(new UndoEvent(this, registry.lookupValue((new PackedStringDecoder(new long[] {-8780683925003855238L, -4454602202845655565L, -6340825598294132339L})).toString())));
            this.decay = decay;

            savedDecay = this.decay;
        }
    }

    /**
     * Accepts any slot 0..49, including slots past activeCount that hold leftover values.
     */
    public final float getLevel(int tap){
        if(tap < 0 || tap >= 50){
            String text = (new PackedStringDecoder(new long[] {7918758168776762847L, 4363797755053434704L, 1243731087148157305L, 3079970442870972759L, 3275179806022855667L, 5321502882947131267L, 9053596720707679694L, -4960650555495525297L})).toString();
            System.out.println(text);
            return 0;
        }else
            return levels[tap];
    }

    public final void setLevel(float level, int tap, boolean undoable){
        if(tap < 0 || tap >= 50){
            String text = (new PackedStringDecoder(new long[] {-507968769621284318L, 8678133779652160654L, -4512861319044576802L, -4230389932393692421L, 6866704420213191513L, 4275210003509804796L, 5746134128393224854L, 3457078838146374883L})).toString();
            System.out.println(text);
            return;
        }
        // As in setDecay, a level outside 0..1000 is reported, clamped and still stored.
        if(level < 0.0f || level > 1000.0f){
            String text = (new PackedStringDecoder(new long[] {2572113282412806659L, -1539196528531623453L, 191479685600831091L, -2068469732033395559L, 2189535769962831260L, 3655076977289267748L, -7793007492836841419L, -4669696620473146249L})).toString();
            System.out.println(text);
        }
        level = Math.max(0.0f, Math.min(1000.0f, level));
        levels[tap] = level;

        if(savedLevels[tap] != level && undoable){
            levels[tap] = savedLevels[tap];
            fireUndoEvent(new UndoEvent(this, registry.lookupValue((new PackedStringDecoder(new long[] {-2283306819635187551L, 3306012120181404356L, -6324050154367551907L})).toString())));
            levels[tap] = level;

            savedLevels[tap] = levels[tap];
        }

    }

    public final int getOffset(int echo){
        if(echo < 0 || echo >= 50){
            String text = (new PackedStringDecoder(new long[] {-3309037198586972021L, 5489604526490125638L, 5411160693189323557L, -6718792366936637144L, 4316368355611548064L, 3363996619196989126L, 5959493213645646956L, 1049261868001524817L})).toString();
            System.out.println(text);
            return 0;
        }else
            return offsets[echo];
    }

    /**
     * Moves one existing point to a new offset while keeping the curve sorted, and records the
     * whole move as a single undo step.
     */
    public final void setOffset(int offset, int echo, boolean undoable){
        if(echo < 0 || echo >= activeCount){
            String text = (new PackedStringDecoder(new long[] {-5274285236300738386L, 8859185436173739026L, 8727917370432483700L, 2110021327904420506L, 8269107878970833984L, 227347025915228013L, -7953881157799912274L, -2135093721363602788L})).toString();
            System.out.println(text);
            return;
        }

        // The first point can never be displaced, so no other point may move before it.
        if(echo > 0 && offset < offsets[0])
            return;

        // The comparison is with the snapshot rather than the live array, so repeating a move to
        // the same offset does nothing.
        if(offset != savedOffsets[echo]){
            // The live arrays are swapped for the snapshot around fireUndoEvent and then swapped
            // back, so the event fires while the arrays hold the state from before the move.
            int[] tempOffsets = new int[50];
            float[] tempLevels = new float[50];
            for(int i=0;i<50;i++){
                tempOffsets[i] = offsets[i];
                tempLevels[i] = levels[i];
            }
            for(int i=0;i<50;i++){
                offsets[i] = savedOffsets[i];
                levels[i] = savedLevels[i];
            }
            if(undoable)
                fireUndoEvent(new UndoEvent(this, registry.lookupValue((new PackedStringDecoder(new long[] {-1187597280082940416L, -8662499805742478353L, 2315473329703243894L, 7261399334946113314L})).toString())));
            for(int i=0;i<50;i++){
                offsets[i] = tempOffsets[i];
                levels[i] = tempLevels[i];
            }

            // The level is read before removeEcho shifts the arrays, so the moved point keeps it.
            final float level = levels[echo];

            // A move is done as remove plus re-insert, so the point lands in sorted position, unless
            // the first point stays first; both calls are non-undoable, since a single event was
            // already fired above.
            if(echo == 0 && (activeCount == 1 || offset < offsets[1]))
                offsets[0] = offset;
            else{
                // Example: with points at 0 and 50, moving point 0 to 60 removes it, leaving [50],
                // and then appends it, giving [50, 60], so index 0 now holds 50.
                removeEcho(echo, false);
                addEcho(offset, level, false);
            }

            // This refresh matters for the branch that only assigns offsets[0], because that
            // branch touches no snapshot.
            for(int i=0;i<50;i++){
                savedOffsets[i] = offsets[i];
                savedLevels[i] = levels[i];
            }
        }
    }

    /**
     * Returns the curve value at offset by scanning to the first point at or beyond it and
     * interpolating linearly from the point before it; offsets before the first point or after the
     * last take the nearest end point's level.
     */
    public final float levelAt(int offset){
        int lower = 0; // assume at beginning of array
        while(lower < activeCount && offset < 50 && offset > offsets[lower])
            lower++;

        if(lower == 50){   // Couldn't find matching lower point so the array must be messed up
            String text = (new PackedStringDecoder(new long[] {3805182408646734922L, -909288255288336012L, -5978209474010415301L, 1681063446203035557L, -8264392190831146862L, 5793828776908561702L, -8787286334644018486L, -5694397079042784347L, 1864326110945799675L})).toString();
            System.out.println(text);

            return 0;
        }

        if(lower == activeCount && lower > 0) // Past the last point, hold its level
            return levels[lower - 1];

        if(offsets[lower] == offset)
            return levels[lower];
        else{
            if(lower == 0) // Hold the current level
                return levels[0];
            else{ // Change in level over the change in distance times the ratio
                // Worked example: points (0,100) and (10,300) at offset 5 give 300 - 5*200/10 =
                // 200.
                return levels[lower] - (offsets[lower] - offset)*(levels[lower] - levels[lower - 1])/(offsets[lower] - offsets[lower - 1]);
            }
        }
    }

    /**
     * Clamps to 1..50 after printing a notice, e.g. 0 becomes 1 and 80 becomes 50.
     */
    public final void setTapCount(int tapCount, boolean undoable){
        if(tapCount <= 0 || tapCount > 50){
            String text = (new PackedStringDecoder(new long[] {-6707394523226874329L, 7329561162908537852L, -4644023787796783967L, -4431450680878927123L, -6593037427461418022L, -2660217181495394102L, 5546315581940666653L, -5359914035751577609L, -4369271710348344867L, 6844299093476020630L})).toString();
            System.out.println(text);
        }
        tapCount = Math.max(1, Math.min(50, tapCount));
        this.tapCount = tapCount;

        if(savedTapCount != tapCount && undoable){
            this.tapCount = savedTapCount;
            fireUndoEvent(new UndoEvent(this, registry.lookupValue((new PackedStringDecoder(new long[] {-1178621326638118649L, 6941166979852279490L, -3050778354965320902L, 5489020792264055558L, -1847447606258287312L})).toString())));
            this.tapCount = tapCount;

            savedTapCount = this.tapCount;
        }
    }

    /**
     * Inserts a point in sorted position; returns false and changes nothing when all 50 slots are
     * used or the offset lies before the first point.
     */
    public final boolean addEcho(int offset, float level, boolean undoable){
        if(activeCount >= 50){
            String text = (new PackedStringDecoder(new long[] {3589998939629865978L, -3561706869370994917L, 5598245728391689836L, 406618203485629713L, -6091532769546933842L, -5964191899746200416L, 8101745295631771972L, -6879118789487041595L, -5195094348441459991L, -8280620053637534473L})).toString();
            System.out.println(text);
            return false;
        }

        // Fired before the arrays change, so the event is raised with the previous curve in place.
        if(undoable)
            fireUndoEvent(new UndoEvent(this, registry.lookupValue((new PackedStringDecoder(new long[] {-7610599606351891404L, 4010286680628720215L, -3135493587635952217L, 1673776326409937024L})).toString())));

        // Stops at the first point whose offset is greater, so an offset equal to an existing one
        // goes after it; e.g. adding 20 to [0, 50] gives pos 1 and [0, 20, 50].
        int pos = 0;
        while(pos < activeCount && offset >= offsets[pos])
            pos++;

        // pos 0 means the offset is below offsets[0]; addEcho never places a point ahead of the
        // current first point.
        if(pos == 0){
            String text = (new PackedStringDecoder(new long[] {4099972410031906571L, -4926484750857546298L, 7123817948628287959L, 760147936397193420L, 6035314022289297568L, -1757565857671452656L, 478073484771075875L, -6088357314296664344L, -7381810270439334112L, 69065402794172517L})).toString();
            System.out.println(text);
            return false;
        }else if(pos == activeCount && offset < 0)
            pos--; // decrement if at the end of the line

        activeCount++;
        // Shifts the tail right one slot, working from the end down to pos, so no value is
        // overwritten before it is copied.
        for(int i=activeCount-1;i>pos;i--){
            offsets[i] = offsets[i-1];
            levels[i] = levels[i-1];
        }
        offsets[pos] = offset;
        levels[pos] = level;

        // The snapshot is refreshed whether or not the call was undoable, so later setters compare
        // against the new curve.
        for(int i=0;i<50;i++){
            savedLevels[i] = levels[i];
            savedOffsets[i] = offsets[i];
        }

        savedDecay = decay;
        savedTapCount = tapCount;

        return true;
    }

    public final void removeEcho(int pos, boolean undoable){
        if(pos < 0 || pos >= activeCount){
            String text = (new PackedStringDecoder(new long[] {2760173008922518195L, 2252202904720254541L, 851158293054221533L, -8949951421666553356L, 6060562821677569464L, 2128362463298873759L, -7185127677766021696L, 417864858625512864L})).toString();
            System.out.println(text);
            return;
        }

        if(undoable)
            fireUndoEvent(new UndoEvent(this, registry.lookupValue((new PackedStringDecoder(new long[] {-3579976471663159380L, 2786950722233901988L, 1928991299304724887L, -5243352864818955148L})).toString())));

        // Shifts the following points left over the removed one; the last old slot keeps a stale
        // copy, but it now lies past activeCount.
        for(int i=pos;i<activeCount-1;i++){
            offsets[i] = offsets[i+1];
            levels[i] = levels[i+1];
        }
        activeCount--;

        for(int i=0;i<50;i++){
            savedLevels[i] = levels[i];
            savedOffsets[i] = offsets[i];
        }

        savedDecay = decay;
        savedTapCount = tapCount;
    }
    /**
     * apply scales the input by dryLevel and the echoes by wetLevel.
     */
    public boolean allowsDryWetMix(){
        return true;
    }

    public boolean allowsSideChaining(){
        return false;
    }

    /**
     * Writes a version float of 3.0, then the timing, level and offset of each of the 50 slots,
     * then decay, tapCount and activeCount; readObject reads them back in the same order.
     */
    public boolean writeObject(WriteInterface out){
        try{
            float version = 3.0f;
            out.writeFloat(version);

            for(int i=0;i<50;i++){
                out.writeFloat(timings[i]);
                out.writeFloat(levels[i]);
                out.writeInt(offsets[i]);
            }

            out.writeFloat(decay);

            out.writeInt(tapCount);
            out.writeInt(activeCount);
            return true;
        }catch(IOException ie){
            String error = (new PackedStringDecoder(new long[] {5416079246469634635L, 7032000116132576687L, -8576175076335817755L, 4326038402421736386L, 204609604740603486L, 8256749792294223324L})).toString() + ie;
            System.out.println(error);

            return false;
        }
    }

    /**
     * Reads the layout written by writeObject; the snapshot is refreshed only after a complete
     * read, so a failed read leaves it describing the earlier state.
     */
    public boolean readObject(ReadInterface in){
        try{
            final float version = in.readFloat();
            for(int i=0;i<50;i++){
                timings[i] = in.readFloat();
                levels[i] = in.readFloat();
                offsets[i] = in.readInt();
            }

            decay = in.readFloat();

            tapCount = in.readInt();
            activeCount = in.readInt();
        }catch(IOException ie){
            String error = (new PackedStringDecoder(new long[] {-5126927849289149397L, 1530433966864593889L, 1813265644808613102L, -6889632381692836321L, -7551939945213819998L, 1622597202591780017L})).toString() + ie;
            System.out.println(error);

            return false;
        }

        for(int i=0;i<50;i++){
            savedLevels[i] = levels[i];
            savedOffsets[i] = offsets[i];
        }

        savedDecay = decay;
        savedTapCount = tapCount;

        return true;
    }

    /**
     * Copies another instance's curve and settings, and reports and ignores objects of a different
     * class; the snapshot is reset so that undo comparisons start from the copied state.
     */
    public void setEqual(EffectInterface obj){
        if(this == obj)
            return;
        if(obj.getClass() != getClass()){
            String message = (new PackedStringDecoder(new long[] {7307197150953458253L, -5467747112555660267L, 8058551542403681654L, -2476647610168018139L, -4465882197367392734L, -1607675373660077507L, 1438213485764685880L})).toString();
            System.out.println(message);
            return;
        }

        final BouncingEcho other = (BouncingEcho) obj;

        // Just copy all of the data            

        for(int i=0;i<50;i++){
            timings[i] = other.timings[i];
            levels[i] = other.levels[i];
            offsets[i] = other.offsets[i];
        }

        decay = other.decay;

        tapCount = other.tapCount;
        activeCount = other.activeCount;

        for(int i=0;i<50;i++){
            savedLevels[i] = levels[i];
            savedOffsets[i] = offsets[i];
        }

        savedDecay = decay;
        savedTapCount = tapCount;
    }

    /**
     * Empties the chunk history so echoes from an earlier run do not carry into the next one; it
     * must be called before the first apply of a run.
     */
    public boolean startPlay(){
        buffers.setSize(0);
        return true;
    }

    public void stopPlay(){
    }

    /**
     * True while any past chunk is kept, meaning echoes of earlier input may still be due.
     */
    public boolean hasData(){
        if(buffers.size() > 0)
            return true;

        return false;
    }

    /**
     * Reloads the registry for the new language, with the same first argument the constructor
     * uses.
     */
    public void setLanguage(String lang){
        language = lang;
        registry.loadFilterData((new PackedStringDecoder(new long[] {-8652602852807907611L, 7467918628541352175L, -564507345216024048L})).toString(), language);
    }

    /**
     * Processes one interleaved buffer in place, mixing the scaled dry signal with delayed,
     * decayed copies of earlier input taken from the chunk history.
     */
    public boolean apply(int[] buffer, int[] sideChainBuffer, int channels, int channelMode, float sampleFreq, double bufferPos, 
                         float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double timeStart, double timeEnd){	
        // Determine how many echos
        int count = 0;
        // count grows while the running power of decay stays above 0.05 and under tapCount.
        // Any decay at or below 0.05, including 0, gives no echoes.
        float total = decay;
        while(total > 0.05f && count < tapCount){
            count++;
            total *= decay;
        }
        // Example: with decay 0.5 the running power goes 0.5, 0.25, 0.125, 0.0625, 0.03125, so
        // count is 4 and the gains are 0.5, 0.25, 0.125, 0.0625; a decay of 1.0 never falls, so
        // count stops at tapCount.
        int maxCount = Math.min(count, tapCount);

        for(int tap=0;tap<maxCount;tap++)
            gainPowers[tap] = (float) (Math.pow(decay, (double) (tap + 1)));

        // Determine the time values
        timings[0] = levelAt(0);
        // The curve is sampled at the echo index itself and the delays accumulate; with the
        // default flat curve at 500 the delays are 500, 1000, 1500 and so on.
        for(int tap=1;tap<maxCount;tap++)
            timings[tap] = timings[tap-1] + levelAt(tap);

        // A negative timeStart disables this check; a buffer that ends before timeStart is left
        // untouched.
        if(timeStart >= 0.0){
            final double bufferEnd = bufferPos + (double) (buffer.length / channels)/sampleFreq;
            if(bufferEnd < timeStart)  // We are out of bounds so don't do anything
                return true;
        }

        if(timeEnd >= 0.0){
            // The buffer is also skipped once it begins after timeEnd plus the last echo's
            // cumulative delay value.
            if(bufferPos > timeEnd + (maxCount > 0 ? timings[maxCount-1] : 0.0f))
                return true;
        }

        float rightCumEcho = 0;

        // msBuffer is what later calls read as echo history: it is a copy of the input gated to
        // the time window, not the output.
        final int[] msBuffer = new int[buffer.length];

        System.arraycopy(buffer, 0, msBuffer, 0, buffer.length);

        for(int pos=0;pos<buffer.length;pos += channels){
            final double currTime = bufferPos + (double) pos/(double) channels/(double) sampleFreq;

            if(currTime < timeStart){       // Silence the copy before the start time
                msBuffer[pos] = 0;
                if(channels > 1)
                    msBuffer[pos + 1] = 0;
                continue;
            }
            // Fades the copy in over the 0.05 s after timeStart, e.g. a frame 0.025 s in gets
            // envVal 0.5.
            if(currTime < timeStart + 0.05){
                final double envVal = (currTime - timeStart)/0.05;
                msBuffer[pos] = (int) (msBuffer[pos]*envVal);
                if(channels > 1)
                    msBuffer[pos + 1] = (int) (msBuffer[pos + 1]*envVal);
                continue;
            }
            // A negative timeEnd keeps everything after the fade-in; otherwise frames are left
            // alone until 0.05 s before timeEnd.
            if(currTime < timeEnd - 0.05 || timeEnd < 0.0) // Don't do anything
                continue;
            // Fades out over the last 0.05 s; frames from timeEnd on fall through to silence.
            if(currTime < timeEnd){
                final double envVal = (timeEnd - currTime)/0.05;
                msBuffer[pos] = (int) (msBuffer[pos]*envVal);
                if(channels > 1)
                    msBuffer[pos + 1] = (int) (msBuffer[pos + 1]*envVal);
                continue;
            }
            msBuffer[pos] = 0;
            if(channels > 1)
                msBuffer[pos + 1] = 0;
        }

        buffers.add(msBuffer);

        // With no echoes, minIndex is the history size, so the trim at the end removes every
        // chunk.
        int minIndex = maxCount > 0 ? 0 : buffers.size();
        for(int bIndex=0;bIndex<maxCount;bIndex++){
            chunkIndices[bIndex] = buffers.size() - 1;
            // Converts the delay to interleaved samples, e.g. 500 at 44100 Hz in stereo gives
            // 500*44100*2/1000 = 44100.
            readOffsets[bIndex] = (int) (timings[bIndex]*sampleFreq*(float) channels/1000.0f);

            if(readOffsets[bIndex] > 0){
                // Rounds down to a frame boundary so reads start on the first channel of a frame.
                while(readOffsets[bIndex] % channels != 0 && readOffsets[bIndex] > 0)
                    readOffsets[bIndex]--;
            }
            readOffsets[bIndex] = Math.max(readOffsets[bIndex], 0);

            // Negated so the cursor starts that many samples back from the start of the newest
            // chunk; the loop below then wraps it into earlier chunks.
            readOffsets[bIndex] = -readOffsets[bIndex];

            // Example: with a chunk length of 8192 and an offset of -44100, six additions give
            // 5052, and the chunk index ends six chunks before the newest.
            while(readOffsets[bIndex] < 0){     // Shift back arrays until the read offset is not negative
                readOffsets[bIndex] += msBuffer.length;
                chunkIndices[bIndex]--;
            }

            // minIndex ends as the oldest chunk any echo reads, which the trim after the loop
            // relies on.
            if(bIndex == 0)
                minIndex = chunkIndices[bIndex];
            else
                minIndex = Math.min(minIndex, chunkIndices[bIndex]);
        }

        // Iterate though the buffer to add the echoes at the appropriate locations

        for(int pos = 0;pos<buffer.length;pos += channels){
            final double currTime = bufferPos + (double) pos/(double) channels/(double) sampleFreq;
            final float dryEnvelopeGain = (float) dryEnvelope.getValueAt(currTime);

            final float wetEnvelopeGain = (float) wetEnvelope.getValueAt(currTime);

            // The right channel accumulates in rightCumEcho; both sums are truncated to int after
            // each echo is added.
            float left = buffer[pos]*dryLevel*dryEnvelopeGain;
            if(channels > 1)
                rightCumEcho = buffer[pos + 1]*dryLevel*dryEnvelopeGain;

            for(int currOffset=0;currOffset<maxCount;currOffset++){
                // There is no history this far back, so the cursor advances one frame as if
                // reading silence.
                if(chunkIndices[currOffset] < 0){
                    readOffsets[currOffset] += channels;
                    // Past the end of that missing chunk the read goes on in the next one.
                    if(readOffsets[currOffset] >= msBuffer.length){
                        chunkIndices[currOffset]++;
                        readOffsets[currOffset] = 0;
                    }
                    continue;
                }
                int[] chunkData = (int[]) buffers.get(chunkIndices[currOffset]);
                // Moves to the next chunk when the cursor runs off this one; the wrap arithmetic
                // above assumes every chunk has the current buffer's length.
                if(readOffsets[currOffset] >= chunkData.length){
                    chunkIndices[currOffset]++;
                    chunkData = (int[]) buffers.get(chunkIndices[currOffset]);
                    readOffsets[currOffset] = 0;
                }

                // The dry signal is scaled by dryLevel and the dry envelope; each echo is scaled
                // by its decay power, wetLevel and the wet envelope.
                left = (int) (left + chunkData[readOffsets[currOffset]]*gainPowers[currOffset]*wetLevel*wetEnvelopeGain);
                if(channels > 1)
                    rightCumEcho = (int) (rightCumEcho + chunkData[readOffsets[currOffset] + 1]*gainPowers[currOffset]*wetLevel*wetEnvelopeGain);

                readOffsets[currOffset] += channels;
            }

            // channelMode: 0 = both channels, 1 = left, 2 = right
            if(channels < 2 || channelMode == 0 || channelMode == 1)
                buffer[pos] = (int) Math.min(Math.max(left, -2147483648.0f), 2147483647.0f);
            if(channels > 1 && (channelMode == 0 || channelMode == 2))
                buffer[pos + 1] = (int) Math.min(Math.max(rightCumEcho, -2147483648.0f), 2147483647.0f);
        }

        // Chunks before minIndex are no longer read by any echo and are dropped; a negative
        // minIndex removes nothing.
        while(minIndex > 0){
            buffers.remove(0);
            minIndex--;
        }

        return true;    // Success so return true;
    }
}
