/*
 * Implements a stereo notch effect as a cascade of up to four identical second-order IIR sections,
 * whose coefficients are derived from upperFrequency and lowerFrequency through a bilinear-style
 * transform. Setters clamp and store the parameters, mark needsRecalculation and raise undo events
 * through the Undo base. readObject, writeObject and setEqual move the same three parameters
 * between instances and streams. apply calls recalculateCoefficients on the first buffer after
 * startPlay, then runs each interleaved frame through the sections, keeping input and output
 * history for each section and channel. A pending change fades the output down before the
 * coefficients are rebuilt, and output is blended in and out over 50 ms around startTime and
 * endTime.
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
 * Extends Undo so the setters can raise undo events; order and the two frequencies are the
 * parameters writeObject stores, while all coefficient and history state is transient and rebuilt
 * by recalculateCoefficients.
 */
public class NotchFilter2 extends Undo implements EffectInterface {
    /**
     * After setOrder this is 2, 4, 6 or 8; apply runs order/2 sections, so 8 uses all four rows of
     * the coefficient and history arrays.
     */
    int order = 2;
    float upperFrequency = 4000.0f;
    float lowerFrequency = 2000.0f;
    /**
     * Last frequencies reported through an undo event; undoable setters compare against these
     * rather than the live fields.
     */
    transient float committedUpperFrequency;
    transient float committedLowerFrequency;
    private transient boolean initialized = false;
    /**
     * An inactive section outputs 0.0 while its history fills; recalculateCoefficients clears
     * these flags and apply sets them.
     */
    private transient boolean[] sectionActive; 
    /**
     * Indexed [section][tap]: feedforward holds b0, b1, b2 and feedback holds 1, a1, a2; rows at
     * or past order/2 are zeroed.
     */
    private transient double feedforwardCoefficients[][] = new double[4][3];
    private transient double feedbackCoefficients[][] = new double[4][3];
    /**
     * Index 0 is two frames back and index 1 is one frame back; a section's output history also
     * supplies the next section's input.
     */
    private transient double leftInputHistory[][] = new double[4][2];
    private transient double leftOutputHistory[][] = new double[4][2];
    private transient double rightInputHistory[][] = new double[4][2];
    private transient double rightOutputHistory[][] = new double[4][2];
    private transient String language;
    transient FilterDesigner settings;
    /**
     * needsRecalculation starts the fade in apply; fadeLevel scales every written sample and
     * returns to 1 once the coefficients are rebuilt.
     */
    private boolean needsRecalculation;
    private float fadeLevel;

   

    /**
     * Zeroes histories and section flags, makes the defaults the committed values and loads
     * designer data for the decoded language; needsRecalculation starts false because the first
     * apply rebuilds the coefficients anyway.
     */
    public NotchFilter2() {

        for (int i=0;i<4;i++) {
            for (int j=0;j<2;j++) {
            leftInputHistory[i][j] = 0.0;    
            leftOutputHistory[i][j] = 0.0;
            rightInputHistory[i][j] = 0.0;    
            rightOutputHistory[i][j] = 0.0;          
            }
        }
        sectionActive = new boolean[4];
        for (int i=0;i<4;i++) {
            sectionActive[i] = false;    
        }
        committedUpperFrequency = upperFrequency;
        committedLowerFrequency = lowerFrequency;
        language = new PackedStringDecoder(new long[]
        {-6481627138822383546L, -4387448050672060813L}).toString();
        settings = new FilterDesigner();
        settings.loadFilterData(new PackedStringDecoder(new long[]
        {2964172071043573050L, 2177099266217123179L, 2422216219354352217L}).toString(), language); 
        
        needsRecalculation = false;    
        fadeLevel = 1.0f;
    }
 
    
    /**
     * Only 2, 4, 6 and 8 are accepted; anything else is reported and replaced by 2, so order/2
     * never exceeds the four sections the arrays hold.
     */
    public final void setOrder(int order, boolean undoable) {
        if ((order != 2) && (order != 4) && (order != 6) && (order != 8)) {
            System.out.println(new PackedStringDecoder(new long[]
            {-8617581153295947395L, -6456042071820107828L, -6915702686199486675L, 2253076305865841185L,
            5486460599996931688L, -4652285303721446417L, -1929458229286723819L}).toString());
            order = 2;
        }
        
        // The undo event is raised before this.order is overwritten, while the object still holds
        // its previous order.
        if ((this.order != order) && (undoable == true)) fireUndoEvent(new UndoEvent(this, settings.lookupValue(new PackedStringDecoder(new long[]
        {1897256642943541175L, 2737121094775027779L, 1021480931725239839L, -2146088196985605940L}).toString())));
        
        // A change is flagged only when the order really differs.
        if (this.order != order) needsRecalculation = true;
        this.order = order;
    
    }
    
    /**
     * Out-of-range input is reported and then clamped to 20..20000 Hz; for example, 25000 becomes
     * 20000 and 5 becomes 20.
     */
    public final void setUpperFrequency(float frequency, boolean undoable) {
        if ((frequency < 20.0f) || (frequency > 20000.0f)) System.out.println(new PackedStringDecoder(new long[]
        {-2699592964394904023L, 4231204651564790965L, -6573054578370269486L, -4153872825452921645L, 1726084693917937464L,
        7739190908289722242L, -454722683429011870L, 1753494267027564397L}).toString());
        
        float frequency1 = Math.min(20000.0f, Math.max(20.0f, frequency));
         
        // This follows the live value, so even a non-undoable change triggers the fade and rebuild
        // in apply.
        if (this.upperFrequency != frequency1) needsRecalculation = true;
        upperFrequency = frequency1;
   
        // A run of non-undoable calls followed by one undoable call fires a single event, because
        // the test compares with committedUpperFrequency rather than with the value the run left
        // behind.
        if ((committedUpperFrequency != frequency1) && (undoable == true)) {
        // The committed value is put back while the event is raised, so the object shows its
        // earlier frequency at that moment; the new value is then restored and committed.
        upperFrequency = committedUpperFrequency;   
        fireUndoEvent(new UndoEvent(this, settings.lookupValue(
                new PackedStringDecoder(new long[]
        {2076834794919752885L, -5737402144285900169L, 5719303173517102304L, -4581897352677000200L}).toString())));
        upperFrequency = frequency1; 
        committedUpperFrequency = upperFrequency;
        }
    }
    
    /**
     * Uses the same clamping, fade flag and undo sequence as setUpperFrequency, applied to
     * lowerFrequency and committedLowerFrequency.
     */
    public final void setLowerFrequency(float frequency, boolean undoable) {
        if ((frequency < 20.0f) || (frequency > 20000.0f)) System.out.println(new PackedStringDecoder(new long[]
        {-9215997454860754688L, -4658162068054873896L, -3480787473249102220L, -718540892609650990L, 3200899418357848654L,
        2937126141203979866L, -2161492519661107080L}).toString());
        
        float frequency1 = Math.min(20000.0f, Math.max(20.0f, frequency));
         
        if (this.lowerFrequency != frequency1) needsRecalculation = true;
        lowerFrequency = frequency1;
   
        if ((committedLowerFrequency != frequency1) && (undoable == true)) {
        lowerFrequency = committedLowerFrequency;   
        fireUndoEvent(new UndoEvent(this, settings.lookupValue(
                new PackedStringDecoder(new long[]
        {3334316264229327788L, -2231436677904341846L, -4274674565650616999L, 7970545361503889864L}).toString())));
        lowerFrequency = frequency1; 
        committedLowerFrequency = lowerFrequency;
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

    @Override
    public boolean startPlay() {
        // Clearing initialized makes the first apply call rebuild the coefficients and clear
        // history for the current sample rate.
        initialized = false;  
        needsRecalculation = false; //Recalculation at play start, no fade
        fadeLevel = 1.0f;
        return true;
    }

    @Override
    public void stopPlay() {   
    }
    
    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public boolean readObject(ReadInterface iStream) {
        try {
            
        // Fields must be read in the order writeObject writes them: version float, order, upper,
        // lower.
        iStream.readFloat(); //Stored version, not used
        
        order = iStream.readInt();
        
        upperFrequency = iStream.readFloat();
        lowerFrequency = iStream.readFloat();
        
        }
        catch (IOException eIO) {
             System.out.println(new PackedStringDecoder(new long[]
             {-1149665054490561597L, 6203671580648743478L, -640292670029391341L, -3718263784914742592L,
             5071623301958937356L, 1753238505137839283L}).toString() + eIO);
        // On failure this returns before the committed values are touched; fields read before the
        // error keep their new values.
        return false; 
        }     

        // Loaded values become the baseline that the next undoable setter compares against.
        committedUpperFrequency = upperFrequency;
        committedLowerFrequency = lowerFrequency;
        
        return true;    
    }

    @Override
    public boolean writeObject(WriteInterface oStream) {
        
        try {
        // Version marker, which readObject reads back and discards.
        oStream.writeFloat(6.05f);
        
        oStream.writeInt(order);
        
        oStream.writeFloat(upperFrequency);
        oStream.writeFloat(lowerFrequency);
        
        return true;
        }   
        catch (IOException eIO) {
             System.out.println(new PackedStringDecoder(new long[]
             {7534573474955519218L, 2057635455819035959L, 7346231891021765676L, -2423293647264033549L,
             -7478401668787466427L, -8396851656740296031L}).toString() + eIO);
        return false; 
        }
        
    }

    @Override
    public void setEqual(EffectInterface source) {
        // Copying from itself does nothing, and a source of another class is reported and ignored.
        if (this == source) {
            return;
        }
        if (source.getClass() != this.getClass()) {
            System.out.println(new PackedStringDecoder(new long[]
            {-844276932768016941L, -8884857039522173078L, 7370079231759364046L, -4521963412267137413L,
            -291775808211641400L, -1002722089414782960L, -3163004081295988275L}).toString());
            return;
        }
        NotchFilter2 source2 = (NotchFilter2) source; 
       
        // Only the three stored parameters are copied; coefficients, history and fade state stay
        // this instance's own.
        order = source2.order;
        upperFrequency = source2.upperFrequency;
        lowerFrequency = source2.lowerFrequency;
      
        committedUpperFrequency = upperFrequency;
        committedLowerFrequency = lowerFrequency;
    }

    @Override
    public void setLanguage(String language) {
        // Reloads designer data with the same decoded key as the constructor, now paired with the
        // new language.
        this.language = language;
        settings.loadFilterData(new PackedStringDecoder(new long[]
        {2964172071043573050L, 2177099266217123179L, 2422216219354352217L}).toString(), this.language);
    }
    
    /**
     * Builds the same coefficients for each of the order/2 sections, zeroes the unused rows, then
     * clears all history and section flags so the new filter starts from zero state.
     */
    private void recalculateCoefficients(float sampleRate) { 
        // commonA is the prewarped 2·tan(π·upper/fs) and lowerT is fs/(2π·lower); at 44100 Hz with
        // the defaults, commonA ≈ 0.586, lowerT ≈ 3.51, the denominator ≈ 15.83, b0 = b2 ≈ 0.963,
        // b1 ≈ −1.62 and a2 ≈ 0.926.
        double commonA = 2.0*Math.tan(2.0*Math.PI*upperFrequency/sampleRate/2.0); 
        double lowerT = 1.0/(2.0*Math.PI*lowerFrequency/sampleRate);
 
        for (int iSection = 0; iSection < (order/2); iSection++) {      
        // b0 equals b2 and b1/b0 = 2(A²−4)/(A²+4) = −2·cos(2π·upper/fs), which puts the numerator
        // zeros on the unit circle exactly at upperFrequency.
        feedforwardCoefficients[iSection][0] = (4.0*lowerT + lowerT*commonA*commonA)/(4.0*lowerT+commonA+lowerT*commonA*commonA);
        feedforwardCoefficients[iSection][1] = (-8.0*lowerT + lowerT*2.0*commonA*commonA)/(4.0*lowerT+commonA+lowerT*commonA*commonA);
        feedforwardCoefficients[iSection][2] = (4.0*lowerT + lowerT*commonA*commonA)/(4.0*lowerT+commonA+lowerT*commonA*commonA);
            
        feedbackCoefficients[iSection][0] = 1.0;
        // a1 equals b1; lowerFrequency enters only through lowerT, and a larger lowerT pushes a2
        // toward 1, which narrows the notch.
        feedbackCoefficients[iSection][1] = (-8.0*lowerT + lowerT*2.0*commonA*commonA)/(4.0*lowerT+commonA+lowerT*commonA*commonA);
        feedbackCoefficients[iSection][2] = (4.0*lowerT -commonA + lowerT*commonA*commonA)/(4.0*lowerT+commonA+lowerT*commonA*commonA);
        // A notch at or above half the sample rate removes no frequency, so the section passes its input through.
        if (upperFrequency >= sampleRate/2.0) {
        feedforwardCoefficients[iSection][0] = 1.0;
        feedforwardCoefficients[iSection][1] = feedforwardCoefficients[iSection][2] = feedbackCoefficients[iSection][1] = feedbackCoefficients[iSection][2] = 0.0;
        }
        }
        
        // Unused sections are zeroed; apply never runs them because its loop stops at order/2.
        for (int iSection = (order/2); iSection < 4; iSection++) {
         for (int iC = 0; iC < 3; iC++) {
        feedforwardCoefficients[iSection][iC] = 0.0;
        feedbackCoefficients[iSection][iC] = 0.0;
        }
    
        }
        
        // History from the previous coefficients is discarded, so each section restarts from zero
        // input and output.
        for (int i=0;i<4;i++) {
            for (int j=0;j<2;j++) {
            leftInputHistory[i][j] = 0.0;    
            leftOutputHistory[i][j] = 0.0;
            rightInputHistory[i][j] = 0.0;    
            rightOutputHistory[i][j] = 0.0;          
            }
        }

        // Sections go through the warm-up in apply again and output zero until their turn comes.
        for (int i=0;i<4;i++) {
            sectionActive[i] = false;    
        }
        
        initialized = true;
    }
    
   /**
    * Processes one buffer of interleaved frames in place, touching at most the first two channels;
    * every path shown returns true.
    */
   @Override
    public boolean apply(int[] samples, int[] sideChain, int channels, int channelSetting, float sampleRate, 
            double currentSoundTime, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope,
            double startTime, double endTime) {
        final double fadeTime = 0.05; //Fade in / out length in seconds at the start and end times
        // Coefficients are rebuilt here because the sample rate is only known at apply time.
        if (initialized == false) recalculateCoefficients(sampleRate);
      
        // Skips the whole buffer when the playback range starts after this buffer ends;
        // samples holds interleaved frames, so samples.length/channels is the frame count.
        // Example: 4410 frames at 44100 Hz span 0.1 s.
        if ((startTime >= 0.0) && ((currentSoundTime + (double) (samples.length/channels) / (double) sampleRate) < startTime)) return true;
        // A negative endTime means there is no end; otherwise a buffer starting after endTime is
        // left untouched.
        if ((endTime >= 0.0) && (currentSoundTime > endTime)) return true;
        
        // At the end of each frame, these hold the last section's result, which is what gets
        // written back.
        double output = 0.0;
        double outputRight = 0.0;
      
        for (int iSample = 0; iSample < samples.length; iSample = iSample + channels) {
        // iSample/channels is the frame index; for example, frame 441 at 44100 Hz lies 10 ms after
        // currentSoundTime.
        double currentSoundTime1 = currentSoundTime + (double) iSample / (double) channels / (double) sampleRate;
        // While a change is pending, each frame subtracts its own offset in seconds, so the drop
        // grows frame by frame and carries across buffers; at 44100 Hz from frame 0, the running
        // sum of k/44100 passes 1 near frame 297.
        if (needsRecalculation) fadeLevel = fadeLevel - (float) iSample / (float) channels / sampleRate;
        // Rebuilding also clears history and section flags, and the level jumps back to 1.
        if (fadeLevel <= 0.0f) {
            recalculateCoefficients(sampleRate);
            needsRecalculation = false;
            fadeLevel = 1.0f;
        }     
            
        for (int iSection = 0; iSection < (order/2); iSection++) {
        // Section i stays silent until frame index order·(i+1); with order 4, section 0 starts at
        // frame 4 and section 1 at frame 8, and the flag persists into later buffers.
        if ((sectionActive[iSection] == false) && (iSample >= channels * order * (iSection + 1))) sectionActive[iSection] = true;
            
        double input;    
        // Section 0 takes the raw sample, and each later section takes the output the previous
        // section just stored for this frame, which chains the sections in series.
        if (iSection == 0) input = (double) samples[iSample]; 
        else input = leftOutputHistory[iSection - 1][1]; 
           
        //Process input    
        if (sectionActive[iSection] == true) output = feedforwardCoefficients[iSection][0] * input 
                                              + feedforwardCoefficients[iSection][1] * leftInputHistory[iSection][1]
                                              + feedforwardCoefficients[iSection][2] * leftInputHistory[iSection][0] 
                                              - feedbackCoefficients[iSection][1] * leftOutputHistory[iSection][1]
                                              - feedbackCoefficients[iSection][2] * leftOutputHistory[iSection][0];
        else output = 0.0;
        // Histories shift even while a section is inactive, so it already holds real past inputs
        // when it becomes active.
        leftInputHistory[iSection][0] = leftInputHistory[iSection][1];
        leftInputHistory[iSection][1] = input;
        leftOutputHistory[iSection][0] = leftOutputHistory[iSection][1];
        leftOutputHistory[iSection][1] = output;
        // The right channel runs the same sections with its own history, reading samples[iSample +
        // 1].
        if (channels > 1) {
        if (iSection == 0) input = (double) samples[iSample + 1]; 
        else input = rightOutputHistory[iSection - 1][1]; 
        //Process input    
        if (sectionActive[iSection] == true) outputRight = feedforwardCoefficients[iSection][0] * input 
                                              + feedforwardCoefficients[iSection][1] * rightInputHistory[iSection][1]
                                              + feedforwardCoefficients[iSection][2] * rightInputHistory[iSection][0] 
                                              - feedbackCoefficients[iSection][1] * rightOutputHistory[iSection][1]
                                              - feedbackCoefficients[iSection][2] * rightOutputHistory[iSection][0];
        else outputRight = 0.0;
        rightInputHistory[iSection][0] = rightInputHistory[iSection][1];
        rightInputHistory[iSection][1] = input;
        rightOutputHistory[iSection][0] = rightOutputHistory[iSection][1];
        rightOutputHistory[iSection][1] = outputRight;
        }
        
    } //End sections
        // Left is written for mono or channelSetting 0 or 1, and right for stereo with
        // channelSetting 0 or 2; frames before startTime keep their dry value.
        if ((channels < 2) || (channelSetting == 0) || (channelSetting == 1)) {
         if (!(currentSoundTime1 < startTime)) {
             if (currentSoundTime1 < startTime + fadeTime) {
             // Fade-in over the first 50 ms: x rises from 0 to 1, so 25 ms after startTime the
             // sample is half dry and half filtered, before scaling by fadeLevel and clamping to
             // the int range.
             double x = (currentSoundTime1 - startTime)/fadeTime;
             samples[iSample] = (int) Math.min(Math.max(fadeLevel*((1.0 - x)*samples[iSample] + x * output), 
                     (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE); 
            }
             else if (!(currentSoundTime1 < (endTime - fadeTime)) && !(endTime < 0.0)) {
                // Fade-out over the last 50 ms before a non-negative endTime: x falls from 1
                // toward 0, and frames at or after endTime are left dry.
                if (currentSoundTime1 < (endTime)) {
                double x = (endTime - currentSoundTime1)/fadeTime;
                samples[iSample] = (int) Math.min(Math.max(fadeLevel*((1.0 - x)*samples[iSample] + x * output), (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE); 
                }
             }
             else {
                // Between the fades the fully filtered value is written, scaled by fadeLevel and
                // clamped to the int range before the cast.
                samples[iSample] = (int) Math.min(Math.max(fadeLevel*output, (double) Integer.MIN_VALUE), 
                        (double) Integer.MAX_VALUE);
             }
         }
        }
        
        // The right channel uses the same time logic, applied to outputRight.
        if ((channels > 1) && ((channelSetting == 0) || (channelSetting == 2))) {
         if (!(currentSoundTime1 < startTime)) {
                if (currentSoundTime1 < startTime + fadeTime) {
             double x = (currentSoundTime1 - startTime)/fadeTime;
             samples[iSample + 1] = (int) Math.min(Math.max(fadeLevel*((1.0 - x)*samples[iSample + 1] + x * outputRight), 
                     (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE); 
            }
             else if (!(currentSoundTime1 < (endTime - fadeTime)) && !(endTime < 0.0)) {
                if (currentSoundTime1 < (endTime)) {
                double x = (endTime - currentSoundTime1)/fadeTime;
                samples[iSample + 1] = (int) Math.min(Math.max(fadeLevel*((1.0 - x)*samples[iSample + 1] + x * outputRight), 
                        (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE); 
                }
            } 
             else {
                samples[iSample + 1] = (int) Math.min(Math.max(fadeLevel*(outputRight), (double) Integer.MIN_VALUE), 
                        (double) Integer.MAX_VALUE);
            }
         }
        }
     
        } //End samples     
       
        return true;
    }
    
    
}
