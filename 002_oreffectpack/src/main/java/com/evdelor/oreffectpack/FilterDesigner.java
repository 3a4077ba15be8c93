package com.evdelor.oreffectpack;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Helper of the effect pack: the per-language string table every effect and panel holds, and the
 * static DSP routines they share (rounding, FFT, windowed-sinc FIR kernels, Hilbert window).
 * Kernels are centred on their middle tap and expected to have an odd length.
 */
public class FilterDesigner {

	private HashMap<String, String> values;

	public FilterDesigner() {
	}

	/**
	 * Replaces any earlier table with the XML table for the base name and language code, read from
	 * the jar this class was loaded from; returns false, leaving the table empty, when the entry is
	 * missing or cannot be read or parsed.
	 */
	public boolean loadFilterData(String fileBaseName, String languageCode) {
		// The table is replaced before anything can fail, so after a failed load it is empty,
		// never the earlier one.
		values = new HashMap<String, String>();
		String name = new PackedStringDecoder(new long[]{-1087791550896694473L, 1936591164636264824L, 906147610090745108L, -182888080008743727L, 4134876357169187473L, 1794160818176071060L}).toString() + fileBaseName + new PackedStringDecoder(new long[]{-3309987495533123277L, -6990373092385207897L}).toString() + languageCode + new PackedStringDecoder(new long[]{8699874419232225480L, 8322553872075068993L}).toString();
		// getResourceAsStream returns null for a missing entry, and try-with-resources skips
		// closing a null resource.
		try (InputStream input = FilterDesigner.class.getClassLoader().getResourceAsStream(name)) {
			if (input == null) {
				return false;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// setFeature throws ParserConfigurationException when the factory lacks a feature; the
			// catch below then turns that into a failed load.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(input);
			// Two sections, each a container of entries with a key and a value child.
			addEntries(doc, new PackedStringDecoder(new long[]{-292529743226487822L, 7179872897823465934L}).toString(), new PackedStringDecoder(new long[]{1376719384512847818L, 3806795003338672375L}).toString(), new PackedStringDecoder(new long[]{-5059690251960372635L, 2146620504917682583L}).toString(), new PackedStringDecoder(new long[]{3782555430027502527L, -1593525202199043678L, 5157574998281526476L}).toString());
			addEntries(doc, new PackedStringDecoder(new long[]{821088221907655046L, 8408803491127519615L}).toString(), new PackedStringDecoder(new long[]{-599397844326097208L, 6122879616807058464L}).toString(), new PackedStringDecoder(new long[]{9112113960539461515L, 8815815458524480712L}).toString(), new PackedStringDecoder(new long[]{4754954839789254850L, -7548230232769177447L, 1353764541314281458L}).toString());
		}
		catch (ParserConfigurationException | SAXException | IOException e) {
			System.out.println(e);
			// Entries added by the first section before a failure are dropped too.
			values.clear();
			return false;
		}
		return true;
	}

	private void addEntries(Document doc, String section, String entry, String key, String value) {
		NodeList sections = doc.getElementsByTagName(section);
		// A missing section adds nothing. When several exist, only the first is read.
		if (sections.getLength() == 0) {
			return;
		}
		NodeList entries = ((Element) sections.item(0)).getElementsByTagName(entry);
		for (int i = 0; i < entries.getLength(); i++) {
			Element e = (Element) entries.item(i);
			// getElementsByTagName searches all descendants, and a later duplicate key overwrites
			// the earlier one. An entry without either child makes item(0) null, and
			// getTextContent throws.
			values.put(e.getElementsByTagName(key).item(0).getTextContent(), e.getElementsByTagName(value).item(0).getTextContent());
		}
	}

	/**
	 * Returns the key itself when it is not in the table, so callers always get a displayable
	 * string.
	 */
	public String lookupValue(String key) {
		// Before any load, every key maps to itself.
		if (values == null) {
			return key;
		}
		String value = values.get(key);
		return value == null ? key : value;
	}

	/**
	 * Rounds half away from zero; roundTo(12.3456, 3) gives 12.346. The value times 10^digits must
	 * fit in an int.
	 */
	public static double roundTo(double value, int digits) {
		double pow = 1;
		for (int i = 0; i < digits; ++i)
			pow *= 10;
		// The (int) cast truncates toward zero, so the remainder takes the sign of the value. For
		// 12.3456 at 3 digits: 12345.6 - 12345 = 0.6, rounded up to 12346, giving 12.346. For -2.5
		// at 0 digits: remainder -0.5, giving -3.
		double remainder = value * pow - (int) (value * pow);
		double targetValue = (int) (value * pow);
		if (remainder >= 0.5)
			++targetValue;
		if (remainder <= -0.5)
			--targetValue;
		return targetValue / pow;
	}

	/**
	 * In-place radix-2 FFT on interleaved real and imaginary floats. nPoints is the number of
	 * complex points, a power of two; sign is -1 for the forward and +1 for the inverse transform.
	 * No 1/N scaling is applied.
	 */
	public static void fft(float[] data, long nPoints, long sign) {
		int n = (int) nPoints;
		// Bit-reversal permutation of the complex points
		for (int i = 1, j = 0; i < n; i++) {
			// j holds i bit-reversed. Adding one from the top bit clears the leading ones and sets
			// the first zero, a carry running downward.
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1)
				j ^= bit;
			j ^= bit;
			// Swapping only when i < j exchanges each pair once. A second swap would undo it.
			if (i < j) {
				float t = data[2 * i];
				data[2 * i] = data[2 * j];
				data[2 * j] = t;
				t = data[2 * i + 1];
				data[2 * i + 1] = data[2 * j + 1];
				data[2 * j + 1] = t;
			}
		}
		for (int len = 2; len <= n; len <<= 1) {
			// The twiddle angle is -2π/len forward and +2π/len inverse. Its sign alone picks the
			// direction.
			double theta = sign * 2.0 * Math.PI / len;
			for (int i = 0; i < n; i += len) {
				for (int k = 0; k < len / 2; k++) {
					float wr = (float) Math.cos(theta * k);
					float wi = (float) Math.sin(theta * k);
					// a and b index the real parts of partners half a block apart. Each imaginary
					// part follows at +1.
					int a = 2 * (i + k);
					int b = 2 * (i + k + len / 2);
					float tr = data[b] * wr - data[b + 1] * wi;
					float ti = data[b] * wi + data[b + 1] * wr;
					// b is written before a, since both results need the old data[a].
					data[b] = data[a] - tr;
					data[b + 1] = data[a + 1] - ti;
					data[a] += tr;
					data[a + 1] += ti;
				}
			}
		}
	}

	/**
	 * Blackman-windowed sinc low-pass with unity gain at 0 Hz.
	 */
	public static void designLowPass(float[] kernel, float cutoff, float sampleRate) {
		int m = kernel.length - 1;
		// The cutoff as a fraction of the sample rate: 1000 Hz at 44100 Hz is about 0.0227.
		double fc = cutoff / sampleRate;
		double sum = 0;
		for (int i = 0; i <= m; i++) {
			// Taps are centred at m/2, which falls on a whole tap only for an odd length (31 taps:
			// m = 30, middle at 15).
			double x = i - m / 2.0;
			// At x = 0 the sinc takes its limit, 2π·fc, avoiding 0/0.
			double h = x == 0 ? 2 * Math.PI * fc : Math.sin(2 * Math.PI * fc * x) / x;
			// The guard keeps a one-tap kernel from dividing by m = 0. That tap stays unwindowed
			// and normalises to 1.
			if (m > 0)
				h *= 0.42 - 0.5 * Math.cos(2 * Math.PI * i / m) + 0.08 * Math.cos(4 * Math.PI * i / m);
			kernel[i] = (float) h;
			sum += h;
		}
		// Dividing by the tap sum makes the response exactly 1 at 0 Hz. The subtractions below
		// rely on this.
		for (int i = 0; i <= m; i++)
			kernel[i] /= sum;
	}

	/**
	 * High-pass: the low-pass at the cutoff subtracted from a unit impulse.
	 */
	public static void designHighPass(float[] kernel, float cutoff, float sampleRate) {
		designLowPass(kernel, cutoff, sampleRate);
		for (int i = 0; i < kernel.length; i++)
			kernel[i] = -kernel[i];
		// kernel.length / 2 is the middle tap for an odd length (31 gives 15). Since the low-pass
		// is 1 at 0 Hz, the high-pass is 0 there.
		kernel[kernel.length / 2] += 1.0f;
	}

	/**
	 * Keeps the band between the two frequencies: the crossovers (Compressor, the equalizers,
	 * Dither) sum it with a low-pass at low and a high-pass at high to rebuild the full signal.
	 */
	public static void designBandStop(float[] kernel, float low, float high, float sampleRate) {
		// Both low-passes are 1 at 0 Hz, so their difference is 0 there and keeps only the
		// frequencies between low and high.
		float[] below = new float[kernel.length];
		designLowPass(below, low, sampleRate);
		designLowPass(kernel, high, sampleRate);
		for (int i = 0; i < kernel.length; i++)
			kernel[i] -= below[i];
	}

	/**
	 * Removes the band between the two frequencies (the NotchFilter kernel): a unit impulse minus
	 * the band kept by designBandStop.
	 */
	public static void designBandPass(float[] kernel, float low, float high, float sampleRate) {
		designBandStop(kernel, low, high, sampleRate);
		for (int i = 0; i < kernel.length; i++)
			kernel[i] = -kernel[i];
		kernel[kernel.length / 2] += 1.0f;
	}

	/**
	 * Hilbert transformer taps: zero at even offsets from the middle,
	 * (2/N) sin^2(pi d/2) / tan(pi d/N) at odd offsets d.
	 */
	public static void designHilbertTransform(float[] w) {
		for (int n = 0; n < w.length; n++) {
			w[n] = 0.f;
		}
		// The start index makes every offset d from the middle odd. Length 31 (middle 15) starts
		// at 0; length 32 (middle 16) starts at 1. d is therefore never 0, and the tan is never 0.
		for (int n = (w.length / 2 + 1) % 2; n < w.length; n += 2) {
			w[n] = (float) ((2.0f / w.length) * Math.sin(Math.PI * (n - w.length / 2) / 2) * Math.sin(Math.PI * (n - w.length / 2) / 2) / Math.tan(Math.PI * (n - w.length / 2) / w.length));
		}
	}

	/**
	 * A kernel that passes the signal unchanged: 1 at the middle tap, 0 elsewhere.
	 */
	public static void setUnitImpulse(float[] kernel) {
		for (int i = 0; i < kernel.length; i++)
			kernel[i] = 0.0f;
		kernel[kernel.length / 2] = 1.0f;
	}

	/**
	 * Linear magnitude of the kernel's frequency response at the frequency.
	 */
	public static float magnitudeAt(float[] kernel, float frequency, float sampleRate) {
		// Evaluates the sum of h[i]·e^(-jwi). The delay of the centred taps changes only the
		// phase, not this magnitude. A unit impulse gives 1 at every frequency.
		double w = 2 * Math.PI * frequency / sampleRate;
		double re = 0;
		double im = 0;
		for (int i = 0; i < kernel.length; i++) {
			re += kernel[i] * Math.cos(w * i);
			im -= kernel[i] * Math.sin(w * i);
		}
		return (float) Math.sqrt(re * re + im * im);
	}
}
