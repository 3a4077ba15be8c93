/*
 * Filters audio with one FIR kernel built from twenty frequency bands whose gains are set in
 * decibels. apply first designs a filter per band through FilterDesigner, merging each run of
 * neighbouring bands with equal gain into one filter. It then sums the band filters into the
 * kernel, each weighted by its gain as a linear factor, and both results stay cached behind flags
 * that only reset and startPlay clear. Each block is convolved with the kernel, using stored
 * copies of earlier input blocks to reach across block boundaries, with a 50 ms blend between dry
 * and filtered sound at the start and end times.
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
* GraphicEqualizer - Equalizes each frequency band by the gain stored in the effect.
*/
public class GraphicEqualizer
  extends Undo implements EffectInterface
{
	/**
	 * Upper band edges: band 0 spans 0 to 40 Hz, band i spans entries i-1 to i, and the
	 * constructor builds the last band from 20000 to 22000 Hz.
	 */
	public static final float[] BAND_FREQUENCIES = {40, 55, 80, 115, 160, 225, 320, 
	                                                450, 630, 900, 1260, 1790, 2520, 
                                                  3560, 5030, 7100, 10020, 14150, 
                                                  20000,22050};
                                                  
  // Gain of each band in dB, from -20 to +20
  private float bandGains[] = new float[BAND_FREQUENCIES.length];

	// Kernel length is 4 * sampleRate / level samples
	float level;
	transient EqualizerRange[] bands;
	/**
	 * bandsReady guards the per-band filters and kernelReady the summed kernel. setBandGain and
	 * setLevel leave both flags alone, so new settings reach apply only after reset or startPlay
	 * clears them.
	 */
	private transient boolean bandsReady;
	private transient boolean kernelReady;
	private transient float[] kernel; // Gain-weighted sum of the band kernels
	private transient int kernelSize;
  /**
   * Unfiltered copies of earlier input blocks, oldest first. apply trims it to the blocks the
   * kernel window still needs.
   */
  private transient Vector history;
  /**
   * Values as of the last undo event, load or copy. The setters compare against these to decide
   * whether an undo event is due.
   */
  private transient float[] lastBandGains;
  private transient float lastLevel;
  private transient String language;
  transient FilterDesigner messages;

	public GraphicEqualizer()
	{
	  // Equal gains to start with
		for(int i = 0; i < BAND_FREQUENCIES.length; i++)
		  bandGains[i] = 0;
		bands = new EqualizerRange[BAND_FREQUENCIES.length];
		for(int i = 0; i < BAND_FREQUENCIES.length; i++)
		{
		  if(i == 0) // First band goes from 0 to BAND_FREQUENCIES[0]
        bands[i] = new EqualizerRange(this, 0, BAND_FREQUENCIES[i]);
		  else if (i == BAND_FREQUENCIES.length - 1)
		    bands[i] = new EqualizerRange(this,
		      BAND_FREQUENCIES[i - 1], 22000);
		  else
		    bands[i] = new EqualizerRange(this,
		      BAND_FREQUENCIES[i - 1], BAND_FREQUENCIES[i]);
		}
		        
		kernel = null;
		kernelSize = 0;
		bandsReady = false;
		kernelReady = false;
    level = 400;
    history = new Vector(0);
    lastBandGains = new float[BAND_FREQUENCIES.length];
    for(int i = 0; i < BAND_FREQUENCIES.length; i++)
      lastBandGains[i] = bandGains[i];
    lastLevel = level;
    language = new PackedStringDecoder(
      new long[]{-6481627138822383546L,-4387448050672060813L}
      ).toString();
    messages = new FilterDesigner();
    messages.loadFilterData(new PackedStringDecoder(
      new long[]{-9168190018439470179L,6389674348361781087L,
      -5668730647170709051L}).toString(),language);
	}

	public final float getBandGain(int index)
	{
		if (index >= 0 && index < BAND_FREQUENCIES.length)
			return bandGains[index];
		else
			System.out.println(new PackedStringDecoder(
        new long[]{2508128590759986771L,-4674669031245210019L,
        -201580254460982466L,1446698050386077121L,-5547181186497608622L,
        -2145525062277246531L,-9116375050068227890L,-538997462355278521L}
        ).toString());
    return 0;
	}

	public final void setBandGain(float gain, int index, boolean userSet)
	{
		if (index >= 0 && index < BAND_FREQUENCIES.length)
		{
			if (gain < -20 || gain > 20)
				System.out.println(new PackedStringDecoder(
          new long[]{1915367184569670626L,-8311372500169476811L,
          -8674308502498453076L,490197151583607124L,2063942176206432239L,
          -7705578446288558836L,-5881266758674750536L,-5366678524162153250L}
          ).toString());
			bandGains[index] = Math.min(20, Math.max(-20, gain));
      // For a user change, the old value is put back while fireUndoEvent runs, so the effect holds
      // its previous state during that call. The new value is then restored and becomes the last
      // value. With userSet false the gain changes without an event and lastBandGains stays as it
      // was.
      if(lastBandGains[index] != bandGains[index] &&
        userSet)
      {
        float newValue = bandGains[index];
        bandGains[index] = lastBandGains[index];
        fireUndoEvent(new UndoEvent(this,
          messages.lookupValue(new PackedStringDecoder(
          new long[]{6567287907220117017L,3267961941219087361L,
          -5554929525127173791L,-3527883604930396235L,
          -3161556228135261222L}).toString())));
        bandGains[index] = newValue;
        lastBandGains[index] = bandGains[index];
      }
		} else
			System.out.println(new PackedStringDecoder(
        new long[]{8397914663481118077L,4477413057611143619L,
        -6627789030559723383L,-612130019580531493L,1141383642941408240L,
        3930848010934965635L,660296011506394324L,8768123407289378380L}
        ).toString());
	}

  public final void setLevel(float current, boolean userSet)
  {
    if (current < 50 || current > 800)
      System.out.println(new PackedStringDecoder(
        new long[]{-6867352240986060429L,-1269523825495857885L,
        -8026517927330149713L,-7545691457169745329L,6940913671087529128L,
        -3445857825787633683L,4598448479317148837L,2543065343994346367L,
        -4033430394397466702L}).toString());
    // Clamped into 50..800, e.g. 1000 becomes 800. The undo handling below follows the same
    // pattern as setBandGain.
    level = Math.max(50, Math.min(800, current));
    if(lastLevel != level && userSet)
    {
      float newValue = level;
      level = lastLevel;
      fireUndoEvent(new UndoEvent(this,
        messages.lookupValue(new PackedStringDecoder(
        new long[]{-9114660963248856896L,-1702835291642311062L,
        4711939935535042577L,1528960633964357103L,-574208799837763266L}).
        toString())));
      level = newValue;
      lastLevel = level;
    }
  }
  
  public final void reset()
  {
    bandsReady = false;
    kernelReady = false;
  }
  
  public boolean allowsDryWetMix()
  {
    return(false);
  }

  public boolean allowsSideChaining()
  {
    return(false);
  }
  
	/**
	 * Stream layout, read back in the same order by readObject: float version 3, float level, the
	 * 20 band gains as floats, then boolean true.
	 */
	public boolean writeObject(WriteInterface out)
	{
		try
		{
			out.writeFloat(3); // version number
			out.writeFloat(level);
			for(int i = 0; i < BAND_FREQUENCIES.length; i++)
        out.writeFloat(bandGains[i]);
			out.writeBoolean(true);
			return true;
		} catch (IOException e) {
			System.out.println(new PackedStringDecoder(
        new long[]{1676194214088698401L,-811632760339140843L,
        2572689297965094626L,-9068240301850715008L,-2465471731725412058L,
        -954337091896854898L,-7513435361550677094L}).toString() + e);
			return false;
		}
	}

	/**
	 * On an IOException returns false, and level or some gains may already hold read values.
	 */
	public boolean readObject(ReadInterface in)
	{
		try
		{
			in.readFloat(); // version number
			level = in.readFloat();
			for(int i = 0; i < BAND_FREQUENCIES.length; i++)
        bandGains[i] = in.readFloat();
      in.readBoolean();
		} catch (IOException e)
		{
			System.out.println(new PackedStringDecoder(
        new long[]{-5097881170420035942L,6591551346188592052L,
        4914929643517471771L,-3635699800765347956L,8554243435568130843L,
        -5627777924958791358L,7685317550013772590L}).toString() + e);
			return false;
		}

    // A later user edit is then compared against the loaded settings.
    for(int i = 0; i < BAND_FREQUENCIES.length; i++)
      lastBandGains[i] = bandGains[i];
    lastLevel = level;

		return true;
	}

  /**
   * Copies level and gains from another GraphicEqualizer and syncs the last values, so the copy
   * fires no undo event. An effect of another class only prints a message.
   */
  public void setEqual(EffectInterface selectedEffect)
  {
    if (this == selectedEffect)
    {
      // Nothing to copy
    } else
    {
      if (selectedEffect.getClass() != this.getClass())
      {
        System.out.println(new PackedStringDecoder(
          new long[]{-7030464536322212346L,-8114971840970978879L,
          -352011678768509626L,3534732433387610996L,-8775400122723471674L,
          5591102661632195672L,-1698425168969006324L}).toString());
      } else
      {
		  	GraphicEqualizer pee = (GraphicEqualizer) selectedEffect;

        level = pee.level;
        for(int i = 0; i < BAND_FREQUENCIES.length; i++)
          bandGains[i] = pee.bandGains[i];
        for(int i = 0; i < BAND_FREQUENCIES.length; i++)
          lastBandGains[i] = bandGains[i];
        lastLevel = level;
      }
    }
  }

  /**
   * The next apply redesigns bands and kernel from the current settings and starts convolving with
   * no earlier input.
   */
  public boolean startPlay()
  {
    bandsReady = false;
    kernelReady = false;
    history.setSize(0);
    return(true);  
  }
  
  public void stopPlay()
  {
  }
  
  public boolean hasData()
  {
    if(history.size() > 0)
      return(true);
    else
      return(false);
  }
  
	public void setLanguage(String languageIn)
	{
	  language = languageIn;
	  messages.loadFilterData(new PackedStringDecoder(
      new long[]{-9168190018439470179L,6389674348361781087L,
      -5668730647170709051L}).toString(),language);
	}
  
	public boolean apply(int[] samples, int[] sideChain,
		int channels, int channelMode, float sampleRate, double time,
		float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope,
		EnvelopeInterface wetEnvelope, double start, double end)
	{
		if (!bandsReady)
		{
			// Kernel length in frames is 4 * sampleRate / level. At 44100 Hz and level 400 it is
			// 441, already odd. At level 800 it is 220, which becomes 221.
			kernelSize = (int) (4 / (level / sampleRate));
			if (kernelSize % 2 != 1)
				kernelSize++;

			for(int i = 0; i < BAND_FREQUENCIES.length; i++)
			{
  			if (bands[i].gains == null)
	  			bands[i].gains = new float[kernelSize];
		  	if (bands[i].gains.length != kernelSize)
			  	bands[i].gains = new float[kernelSize];
      }

      // When every band has the same gain, the kernel reduces to band 0's impulse weighted by that
      // gain. For example, all bands at 6 dB scale the sound by about 2.
      boolean identical = true;
      for(int i = 1; i < BAND_FREQUENCIES.length; i++)
      {
        if(bandGains[i] != bandGains[i-1])
        {
          identical = false;
          break;
        }
      }
      if(identical)
      {
        // Impulse followed by zeros
        FilterDesigner.setUnitImpulse(bands[0].gains);
        for(int i = 1; i < BAND_FREQUENCIES.length; i++)
        {
          for(int j = 0; j < bands[i].gains.length; j++)
          {
            bands[i].gains[j] = 0;
          }
        }

      } else
      {
        for(int i = 0; i < BAND_FREQUENCIES.length; i++)
        {
          if(i == 0) // low pass band between zero and band 1
          {
            if(i < BAND_FREQUENCIES.length - 1)
            {
              if(bandGains[i] == bandGains[i+1])
              {
                // A run of equal gains starting at band 0 is covered by one low pass at the top of
                // the run's last band, and the earlier bands are zeroed so they add nothing. For
                // example, if bands 0 to 2 are equal, bands 0 and 1 are zeroed and band 2 gets a
                // low pass at 80 Hz. continue then lets the for loop step past the run.
                while(i < BAND_FREQUENCIES.length - 1 && bandGains[i] == bandGains[i+1])
                {
                 for(int j = 0; j < bands[i].gains.length; j++)
                  {
                    bands[i].gains[j] = 0;
                  }
                  i++;
                }
                // i is at the last frequency band with the same gain
                // so we set a low pass at the highest frequency of that band
                // and then go to the next section
                FilterDesigner.designLowPass(bands[i].gains,
                  bands[i].high,sampleRate);
				  	      continue;
              }
            }
				  	FilterDesigner.designLowPass(bands[i].gains,
              bands[i].high,sampleRate);
          } else if(i == BAND_FREQUENCIES.length - 1)
          {
				  	FilterDesigner.designHighPass(bands[i].gains, 
              bands[i].low, sampleRate);
          } else
          {
	          // Saved before i moves through a run, so a merged filter starts at the run's first
	          // lower edge.
	          float lowFreq = bands[i].low;
				  	if (i < BAND_FREQUENCIES.length - 1)
				  	{
				  	  // Equal neighbours are merged as at band 0. If bands 17 to 19 are equal,
				  	  // band 19 gets a high pass from 14150 Hz. If bands 5 to 7 are equal, band 7
				  	  // gets a band stop from 160 to 450 Hz.
				  	  if(bandGains[i] == bandGains[i+1])
				  	  {
	              while(i < BAND_FREQUENCIES.length - 1 && bandGains[i] == bandGains[i+1])
					  	  {
				  		   for(int j = 0; j < bands[i].gains.length; j++)
				  		   {
				           bands[i].gains[j] = 0;
				         }
					  		  i++;
					      }
						    // i is at the last frequency band with the same gain
						    // so one filter starting at the lowest frequency covers the run:
       					// a high pass if it reaches the last band, else up to this band's top
                if(i == BAND_FREQUENCIES.length - 1)
				  			  FilterDesigner.designHighPass(bands[i].gains, 
                  lowFreq, sampleRate);
                else
                  FilterDesigner.designBandStop(bands[i].gains, 
                  lowFreq, bands[i].high, sampleRate);
              continue;
				    }
	        }
			  	// A lone middle band uses its own edges, e.g. band 3 from 80 to 115 Hz.
			  	FilterDesigner.designBandStop(bands[i].gains, 
			  	  lowFreq, bands[i].high, sampleRate);
		      }
        }
	    }
      bandsReady = true;
		}
		// Make array from bands for kernel
		if (!kernelReady)
		{
			if (kernel == null)
				kernel = new float[kernelSize];
			else if (kernel.length != kernelSize)
				kernel = new float[kernelSize];
			for (int i = 0; i < kernelSize; i++)
				kernel[i] = 0;
			// Each band's taps are scaled by 10^(dB/20): -6 dB gives about 0.5 and 0 dB gives 1.
			// Zeroed bands add nothing at any gain.
			for (int j = 0; j < BAND_FREQUENCIES.length; j++)
			{
				float gain = (float) Math.pow(10, bandGains[j]
					/ 20.0f);
				for (int i = 0; i < kernelSize; i++)
					kernel[i] += gain * bands[j].gains[i] ;
			}
      kernelReady = true;
    }

    // With start set, returns without storing the block or changing samples while the block's end
    // time plus kernel.length is still before start.
    if(start >= 0 && time+((double)(samples.length/channels))/((double)sampleRate)+kernel.length < start)
      return(true); // Pre-roll

    if(end >= 0 && time > end)
      return(true); // Past end so we don't bother filling history
 
		// The copy is stored before the loop below overwrites samples in place, so history holds
		// unfiltered input.
		int[] historical = new int[samples.length];
		System.arraycopy(samples,0,historical,0,samples.length);
		history.add(historical);

		// Finds where the window for the block's first frame begins, kernelSize frames back. For
		// stereo blocks of 1024 ints with kernelSize 441: -882 + 1024 = 142 in the previous block.
		// If no earlier block is stored, historyIndex ends at -1 and historicalData stays null.
		int historyIndex = history.size()-1;
		int historyIndex2 = -kernelSize*channels;
 		while(historyIndex2 < 0)
    {
      historyIndex2 += samples.length;
      historyIndex--;
    }

    int[] historicalData = null;
    if(historyIndex >= 0)
		  historicalData = (int[])history.get(historyIndex);

    // Drop older blocks; the block in use becomes the first one
 		while(historyIndex > 0)
    {
      history.remove(0);
      historyIndex--;
    }

    float tempLeft;
    float tempRight;
		// Loop over sound
		for (int i = 0; i < samples.length; i += channels)
		{
      double sampleTime = time + ((double)i/channels)/((double)sampleRate);
			// Get a number of previous samples
      // When historyIndex2 goes past end of array, get more data
      if(historyIndex2 >= samples.length)
      {
        historyIndex++;
        historyIndex2 = 0;
        if(historyIndex >= 0)
 				  historicalData = (int[])history.get(historyIndex);
      }
      int tempHistIndex = historyIndex; // save to restore after the kernel loop
      int tempHistIndex2 = historyIndex2;
      int[] tempHistData = historicalData;
			// When the window begins before the stored history, the sum is skipped and these zeros
			// are what gets written.
			tempLeft = 0;
			tempRight = 0;
			// Sums kernel[j] times input frame i - kernelSize + j. Output frame i is thus built
			// from the kernelSize frames just before it, with kernel[0] on the oldest.
			for (int j = 0; j < kernelSize; j++)
			{
			  if(historyIndex2 >= samples.length)
        {
          historyIndex++;
          historyIndex2 = 0;
          if(historyIndex >= 0) // ignores negative numbers
 				    historicalData = (int[])history.get(historyIndex);
        }
        // Skip the sum while the history is shorter than the kernel
        if(tempHistIndex >= 0)
        {
				  tempLeft += historicalData[historyIndex2] * kernel[j];
				  // The second channel is the int after the first in each interleaved frame, and
				  // channels beyond two are not read.
				  if (channels > 1)
				    tempRight += historicalData[historyIndex2 + 1] * kernel[j];
			  }
				historyIndex2 += channels;
			}
      // Restored so the next frame's window starts one frame later, after the step at the end of
      // the loop.
      historyIndex = tempHistIndex;
      historyIndex2 = tempHistIndex2;
      historicalData = tempHistData;
      // channelMode 0 processes both channels, 1 only the first, 2 only the second
    	if(channels < 2 || channelMode == 0 || channelMode == 1)
      {
        // Before start the sample is left alone. For 50 ms after start it blends from original to
        // filtered: at 0.02 s in, amount2 is 0.4, giving 60% original and 40% filtered. It stays
        // filtered until 50 ms before end, blends back over those 50 ms, and is left alone after
        // end. A negative end means no end, and results are clamped to the int range before the
        // cast.
        if(sampleTime < start)
          ; // Do nothing
        else if(sampleTime < start + 0.05)
        {
          // Appropriate volume
          double amount2 = (sampleTime-start)/0.05;
          samples[i] = (int) Math.min(Math.max((1-amount2)*samples[i]+
            amount2*tempLeft, Integer.MIN_VALUE), Integer.MAX_VALUE);
        } else if(sampleTime < end-0.05 || end < 0)
          samples[i] = (int) Math.min(Math.max(
          tempLeft, Integer.MIN_VALUE), Integer.MAX_VALUE);
        else if(sampleTime < end)
        {
          double amount2 = (end-sampleTime)/0.05;
          samples[i] = (int) Math.min(Math.max((1-amount2)*samples[i]+
            amount2*tempLeft, Integer.MIN_VALUE), Integer.MAX_VALUE);
        }
      }

    	if(channels > 1 && (channelMode == 0 || channelMode == 2))
      {
        if(sampleTime < start)
          ; // Do nothing
        else if(sampleTime < start + 0.05)
        {
          // Appropriate volume
          double amount2 = (sampleTime-start)/0.05;
          samples[i+1] = (int) Math.min(Math.max((1-amount2)*samples[i+1]+
            amount2*tempRight, Integer.MIN_VALUE), Integer.MAX_VALUE);
        } else if(sampleTime < end-0.05 || end < 0)
          samples[i+1] = (int) Math.min(Math.max(
          tempRight, Integer.MIN_VALUE), Integer.MAX_VALUE);
        else if(sampleTime < end)
        {
          double amount2 = (end-sampleTime)/0.05;
          samples[i+1] = (int) Math.min(Math.max((1-amount2)*samples[i+1]+
            amount2*tempRight, Integer.MIN_VALUE), Integer.MAX_VALUE);
        }
      }

      historyIndex2 += channels;
		}
		return true;
	}

}
