/*
 * Applies a chain of IIR sections to interleaved integer audio in place, boosting or cutting by
 * gain in dB around lowCutoff (shapes 0 and 1) or around both cutoffs (shapes 2 and 3). The
 * setters clamp each parameter, set coefficientsStale when it really changes, and fire undo events
 * through the inherited Undo machinery, keeping the cached* fields as the last recorded values.
 * apply() builds coefficients and zeroed histories on first use, runs every frame through the
 * sections in order, then writes the last section's result with short fades at the edges of the
 * playing range. readObject and writeObject share one fixed field order and must be changed
 * together.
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
 * Extends Undo for fireUndoEvent; the EffectInterface methods are what the host calls for
 * playback, persistence and copying.
 */
public class ShelvingFilter extends Undo
	implements EffectInterface {
	
// parameters saved by writeObject:
	int shape = 0;
	// shape: 0 to 3; shapes 0 and 1 use only lowCutoff, shapes 2 and 3 use both cutoffs.
	int order = 2;
	/**
	 * In Hz, clamped by its setter to 20..20000; it sets al, the prewarped term used by every
	 * shape.
	 */
	float lowCutoff = 4000;
	/**
	 * In Hz with the same 20..20000 clamp; only shapes 2 and 3 read it, through ah.
	 */
	float highCutoff = 2000;
	/**
	 * In dB, clamped to -10..10; computeCoefficients turns it into a linear factor, so the default
	 * 2.0 gives 10^(2/20), about 1.2589.
	 */
	float gain = 2.0F;
	// end of saved parameters



	// The filter is a chain of order/2 sections, each with its own input and output history.

	// values last recorded for undo
	private transient int cachedShape;
	/**
	 * Setters compare new values against these cached values, not the live fields, to decide
	 * whether an undo event is due.
	 */
	transient float cachedLowCutoff, cachedHighCutoff;
	private transient float cachedGain;
	/**
	 * False forces computeCoefficients on the next apply call; startPlay, setEqual and a real
	 * order change clear it.
	 */
	private transient boolean initialized = false;
	/**
	 * One flag per section; a section outputs zero until its flag is set in apply.
	 */
	private transient boolean[] sectionPrimed = null;

	/**
	 * Each row is one section's history of four samples, with [3] the newest and [0] the oldest.
	 */
	private transient double[][] leftInputHistory = null;
	private transient double[][] leftOutputHistory = null;
	private transient double[][] rightInputHistory = null;
	private transient double[][] rightOutputHistory = null;

	/**
	 * Row s holds section s's five coefficients, index k weighting the value k frames back; apply
	 * never reads denominator index 0 and treats it as 1.
	 */
	private transient double[][] numeratorCoeffs = null;
	private transient double[][] denominatorCoeffs = null;
	private transient String language;
	/**
	 * Supplies the localized text passed to each UndoEvent through lookupValue.
	 */
	transient FilterDesigner labels;
	
	// flag set by the setters when a parameter has changed and the coefficients need recalculation
	private boolean coefficientsStale;
	// output scale that runs down while the coefficients are stale; they are recalculated when it reaches zero
	private float recalcCountdown;

	
	/**
	 * Seeds the caches from the field defaults so the first undoable setter call compares against
	 * them, then loads label data for the starting language.
	 */
	public ShelvingFilter() {
		cachedShape = shape;
		cachedLowCutoff = lowCutoff;
		cachedHighCutoff = highCutoff;
		cachedGain = gain;
		
		language= new PackedStringDecoder(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
		labels = new FilterDesigner();
		labels.loadFilterData(new PackedStringDecoder(new long[]{-5987740823239101036L,-6805586445252201557L,-5262202254784640932L}).toString(), language);


		// No change is pending yet, and a countdown of 1 leaves the output unscaled.
		coefficientsStale = false;
		recalcCountdown=1;
	}



	/**
	 * An out-of-range shape prints a message and falls back to 0 instead of failing.
	 */
	public final void setShape(int newShape, boolean undoable) {
		if (newShape < 0 || newShape > 3) {
			String message = new PackedStringDecoder(new long[]{877514691305122247L,1844878442721507921L,-2019117654135678717L,-3670795565593643065L,-2454407109675857304L,5343759091372805457L,-8075132433140448028L}).toString();
			System.out.println(message);
			newShape = 0;
		}
		
		
		// Only a real change marks the coefficients stale, so setting the same shape again does
		// not trigger the timed recalculation in apply.
		if (shape != newShape) {
			coefficientsStale = true;
		}

		shape = newShape;

		// The field briefly holds the previous value while the event fires, then the new one is
		// restored and cached. Because the comparison is against the cache, a non-undoable change
		// followed by an undoable one to the same value still records an event.
		if (cachedShape != newShape && undoable) {
			shape = cachedShape;
			fireUndoEvent(new UndoEvent(this, labels.lookupValue(new PackedStringDecoder(new long[]{1578297008357523258L,-2696882644952005541L,3048098580549655196L}).toString())));
			shape = newShape;	
			cachedShape = shape;
		}
	}

	/**
	 * Unlike the other setters, the undo event fires before the field changes, so it sees the old
	 * order, and no cached copy is kept.
	 */
	public final void setOrder(int newOrder, boolean undoable) {
		if (newOrder != 2 && newOrder != 4 && newOrder != 6 && newOrder != 8) {
			String message = new PackedStringDecoder(new long[]{7497669753407658636L,-4215880011801967595L,2798976826456452573L,-6649660860669187781L,8804159990433466818L,-7352296830514490854L,-199168945365167730L,-5976083627939555009L}).toString();
			System.out.println(message);
			newOrder = 2;
		}
		
		if (order != newOrder && undoable) {
			fireUndoEvent(new UndoEvent(this,labels.lookupValue(new PackedStringDecoder(new long[]{1897256642943541175L,2737121094775027779L,1021480931725239839L,-2146088196985605940L}).toString())));
		}

		// A new order changes the section count, so initialized is cleared as well, making the
		// next apply reallocate the arrays to the new size.
		if (order != newOrder) {
			coefficientsStale = true;
			initialized = false;
		}

		order = newOrder;

		// no undo caching of this internal
	}

	/**
	 * Out-of-range input prints a message but is still accepted after clamping, e.g. 25000 becomes
	 * 20000 and 5 becomes 20.
	 */
	public final void setLowCutoff(float newLowCutoff, boolean undoable) {
		final float MINFREQ = 20, MAXFREQ = 20000;
		
		if (newLowCutoff < MINFREQ || newLowCutoff > MAXFREQ) {
			String message = new PackedStringDecoder(new long[]{-6066889474380530251L,5708569943294295565L,-9060557128285393028L,4688102963041029801L,6371319980708614504L,-5644156627594433549L,-3694751283298051462L,2779210405154111940L,5159081719664067336L}).toString();
			System.out.println(message);
		}
		
		float clampedLow = Math.min(MAXFREQ, Math.max(MINFREQ, newLowCutoff));
		if (lowCutoff != clampedLow) {
			coefficientsStale = true;
		}
		lowCutoff = clampedLow;

		if (cachedLowCutoff != clampedLow && undoable) {
			lowCutoff = cachedLowCutoff;
			fireUndoEvent(new UndoEvent(this, labels.lookupValue(new PackedStringDecoder(new long[]{2076834794919752885L,-5737402144285900169L,5719303173517102304L,-4581897352677000200L}).toString())));
			lowCutoff = clampedLow;	
			cachedLowCutoff = lowCutoff;
		}
	}
	
	/**
	 * Same clamping and undo pattern as setLowCutoff, applied to the upper cutoff.
	 */
	public final void setHighCutoff(float newHighCutoff, boolean undoable) {
		final float MINFREQ = 20, MAXFREQ = 20000;

		if (newHighCutoff < MINFREQ || newHighCutoff > MAXFREQ) {
			String message = new PackedStringDecoder(new long[]{5538281213156092966L,826877769469119185L,2633363291826576034L,-632187333870615304L,3209882989234579181L,6824165013417382874L,905068555952995585L,-7683069999914230537L}).toString();
			System.out.println(message);
		}

		float clampedHigh = Math.min(MAXFREQ, Math.max(MINFREQ, newHighCutoff));

		if (highCutoff != clampedHigh) {
			coefficientsStale = true;
		}
		highCutoff = clampedHigh;


		if (cachedHighCutoff != clampedHigh && undoable) {
			highCutoff = cachedHighCutoff;
			fireUndoEvent(new UndoEvent(this, labels.lookupValue(new PackedStringDecoder(new long[]{3334316264229327788L,-2231436677904341846L,-4274674565650616999L,7970545361503889864L}).toString())));
			highCutoff = clampedHigh;	
			cachedHighCutoff = highCutoff;
		}
	}

	/**
	 * Clamps to -10..10 dB, e.g. 15 is stored as 10, after printing a message.
	 */
	public final void setGain(float newGain, boolean undoable) {
		final float MINGAIN=-10,MAXGAIN=10;

		if (newGain < MINGAIN || newGain > MAXGAIN) {
			String message = new PackedStringDecoder(new long[]{-8041857383986085860L,-8023349524407640333L,-5816313860913773789L,3101766495545108253L,69379390705210003L,-3393244177810249917L,7325719759973090323L}).toString();
			System.out.println(message);
		}
		
		float clampedGain = Math.min(MAXGAIN, Math.max(MINGAIN, newGain));
		if (gain != clampedGain) {
			coefficientsStale = true;
		}
		gain = clampedGain;

		// gain already equals clampedGain here, so this compares the clamped value with the last
		// recorded one.
		if (cachedGain != gain && undoable) {
			gain = cachedGain;
			fireUndoEvent(new UndoEvent(this, labels.lookupValue(new PackedStringDecoder(new long[]{4031199330030584225L,-3007726036726916009L,-8535993175785105820L}).toString())));
			gain = clampedGain;	
			cachedGain = gain;
		}
	}

	
	// Accessor methods
	public boolean allowsDryWetMix() {
		return false;
	}

	// Accessor methods
	public boolean allowsSideChaining() {
		return false;
	}

	/**
	 * Clearing initialized makes the first apply rebuild coefficients and zero the histories from
	 * the current parameters. A pending stale flag is therefore dropped and the output scale
	 * returns to 1.
	 */
	public boolean startPlay() {
		initialized = false;
		
		coefficientsStale = false;
		recalcCountdown = 1;
		return true;
	}

	public void stopPlay() {
	}

	public boolean hasData() {
		return false;
	}

	// File reading stuff
	public boolean readObject(ReadInterface pStream) {
		try {
			pStream.readFloat();// not used
			shape = pStream.readInt();
			order = pStream.readInt();
			
			lowCutoff = pStream.readFloat();
			highCutoff = pStream.readFloat();
			gain = pStream.readFloat();
		} catch (IOException e) {
			// On failure the fields read so far keep their new values, the caches are left
			// untouched, and false is returned.
			String message = new PackedStringDecoder(new long[]{4332307642639599703L,-4684593794480672160L,1845423387555501839L,2250901047143235561L,-4303554134799804369L,6859465978845523550L,-5955174509369906347L}).toString() + e;
			System.out.println(message);
			return false;
		}

		// Syncing the caches means loaded values never produce undo events on their own.
		cachedShape=shape;
		cachedLowCutoff=lowCutoff;
		cachedHighCutoff=highCutoff;
		cachedGain=gain;
		return true;
	}

	// File writing stuff
	public boolean writeObject(WriteInterface pStream) {
		try {
			// The first value written is the constant 4, which readObject reads and ignores.
			pStream.writeFloat(4);
			pStream.writeInt(shape);
			pStream.writeInt(order);
			pStream.writeFloat(lowCutoff);
			pStream.writeFloat(highCutoff);
			pStream.writeFloat(gain);
		} catch (IOException e) {
			String message = new PackedStringDecoder(new long[]{-3318494357183131575L,4270096063045604895L,-239462529106713224L,3800713527611786267L,-8685251939573555364L,1751281593196114986L,-4217002965605100845L}).toString() + e;
			System.out.println(message);
			return false;
		}
		return true;
	}

	/**
	 * Copies the five saved parameters from another instance of exactly this class and marks this
	 * one for a full rebuild on the next apply. The caches are synced, so the copy fires no undo
	 * event.
	 */
	public void setEqual(EffectInterface pEquals) {
		if (this == pEquals) {
			return;
		}
		// A different class is reported and ignored, leaving this filter unchanged.
		if (pEquals.getClass() != getClass()) {
			String message = new PackedStringDecoder(new long[]{-5634058554730674869L,4572977132406634184L,-3873600804526758687L,-5436296891765291972L,4936776936226505007L,-1731848510734641086L,-1199574095707126456L}).toString();
			System.out.println(message);
			return;
		}
		ShelvingFilter pRealEquals = (ShelvingFilter) pEquals;

		shape = pRealEquals.shape;
		order = pRealEquals.order;
		
		lowCutoff = pRealEquals.lowCutoff;
		highCutoff = pRealEquals.highCutoff;
		gain = pRealEquals.gain;
		initialized = false;

		cachedShape = shape;
		cachedLowCutoff = lowCutoff;
		cachedHighCutoff = highCutoff;
		cachedGain = gain;
	}
	
	/**
	 * Reloads the label data so later undo events use text for the new language.
	 */
	public void setLanguage(String newLanguage) {
		language = newLanguage;
		labels.loadFilterData(new PackedStringDecoder(new long[]{1899231958291302227L,397446233139800107L,-3942143466933049256L}).toString(), language);
	}
	
	
	
	/**
	 * Builds per-section coefficients for the current shape and sampleRate, then zeroes all
	 * histories and priming flags. Every recalculation, including the timed ones during play,
	 * therefore restarts the filter state from silence.
	 */
	private void computeCoefficients (float sampleRate) {
		if (numeratorCoeffs == null)
			numeratorCoeffs = new double[order/2][5]; // numerator coefficients, one row per section
		else if (numeratorCoeffs.length != order/2)
			numeratorCoeffs = new double[order/2][5]; // numerator coefficients, one row per section
		
		if (denominatorCoeffs == null)
			denominatorCoeffs = new double[order/2][5]; // denominator coefficients, one row per section
		else if (denominatorCoeffs.length != order/2)
			denominatorCoeffs = new double[order/2][5]; // denominator coefficients, one row per section
		
		// Cutoffs become radians per sample, e.g. 4000 Hz at 44100 Hz gives wl of about 0.5699.
		final double wl = lowCutoff*2*Math.PI/sampleRate;
		final double wh = highCutoff*2*Math.PI/sampleRate;
		// Continuing that example, al = 2·tan(0.28496), about 0.5858.
		final double al = 2 * Math.tan(wl / 2); // alpha low
		final double ah = wh; // alpha high, not prewarped
		// gl and gh are the same linear gain; shape 0 uses gl and shapes 1 to 3 use gh.
		final double gl = Math.pow(10, gain/20.0);
		final double gh = Math.pow(10, gain/20.0);
		
		// The cosine term is cos(π(0.5-(2k-1)/(2·order))) for section k = section+1, e.g. 0.7071
		// for order 2, and 0.3827 and 0.9239 for the two sections of order 4. Each shape-0 section
		// has gain gl^(2/order) at DC (z=1) and 1 at half the sample rate (z=-1), so the order/2
		// sections multiply to gl at low frequencies. For example, order 4 at 2 dB gives 1.122 per
		// section and 1.2589 in total.
		if (shape==0) {
			for (int section=0; section < order/2; section++) {
				// negative Z numerator coefficients

				numeratorCoeffs[section][0] = (4+4*Math.pow(gl, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+Math.pow(gl, 2.0/order)*al*al)/(4+4*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+al*al);
				numeratorCoeffs[section][1] = (-8+2*Math.pow(gl, 2.0/order)*al*al)/(4+4*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+al*al);
				numeratorCoeffs[section][2] = (4-4*Math.pow(gl, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+Math.pow(gl, 2.0/order)*al*al)/(4+4*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+al*al);
				numeratorCoeffs[section][3] = 0;
				numeratorCoeffs[section][4] = 0;
				// negative Z denominator coefficients
				denominatorCoeffs[section][0] = 1;
				denominatorCoeffs[section][1] = (-8+2*al*al)/(4+4*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+al*al);
				denominatorCoeffs[section][2] = (4-4*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+al*al)/(4+4*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+al*al);
				denominatorCoeffs[section][3] = 0;
				denominatorCoeffs[section][4] = 0;
				
			}
			
		} // end of shape 0 coefficients
		else if (shape==1) {

			// Shape 1 swaps the roles of numerator and denominator and scales by gh^(2/order),
			// which gives a section gain of 1 at DC and gh^(2/order) at half the sample rate, so
			// the gain lands on the high frequencies.
			for (int section=0; section < order/2; section++) {
				// negative Z numerator coefficients
				numeratorCoeffs[section][0] = (Math.pow(gh, 2.0/order))*(4+4*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+al*al)/(4+4*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+Math.pow(gh, 2.0/order)*al*al);
				numeratorCoeffs[section][1] = (Math.pow(gh, 2.0/order))*(-8+2*al*al)/(4+4*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+Math.pow(gh, 2.0/order)*al*al);
				numeratorCoeffs[section][2] = (Math.pow(gh, 2.0/order))*(4-4*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+al*al)/(4+4*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+Math.pow(gh, 2.0/order)*al*al);
				numeratorCoeffs[section][3] = 0;
				numeratorCoeffs[section][4] = 0;
				// negative Z denominator coefficients
				denominatorCoeffs[section][0] = 1;
				denominatorCoeffs[section][1] = (-8+2*Math.pow(gh, 2.0/order)*al*al)/(4+4*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+Math.pow(gh, 2.0/order)*al*al);
				denominatorCoeffs[section][2] = (4-4*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+Math.pow(gh, 2.0/order)*al*al)/(4+4*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *al+Math.pow(gh, 2.0/order)*al*al);
				denominatorCoeffs[section][3] = 0;
				denominatorCoeffs[section][4] = 0;
			}
		} // end of shape 1 coefficients
		
		// A low cutoff at or above half the sample rate lies above every frequency: shape 0 then
		// gives its gain everywhere and shape 1 passes the input through.
		if (shape < 2 && lowCutoff >= sampleRate/2.0)
			for (int section=0; section < order/2; section++) {
				// Each section gets a flat gain, gl^(2/order) for shape 0 or 1 for shape 1, e.g.
				// with lowCutoff 12000 at a 22050 Hz sample rate.
				numeratorCoeffs[section] = new double[] {shape==0 ? Math.pow(gl, 2.0/order) : 1, 0, 0, 0, 0};
				denominatorCoeffs[section] = new double[] {1, 0, 0, 0, 0};
			}
		
		
		else if (shape==2) {

			// Fourth-order sections: summing the coefficients at z=1 and z=-1 gives 16·al^4 over
			// 16·al^4 and 256 over 256, so each section is unity at DC and at half the sample rate
			// and gh acts only between them.
			for (int section=0; section < order/2; section++) {
				// negative Z numerator coefficients
				numeratorCoeffs[section][0] = (16+16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al)/(16+16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)+4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				numeratorCoeffs[section][1] = (-64-32*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+8* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*4*al*al*al)/(16+16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)+4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				numeratorCoeffs[section][2] = (96-8*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+al*6*al*al*al)/(16+16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)+4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				numeratorCoeffs[section][3] = (-64+32*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah-8* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*4*al*al*al)/(16+16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)+4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				numeratorCoeffs[section][4] = (16-16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)-4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al)/(16+16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)+4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				// negative Z denominator coefficients
				denominatorCoeffs[section][0] = 1;
				denominatorCoeffs[section][1] = (-64-32*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+8*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*4*al*al*al)/(16+16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)+4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				denominatorCoeffs[section][2] = (96-8*(ah*ah+al*2*al)+al*6*al*al*al)/(16+16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)+4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				denominatorCoeffs[section][3] = (-64+32*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah-8*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*4*al*al*al)/(16+16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)+4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				denominatorCoeffs[section][4] = (16-16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)-4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al)/(16+16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)+4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
			}
			
		} //end of shape 2
		
		
		else if (shape==3) {

			// Shape 3 inverts shape 2 and scales by gh^(2/order), so each section has gain
			// gh^(2/order) at both DC and half the sample rate.
			for (int section=0; section < order/2; section++) {
				// negative Z numerator coefficients
				numeratorCoeffs[section][0] = (Math.pow(gh, 2.0/order))*(16+16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)+4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al)/(16+16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				numeratorCoeffs[section][1] = (Math.pow(gh, 2.0/order))*(-64-32*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+8*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*4*al*al*al)/(16+16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				numeratorCoeffs[section][2] = (Math.pow(gh, 2.0/order))*(96-8*(ah*ah+al*2*al)+al*6*al*al*al)/(16+16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				numeratorCoeffs[section][3] = (Math.pow(gh, 2.0/order))*(-64+32*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah-8*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*4*al*al*al)/(16+16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				numeratorCoeffs[section][4] = (Math.pow(gh, 2.0/order))*(16-16*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(ah*ah+al*2*al)-4* Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al)/(16+16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				// negative Z denominator coefficients
				denominatorCoeffs[section][0] = 1;
				denominatorCoeffs[section][1] = (-64-32*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+8* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*4*al*al*al)/(16+16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				denominatorCoeffs[section][2] = (96-8*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+al*6*al*al*al)/(16+16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				denominatorCoeffs[section][3] = (-64+32*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah-8* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*4*al*al*al)/(16+16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
				denominatorCoeffs[section][4] = (16-16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)-4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al)/(16+16*Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah+4*(Math.pow(gh, 2.0/order)*ah*ah+al*2*al)+4* Math.pow(gh, 1.0/order)*Math.cos(Math.PI*(0.5-(2*(section+1)-1)/(2.0*order))) *ah*al*al+al*al*al*al);
			}
		} //end of shape 3

		
		
		
		// history arrays are (re)allocated and cleared to zero
		if (leftInputHistory == null)
			leftInputHistory = new double[order/2][4];
		else if (leftInputHistory.length != order-1)
			leftInputHistory = new double[order/2][4];
		
		// Output histories are resized under the same rule as the input histories; the loop below
		// zeroes every row whether or not it was reallocated.
		if (leftOutputHistory == null)
			leftOutputHistory = new double[order/2][4];
		else if (leftOutputHistory.length != order-1)
			leftOutputHistory = new double[order/2][4];
		
		if (rightInputHistory == null)
			rightInputHistory = new double[order/2][4];
		else if (rightInputHistory.length != order-1)
			rightInputHistory = new double[order/2][4];
		
		if (rightOutputHistory == null)
			rightOutputHistory = new double[order/2][4];
		else if (rightOutputHistory.length != order-1)
			rightOutputHistory = new double[order/2][4];
		
		// Clearing the histories stops output from the old coefficients leaking into the new ones.
		for (int s=0 ; s < order/2 ; s++) {
			for (int j=0 ; j<4; j++) {
				leftInputHistory[s][j] = 0;
				leftOutputHistory[s][j] = 0;
				rightInputHistory[s][j] = 0;
				rightOutputHistory[s][j] = 0;
			}
			
		}
		
		
		// Priming restarts as well, so after any recalculation each section outputs zero again
		// until enough frames pass.
		if (sectionPrimed == null)
			sectionPrimed = new boolean[order/2];
		else if (sectionPrimed.length != order/2)
			sectionPrimed = new boolean[order/2];
		
		for (int s=0; s<order/2 ; s++)
			sectionPrimed[s] = false;
		
		// Set last, so apply skips the rebuild until a setter, startPlay or setEqual clears it.
		initialized = true;
	}

	/**
	 * Filters the interleaved samples in place; sideChain is not read. Blocks wholly before
	 * the playing range or starting after it are left unchanged.
	 */
	@Override
	public boolean apply(int[] samples, int[] sideChain,int channels, int channelMode, float sampleRate,double startTime, float dryLevel, float wetLevel,EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope,double playingStartTime, double playingEndTime) {
		// compute the coefficients on first use
		if (!initialized) { 
			// Also runs when setOrder or setEqual has cleared initialized since the last block.
			computeCoefficients(sampleRate);
		}
		
		// Fade-in runs from playingStartTime to 0.05 s after it, and fade-out over the last 0.05 s
		// before playingEndTime.
		final double FADETIME = 0.05; // length in seconds of the fades at the start and end of the playing range.
	
		// the samples are read from and filtered in place in the first array
		if (playingStartTime >= 0 && ((startTime + (double)(samples.length / channels)/sampleRate) < playingStartTime))
			return true;
		
		// A negative playingEndTime means no end, so this test is skipped.
		if (playingEndTime >= 0 && startTime > playingEndTime)
			return true;

		// Declared outside the section loop so that after it they hold the output of the last
		// section, which is what gets written back.
		double rightOutput=0, leftOutput=0;
		double T1=0;
		// process one frame at a time
		for (int index=0; index<samples.length; index+=channels) {
			// Time of this frame, e.g. index 882 in stereo at 44100 Hz is frame 441, so startTime
			// plus 0.01 s.
			final double currentTime = startTime + (double)index / channels / sampleRate;
			// update counter for the timing mechanism
			// see if coefficients to be updated
			if (coefficientsStale) {
				// Subtracts this frame's offset within the block, so the total after frames 0..n
				// is n(n+1)/(2·sampleRate). At 44100 Hz with the flag already set at the first
				// frame, this first reaches 1 at frame 297, and the output is scaled down along
				// the way.
				recalcCountdown = recalcCountdown - (float)index / channels / sampleRate;
				
			}
			// recalculate coefficients after the countdown is done
			if (recalcCountdown <= 0) {
				// The rebuild also clears histories and priming, then the scale returns to 1 for
				// this frame's output.
				computeCoefficients (sampleRate);
				coefficientsStale = false;
				recalcCountdown=1;
			}
			
			for (int s=0 ; s < order/2 ; s++) {
				// a section produces output only once enough frames have passed
				// through it to fill its history
				if (!sectionPrimed[s]) {
					// e.g. stereo at order 4: section 0 is primed at index 8 and section 1 at
					// index 16. index restarts each block, but a set flag stays set until the next
					// rebuild.
					if (index >= channels*order*(s+1)) {
						sectionPrimed[s] = true;
					}
				}
				// Sections after the first take input from entry [1] of the previous section's
				// output history, the value that section produced two frames earlier.
				final double leftInput = s==0 ? samples[index] : leftOutputHistory[s-1][1];
				// Direct-form difference equation y[n] = Σ b[k]·x[n-k] - Σ a[k]·y[n-k]; for shapes
				// 0 and 1 the k=3 and k=4 coefficients are zero, leaving a second-order section.
				if (sectionPrimed[s])
					leftOutput = numeratorCoeffs[s][0]*leftInput
					+ numeratorCoeffs[s][1]*leftInputHistory[s][3]
					+ numeratorCoeffs[s][2]*leftInputHistory[s][2]
					+ numeratorCoeffs[s][3]*leftInputHistory[s][1]
					+ numeratorCoeffs[s][4]*leftInputHistory[s][0]
					- denominatorCoeffs[s][1]*leftOutputHistory[s][3]
					- denominatorCoeffs[s][2]*leftOutputHistory[s][2]
					- denominatorCoeffs[s][3]*leftOutputHistory[s][1]
					- denominatorCoeffs[s][4]*leftOutputHistory[s][0];
				else
					leftOutput = 0;
					
				// Shifting happens even before priming, so the input history fills while the
				// output history receives zeros.
				leftInputHistory[s][0] = leftInputHistory[s][1];
				leftInputHistory[s][1] = leftInputHistory[s][2];
				leftInputHistory[s][2] = leftInputHistory[s][3];
				leftInputHistory[s][3] = leftInput;
				leftOutputHistory[s][0] = leftOutputHistory[s][1];
				leftOutputHistory[s][1] = leftOutputHistory[s][2];
				leftOutputHistory[s][2] = leftOutputHistory[s][3];
				leftOutputHistory[s][3] = leftOutput;
				
				// Only the first two interleaved channels are filtered; any further channels in a
				// frame are neither read nor written.
				if (channels > 1) {
					final double rightInput = s==0 ? samples[index+1] : rightOutputHistory[s-1][1];
					if (sectionPrimed[s])
						rightOutput = numeratorCoeffs[s][0]*rightInput 
							+ numeratorCoeffs[s][1]*rightInputHistory[s][3] 
							+ numeratorCoeffs[s][2]*rightInputHistory[s][2] 
							+ numeratorCoeffs[s][3]*rightInputHistory[s][1]
							+ numeratorCoeffs[s][4]*rightInputHistory[s][0]
							- denominatorCoeffs[s][1]*rightOutputHistory[s][3] 
							- denominatorCoeffs[s][2]*rightOutputHistory[s][2] 
							- denominatorCoeffs[s][3]*rightOutputHistory[s][1]
							- denominatorCoeffs[s][4]*rightOutputHistory[s][0];
					else
						rightOutput = 0;
			
					// Same shift as the left channel, keeping [3] as the newest right sample.
					rightInputHistory[s][0] = rightInputHistory[s][1];
					rightInputHistory[s][1] = rightInputHistory[s][2];
					rightInputHistory[s][2] = rightInputHistory[s][3];
					rightInputHistory[s][3] = rightInput;
					rightOutputHistory[s][0] = rightOutputHistory[s][1];
					rightOutputHistory[s][1] = rightOutputHistory[s][2];
					rightOutputHistory[s][2] = rightOutputHistory[s][3];
					rightOutputHistory[s][3] = rightOutput;
				}
				
			}

			// Left, or the only channel, is written when channelMode is 0 or 1; the right channel
			// is written when it is 0 or 2.
			if (channels < 2 || channelMode == 0 || channelMode == 1) {
				{
					// Frames before the range are left as they are, although the filter state
					// above has already advanced.
					if ( currentTime < playingStartTime )
						; // before the playing range
					else if (currentTime < playingStartTime + FADETIME) {
						// e.g. 0.02 s into the range gives 0.4, so T1 = 0.6·input + 0.4·filtered;
						// the countdown scale applies to both parts.
						final double fadeAmount = (currentTime - playingStartTime) / FADETIME;
						T1 = (1 - fadeAmount) * samples[index] + fadeAmount * leftOutput;

						// The product is held within the int range, then truncated toward zero by
						// the cast.
						samples[index] = (int)Math.min(Math.max(recalcCountdown*T1, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else if ( currentTime < (playingEndTime-FADETIME) || playingEndTime < 0) {
						// Between the fades, or when there is no end time, the filtered value is
						// written in full, scaled by the countdown.
						samples[index] = (int)Math.min(Math.max(recalcCountdown*leftOutput, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else if ( currentTime < playingEndTime) {
						// e.g. 0.01 s before the end gives 0.2, so the result is 0.8·input +
						// 0.2·filtered, fading back toward the input.
						final double fadeAmount = (playingEndTime - currentTime) / FADETIME;
						T1 = (1 - fadeAmount) * samples[index] + fadeAmount * leftOutput;
						samples[index] = (int)Math.min(Math.max(recalcCountdown*T1 , Integer.MIN_VALUE), Integer.MAX_VALUE);
					}
					else
						; // fuori dal range da analizzare
				}
			}

			// The right channel follows the same time bands and fades as the left, using
			// rightOutput and samples[index+1].
			if (channels > 1 && (channelMode == 0 || channelMode == 2)) {
				if ( currentTime < playingStartTime )
					; // before the playing range
				else if (currentTime < playingStartTime + FADETIME) {
					final double fadeAmount = (currentTime - playingStartTime) / FADETIME;
					T1 = (1 - fadeAmount) * samples[index+1] + fadeAmount * rightOutput;
					samples[index+1] = (int)Math.min(Math.max(recalcCountdown*T1, Integer.MIN_VALUE), Integer.MAX_VALUE);
				} else if ( currentTime < (playingEndTime-FADETIME) || playingEndTime < 0) {
					samples[index+1] = (int)Math.min(Math.max(recalcCountdown*rightOutput, Integer.MIN_VALUE), Integer.MAX_VALUE);
				} else if ( currentTime < playingEndTime) {
					final double fadeAmount = (playingEndTime - currentTime) / FADETIME;
					T1 = (1 - fadeAmount) * samples[index+1] + fadeAmount * rightOutput;
					samples[index+1] = (int)Math.min(Math.max(recalcCountdown*T1, Integer.MIN_VALUE), Integer.MAX_VALUE);
				}
				else
					; // fuori dal range da analizzare.
			}
		}
		// Every path reports success; errors in the parameters only show up as printed messages
		// from the setters.
		return true;
	}
}
