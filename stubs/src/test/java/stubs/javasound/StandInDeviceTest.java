package stubs.javasound;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Synthesizer;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StandInDeviceTest {

	private static final AudioFormat FORMAT = new AudioFormat(8000f, 16, 2, true, false);

	private static final int FRAMES = 4000;

	@TempDir
	Path dir;

	@AfterEach
	void clearFiles() {
		System.clearProperty(StubMixerProvider.INPUT_FILE_PROPERTY);
		System.clearProperty(StubMixerProvider.OUTPUT_FILE_PROPERTY);
	}

	private static byte[] samples(File file) throws Exception {
		try (AudioInputStream stream = AudioSystem.getAudioInputStream(file)) {
			assertTrue(stream.getFormat().matches(FORMAT), stream.getFormat().toString());
			return stream.readAllBytes();
		}
	}

	@Test
	void recordsFromItsFileAndPlaysIntoItsFileInRealTime() throws Exception {
		byte[] sound = new byte[FRAMES * 4];
		for (int i = 0; i < sound.length; i++) {
			sound[i] = (byte) (i * 7 + i / 256);
		}
		File in = dir.resolve("in.wav").toFile();
		File out = dir.resolve("out.wav").toFile();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(sound), FORMAT, FRAMES), AudioFileFormat.Type.WAVE, in);
		System.setProperty(StubMixerProvider.INPUT_FILE_PROPERTY, in.getPath());
		System.setProperty(StubMixerProvider.OUTPUT_FILE_PROPERTY, out.getPath());

		TargetDataLine input = (TargetDataLine) AudioSystem.getLine(new DataLine.Info(TargetDataLine.class, FORMAT));
		input.open(FORMAT);
		long start = System.nanoTime();
		input.start();
		byte[] recorded = new byte[sound.length];
		assertEquals(recorded.length, input.read(recorded, 0, recorded.length));
		assertTrue(System.nanoTime() - start >= 500_000_000L, "recording 0.5 s took less");
		input.close();
		assertArrayEquals(sound, recorded);

		SourceDataLine output = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, FORMAT));
		output.open(FORMAT, 800 * 4);
		start = System.nanoTime();
		output.start();
		assertEquals(recorded.length, output.write(recorded, 0, recorded.length));
		assertTrue(System.nanoTime() - start >= 400_000_000L, "write did not wait for the device");
		output.drain();
		assertTrue(System.nanoTime() - start >= 500_000_000L, "playing 0.5 s took less");
		assertEquals(FRAMES, output.getLongFramePosition());
		output.close();
		assertArrayEquals(sound, samples(out));
	}

	@Test
	void softwareSynthesizerSoundsThroughTheOutput() throws Exception {
		File out = dir.resolve("synth.wav").toFile();
		System.setProperty(StubMixerProvider.OUTPUT_FILE_PROPERTY, out.getPath());
		Synthesizer synthesizer = MidiSystem.getSynthesizer();
		synthesizer.open();
		MidiChannel channel = synthesizer.getChannels()[0];
		channel.noteOn(60, 100);
		Thread.sleep(400);
		synthesizer.close();
		byte[] played;
		try (AudioInputStream stream = AudioSystem.getAudioInputStream(out)) {
			played = stream.readAllBytes();
		}
		boolean sounded = false;
		for (byte sample : played) {
			sounded |= sample != 0;
		}
		assertTrue(played.length > 0 && sounded, "the synthesizer played nothing into the file");
	}
}
