/*
 * Mixes each mono or stereo sample with a copy of the input read back a short delay, and a
 * per-channel sine LFO keeps sweeping that delay; each channel has its own delay, depth, rate and
 * replace settings. The setters clamp their values and fire undo events through the inherited Undo
 * support while the fields still hold the previous values; in linked mode the delay, depth and
 * rate setters mirror onto the other channel. During playback startPlay must run first to clear
 * the history and LFO state, then apply runs block by block: it stores a faded copy of the input,
 * advances each LFO and a fractional read position per frame, and interpolates between the two
 * nearest stored samples. The settings persist through writeObject and readObject in one fixed
 * order, and setEqual copies them between instances.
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

public class Flanger extends Undo implements EffectInterface {
	/**
	 * Delay in seconds for each channel, kept within 0..0.02 by its setter; apply multiplies it by
	 * sampleRate, so 0.01 at 44100 Hz reads 441 frames behind.
	 */
	float leftDelay = 0.01f;
	float rightDelay = 0.01f;
	/**
	 * LFO depth per channel, kept within 1..1.05; apply turns it into a read speed of 1 + (depth -
	 * 1) * sine, so the default 1.025 swings between 0.975 and 1.025 frames per output frame.
	 */
	float leftDepth = 1.025f;
	float rightDepth = 1.025f;
	/**
	 * LFO frequency in cycles per second, kept within 0..2; at 0 the sine stays at about sin(pi),
	 * so the read speed stays near 1 and the delay is fixed.
	 */
	float leftRate = 0.5f;
	float rightRate = 0.5f;
	private float leftBase = 1.0f;
	private float rightBase = 1.0f;
	/**
	 * When true the channel's output is the delayed sample alone; when false it is the average of
	 * dry and delayed.
	 */
	boolean leftReplace = false;
	boolean rightReplace = false;
	boolean linked = false;
	/**
	 * History of faded input blocks, oldest first, one int array per stored apply call; apply
	 * appends to the end and trims the front.
	 */
	transient private Vector buffers = new Vector(0);
	/**
	 * Last values an undo event was recorded against; setters compare new values with these, not
	 * with the live fields, so several calls with update false followed by one with true record a
	 * single step from the value saved before the run.
	 */
	transient private float savedLeftDelay = leftDelay;
	transient private float savedRightDelay = rightDelay;
	transient private float savedLeftDepth = leftDepth;
	transient private float savedRightDepth = rightDepth;
	transient private float savedLeftRate = leftRate;
	transient private float savedRightRate = rightRate;
	transient private String language = (new PackedStringDecoder (new long[] { -6481627138822383546L, -4387448050672060813L })).toString ();
	/**
	 * Lookup table loaded for the current language; setters pass the value it returns for a key to
	 * each UndoEvent.
	 */
	transient FilterDesigner settings = new FilterDesigner ();
	/**
	 * Frames elapsed since each LFO last restarted its cycle; they feed the sine argument.
	 */
	transient private long leftCounter;
	transient private long rightCounter;
	/**
	 * Fractional read position in frames, relative to the start of the current block; apply adds
	 * the read speed each frame and subtracts the block length at the end.
	 */
	transient private double leftPhase;
	transient private double rightPhase;
	/**
	 * False until the first frame after startPlay is processed; on that frame the read position
	 * does not advance and the active LFO settings are latched.
	 */
	transient private boolean started;
	/**
	 * Depth and rate the LFOs actually run with; edited values are taken up only when a sine cycle
	 * restarts.
	 */
	transient private float activeLeftDepth;
	transient private float activeRightDepth;
	transient private float activeLeftRate;
	transient private float activeRightRate;
	/**
	 * Previous sine value per channel, used to detect the sine passing from non-negative to
	 * negative, which is where a cycle restarts.
	 */
	transient private float leftSine;
	transient private float rightSine;

	/**
	 * Loads the lookup table for the default language and zeroes the playback state; startPlay
	 * resets the same state again before each run.
	 */
	public Flanger() {
		String dataKey = (new PackedStringDecoder (new long[] { -5333775724301199462L, 1381476206196737584L })).toString ();
		settings.loadFilterData (dataKey, language);
		leftCounter = 0;
		rightCounter = 0;
		leftPhase = 0.0;
		rightPhase = 0.0;
		started = false;
		activeLeftDepth = 0.0f;
		activeRightDepth = 0.0f;
		activeLeftRate = 0.0f;
		activeRightRate = 0.0f;
		leftSine = 0.0f;
		rightSine = 0.0f;
		}

	/**
	 * Out-of-range input prints a message and is still applied clamped, e.g. 0.05 becomes 0.02 and
	 * -1 becomes 0.
	 */
	public final void setLeftDelay (float leftDelay, boolean update) {
		String alert;
		if ( (leftDelay < 0.0f) || (leftDelay > 0.02f)) {
			alert = (new PackedStringDecoder (new long[] { 6385532063363589435L, -7781785727624738611L, -8885458072184307347L, 8169870182861503799L, 3577704996613362211L, -3483103697808321565L, -745073017968910852L })).toString ();
			System.out.println (alert);
			}
		float actual = Math.min (0.02f, Math.max (0.0f, leftDelay));
		this.leftDelay = actual;
		if (linked) {
			this.rightDelay = this.leftDelay;
			}
		// An undo step is recorded only when update is true and the value differs from the saved
		// one. The fields are put back to their saved values while the event fires, so listeners
		// see the state before the change; then the new value is applied and becomes the saved
		// one.
		if ( (this.savedLeftDelay != actual) && update) {
			this.leftDelay = this.savedLeftDelay;
			if (linked) {
				this.rightDelay = this.savedRightDelay;
				}
			String dName = (new PackedStringDecoder (new long[] { -4071894966466511009L, 2012093411458825306L, 224143403988450725L, -7888573370594636132L })).toString ();
			fireUndoEvent (new UndoEvent (this, settings.lookupValue (dName)));
			this.leftDelay = actual;
			if (linked) {
				this.rightDelay = this.leftDelay;
				}
			this.savedLeftDelay = this.leftDelay;
			if (linked) {
				this.savedRightDelay = this.rightDelay;
				}
			}
		}

	/**
	 * Right-channel counterpart of setLeftDelay, with the left delay following when linked.
	 */
	public final void setRightDelay (float rightDelay, boolean update) {
		String alert;
		if ( (rightDelay < 0.0f) || (rightDelay > 0.02f)) {
			alert = (new PackedStringDecoder (new long[] { -869702163376039785L, -155266366973188440L, 8620802164309012821L, 9200329917206980490L, -4983630291926498628L, 6180689103578527599L, -6325672684483042183L })).toString ();
			System.out.println (alert);
			}
		float actual = Math.min (0.02f, Math.max (0.0f, rightDelay));
		this.rightDelay = actual;
		if (linked) {
			this.leftDelay = this.rightDelay;
			}
		if ( (this.savedRightDelay != actual) && update) {
			this.rightDelay = this.savedRightDelay;
			if (linked) {
				this.leftDelay = this.savedLeftDelay;
				}
			String dName = (new PackedStringDecoder (new long[] { -7293057866229644523L, 4330328244460578304L, 8616794357165175452L, 6500295745820544714L })).toString ();
			fireUndoEvent (new UndoEvent (this, settings.lookupValue (dName)));
			this.rightDelay = actual;
			if (linked) {
				this.leftDelay = this.rightDelay;
				}
			this.savedRightDelay = this.rightDelay;
			if (linked) {
				this.savedLeftDelay = this.leftDelay;
				}
			}
		}

	/**
	 * Same clamp, link and undo sequence as setLeftDelay, for left depth in 1..1.05; e.g. 0.9
	 * becomes 1.0, which gives a constant read speed.
	 */
	public final void setLeftDepth (float leftDepth, boolean update) {
		String alert;
		if ( (leftDepth < 1.0f) || (leftDepth > 1.05f)) {
			alert = (new PackedStringDecoder (new long[] { -528310254883068446L, 6034268573413142685L, 8381170136739122962L, 2320408181006672964L, 6067204329163563843L, 8200039569531830925L, 1200345351913446430L })).toString ();
			System.out.println (alert);
			}
		float actual = Math.min (1.05f, Math.max (1.0f, leftDepth));
		this.leftDepth = actual;
		if (linked) {
			this.rightDepth = this.leftDepth;
			}
		if ( (this.savedLeftDepth != actual) && update) {
			this.leftDepth = this.savedLeftDepth;
			if (linked) {
				this.rightDepth = this.savedRightDepth;
				}
			String dName = (new PackedStringDecoder (new long[] { -7675005046092403794L, -3395408045335351552L, -5599049974733587213L, -4872688617953158303L })).toString ();
			fireUndoEvent (new UndoEvent (this, settings.lookupValue (dName)));
			this.leftDepth = actual;
			if (linked) {
				this.rightDepth = this.leftDepth;
				}
			this.savedLeftDepth = this.leftDepth;
			if (linked) {
				this.savedRightDepth = this.rightDepth;
				}
			}
		}

	/**
	 * Right-channel counterpart of setLeftDepth.
	 */
	public final void setRightDepth (float rightDepth, boolean update) {
		String alert;
		if ( (rightDepth < 1.0f) || (rightDepth > 1.05f)) {
			alert = (new PackedStringDecoder (new long[] { -4078695856456405101L, 1015607974657780162L, 5971042888111620868L, 3167588964178568716L, -3997220844507695936L, -8259442806631389171L, -8910120906603351109L })).toString ();
			System.out.println (alert);
			}
		float actual = Math.min (1.05f, Math.max (1.0f, rightDepth));
		this.rightDepth = actual;
		if (linked) {
			this.leftDepth = this.rightDepth;
			}
		if ( (this.savedRightDepth != actual) && update) {
			this.rightDepth = this.savedRightDepth;
			if (linked) {
				this.leftDepth = this.savedLeftDepth;
				}
			String dName = (new PackedStringDecoder (new long[] { 1609458827990843750L, 9155892525708336855L, -8550135424999723880L, 5247933158140836036L })).toString ();
			fireUndoEvent (new UndoEvent (this, settings.lookupValue (dName)));
			this.rightDepth = actual;
			if (linked) {
				this.leftDepth = this.rightDepth;
				}
			this.savedRightDepth = this.rightDepth;
			if (linked) {
				this.savedLeftDepth = this.leftDepth;
				}
			}
		}

	/**
	 * Same sequence for the left LFO rate, clamped to 0..2 cycles per second; the new rate reaches
	 * apply only when the current left sine cycle restarts.
	 */
	public final void setLeftRate (float leftRate, boolean update) {
		String alert;
		if ( (leftRate < 0.0f) || (leftRate > 2.0f)) {
			alert = (new PackedStringDecoder (new long[] { 4291298977958376775L, -2390771516623831646L, 557393018336597014L, -6658268558127698639L, -4845867654358720702L, 560736397774005539L, -8853136628307576532L })).toString ();
			System.out.println (alert);
			}
		float actual = Math.min (2.0f, Math.max (0.0f, leftRate));
		this.leftRate = actual;
		if (linked) {
			this.rightRate = this.leftRate;
			}
		if ( (this.savedLeftRate != actual) && update) {
			this.leftRate = this.savedLeftRate;
			if (linked) {
				this.rightRate = this.savedRightRate;
				}
			String dName = (new PackedStringDecoder (new long[] { 8250059115178564892L, 6351342899445268793L, 2658888551870382163L, 5826363158159588832L })).toString ();
			fireUndoEvent (new UndoEvent (this, settings.lookupValue (dName)));
			this.leftRate = actual;
			if (linked) {
				this.rightRate = this.leftRate;
				}
			this.savedLeftRate = this.leftRate;
			if (linked) {
				this.savedRightRate = this.rightRate;
				}
			}
		}

	/**
	 * Right-channel counterpart of setLeftRate.
	 */
	public final void setRightRate (float rightRate, boolean update) {
		String alert;
		if ( (rightRate < 0.0f) || (rightRate > 2.0f)) {
			alert = (new PackedStringDecoder (new long[] { 6995198418694546750L, -8418002790810318062L, 1446391473947652798L, 4557924381394390630L, -8278229703611564240L, 8868469267516918267L, 5151774422946980210L })).toString ();
			System.out.println (alert);
			}
		float actual = Math.min (2.0f, Math.max (0.0f, rightRate));
		this.rightRate = actual;
		if (linked) {
			this.leftRate = this.rightRate;
			}
		if ( (this.savedRightRate != actual) && update) {
			this.rightRate = this.savedRightRate;
			if (linked) {
				this.leftRate = this.savedLeftRate;
				}
			String dName = (new PackedStringDecoder (new long[] { -271673199105027047L, -7853486882090555987L, -5228617926026443752L, -1715055727736629294L })).toString ();
			fireUndoEvent (new UndoEvent (this, settings.lookupValue (dName)));
			this.rightRate = actual;
			if (linked) {
				this.leftRate = this.rightRate;
				}
			this.savedRightRate = this.rightRate;
			if (linked) {
				this.savedLeftRate = this.leftRate;
				}
			}
		}

	/**
	 * Fires an undo event on each call, before the flag is assigned, so the event is raised while
	 * the old value is in place; there is no comparison with the current value.
	 */
	public final void setLeftReplace (boolean leftReplace, boolean update) {
		String dName = (new PackedStringDecoder (new long[] { 3634564279582624154L, 8588757836215662586L, -1266655123923335122L, -616160706672702014L })).toString ();
		fireUndoEvent (new UndoEvent (this, settings.lookupValue (dName)));
		this.leftReplace = leftReplace;
		}

	/**
	 * Right-channel counterpart of setLeftReplace.
	 */
	public final void setRightReplace (boolean rightReplace, boolean update) {
		String dName = (new PackedStringDecoder (new long[] { 3634564279582624154L, 8588757836215662586L, -1266655123923335122L, -616160706672702014L })).toString ();
		fireUndoEvent (new UndoEvent (this, settings.lookupValue (dName)));
		this.rightReplace = rightReplace;
		}

	/**
	 * Reports false; apply mixes dry and delayed signal itself, half and half or delayed only, per
	 * the replace flags.
	 */
	public boolean allowsDryWetMix () {
		return false;
		}

	public boolean allowsSideChaining () {
		return false;
		}

	/**
	 * Fires an undo event only when the flag actually changes, before assigning it; turning
	 * linking on copies the left settings onto the right channel.
	 */
	public final void setLinked (boolean linked, boolean update) {
		if (this.linked != linked) {
			String dName = (new PackedStringDecoder (new long[] { -2722833977029901901L, 2383762864087388449L, -1791122560927746295L, -4704025818206857036L, 8559814190218911436L })).toString ();
			fireUndoEvent (new UndoEvent (this, settings.lookupValue (dName)));
			}
		this.linked = linked;
		if (this.linked) {
			syncChannels ();
			}
		}

	/**
	 * Copies left settings onto the right channel and resets all saved values to the current ones,
	 * so the next recorded change is compared against the linked values.
	 */
	private void syncChannels () {
		this.rightDelay = this.leftDelay;
		this.rightDepth = this.leftDepth;
		this.rightRate = this.leftRate;
		this.rightBase = this.leftBase;
		this.rightReplace = this.leftReplace;
		this.savedLeftDelay = this.leftDelay;
		this.savedRightDelay = this.rightDelay;
		this.savedLeftDepth = this.leftDepth;
		this.savedRightDepth = this.rightDepth;
		this.savedLeftRate = this.leftRate;
		this.savedRightRate = this.rightRate;
		}

	/**
	 * Drops the history, restarts both LFOs and read positions and clears started, so the next
	 * apply latches the current depth and rate.
	 */
	public boolean startPlay () {
		buffers.setSize (0);
		leftCounter = 0;
		rightCounter = 0;
		leftPhase = 0.0;
		rightPhase = 0.0;
		started = false;
		if (linked) {
			syncChannels ();
			}
		return true;
		}

	public void stopPlay () {
		}

	public boolean hasData () {
		if (this.buffers.size () > 0) {
			return true;
			}
		return false;
		}

	/**
	 * Writes a 4.0 version marker, then the eight float settings and the three flags; readObject
	 * reads them back in exactly this order. On an IOException it prints the error and returns
	 * false.
	 */
	public boolean writeObject (WriteInterface writer) {
		try {
			writer.writeFloat (4.0f);
			writer.writeFloat (leftDelay);
			writer.writeFloat (rightDelay);
			writer.writeFloat (leftDepth);
			writer.writeFloat (rightDepth);
			writer.writeFloat (leftRate);
			writer.writeFloat (rightRate);
			writer.writeFloat (leftBase);
			writer.writeFloat (rightBase);
			writer.writeBoolean (linked);
			writer.writeBoolean (leftReplace);
			writer.writeBoolean (rightReplace);
			}

		catch (IOException e) {
			String alert = (new PackedStringDecoder (new long[] { -8899527693688582795L, 829448089881144367L, -3644384035974497361L, -4822365403148437588L, 281732119168179985L, -7689881257149826477L })).toString () + e;
			System.out.println (alert);
			return false;
			}
		return true;
		}

	/**
	 * A failing read returns false, leaving fields read before the failure with their new values
	 * and the saved values unchanged.
	 */
	public boolean readObject (ReadInterface reader) {
		try {
			float versionNumber = reader.readFloat ();
			leftDelay = reader.readFloat ();
			rightDelay = reader.readFloat ();
			leftDepth = reader.readFloat ();
			rightDepth = reader.readFloat ();
			leftRate = reader.readFloat ();
			rightRate = reader.readFloat ();
			leftBase = reader.readFloat ();
			rightBase = reader.readFloat ();
			linked = reader.readBoolean ();
			leftReplace = reader.readBoolean ();
			rightReplace = reader.readBoolean ();
			}

		catch (IOException e) {
			String alert = (new PackedStringDecoder (new long[] { -6434048760434560142L, 481961601827720726L, 5411680550549674776L, 6991581948685352882L, -3611222607415599883L, 7537610841237158742L })).toString () + e;
			System.out.println (alert);
			return false;
			}
		// Align the saved values with the loaded ones so the next setter call records undo against
		// them.
		this.savedLeftDelay = this.leftDelay;
		this.savedRightDelay = this.rightDelay;
		this.savedLeftDepth = this.leftDepth;
		this.savedRightDepth = this.rightDepth;
		this.savedLeftRate = this.leftRate;
		this.savedRightRate = this.rightRate;
		return true;
		}

	/**
	 * Copies every persisted setting without firing undo and realigns the saved values; the same
	 * instance is a no-op and a different class only prints a warning. Playback state and history
	 * are left as they are.
	 */
	public void setEqual (EffectInterface source) {
		String warning;
		if (this == source) {
			return;
			}
		if (source.getClass () != this.getClass ()) {
			warning = (new PackedStringDecoder (new long[] { -554688205979933176L, 3264384479216566138L, 255896196466667637L, 6383505330970653698L, 5149754145947761236L, 6805903765140941852L })).toString ();
			System.out.println (warning);
			return;
			}
		Flanger sourceFlanger = (Flanger) source;
		this.leftDelay = sourceFlanger.leftDelay;
		this.rightDelay = sourceFlanger.rightDelay;
		this.leftDepth = sourceFlanger.leftDepth;
		this.rightDepth = sourceFlanger.rightDepth;
		this.leftRate = sourceFlanger.leftRate;
		this.rightRate = sourceFlanger.rightRate;
		this.leftBase = sourceFlanger.leftBase;
		this.rightBase = sourceFlanger.rightBase;
		this.leftReplace = sourceFlanger.leftReplace;
		this.rightReplace = sourceFlanger.rightReplace;
		this.linked = sourceFlanger.linked;
		this.savedLeftDelay = this.leftDelay;
		this.savedRightDelay = this.rightDelay;
		this.savedLeftDepth = this.leftDepth;
		this.savedRightDepth = this.rightDepth;
		this.savedLeftRate = this.leftRate;
		this.savedRightRate = this.rightRate;
		}

	/**
	 * Stores the language and reloads the lookup table for it, so later undo events use its
	 * values.
	 */
	public void setLanguage (String language) {
		this.language = language;
		String dataKey = (new PackedStringDecoder (new long[] { 3369727054139297573L, 1746259855419612947L })).toString ();
		settings.loadFilterData (dataKey, this.language);
		}

	/**
	 * Processes one interleaved block in place; only slots 0 and 1 of each frame are touched.
	 * blockStart is the block's start time in seconds, and rangeStart and rangeEnd bound the
	 * affected span, a negative value leaving that side open.
	 */
	public boolean apply (int[] samples, int[] sideChain, int numberChannels, int processingMode, float sampleRate, double blockStart, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd) {
		// Skip the whole block when it ends before rangeStart.
		if ( (rangeStart >= 0) && blockStart + (double) (samples.length / numberChannels) / sampleRate < rangeStart) {
			return true; // done
			}

		// E.g. with delays 0.01 and 0.015, a stereo block starting 0.012 s after rangeEnd still
		// runs; mono uses the left delay alone.
		if (numberChannels > 1) {
			// Keep running past rangeEnd for the longest delay so the delayed tail is
			// still output.
			if ( (rangeEnd >= 0) && blockStart > rangeEnd + Math.max (this.leftDelay, this.rightDelay)) {
				return true; // done
				}
			}
		else
			if ( (rangeEnd >= 0) && blockStart > rangeEnd + this.leftDelay) {
			return true; // done
			}
		int center = -1; // index of the oldest buffer still needed
		// Keep a faded copy of the input as history, because samples itself is overwritten with
		// the output below.
		int[] buffer = new int[samples.length];
		System.arraycopy (samples, 0, buffer, 0, samples.length);

		// Gate the history copy to the range: zero before rangeStart, a linear 50 ms fade in,
		// untouched in the middle, a 50 ms fade out before rangeEnd and zero after it.
		for (int i = 0; i < samples.length; i = i + numberChannels) {
			double t;
			// fade in after rangeStart
			if ( (t = blockStart + ( (double) i / numberChannels) / sampleRate) < rangeStart) {
				buffer[i] = 0;
				if (numberChannels > 1) {
					buffer[i + 1] = 0;
					}
				} else if (t < rangeStart + 0.05) {
				// E.g. 25 ms after rangeStart p is about 0.5, so a sample of 1000 is stored as
				// about 500.
				double p = (t - rangeStart) / 0.05;
				buffer[i] = (int) (buffer[i] * p);
				if (numberChannels > 1) {
					buffer[i + 1] = (int) (buffer[i + 1] * p);
					}
				}
			// fade out before rangeEnd
			else if (t < rangeEnd - 0.05 || (rangeEnd < 0)) {
				continue;
				}
			else if (t < rangeEnd) {
				double p = (rangeEnd - t) / 0.05;
				buffer[i] = (int) (buffer[i] * p);
				if (numberChannels > 1) {
					buffer[i + 1] = (int) (buffer[i + 1] * p);
					}
				}
			else {
				buffer[i] = 0;
				if (numberChannels > 1) {
					buffer[i + 1] = 0;
					}
				}
			}
		// Stored before the read loop, so reads at or just behind the current frame find this
		// block at the end of the history.
		buffers.add (buffer);
		// On the first block of a run the LFOs start straight from the current settings rather
		// than waiting for a cycle restart.
		if ( (started) == false) {
			activeLeftDepth = this.leftDepth;
			activeRightDepth = this.rightDepth;
			activeLeftRate = this.leftRate;
			activeRightRate = this.rightRate;
			}
		for (int i = 0; i < samples.length; i = i + numberChannels) {
			// The + PI offset starts the sine at 0 heading negative, so counter 0 is the same
			// point that the restart check below detects.
			double ll = Math.sin (2 * Math.PI * activeLeftRate * leftCounter / sampleRate + Math.PI);
			// Edited depth or rate is adopted only where the sine turns negative, restarting the
			// cycle from counter 0, so the sweep changes at a cycle boundary instead of mid-swing.
			if ( (started && leftSine >= 0 && ll < 0) && (activeLeftDepth != this.leftDepth ||
					activeLeftRate != this.leftRate)) {
				this.activeLeftDepth = this.leftDepth;
				this.activeLeftRate = this.leftRate;
				leftCounter = 0;
				ll = Math.sin (2 * Math.PI * activeLeftRate * leftCounter / sampleRate + Math.PI);
				}
			leftSine = (float) ll;
			// With depth 1.025 and sine -0.5 the read speed is 0.9875, so the read point falls
			// slightly further behind.
			double leftScale = 1 + (activeLeftDepth - 1) * ll;
			if ( (started) == true) {
				// The first frame of a run keeps the position at 0.
				leftPhase = leftPhase + leftScale;
				}
			int leftIndex;
			// (int) truncates toward zero, so for a negative position subtracting 1 first rounds
			// down, e.g. -0.3 gives -1; the extra -1 reads one frame behind the position.
			if (leftPhase < 0) {
				leftIndex = ( (int) (leftPhase - 1) - 1) * numberChannels;
				}
			else {
				leftIndex = ( (int) (leftPhase) - 1) * numberChannels;
				}
			// Step back by the delay in slots, e.g. 0.01 s at 44100 Hz stereo is about 882 slots;
			// the cast drops any fraction.
			leftIndex = (int) (leftIndex - leftDelay * sampleRate * numberChannels);
			// Land on an even slot, the left sample of a frame; for a negative odd index % gives
			// -1, which also triggers the step back.
			if (leftIndex % numberChannels != 0) {
				leftIndex--;
				}
			// Start in the newest block; each wrap adds this block's length and moves to the
			// previous stored block.
			int pos = buffers.size () - 1;
			while (leftIndex < 0) {
				leftIndex = leftIndex + samples.length;
				pos--;
				}
			double sample1;
			// A read reaching before the oldest stored block, such as at the start of a run,
			// yields silence.
			if (pos >= 0) {
				sample1 = ( (int[]) buffers.get (pos)) [leftIndex];
				}
			else {
				sample1 = 0;
				}
			int pos2 = pos;
			// The interpolation partner is the next frame of the same channel, which may sit at
			// the start of the following block; if that block is not stored the first sample is
			// reused.
			int nextLeftIndex = leftIndex + numberChannels;
			if (nextLeftIndex >= samples.length) {
				nextLeftIndex = 0;
				pos++;
				}
			double sample2;
			if (pos >= 0 && pos < buffers.size ()) {
				sample2 = ( (int[]) buffers.get (pos)) [nextLeftIndex];
				} else {
				sample2 = sample1;
				}
			// Lowest block index read for this frame; after the loop it marks where trimming of
			// older history stops.
			center = Math.min (pos, pos2);
			double fraction;
			// Part of the position past its floor, e.g. 10.25 gives 0.25 and the read is 0.75 *
			// sample1 + 0.25 * sample2; -0.3 gives 0.7.
			if (leftPhase < 0) {
				fraction = leftPhase - (int) (leftPhase - 1);
				}
			else {
				fraction = leftPhase - (int) (leftPhase);
				}
			// Processing mode 0 handles both channels, 1 only the left and 2 only the right; mono
			// always processes samples.
			if (numberChannels < 2 || processingMode == 0 || processingMode == 1) {
				// Replace mode outputs the interpolated delayed sample; otherwise dry and delayed
				// are halved and summed, e.g. 1000 and 600 give 800.
				if (leftReplace) {
					samples[i] = (int) (sample1 * (1 - fraction) + sample2 * fraction);
					}
				else {
					samples[i] /= 2;
					samples[i] += (int) ( (sample1 * (1 - fraction) + sample2 * fraction) / 2);
					}
				}

			// right channel if stereo
			if (numberChannels > 1) {
				// Same LFO, restart rule, read and interpolation for the right channel, with its
				// own counter, position and settings.
				double rl = Math.sin (2 * Math.PI * activeRightRate * rightCounter /
									  sampleRate + Math.PI);
				if ( (started && rightSine >= 0 && rl < 0) && (activeRightDepth != this.rightDepth ||
						activeRightRate != this.rightRate)) {
					this.activeRightDepth = this.rightDepth;
					this.activeRightRate = this.rightRate;
					rightCounter = 0;
					rl = Math.sin (2 * Math.PI * activeRightRate * rightCounter / sampleRate +
								   Math.PI);
					}
				rightSine = (float) rl;
				double rightScale = 1 + (activeRightDepth - 1) * rl;
				if ( (started) == true) {
					rightPhase = rightPhase + rightScale;
					}
				int rightIndex;
				if (rightPhase < 0) {
					rightIndex = ( (int) (rightPhase - 1) - 1) * numberChannels;
					}
				else {
					rightIndex = ( (int) (rightPhase) - 1) * numberChannels;
					}
				rightIndex = (int) (rightIndex - rightDelay * sampleRate * numberChannels);
				// Land on an odd slot, the right sample; the double modulo maps a negative
				// remainder into 0..1, e.g. -883 gives 1 and stays, while -882 gives 0 and steps
				// to -883.
				if ( ( (rightIndex % numberChannels) + numberChannels) % numberChannels != 1) {
					rightIndex--;
					}
				int pos3 = buffers.size () - 1;
				while (rightIndex < 0) {
					rightIndex = rightIndex + samples.length;
					pos3--;
					}
				double sample3;
				if (pos3 >= 0) {
					sample3 = ( (int[]) buffers.get (pos3)) [rightIndex];
					}
				else {
					sample3 = 0;
					}
				center = Math.min (pos3, center);
				int nextRightIndex = rightIndex + numberChannels;
				if (nextRightIndex >= samples.length) {
					nextRightIndex = 0;
					pos3++;
					}

				double sample4;
				if (pos3 >= 0 && pos3 < buffers.size ()) {
					sample4 = ( (int[]) buffers.get (pos3)) [nextRightIndex];
					} else {
					sample4 = sample3;
					}
				center = Math.min (pos3, center);
				double rightFraction;
				if (rightPhase < 0) {
					rightFraction = rightPhase - (int) (rightPhase - 1);
					}
				else {
					rightFraction = rightPhase - (int) (rightPhase);
					}
				if (processingMode == 0 || processingMode == 2) {
					if (rightReplace) {
						samples[i + 1] = (int) (sample3 * (1 - rightFraction) + sample4 * rightFraction);
						}
					else {
						samples[i + 1] /= 2;
						samples[i + 1] += (int) ( (sample3 * (1 - rightFraction) + sample4 *
								rightFraction) / 2);
						}
					}
				}
			// From the next frame on the position advances each frame.
			started = true;
			leftCounter++;
			rightCounter++;
			}
		// Rebase both positions to the next block's start, so they stay near the frame index
		// instead of growing over a long run.
		leftPhase = leftPhase - (samples.length / numberChannels);
		rightPhase = rightPhase - (samples.length / numberChannels);

		// Drop the blocks in front of center; with center 0 or -1 nothing is removed.
		for (; center > 0; center--) {
			buffers.remove (0);
			}
		return true;
		}
}
