/*
 * Low-pass audio effect built from up to four cascaded biquad sections. Each section is designed
 * by the bilinear transform from the Butterworth pole angles for an order of 2, 4, 6 or 8. The
 * setters store order and cutoff, fire undo events and flag a fade. apply works out coefficients
 * lazily from the stream's sample rate, runs the cascade over interleaved left/right samples and
 * blends the result into the data inside a selected time region. startPlay resets the lazy state,
 * and readObject/writeObject persist the settings in a fixed field order.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public class LowPassFilter extends Undo implements EffectInterface
{
  //Stored in the save file but otherwise unused
  private int reserved=0;
  /**
   * Valid values are 2, 4, 6 and 8; each two orders use one biquad stage, so 8 fills all four
   * stages.
   */
  int order=2;
  /**
   * setCutoff clamps this to 20..20000 Hz; readObject and setEqual assign it as given.
   */
  float cutoff=2000;  //Actual cutoff frequency
  /**
   * Cutoff at the last undo point; setCutoff calls with addEvent false leave it alone, so the next
   * undoable call records the value from before a whole run of live changes.
   */
  transient float lastCutoff;
  
  private transient boolean initialized=false;  //Whether coefficients have been calculated
  //Filter implemented as 2nd order sections (biquad):
  private transient boolean stageActive[];  //Whether this filter is currently being used in processing
  
  //For Undo event
  private transient String language;
  transient FilterDesigner translator;  //Translates words, units, etc. into other languages
  
  //Arrays are indexed as [stage][history]
  // Left channel:
  private transient double inputHistoryL[][]  = new double[4][2];
  /**
   * Index [stage][0] holds the value two samples back and [stage][1] the value one sample back;
   * four stages cover the maximum order of 8.
   */
  private transient double outputHistoryL[][] = new double[4][2];
  
  // Right channel:
  private transient double inputHistoryR[][]  = new double[4][2];
  private transient double outputHistoryR[][] = new double[4][2];
  
  /**
   * Column 0 scales the current input, column 1 the input one sample back and column 2 the input
   * two samples back.
   */
  private transient double feedforwardCoeffs[][] = new double[4][3];  // b -- feedforward coeffs
  /**
   * Column 0 is set to 1 for used sections and is never read in apply; columns 1 and 2 scale the
   * outputs one and two samples back and are subtracted.
   */
  private transient double feedbackCoeffs[][]    = new double[4][3];  // a -- feedback coeffs

  //Fades out effect before changing parameters
  private boolean needsFade;
  /**
   * Output gain while a parameter change is pending; apply lowers it while needsFade is set and
   * resets it to 1 after recomputing coefficients, so it is in (0,1] whenever it scales output.
   */
  private float fadeLevel;
  
  /* Default constructor */
  public LowPassFilter()
  {
    // updateCoefficients clears these flags again each time it runs.
    stageActive=new boolean[4];
    for(int i=0; i<4; i++)
      stageActive[i]=false;
    
    lastCutoff=cutoff;
    
    // Language used for the lookup table loaded just below; setLanguage replaces it.
    language=new PackedStringDecoder(new long[] {-6481627138822383546L, -4387448050672060813L}).toString();
    translator=new FilterDesigner();
    translator.loadFilterData(new PackedStringDecoder(new long[] {-7978297129104880409L, 4811289021452545716L, -4166548836206330963L}).toString(),language); 
    
    needsFade=false;
    fadeLevel=1;
  }
  
  public void setOrder(int o,boolean addEvent)
  {
    // Any other value is reported on the console and replaced by 2, so setOrder(5,…) behaves as
    // setOrder(2,…).
    if( (o!=2) && (o!=4) && (o!=6) && (o!=8) )
    {
      System.out.println(new PackedStringDecoder(new long[] {-5773198990453863840L, 2180180688497100893L, 6298876525700185366L, 3334317078677297486L, 5340379383992826216L, 3404376408985268927L, -4337015783344443623L}).toString());
      o=2;
    }
    
    // The undo event is fired before order is assigned, so the captured state still holds the
    // previous order.
    if( (order!=o) && addEvent )
    {
      //Set up undo/redo
      fireUndoEvent( new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[] {1897256642943541175L, 2737121094775027779L, 1021480931725239839L, -2146088196985605940L}).toString()) ));
    }
    
    // The new order reaches the audio through the fade in apply, which recomputes coefficients
    // once fadeLevel drops to zero.
    if(order!=o)
      needsFade=true;
    
    order=o;
  }
  
  public void setCutoff(float c,boolean addEvent)
  {
    if( (c<20) || (c>20000))
      System.out.println(new PackedStringDecoder(new long[] {6841740255510920917L, -7695679314798153401L, -8919613243868074691L, 7745957196446814301L, -5949909274490024520L, -6172291931849887962L, -6037952271585466790L, -5546093025191464198L}).toString());
    
    // Out-of-range values are clamped, not rejected: 15 becomes 20 and 25000 becomes 20000.
    c=Math.min(20000,Math.max(20,c));
    
    if(cutoff!=c)
      needsFade=true;
    
    cutoff=c;
    
    // Compared with lastCutoff rather than the previous cutoff, so several non-undoable changes
    // followed by one undoable call yield a single event from the starting value.
    if( (lastCutoff!=c) && addEvent)
    {
      //Set up undo/redo
      cutoff=lastCutoff;  //UndoEvent captures the current setting of the item
      fireUndoEvent( new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[] {2076834794919752885L, -5737402144285900169L, 5719303173517102304L, -4581897352677000200L}).toString()) ));
      
      // Put the new value back after the event has captured the old one, and make it the new undo
      // baseline.
      cutoff=c;
      lastCutoff=cutoff;
    }
  }
  
  public boolean allowsDryWetMix(){ return false; }
  public boolean allowsSideChaining(){ return false; }

  public boolean startPlay()
  {
    // Coefficients depend on the sample rate, which only apply receives, so they are rebuilt on
    // the first apply after playback starts.
    initialized=false;
    
    // A fade pending from edits made while stopped is dropped, since the rebuilt coefficients
    // already use the current settings.
    needsFade=false;
    fadeLevel=1;
    
    return true;
  }
  
  public void stopPlay() { }
  public boolean hasData(){ return false; }

  // Read from file
  public boolean readObject(ReadInterface ri)
  {
    try
    {
      // The version is read to advance the stream but is not checked.
      ri.readFloat();  //version
      
      reserved=ri.readInt();
      // Same order as writeObject writes: version, reserved, order, cutoff; values are stored
      // without the setters' range checks.
      order   =ri.readInt();      //Filter order
      cutoff  =ri.readFloat();
    }
    catch(IOException ex)
    {
      System.out.println(new PackedStringDecoder(new long[] {-3413599684146502011L, -3699614566576981737L, 7289917874313515875L, -6649024578378823261L, 4305373037750323603L, 6812527034307590518L}).toString() + ex);
      return false;
    }
    
    // Makes the loaded cutoff the undo baseline.
    lastCutoff=cutoff;
    
    return true;
  }

  // Write to file
  public boolean writeObject(WriteInterface wi)
  {
    try
    {
      // Field order here must stay in step with readObject.
      wi.writeFloat(4.0f);  //version
      
      wi.writeInt(reserved);  //reserved
      wi.writeInt(order);     //Filter order
      wi.writeFloat(cutoff);
    }
    catch(IOException ex)
    {
      System.out.println(new PackedStringDecoder(new long[] {4070493362844891890L, -5268967795989939647L, 6658960123896553908L, 4012267333820173963L, 5687196289623284077L, -1224801567876897095L, 5086780083482603137L}).toString() + ex);
      return false;
    }
    return true;
  }
  
  //Copy settings from src to this.
  public void setEqual(EffectInterface src)
  {
    if( this==src)
      return;
    // An effect of another class is reported and ignored, leaving this one unchanged.
    if(src.getClass()!=this.getClass())
    {
      System.out.println(new PackedStringDecoder(new long[] {-6188793287156844511L, 6397131251792386797L, -1560066074601879258L, -2317574841785646802L, 730589232012565058L, -3585633138391506100L, 8730458715177171100L}).toString());
      return;
    }
    
    LowPassFilter s=(LowPassFilter)src;
    
    // Only persisted settings are copied; coefficients, histories and fade state stay as they are.
    reserved  = s.reserved;
    order     = s.order;
    cutoff    = s.cutoff;
    lastCutoff= cutoff;
  }
  
  //Set language for various GUI items
  public void setLanguage(final String newLanguage)
  {
    language=newLanguage; 
    // Reloading the table makes later labels and undo text use the new language.
    translator.loadFilterData(new PackedStringDecoder(new long[] {-7978297129104880409L, 4811289021452545716L, -4166548836206330963L}).toString(),language);
  }
  
  /*
   * Set coefficients in the 2nd-order sections
   */
  
  private void updateCoefficients(float sampleRate)
  {
    // Prewarped frequency 2*tan(pi*fc/fs); for 2000 Hz at 44100 Hz this is 2*tan(0.1425), about
    // 0.287.
    final double warp=2.0*Math.tan(2.0*Math.PI*cutoff/sampleRate/2.0);  //Bilinear transform prewarp
    
    // Each biquad realises one conjugate pole pair, so order 6 uses three sections.
    final int nfullsecs=order/2;
    
    for(int section=0; section<nfullsecs; section++)
    {
      //dc gain must equal 1
      //Note: NaN is possible here at extreme, invalid cutoff values
      feedforwardCoeffs[section][0]=warp*warp/(4.0 - 4.0*Math.cos(Math.PI*(2.0*(section+1)+order-1)/(2*order))*warp + warp*warp);
      feedforwardCoeffs[section][1]=2.0*feedforwardCoeffs[section][0];
      feedforwardCoeffs[section][2]=feedforwardCoeffs[section][0];
      
      feedbackCoeffs[section][0]= 1.0;  //a0
      feedbackCoeffs[section][1]= (-8.0 + 2.0*warp*warp)/(4.0 - 4.0*Math.cos(Math.PI*(2.0*(section+1)+order-1)/(2*order))*warp + warp*warp); //a1
      // a0+a1+a2 sums to 4*warp^2 over the shared denominator, the same as b0+b1+b2, which holds
      // the DC gain at 1.
      feedbackCoeffs[section][2]= (4.0 + 4.0*Math.cos(Math.PI*(2.0*(section+1)+order-1)/(2*order))*warp + warp*warp)/(4.0 - 4.0*Math.cos(Math.PI*(2.0*(section+1)+order-1)/(2*order))*warp + warp*warp); //a2
      
      // A cutoff at or above half the sample rate passes every frequency, so the section passes its input through.
      if(cutoff>=sampleRate/2.0)
      {
        // For a cutoff that went through setCutoff (at most 20000 Hz) this needs a sample rate of
        // 40000 Hz or less.
        feedforwardCoeffs[section][0]=1.0;
        feedforwardCoeffs[section][1]=feedforwardCoeffs[section][2]=feedbackCoeffs[section][1]=feedbackCoeffs[section][2]=0;
      }
    }      
    
    //Handle any sections past the filter order
    for(int section=nfullsecs; section<4; section++)
    {
      // apply runs only the first order/2 sections; the rest are zeroed so no values from an
      // earlier, higher order remain.
      feedforwardCoeffs[section][0]=
      feedforwardCoeffs[section][1]=
      feedforwardCoeffs[section][2]=
      feedbackCoeffs[section][0]=
      feedbackCoeffs[section][1]=
      feedbackCoeffs[section][2]=0;
    }
    
    // Reset histories
    for(int section=0; section<4; section++)
    {
      for(int history=0; history<2; history++)
      {
        // History built with the old coefficients would disturb the new ones, so every stage
        // restarts from silence.
        inputHistoryL[section][history]=
        outputHistoryL[section][history]=0;
        
        inputHistoryR[section][history]=
        outputHistoryR[section][history]=0;
      }
    }
    
    for(int section=0; section<4; section++)
    {
      // apply re-enables stages one at a time as enough samples pass to fill their histories.
      stageActive[section]=false;
    }
    
    initialized=true;
  }
  
  /*
   * Perform processing on the incoming grain
   */
  public boolean apply(int[] data,
                       int[] sideChainData,
                       int numChannels, 
                       int channelMode,
                       float audioRate,
                       double startTime, float prepad, float postpad,
                       EnvelopeInterface dryEnvelope,
                       EnvelopeInterface wetEnvelope,
                       double regionStart, double regionEnd)
  {
    // The first call after startPlay designs the filter for this stream's rate.
    if(!initialized)
      updateCoefficients(audioRate);
    
    // nsamples counts interleaved values, so a stereo block of 1024 frames has 2048.
    final int nsamples=data.length;
    double localTime;  // Current time (sec) of processing operation
    
    //Skip processing if region doesn't intersect data
    if( (regionStart>=0) && ((startTime+(double)(nsamples/numChannels)/(double)audioRate) < regionStart) )
      return true;
    // A negative regionStart or regionEnd disables the matching check; a block lying wholly
    // outside the region is returned untouched.
    if( (regionEnd>=0) && (startTime > regionEnd))
      return true;
    
    // After the stage loop these hold the last stage's output, the fully filtered sample for the
    // frame.
    double yL=0,yR=0;
    
    // Each step covers one interleaved frame: data[sampleN] is left and data[sampleN+1] right;
    // channels beyond two are not read.
    for(int sampleN=0; sampleN<nsamples; sampleN+=numChannels)
    {
      //Translate back to local coordinates for timing
      localTime=startTime+(double)sampleN/(double)numChannels/(double)audioRate;
      
      // Each frame subtracts its own time offset within the block, so starting from 1 the sum
      // reaches zero after about 297 frames at 44100 Hz.
      if(needsFade)
        fadeLevel-=(float)sampleN/numChannels/audioRate;
      // Coefficients and histories are rebuilt only at the bottom of the fade, and the level jumps
      // back to 1.
      if(fadeLevel<=0)
      {
        //Recalculate coefficients
        updateCoefficients(audioRate);
        
        needsFade=false;
        fadeLevel=1;
      }
      
      // Stages run in increasing order because stage n reads the output stage n-1 stored in this
      // same frame.
      for(int filter=0; filter<order/2; filter++)
      {
        // A stage outputs 0 until order*numChannels*(stage+1) values of the block have passed,
        // while still recording history; order 4 in stereo enables stage 0 at sampleN 8 and stage
        // 1 at 16, and they stay on until updateCoefficients clears them.
        if(!stageActive[filter] && (sampleN>=(order*numChannels*(filter+1))))
          stageActive[filter]=true;
        
        // Left channel:
        yL=0;
        double inputValue;
        if(filter==0)
          inputValue=(double)data[sampleN];
        else
          inputValue=outputHistoryL[filter-1][1];
          
        // Direct form I: y = b0*x + b1*x[n-1] + b2*x[n-2] - a1*y[n-1] - a2*y[n-2].
        if(stageActive[filter])
          yL=inputValue*feedforwardCoeffs[filter][0] + inputHistoryL[filter][1]*feedforwardCoeffs[filter][1] + inputHistoryL[filter][0]*feedforwardCoeffs[filter][2]
              - outputHistoryL[filter][1]*feedbackCoeffs[filter][1] - outputHistoryL[filter][0]*feedbackCoeffs[filter][2];
          
        // Shifting after y is computed keeps index 1 as the newest value for the next frame and
        // the next stage.
        inputHistoryL[filter][0]=inputHistoryL[filter][1];
        inputHistoryL[filter][1]=inputValue;
        
        outputHistoryL[filter][0]=outputHistoryL[filter][1];
        outputHistoryL[filter][1]=yL;
        
        // Right channel:
        yR=0;
        // Mono data leaves yR at 0 and the right histories untouched.
        if(numChannels>1) 
        {
          if(filter==0)
            inputValue=(double)data[sampleN+1];
          else
            inputValue=outputHistoryR[filter-1][1];
            
          if(stageActive[filter])
            yR=inputValue*feedforwardCoeffs[filter][0] + inputHistoryR[filter][1]*feedforwardCoeffs[filter][1] + inputHistoryR[filter][0]*feedforwardCoeffs[filter][2]
                - outputHistoryR[filter][1]*feedbackCoeffs[filter][1] - outputHistoryR[filter][0]*feedbackCoeffs[filter][2];
            
          inputHistoryR[filter][0]=inputHistoryR[filter][1];
          inputHistoryR[filter][1]=inputValue;
          
          outputHistoryR[filter][0]=outputHistoryR[filter][1];
          outputHistoryR[filter][1]=yR;
        }          
        
      }
      
      //Apply effect only where region is selected:
      
      // Left channel
      if( (numChannels<2) || (channelMode==0) || (channelMode==1) )
      {
        // Left is written for mono data or channelMode 0 or 1; the filter above ran on both
        // channels regardless, so its history stays continuous.
        if(localTime<regionStart)
          ; //pre-dry
        else if(localTime < regionStart+0.05)  //Fade in (always at least 0.05 sec)
        {
          // Linear crossfade over 0.05 s: 0.02 s past regionStart gives wet 0.4 and dry 0.6.
          final double wetLevel=(localTime - regionStart)/0.05;
          final double dryLevel=(1-wetLevel);
          // Clamped to the int range before the cast; -Integer.MAX_VALUE-1 equals
          // Integer.MIN_VALUE.
          data[sampleN] = (int)Math.min(Math.max(fadeLevel*(dryLevel*data[sampleN]+ wetLevel*yL),-Integer.MAX_VALUE-1),Integer.MAX_VALUE);
        }
        else if( (localTime < regionEnd-0.05) || (regionEnd<0) ) //(wet)
          data[sampleN] = (int)Math.min(Math.max(fadeLevel*yL,-Integer.MAX_VALUE-1),Integer.MAX_VALUE);
        else if(localTime < regionEnd)  //Fade out
        {
          // Mirror of the fade-in: 0.01 s before regionEnd gives wet 0.2 and dry 0.8.
          final double wetLevel=(regionEnd - localTime)/0.05;
          final double dryLevel=(1-wetLevel);
          data[sampleN] = (int)Math.min(Math.max(fadeLevel*(dryLevel*data[sampleN]+ wetLevel*yL),-Integer.MAX_VALUE-1),Integer.MAX_VALUE);
        }
        //else post-dry
      }  // End of LEFT check
      
      // Right channel:
      if( (numChannels>1) && ( (channelMode==0) || (channelMode==2) ) )
      {
        // Right is written only for stereo data with channelMode 0 or 2, with the same region
        // timing as the left.
        if(localTime<regionStart)
          ; //pre-dry
        else if(localTime < regionStart+0.05)  //Fade in (always at least 0.05 sec)
        {
          final double wetLevel=(localTime - regionStart)/0.05;
          final double dryLevel=(1-wetLevel);
          data[sampleN+1] = (int)Math.min(Math.max(fadeLevel*(dryLevel*data[sampleN+1]+ wetLevel*yR),-Integer.MAX_VALUE-1),Integer.MAX_VALUE);
        }
        else if( (localTime < regionEnd-0.05) || (regionEnd<0) ) //(wet)
          data[sampleN+1] = (int)Math.min(Math.max(fadeLevel*yR,-Integer.MAX_VALUE-1),Integer.MAX_VALUE);
        else if(localTime < regionEnd)  //Fade out
        {
          final double wetLevel=(regionEnd - localTime)/0.05;
          final double dryLevel=(1-wetLevel);
          data[sampleN+1] = (int)Math.min(Math.max(fadeLevel*(dryLevel*data[sampleN+1]+ wetLevel*yR),-Integer.MAX_VALUE-1),Integer.MAX_VALUE);
        }
        //else post-dry
      }  // End of RIGHT check
    }
    
    // The data array is changed in place; the method returns true on every path.
    return true;
  }
}
