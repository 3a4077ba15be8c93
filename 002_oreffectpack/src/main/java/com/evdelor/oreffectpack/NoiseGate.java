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
 * This class implements a noise gate filter.  The noise gate values can
 * be adjusted for the threshold in dB, attack time in milliseconds,
 * release time in milliseconds and lookahead in milliseconds.
 * 
 */

public class NoiseGate extends Undo implements EffectInterface {

    int		threshold = -30;
    int		attack = 5;          // in mSec.
    int		release = 10;	     // in mSec.
	float	lookahead = 0.0f;    // in mSec.

    private transient int		windowSize = 0;
    private transient float[]	window = null;
    private transient boolean	windowReady = false;

    private transient Vector buffers = new Vector(0);
    private transient float gainLeft = 1.0f;
    private transient float gainRight = 1.0f;
    private transient int undoThreshold = threshold;
    private transient int undoAttack = attack;
    private transient int undoRelease = release;
	private transient float undoLookahead = lookahead;
	private transient String language = new PackedStringDecoder(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
    transient FilterDesigner messages;

    public NoiseGate() {
        messages = new FilterDesigner();
        messages.loadFilterData(new PackedStringDecoder(new long[]{8891968967516646935L,-2221566755107399224L,-8313475946203588078L}).toString(),language);
    }    
    public final void setThreshold(int v,boolean saveUndo) {
		String outStr;
		if ( v < -50. || v > -10) {
			outStr = new PackedStringDecoder(new long[]{-6531753105329686399L,-3964708503237974382L,353615459959690968L,-1201728776068649710L,-5427227897558150657L,2765260064136006474L,-4455451846404999495L,1074051192808705046L}).toString();
			System.out.println(outStr);
		}
		// Out-of-range values are only reported; the value is then clamped to -50..-10 dB.
		int newVal = Math.max(-50,Math.min(-10,v));

		threshold = newVal;

        // The old value is restored briefly while the undo event fires so the event records the
        // state before the change; then the new value is set and becomes the undo baseline.
        if (threshold != undoThreshold && saveUndo) {
            threshold = undoThreshold;
            UndoEvent undoE = new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{9174087841077647287L,74214940185604884L,4274622517932048678L,-224193837904184272L,2347423500963604634L}).toString()));
            fireUndoEvent(undoE);
            threshold = newVal;            
            undoThreshold = threshold;
        }
    }
    public final void setAttack(int v,boolean saveUndo) {
		String outStr;
		if ( v < 0. || v > 50) { 
			outStr = new PackedStringDecoder(new long[]{-1037173535281869848L,-4337038113511703479L,-5684194620185076794L,-7722003570973183953L,-915847395576340651L,6871288136734781536L,-8707306330948048764L}).toString();
			System.out.println(outStr);
		}
		int newVal = Math.max(0,Math.min(50,v));

		attack = newVal;

        if (attack != undoAttack && saveUndo) {
            attack = undoAttack;
            UndoEvent undoE = new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{4636637530354061972L,2231963301673419855L,-1721936117517380560L,-1763765804656591387L}).toString()));
            fireUndoEvent(undoE);
            attack = newVal;            
            undoAttack = attack;
        }
    }
    public final void setRelease(int v,boolean saveUndo) {
		String outStr;
		if ( v < 0. || v > 100) { 
			outStr = new PackedStringDecoder(new long[]{6567326015063811906L,-5188276290253560212L,5082762520102846660L,-2710152061008843735L,750267314864771472L,-5513333200836831667L,8386004096115939468L}).toString();
			System.out.println(outStr);
		}
		int newVal = Math.max(0,Math.min(100,v));

		release = newVal;

        if (release != undoRelease && saveUndo) {
            release = undoRelease;
            UndoEvent undoE = new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{-7870901536822985693L,-1734111638904114212L,-8385657755600167560L,-5304095505255654464L}).toString()));
            fireUndoEvent(undoE);
            release = newVal;            
            undoRelease = release;
        }
    }
	public final void setLookahead(float v,boolean saveUndo) {
		String outStr;
		if ( v < 0. || v > 10.) { 
			outStr = new PackedStringDecoder(new long[]{-7856444319668184483L,-7000511730740488653L,2563445355900966660L,-2832036639422361416L,4628157517368494197L,3561859477674511608L,7593869992354396411L}).toString();
			System.out.println(outStr);
		}
		// The lookahead is clamped to 0..10 ms and cut to a whole number of milliseconds.
		float newVal = (float)(int)Math.max(0,Math.min(10,v));

		lookahead = newVal;
        if (lookahead != undoLookahead && saveUndo) {
           lookahead = undoLookahead;
           UndoEvent undoE = new UndoEvent(this,messages.lookupValue(new PackedStringDecoder(new long[]{4822914922844837641L,2454192037480710545L,-7584971290064529677L,-8926602534322308114L,-3362691657978605726L}).toString()));
           fireUndoEvent(undoE);
           lookahead = newVal;            
           undoLookahead = lookahead;
        }
	}	
    /**
     *
     * writeObject()
     *
     * This method is responsible for writing out the filter parameters.
     *
     */

    public boolean writeObject(WriteInterface out) {
        try {
            // The format version is written first and is only skipped on read; the field order
            // here must match readObject.
            out.writeFloat(3.0f); // Format version.
            out.writeInt(threshold);
            out.writeInt(attack);
            out.writeInt(release);
			out.writeFloat(lookahead);
        } catch (IOException e) {
            String outStr = new PackedStringDecoder(new long[]{-4837121952496210215L,3679248117627221646L,6160151686458639166L,-7206278860068154413L,-8522265391517162301L,-2923034314389908727L}).toString()+e;
            System.out.println(outStr);
            return false;
        }
        return true;
    }
    /**
     *
     * readObject()
     *
     * This method is responsible for reading the filter parameters.
     *
     */

    public boolean readObject(ReadInterface in) {
        try {
            in.readFloat(); // Format version, not used.
            threshold = in.readInt();
            attack = in.readInt();
            release = in.readInt();
			lookahead = in.readFloat();

        } catch (IOException e) {
            String outStr = new PackedStringDecoder(new long[]{-2223685886264534404L,-5200690491844003499L,-3395331429564461912L,2511986772150127979L,-9076400491844429413L,-7623114332929875610L}).toString()+e;
            System.out.println(outStr);
            return false;
        }
        // Loaded values become the undo baselines so the next setter call registers a change from
        // them.
        undoThreshold = threshold;
        undoAttack    = attack;
        undoRelease   = release;
        return true;
    }
    /**
     *
     * setEqual()
     *
     * This method is called to make this instance of the filter
     * equal in parameters to an "other" one.   The parameters
     * are copied from the other filter.
     *
     */

    public void setEqual(EffectInterface other) {
        if (this==other) {
            return;
        }
        // Only another NoiseGate can be copied; any other type is reported and ignored.
        if (other.getClass() != this.getClass()) {

            String outStr = new PackedStringDecoder(new long[]{938820326365064041L,675650340754880765L,-858261941927442651L,-2083032991715405635L,6748693703892121536L,6833119273012288388L,8301195751698309376L}).toString();
            System.out.println(outStr);
            return ;
        }
        NoiseGate realOther = (NoiseGate) other;
        threshold = realOther.threshold;
        attack = realOther.attack;
        release = realOther.release;
        lookahead = realOther.lookahead;
        undoThreshold = threshold;
        undoAttack    = attack;
        undoRelease   = release;
        undoLookahead = lookahead;
    }

    public boolean startPlay() {
        // Clearing the buffered history and resetting both gains to unity makes each playback
        // start without delayed data from a previous run.
        buffers.setSize(0);
        gainLeft = 1.0f;
        gainRight = 1.0f;
        return true;
    }

    public void  stopPlay() {
    }

    public boolean hasData() {
        if (buffers.size()>0) {
            return true;
        }
        return false;
    }
    public void setLanguage(String s) {
        language = s;
        messages.loadFilterData(new PackedStringDecoder(new long[]{8891968967516646935L,-2221566755107399224L,-8313475946203588078L}).toString(),language);
    }
    public boolean allowsDryWetMix() {
        return false;
    }
    public boolean allowsSideChaining() {
    	return false;
    }
    /**
     *
     * apply()
     *
     * This method does the actual filtering of the data using a noise gate algorithm.
     * Each channel gets its own gain.   The result is written back into
     * the input buffer.
     *
     */

    public boolean apply(int []input,	// Input buffer, also receives the result.
                         int []sideChain,	// Not used.
                         int channels,	// Number of channels in the buffer.
                         int channelMode,	// Channels to process: 0 both, 1 first, 2 second.
                         float sampleRate,	// Sample Rate
                         double inEffectBegin,	// Beginning in fractional seconds.
                         float dryLevel, // Not used.
                         float wetLevel,	// Not used.
						EnvelopeInterface dryEnvelope,
						EnvelopeInterface wetEnvelope,
                         double start,	// Start time in final seconds.
                         double end	// End time in final seconds.
                        ) {

		int position = 0;

        // The Hilbert coefficients are designed once and reversed so the FIR loop can run forward
        // in time over the buffered samples.
        if (!windowReady) {
		
	    windowSize = 200;
	    
	    if (window==null) {
		window = new float[windowSize];
	    }
	    if (window.length != windowSize) {
		window = new float[windowSize];
	    }

	    // Design a hilbert transform filter.
	    FilterDesigner.designHilbertTransform(window);
	    // Reverse the filter coefficients.
	    for(int i=0;i<window.length/2;i++) {
		float t = window[i];
		window[i] = window[window.length - i - 1];
		window[window.length - i - 1] = t;
	    }
	    windowReady = true;
        }

        // If the end of this chunk plus the filter length lies before the
        // start time then don't apply the filter.   Also, if the chunk
        // begins after the end time then don't apply the filter.

        // Compute the times of these chunks.

        double totalBegin = inEffectBegin + (double)(input.length/channels)/sampleRate;
        // Chunks that end well before the start or begin after the end are left untouched and not
        // buffered.
        if ( start>=0
                &&  totalBegin + window.length < start) {
            return true;
        } else if ( end>=0
                    && inEffectBegin > end) {
            return true;
        }

		float sampleSC = 0.0f;
		float sampleSCRight = 0.0f;
		float levelRight = 0.0f, levelLeft = 0.0f;
		double inputTime;

		float desiredGain = 0.0f;

		// Compute the inverse "N" values for the current slope
		// of the attack and release functions.

		float nAttack = (1-(float)Math.pow( 10.0 , threshold / 20.0f)) / (attack   * sampleRate / 1000.0f );
		// The same step for release; a release of 0 likewise yields an infinite step.
		float nRelease= (1-(float)Math.pow( 10.0 , threshold / 20.0f)) / (release  * sampleRate / 1000.0f );

        // A copy is buffered because the input array is overwritten with the result below, while
        // later calls still need the unprocessed samples.
        int []thisBuffer = new int[input.length];
		
		// Keep a copy of the input data, since the input buffer is overwritten below.
		
		System.arraycopy(input,0,thisBuffer,0,input.length);
		
        buffers.add(thisBuffer);
        int wB = buffers.size()-1;
        // The Hilbert FIR reads windowSize frames ending at the newest chunk, so it starts
        // windowSize frames back; each step back past a chunk boundary moves one chunk earlier. A
        // negative wB means not enough history is buffered yet.
        position = -(windowSize*channels);
        while ( position < 0 ) {
            position+=input.length;
            wB--;
        }
        int []whichBuffer = null;

        if (wB>=0) {
            whichBuffer = (int[])buffers.get(wB);
        }

        int wBH = buffers.size()-1;
        // Compute length of the delay with which to take the 
		// output of the rectifier.
        int positionH = -((windowSize/2+1)*channels);
        while ( positionH < 0 ) {
            positionH+=input.length;
            wBH--;
        }

        int []whichBufferH = null;

        if (wBH>=0) {
            whichBufferH = (int[])buffers.get(wBH);
        }

        int wBL = buffers.size()-1;
        // Delay of the output samples, including the lookahead.
        int positionL = -((int)(windowSize/2+1 + lookahead * sampleRate/1000.0f )*channels);
        while ( positionL < 0 ) {
            positionL+=input.length;
            wBL--;
        }

        int []whichBufferL = null;

        if (wBL>=0) {
            whichBufferL = (int[])buffers.get(wBL);
        }

        // Get rid of Buffers that are too old.

        while (wB>0 && wBH > 0 && wBL > 0) {
            buffers.remove(0);
            wB--;
            wBH--;
            wBL--;
        }

        for(int index = 0;
                index < input.length;
                index+=channels) {

            inputTime = inEffectBegin + (double)index/(double)channels/(double)sampleRate;

            int whichBufferTry = wB;
            int indexTry = position;
            int []bufferTry = whichBuffer;
            levelRight = 0.0f;
            levelLeft = 0.0f;

            // If the buffers are not available then the levels stay zero.

            if (whichBufferTry >= 0
                    && wBH >= 0
                    && whichBuffer != null
                    && whichBufferH != null) {
                // This is a FIR filter for Hilbert transform

                for (int i=0;i<windowSize;i++) {

                    // When the FIR read runs past a chunk it moves to the next buffered chunk, or
                    // to the current input once the buffered list is used up.
                    if (indexTry>=input.length) {
                        whichBufferTry++;
                        if (whichBufferTry < buffers.size()) {
                            bufferTry = (int [])buffers.get(whichBufferTry);
                        } else {
                            bufferTry = input;
                        }
                        indexTry = 0;
                    }

                    // Samples are scaled to roughly -1..1 before filtering so the level is
                    // comparable with the dB threshold.
                    levelLeft+= bufferTry[indexTry]/(float)Integer.MAX_VALUE*window[i];

                    if (channels>1) {
                        levelRight+= bufferTry[indexTry+1]/(float)Integer.MAX_VALUE*window[i];
                    }
                    indexTry+=channels;
                }
                
				// Envelope: magnitude of the delayed sample and its
				// Hilbert transform.

				sampleSC = whichBufferH[positionH]/(float)Integer.MAX_VALUE;
				// The envelope is the magnitude of the analytic signal: the delayed sample and its
				// Hilbert transform as the two parts.
				levelLeft  = (float)Math.sqrt( sampleSC*sampleSC + levelLeft*levelLeft );

                if (channels > 1) {

                    // Fill in the second channel of data.
					sampleSCRight = whichBufferH[positionH+1]/(float)Integer.MAX_VALUE;
					levelRight = (float)Math.sqrt( sampleSCRight*sampleSCRight + levelRight*levelRight );

                }
            }
            // Advance the read positions.

            position += channels;
            // When a read position passes the end of a chunk it moves to the next chunk; past the
            // buffered list it falls back to the current input.
            if (position >= input.length) {
                wB++;
                position = 0;
                if (wB<buffers.size() && wB >= 0) {
                    whichBuffer = (int [])buffers.get(wB);
                } else {
                    whichBuffer = input;
                }
            }
            positionH += channels;
            if (positionH >= input.length) {
                wBH++;
                positionH = 0;
                if (wBH<buffers.size() && wBH >= 0) {
                    whichBufferH = (int [])buffers.get(wBH);
                } else {
                    whichBufferH = input;
                }
            }
            if (wBL>=0 && whichBufferL != null) {
				
                // Convert to decibels for processing
                float levelLeftDecibels = -60.0f;
                // A zero level has no logarithm, so it keeps the -60 dB floor.
                if (Math.abs(levelLeft) > 0) {
                    levelLeftDecibels = (float)(20*Math.log10(Math.abs(levelLeft)));
                }
                // Below the threshold the level is pulled down to -60 dB.
                float gatedLeftDecibels = levelLeftDecibels;
                if (levelLeftDecibels < threshold) {
                    gatedLeftDecibels = -60.0f;
                }
				// Convert to linear values
				//
				desiredGain = (float)Math.pow( 10.0 , (gatedLeftDecibels - levelLeftDecibels)/20.0f );

				// The gain moves toward the desired gain by at most one step per sample, falling
				// at the attack rate and rising at the release rate, and never overshoots.
				if ( desiredGain < gainLeft) {
					gainLeft = Math.max( desiredGain, gainLeft - nAttack  );
				} else if ( desiredGain > gainLeft ) {
					gainLeft = Math.min( desiredGain, gainLeft + nRelease );
				}

				// Unity gain before the start
                if (inputTime < start) {
					gainLeft = 1.0f;
				}

                // sampleSC is reused here as the gated output value rather than the envelope
                // input.
                sampleSC = whichBufferL[positionL] * gainLeft;

                if (channels > 1) {
                    // Convert to decibels for processing
                    float levelRightDecibels = -60.0f;
                    if (Math.abs(levelRight) > 0) {
                        levelRightDecibels = (float)(20*Math.log10(Math.abs(levelRight)));
                    }
                    float gatedRightDecibels = levelRightDecibels;
                    if (levelRightDecibels < threshold) {
                        gatedRightDecibels = -60.0f;
                    }
					// Compute the gain linear values
					//
					desiredGain = (float)Math.pow( 10.0 , (gatedRightDecibels - levelRightDecibels )/20.0f );

					if ( desiredGain < gainRight ) {
						gainRight = Math.max( desiredGain, gainRight - nAttack  );
					} else if ( desiredGain > gainRight  )  {
						gainRight = Math.min( desiredGain, gainRight + nRelease );
					}
                        
					// Unity gain before the start
					
					if (inputTime < start) {
						gainRight = 1.0f;
					}
                    sampleSCRight = whichBufferL[positionL+1] * gainRight;
                }
            }

            positionL += channels;
            if (positionL >= input.length) {
                wBL++;
                positionL = 0;
                if (wBL<buffers.size() && wBL >= 0) {
                    whichBufferL = (int [])buffers.get(wBL);
                } else {
                    whichBufferL = input;
                }
            }

            // Fade in over 50 ms after the start and out over 50 ms before the end.

            if ( (channels<2 ||  channelMode == 0 || channelMode == 1 )
                    && ! (inputTime < start) 
                    ) {

                // During the first 50 ms after the start the output crossfades from the
                // unprocessed sample to the gated one; mix runs from 0 to 1.
                if ( inputTime < start + 0.05) {
                    double mix = (inputTime - start)/0.05;
                    input[index] =
                        (int)Math.min(
                            Math.max((1-mix)*(input[index])
                                     + mix*sampleSC
                                     , Integer.MIN_VALUE),Integer.MAX_VALUE);
                } else if (inputTime< end -0.05
                           || end < 0) {
                    input[index] = (int)Math.min(Math.max(sampleSC,(float)Integer.MIN_VALUE),(float)Integer.MAX_VALUE);
                } else if ( inputTime < end) {
                    // During the last 50 ms before the end the gated sample fades back to the
                    // unprocessed one; mix falls from 1 to 0.
                    double mix = (end - inputTime)/0.05;
                    input[index] =
                        (int)Math.min(
                            Math.max((1-mix)*(input[index])
                                     + mix*sampleSC,
                                     Integer.MIN_VALUE),Integer.MAX_VALUE);
                }
            }
            // The second channel is written only for stereo input and when channelMode selects both or
            // the second one.
            if ( (channelMode == 0 || channelMode == 2)
                    && ! (inputTime < start) 
                    && ( channels > 1)) {
                if ( inputTime < start + 0.05) {
                    double mix = (inputTime - start)/0.05;
                    input[index+1]
                        = (int)Math.min(
                              Math.max((1-mix)*(input[index+1])
                                       + mix*sampleSCRight
                                       , Integer.MIN_VALUE),Integer.MAX_VALUE);
                } else if (inputTime< end -0.05
                           || end < 0) {
                    input[index+1] = (int)Math.min(Math.max(sampleSCRight,(float)Integer.MIN_VALUE),(float)Integer.MAX_VALUE);
                } else if ( inputTime < end) {
                    double mix = (end - inputTime)/0.05;
                    input[index+1]
                        = (int)Math.min(
                              Math.max((1-mix)*(input[index+1])
                                       + mix*sampleSCRight
                                       , Integer.MIN_VALUE),Integer.MAX_VALUE);
                }
            }
        }
        return true;
    }
}
