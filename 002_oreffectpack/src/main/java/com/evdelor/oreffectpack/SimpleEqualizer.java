package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

/**
 * A three-band equalizer: low, middle and high bands split at two crossover
 * frequencies, each band with its own gain.
 */

public class SimpleEqualizer extends Undo
                             implements EffectInterface
{



// Controls

		// Gains of the low, middle and high bands in dB, -20 to +20.
		private float[] bandGains = new float[3];

		// Crossover frequency between the low and middle bands, 200 Hz to 400 Hz.
		float lowShelfFrequency ;
		
		// Crossover frequency between the middle and high bands, 600 Hz to 6 kHz.
		float highShelfFrequency ;


// Internal variables
		private transient boolean kernelsReady;
		private transient boolean combinedReady;

		private transient float[] combinedKernel;

		// Low Pass Filter
		private transient float lowKernel[];

		// Filter for the middle band
		private transient float midKernel[];

		// High Pass Filter
		private transient float highKernel[];

		// The length of the filter kernels.
		private transient int kernelSize;

		// Copied data blocks.
		private transient java.util.Vector  history;
		
		private transient float[] lastBandGains;
		private transient float lastLowShelfFrequency;
		private transient float lastHighShelfFrequency;
		
		private transient String language;
		
		transient FilterDesigner messages;

		/**
		 * Constructor. Initializes sane default values for the control variables.
		 */
		public SimpleEqualizer(){

			for (int i=0; i<bandGains.length; i++)
				bandGains[i] = 0.0F;
			lowShelfFrequency = 300;
			highShelfFrequency = 3300;

			combinedKernel = null;
			kernelSize = 0;
			kernelsReady = false;
			combinedReady = false;

			history = new java.util.Vector (0);
			
			lastBandGains = new float[3];
			for(int i=0; i<bandGains.length; i++)
				lastBandGains[i] = bandGains[i];
			lastLowShelfFrequency = lowShelfFrequency;
			lastHighShelfFrequency = highShelfFrequency;
			
			language = new PackedStringDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
			messages = new FilterDesigner();
			messages.loadFilterData(new PackedStringDecoder(new long[]{-6839408505791010967L, -2941386228803411109L, 8037295804438843434L}).toString(), language);

		}

		/**
		 * Returns the gain of the given band in dB.
		 */
		public final float getGain(int band){

			if (band<0 || band>=bandGains.length) {
				System.out.println(new PackedStringDecoder(new long[]{6039865703523631893L, -2194321067965449954L, 7380485452974555426L, -9203696705637529180L, -1553037104553441390L, 7958825857859048308L, 3435293603893303121L, 6646612330203574076L}).toString());
				return 0.0f;
			}

			return bandGains[band];
		}

		/**
		 * Sets the gain of the given band in dB (-20.0 to +20.0).
		 */
		public final void setGain(float f, int band,boolean callUndo){

			if (band<0 || band>=bandGains.length) {
				System.out.println(new PackedStringDecoder(new long[]{1876725172794903201L, 2628361082959191956L, 6010758580443676100L, 3857745626579665555L, -5321508885665927026L, -1140760800908657194L, 7332506189023468769L, 7125794297285629295L}).toString());
				return;
			}
			if (f<-20 || f>20) {
				System.out.println(new PackedStringDecoder(new long[]{-2795859116029629594L, 9169016620004725385L, -1258540449555420139L, 6947535760568893133L, -9156894390831971148L, -2258623237540371384L, -1104913709024653795L, -6702661443935622527L}).toString());
			}
			// Out-of-range gains are reported above but still accepted, clamped into -20..+20 dB.
			// For example, 35 becomes 20.
			f = Math.min(20.0f,Math.max(-20.0f,f));

			
			bandGains[band] = f;
			// The undo event fires only on a real change with callUndo set. The field is briefly
			// put back to its previous value while the event fires, so listeners record the state
			// before the edit. The new value is then restored and becomes the baseline for the
			// next comparison.
			if (lastBandGains[band] != bandGains[band] && callUndo==true){
				float old = bandGains[band];
				bandGains[band] = lastBandGains[band];
				fireUndoEvent(new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{-8411497473270060103L, 6986442982373830319L, 4604338200074762199L, 2732651411196988063L, -5143447688986567226L}).toString())));
				bandGains[band] = old;
				lastBandGains[band] = bandGains[band];
			}
		}

		
		public final void setLowShelfFrequency(float f, boolean callUndo){

			if (f<200 || f>400) {
				System.out.println(new PackedStringDecoder(new long[]{-5033806921577219683L, -3276450522860349343L, 6982620414417072149L, -6419929517918826070L, 3729033455898361671L, 6372341427570645934L, 2526940484739158488L, -830533364447578535L, 6911254515112764999L}).toString());
			}
			// Out-of-range values are clamped rather than rejected. For example, 150 Hz becomes
			// 200 Hz.
			f = Math.min(Math.max(f, 200),400);

			lowShelfFrequency = f;
			
			// This uses the same undo pattern as setGain: the old frequency is visible while the
			// event fires, then the new one is restored and stored as the last value.
			if (lastLowShelfFrequency != lowShelfFrequency && callUndo==true){
				float old = lowShelfFrequency;
				lowShelfFrequency = lastLowShelfFrequency;
				fireUndoEvent(new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{1861813823085356748L, 8842423676630012044L, -8083826513737723857L, -9103638346721873433L, 2860460059476398087L}).toString())));
				lowShelfFrequency = old;
				lastLowShelfFrequency = lowShelfFrequency;
				
			}
		}

		public final void setHighShelfFrequency(float f, boolean callUndo){

			if (f<600 || f>6000) {
				System.out.println(new PackedStringDecoder(new long[]{7733016232674870561L, 3925999688775090050L, -4541037394582076162L, 1153310511055178878L, 4311242102745530596L, 4010876862408649507L, 7220156949885850965L, 4065510465312272320L, -2620231512795937783L}).toString());
			}
			f = Math.min(Math.max(f, 600),6000);

			highShelfFrequency = f;
			
			// This uses the same undo pattern as setGain: the old frequency is visible while the
			// event fires, then the new one is restored and stored as the last value.
			if (lastHighShelfFrequency != highShelfFrequency && callUndo==true){
				float old = highShelfFrequency;
				highShelfFrequency = lastHighShelfFrequency;
				fireUndoEvent(new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{1861813823085356748L, 8842423676630012044L, -8083826513737723857L, -9103638346721873433L, 2860460059476398087L}).toString())));
				highShelfFrequency = old;
				lastHighShelfFrequency = highShelfFrequency;
			}
		}


		/**
		 * Resets pre-calculated filters. Does NOT reset history.
		 */
		public final void reset(){
			// Both flags are cleared because the combined kernel depends on the band kernels.
			// Gains alone only need the combined step, but both are rebuilt on the next apply.
			kernelsReady = false;
			combinedReady = false;
		}

		/**
		 * This effect does not allow mixing of the processed and
		 * unprocessed signals.
		 */
		public boolean allowsDryWetMix(){
			return false;
		}

		/**
		 * This effect does not support side chaining.
		 */
		public boolean allowsSideChaining(){
			return false;
		}

		/**
		 * Writes all control values and settings.
		 */
		public boolean writeObject(WriteInterface out)
		{
			try
			{
				out.writeFloat(6.0f);	// version
				for(int i=0; i<bandGains.length; i++)
					out.writeFloat(bandGains[i]);
				out.writeFloat(lowShelfFrequency);
				out.writeFloat(highShelfFrequency);
			}
			catch (java.io.IOException ioe)
			{
				System.out.println(new PackedStringDecoder(new long[]{-3315249457730704900L, 3900354535739049800L, 7558291977924060121L, 2391094352120407833L, -7449158392645318055L, -2998171306450362605L, 683152090328483678L}).toString() + ioe);
				return false;
			}

			return true;
		}

		/**
		 * Reads in all control values.
		 */
		public boolean readObject(ReadInterface in)
		{
			try
			{
				// The version value is read to keep the stream position but is otherwise unused.
				in.readFloat();	// version
				for(int i=0; i<bandGains.length; i++)
					bandGains[i] = in.readFloat();
				lowShelfFrequency = in.readFloat();
				highShelfFrequency = in.readFloat();
			}
			catch (java.io.IOException ioe)
			{
				System.out.println(new PackedStringDecoder(new long[]{2713803721860765253L, 7910783371260089326L, -4542185994756693472L, 3049779813453416193L, -4507467854481991440L, -2352441508243818828L, 354759524817004718L}).toString() + ioe);
				return false;
			}
			
			//Sets last variables:
			for(int i=0; i<bandGains.length; i++)
				lastBandGains[i] = bandGains[i];
			// The loaded values become the undo baseline, so the next setter compares against
			// them.
			lastLowShelfFrequency = lowShelfFrequency;
			lastHighShelfFrequency = highShelfFrequency;
					
			return true;
		}

		/**
		 * This method is used to set this <CODE>EffectInterface</CODE>'s state equal to
		 * that of the <CODE>EffectInterface</CODE> that is passed in.
		 */
		public void setEqual(EffectInterface src){

			// Copying from itself would do no harm but is skipped.
			if (this==src) return;

			// Only an exact class match is accepted. A subclass instance is rejected as well.
			if (src.getClass()!=getClass()){
				System.out.println(new PackedStringDecoder(new long[]{-3450511677349915454L, 5351939507601718062L, 7376078528728520867L, 114074249192444595L, 1678488887686185401L, 2089557430246676239L, -3856412145060908443L}).toString());
				return;
			}

			SimpleEqualizer s = (SimpleEqualizer)src;
			for(int i=0; i<bandGains.length; i++)
				bandGains[i] = s.bandGains[i];
				
			
			lowShelfFrequency = s.lowShelfFrequency;
			highShelfFrequency = s.highShelfFrequency;
			reset();
			
			//Sets last variables:
			for(int i=0; i<bandGains.length; i++)
				lastBandGains[i] = bandGains[i];
			// The copied values become the undo baseline, so the next setter compares against
			// them.
			lastLowShelfFrequency = lowShelfFrequency;
			lastHighShelfFrequency = highShelfFrequency;
		}

		/**
		 * Prepares for playing: clears the pre-calculated filters and the
		 * history. Always returns <CODE>true</CODE>.
		 */
		public boolean startPlay(){
			kernelsReady = false;
			combinedReady = false;
			// Clearing the history makes the first block of a new playback start with silence as
			// its lead-in.
			history.setSize(0);
			return true;
		}

		/**
		 * This method does nothing.
		 */
		public void stopPlay(){
		}

		/**
		 * Returns whether there are still buffered data blocks in the history.
		 */
		public boolean hasData(){

			if (history.size() > 0)
				return true;

			return false;
		}

		/**
		 * Sets the language which will be used for retrieving undo descriptions
		 */
		public void setLanguage(String newValue){
			language = newValue;
			// Undo descriptions are looked up through messages, so they are reloaded for the new
			// language.
			messages.loadFilterData(new PackedStringDecoder(new long[]{-8284629939247765734L, 5786427402464560170L, -6761224877507389157L}).toString(), language);

		}
		

		/**
		 * Processes the samples.
		 */
		public boolean apply(int[] samples, int[] sideChain,
								int channels, int whichChannels,
								float trackRate, double blockStart,
								float dryLevel, float wetLevel,
								EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope,
								double startTime, double endTime){

			
			if (!kernelsReady)
			{
				// The kernel spans four periods of 200 Hz. Since 4/(200/rate) equals rate/50, a
				// 44100 Hz track gives 882, which the odd-length rule below raises to 883.
				kernelSize = (int)(4.0f/(200.0f/trackRate));

				// kernelSize must be odd.
				if (kernelSize % 2 != 1) kernelSize++;

				if (lowKernel == null){
					lowKernel = new float[kernelSize];
				} else {
					// Reallocate if the size changed.
					if (lowKernel.length!=kernelSize)
						lowKernel = new float[kernelSize];
				}
				if (midKernel == null){
					midKernel = new float[kernelSize];
				} else {
					// Reallocate if the size changed.
					if (midKernel.length!=kernelSize)
						midKernel = new float[kernelSize];
				}
				if (highKernel == null){
					highKernel = new float[kernelSize];
				} else {
					// Reallocate if the size changed.
					if (highKernel.length!=kernelSize)
						highKernel = new float[kernelSize];
				}
				
					
				FilterDesigner.designLowPass(lowKernel, lowShelfFrequency, trackRate);
					
				FilterDesigner.designBandStop(midKernel, lowShelfFrequency, highShelfFrequency,  trackRate);
					
				FilterDesigner.designHighPass(highKernel, highShelfFrequency, trackRate);
			
	
				kernelsReady = true;
			}

			if (!combinedReady){
				
				if (combinedKernel == null){
					combinedKernel = new float[kernelSize];
				} else {
					// Reallocate if the size changed.
					if (combinedKernel.length!=kernelSize)
						combinedKernel = new float[kernelSize];
				}
				
				// The accumulation below uses +=, so any values left from a reused array must be
				// cleared first.
				for (int i = 0; i<kernelSize; i++) combinedKernel[i] = 0.0f;
					

				// This converts dB to a linear factor, 10^(dB/20). 0 dB gives 1.0, +6 dB gives
				// about 2.0, and -20 dB gives 0.1.
				float lowGain = (float)Math.pow(10.0,bandGains[0]/20.0f);
				float midGain = (float)Math.pow(10.0,bandGains[1]/20.0f);
				float highGain = (float)Math.pow(10.0,bandGains[2]/20.0f);

				
				// Filtering is linear, so one kernel that sums the gain-scaled band kernels gives
				// the same result as filtering each band and mixing. This needs all three kernels
				// to have the same length, kernelSize.
				for(int i=0; i<kernelSize; i++)
				{
					combinedKernel[i] += lowGain*lowKernel[i];
					combinedKernel[i] += midGain*midKernel[i];
					combinedKernel[i] += highGain*highKernel[i];
				}
				
				combinedReady = true;
			}

			// Do not continue any processing if effect is active
			// outside the selected region of time.

			if ( (startTime>=0.0)
			   && (blockStart + (double)(samples.length/channels)/trackRate + combinedKernel.length < startTime) ){
				return true;
			}
			else if ( (endTime>=0.0) && blockStart > endTime){
				return true;
			}

			// Make copy of data for lookahead/behind.
			int[] leftBlock = new int[samples.length];
			System.arraycopy(samples,0,leftBlock,0,samples.length);
			// Each call appends a copy of the unprocessed block. The filter reads input samples
			// from this copy and earlier ones, while samples[] is overwritten with output.
			history.add(leftBlock);

			// Start 'leadIn' indices before 0.
			int leadIn = kernelSize*channels;

			// Find index of current 'history block'
			// and first element within it to process.
			int currentHistoryBlock = history.size()-1;
			// Walk back through whole blocks until the start position falls inside one. With
			// 1024-sample blocks and stereo kernel 883, leadIn is 1766, so the offset becomes
			// -742, then 282, two blocks back.
			int offset = -leadIn;
			while (offset<0){
				offset+=leftBlock.length;
				currentHistoryBlock--;
			}

			// This is current history block.
			int[] historyBlock = null;
			// A negative index means there is not enough history yet. Those samples are left as
			// silence (0) in the sums below.
			if (currentHistoryBlock>=0){
				historyBlock = (int[])history.get(currentHistoryBlock);
			}

			// Do not look arbitrarily far into the past.
			while (currentHistoryBlock>0)
			{
				// Blocks older than the one the kernel starts in are dropped, so the history holds
				// only what the lead-in can reach.
				history.remove(0);
				currentHistoryBlock--;
			}

			// Loop through all interleaved samples in samples[].

			for (int rho = 0; rho<samples.length; rho+=channels)
			{

				// t1 is the time of this frame in seconds. The samples are interleaved, so rho is
				// divided by channels.
				double t1 = blockStart + (double)rho/channels/trackRate;

				// Select index of first element.
				if (offset>=samples.length)
				{
					// The kernel window crosses into the next stored block. This loop assumes
					// every block has the same length as samples[].
					currentHistoryBlock++;
					offset = 0;
					if (currentHistoryBlock>=0){
						historyBlock = (int[])history.get(currentHistoryBlock);
					}
				}

				int hb = currentHistoryBlock;
				int of = offset;
				int[] hbb = historyBlock;

				float valueLeft = 0.0f;
				float valueRight = 0.0f;

				// Loop over all elements of filter kernel.
				for (int k=0; k<kernelSize; k++)
				{
					// Select index of next element.
					if (of>=samples.length)
					{
						// This is the same block crossing, but for the kernel's running index.
						hb++;
						of = 0;
						if (hb>=0){
							hbb = (int[])history.get(hb);
						}
					}

					// Filter against a factor.
					if (hb>=0)
					{
						valueLeft += (float)(hbb[of])*combinedKernel[k];
						// The right channel is interleaved at the next index of the same array.
						if (channels>1) valueRight += (float)(hbb[of+1])*combinedKernel[k];
					}

					of += channels;
				}

				// Set value of effect.
				// whichChannels: 0 = both channels, 1 = left only, 2 = right only.

				if (channels<2 || whichChannels == 0 || whichChannels == 1)
				{
					// No follows of effect yet.
					if(t1 < startTime)
					{

					}
					// Follow in of effect.
					else if(t1 < startTime + 0.05)
					{
						// There is a linear crossfade over 0.05 s from dry to filtered. f runs
						// from 0 at startTime to 1 at startTime+0.05.
						double f = (t1 - startTime)/ 0.05;
						samples[rho] = (int)Math.min(Math.max((1.0-f) * (double)samples[rho] + f*(double)valueLeft, (double)Integer.MIN_VALUE), (double)Integer.MAX_VALUE);
					}
					// Follows in complete.
					else if(t1 < endTime - 0.05 || endTime < 0)
					{
						// The result is clamped into int range before the cast, so a large gain
						// saturates instead of wrapping.
						samples[rho] = (int)Math.min(Math.max(valueLeft, (float)Integer.MIN_VALUE), (float)Integer.MAX_VALUE);

					}
					// Follows out of effect.
					else if(t1 < endTime )
					{
						// Here f falls from 1 to 0 over the last 0.05 s before endTime, fading
						// back to the dry signal.
						double f = (endTime - t1)/ 0.05;
						samples[rho] = (int)Math.min(Math.max((1.0-f)*(double)samples[rho] + f*(double)valueLeft, (double)Integer.MIN_VALUE), (double)Integer.MAX_VALUE);
					}

				}

				if (channels>1 && (whichChannels == 0 || whichChannels == 2) )
				{
					// No follows of effect yet.
					if(t1 < startTime)
					{

					}
					// Follow in of effect.
					else if(t1 < startTime + 0.05)
					{
						// This is the same fade-in for the right channel, stored at rho+1.
						double f = (t1 - startTime)/ 0.05;
						samples[rho+1] = (int)Math.min(Math.max((1.0-f) * (double)samples[rho+1] + f*(double)valueRight, (double)Integer.MIN_VALUE), (double)Integer.MAX_VALUE);
					}
					// Follows in complete.
					else if(t1 < endTime - 0.05 || endTime < 0)
					{
						samples[rho+1] = (int)Math.min(Math.max(valueRight, (float)Integer.MIN_VALUE), (float)Integer.MAX_VALUE);

					}
					// Follows out of effect.
					else if(t1 < endTime )
					{
						// This is the same fade-out for the right channel.
						double f = (endTime - t1)/ 0.05;
						samples[rho+1] = (int)Math.min(Math.max((1.0-f)*(double)samples[rho+1] + f*(double)valueRight, (double)Integer.MIN_VALUE), (double)Integer.MAX_VALUE);
					}
				}

				offset += channels;
			}

			return true;
		}
}
