/*
 * Bundles static audio helpers with a small instance that holds Envelope entries: decibel and
 * frame/byte conversions, AudioFormat checks, two MIDI-to-wave renderers, an in-place FFT,
 * file-name and path helpers, time-stamp formatting and an undo history. Both renderers run the
 * same loop. They write the wave header, then for each block pass every due MIDI event into
 * 16-slot per-channel arrays and a voice list through the shared controller, pressure and
 * pitch-bend helpers, mix the voices into a 768-value int block, convert it to bytes, write it and
 * advance the clock; they rewrite the header at the end. The history methods share the static
 * fields at the bottom: pushHistory serialises arguments into the current output stream and
 * records an ArrayHolder, and undo seeks back, reads them, and relabels the menu items registered
 * through addMenuItem.
 */
package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Sequence;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class ErrorLog {

	/**
	 * Computes 20 * log10(f). A zero input is replaced by 0.0001 so the result is -80 rather than
	 * negative infinity; for example 0.5 gives about -6.02 and 1 gives 0. A negative input reaches
	 * Math.log and yields NaN.
	 */
	static float toDecibels(float f) {
		return (float) (Math.log(f == 0.0 ? 0.0001 : f) / Math.log(10.0) * 20.0);
	}

	/**
	 * Rounds down to a multiple of n by subtracting the remainder, so 1003 with n = 4 gives 1000.
	 * Java's % keeps the sign of lVal, so a negative value moves toward zero instead.
	 */
	private static long alignDown(long lVal, int n) {
		if (n <= 1)
			return lVal; // nothing to align to in that case
		return lVal - (lVal % n);
	}

	/**
	 * Converts milliseconds to bytes as frames per millisecond times frame size, truncates the
	 * float result to long, and then drops any partial frame. For example, 10 ms at 44100 frames/s
	 * with 4-byte frames gives 441 frames, which is 1764 bytes and already aligned.
	 */
	static long millisToAlignedBytes(AudioFormat format, long lMillis) {
		long lVal = (long) (lMillis * format.getFrameRate() / 1000.0F * format.getFrameSize());
		return alignDown(lVal, format.getFrameSize());
	}

	/**
	 * Divides by the frame rate in double precision and truncates. 44100 frames at 44100 frames/s
	 * gives exactly 1,000,000 microseconds.
	 */
	static long framesToMicros(AudioFormat format, long lFrames) {
		return (long) ((double) lFrames / format.getFrameRate() * 1000000.0d);
	}

	/**
	 * The frame size is checked for every encoding. Frame rate, sample rate, sample size and
	 * channel count are checked only for the two PCM encodings and the two law encodings, so other
	 * encodings pass even with unspecified values. Each message prints NOT_SPECIFIED when the
	 * value equals AudioSystem.NOT_SPECIFIED and prints the number otherwise.
	 */
	static void validateFormat(AudioFormat format) {
		if ((format.getFrameSize() <= 0)) {
			throw new IllegalArgumentException(new StringBuilder("invalid frame size: ")
					.append((format.getFrameSize() == AudioSystem.NOT_SPECIFIED ? "NOT_SPECIFIED"
							: String.valueOf(format.getFrameSize()))).toString());
		}
		if (format.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED)
				|| format.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED)
				|| format.getEncoding().equals(AudioFormat.Encoding.ULAW)
				|| format.getEncoding().equals(AudioFormat.Encoding.ALAW)) {
			if ((format.getFrameRate() <= 0)) {
				throw new IllegalArgumentException(new StringBuilder("invalid frame rate: ")
						.append((format.getFrameRate() == AudioSystem.NOT_SPECIFIED ? "NOT_SPECIFIED"
								: String.valueOf(format.getFrameRate()))).toString());
			}
			if ((format.getSampleRate() <= 0)) {
				throw new IllegalArgumentException(new StringBuilder("invalid sample rate: ")
						.append((format.getSampleRate() == AudioSystem.NOT_SPECIFIED ? "NOT_SPECIFIED"
								: String.valueOf(format.getSampleRate()))).toString());
			}
			if ((format.getSampleSizeInBits() <= 0)) {
				throw new IllegalArgumentException(new StringBuilder("invalid sample size in bits: ")
						.append((format.getSampleSizeInBits() == AudioSystem.NOT_SPECIFIED ? "NOT_SPECIFIED"
								: String.valueOf(format.getSampleSizeInBits()))).toString());
			}
			if ((format.getChannels() <= 0)) {
				throw new IllegalArgumentException(new StringBuilder("invalid number of channels: ")
						.append((format.getChannels() == AudioSystem.NOT_SPECIFIED ? "NOT_SPECIFIED"
								: String.valueOf(format.getChannels()))).toString());
			}
		}
	}

	/**
	 * Holds Envelope objects in insertion order. The Vector is raw, so each read casts back to
	 * Envelope; findEntryTime relies on that order to pick the first match.
	 */
	private Vector entries = new Vector(0);
	/**
	 * The CheckOptions passed to the constructor, handed back unchanged by getHost.
	 */
	private CheckOptions host;

	public ErrorLog(CheckOptions host) {
		this.host = host;
	}

	public void addEntry(Envelope entry) {
		entries.add(entry);
	}

	public void clearEntries() {
		// setSize(0) drops every element while keeping the same Vector instance.
		entries.setSize(0);
	}

	public CheckOptions getHost() {
		return host;
	}

	/**
	 * Maps each entry's time to a sample position with Envelope.scale and accepts sampleIndex
	 * within plus or minus Envelope.tolerance of it, returning the first matching entry's time, or
	 * -1 when none match. For example, with scale 100 and tolerance 3, an entry at 2.0 matches
	 * indices 197 to 203; if it repeats every 0.5, index 251 matches counter 1 and returns 2.5.
	 */
	public double findEntryTime(int sampleIndex) {

		int totalEntries = entries.size();

		for (int i = 0; i < totalEntries; ++i) {

			Envelope entry = (Envelope) entries.get(i);

			// Determines if there is a main entry match
			int currentTime = (int) (entry.time * Envelope.scale);
			// The bounds are inclusive on both sides, so the accepted window is 2 * tolerance + 1
			// samples wide.
			if (sampleIndex >= currentTime - Envelope.tolerance
					&& sampleIndex <= currentTime + Envelope.tolerance)
				return entry.time;

			// Determines if there is a repeating entry match
			int counter;

			// Counter 0 repeats the plain check above; later counters test each further occurrence
			// time + counter * interval.
			if (entry.repeating) {
				for (counter = 0; true; ++counter) {
					currentTime = (int) ((entry.time + counter * entry.interval) * Envelope.scale);

					if (sampleIndex >= currentTime - Envelope.tolerance
							&& sampleIndex <= currentTime + Envelope.tolerance)
						return entry.time + counter * entry.interval;
					// With a positive interval each step lands later, so once an occurrence lies
					// beyond sampleIndex no later one can match and the scan moves on to the next
					// entry.
					if (currentTime > sampleIndex)
						break;
				}
			}
		}
		return -1.0D;
	}

	/**
	 * Decodes each candidate key with LongStringDecoder on every call and compares it with key;
	 * the first equal branch decides the paired value. A null key throws NullPointerException from
	 * key.equals.
	 */
	public static String lookupText(String key) {
		String value = "";

		if (key.equals(new LongStringDecoder(new long[] { 4209957566558374106L,
				5701809388279373682L, 4131644120573551013L,
				-850139885670445181L }).toString()))
			value = new LongStringDecoder(new long[] { 7826443237807750355L,
					907440375135433802L, 456505058595695422L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { -6229404102071807299L,
				-401143679845676775L, 533987414522408251L,
				-4044024587973348569L }).toString()))
			value = new LongStringDecoder(new long[] { 7843076275644492713L,
					-3665540687874667066L, -8472197111492430462L,
					-4578468152708810257L, 8872428286340438351L,
					-4060964914987234607L, 4353105214783439314L,
					4451260153139553186L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { 6700807905254068732L,
				3181669906467026241L, -7616307286001122402L,
				6674913189345124897L }).toString()))
			value = new LongStringDecoder(new long[] { -200103737150777015L,
					-1000504893482487868L, -5248008775125105223L,
					7886156908617340341L, 8897606749091561882L,
					-2913355002814757537L, -9051399250057702800L,
					6981971741972626299L, -214363133828815643L,
					3817139667217111313L, 2912106916180147077L,
					1366140584754062615L, -860807964826181460L,
					-4047125129543014926L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { -7113107055302393657L,
				-4967778026927090363L, 4140635156656682585L,
				4078359950110295047L, -6983709437421953858L }).toString()))
			value = new LongStringDecoder(new long[] { 7679263974313354330L,
					7969646319260923186L, 1383857220807517814L,
					-3773794645101416987L, -381697065999243055L,
					8312853387532723890L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { 5316402322619826778L,
				-3784244738618172033L, 9001212018932190064L,
				-4826017701297746592L }).toString()))
			value = new LongStringDecoder(new long[] { -5275312143235339415L,
					-6108166659397498613L, -6042759835866637486L,
					-9117156438408926812L, 8882365624132990953L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { 9209024578564889735L,
				4663287338444958977L, -5552170950742496994L,
				706661421383534815L }).toString()))
			value = new LongStringDecoder(new long[] { -7379530680894112446L,
					868038737790979016L, -5794748673781932195L,
					-896109702013176107L, 5826684934175920489L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { -293815980095341687L,
				-5582508336129694881L, 7074119163103882097L,
				-2581281428828691857L }).toString()))
			value = new LongStringDecoder(new long[] { 894510364233417664L,
					-7319000818919205425L, 9167469028874713072L,
					-8170264591704927405L, 4669610244123242467L,
					4753867493596396284L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { -5258484219964790789L,
				-2942462378590913509L, 1371279950525201725L }).toString()))
			value = new LongStringDecoder(new long[] { 5281577838400061370L,
					-7360825151952067974L, -3842344013379426246L,
					-7574147051856680841L, -1452843255025913257L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { -2159178830795913291L,
				8083620602207512002L, -8728027573968978222L }).toString()))
			value = new LongStringDecoder(new long[] { -82211031142289114L,
					-8171462750603193652L, 2971346201516981437L,
					-3568875915185070852L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { -1202799655931791193L,
				8830492450412307519L, 5089538945828524088L }).toString()))
			value = new LongStringDecoder(new long[] { 1703715083569485420L,
					6977604020561338104L, 8758095954870997042L,
					6015593083916637817L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { -4981238384248241276L,
				-7744531231632621906L, 8867995357460455459L,
				-680643515582061825L }).toString()))
			value = new LongStringDecoder(new long[] { -228899075667007401L,
					4655050296697581296L, -9164256222306864392L,
					-3249735509488977527L, 2231234035882808871L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { 4801057533576244272L,
				-4032451646485679667L, 1874734223542126797L,
				-2954091173766329088L, 2029960300158706294L }).toString()))
			value = new LongStringDecoder(new long[] { 2323253055157615328L,
					336824200381298473L, 6281630958650891359L,
					-865459520599732314L, 4349783775127004509L,
					-2436273979280425429L, -8387430784602774557L,
					3069946114074200688L, -2337342732664712957L,
					-6042999937801078344L, -3829146968305579873L,
					-5995119837489586458L, -4324931655558209240L,
					-9148997221068082592L, 3191671005949617776L,
					6160087512003697000L, 2210834063996900657L,
					-9035314758661984144L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { 3399589013215012582L,
				-3275062247504832719L, 4488957832152498537L }).toString()))
			value = new LongStringDecoder(new long[] { -3026599021078430059L,
					-138415184893704487L, -7835499629297544311L,
					-1087778799420023320L, 6467867469956446806L,
					-681778398671717727L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { -4108710439070244637L,
				8034546793133051756L, -1665268299439394803L,
				-8655586541715817241L }).toString()))
			value = new LongStringDecoder(new long[] { 6577237988904213553L,
					5832095688937091404L, 36983811465936409L,
					-7646560108084041696L, 5653056054926971484L,
					-278134403982399977L, -171294293439415908L,
					-9221794381832715223L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { 6884658753965557822L,
				-1583509513272297855L, -885313493833732909L }).toString()))
			value = new LongStringDecoder(new long[] { -2595911957487328840L,
					-4040208737033288090L, -3805327241700188729L,
					1637418250074963572L, -8428964867202758624L,
					700532910016289516L, 3582814356783169112L,
					4928276949607205826L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { 8140574806105337007L,
				223828562995815242L, -6626194037425041706L,
				7376641974810391487L, 4346015611855889642L }).toString()))
			value = new LongStringDecoder(new long[] { -5381971631473387387L,
					5243283808459266107L, 2224814448645427110L,
					-5103408353366045740L, -893472066748680955L,
					-5040545933976712096L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { 452876290415103814L,
				-1722212013020519330L, -4242893718222878272L,
				230170414757662637L, 8409904828586280398L }).toString()))
			value = new LongStringDecoder(new long[] { -7698093702712040654L,
					-5609802184884379857L, -7505127276925921997L,
					3631036287028670874L, -1018647578691200905L,
					8191098211879172714L, -4062744243535259011L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { -285255247038256122L,
				-4294611108968863576L, 7232422527785969073L,
				3235944517286541413L }).toString()))
			value = new LongStringDecoder(new long[] { -6980718222239390126L,
					3213438185340998562L, -2742009757918880804L,
					3126212440635536697L, -9123171100176599904L,
					5717724968099543124L, -7439954317135009823L,
					-1589103874810398415L, -3614339375371807031L,
					-1139138969101229113L, 3379445163410410378L,
					6063818669046602620L, 718992779437709105L,
					-2052346336407587281L, -33565895391190614L }).toString();
		else if (key.equals(new LongStringDecoder(new long[] { 4646737027354065714L,
				-4015615604684465017L }).toString()))
			value = new LongStringDecoder(new long[] { 1995692065091958970L,
					6644101410830934153L, -2932570580989720913L }).toString();
		// Stays empty when no branch matched, so callers cannot tell an unknown key from a key
		// whose value is empty.
		return value;
	}

	public static String formatText(String key, Object arg0) {
		// The text found by lookupText is the MessageFormat pattern, and arg0 fills placeholder
		// {0}. An unknown key formats to an empty string.
		return MessageFormat.format(lookupText(key), new Object[] { arg0 });
	}

	/**
	 * Builds a daemon thread in the caller's thread group, since the group argument is null. A
	 * stack size of 0 lets the JVM pick its default. A negative priority keeps the inherited
	 * priority, and start decides whether the thread is running on return.
	 */
	static Thread newDaemonThread(Runnable r, String name, boolean stackSpecified,
			int priority, boolean start) {
		Thread newThread;
		newThread = new Thread(null, r, name, 0);
		// Must come before start(), because Thread.setDaemon throws IllegalThreadStateException on
		// a thread that is already alive.
		newThread.setDaemon(true);

		if (priority >= 0) {
			newThread.setPriority(priority);
		}
		if (start) {
			newThread.start();
		}
		return newThread;
	}

	/**
	 * Two events are equal when their ticks, status bytes and full message bytes all match. The
	 * checks run from cheapest to most expensive and return false at the first difference.
	 */
	public static boolean eventsEqual(MidiEvent a, MidiEvent b) {
		// TICK EQUAL???
		if (a.getTick() != b.getTick())
			return false;

		// STATUS EQUAL???
		if (a.getMessage().getStatus() != b.getMessage().getStatus())
			return false;

		// MESSAGE EQUAL???
		byte[] mA = a.getMessage().getMessage();
		byte[] mB = b.getMessage().getMessage();

		// After this length check both arrays have the same length, so the min in the loop below
		// equals either one.
		if (mA.length != mB.length) {
			return false;
		}

		for (int i = 0, n = Math.min(mA.length, mB.length); i < n; ++i) {		
			if (mA[i] != mB[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Dispatches on the controller number in data[1]; the channel is the low nibble of the status
	 * byte. Controller 1 maps value v = data[2] * 128 / 16383 (0 to about 0.992) to a gain of -2 +
	 * 4v dB, converted to linear, and a tune of 0.943874 * 1.12246^v. For data[2] = 64, v is about
	 * 0.5, so the gain is about 0 dB (linear 1.0) and the tune is about 1.0. Controllers not
	 * listed leave every array untouched.
	 */
	private static void applyControlChange(byte data[], float volumes[], float pans[],
			float pans2[], float volumes2[], float pitches2[]) {

		if (data[1] == 1) {
			int channel = (int) (data[0]) & 15;
			volumes2[channel] = -2.0F + 4.0F * (data[2] * 128.0F) / 16383.0F;
			volumes2[channel] = (float) Math.pow(10.0D, volumes2[channel] / 20.0F);
			pitches2[channel] = 0.943874F
					* (float) Math.pow(1.1224623918533325D, data[2] * 128.0F / 16383.0F);
		}

		// LSB OF CONTROLLER 1
		else if (data[1] == 33) {
			// The fine value cannot stand alone: the coarse part is recovered by inverting the
			// controller-1 tune formula. For example, a stored tune of about 1.0 gives v of about
			// 0.5, then 8192 / 128 = 64, so an LSB of 10 yields a combined value of 64 * 128 + 10
			// = 8202.
			int channel = (int) (data[0]) & 15;
			// The coarse part is recovered from the stored tune, then combined with the fine value
			// below to form the 14-bit controller value.
			float msb = (float) (int) (roundTo(Math.log(pitches2[channel] / 0.943874F)
					/ Math.log(1.1224623918533325D) * 16383.0D, 0) / 128.0D);

			volumes2[channel] = -2.0F + 4.0F * (msb * 128.0F + data[2]) / 16383.0F;
			volumes2[channel] = (float) Math.pow(10.0D, volumes2[channel] / 20.0F);
			pitches2[channel] = 0.943874F
					* (float) Math.pow(1.1224623918533325D, (msb * 128.0F + data[2]) / 16383.0F);
		}

		// MSB VOLUME
		else if (data[1] == 7) {
			// Equals (data[2] * 128 / 16383) squared, a square law on the channel volume: data[2]
			// = 100 gives 0.781 squared, about 0.61. For data[2] = 0 the float division gives
			// Infinity, and Infinity to the power -2 is 0, so the channel goes silent.
			volumes[(int) (data[0]) & 15] = 
					(float) Math.pow(16383.0F / (data[2] * 128.0F), -2.0D);
		}

		// LSB VOLUME
		else if (data[1] == 39) {
			// Same square law as controller 7, built from the combined coarse and fine value. The
			// coarse part is recovered from the stored volume.
			volumes[(int) (data[0]) & 15] = 
					(float) (Math.pow(16383.0D
							/ ((int) (roundTo(Math.sqrt(volumes[(int) (data[0]) & 15]) * 16383.0D, 0) / 128.0D) * 128.0D + data[2]),
							-2.0D));
		}

		else if (data[1] == 10) {
			// Maps data[2] to a pan of about -0.5 to 0.49, then to an angle from 0 to pi/2. pans
			// takes the cosine and feeds the first output channel; pans2 takes the sine and feeds
			// the second. For data[2] = 64 both are about 0.7071, the same as the renderers' start
			// values; for data[2] = 0 the cosine is 1 and the sine is 0, so all signal goes to the
			// first channel.
			int channel = (int) (data[0]) & 15;
			float pan = ((float) (((int) (data[2])) * 128) / 16383.0F)
					- 0.5F;

			// COS, SIN
			pans[channel] = (float) (Math.cos(1.5707963267948966D * (pan + 0.5F)));
			pans2[channel] = (float) (Math.sin(1.5707963267948966D * (pan + 0.5F)));
		}

		// LSB PAN
		else if (data[1] == 42) {
			int channel = (int) (data[0]) & 15;
			// Recovers the previous coarse value from the stored cosine. The -0.5 and +0.5 cancel,
			// so oldPan is the angle as a fraction of pi/2. For example, 0.7071 gives pi/4, then
			// 0.5 * 16383 / 128 = 63.996, which rounds to 64 before the new LSB is added.
			double acos = Math.acos((double) pans[channel]);
			double oldPan = (acos / 1.5707963267948966D - 0.5D)
					+ 0.5D;
			double msb = oldPan * 16383D / 128D;
			msb = (int) roundTo(msb, 0);
			oldPan = (msb * 128D + (int) (data[2])) / 16383D
					- 0.5D;

			pans[(int) (data[0]) & 15] = 
					(float) (Math.cos(1.5707963267948966D * (oldPan + 0.5D)));
			pans2[(int) (data[0]) & 15] = 
					(float) (Math.sin(1.5707963267948966D * (oldPan + 0.5D)));
		}

	}

	/**
	 * Builds the 14-bit bend from the LSB in data[1] and the MSB in data[2], each masked to 7
	 * bits. The centre value 8192 gives 4 * 8192 / 16384 - 2 = 0, so the factor is 1. The extremes
	 * give 2^(-2/12) and, for 16383, about 2^(1.99976/12), about 1.1224.
	 */
	private static void applyPitchBend(byte data[], float pitches[], int notes[]) {
		int channel = (int) (data[0]) & 15;
		pitches[channel] = (float) Math.pow(
				2.0,
				(4.0 * (((data[2] & 0x7F) << 7) + (data[1] & 0x7F)) / 16384.0 - 2.0) / 12.0);
		// Clears the per-channel key offset that the renderers add to each new note's key.
		notes[channel] = 0;
	}

	/**
	 * Channel pressure carries one data byte, so data[1] drives the same gain and tune mapping as
	 * controller 1 and writes into the pressure arrays. A pressure of 64 leaves both near 1.0.
	 */
	private static void applyChannelVolume(byte data[], float volumes[], float pitches[]) {
		// CHANNEL VOLUME
		int channel = (int) (data[0]) & 15;
		volumes[channel] = -2.0F + 4.0F * (data[1] * 128.0F) / 16383.0F;
		volumes[channel] = (float) Math.pow(10.0D, volumes[channel] / 20.0F);
		pitches[channel] = 0.943874F
				* (float) Math.pow(1.1224623918533325D, data[1] * 128.0F / 16383.0F);

	}

	/**
	 * Only voices whose key equals data[1] and whose bank equals the channel are changed. The gain
	 * and tune are derived from the pressure byte data[2] with the controller-1 mapping.
	 */
	private static void updateVoiceGains(byte data[], Vector voices) {
		int channel = (int) (data[0]) & 15;
		byte note = data[1];
		int n = voices.size();

		for (int i = 0; i < n; ++i) {
			// Only voices started for the same key and stored with the same channel in bank are
			// affected; other voices keep their gain and tune.
			if (((SampleVoice) voices.get(i)).key != note)
				continue;
			if (((SampleVoice) voices.get(i)).bank != channel)
				continue;
			// The gain and tune depend only on data[2], so every matching voice gets the same
			// pair, using the controller-1 mapping.
			float newGain = (float) Math.pow(10.0D,
					(-2.0F + 4.0F * (data[2] * 128.0F) / 16383.0F) / 20.0F);

			float newPitch = 0.943874F
					* (float) Math.pow(1.1224623918533325D, data[2] * 128.0F / 16383.0F);

			((SampleVoice) voices.get(i)).gain = newGain;
			((SampleVoice) voices.get(i)).tuneFactor = newPitch;
		}
	}

	/**
	 * Works like updateVoiceGains but on MixerChain entries. The first SynthVoice of each chain
	 * decides the match by key and by its velocity field, which renderSequenceSplit sets to the
	 * MIDI channel. The new gain goes into every voice's volume and the new tune into every
	 * voice's expression.
	 */
	private static void updateTrackGains(byte data[], Vector voices) {
		int channel = (int) (data[0]) & 15;
		byte note = data[1];
		int i, j;

		for (i = 0; i < voices.size(); ++i) {
			MixerChain chain = (MixerChain) voices.get(i);

			SynthVoice voice = (SynthVoice) chain.get(0);
			if (voice.key != note)
				continue;

			voice = (SynthVoice) chain.get(0);
			if (voice.velocity != channel)
				continue;

			float newGain = (float) Math.pow(10.0D,
					(-2.0F + 4.0F * (data[2] * 128.0F) / 16383.0F) / 20.0F);

			float newPitch = 0.943874F
					* (float) Math.pow(1.1224623918533325D, data[2] * 128.0F / 16383.0F);

			// Applies to every voice in a matched chain, not only the first one that was tested.
			for (j = 0; j < chain.size(); ++j) {
				voice = (SynthVoice) chain.get(j);
				voice.volume = newGain;

				voice = (SynthVoice) chain.get(j);
				voice.expression = newPitch;
			}
		}
	}

	/**
	 * Renders the sequence into target block by block using SampleVoice objects filled by
	 * DlsReader.play. Returns 1 when a write or a voice fails, or when a note message is short;
	 * returns -1 when progress.confirmed is set at any check; returns 0 otherwise. The target must
	 * accept writeHeader both before the first block and after the last.
	 */
	public static int renderSequence(Sequence sequence, WaveFile target,
			AudioFormat format, DlsReader dlsFile, ProgressDialog2 progress) {

		int status = 0;
		double time;
		int i;
		boolean sequenceDone;
		IntSegment transferBlock;
		IntSegment output;
		byte[] newBlock;
		Vector voices;

		int[] programs;
		float[] volumes;
		float[] pans;
		float[] pans2;
		float[] pitches;
		int[] notes;

		// Controller data
		float[] controllerVolumes;
		float[] controllerTunes;

		// Channel pressure data
		float[] pressureVolumes;
		float[] pressureTunes;

		// Total length in seconds, used only to turn each event's time into a progress percentage.
		double duration = sequence.getMicrosecondLength() / (double) 1000000;
		MidiMessage message;
		int[] trackData;

		// The header is written before any data and again after the last block (see the end of the
		// method); a failure at either point logs and returns 1.
		if (!target.writeHeader()) {
			logMessage(new LongStringDecoder(new long[] { 3002664938386747919L, 
					-4262611806739722088L, 5922311577797624161L, 
					-513324356910493198L, 5576126443432506565L, 
					-2115727673311245802L, 7305477297634386742L, 
					4545030156413262085L, 2093257024730895949L, 
					-2029949627435455451L, 1319664363633930754L }).toString());
			return 1;
		}

		if (progress != null)
			progress.setRange(0, 100);
		// The dialog is checked for cancellation here and after each event, so a cancel request
		// stops rendering before the next event is applied.
		if (progress != null) {
			if (progress.confirmed)
				return -1;
		}

		// Voices that are currently sounding. Note-on adds one, and the cleanup step removes it
		// once it reports done.
		voices = new Vector(0);

		// All per-channel arrays have 16 slots, indexed by the low nibble of the status byte.
		// Gains and tunes start at 1.0, so a channel with no controller events plays at unit gain
		// and pitch.
		programs = new int[16];
		for (i = 0; i < 16; ++i)
			programs[i] = 0;

		volumes = new float[16];
		for (i = 0; i < 16; ++i)
			volumes[i] = 1.0F;

		pans = new float[16];
		pans2 = new float[16];
		for (i = 0; i < 16; ++i) {
			// Starts at cos and sin of pi/4, about 0.7071 each, the same values a pan controller
			// of 64 produces.
			pans[i] = (float) (Math.cos(Math.PI / 4.0D));		
			pans2[i] = (float) (Math.sin(Math.PI / 4.0D));
		}

		pitches = new float[16];
		for (i = 0; i < 16; ++i)
			pitches[i] = 1.0F;

		notes = new int[16];
		for (i = 0; i < 16; ++i)
			notes[i] = 0;

		// Controller data
		controllerVolumes = new float[16];
		for (i = 0; i < 16; ++i)
			controllerVolumes[i] = 1.0F;

		controllerTunes = new float[16];
		for (i = 0; i < 16; ++i)
			controllerTunes[i] = 1.0F;

		// Channel pressure data
		pressureVolumes = new float[16];
		for (i = 0; i < 16; ++i)
			pressureVolumes[i] = 1.0F;

		pressureTunes = new float[16];
		for (i = 0; i < 16; ++i)
			pressureTunes[i] = 1.0F;

		// Holds 768 interleaved int samples. endValue is the block's length in seconds, 768 /
		// (channels * sampleRate); for stereo at 44100 Hz that is 384 frames, about 8.7 ms.
		// startValue is set to the clock before each mix.
		transferBlock = new IntSegment();
		transferBlock.setSize(768);
		transferBlock.startValue = 0;
		transferBlock.endValue = (double) transferBlock.size
				/ (double) (format.getChannels() * format.getSampleRate());
		output = new IntSegment();
		output.setSize(768);
		// One byte slot per sample byte: 768 samples at 16 bits need 1536 bytes.
		newBlock = new byte[transferBlock.size * format.getSampleSizeInBits() / 8];
		sequenceDone = false;
		time = 0.0;
		// Index of the next unread event in each track; the end test below compares it with the
		// track size.
		trackData = new int[sequence.getTracks().length];
		for (i = 0; i < trackData.length; ++i)
			trackData[i] = 0;

		// Each pass consumes the events due before the end of the current block, mixes one block,
		// writes it and advances time by the block length.
		while (sequenceDone == false) {

			// Post events to voices
			for (int track = 0; track < sequence.getTracks().length; ++track) {

				// Post events to voices
				boolean trackDone = false;
				// trackDone is reset to false only after an event is consumed. Each continue
				// before that point leaves the loop, while a continue after it moves on to the
				// next event of the same track.
				while (trackDone == false) {
					trackDone = true;
					if (trackData[track] >= 
							(sequence.getTracks()[track].size()))
						continue;

					MidiEvent event = sequence.getTracks()[track].get(trackData[track]);
					double mediaTime = (double) 0F;
					if (sequence.getMicrosecondLength() > 0
							&& sequence.getTickLength() > 0) {
						// Converts ticks to seconds linearly over the whole sequence. For example,
						// tick 960 of 9600 in a 20 s sequence gives 2.0 s. When either length is
						// zero, every event counts as time 0.
						mediaTime = (event.getTick()
								* (sequence.getMicrosecondLength() / (double) 1000000F) / sequence.getTickLength());
					}

					if (progress != null) {
						boolean skipProgress = false;
						// Status 255 with second byte 47 is the end-of-track meta event of the
						// standard MIDI file format; it does not update the percentage.
						if (event.getMessage().getStatus() == 255
								&& event.getMessage().getMessage()[1] == 47)
							skipProgress = true;

						if (skipProgress == false)
							progress.setProgress((int) 
									(mediaTime * (double) 100 / duration));
					}
					if (progress != null) {
						if (progress.confirmed)
							return -1;
					}

					// An event starting after the current block end stays unread, and the track
					// waits for a later block; its index is not advanced.
					if (mediaTime > time + transferBlock.endValue)
						continue;

					trackDone = false;
					++trackData[track];

					message = event.getMessage();
					int command = message.getStatus();

					// POLYPHONIC AFTERTOUCH
					if (command >= 0xA0
							&& command <= 0xAF) {
						byte[] data = message.getMessage();
						// Short messages are skipped. The index was already advanced, so the loop
						// goes on with the following event.
						if (data.length < 3)
							continue;
						updateVoiceGains(data, voices);
					}

					else if (command >= 0xB0
							&& command <= 0xBF) {
						byte[] data = message.getMessage();
						if (data.length < 3)
							continue;
						applyControlChange(data, volumes, pans, pans2,
								controllerVolumes, controllerTunes);
					}

					else if (command >= 0xC0
							&& command <= 0xCF) {
						// PROGRAM CHANGES
						byte data[] = message.getMessage();
						// Stores the program number per channel; the next note-on on that channel
						// passes it to play.
						programs[(int) (data[0]) & 15] = data[1];
					}

					else if (command >= 0xD0
							&& command <= 0xDF) {
						// CHANNEL AFTERTOUCH
						byte data[] = message.getMessage();
						if (data.length < 2)
							continue;
						applyChannelVolume(data, pressureVolumes, pressureTunes);
					}

					else if (command >= 0xE0
							&& command <= 0xEF) {
						// PITCH BEND
						byte data[] = message.getMessage();
						if (data.length < 3)
							continue;
						applyPitchBend(data, pitches, notes);
					}

					// Play note if needed
					else if (command >= 0x90
							&& command <= 0x9F) {
						byte[] data = message.getMessage();
						// A short note message aborts the whole render with 1, whereas short
						// controller, pressure and bend messages are only skipped.
						if (data.length < 3)
							return 1;
						int channel = (int) (data[0]) & 15;
						byte key = data[1];
						byte pressure = data[2];

						// Check for previous playing voice
						for (int v = 0; v < voices.size(); ++v) {

							// Any voice already sounding with this key on this channel is released
							// before a new one starts, so repeated notes do not stack.
							if (((SampleVoice) voices.get(v)).key == key)
								if (((SampleVoice) voices.get(v)).bank == channel)
									((SampleVoice) voices.get(v)).releaseAt(true);
						}

						// Create playing voice
						SampleVoice voice = new SampleVoice();
						// The key is offset by the channel's notes entry. The pitch factor is the
						// product of bend, controller tune and pressure tune, for example 1.0 *
						// 1.0 * 1.0 with no prior events. The flag is true only for channel index
						// 9.
						dlsFile.play(voice, programs[channel],
								(int) key + notes[channel], pressure, 0, channel == 9,
								pitches[channel] * controllerTunes[channel]
										* pressureTunes[channel]);
						// The voice needs the output format and its channel before refresh; the
						// mixer later reads bank to pick the volume and pan slots.
						voice.format2 = format;
						voice.bank = channel;

						voice.startTime = mediaTime;
						voice.duration = 5.0;
						voice.refresh();
						voices.add(voice);
					}

					// Release note if needed
					else if (command >= 0x80
							&& command <= 0x8F) {
						byte[] data = message.getMessage();
						if (data.length < 3)
							return 1;
						int channel = (int) (data[0]) & 15;
						byte key = data[1];

						// Check for previous playing voice
						for (int v = 0; v < voices.size(); ++v) {

							// A note-off only releases matching voices; they stay in the list
							// until they report done.
							if (((SampleVoice) voices.get(v)).key == key)
								if (((SampleVoice) voices.get(v)).bank == channel) {
									((SampleVoice) voices.get(v)).releaseAt(true);
								}
						}
					}
				}
			}

			// Release all voices once past the end of the sequence
			if (time > sequence.getMicrosecondLength()
					/ 1000000.0D) {
				// Once the clock passes the sequence length every voice is released, so the list
				// can empty and the loop can end even if a note-off never arrived.
				for (i = voices.size() - 1; i >= 0; --i)
					((SampleVoice) voices.get(i)).releaseAt(true);

			}

			// Remove un-playing voices
			for (i = (voices.size()) - 1; i >= 0; --i) {
				// Walks backwards so removing an element does not shift the indices still to be
				// visited.
				if (((SampleVoice) voices.get(i)).done) {
					voices.remove(i);
				}
			}

			// Clear mixing buffer
			for (int v = 0; v < output.values.length; ++v)
				output.values[v] = 0;

			// Append other voices to block
			transferBlock.startValue = time;
			// Each voice renders into transferBlock in turn, and its samples are scaled and added
			// into output before the next voice overwrites transferBlock.
			for (int v = 0; v < voices.size(); ++v) {
				SampleVoice value = (SampleVoice) voices.get(v);

				// Transfer samples to block
				status = 
						value.processSamples(transferBlock.values,
								transferBlock.startValue, transferBlock.endValue, 1.0F, 1.0F, false);
				// A negative status aborts the render with 1; zero means the voice produced
				// nothing for this block and is not mixed.
				if (status < 0)
					return 1;

				// Transfer samples into block
				if (status > 0) {

					// Get needed parameters
					float v1 = 1.0F;
					float col1 = 1.0F, col2 = 1.0F;
					int playChannel = -1;
					if ((playChannel = ((SampleVoice) voices.get(v)).bank) >= 0
							&& playChannel < 16) {
						// The channel gain is the product of controller-7 volume, controller-1
						// volume and pressure volume. A bank outside 0..15 keeps 1.0.
						v1 = volumes[playChannel] * controllerVolumes[playChannel]
								* pressureVolumes[playChannel];

					}

					// Transfer next buffer to output
					if ((format.getChannels()) > 1
							&& playChannel >= 0
							&& playChannel < 16) {
						// Pan applies only with more than one output channel; mono output uses 1.0
						// and ignores pan.
						col1 = pans[playChannel];
						col2 = pans2[playChannel];
					}

					// Transfer buffer into mix buffer
					for (int i2 = 0; i2 < output.values.length; i2 += format
							.getChannels()) {
						// The sum is computed in float and clamped to the int range before the
						// cast. For example, 2,000,000,000 plus 500,000,000 clamps to 2147483647.
						// The loop steps by the channel count and writes at most the first two
						// channels of each frame.
						output.values[i2] = 
								(int) Math.min(
										Math.max(output.values[i2] + transferBlock.values[i2] * v1
												* col1, -2147483648), 0x7fffffff);
						if (format.getChannels() > 1) {
							output.values[i2 + 1] = (int)
									(Math.min(
											Math.max(output.values[i2 + 1] + transferBlock.values[i2 + 1]
													* v1 * col2, -2147483648), 0x7fffffff));
						}
					}

				}
			}

			// Transfer audio data into raw block
			int b = 0;
			// Converts from the full int range: 32-bit output becomes an IEEE float written low
			// byte first; 24 and 16 bits are scaled to signed integers written low byte first; any
			// other size becomes one unsigned byte offset by 128. For example, at 16 bits
			// 1073741824 gives 0.5 * 32767, about 16383, written as 0xFF then 0x3F.
			for (int i2 = 0; i2 < output.values.length; ++i2) {
				if (format.getSampleSizeInBits() == 32) {
					float v1 = 
							(output.values[i2] / 2147483647.0F);
					int v = 
							(Float.floatToIntBits(v1));
					newBlock[b] = (byte) (v);
					newBlock[(b + 1)] = (byte) (v >>> 8);
					newBlock[(b + 2)] = (byte) (v >>> 16);
					newBlock[(b + 3)] = (byte) (v >>> 24);
				} else if (format.getSampleSizeInBits() == 24) {
					float v1 = 
							(output.values[i2] / 2147483647.0F);
					v1 = 
							(v1 * 8388607.0F);
					newBlock[b] = (byte) (v1);
					newBlock[(b + 1)] = (byte)
							((int) (v1) >>> 8);
					newBlock[(b + 2)] = (byte)
							((int) (v1) >>> 16);
				} else if (format.getSampleSizeInBits() == 16) {
					float v1 = 
							(output.values[i2] / 2147483647.0F);
					v1 = 
							(v1 * 32767.0F);
					newBlock[b] = (byte) (v1);
					newBlock[(b + 1)] = (byte)
							((int) (v1) >>> 8);
				} else {
					newBlock[b] = (byte) ((int) (
							((float) output.values[i2] / 2147483647.0F) * 127.0F) + 128);
				}

				// Advances by the bytes per sample, so 768 samples fill newBlock exactly for 8,
				// 16, 24 and 32 bits.
				b += format.getSampleSizeInBits() / 8;
			}

			// Transfer block to file
			if (!target.writeData(newBlock, newBlock.length)) {
				logMessage(new LongStringDecoder(new long[] { -4612728412394142617L, 
						184365646494051696L, -3514721029269858462L, 
						8946319764077349923L, -3591974550608035688L, 
						-9125185826051390059L, -8521575988274493699L, 
						-7319813795481019570L, 4517095594189636936L, 
						973696847924137565L }).toString());
				return 1;
			}

			// Possibly finish with rendering
			time += (double) transferBlock.size
					/ (double) (format.getChannels() * format.getSampleRate());
			// Rendering finishes only when no voice is left and every track has been read to its
			// end.
			sequenceDone = true;
			if (voices.size() > 0)
				sequenceDone = false;

			for (i = 0; sequenceDone == true
					&& i < sequence.getTracks().length; ++i) {
				if (trackData[i] < 
						(sequence.getTracks()[i].size())) {
					sequenceDone = false;
					break;
				}
			}

		}

		if (!target.writeHeader()) {
			logMessage(new LongStringDecoder(new long[] { 3002664938386747919L, 
					-4262611806739722088L, 5922311577797624161L, 
					-513324356910493198L, 5576126443432506565L, 
					-2115727673311245802L, 7305477297634386742L, 
					4545030156413262085L, 2093257024730895949L, 
					-2029949627435455451L, 1319664363633930754L }).toString());
			return 1;
		}

		return 0;
	}

	/**
	 * Same block loop as renderSequence, but notes play through MixerChain objects filled from an
	 * IndexedFile header chosen by program and drum channel. Returns -2 instead of 0 when at least
	 * one note fell back to header 0 for lack of a match; 1 and -1 mean the same as in
	 * renderSequence.
	 */
	public static int renderSequenceSplit(Sequence sequence, WaveFile target,
			AudioFormat format, IndexedFile dlsFile, ProgressDialog2 progress) {
		int missing = 0;
		int status;
		if (!target.writeHeader()) {
			logMessage(new LongStringDecoder(new long[] { 3002664938386747919L, 
					-4262611806739722088L, 5922311577797624161L, 
					-513324356910493198L, 5576126443432506565L, 
					-2115727673311245802L, 7305477297634386742L, 
					4545030156413262085L, 2093257024730895949L, 
					-2029949627435455451L, 1319664363633930754L }).toString());
			return 1;
		}
		double duration = sequence.getMicrosecondLength() / (double) 1000000;
		if (progress != null)
			progress.setRange(0, 100);
		if (progress != null) {
			if (progress.confirmed) {
				return -1;
			}
		}

		// Each element is a MixerChain of SynthVoice objects whose velocity field holds the MIDI
		// channel; the first voice of a chain identifies its key and channel.
		Vector chains = new Vector(0);

		int[] programs = new int[16];
		for (int i = 0; i < 16; ++i)
			programs[i] = 0;

		float[] volumes = new float[16];
		for (int i = 0; i < 16; ++i)
			volumes[i] = 1.0F;

		float[] pans = new float[16];
		float[] pans2 = new float[16];
		for (int i = 0; i < 16; ++i) {
			pans[i] = (float) (Math.cos(Math.PI / 4.0D));
			pans2[i] = (float) (Math.sin(Math.PI / 4.0D));
		}

		float[] pitches = new float[16];
		for (int i = 0; i < 16; ++i)
			pitches[i] = 1.0F;

		int[] notes = new int[16];
		for (int i = 0; i < 16; ++i)
			notes[i] = 0;

		// Controller data
		float[] controllerVolumes = new float[16];
		for (int i = 0; i < 16; ++i)
			controllerVolumes[i] = 1.0F;

		float[] controllerTunes = new float[16];
		for (int i = 0; i < 16; ++i)
			controllerTunes[i] = 1.0F;

		// Channel pressure data
		float[] pressureVolumes = new float[16];
		for (int i = 0; i < 16; ++i)
			pressureVolumes[i] = 1.0F;

		float[] pressureTunes = new float[16];
		for (int i = 0; i < 16; ++i)
			pressureTunes[i] = 1.0F;

		IntSegment transferBlock = new IntSegment();
		transferBlock.setSize(768);
		transferBlock.startValue = 0;
		transferBlock.endValue = (double) transferBlock.size
				/ (double) (format.getChannels() * format.getSampleRate());
		IntSegment output = new IntSegment();
		output.setSize(768);
		// Sized from output rather than transferBlock; both were given 768 values above.
		byte[] newBlock = new byte[output.size * format.getSampleSizeInBits() / 8];
		double time = 0;
		boolean sequenceDone = false;
		int[] trackData = new int[sequence.getTracks().length];
		for (int i = 0; i < trackData.length; ++i)
			trackData[i] = 0;

		while (sequenceDone == false) {

			// Post events to voices
			for (int track = 0; track < sequence.getTracks().length; ++track) {

				// Post events to voices
				boolean trackDone = false;
				while (trackDone == false) {
					trackDone = true;
					if (trackData[track] >= sequence.getTracks()[track].size())
						continue;

					MidiEvent event = sequence.getTracks()[track].get(trackData[track]);
					double mediaTime = (double) 0F;
					if (sequence.getMicrosecondLength() > 0
							&& sequence.getTickLength() > 0) {
						mediaTime = 
								(event.getTick() * (sequence.getMicrosecondLength() / (double) 1000000F) / sequence
										.getTickLength());
					}

					if (progress != null) {
						boolean skipProgress = false;
						if (event.getMessage().getStatus() == 255
								&& event.getMessage().getMessage()[1] == 47)
							skipProgress = true;

						if (skipProgress == false)
							progress.setProgress((int) (mediaTime * (double) 100 / duration));
					}
					if (progress != null) {
						if (progress.confirmed) {
							return -1;
						}
					}

					if (mediaTime > time + transferBlock.endValue)
						continue;

					trackDone = false;
					++trackData[track];

					MidiMessage message = event.getMessage();
					int command = message.getStatus();

					// POLYPHONIC AFTERTOUCH
					if (command >= 0xA0
							&& command <= 0xAF) {
						byte[] data = message.getMessage();
						if (data.length < 3)
							continue;
						updateTrackGains(data, chains);
					} else if (command >= 0xB0
							&& command <= 0xBF) {
						byte[] data = message.getMessage();
						if (data.length < 3)
							continue;
						applyControlChange(data, volumes, pans, pans2,
								controllerVolumes, controllerTunes);
					} else if (command >= 0xC0
							&& command <= 0xCF) {
						// PROGRAM CHANGES
						byte[] data = message.getMessage();
						programs[(int) (data[0]) & 15] = data[1];
					} else if (command >= 0xD0
							&& command <= 0xDF) {
						// CHANNEL AFTERTOUCH
						byte[] data = message.getMessage();
						if (data.length < 2)
							continue;
						applyChannelVolume(data, pressureVolumes, pressureTunes);
					} else if (command >= 0xE0
							&& command <= 0xEF) {
						// PITCH BEND
						byte[] data = message.getMessage();
						if (data.length < 3)
							continue;
						applyPitchBend(data, pitches, notes);
					}

					// Play note if needed
					else if (command >= 0x90
							&& command <= 0x9F) {
						byte[] data = message.getMessage();
						if (data.length < 3)
							return 1;
						int channel = (int) (data[0]) & 15;
						byte key = data[1];
						byte pressure = data[2];

						// Check for previous playing voice
						for (int v = 0; v < chains.size(); ++v) {

							// Retriggering mutes and pauses the whole matching chain; the cleanup
							// step removes chains once they are all stopped and paused.
							if (((SynthVoice) ((MixerChain) chains.get(v)).get(0)).key == key)
								if (((SynthVoice) ((MixerChain) chains.get(v)).get(0)).velocity == channel) {
									((MixerChain) chains.get(v)).muteAll(true);
									((MixerChain) chains.get(v)).pauseAll(true);
								}
						}

						// Find appropriate instrument
						int targetHeader = -1;

						// && binds tighter than ||, so a header qualifies when channels is 0 on a
						// melodic channel or 128 on channel index 9. Among those, the first whose
						// sampleRate field equals the channel's program wins. The loop stops at
						// size - 1.
						for (int v = 0; v < (dlsFile.headers.size()) - 1; ++v) {
							if (dlsFile.getHeader(v).channels == 0
									&& channel != 9 || 
									(dlsFile.getHeader(v).channels) == 128
									&& channel == 9) {
								if ((dlsFile.getHeader(v).sampleRate) == programs[channel]) {
									targetHeader = v;
									break;
								}
							}
						}

						// Create playing voice
						if (targetHeader < 0) {
							// No matching header: the note plays header 0 and missing is counted,
							// which turns the final result into -2.
							targetHeader = 0;
							++missing;
						}
						MixerChain newChain = new MixerChain();
						// Unlike renderSequence, the drum flag is always false here; drum
						// selection happens through the header search above.
						dlsFile.play(newChain, targetHeader,
								(int) key + notes[channel], pressure, 0, false,
								pitches[channel] * controllerTunes[channel]
										* pressureTunes[channel]);

						// Maintain voice state
						for (int v = 0; v < newChain.size(); ++v) {
							((SynthVoice) newChain.get(v)).audioFormat = format;
							((SynthVoice) newChain.get(v)).velocity = channel;
							((SynthVoice) newChain.get(v)).prepareVoice();
						}

						// The start time is the event's media time, so the chain begins where its
						// event falls within the block.
						newChain.startTime = mediaTime;
						newChain.duration = 5.0;

						// Release voices that share parameter 57 with the new voice
						for (int v = 0; v < newChain.size(); ++v) {
							if (
									(((SynthVoice) newChain.get(v)).getLeftParam(57)) > 0) {
								for (int c = 0; c < chains.size(); ++c) {
									for (int n = 0; n < ((MixerChain) chains.get(c)).size(); ++n) {
										// Compares the new voice's left parameter 57 with both
										// sides of every voice in the existing chains; on a match
										// both sides of that older voice are marked released.
										if (((SynthVoice) ((MixerChain) chains.get(c)).get(n))
												.getRightParam(57) == ((SynthVoice) newChain.get(v))
												.getLeftParam(57)
												|| ((SynthVoice) ((MixerChain) chains.get(c)).get(n))
														.getLeftParam(57) == 
												((SynthVoice) newChain.get(v)).getLeftParam(57)) {
											((SynthVoice) ((MixerChain) chains.get(c)).get(n))
													.setLeftReleased(true);
											((SynthVoice) ((MixerChain) chains.get(c)).get(n))
													.setRightReleased(true);
										}
									}
								}
							}
						}
						// The chain is added after the release scan, so its own voices are never
						// compared with themselves.
						chains.add(newChain);
					}

					// Release note if needed
					else if (command >= 0x80
							&& command <= 0x8F) {
						byte[] data = message.getMessage();
						if (data.length < 3)
							return 1;
						int channel = (int) (data[0]) & 15;
						byte key = data[1];

						// Check for previous playing voice
						for (int v = 0; v < chains.size(); ++v) {

							// Besides muting and pausing the chain, a note-off calls release on
							// every voice in it.
							if (((SynthVoice) ((MixerChain) chains.get(v)).get(0)).key == key
									&& ((SynthVoice) ((MixerChain) chains.get(v)).get(0)).velocity == channel) {
								((MixerChain) chains.get(v)).muteAll(true);
								((MixerChain) chains.get(v)).pauseAll(true);
								for (int n = 0; n < ((MixerChain) chains.get(v)).size(); ++n)
									((SynthVoice) ((MixerChain) chains.get(v)).get(n)).release();
							}
						}
					}
				}
			}

			// Release all voices once past the end of the sequence
			if (time > sequence.getMicrosecondLength()
					/ 1000000.0D) {
				for (int v = chains.size() - 1; v >= 0; --v) {
					((MixerChain) chains.get(v)).muteAll(true);
					((MixerChain) chains.get(v)).pauseAll(true);
				}

			}

			// Remove un-playing voices
			for (int v = (chains.size()) - 1; v >= 0; --v) {
				// A chain is dropped only when it reports both all voices stopped and all paused.
				if (((MixerChain) chains.get(v)).allStopped()
						&& ((MixerChain) chains.get(v)).allPaused()) {
					chains.remove(v);
				}
			}

			// Clear mixing buffer
			for (int v = 0; v < output.values.length; ++v)
				output.values[v] = 0;

			// Append other voices to block
			transferBlock.startValue = time;
			for (int v = 0; v < chains.size(); ++v) {
				MixerChain chain = (MixerChain) chains.get(v);

				// Transfer samples to block
				status = 
						chain.processSamples(transferBlock.values,
								transferBlock.startValue, transferBlock.endValue, 1.0F, 1.0F, false);
				if (status < 0)
					return 1;

				// Transfer samples into block
				if (status > 0) {

					// Get needed parameters
					float v1 = 1.0F;
					float col1 = 1.0F, col2 = 1.0F;
					int playChannel = -1;
					// The mix gain and pan come from the channel stored in the first voice of the
					// chain.
					if ((playChannel = ((SynthVoice) ((MixerChain) chains
							.get(v)).get(0)).velocity) >= 0
							&& playChannel < 16) {
						v1 = volumes[playChannel] * controllerVolumes[playChannel]
								* pressureVolumes[playChannel];

					}

					// Transfer next buffer to output
					if ((format.getChannels()) > 1
							&& playChannel >= 0
							&& playChannel < 16) {
						col1 = pans[playChannel];
						col2 = pans2[playChannel];
					}

					// Transfer buffer into mix buffer
					for (int i = 0; i < output.values.length; i += 
							format.getChannels()) {
						output.values[i] = 
								(int) Math.min(
										Math.max(output.values[i] + transferBlock.values[i] * v1
												* col1, -2147483648), 0x7fffffff);
						if (format.getChannels() > 1) {
							output.values[i + 1] = (int)
									(Math.min(
											Math.max(output.values[i + 1] + transferBlock.values[i + 1]
													* v1 * col2, -2147483648), 0x7fffffff));
						}
					}

				}
			}

			// Transfer audio data into raw block
			int b = 0;
			for (int i = 0; i < output.values.length; ++i) {
				if (format.getSampleSizeInBits() == 32) {
					float v1 = 
							(output.values[i] / 2147483647.0F);
					int v = 
							(Float.floatToIntBits(v1));
					newBlock[b] = (byte) (v);
					newBlock[(b + 1)] = (byte) (v >>> 8);
					newBlock[(b + 2)] = (byte) (v >>> 16);
					newBlock[(b + 3)] = (byte) (v >>> 24);
				} else if (format.getSampleSizeInBits() == 24) {
					float v1 = 
							(output.values[i] / 2147483647.0F);
					v1 = 
							(v1 * 8388607.0F);
					newBlock[b] = (byte) (v1);
					newBlock[(b + 1)] = (byte)
							((int) (v1) >>> 8);
					newBlock[(b + 2)] = (byte)
							((int) (v1) >>> 16);
				} else if (format.getSampleSizeInBits() == 16) {
					float v1 = 
							(output.values[i] / 2147483647.0F);
					v1 = 
							(v1 * 32767.0F);
					newBlock[b] = (byte) (v1);
					newBlock[(b + 1)] = (byte)
							((int) (v1) >>> 8);
				} else {
					newBlock[b] = (byte) ((int) (
							((float) output.values[i] / 2147483647.0F) * 127.0F) + 128);
				}

				b += format.getSampleSizeInBits() / 8;
			}

			// Transfer block to file
			if (!target.writeData(newBlock, newBlock.length)) {
				logMessage(new LongStringDecoder(new long[] { -4612728412394142617L, 
						184365646494051696L, -3514721029269858462L, 
						8946319764077349923L, -3591974550608035688L, 
						-9125185826051390059L, -8521575988274493699L, 
						-7319813795481019570L, 4517095594189636936L, 
						973696847924137565L }).toString());
				return 1;
			}

			// Possibly finish with rendering
			time += (double) transferBlock.size
					/ (double) (format.getChannels() * format.getSampleRate());
			sequenceDone = true;
			if (chains.size() > 0)
				sequenceDone = false;

			for (int i = 0; sequenceDone == true
					&& i < sequence.getTracks().length; ++i) {
				if (trackData[i] < 
						(sequence.getTracks()[i].size())) {
					sequenceDone = false;
					break;
				}
			}

		}

		if (!target.writeHeader()) {
			logMessage(new LongStringDecoder(new long[] { 3002664938386747919L, 
					-4262611806739722088L, 5922311577797624161L, 
					-513324356910493198L, 5576126443432506565L, 
					-2115727673311245802L, 7305477297634386742L, 
					4545030156413262085L, 2093257024730895949L, 
					-2029949627435455451L, 1319664363633930754L }).toString());
			return 1;
		}

		// Any fallback to header 0 makes an otherwise complete render report -2.
		return missing > 0 ? -2 : 0;
	}

	/**
	 * Transforms sampleCount complex values stored as interleaved real and imaginary floats, so
	 * data needs 2 * sampleCount entries and sampleCount should be a power of two. direction sets
	 * the sign of the twiddle sine. No scaling by 1/N is applied.
	 */
	public static void fftInPlace(float[] data, long sampleCount,
			long direction) {
		float w_real;
		float w_imag;
		float wtemp_real;
		float wpr, wpi, theta;
		int i, n, j, m;
		float temp_real, temp_imag;

		// Bit-reversal permutation of the complex samples
		for (int i2 = 2; i2 < 2 * sampleCount - 2; i2 += 2) {

			// Bit-reversed index of i2
			m = 0;
			// Builds m, the bit-reversed complex index times 2. For sampleCount = 8 and i2 = 2
			// (index 1), the set bit lands three places up, giving m = 8 (index 4).
			for (int i3 = 2; i3 < 2 * sampleCount; i3 *= 2) {
				if ((i2 & i3) != 0)
					m += 1;
				m = m << 1;
			}

			// Swap real components
			if (i2 < m) {
				// The i2 < m test swaps each pair once; the pair would otherwise be swapped back
				// when the scan reaches m.
				temp_real = data[i2];
				data[i2] = data[m];
				data[m] = temp_real;

				// Swap imaginary components
				temp_imag = data[i2 + 1];
				data[i2 + 1] = data[m + 1];
				data[m + 1] = temp_imag;
			}
		}

		// One butterfly stage per power of two
		n = 2;
		// Runs one stage per factor of two in sampleCount, the truncated log2.
		for (i = 0; i < (long) 
				((Math.log(sampleCount)) / (Math.log(2.0D))); ++i) {

			// n is the span of one butterfly group in floats and m is its half; the first stage
			// has n = 4 and m = 2, one complex value apart.
			n *= 2;
			m = n >> 1;

			// Generate complex exponentials
			w_real = 1.0f;
			w_imag = 0.0f;
			// m >> 1 is the half-span in complex values, so the first stage uses theta = pi and a
			// twiddle step of -1.
			theta = (float) (Math.PI / (m >> 1));
			wpr = (float) Math.cos(theta);
			wpi = (float) (direction * Math.sin(theta));

			// For each block
			for (j = 0; j < m; j += 2) {

				// For each sample
				for (long i2 = j; i2 < 2 * sampleCount; i2 += n) {

					// Complex multiply
					temp_real = data[(int) (i2 + m)] * w_real - data[(int) (i2 + m + 1)]
							* w_imag;
					temp_imag = data[(int) (i2 + m)] * w_imag + data[(int) (i2 + m + 1)]
							* w_real;
					// The butterfly: the twiddled lower value is subtracted into the upper slot
					// and added into the lower slot, keeping the data in place.
					data[(int) (i2 + m)] = data[(int) i2] - temp_real;
					data[(int) (i2 + m + 1)] = data[(int) (i2 + 1)] - temp_imag;
					data[(int) i2] += temp_real;
					data[(int) (i2 + 1)] += temp_imag;
				}

				// Rotate complex numbers
				wtemp_real = w_real;
				// Rotates w by theta for the next position in the group, using the recurrence
				// instead of fresh cos and sin calls.
				w_real = w_real * wpr - w_imag * wpi;
				w_imag = wtemp_real * wpi + w_imag * wpr;
			}
		}
	}

	public static void logMessage(String message) {
		System.out.println(message);
		// Every message logged here is also passed to RecentStrings.addRecent.
		RecentStrings.addRecent(message);
	}

	/**
	 * Strips a recognised outer extension, then flags and strips one of three inner extensions. A
	 * trailing separator-plus-integer suffix is dropped, and the method returns the first
	 * candidate name + separator + counter + extensions, counting from 1, that does not exist on
	 * disk.
	 */
	public static String uniqueFileName(String fName, boolean wavFormat) {
		int lastIndex;
		String name;
		int extWav = -1;
		int extMod = -1;
		int extMID = -1;
		lastIndex = -1;

		// Determine if there is an extension
		if ((lastIndex = fName.lastIndexOf(new LongStringDecoder(new long[] {
				-3078693242034280509L, 6222579988274691293L }).toString())) >= 0) {
			String ext = fName.substring(lastIndex);

			if (ext.toLowerCase().equals(new LongStringDecoder(new long[] {
					-1110881904977464248L, -4544081170898432089L }).toString())) {
				// Removes the last four characters, the length of the matched extension, and then
				// looks for a further extension before it.
				fName = fName.substring(0, (fName.length()) - 4);

				lastIndex = fName.lastIndexOf(new LongStringDecoder(new long[] {
						-3078693242034280509L, 6222579988274691293L }).toString());
			}

			// Determine object type
			if (lastIndex >= 0) {
				// The three checks compare the same ext string, so at most one of them can match
				// and strip.
				ext = fName.substring(lastIndex);
				if (ext.toLowerCase().equals(new LongStringDecoder(new long[] {
						5903092559674495692L, -2158185730605160338L }).toString())) {
					fName = fName.substring(0, (fName.length()) - 4);
					extWav = 1;
				}
				if (ext.toLowerCase().equals(new LongStringDecoder(new long[] {
						-4493842171954046575L, 2681067244847319860L }).toString())) {
					fName = fName.substring(0, (fName.length()) - 4);
					extMod = 1;
				}
				if (ext.toLowerCase().equals(new LongStringDecoder(new long[] {
						769702103405688239L, -3009649212010195590L }).toString())) {
					fName = fName.substring(0, (fName.length()) - 4);
					extMID = 1;
				}

			}

		}

		// Generate names
		String name1;
		int i1;
		name1 = fName;

		// Remove separator and number if needed
		if ((lastIndex = fName.lastIndexOf(new LongStringDecoder(new long[] {
				-8729593598122663864L, -5033287317951818265L }).toString())) >= 0) {
			String suffix = fName.substring(lastIndex + 1);
			String lowercase = suffix.toLowerCase();
			try {
				// The parse is only a test: if the text after the last separator is an integer, it
				// is treated as an earlier counter and removed; otherwise NumberFormatException
				// leaves the name unchanged.
				Integer.parseInt(lowercase);
				name1 = fName.substring(0, lastIndex);
			} catch (NumberFormatException ex) {}

		}

		// Add separator, number, and extension
		i1 = 1;
		while (true) {
			name = name1 + new LongStringDecoder(new long[] {
					-8729593598122663864L, -5033287317951818265L }).toString();
			name += Integer.toString(i1);

			if (extWav == 1)
				name += new LongStringDecoder(new long[] {
						3441102409564602434L, 6294742979584521483L }).toString();
			if (extMod == 1)
				name += new LongStringDecoder(new long[] {
						-4493842171954046575L, 2681067244847319860L }).toString();
			if (extMID == 1)
				name += new LongStringDecoder(new long[] {
						769702103405688239L, -3009649212010195590L }).toString();
			if (wavFormat)
				name += new LongStringDecoder(new long[] {
						-1110881904977464248L, -4544081170898432089L }).toString();
			// Stops at the first free name, so the counter resumes from 1 each call and fills the
			// lowest unused number.
			File testFile = new File(name);
			if (testFile.exists() == false)
				break;
			++i1;
		}

		return name;
	}

	/**
	 * Splits the path at each File.separator and writes the component count followed by each
	 * component. For example, "a/b/c" with separator "/" writes 3, "a", "b", "c". A leading
	 * separator produces an empty first component; a path without a separator writes a count of 1.
	 */
	public static void writePath(WriteInterface stream, String path) throws IOException {
		Vector values = new Vector(0);

		// Parse string and write path values
		while (true) {
			int sep = path.indexOf(File.separator);
			if (sep == -1)
				break;

			values.add(path.substring(0, sep));
			path = path.substring(sep + 1, path.length());
		}
		values.add(path);

		// Write values and path values
		stream.writeInt(values.size());
		for (int i = 0; i < values.size(); ++i)
			stream.writeString((String) values.get(i));
	}

	/**
	 * Reverses writePath: reads the count, then joins the components with the local
	 * File.separator. A count of 0 returns an empty string.
	 */
	public static String readPath(ReadInterface stream) throws IOException, ClassNotFoundException {
		String path = new String("");

		// Read values and path values
		int count = stream.readInt();
		for (int i = 0; i < count; ++i) {
			path += stream.readString();
			if (i < count - 1)
				path += File.separator;
		}

		return path;
	}

	/**
	 * Expresses originalPath relative to the directory that holds startingPath. It returns
	 * originalPath unchanged when startingPath is null or the first characters differ; an empty
	 * originalPath or startingPath makes charAt throw StringIndexOutOfBoundsException.
	 */
	public static String relativePath(String originalPath, String startingPath) {
		String finalPath;

		// Check if same format
		if (startingPath == null)
			return originalPath;
		if (originalPath.charAt(0) != startingPath.charAt(0))
			return originalPath;

		// Remove similar components
		finalPath = originalPath;
		String start = startingPath;
		String finish = null;
		String finish2 = null;

		// Get first origin component
		if (finalPath.indexOf(File.separator) >= 0) {
			finish = finalPath.substring(0,
					finalPath.indexOf(File.separator));
		}

		// Get first start component
		if (start.indexOf(File.separator) >= 0) {
			finish2 = start.substring(0, start.indexOf(File.separator));
		}

		// Strips leading components while both paths share them. For "/x/a/f.txt" against "/x/b/g"
		// with "/", the empty first components and then "x" match, leaving "a/f.txt" and "b/g".
		while (finish != null) {
			if (!finish.equals(finish2))
				break;

			finalPath = finalPath.substring(finalPath.indexOf(File.separator)
					+ File.separator.length(), finalPath.length());

			start = start.substring(start.indexOf(File.separator) + File.separator.length(),
					start.length());

			// Stops once either path has no further separator; its last component is a file name,
			// not a shared directory.
			if (finalPath.indexOf(File.separator) < 0)
				break;
			finish = finalPath.substring(0, finalPath.indexOf(File.separator));

			if (start.indexOf(File.separator) < 0)
				break;
			finish2 = start.substring(0, start.indexOf(File.separator));
		}

		// Include parent navigation components for remaining components
		while (start.indexOf(File.separator) >= 0) {
			finalPath = new LongStringDecoder(new long[] { 6064725969903890382L, 
					-274998685002981201L }).toString() + File.separator + finalPath;

			start = start.substring(start.indexOf(File.separator) + File.separator.length(),
					start.length());
		}

		return finalPath;
	}

	/**
	 * Scales by 10^digits, truncates toward zero and uses the remainder to round half away from
	 * zero. For example, 1.25 with one digit gives 12.5, rounds to 13 and returns 1.3, while -1.25
	 * gives -12.5 and returns -1.3.
	 */
	public static double roundTo(double value, int digits) {

		double pow = 1;
		for (int i = 0; i < digits; ++i)
			pow *= 10;

		double remainder = value * pow - (int) (value * pow);
		double targetValue = (int) ((value * pow));

		if (remainder >= 0.5F)
			++targetValue;
		if (remainder <= -0.5F)
			--targetValue;

		return targetValue / pow;
	}

	public static String formatTime(double time) {

		// Determine minutes, seconds, and milliseconds from time
		time = roundTo(time, 3);
		int tSeconds = (int) (time);
		// Milliseconds come from the time already rounded to three decimals, minus the whole
		// seconds. For example, 75.5 gives 75 s, 500 ms, 1 minute and 15 seconds.
		int milliseconds = (int) Math.round((time) * (double) 1000) - tSeconds * 1000;
		int minutes = tSeconds / 60;
		int seconds = tSeconds - minutes * 60;
		String stamp = new String();

		// Append formatted minutes
		if (minutes < 10)
			stamp += new LongStringDecoder(new long[] { -6886101999908284537L, 
					-1217235893450294332L }).toString();
		stamp += Integer.toString(minutes);
		stamp += new LongStringDecoder(new long[] { -3310032113125084210L, 
				8234727369143173766L }).toString();

		// Append formatted seconds
		if (seconds < 10)
			stamp += new LongStringDecoder(new long[] { -6886101999908284537L, 
					-1217235893450294332L }).toString();

		stamp += Integer.toString(seconds);
		stamp += new LongStringDecoder(new long[] { -1634417786780403965L, 
				931118030601730566L }).toString();

		// Append formatted milliseconds
		if (milliseconds < 10)
			stamp += new LongStringDecoder(new long[] { -5008195252093696930L, 
					-4045031305563086470L }).toString();

		else if (milliseconds < 100)
			stamp += new LongStringDecoder(new long[] { -6886101999908284537L, 
					-1217235893450294332L }).toString();

		stamp += Integer.toString(milliseconds);

		return stamp;
	}

	/**
	 * Reads the minutes before one marker and the seconds after another, and returns total
	 * seconds. The sign comes from a separate prefix test because a minutes field of negative zero
	 * would lose its sign once parsed to int.
	 */
	public static double parseTime(String stamp) {

		// Determine if negative value
		boolean negative = false;
		if (stamp.startsWith(new LongStringDecoder(new long[] { 7535331607544027002L, 
				2201836223083453841L }).toString()) == true)
			negative = true;

		// Determine minutes
		int minutes = (int) Float.parseFloat(stamp.substring(0, stamp
				.indexOf(new LongStringDecoder(new long[] { -4987270833549605901L, 
						1470879397656143758L }).toString())));
		// Minutes are made positive so the sign is applied once, to the total below.
		if (minutes < 0)
			minutes = -minutes;

		// Determine remaining seconds
		double seconds = minutes * 60
				+ Double.parseDouble(stamp.substring(stamp.indexOf(new LongStringDecoder(
						new long[] { -3310032113125084210L, 8234727369143173766L }).toString()) + 1,
						stamp.length()));

		if (negative == true)
			seconds = -seconds;
		return seconds;
	}

	/**
	 * Walks from the newest entry and removes every entry with the given scope. When the removed
	 * entry is the newest and lives in the current output, that output is first sought back to the
	 * entry's start. After each removal, if the newest remaining entry lives in another output,
	 * currentOutput moves from 0 to 1 or steps down by one.
	 */
	public static void removeFromHistory(int scope) {
		for (int i = history.size() - 1; i >= 0; --i) {

			// Determine if the line matches
			if (((ArrayHolder) history.get(i)).scope == scope) {

				if ((i == (history.size() - 1))
						&& ((ArrayHolder) history.get(i)).output == currentOutput) {
					outputs[currentOutput].seek(((ArrayHolder) history.get(i)).startPosition,
							false);
				}

				history.remove(i);
				if (history.size() > 0) {
					if (((ArrayHolder) history.get(history.size() - 1)).output != currentOutput) {
						if (currentOutput == 0)
							currentOutput++;
						else
							currentOutput--;
					}
				}
			}
		}
	}

	public static void addMenuItem(JMenuItem item, byte operation) {
		// menuItems and menuKeys are parallel lists, so an item's index is also the menuIndex that
		// undo uses to relabel it.
		menuItems.add(item);
		menuKeys.add(Byte.valueOf(operation));
	}

	/**
	 * Returns true without recording anything when history is null. Otherwise picks where to write
	 * and serialises each Persistable or EffectInterface argument into the current output. On
	 * success it appends an ArrayHolder with start and end positions and relabels the matching
	 * menu items. A failed write shows a dialog and returns false without adding the entry.
	 */
	public static boolean pushHistory(Object[] arguments, String title, byte operation,
			int mode, int[] indices) {

		// Nothing to record without a history
		if (history == null)
			return true;

		// Determine if the buffer needs to loop
		if (history.size() >= 30) {

			// Change output
			currentOutput += 1;
			if (currentOutput >= outputs.length)
				currentOutput = 0;

			// Overwrite entries
			if (historyWrapped == true) {
				for (int i = history.size() - 1; i >= 0; --i) {
					if (((ArrayHolder) history.get(i)).output == currentOutput)
						history.remove(i);
				}
			}
			outputs[currentOutput].seek(0, true);
			historyWrapped = true;
		} else {

			// Overwrite parts after history position if needed
			if (history.size() > 0) {
				// Writing continues at the end of the newest entry, so data written past it (for
				// example by a removed entry) is overwritten.
				outputs[currentOutput].seek(((ArrayHolder) history.get(history.size() - 1)).endPosition,
						true);
			} else {

				// Overwrite entire output
				outputs[currentOutput].seek(0, true);
			}
		}

		// Write object to buffer
		ArrayHolder entry = new ArrayHolder(arguments, outputs[currentOutput]
				.getPosition(), currentOutput, title, operation, mode,
				indices);
		// Arguments are written in array order; undo reads them back in the same order into the
		// same objects, so the types must not change in between.
		for (int i = 0; i < arguments.length; ++i) {
			if (arguments[i] instanceof Persistable) {
				if (!((Persistable) arguments[i]).saveTo((WriteInterface) outputs[currentOutput])) {
					DialogUtil
							.showMessage(
									XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
											-9220959448254468507L, -7739753264730347907L,
											7101098900376106002L, 290783311462774662L,
											7817582385206258629L, 3299093893572884153L,
											-1364147121518117084L }).toString()),
									XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
											-1150988570980115621L, 4459170881307571074L })
											.toString()),
									JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} else {
				if (arguments[i] instanceof EffectInterface) {
					if (!((EffectInterface) arguments[i]).writeObject(outputs[currentOutput])) {
						DialogUtil
								.showMessage(
										XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
												-9220959448254468507L, -7739753264730347907L,
												7101098900376106002L, 290783311462774662L,
												7817582385206258629L, 3299093893572884153L,
												-1364147121518117084L }).toString()),
										XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
												-1150988570980115621L, 4459170881307571074L })
												.toString()),
										JOptionPane.ERROR_MESSAGE);
						return false;
					}
				} else {
					// An argument that is neither Persistable nor EffectInterface is only logged;
					// nothing is written for it, and undo does not restore it.
					logMessage(new LongStringDecoder(new long[] { 7574757736531926747L, 
							8140805788219335111L, -188169827833420596L, 
							-6862134366873365478L, 8712135701284690055L, 
							8051908078209218896L, 4101442124584530694L }).toString());
				}
			}

		}
		entry.endPosition = outputs[currentOutput].getPosition();
		history.add(entry);
		if (history.size() > 0) {
			for (int i = 0; i < menuItems.size(); ++i) {
				// A negative operation relabels every registered item; otherwise only items
				// registered with the same operation key change, each taking the new entry's
				// label.
				if (((Byte) menuKeys.get(i)).byteValue() == operation || operation < 0) {
					((JMenuItem) menuItems.get(i)).setEnabled(true);
					((JMenuItem) menuItems.get(i)).setText(((ArrayHolder) history.get(history.size() - 1)).label);
				}
			}
		}
		return true;
	}

	/**
	 * Undoes the newest entry whose scope is 0 or equals outputIndex. It seeks that entry's output
	 * to the start position and reads each argument back with the matching read call. It then
	 * removes the entry, refreshes the menu texts and returns the entry's indices. Returns null
	 * when history is empty or no entry qualifies.
	 */
	public static int[] undo(int outputIndex) {

		if (history.size() <= 0)
			return null;

		// Determine last history entry to undo
		int index = history.size() - 1;
		ArrayHolder entry = (ArrayHolder) history.get(index);

		// Find last entry that is global or belongs to this scope
		{
			boolean found = false;
			// Steps back from the newest entry; if the start of the list is reached without a
			// match, index becomes -1 and the method returns null below.
			while (found == false) {
				if (entry.scope == 0)
					found = true;
				else if (entry.scope == outputIndex)
					found = true;
				if (found == false) {
					--index;
					if (index >= 0) {
						entry = (ArrayHolder) history.get(index);
					} else
						found = true;
				}
			}
		}

		if (index < 0)
			return null;

		// Traverse buffer and read old data
		byte output = entry.output;
		outputs[output].seek(entry.startPosition, false);
		try {
			for (int i = 0; i < entry.args.length; ++i) {
				if (entry.args[i] instanceof Persistable) {
					if (!((Persistable) entry.args[i])
							.loadFrom((ReadInterface) outputs[output])) {
						DialogUtil
								.showMessage(
										XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
												5750378336584319443L, 3503029969616068424L,
												5528907142462670263L, -2565296799159030067L,
												2042379082462374874L, 7014333376165978819L,
												5908157799329575724L }).toString()),
										XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
												4774212654221347779L, -8558065833444348813L })
												.toString()),
										JOptionPane.ERROR_MESSAGE);
						// A failed read shows a dialog and returns the indices without removing
						// the entry, so the history is unchanged.
						return entry.indices;
					}
				} else {
					if (entry.args[i] instanceof EffectInterface) {
						if (!((EffectInterface) entry.args[i]).readObject(outputs[output])) {
							DialogUtil
									.showMessage(
											XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
													5750378336584319443L, 3503029969616068424L,
													5528907142462670263L, -2565296799159030067L,
													2042379082462374874L, 7014333376165978819L,
													5908157799329575724L }).toString()),
											XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
													4774212654221347779L, -8558065833444348813L })
													.toString()),
											JOptionPane.ERROR_MESSAGE);
							return entry.indices;
						}
					}
				}
			}
		} catch (ClassCastException ex) {
			// A cast failure while reading is logged with the exception and reported like a failed
			// read; the entry stays in the history.
			logMessage(new LongStringDecoder(new long[] { -8484975163762540068L, 
					-8420303281136428868L, -7220708229113825196L, 
					3310738273975843464L, -8046358846771326896L }).toString() + ex);
			DialogUtil
					.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
									5063661451616296292L, -2265370441721806285L, -8516994054414118734L,
									-2034571853299324069L, -2872087141489077913L, -6943597819810198269L,
									-7467765331224140549L }).toString()),
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
									4774212654221347779L, -8558065833444348813L })
									.toString()),
							JOptionPane.ERROR_MESSAGE);
			return entry.indices;
		}

		// Remove the entry and update the menu item texts
		byte historyIndex = entry.menuIndex;
		history.remove(index);

		// An entry tied to one menu item only needs that item refreshed: it takes the label of the
		// newest remaining entry with the same menu index and scope, or is disabled when none is
		// left.
		if (historyIndex >= 0) {
			// Find the latest remaining entry for the same menu item and scope
			ArrayHolder previous = null;
			for (int i = history.size() - 1; i >= 0; i--) {

				// Determine whether menu index and output index match
				if (((ArrayHolder) history.get(i)).menuIndex == historyIndex)
					if (((ArrayHolder) history.get(i)).scope == 
							outputIndex) {
						previous = (ArrayHolder) history.get(i);
						break;
					}
			}

			// Determine whether to enable or disable the option
			if (previous == null) {
				((JMenuItem) menuItems.get(historyIndex)).setText(new LongStringDecoder(new long[] {
						9220356887147993071L, -4020820625117858116L }).toString());
				((JMenuItem) menuItems.get(historyIndex)).setEnabled(false);
			} else {
				((JMenuItem) menuItems.get(historyIndex)).setText(previous.label);
			}
		} else {
			// Latest remaining entry for each menu item
			ArrayHolder[] menuItems2 = new ArrayHolder[menuKeys.size()];
			for (int i = 0; i < menuItems2.length; ++i)
				menuItems2[i] = null;

			// Rebuilds every menu label from the newest entries. An entry without a menu index
			// fills each slot that is still empty; a scoped entry fills its own slot. The walk
			// stops as soon as every slot is filled.
			for (int i = history.size() - 1; i >= 0; i--) {

				// An entry without menu index fills every free slot
				if (((ArrayHolder) history.get(i)).menuIndex == -1) {
					int target = 0;
					while (target < menuItems2.length) {

						// Add nearest entry to array
						if (menuItems2[target] == null)
							menuItems2[target] = (ArrayHolder) history.get(i);
						++target;
					}
				} else {
					// Add this item to menu items 2
					if (((ArrayHolder) history.get(i)).scope == 
							outputIndex) {
						menuItems2[((ArrayHolder) history.get(i)).menuIndex] = (ArrayHolder) history
								.get(i);
					}
				}

				// Determine if all entries are filled
				boolean same = true;

				for (int i2 = 0; i2 < menuItems2.length; ++i2) {
					if (menuItems2[i2] == null) {
						same = false;
						break;
					}
				}

				if (same == true)
					break;
			}

			// Generate menu items with entries
			for (int i = 0; i < menuItems2.length; ++i) {
				// A slot with no entry gets the fixed text and is disabled; the others show their
				// entry's label.
				if (menuItems2[i] == null) {
					((JMenuItem) menuItems.get(i)).setText(new LongStringDecoder(new long[] {
							9220356887147993071L, -4020820625117858116L }).toString());
					((JMenuItem) menuItems.get(i)).setEnabled(false);
				} else {
					((JMenuItem) menuItems.get(i)).setText(menuItems2[i].label);
				}
			}
		}

		return entry.indices;
	}

	public static Class dataClass;

	public static Vector pending;

	public static String label;
	/**
	 * ArrayHolder records, oldest first. A null value makes pushHistory record nothing.
	 */
	public static Vector history;
	/**
	 * Streams that hold the serialised arguments. pushHistory writes through a WriteInterface cast
	 * and undo reads through a ReadInterface cast, indexed by currentOutput or by an entry's
	 * output.
	 */
	public static ByteBufferStream[] outputs;
	/**
	 * Index into outputs where pushHistory writes next.
	 */
	public static byte currentOutput;
	/**
	 * Set when the 30-entry limit first moves writing to another output; after that, moving to an
	 * output drops the entries stored there.
	 */
	public static boolean historyWrapped;
	/**
	 * JMenuItem objects, parallel to menuKeys, whose text and enabled state track the newest
	 * undoable entry.
	 */
	public static Vector menuItems;
	/**
	 * Operation bytes boxed as Byte, one per menu item, compared with the operation passed to
	 * pushHistory.
	 */
	public static Vector menuKeys;
}
