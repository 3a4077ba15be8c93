package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Simple feedback-delay reverb: the signal returns every time seconds, each return ratio times
 * the one before; the returns are scaled by level, panned, and mixed with the direct signal by
 * wet.
 */
public class SimpleReverb extends Undo implements EffectInterface {
	float time = 0.05f;	// seconds, 0.001 to 0.5
	float level = 1.0f;	// 0 to 1
	float ratio = 0.5f;	// 0 to 1
	float pan = 0.0f;	// -1 (left) to 1 (right)
	float wet = 0.5f;	// 0 to 1

	/**
	 * Saved copies hold the last committed values for undo and are resynced by saveState.
	 */
	private transient float savedTime = time, savedLevel = level, savedRatio = ratio, savedPan = pan, savedWet = wet;
	private transient String language = (new PackedStringDecoder (new long[] { -6481627138822383546L, -4387448050672060813L })).toString ();
	transient FilterDesigner resources = new FilterDesigner();

	private transient float[][] lines;	// feedback delay line, per channel
	private transient int position;
	private transient long tail;		// samples the returns still sound after the last input

	public SimpleReverb() {
		resources.loadFilterData(getClass().getSimpleName(), language);
	}

	private void fireUndo(String message) {
		fireUndoEvent(new UndoEvent(this, resources.lookupValue(message)));
	}

	/**
	 * When undo is requested and the value changes, the old value is restored while the undo event
	 * fires, then the new one is stored.
	 */
	public final void setTime(float t, boolean undo) {
		t = Math.min(0.5f, Math.max(0.001f, t));
		if (undo && savedTime != t) {
			time = savedTime;
			fireUndo(new PackedStringDecoder(new long[]{758296620945267029L, -7159064995120985294L, 889687583089001463L, -894829117375875323L}).toString());
			savedTime = t;
		}
		time = t;
	}

	public final void setLevel(float l, boolean undo) {
		l = Math.min(1.0f, Math.max(0.0f, l));
		if (undo && savedLevel != l) {
			level = savedLevel;
			fireUndo(new PackedStringDecoder(new long[]{-9103479058503617586L, 913419752416663357L, -7032903963479391758L}).toString());
			savedLevel = l;
		}
		level = l;
	}

	public final void setRatio(float r, boolean undo) {
		r = Math.min(1.0f, Math.max(0.0f, r));
		if (undo && savedRatio != r) {
			ratio = savedRatio;
			fireUndo(new PackedStringDecoder(new long[]{7685908840044537251L, 344682765617285402L, -1604566730513567948L}).toString());
			savedRatio = r;
		}
		ratio = r;
	}

	public final void setPan(float p, boolean undo) {
		p = Math.min(1.0f, Math.max(-1.0f, p));
		if (undo && savedPan != p) {
			pan = savedPan;
			fireUndo(new PackedStringDecoder(new long[]{8061331943570970828L, 2439160805283494965L, -5010150631237195253L}).toString());
			savedPan = p;
		}
		pan = p;
	}

	public final void setWet(float w, boolean undo) {
		w = Math.min(1.0f, Math.max(0.0f, w));
		if (undo && savedWet != w) {
			wet = savedWet;
			fireUndo(new PackedStringDecoder(new long[]{4596845989714680966L, 7229621217545797072L, -4277675483632373050L}).toString());
			savedWet = w;
		}
		wet = w;
	}

	public boolean allowsDryWetMix() {
		return false;
	}

	public boolean allowsSideChaining() {
		return false;
	}

	/**
	 * Dropping the lines makes the next apply allocate fresh, silent ones.
	 */
	public boolean startPlay() {
		lines = null;
		tail = 0;
		return true;
	}

	public void stopPlay() {
		lines = null;
	}

	public boolean hasData() {
		return tail > 0;
	}

	public boolean writeObject(WriteInterface out) {
		try {
			out.writeFloat(1.0f);
			out.writeFloat(time);
			out.writeFloat(level);
			out.writeFloat(ratio);
			out.writeFloat(pan);
			out.writeFloat(wet);
		}
		catch (IOException e) {
			System.out.println(e);
			return false;
		}
		return true;
	}

	public boolean readObject(ReadInterface in) {
		try {
			in.readFloat();
			time = in.readFloat();
			level = in.readFloat();
			ratio = in.readFloat();
			pan = in.readFloat();
			wet = in.readFloat();
		}
		catch (IOException e) {
			System.out.println(e);
			return false;
		}
		saveState();
		return true;
	}

	private void saveState() {
		savedTime = time;
		savedLevel = level;
		savedRatio = ratio;
		savedPan = pan;
		savedWet = wet;
	}

	public void setEqual(EffectInterface source) {
		if (this == source || source.getClass() != this.getClass()) {
			return;
		}
		SimpleReverb r = (SimpleReverb) source;
		time = r.time;
		level = r.level;
		ratio = r.ratio;
		pan = r.pan;
		wet = r.wet;
		saveState();
	}

	public void setLanguage(String language) {
		this.language = language;
		resources.loadFilterData(getClass().getSimpleName(), language);
	}

	public boolean apply(int[] samples, int[] sideChain, int channels, int channelMode, float sampleRate, double blockStart, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd) {
		// At 44100 Hz a time of 0.05 s gives 2205 samples. The minimum is one sample.
		int d = Math.max(1, (int) (time * sampleRate));
		// A change of channel count or delay length reallocates the lines and loses their
		// contents.
		if (lines == null || lines.length != channels || lines[0].length != d) {
			lines = new float[channels][d];
			position = 0;
		}
		// The tail lasts until the returns fall to 0.001. For ratio 0.5 and d 2205 that is 2205 +
		// 21974 samples. Ratio is capped at 0.999 to keep the log non-zero.
		long length = ratio <= 0 ? d : d + (long) (d * Math.log(0.001) / Math.log(Math.min(ratio, 0.999)));
		for (int i = 0; i < samples.length; i += channels) {
			double t = blockStart + (double) i / channels / sampleRate;
			// Weight of the range: 0 outside, 1 inside, 50 ms ramps at its edges
			double w = 1.0;
			if (rangeStart >= 0 && t < rangeStart)
				w = 0.0;
			else if (rangeStart >= 0 && t < rangeStart + 0.05)
				w = (t - rangeStart) / 0.05;
			if (rangeEnd >= 0)
				w = Math.min(w, Math.max(0.0, (rangeEnd - t) / 0.05));
			for (int c = 0; c < channels; c++) {
				float x = samples[i + c];
				if (x != 0 && w > 0)
					tail = length;
				// The line holds the input plus ratio times what returned one delay ago
				float r = lines[c][position];
				// r must be read before the write: it is the return from one delay ago.
				lines[c][position] = (float) (x * w) + ratio * r;
				float panGain = channels < 2 ? 1.0f : (c == 0 ? Math.min(1.0f, 1.0f - pan) : Math.min(1.0f, 1.0f + pan));
				if (channels < 2 || channelMode == 0 || channelMode == c + 1) {
					// With wet 1 inside the range the dry signal is removed, leaving only the
					// returns.
					double v = x * (1.0 - wet * w) + wet * level * panGain * r;
					samples[i + c] = (int) Math.min(Math.max(v, Integer.MIN_VALUE), Integer.MAX_VALUE);
				}
			}
			// One position is shared by all channels and advances once per frame.
			position = (position + 1) % d;
			if (tail > 0)
				tail--;
		}
		return true;
	}
}
