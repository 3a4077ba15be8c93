// Stand-in for sound.daudio.DirectAudioDevice, a native direct audio device. It is the Java Sound
// mixer that the device info names.
package sound.daudio;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;

public final class DirectAudioDevice implements Mixer {

	private final Mixer mixer;

	public DirectAudioDevice(Mixer.Info info) {
		mixer = AudioSystem.getMixer(info);
	}

	public Mixer.Info getMixerInfo() {
		return mixer.getMixerInfo();
	}

	public Line.Info[] getSourceLineInfo() {
		return mixer.getSourceLineInfo();
	}

	public Line.Info[] getTargetLineInfo() {
		return mixer.getTargetLineInfo();
	}

	public Line.Info[] getSourceLineInfo(Line.Info info) {
		return mixer.getSourceLineInfo(info);
	}

	public Line.Info[] getTargetLineInfo(Line.Info info) {
		return mixer.getTargetLineInfo(info);
	}

	public boolean isLineSupported(Line.Info info) {
		return mixer.isLineSupported(info);
	}

	public Line getLine(Line.Info info) throws LineUnavailableException {
		return mixer.getLine(info);
	}

	public int getMaxLines(Line.Info info) {
		return mixer.getMaxLines(info);
	}

	public Line[] getSourceLines() {
		return mixer.getSourceLines();
	}

	public Line[] getTargetLines() {
		return mixer.getTargetLines();
	}

	public void synchronize(Line[] lines, boolean maintainSync) {
		mixer.synchronize(lines, maintainSync);
	}

	public void unsynchronize(Line[] lines) {
		mixer.unsynchronize(lines);
	}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
		return mixer.isSynchronizationSupported(lines, maintainSync);
	}

	public Line.Info getLineInfo() {
		return mixer.getLineInfo();
	}

	public void open() throws LineUnavailableException {
		mixer.open();
	}

	public void close() {
		mixer.close();
	}

	public boolean isOpen() {
		return mixer.isOpen();
	}

	public Control[] getControls() {
		return mixer.getControls();
	}

	public boolean isControlSupported(Control.Type control) {
		return mixer.isControlSupported(control);
	}

	public Control getControl(Control.Type control) {
		return mixer.getControl(control);
	}

	public void addLineListener(LineListener listener) {
		mixer.addLineListener(listener);
	}

	public void removeLineListener(LineListener listener) {
		mixer.removeLineListener(listener);
	}
}
