// Part of the Java Sound device stand-in (a sound card for a machine without one): one device,
// either the output, whose SourceDataLines play into a WAV file, or the input, whose
// TargetDataLines record from one. Any number of lines of any PCM format can be open at once.
package stubs.javasound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

final class StubMixer extends StubLine implements Mixer {

	private static final int ANY = AudioSystem.NOT_SPECIFIED;

	/** The formats a line takes, at any sample rate and channel count. */
	private static final AudioFormat[] FORMATS = {
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 8, ANY, ANY, ANY, false),
		new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, ANY, 8, ANY, ANY, ANY, false),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 16, ANY, ANY, ANY, false),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 16, ANY, ANY, ANY, true),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 24, ANY, ANY, ANY, false),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 24, ANY, ANY, ANY, true),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 32, ANY, ANY, ANY, false),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 32, ANY, ANY, ANY, true),
		new AudioFormat(AudioFormat.Encoding.PCM_FLOAT, ANY, 32, ANY, ANY, ANY, false),
		new AudioFormat(AudioFormat.Encoding.PCM_FLOAT, ANY, 32, ANY, ANY, ANY, true)
	};

	private static final class Info extends Mixer.Info {
		Info(String name, String description) {
			super(name, "stubs", description, "1.0");
		}
	}

	private final boolean output;

	private final Mixer.Info mixerInfo;

	private final DataLine.Info lineInfo;

	private final List<Line> lines = new CopyOnWriteArrayList<Line>();

	StubMixer(boolean output) {
		super(new Line.Info(Mixer.class));
		this.output = output;
		if (output) {
			mixerInfo = new Info("Stand-in output", "Output device without sound card, plays into the WAV file named by "
					+ StubMixerProvider.OUTPUT_FILE_PROPERTY);
		} else {
			mixerInfo = new Info("Stand-in input", "Input device without sound card, records from the WAV file named by "
					+ StubMixerProvider.INPUT_FILE_PROPERTY);
		}
		lineInfo = new DataLine.Info(output ? SourceDataLine.class : TargetDataLine.class, FORMATS, ANY, ANY);
	}

	/** Whether a line can be opened in this format: a supported, fully specified PCM format. */
	boolean canOpen(AudioFormat format) {
		return format.getSampleRate() > 0 && format.getFrameRate() == format.getSampleRate() && format.getChannels() > 0
				&& format.getFrameSize() == format.getChannels() * ((format.getSampleSizeInBits() + 7) / 8)
				&& lineInfo.isFormatSupported(format);
	}

	/**
	 * Opening a line leaves this mixer closed. The JDK's mixers open themselves when one of their
	 * lines opens.
	 */
	void lineOpened(Line line) {
		lines.add(line);
	}

	void lineClosed(Line line) {
		lines.remove(line);
	}

	public Mixer.Info getMixerInfo() {
		return mixerInfo;
	}

	public Line.Info[] getSourceLineInfo() {
		return output ? new Line.Info[] { lineInfo } : new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo() {
		return output ? new Line.Info[0] : new Line.Info[] { lineInfo };
	}

	public Line.Info[] getSourceLineInfo(Line.Info info) {
		return output && info.matches(lineInfo) ? new Line.Info[] { lineInfo } : new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo(Line.Info info) {
		return !output && info.matches(lineInfo) ? new Line.Info[] { lineInfo } : new Line.Info[0];
	}

	public boolean isLineSupported(Line.Info info) {
		return info.matches(lineInfo);
	}

	/**
	 * A new line each call, set to the first openable format of the request, else to 44.1 kHz
	 * 16-bit stereo.
	 */
	public Line getLine(Line.Info info) {
		if (!isLineSupported(info)) { throw new IllegalArgumentException("Line unsupported: " + info); }
		AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
		if (info instanceof DataLine.Info) {
			AudioFormat[] formats = ((DataLine.Info) info).getFormats();
			for (int i = formats.length - 1; i >= 0; i--) {
				if (canOpen(formats[i])) { format = formats[i]; }
			}
		}
		if (output) { return new StubSourceDataLine(this, lineInfo, format); }
		return new StubTargetDataLine(this, lineInfo, format);
	}

	public int getMaxLines(Line.Info info) {
		return isLineSupported(info) ? ANY : 0;
	}

	public Line[] getSourceLines() {
		return output ? lines.toArray(new Line[0]) : new Line[0];
	}

	public Line[] getTargetLines() {
		return output ? new Line[0] : lines.toArray(new Line[0]);
	}

	public void synchronize(Line[] lines, boolean maintainSync) {
		throw new IllegalArgumentException("Synchronization not supported");
	}

	public void unsynchronize(Line[] lines) {
		throw new IllegalArgumentException("Synchronization not supported");
	}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
		return false;
	}

	public void open() {
		if (isOpen()) { return; }
		setOpen(true);
		sendEvent(LineEvent.Type.OPEN, AudioSystem.NOT_SPECIFIED);
	}

	/**
	 * Closing this mixer leaves its lines open, whereas closing a JDK mixer closes its lines as
	 * well.
	 */
	public void close() {
		if (!isOpen()) { return; }
		setOpen(false);
		sendEvent(LineEvent.Type.CLOSE, AudioSystem.NOT_SPECIFIED);
	}
}
