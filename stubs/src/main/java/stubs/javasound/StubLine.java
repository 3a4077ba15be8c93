// Part of the Java Sound device stand-in (a sound card for a machine without one): what its
// mixers and lines share: the open state, the listeners, and no controls.
package stubs.javasound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

abstract class StubLine implements Line {

	private final Line.Info info;

	private final List<LineListener> listeners = new CopyOnWriteArrayList<LineListener>();

	private volatile boolean open;

	StubLine(Line.Info info) {
		this.info = info;
	}

	public Line.Info getLineInfo() {
		return info;
	}

	public boolean isOpen() {
		return open;
	}

	final void setOpen(boolean open) {
		this.open = open;
	}

	public Control[] getControls() {
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	/**
	 * No controls here, unlike the JDK's sound-card lines, which offer gain and mute.
	 */
	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("Unsupported control type: " + control);
	}

	public void addLineListener(LineListener listener) {
		listeners.add(listener);
	}

	public void removeLineListener(LineListener listener) {
		listeners.remove(listener);
	}

	final void sendEvent(LineEvent.Type type, long position) {
		LineEvent event = new LineEvent(this, type, position);
		for (LineListener listener : listeners) {
			listener.update(event);
		}
	}
}
