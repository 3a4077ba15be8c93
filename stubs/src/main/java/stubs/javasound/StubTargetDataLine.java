// Part of the Java Sound device stand-in (a sound card for a machine without one): an input line.
// While started it records at the format's frame rate from the WAV file that the system property
// stubs.audio.in names, converted to the line's format, and silence after its end; with no file
// named it records silence. When the buffer is full the oldest frames are lost.
package stubs.javasound;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

final class StubTargetDataLine extends StubDataLine implements TargetDataLine {

	/** The recorded file in the line's format; null once it ends, or with no file named. */
	private AudioInputStream source;

	/** Frames read since the line was opened. */
	private long readFrames;

	StubTargetDataLine(StubMixer mixer, DataLine.Info info, AudioFormat format) {
		super(mixer, info, format);
	}

	void openDevice() throws LineUnavailableException {
		readFrames = 0;
		String path = System.getProperty(StubMixerProvider.INPUT_FILE_PROPERTY);
		if (path == null || path.isEmpty()) { return; }
		try {
			AudioInputStream stream = AudioSystem.getAudioInputStream(new File(path));
			if (!stream.getFormat().matches(getFormat())) { stream = AudioSystem.getAudioInputStream(getFormat(), stream); }
			source = stream;
		} catch (IOException | UnsupportedAudioFileException | IllegalArgumentException e) {
			LineUnavailableException failure = new LineUnavailableException("Cannot record from " + path + " as " + getFormat() + ": " + e);
			failure.initCause(e);
			throw failure;
		}
	}

	void closeDevice() {
		endSource();
	}

	private void endSource() {
		if (source == null) { return; }
		try {
			source.close();
		} catch (IOException e) {
			// The recording is over either way.
		}
		source = null;
	}

	long deviceLimit() {
		return Long.MAX_VALUE;
	}

	void deviceMoved(long from, long to) {
		byte[] captured = new byte[(int) Math.min(to - from, bufferFrames) * frameSize()];
		// Nobody read in time: the frames that no longer fit are recorded and lost.
		for (long lost = to - from - bufferFrames; lost > 0 && source != null; lost -= bufferFrames) {
			record(captured, (int) Math.min(lost, bufferFrames) * frameSize());
		}
		from = Math.max(from, to - bufferFrames);
		record(captured, captured.length);
		ringPut(from, captured, 0, (int) (to - from));
		readFrames = Math.max(readFrames, to - bufferFrames);
	}

	/** Fills length bytes of the array with the next frames of the file, then with silence. */
	private void record(byte[] frames, int length) {
		int done = 0;
		while (source != null && done < length) {
			int count;
			try {
				count = source.read(frames, done, length - done);
			} catch (IOException e) {
				count = -1;
			}
			if (count < 0) { endSource(); } else { done += count; }
		}
		byte silence = getFormat().getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED ? (byte) 0x80 : 0;
		Arrays.fill(frames, done, length, silence);
	}

	void discard() {
		readFrames = deviceFrames;
	}

	/**
	 * Blocks until the requested data is recorded while the line is started; a line not started,
	 * stopped, flushed or closed gives what it holds. Returns the bytes read.
	 */
	public int read(byte[] data, int offset, int length) {
		checkRequest(data, offset, length);
		synchronized (this) {
			int done = 0;
			int start = breaks;
			while (isOpen()) {
				advance();
				int frames = (int) Math.min(deviceFrames - readFrames, (length - done) / frameSize());
				if (frames > 0) {
					ringGet(readFrames, data, offset + done, frames);
					readFrames += frames;
					done += frames * frameSize();
				}
				if (done == length || !isRunning() || breaks != start) { break; }
				if (!waitFrames((length - done) / frameSize())) { break; }
			}
			return done;
		}
	}

	public synchronized int available() {
		if (!isOpen()) { return 0; }
		advance();
		return (int) (deviceFrames - readFrames) * frameSize();
	}

	/** Blocks until the data recorded so far has been read, while the line is started. */
	public synchronized void drain() {
		advance();
		long recorded = deviceFrames;
		int start = breaks;
		while (isOpen() && isRunning() && breaks == start && readFrames < recorded) {
			if (!waitFrames(recorded - readFrames)) { return; }
		}
	}
}
