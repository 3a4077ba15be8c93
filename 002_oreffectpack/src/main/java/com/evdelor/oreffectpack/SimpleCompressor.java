/*
 * Compresses interleaved integer audio in place, one frame at a time, and keeps the settings for
 * that process with range clamping, undo events and versioned serialization. Each apply call saves
 * a copy of its block in a history list, so three read positions can reach back into earlier
 * blocks: one for a windowed level scan, one for the delayed signal sample and one for the sample
 * the gain scales. Each channel's level is turned into dB, averaged over a ring buffer when the
 * split mode asks for it, and mapped through threshold and ratio to a target gain. The running
 * gain then steps toward that target by a bounded amount per frame. startPlay resets the history
 * and gain state before a pass, and the saved* fields hold the last values reported to undo.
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
 * Inherits fireUndoEvent from Undo, and every undo-enabled setter uses it.
 */
public class SimpleCompressor extends Undo implements EffectInterface {
	/* State variables */
	boolean dryWet = false;
	/**
	 * The ratio is numer:denom, and each part is clamped to 1..10. Above threshold the overshoot
	 * is scaled by denom/numer, so at 3:1 a level 12 dB over threshold ends 4 dB over.
	 */
	float ratioNumer = 3f;
	float ratioDenom = 1f;
	/**
	 * In dB, clamped by its setter to -50..0.
	 */
	float threshold = -30f;
	/**
	 * In milliseconds, 0..200. apply turns it into a per-sample gain step.
	 */
	float attack = 0.25f;
	/**
	 * In milliseconds, 0..2000. It sets the gain step in the other direction from attack.
	 */
	float release = 50f;
	/**
	 * In dB, -20..20. apply turns it into a linear factor on every written sample.
	 */
	float makeupGain = 0f;
	/**
	 * In milliseconds, 0..10. It moves the gain read position further back than the level read
	 * position.
	 */
	float lookahead = 0f;
	/**
	 * Only 1 enables the level ring buffer in apply. Both channels still get their own gain in
	 * either mode.
	 */
	int linkMode = 0; // 0 = linked stereo, 1 = split stereo
	/**
	 * In milliseconds, 0..100. Sets the length of the level ring buffer in split mode, where 0
	 * turns averaging off.
	 */
	float rmsWindow = 0f;

	/**
	 * Set to 200 when apply builds the window. It is both the number of frames the level scan
	 * covers and the base of the read delays.
	 */
	private transient int bufferLength = 0;
	private transient float[] window = null;
	private transient boolean windowReady = false;
	/**
	 * Holds copies of the blocks passed to apply, oldest first. apply trims it, startPlay empties
	 * it, and hasData reports whether it holds anything.
	 */
	private transient Vector history = new Vector(0);
	/**
	 * Smoothed per-channel gain factors, carried from one apply call to the next and reset to 1 by
	 * startPlay.
	 */
	private transient float gainLeft = 1f;
	private transient float gainRight = 1f;
	/**
	 * Ring buffers of dB levels, one slot per frame. They are only allocated in split mode.
	 */
	private transient float[] levelsLeft = null;
	private transient float[] levelsRight = null;
	private transient float sumLeft = 0f;
	private transient float sumRight = 0f;
	/**
	 * Head is the slot written this frame and tail is the slot whose share leaves the running sum.
	 * Both channels share these indices, which advance once per frame.
	 */
	private transient int ringHead = 0;
	private transient int ringTail = 0;
	private transient boolean ringFull = false;

	/**
	 * The values last committed through an undo-enabled setter, readObject or setEqual. The
	 * setters compare against these, not against the live field, to decide whether to fire undo.
	 */
	private transient float savedRatioNumer = ratioNumer;
	private transient float savedRatioDenom = ratioDenom;
	private transient float savedThreshold = threshold;
	private transient float savedAttack = attack;
	private transient float savedRelease = release;
	private transient float savedMakeupGain = makeupGain;
	private transient float savedLookahead = lookahead;
	private transient float savedRmsWindow = rmsWindow;

	/* Localized strings */
	private transient String language = new PackedStringDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
	/**
	 * Supplies the labels given to each UndoEvent through lookupValue.
	 */
	transient FilterDesigner strings = new FilterDesigner();
	{
		// Loads the label table for the default language when the object is built. setLanguage
		// repeats this with a new language.
		strings.loadFilterData(new PackedStringDecoder(new long[]{-1954003838531001685L, -15038877233368787L, -621242632477979614L}).toString(), language);
	}

	/* Allow/disallow dry/wet mixing */
	
	public boolean allowsDryWetMix() {
		// Returns a constant false whatever the dryWet field holds.
		return false;
	}
	
	public boolean allowsSideChaining() {
		return false;
	}

	/* Undo functions */

	public final void setDryWet(boolean v) {
		// Fires the event before assigning, so the object still holds the old value when the event
		// is raised.
		if (dryWet != v) {
			fireUndoEvent(new UndoEvent(this, strings.lookupValue(new PackedStringDecoder(new long[]{-2425106876045269387L, -3211245312808770163L, 5150684065666853830L, 3095911636898553844L}).toString())));
		}
		dryWet = v;
	}
	
	/**
	 * Clamps both parts, then fires undo only if the undo flag is set and the result differs from
	 * the saved pair. A call with undo false changes the fields but not the saved pair. So after a
	 * saved 3:1, setRatio(4,1,false) and then setRatio(5,1,true) raise the event with 3:1 in
	 * place.
	 */
	public final void setRatio(float numer, float denom, boolean undo) {
		if (numer < 1 || numer > 10) {
			String error = new PackedStringDecoder(new long[]{1616328242886746774L, 3732725173695924635L, -5312293052483007635L, 4704374048524711623L, -2248486079078146301L, -7358379085253316101L, 7596476657524596954L, 83191828815490403L, 6556590663948380963L}).toString();
			System.out.println(error);
		}
		// Out-of-range values are reported and then clamped, not rejected: 12 becomes 10 and 0.5
		// becomes 1.
		numer = Math.max(1, Math.min(10, numer));
		if (denom < 1 || denom > 10) {
			String error = new PackedStringDecoder(new long[]{3040289602701276992L, -7295094707095296755L, 6564980200757070691L, -5294595124823732703L, -4180977024330361987L, -8629979092197327080L, 5629716370923739502L, 8048216940966567591L, 5294617950613133623L}).toString();
			System.out.println(error);
		}
		denom = Math.max(1, Math.min(10, denom));
		ratioNumer = numer;
		ratioDenom = denom;
		// Puts the saved pair back while the event fires, so the object shows its previous ratio
		// at that moment. It then installs the new ratio and records it as saved.
		if ((ratioNumer != savedRatioNumer || ratioDenom != savedRatioDenom) && undo) {
			ratioNumer = savedRatioNumer;
			ratioDenom = savedRatioDenom;
			fireUndoEvent(new UndoEvent(this, strings.lookupValue(new PackedStringDecoder(new long[]{-8152807552252511192L, 5723015462148090477L, -6118788087977892909L, 7354688531637640616L}).toString())));
			ratioNumer = numer;
			ratioDenom = denom;
			savedRatioNumer = ratioNumer;
			savedRatioDenom = ratioDenom;
		}
	}
	
	public final void setThreshold(float v, boolean undo) {
		if (v < -50 || v > 0) {
			String error = new PackedStringDecoder(new long[]{-5116847814662610299L, 8397560581256958077L, 7308230656876520020L, 6146537079732578867L, 6060013352096690491L, -4803464457958211462L, 4262407299561767862L, 3645308266542065496L, -2472130348378116399L}).toString();
			System.out.println(error);
		}
		v = Math.max(-50, Math.min(0, v));
		threshold = v;
		// Same pattern as setRatio: the saved value is restored while the event fires, and the new
		// value is then applied and recorded.
		if (threshold != savedThreshold && undo) {
			threshold = savedThreshold;
			fireUndoEvent(new UndoEvent(this, strings.lookupValue(new PackedStringDecoder(new long[]{-6436143910697053396L, 5085457493954309330L, -7068508925050415634L, 1110757771110080757L, 8679350716761165845L}).toString())));
			threshold = v;
			savedThreshold = threshold;
		}
	}

	public final void setAttack(float v, boolean undo) {
		if (v < 0 || v > 200) {
			String error = new PackedStringDecoder(new long[]{6180405630803924379L, 1259650380766604866L, -164659935193232567L, 1659411102741624325L, 2790516969054622079L, 8181269462242615177L, -5973914144711007257L, -5849243337238931169L}).toString();
			System.out.println(error);
		}
		v = Math.max(0, Math.min(200, v));
		attack = v;
		if (attack != savedAttack && undo) {
			attack = savedAttack;
			fireUndoEvent(new UndoEvent(this, strings.lookupValue(new PackedStringDecoder(new long[]{-6976977978967835613L, -8791584435117292739L, 886523414103187352L, -4139636292012277284L}).toString())));
			attack = v;
			savedAttack = attack;
		}
	}

	public final void setRelease(float v, boolean undo) {
		if (v < 0 || v > 2000) {
			String error = new PackedStringDecoder(new long[]{-1195786160547222585L, 1315394194919376506L, 4544178452058918905L, 7175422548912182134L, -2700827487321328094L, -2494611845187894414L, -7401164845041427453L, 3818210678700433561L}).toString();
			System.out.println(error);
		}
		v = Math.max(0, Math.min(2000, v));
		release = v;
		if (release != savedRelease && undo) {
			release = savedRelease;
			fireUndoEvent(new UndoEvent(this, strings.lookupValue(new PackedStringDecoder(new long[]{-5579015349847780129L, 7045829262310166242L, 5159554788091399599L, -5192273969366996399L}).toString())));
			release = v;
			savedRelease = release;
		}
	}

	public final void setMakeupGain(float v, boolean undo) {
		if (v < -20 || v > 20) {
			String error = new PackedStringDecoder(new long[]{-2215892601721169455L, 3444559922924581534L, -5108506108794544550L, 7316749235020234555L, 8003335460522974005L, -3356420916573058131L, 6523854071999014160L, 4388497483648977785L}).toString();
			System.out.println(error);
		}
		v = Math.max(-20, Math.min(20, v));
		makeupGain = v;
		if (makeupGain != savedMakeupGain && undo) {
			makeupGain = savedMakeupGain;
			fireUndoEvent(new UndoEvent(this, strings.lookupValue(new PackedStringDecoder(new long[]{4256049549201046985L, -2065490717174542718L, -900729518419017182L, 1415290284063716542L}).toString())));
			makeupGain = v;
			savedMakeupGain = makeupGain;
		}
	}

	public final void setLookahead(float v, boolean undo) {
		if (v < 0 || v > 10) {
			String error = new PackedStringDecoder(new long[]{196483951528440917L, -1232144745867939292L, 4194197931117757870L, -9131293274402557371L, -1487131575307102530L, -1536868800287323307L, 9096682375227055211L, -1086104144743354535L}).toString();
			System.out.println(error);
		}
		v = Math.max(0, Math.min(10, v));
		lookahead = v;
		if (lookahead != savedLookahead && undo) {
			lookahead = savedLookahead;
			fireUndoEvent(new UndoEvent(this, strings.lookupValue(new PackedStringDecoder(new long[]{-3404977340388519547L, 7463781706789216154L, 2475688124753848991L, -4834664364729634156L, 5208998541144647734L}).toString())));
			lookahead = v;
			savedLookahead = lookahead;
		}
	}

	/**
	 * Unlike the other setters there is no saved copy. It compares against the live field before
	 * assigning. Other values are clamped, so 5 becomes 1 and -3 becomes 0.
	 */
	public final void setLinkMode(int v, boolean undo) {
		if (v != 0 && v != 1) {
			String error = new PackedStringDecoder(new long[]{-7274224358571336721L, -5837402673212705795L, -95437943159012664L, 6226367948059581419L, 78751903006924010L, -5556462582351181408L, 2712365089608980966L, 2595065523712407439L}).toString();
			System.out.println(error);
		}
		v = Math.max(0, Math.min(1, v));
		if (v != linkMode && undo) {
			fireUndoEvent(new UndoEvent(this, strings.lookupValue(new PackedStringDecoder(new long[]{-3057109615092142110L, 7236921767076437348L, 7375582275322539370L, 7927651783172284329L}).toString())));
		}
		linkMode = v;
	}

	public final void setRmsWindow(float v, boolean undo) {
		if (v < 0 || v > 100) {
			String error = new PackedStringDecoder(new long[]{5050734765076102064L, -5742074436086449101L, -3132005971578249813L, -8097804706524201627L, -6773687481997084751L, -3105768647851797030L, 3185014762943222317L, 211333304907687022L}).toString();
			System.out.println(error);
		}
		v = Math.max(0, Math.min(100, v));
		rmsWindow = v;
		if (rmsWindow != savedRmsWindow && undo) {
			rmsWindow = savedRmsWindow;
			fireUndoEvent(new UndoEvent(this, strings.lookupValue(new PackedStringDecoder(new long[]{8654567032011914588L, 1574865517648110748L, 3548667737841228014L, 5750198239821427884L, -9187875808399672891L}).toString())));
			rmsWindow = v;
			savedRmsWindow = rmsWindow;
		}
	}

	/* Serialization methods */

	public boolean writeObject(WriteInterface wi) {
		try {
			// The version goes first so readObject can tell which fields follow. The rest of the
			// write order must match readObject exactly.
			final float VERSION = 6.09f;

			wi.writeFloat(VERSION);

			wi.writeBoolean(dryWet);

			wi.writeFloat(ratioNumer);
			wi.writeFloat(ratioDenom);
			wi.writeFloat(threshold);
			wi.writeFloat(attack);
			wi.writeFloat(release);
			wi.writeFloat(makeupGain);
			wi.writeFloat(lookahead);
			wi.writeInt(linkMode);
			wi.writeFloat(rmsWindow);
		}

		catch (IOException ex) {
			String error = new PackedStringDecoder(new long[]{-2027184524629451780L, -1273007191616893343L, 6011291218147059965L, 1370486339305681900L, 5810204822381711199L, 6438018916996509653L, 635086686833581073L}).toString() + ex;
			System.out.println(error);
			// Any fields written before the failure stay in the stream.
			return false;
		}
		return true;
	}

	public boolean readObject(ReadInterface ri) {
		try {
			float version = ri.readFloat();

			// Streams at 6.08 or below carry no dryWet boolean, so dryWet keeps whatever value it
			// already had.
			if (version > 6.08f) {
				dryWet = ri.readBoolean();
			}

			ratioNumer = ri.readFloat();
			ratioDenom = ri.readFloat();
			threshold = ri.readFloat();
			attack = ri.readFloat();
			release = ri.readFloat();
			makeupGain = ri.readFloat();
			lookahead = ri.readFloat();
			linkMode = ri.readInt();
			rmsWindow = ri.readFloat();
		}

		catch (IOException ex) {
			String error = new PackedStringDecoder(new long[]{119906835056819876L, 1848968979312848067L, 6739805610265759930L, -101120969325713901L, -9134352876988003541L, 3671077798741297440L, 3809297789000918341L}).toString() + ex;
			System.out.println(error);
			return false;
		}

		// Runs only after a complete read, so the next undo-enabled setter compares against the
		// loaded values.
		savedRatioNumer = ratioNumer;
		savedRatioDenom = ratioDenom;
		savedThreshold = threshold;
		savedAttack = attack;
		savedRelease = release;
		savedMakeupGain = makeupGain;
		savedLookahead = lookahead;
		savedRmsWindow = rmsWindow;
		return true;
	}

	/**
	 * Copies only the parameters and resets the saved copies to match. History, gains and ring
	 * buffers are not copied. The same object, or one of another class, leaves this one unchanged.
	 */
	public void setEqual(EffectInterface o) {
		if (this == o) {
			return;
		}
		if (o.getClass() != this.getClass()) {
			String error = new PackedStringDecoder(new long[]{7101999214992934358L, 9115072084253111411L, -4715896007764229878L, 1449803355396811678L, 4858136536495208150L, 653686031447413283L, -7670180379380751080L}).toString();
			System.out.println(error);
			return;
		}
		SimpleCompressor eq = (SimpleCompressor)o;

		dryWet = eq.dryWet;
		ratioNumer = eq.ratioNumer;
		ratioDenom = eq.ratioDenom;
		threshold = eq.threshold;
		attack = eq.attack;
		release = eq.release;
		makeupGain = eq.makeupGain;
		lookahead = eq.lookahead;
		linkMode = eq.linkMode;
		rmsWindow = eq.rmsWindow;
		savedRatioNumer = ratioNumer;
		savedRatioDenom = ratioDenom;
		savedThreshold = threshold;
		savedAttack = attack;
		savedRelease = release;
		savedMakeupGain = makeupGain;
		savedLookahead = lookahead;
		savedRmsWindow = rmsWindow;
	}

	/* Playback interface */
	
	public boolean startPlay() {
		// Forces the window to be rebuilt and sets the gains back to unity. It empties the history
		// and drops the ring buffers, so the next split-mode apply reallocates them with zeroed
		// sums and indices.
		windowReady = false;
		gainLeft = 1f;
		gainRight = 1f;
		history.setSize(0);
		levelsLeft = null;
		levelsRight = null;
		return true;
	}

	public void stopPlay() {
	}
	
	public boolean hasData() {
		// After one apply call the history always keeps at least the newest block, so this stays
		// true until startPlay runs.
		if (history.size() > 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/* Misc methods */

	public void setLanguage(String language) {
		this.language = language;
		strings.loadFilterData(new PackedStringDecoder(new long[]{-1954003838531001685L, -15038877233368787L, -621242632477979614L}).toString(), this.language);
	}

	public boolean apply(int[] samples, int[] sidechainSamples, int numChannels, int channelMode, float sampleRate,
			double selectionStart, float dryLevel, float wetLevel,
			EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope,
			double effectStart, double effectEnd) {

		/* Build the window */
		
		if (!windowReady) {
			// A fixed 200 frames per channel.
			bufferLength = 200;			

			if (window == null) window = new float[bufferLength];
			if (window.length != bufferLength) window = new float[bufferLength];
			// The window is filled by FilterDesigner, then reversed. The level scan walks forward
			// from the oldest frame, so the last coefficient meets the oldest sample.
			FilterDesigner.designHilbertTransform(window);		

			// Reverse the window
			for(int n = 0; n < window.length / 2; n++) {
				float tmp = window[n];
				window[n] = window[window.length - n - 1];
				window[window.length - n - 1] = tmp;
			}

			windowReady = true;
		}
		
		/* Quit if there is no data to process yet, or no data left to process */
		if (effectStart >= 0 && selectionStart + (double)(samples.length / numChannels) / (double)sampleRate + (double)window.length < effectStart) return true;
		// A block starting after effectEnd is also left alone and not recorded. A negative
		// effectEnd skips this check.
		if (effectEnd >= 0 && selectionStart > effectEnd) return true;

		/* Initialize the level averaging buffers (split stereo only) */
		
		int levelsSize = 0;

		if (linkMode == 1) {
			// At 44100 Hz and 10 ms this gives 441 slots. Small windows round down to 0, which
			// turns averaging off.
			levelsSize = (int)(sampleRate * rmsWindow / 1000);

			// A one-sample buffer is widened to two
			if (levelsSize == 1) levelsSize = 2;

			// A single slot is widened to 2 because ringFull is only set when the head reaches
			// levelsSize - 1 after an increment. With one slot the head wraps straight to 0 and
			// that never happens.
			if (levelsSize > 0) {
				if (levelsLeft == null || levelsRight == null) {
					levelsLeft = new float[levelsSize];
					levelsRight = new float[levelsSize];
					ringHead = 0;
					ringTail = 0;
					ringFull = false;
					sumLeft = 0f;
					sumRight = 0f;
				}
				// Reallocates when the size changes, for example through a new rmsWindow or sample
				// rate. The positions and sums are reset so averages built for the old size are
				// not mixed in.
				if (levelsLeft.length != levelsSize || levelsRight.length != levelsSize) {
					levelsLeft = new float[levelsSize];
					levelsRight = new float[levelsSize];
					ringHead = 0;
					ringTail = 0;
					ringFull = false;
					sumLeft = 0f;
					sumRight = 0f;
				}			
			}
		}

		/* Initialize left and right signals */

		float left = 0f;
		float right = 0f;

		/* Compute the gain */

		float gain = (float)Math.pow(10.0, makeupGain / 20.0f);
		
		float slope = 1f - (float)Math.pow(10.0, threshold / 20.0f);
		float denom = attack * sampleRate / 1000.0f; // In samples
		// slope is 1 minus the linear threshold. At -20 dB that is 0.9, and an attack of 0.25 ms
		// at 44100 Hz lasts 11.025 samples, so riseStep is about 0.0816 per sample. An attack of 0
		// divides by zero in float and gives an infinite step, so the gain jumps straight to its
		// target.
		float riseStep = slope / denom;
		slope = 1f - (float)Math.pow(10.0, threshold / 20.0f);
		denom = release * sampleRate / 1000.0f; // In samples
		// A 50 ms release at 44100 Hz is 2205 samples, so with the same slope fallStep is about
		// 0.000408 per sample.
		float fallStep = slope / denom;

		/* Copy the current data into the working buffer */

		int[] samplesCopy = new int[samples.length];
		// A copy is needed because samples is overwritten in place below, while later blocks must
		// look back at the unprocessed input.
		System.arraycopy(samples, 0, samplesCopy, 0, samples.length);
		history.add(samplesCopy);
		int rmsBlockNum = history.size() - 1;
		int rmsBlockOffset = -(bufferLength * numChannels);
		// Each position starts at the current block's start and walks back in whole blocks, using
		// samples.length as the size of every block. With 1024 stereo values the offset -400
		// becomes 624 in the previous block. The index goes negative, and the block stays null,
		// while history is too short.
		while (rmsBlockOffset < 0) { rmsBlockOffset += samples.length; rmsBlockNum--; }
		int[] rmsBlock = null;
		if (rmsBlockNum >= 0) rmsBlock = (int[])(history.get(rmsBlockNum));

		int signalBlockNum = history.size() - 1;
		// Half a window plus one sample back
		int signalBlockOffset = -((bufferLength / 2 + 1) * numChannels);
		// A 200-frame window gives 101 frames back, one frame past the middle of the scan.
		while (signalBlockOffset < 0) { signalBlockOffset += samples.length; signalBlockNum--; }
		int[] signalBlock = null;
		if (signalBlockNum >= 0) signalBlock = (int[])(history.get(signalBlockNum));

		int gainBlockNum = history.size() - 1;
		// Half a window plus one sample plus the lookahead back
		int gainBlockOffset = -((int)(bufferLength / 2 + 1 + lookahead * sampleRate / 1000.0f) * numChannels);
		while (gainBlockOffset < 0) { gainBlockOffset += samples.length; gainBlockNum--; }
		int[] gainBlock = null;
		if (gainBlockNum >= 0) gainBlock = (int[])(history.get(gainBlockNum));

		// Drop history blocks that none of the three read positions needs anymore
		while (rmsBlockNum > 0 && signalBlockNum > 0 && gainBlockNum > 0) {
			history.remove(0);
			rmsBlockNum--;
			signalBlockNum--;
			gainBlockNum--;
		}
		
		/* Do compression */

		for (int sample = 0; sample < samples.length; sample += numChannels) {
			// For representing where we are in the sound: used later as well
			double time = selectionStart + (double)sample / (double)numChannels / (double)sampleRate;

			int myRmsBlockNum = rmsBlockNum; int myRmsBlockOffset = rmsBlockOffset;
			int[] myRmsBlock = rmsBlock;
			float rmsLeft = 0f, rmsRight = 0f;

			// If either position is not yet inside the history, both level values stay 0 and the
			// dB floor is used below.
			if (myRmsBlockNum >= 0 && signalBlockNum >= 0 &&
				rmsBlock != null && signalBlock != null) {
				// Compute the RMS amplitude

				int rmsSample = 0;
				rmsSample = 0;
				while (rmsSample < bufferLength) {
					// The scan can cross block borders, and past the last history entry it reads
					// the live samples array.
					if (myRmsBlockOffset >= samples.length) {
						// This condition can be true more than once
						myRmsBlockNum++;
						if (myRmsBlockNum < history.size()) {
							myRmsBlock = (int[])(history.get(myRmsBlockNum));
						}
						// Past the history, read the current block
						else myRmsBlock = samples;
						myRmsBlockOffset = 0;
					}

					// Dividing by 0x7fffffff scales full-scale integers to about -1..1. Only
					// channels 0 and 1 of a frame are ever read.
					rmsLeft += (float)myRmsBlock[myRmsBlockOffset] * window[rmsSample] / (float)0x7fffffff;
					if (numChannels > 1) {
						rmsRight += (float)myRmsBlock[myRmsBlockOffset + 1] * window[rmsSample] / (float)0x7fffffff;
					}

					rmsSample++;
					myRmsBlockOffset += numChannels;
				}

				left = (float)signalBlock[signalBlockOffset] / (float)0x7fffffff;
				// Combines the delayed sample x and the windowed sum y as sqrt(x² + y²) for each
				// channel.
				rmsLeft = (float)Math.sqrt(left * left + rmsLeft * rmsLeft);
				if (numChannels > 1) {
					right = (float)signalBlock[signalBlockOffset + 1] / (float)0x7fffffff;
					rmsRight = (float)Math.sqrt(right * right + rmsRight * rmsRight);
				}
			}

			// Each read position moves one frame per loop. When it runs off a block it moves to
			// the next history entry, or to the live array past the end.
			rmsBlockOffset += numChannels;
			if (rmsBlockOffset >= samples.length) {
				rmsBlockNum++;
				rmsBlockOffset = 0;
				if (rmsBlockNum >= 0) {
					if (rmsBlockNum < history.size()) rmsBlock = (int[])(history.get(rmsBlockNum));
					else rmsBlock = samples;
				}
			}

			signalBlockOffset += numChannels;
			if (signalBlockOffset >= samples.length) {
				signalBlockNum++;
				signalBlockOffset = 0;
				if (signalBlockNum >= 0) {
					if (signalBlockNum < history.size()) signalBlock = (int[])(history.get(signalBlockNum));
					else signalBlock = samples;
				}
			}

			if (gainBlockNum >= 0 && gainBlock != null) {
				// Floor of -60 dB when there is no signal
				float levelLeft = -60f;
				// A level of 0.1 gives -20 dB.
				if (Math.abs(rmsLeft) > 0f) levelLeft = (float)(20.0f * Math.log10(Math.abs(rmsLeft)));
				if (levelsSize > 0) {
					levelsLeft[ringHead] = levelLeft;
					// Each level enters the sum as level/N. Once the ring is full the output is
					// the sum, the mean of N slots, and the tail's share is removed. With N=2 the
					// first frame outputs l0, then (l0+l1)/2 leaving l1/2, then (l1+l2)/2.
					sumLeft += levelLeft / levelsSize;
					if (ringFull) {
						levelLeft = sumLeft;
						sumLeft -= levelsLeft[ringTail] / levelsSize;
					}
				}

				float targetLeft = levelLeft;
				if (levelLeft > threshold) { // Overshoot in dB (linear in dB)
					// With threshold -30, ratio 3:1 and level -12, the target is -30 + 18/3 = -24
					// dB. The gain is 10^(-12/20), about 0.251.
					targetLeft = threshold + (levelLeft - threshold) * ratioDenom / ratioNumer; // Compression target in dB (linear in dB)
				}
				// Conversion from dB back to linear gain factor (exponential)
				float targetLeftGain = (float)Math.pow(10.0, (targetLeft - levelLeft) / 20.0f);

				// When numer exceeds 1, falling gain moves by riseStep and rising gain by
				// fallStep. When numer is 1 and denom exceeds 1 the step choice is reversed. At
				// 1:1 neither branch runs and the gain holds.
				if (ratioNumer > 1f) {
					// Step the gain towards the desired level, once per sample
					if (targetLeftGain < gainLeft) gainLeft = Math.max(targetLeftGain, gainLeft - riseStep);
					else if (targetLeftGain > gainLeft) gainLeft = Math.min(targetLeftGain, gainLeft + fallStep);
				}
				else if (ratioDenom > 1f) {
					// Step the gain towards the desired level, once per sample
					if (targetLeftGain < gainLeft) gainLeft = Math.max(targetLeftGain, gainLeft - fallStep);
					else if (targetLeftGain > gainLeft) gainLeft = Math.min(targetLeftGain, gainLeft + riseStep);
				}

				// No gain change before the effect start
				if (time < effectStart) gainLeft = 1f;

				// The raw integer sample is scaled, so the output keeps integer scale. It is
				// written at the current frame but taken 101 + lookahead frames back.
				left = gainBlock[gainBlockOffset] * gainLeft;

				if (dryWet) {
					// An even mix of the compressed and the unprocessed delayed sample.
					left = (0.5f * left) + ((0.5f * gainBlock[gainBlockOffset]));
				}

				if (numChannels > 1) {
					// Floor of -60 dB when there is no signal
					float levelRight = -60f;
					if (Math.abs(rmsRight) > 0f) levelRight = (float)(20.0f * Math.log10(Math.abs(rmsRight)));
					if (levelsSize > 0) {
						levelsRight[ringHead] = levelRight;
						sumRight += levelRight / levelsSize;
						if (ringFull) {
							levelRight = sumRight;
							sumRight -= levelsRight[ringTail] / levelsSize;
						}
					}

					float targetRight = levelRight;
					if (levelRight > threshold) { // Overshoot in dB (linear in dB)
						targetRight = threshold + (levelRight - threshold) * ratioDenom / ratioNumer; // Compression target in dB (linear in dB)
					}
					// Conversion from dB back to linear gain factor (exponential)
					float targetRightGain = (float)Math.pow(10.0, (targetRight - levelRight) / 20.0f);

					if (ratioNumer > 1f) {
						// Step the gain towards the desired level, once per sample
						if (targetRightGain < gainRight) gainRight = Math.max(targetRightGain, gainRight - riseStep);
						else if (targetRightGain > gainRight) gainRight = Math.min(targetRightGain, gainRight + fallStep);
					}
					else if (ratioDenom > 1f) {
						// Step the gain towards the desired level, once per sample
						if (targetRightGain < gainRight) gainRight = Math.max(targetRightGain, gainRight - fallStep);
						else if (targetRightGain > gainRight) gainRight = Math.min(targetRightGain, gainRight + riseStep);
					}

					// No gain change before the effect start (same as above)
					if (time < effectStart) gainRight = 1f;

					right = gainBlock[gainBlockOffset + 1] * gainRight;

					if (dryWet) {
						right = (0.5f * right) + ((0.5f * gainBlock[gainBlockOffset + 1]));
					}
				}

				if (levelsSize > 0) {
					// The tail only advances once the ring is full. The ring counts as full when
					// the head reaches levelsSize - 1, and both indices wrap at levelsSize.
					if (ringFull) ringTail++;
					if (ringTail == levelsSize) ringTail = 0;
					ringHead++;
					if (ringHead == levelsSize - 1) ringFull = true;
					if (ringHead == levelsSize) ringHead = 0;
				}
			}

			gainBlockOffset += numChannels;
			if (gainBlockOffset >= samples.length) {
				gainBlockNum++;
				gainBlockOffset = 0;
				if (gainBlockNum >= 0) {
					if (gainBlockNum < history.size()) gainBlock = (int[])(history.get(gainBlockNum));
					else gainBlock = samples;
				}
			}
			
			// Move on to applying the effect data to the sound samples
			if (numChannels < 2 || channelMode == 0 || channelMode == 1) {
				if (time < effectStart) {
					// Outside the effect region
					// Do nothing
				}
				else if (time < effectStart + 0.050) {
					// First 50 ms: fade in
					double timeGain = (time - effectStart) / 0.050;
					samples[sample] = (int)Math.min(Math.max((1.0 - timeGain) * samples[sample] + timeGain * left * gain, -2147483648.0), 2147483647.0);
				}
				else if (time < effectEnd - 0.050 || effectEnd < 0) {
					// Main region
					samples[sample] = (int)Math.min(Math.max(left * gain, -2147483648f), 2147483647f);
				}
				else if (time < effectEnd) {
					// Last 50 ms: fade out
					double timeGain = (effectEnd - time) / 0.050;
					samples[sample] = (int)Math.min(Math.max((1.0 - timeGain) * samples[sample] + timeGain * left * gain, -2147483648.0), 2147483647.0);
				}
			}
			if (numChannels > 1 && (channelMode == 0 || channelMode == 2)) {
				if (time < effectStart) {
					// Do nothing
				}
				else if (time < effectStart + 0.050) {
					// First 50 ms: fade in
					double timeGain = (time - effectStart) / 0.050;
					samples[sample + 1] = (int)Math.min(Math.max((1.0 - timeGain) * samples[sample + 1] + timeGain * right * gain, -2147483648.0), 2147483647.0);
				}
				else if (time < effectEnd - 0.050 || effectEnd < 0) {
					// Main region
					samples[sample + 1] = (int)Math.min(Math.max(right * gain, -2147483648f), 2147483647f);
				}
				else if (time < effectEnd) {
					// Last 50 ms: fade out
					double timeGain = (effectEnd - time) / 0.050;
					samples[sample + 1] = (int)Math.min(Math.max((1.0 - timeGain) * samples[sample + 1] + timeGain * right * gain, -2147483648.0), 2147483647.0);
				}
			}
		}

		// Always reports success, including the early returns.
		return true;
	}
}
