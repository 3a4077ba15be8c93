/*
 * Applies a five-mode waveshaping distortion to interleaved 32-bit integer audio, with undoable
 * parameter setters and a small binary save format. Each setter clamps its value to a fixed range
 * and can emit an undo event that is labelled through the label table and built while the old
 * value is still in place. apply turns the decibel settings into linear factors, shapes the first
 * two channels of each frame, and mixes dry and shaped signals under two envelopes. It crossfades
 * over 50 ms at each edge of the selection. startPlay clears the per-channel previous samples that
 * mode 4 compares against, so it belongs before a new pass of apply calls.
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
 * This class implements Distortion effect
 *
 */
public class Distortion extends Undo implements EffectInterface {
       /**
        * Five display names, one for each mode value 0 to 4 that setMode accepts; the strings are
        * built at class load by the decoder.
        */
       public static final String[] modeNames = new String[] {
       		new PackedStringDecoder(new long[] {-2443674267515208128L, -8857925594231636622L, 8327117114130541705L}).toString(),
       		new PackedStringDecoder(new long[] {4719691083738956244L, -2295794714901136218L, 8951989545806786651L}).toString(),
       		new PackedStringDecoder(new long[] {-6790549987472547002L, 8092735033648749728L}).toString(),
       		new PackedStringDecoder(new long[] {-7009682198058309911L, -1226503418079148274L}).toString(),
       		new PackedStringDecoder(new long[] {8274652123605030092L, -2760401631576328046L}).toString()
        };
       /**
        * Selects the transfer curve in apply; setMode keeps it between 0 and 4, and apply treats
        * any value other than 0 to 3 as mode 4.
        */
       int mode=0;
       /**
        * Threshold in dB, kept between -50 and 0 by setThreshold; apply converts it with
        * 10^(dB/20), so -15 dB gives a linear clip level of about 0.178 of full scale.
        */
       float threshold = -15.0f;
       /**
        * Gains in dB, each clamped to -20..20; 0 dB gives a factor of 1.0 in apply, and +20 dB
        * gives a factor of 10.
        */
       float inputGain=0.0f,outputGain=0.0f;

       // Values as of the last undoable change
       private transient int lastMode = mode;
       private transient float lastThreshold = threshold;
       private transient float lastInputGain = inputGain,
    	       lastOutputGain = outputGain;

       /**
        * Language passed to loadFilterData; setLanguage replaces it and reloads the labels.
        */
       private transient String language = new PackedStringDecoder(new long[] {506939243055778181L, -3239392201618610916L}).toString();

       /**
        * Label table used by the setters to fetch the description carried by each undo event; it
        * is filled once in the constructor and again on each setLanguage call.
        */
       transient FilterDesigner labels = new FilterDesigner();
       /**
        * Shaping input of the last left and right sample; mode 4 compares against them, and they
        * carry over between apply calls until startPlay resets them.
        */
       private transient float previousLeft, previousRight;

       /**
        * Loads the labels for the default language up front, because every undoable setter calls
        * lookupValue.
        */
       public Distortion() {
          labels.loadFilterData(
          new PackedStringDecoder(new long[] {7539917048547895419L, 5157210845376057003L, -9041075069542922815L}).toString(),
          language);
          previousLeft = 0.0f;
          previousRight = 0.0f;
      }

       /**
        * Set the distortion mode
        *
        * @param newMode
        *            The new mode
        * @param undoable
        *            True if this is undoable
        */
       public final void setMode(int newMode, boolean undoable) {
           // Out-of-range values are reported on standard output and then clamped, not rejected;
           // for example, 7 becomes mode 4.
           if (newMode < 0 || newMode > 4) {
           	String s = new PackedStringDecoder(new long[] {5370333592174627917L, 1532090153993988273L, 1190058759256665907L, 8763169046771936617L, 
           			4186116046199707308L, 912202495589241811L, -5333585599970295762L}).toString();
               System.out.println(s);
           }
           newMode = Math.max(0, Math.min(4, newMode));
           mode = newMode;
           // Undo is only recorded when the clamped value differs from the last recorded one; a
           // non-undoable call changes mode but leaves lastMode alone, so a later undoable call
           // compares against that older value.
           if (lastMode != mode && undoable) {
        	   mode = lastMode;  // to provide right message
               fireUndoEvent(new UndoEvent(
                   this,
                   labels.lookupValue(new PackedStringDecoder(new long[] {-7218731991606842942L, -5787115559094207536L, -590624416215528178L, -5322443336651445019L}).toString())));
               mode = newMode;
               // Recording the new value makes a repeated call with the same value fire no second
               // event.
               lastMode = mode;
           }
       }

       /**
        * Set the threshold.
        *
        * @param newThreshold
        *            The new threshold
        * @param undoable
        *            True if this is undoable
        */
       public final void setThreshold(float newThreshold, boolean undoable) {
           // Same pattern as setMode: warn, clamp to -50..0 dB, then fire an undo event while the
           // old threshold is briefly restored.
           if (newThreshold < -50.0f || newThreshold > 0.0f) {
           	String s = new PackedStringDecoder(new long[] {-4621038581926362296L, -1726015935525269784L, 8105341657853706315L, 
           			-6281293299468494484L, 5942930720951917417L, -8573979629272074555L, -2821550275090829449L, 4300273779956913887L}).toString();
               System.out.println(s);
           }
           newThreshold = Math.max(-50.0f, Math.min(0.0f,
                   newThreshold));
           threshold = newThreshold;
           // The field is rolled back before fireUndoEvent and reapplied after it, so listeners
           // see the pre-change state; lastThreshold moves only on undoable changes.
           if (lastThreshold != threshold && undoable) {
               threshold = lastThreshold;
               fireUndoEvent(new UndoEvent(
                   this,
                   labels
                           .lookupValue(new PackedStringDecoder(new long[] {6545969122163075492L, 1374479916618368049L, -1584894028845834435L, 3134742818116264574L, 3884126053875797116L}).toString())));
               threshold = newThreshold;
               lastThreshold = threshold;
           }
       }

       /**
        * Set the Input Gain
        *
        * @param newInputGain
        *            The new input gain
        * @param undoable
        *            True if this is undoable
        */
       public final void setInputGain(float newInputGain, boolean undoable) 
       {
    	   // Input gain uses the same warn, clamp and undo sequence, with a range of -20 to +20
    	   // dB.
    	   if (newInputGain < -20.0f || newInputGain > 20.0f) {
           	String s = new PackedStringDecoder(new long[] {-1887143062335950222L, 4521156832503732283L, 1954309722859499805L, 5092348311067451299L, 
           			-7331314212427900110L, -3891930637282000707L, -441903879505905789L, 4186149596965924795L}).toString();
               System.out.println(s);
           }
           newInputGain = Math.max(-20.0f, Math.min(20.0f, newInputGain));
           inputGain = newInputGain;
           if (lastInputGain != inputGain && undoable) {
        	   inputGain = lastInputGain;
               fireUndoEvent(new UndoEvent(
                   this,
                   labels.lookupValue(new PackedStringDecoder(new long[] {6812009156817477588L, -1347392801980744734L, -7233048456097999632L, -4879125541027930072L, -4876614096421880596L}).toString())));
               inputGain = newInputGain;
               lastInputGain = inputGain;
           }
       }
       
       /**
        * Set the Output Gain
        *
        * @param newOutputGain
        *            The new output gain
        * @param undoable
        *            True if this is undoable
        */
       public final void setOutputGain(float newOutputGain, boolean undoable) {
           // Output gain follows the same warn, clamp and undo sequence as the input gain, with
           // the same -20 to +20 dB range.
           if (newOutputGain < -20.0f || newOutputGain > 20.0f) {
           	String s = new PackedStringDecoder(new long[] {1308987039160510020L, -2135196356328463248L, -4048197143945388368L, -3474676590982338153L, 
           			-6004518012583301030L, -455840249039404370L, -3559026116294293242L, -8800327605806778456L}).toString();
               System.out.println(s);
           }
           newOutputGain = Math.max(-20.0f, Math.min(20.0f, newOutputGain));
           outputGain = newOutputGain;
           if (lastOutputGain != outputGain && undoable) {
        	   outputGain = lastOutputGain;
               fireUndoEvent(new UndoEvent(
                   this,
                   labels.lookupValue(new PackedStringDecoder(new long[] {-4174125840775654444L, -8612192522753024833L, 7513478205372685965L, 10800172198992681L, -4107600137506124832L}).toString())));
               outputGain = newOutputGain;
               lastOutputGain = outputGain;
           }
       }
       
       /**
        * Reports that a dry/wet mix is supported; sidechain input is declared unsupported.
        */
       public boolean allowsDryWetMix() {
           return true;
       }

       public boolean allowsSideChaining() {
           return false;
       }

       /**
        * Reads the layout that writeObject produces: one leading float, then the mode, threshold,
        * input gain and output gain. Read values are not clamped.
        */
       public boolean readObject(ReadInterface in) 
       {
    	   try 
    	   {
               // The leading float is read and discarded; writeObject always stores 3.0 there.
               in.readFloat();
               mode = in.readInt();
               threshold = in.readFloat();
               inputGain = in.readFloat();
               outputGain = in.readFloat();
           } 
    	   catch (IOException ex) 
    	   {
    		    String s = new PackedStringDecoder(new long[] {3656523930263023694L, -6217572854473074993L, 570891090714304041L, 5423261174593461227L, 
    		    		6177516488266584616L, -3523215520616841304L}).toString() + ex;
                System.out.println(s);
               // On a read failure the method returns false, fields read before the error keep
               // their new values, and the last* values stay as they were.
               return false;
           }
    	   // Syncing the last* values makes the loaded state the baseline, so the next setter call
    	   // fires undo only for a real change from it.
    	   lastMode = mode;
           lastThreshold = threshold;
           lastInputGain = inputGain;
           lastOutputGain = outputGain;
           return true;
       }

       public boolean writeObject(WriteInterface out) 
       {
    	   try 
    	   {
               // The field order written here must match the read order in readObject exactly.
               out.writeFloat(3.0f);
               out.writeInt(mode);
               out.writeFloat(threshold);
               out.writeFloat(inputGain);
               out.writeFloat(outputGain);
           } 
    	   catch (IOException ex) 
    	   {
    		    String s = new PackedStringDecoder(new long[] {-885967185299268855L, 3842667667298471213L, 4535515409286090208L, -7745657525477367913L, 
    		    		-8640732395247374173L, -3777646742317708464L}).toString() + ex;
                System.out.println(s);
               return false;
           }
           return true;
       }

       public void setEqual(EffectInterface src) {
           // Copying from itself is a no-op. Source objects of any other runtime class are
           // reported and ignored, and subclasses count as a different class.
           if (this == src) {
               return;
           }
           if (src.getClass() != this.getClass()) {
           	String s = new PackedStringDecoder(new long[] {1272441075215360572L, -7064626009655036972L, -4491768744416410022L, 2212087170444445940L, 
           			-1195043442540977320L, 6342249355350690330L, 1276532369105888607L}).toString();
               System.out.println(s);
               return;
           }
           Distortion cursr = (Distortion) src;
           mode = cursr.mode;
           threshold = cursr.threshold;
           inputGain = cursr.inputGain;
           outputGain = cursr.outputGain;
           // The four parameters are copied without undo events, and the last* values are reset to
           // them; language, labels and playback history stay with this object.
           lastMode = mode;
           lastThreshold = threshold;
           lastInputGain = inputGain;
           lastOutputGain = outputGain;
       }

       public void setLanguage(String lang) {
           // Reloads the label table for the new language, so undo descriptions from later setter
           // calls use it.
           language = lang;
           labels
                   .loadFilterData(new PackedStringDecoder(new long[] {-1018032138156045417L, 1891083131686704602L, 797294179696998424L}).toString(),
                           language);
       }

       public boolean startPlay() {
           // Clears the mode 4 history so the first sample of a new run is compared against 0.
           previousLeft = 0.0f;
           previousRight = 0.0f;
           return true;
       }

       /**
        * Reports no data of its own, and stopPlay has nothing to release.
        */
       public boolean hasData() {
           return false;
       }

       public void stopPlay() {
       }

        /**
         * Processes data in place, one interleaved frame per loop step. Only indices i and i+1 are
         * touched, so channels beyond the second pass through unchanged. ts is the frame time in
         * seconds, from start plus the frame index over rate. The output is the dry term
         * xdata·volume·envelope(ts) plus the shaped term
         * value·outputGain·effectVolume·effectEnvelope(ts). It is scaled back by 2147483647 and
         * clamped to the int range. The return value is true on every path.
         */
        public boolean apply(int[] data, int[] sideData, int nchannels,
           int effectChannel, float rate, double start,
           float volume, float effectVolume,
           EnvelopeInterface envelope,
           EnvelopeInterface effectEnvelope,
           double rangeStart,
           double rangeEnd) {

            // Are we inside start and end selection?
            if (rangeStart >= 0.0 &&
                start + (double) (data.length / nchannels) / rate < rangeStart)
                return true;
            // A block starting after rangeEnd is skipped entirely, just as a block ending before
            // rangeStart is skipped above; a negative bound disables that side of the check.
            if (rangeEnd >= 0.0 && start > rangeEnd)
                return true;

            double ts;
            int i;
            float value, value2;

            
            // The dB-to-amplitude conversions are done once per block. With threshold -15, input 0
            // and output 0, the factors are about 0.178, 1.0 and 1.0.
            float threshv = (float) Math.pow(10,threshold / 20);
            float inputgainv = (float) Math.pow(10,inputGain / 20);
            float outputgainv = (float) Math.pow(10,outputGain / 20);
            float signx,signy;

            for (i = 0; i < data.length; i += nchannels) {
                // For example, with stereo at 48000 Hz, i = 96000 is frame 48000, which lies one
                // second after start.
                ts = start + (double) i / nchannels / rate;
                               
                float xval = (float) envelope.getValueAt(ts);
            	float yval = (float) effectEnvelope.getValueAt(ts);
                // Normalises the sample to roughly -1..1 of full scale and applies the input gain,
                // so the dry term also carries the input gain.
                float xdata = (float) data[i] * inputgainv / 2147483647.0f;
                signx = (xdata >= 0 ? 1 : -1);
                // Mode 0 hard-clips to ±threshv; with threshv 0.178, an input of 0.5 becomes
                // 0.178.
                if (mode == 0) {
                    value = signx * Math.min(Math.abs(xdata), threshv);
                } else if (mode == 1) {
                    // Mode 1 is a cubic soft clip, x - x³/3, held at its value at threshv beyond
                    // that point. For example, 0.1 gives about 0.0997, and anything above 0.178
                    // gives about 0.1761.
                    if (Math.abs(xdata) <= threshv) {
                    	value = xdata - xdata * xdata * xdata / 3.0f;
                    } else {
                    	value = signx * (threshv - threshv * threshv * threshv / 3.0f);
                    }
                } else if (mode == 2) {
                    // Mode 2 is linear below the threshold and compresses the excess with atan, so
                    // output never exceeds threshv·(1+π/2). With threshv 0.178, an input of 0.5
                    // gives about 0.178 + atan(1.81)·0.178, roughly 0.367.
                    if(Math.abs(xdata) <= threshv) {
                    	value = xdata;
                    }
                    else {
                    	value = signx * (threshv + (float) Math.atan((Math.abs(xdata) - threshv) / threshv) * threshv);
                    }
                } else if (mode == 3) {
                	if(Math.abs(xdata) <= threshv) {
                		value = xdata;
                	}
                	else {
                		// Mode 3 adds the cube of the excess over the threshold; with threshv
                		// 0.178, an input of 0.5 has an excess of 0.322 and gives about 0.178 +
                		// 0.033, roughly 0.211.
                		value = (signx * (threshv + (Math.abs(xdata) - threshv) * (Math.abs(xdata) - threshv) * (Math.abs(xdata) - threshv)));
                	}
                } else {
                	if(Math.abs(xdata) <= threshv) {
                		value = xdata;
                	}
                	else {
                		// Mode 4 passes the sample through while it exceeds the previous left
                		// input, a signed comparison on rising samples, and otherwise uses the
                		// mode 3 curve.
                		if(xdata > previousLeft)
                		value = xdata;
                		else 
                		value = (signx * (threshv + (Math.abs(xdata) - threshv) * (Math.abs(xdata) - threshv) * (Math.abs(xdata) - threshv)));
                	}
                }

                // Stored after shaping, so the next frame compares against this frame's input,
                // even when this channel is not written back.
                previousLeft = xdata; 
                // The left or mono channel is processed when there is one channel or when
                // effectChannel is 0 (both) or 1 (left). Samples before rangeStart stay dry.
                if ((nchannels < 2 || effectChannel == 0 ||
                     effectChannel == 1) && ts >= rangeStart) {
                    if (ts < rangeStart + 0.05) {
                        // 50 ms crossfade from the original sample into the effect output after
                        // rangeStart. p rises from 0 to 1; at 25 ms the mix is half and half.
                        double p = (ts - rangeStart) / 0.050; // proportion
                        data[i] = (int) Math.min(Math.max((1-p)*data[i] +
                                                          p*(xdata * volume * xval +
                                                             value * 
                                                             outputgainv*effectVolume*
                                                             yval) *
                                                          2147483647.0, 
                                                          -2147483648.0),
                                                 2147483647.0);
                    }
                    else if (ts < rangeEnd - 0.05 || rangeEnd < 0) {
                        // Between the two fade zones, or throughout when rangeEnd is negative, the
                        // mix is written at full strength.
                        data[i] = (int) Math.min(Math.max((xdata * volume * xval +
                                                           value *
                                                           outputgainv*
                                                           effectVolume*
                                                           yval) * 2147483647.0f,
                                                          -2147483647.0f),
                                                 2147483647.0f);
                    }
                    else if (ts < rangeEnd) {
                        // 50 ms fade back to the original sample before rangeEnd. p falls
                        // from 1 to 0 as ts approaches it.
                        double p = (rangeEnd - ts) / 0.05; // proportion
                        data[i] = (int) Math.min(Math.max((1-p)*data[i] +
                                                          p*(xdata * volume * xval +
                                                             value * 
                                                             outputgainv*effectVolume*
                                                             yval) *
                                                          2147483647.0, 
                                                          -2147483648.0),
                                                 2147483647.0);
                    }
                }
                
               
                
                // The right channel repeats the left-channel shaping with its own history, reusing
                // the same ts and envelope values.
                if (nchannels > 1) {
                    // xdata is overwritten here, so from this point the dry term in the
                    // right-channel mix uses the right sample.
                    xdata = (float) data[i+1] * inputgainv / 2147483647.0f;
                    signy = (xdata >= 0 ? 1 : -1);
                    if (mode == 0) {
                        value2 = signy * Math.min(Math.abs(xdata), threshv);
                    } else if (mode == 1) {
                        if (Math.abs(xdata) <= threshv) {
                        	value2 = xdata - xdata * xdata * xdata / 3.0f;
                        } else {
                        	value2 = signy * (threshv - threshv * threshv * threshv / 3.0f);
                        }
                    } else if (mode == 2) {
                        if(Math.abs(xdata) <= threshv) {
                        	value2 = xdata;
                        }
                        else {
                        	value2 = signy * (threshv + (float) Math.atan((Math.abs(xdata) - threshv) / threshv) * threshv);
                        }
                    } 
                    else if (mode == 3) {
                    	if(Math.abs(xdata) <= threshv) {
                    		value2 = xdata;
                    	}
                    	else {
                    		value2 = (signy * (threshv + (Math.abs(xdata) - threshv) * (Math.abs(xdata) - threshv) * (Math.abs(xdata) - threshv)));
                    	}
                    } 
                    else {
                    	if(Math.abs(xdata) <= threshv) {
                    		value2 = xdata;
                    	}
                    	else {
                    		// Uses previousRight so that the two channels keep independent mode 4
                    		// histories.
                    		if(xdata > previousRight)
                    		   value2 = xdata;
                    		else
                    		   value2 = (signy * (threshv + (Math.abs(xdata) - threshv) * (Math.abs(xdata) - threshv) * (Math.abs(xdata) - threshv)));
                    	}
                    }
                    previousRight = xdata;
                    // The right channel is written only when effectChannel is 0 or 2, with the
                    // same fade-in, full and fade-out zones as the left channel.
                    if ((effectChannel == 0 || effectChannel == 2) &&
                        ts >= rangeStart) {
                        if (ts < rangeStart + 0.05) {
                            double p = (ts - rangeStart) / 0.050; // proportion
                            data[i+1] = (int) Math.min(Math.max(
                                (1-p)*data[i+1] +
                                p*(xdata * volume * xval +
                                   value2 * outputgainv*effectVolume*
                                   yval) * 2147483647.0, 
                                -2147483648.0),
                                2147483647.0);
                        }
                        else if (ts < rangeEnd - 0.05 || rangeEnd < 0) {
                            data[i+1] = (int) Math.min(Math.max((xdata * volume * xval +
                                               value2 * outputgainv*effectVolume*
                                               yval) * 2147483647.0f,
                                           -2147483647.0f), 2147483647.0f);
                        }
                        else if (ts < rangeEnd) {
                            double p = (rangeEnd - ts) / 0.05; // proportion
                            data[i+1] = (int) Math.min(Math.max((1-p)*data[i+1] +
                                                                p*(xdata * volume * xval +
                                                                   value2 * outputgainv*
                                                                   effectVolume*
                                                                   yval) *
                                                                2147483647.0, 
                                                                -2147483648.0),
                                                       2147483647.0);
                        }
                    }
                }
            }            
            // Reaching this point means every frame in the block was processed, and success is
            // reported unconditionally.
            return true;
        }
}
