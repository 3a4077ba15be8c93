// Part of the Java Sound device stand-in (a sound card for a machine without one): what its output
// and input lines share: a buffer of whole frames that the device empties (output) or fills
// (input) at the format's frame rate while the line is started.
package stubs.javasound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;

abstract class StubDataLine extends StubLine implements DataLine {

	private final StubMixer mixer;

	private AudioFormat format;

	private int bufferSize;

	final int frameSize() {
		return format.getFrameSize();
	}

	/** The buffer, bufferFrames frames; frame n of the stream is at n % bufferFrames. */
	private byte[] ring;

	long bufferFrames;

	private volatile boolean running;

	/** Frames the device has played or captured since the line was opened. */
	long deviceFrames;

	// The device clock: deviceFrames was anchorFrames at anchorNanos.
	private long anchorNanos;

	private long anchorFrames;

	/** Counts stop, flush and close: each ends a blocked read, write or drain. */
	int breaks;

	StubDataLine(StubMixer mixer, DataLine.Info info, AudioFormat format) {
		super(info);
		this.mixer = mixer;
		this.format = format;
		this.bufferSize = halfSecond(format);
	}

	private static int halfSecond(AudioFormat format) {
		return Math.max(1, (int) (format.getFrameRate() / 2)) * format.getFrameSize();
	}

	/** Takes the device's resources for a line just opened in getFormat(). */
	abstract void openDevice() throws LineUnavailableException;

	abstract void closeDevice();

	/** How far the device may go: output stops at the last frame written. */
	abstract long deviceLimit();

	/** The device has played or captured frames from up to to. */
	abstract void deviceMoved(long from, long to);

	/** Drops the frames that wait in the buffer. */
	abstract void discard();

	/** Moves the device clock on to now. */
	final void advance() {
		if (!running) { return; }
		long now = System.nanoTime();
		long target = anchorFrames + (long) ((now - anchorNanos) * (double) format.getFrameRate() / 1e9);
		long limit = deviceLimit();
		if (target >= limit) {
			// Ran dry: the clock waits here until more frames come.
			target = limit;
			anchorFrames = limit;
			anchorNanos = now;
		}
		if (target > deviceFrames) {
			long from = deviceFrames;
			deviceFrames = target;
			deviceMoved(from, target);
		}
	}

	/**
	 * Waits about as long as the device takes for the given frames, or, when the line is not
	 * started, until it is started, stopped, flushed or closed. False if interrupted.
	 */
	final boolean waitFrames(long frames) {
		long millis = 0;
		if (running) { millis = Math.max(1, Math.min(100, (long) Math.ceil(frames * 1000.0 / format.getFrameRate()))); }
		try {
			wait(millis);
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	final void ringPut(long frame, byte[] source, int offset, int frames) {
		ringCopy(frame, source, offset, frames, true);
	}

	final void ringGet(long frame, byte[] target, int offset, int frames) {
		ringCopy(frame, target, offset, frames, false);
	}

	private void ringCopy(long frame, byte[] data, int offset, int frames, boolean put) {
		int position = (int) (frame % bufferFrames) * frameSize();
		int length = frames * frameSize();
		int first = Math.min(length, ring.length - position);
		if (put) {
			System.arraycopy(data, offset, ring, position, first);
			System.arraycopy(data, offset + first, ring, 0, length - first);
		} else {
			System.arraycopy(ring, position, data, offset, first);
			System.arraycopy(ring, 0, data, offset + first, length - first);
		}
	}

	/** Checks that a read or write request is for whole frames inside the array. */
	final void checkRequest(byte[] data, int offset, int length) {
		if (length % frameSize() != 0) {
			throw new IllegalArgumentException("Illegal request of a non-integral number of frames (" + length + " bytes, frame size "
					+ frameSize() + " bytes)");
		}
		if (offset < 0 || length < 0 || offset + length > data.length) {
			throw new ArrayIndexOutOfBoundsException("offset " + offset + ", length " + length + ", array " + data.length);
		}
	}

	public void open() throws LineUnavailableException {
		open(format, bufferSize);
	}

	public void open(AudioFormat format) throws LineUnavailableException {
		open(format, AudioSystem.NOT_SPECIFIED);
	}

	/** Opens the line in the format; a buffer size of 0 or less gives half a second. */
	public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
		synchronized (this) {
			// A second open is ignored here even with another format. The JDK's lines throw
			// IllegalStateException when the format differs.
			if (isOpen()) { return; }
			if (!mixer.canOpen(format)) { throw new IllegalArgumentException("Format not supported: " + format); }
			this.format = format;
			this.bufferSize = bufferSize > 0 ? Math.max(1, bufferSize / format.getFrameSize()) * format.getFrameSize() : halfSecond(format);
			bufferFrames = this.bufferSize / format.getFrameSize();
			ring = new byte[this.bufferSize];
			deviceFrames = 0;
			running = false;
			openDevice();
			setOpen(true);
		}
		mixer.lineOpened(this);
		sendEvent(LineEvent.Type.OPEN, 0);
	}

	public void close() {
		long position;
		synchronized (this) {
			if (!isOpen()) { return; }
			advance();
			running = false;
			setOpen(false);
			breaks++;
			closeDevice();
			position = deviceFrames;
			notifyAll();
		}
		mixer.lineClosed(this);
		sendEvent(LineEvent.Type.CLOSE, position);
	}

	public void start() {
		long position;
		synchronized (this) {
			if (!isOpen() || running) { return; }
			anchorNanos = System.nanoTime();
			anchorFrames = deviceFrames;
			running = true;
			position = deviceFrames;
			notifyAll();
		}
		sendEvent(LineEvent.Type.START, position);
	}

	public void stop() {
		boolean wasRunning;
		long position;
		synchronized (this) {
			advance();
			wasRunning = running;
			running = false;
			breaks++;
			position = deviceFrames;
			notifyAll();
		}
		if (wasRunning) { sendEvent(LineEvent.Type.STOP, position); }
	}

	public synchronized void flush() {
		advance();
		discard();
		breaks++;
		notifyAll();
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isActive() {
		return running;
	}

	public AudioFormat getFormat() {
		return format;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public int getFramePosition() {
		return (int) getLongFramePosition();
	}

	public synchronized long getLongFramePosition() {
		advance();
		return deviceFrames;
	}

	public long getMicrosecondPosition() {
		return (long) (getLongFramePosition() * 1000000.0 / format.getFrameRate());
	}

	public float getLevel() {
		return AudioSystem.NOT_SPECIFIED;
	}
}
