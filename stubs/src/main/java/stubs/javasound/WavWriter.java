// Part of the Java Sound device stand-in (a sound card for a machine without one): writes what the
// output device plays to a WAV file, keeping the header's sizes current after each block.
package stubs.javasound;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioFormat;

final class WavWriter {

	private static final int HEADER_SIZE = 44;

	private final RandomAccessFile file;

	private final int bytesPerSample;

	/** WAV holds 8-bit samples unsigned. */
	private final boolean flipSign;

	/** WAV holds samples little-endian. */
	private final boolean swapBytes;

	private long dataSize;

	WavWriter(File path, AudioFormat format) throws IOException {
		file = new RandomAccessFile(path, "rw");
		file.setLength(0);
		bytesPerSample = (format.getSampleSizeInBits() + 7) / 8;
		flipSign = bytesPerSample == 1 && format.getEncoding() == AudioFormat.Encoding.PCM_SIGNED;
		swapBytes = bytesPerSample > 1 && format.isBigEndian();
		byte[] header = new byte[HEADER_SIZE];
		putText(header, 0, "RIFF");
		putText(header, 8, "WAVE");
		putText(header, 12, "fmt ");
		putInt(header, 16, 16, 4);
		putInt(header, 20, format.getEncoding() == AudioFormat.Encoding.PCM_FLOAT ? 3 : 1, 2);
		putInt(header, 22, format.getChannels(), 2);
		putInt(header, 24, (int) format.getSampleRate(), 4);
		putInt(header, 28, (int) format.getSampleRate() * format.getFrameSize(), 4);
		putInt(header, 32, format.getFrameSize(), 2);
		putInt(header, 34, format.getSampleSizeInBits(), 2);
		putText(header, 36, "data");
		file.write(header);
		writeSizes();
	}

	void write(byte[] data, int offset, int length) throws IOException {
		byte[] samples = new byte[length];
		System.arraycopy(data, offset, samples, 0, length);
		for (int i = 0; i + bytesPerSample <= length; i += bytesPerSample) {
			if (flipSign) { samples[i] ^= (byte) 0x80; }
			if (swapBytes) {
				for (int a = i, b = i + bytesPerSample - 1; a < b; a++, b--) {
					byte swap = samples[a];
					samples[a] = samples[b];
					samples[b] = swap;
				}
			}
		}
		file.seek(HEADER_SIZE + dataSize);
		file.write(samples);
		dataSize += length;
		writeSizes();
	}

	void close() throws IOException {
		file.close();
	}

	private void writeSizes() throws IOException {
		byte[] size = new byte[4];
		putInt(size, 0, (int) (36 + dataSize), 4);
		file.seek(4);
		file.write(size);
		putInt(size, 0, (int) dataSize, 4);
		file.seek(40);
		file.write(size);
	}

	private static void putText(byte[] target, int offset, String text) {
		for (int i = 0; i < text.length(); i++) {
			target[offset + i] = (byte) text.charAt(i);
		}
	}

	private static void putInt(byte[] target, int offset, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			target[offset + i] = (byte) (value >>> (8 * i));
		}
	}
}
