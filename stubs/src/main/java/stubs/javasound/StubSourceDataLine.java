// Part of the Java Sound device stand-in (a sound card for a machine without one): an output line.
// It plays what it is given at the format's frame rate (write blocks while the buffer is full) and,
// when the system property stubs.audio.out names a file, writes what it plays there as WAV. The
// line opened last takes the file over: the file holds what that line played.
package stubs.javasound;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

final class StubSourceDataLine extends StubDataLine implements SourceDataLine {

	private static final Object FILE_LOCK = new Object();

	private static StubSourceDataLine fileOwner;

	private static WavWriter fileWriter;

	/** Frames written since the line was opened. */
	private long written;

	StubSourceDataLine(StubMixer mixer, DataLine.Info info, AudioFormat format) {
		super(mixer, info, format);
	}

	void openDevice() throws LineUnavailableException {
		written = 0;
		String path = System.getProperty(StubMixerProvider.OUTPUT_FILE_PROPERTY);
		if (path == null || path.isEmpty()) { return; }
		synchronized (FILE_LOCK) {
			releaseFile();
			try {
				fileWriter = new WavWriter(new File(path), getFormat());
			} catch (IOException e) {
				LineUnavailableException failure = new LineUnavailableException("Cannot write " + path + ": " + e);
				failure.initCause(e);
				throw failure;
			}
			fileOwner = this;
		}
	}

	void closeDevice() {
		synchronized (FILE_LOCK) {
			if (fileOwner == this) { releaseFile(); }
		}
	}

	private static void releaseFile() {
		if (fileWriter == null) { return; }
		try {
			fileWriter.close();
		} catch (IOException e) {
			System.err.println("Stand-in output: cannot close its file: " + e);
		}
		fileWriter = null;
		fileOwner = null;
	}

	long deviceLimit() {
		return written;
	}

	void deviceMoved(long from, long to) {
		synchronized (FILE_LOCK) {
			if (fileOwner != this) { return; }
			byte[] played = new byte[(int) (to - from) * frameSize()];
			ringGet(from, played, 0, (int) (to - from));
			try {
				fileWriter.write(played, 0, played.length);
			} catch (IOException e) {
				System.err.println("Stand-in output: cannot write its file: " + e);
				releaseFile();
			}
		}
	}

	void discard() {
		written = deviceFrames;
	}

	/**
	 * Blocks until all the data is in the buffer, unless the line is stopped, flushed or closed
	 * first; returns the bytes taken.
	 */
	public int write(byte[] data, int offset, int length) {
		checkRequest(data, offset, length);
		synchronized (this) {
			int done = 0;
			int start = breaks;
			while (isOpen() && breaks == start) {
				advance();
				long free = bufferFrames - (written - deviceFrames);
				int frames = (int) Math.min(free, (length - done) / frameSize());
				if (frames > 0) {
					ringPut(written, data, offset + done, frames);
					written += frames;
					done += frames * frameSize();
				}
				if (done == length) { break; }
				long needed = Math.min((length - done) / frameSize(), bufferFrames) - (free - frames);
				if (!waitFrames(needed)) { break; }
			}
			return done;
		}
	}

	public synchronized int available() {
		if (!isOpen()) { return 0; }
		advance();
		return (int) (bufferFrames - (written - deviceFrames)) * frameSize();
	}

	/** Blocks until the device has played all data written, while the line is started. */
	public synchronized void drain() {
		int start = breaks;
		// On a stopped line this returns at once and leaves the data queued. Java Sound's drain
		// instead blocks until the line runs and its queue empties.
		while (isOpen() && isRunning() && breaks == start) {
			advance();
			if (written == deviceFrames) { return; }
			if (!waitFrames(written - deviceFrames)) { return; }
		}
	}
}
