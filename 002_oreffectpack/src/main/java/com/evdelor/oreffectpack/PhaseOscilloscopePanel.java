package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Timer;

import javax.sound.sampled.AudioFormat;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Plots a phase oscilloscope.
 */
public class PhaseOscilloscopePanel
	extends JPanel
	implements EffectPanelInterface, EffectEventListener, AncestorListener
{
	/**
	 * The phase oscilloscope.
	 */
	private PhaseOscilloscope oscilloscope;

	/**
	 * The current frame's left magnitudes.
	 */
	private double [] leftMagnitudes;

	/**
	 * The current frame's right magnitudes.
	 */
	private double [] rightMagnitudes;

	/**
	 * The current frame's left frequencies.
	 */
	private double [] leftFrequencies;

	/**
	 * The current frame's right frequencies.
	 */
	private double [] rightFrequencies;

	/**
	 * The current frame's left phases.
	 */
	private double [] leftPhases;

	/**
	 * The current frame's right phases.
	 */
	private double [] rightPhases;

	/**
	 * Timer to fire events when we must read new data samples
	 * to display.
	 */
	private Timer refreshTimer;

	/**
	 * Current oscilloscope time cursor.
	 * Time stamps are in seconds (s).
	 */
	double timeCursor;

	/**
	 * TRUE if the oscilloscope is playing.
	 */
	private boolean playing;

	/**
	 * TRUE if the panel has been added to its frame.
	 */
	private boolean shown;

	/**
	 * Constructor.
	 * @param inOscilloscope Parent oscilloscope.
	 * @param inFormat Input audio format.
	 */
	public PhaseOscilloscopePanel(PhaseOscilloscope inOscilloscope, AudioFormat inFormat)
	{
		super();

		setBackground(EffectGraph.BACKGROUND);
		setPreferredSize(new Dimension(300, 300));
		leftMagnitudes = null;
		rightMagnitudes = null;
		leftFrequencies = null;
		rightFrequencies = null;
		leftPhases = null;
		rightPhases = null;

		// Save a reference to the oscilloscope.
		oscilloscope = inOscilloscope;

		// Registering with the oscilloscope lets this panel receive start and stop events through
		// onEffectEvent.
		oscilloscope.listeners.add(EffectEventListener.class, this);

		updateData();

		refreshTimer = null;

		addAncestorListener(this);

		// Copies the oscilloscope's current state, in case the panel is created while playback is
		// already running.
		playing = oscilloscope.playing;
		shown = false;
	}

	/**
	 * Plot the waveform.
	 * @param g Graphics context.
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		final Rectangle plotArea = getBounds();
		g.setColor(EffectGraph.BACKGROUND);
		g.fillRect(0, 0, plotArea.width, plotArea.height);
		final float plotRange = Math.min(plotArea.width, plotArea.height);
		final float plotLeft = Math.max(0.0f, (plotArea.width - plotRange) / 2.0f);
		final float plotTop = Math.max(0.0f, (plotArea.height - plotRange) / 2.0f);

		// Draw the two diagonal axes.
		g.setColor(EffectGraph.GRID);
		g.setFont(EffectFont.SMALLFONT);
		g.drawLine((int) (plotLeft + 16.0f), (int) (plotArea.height - 16 - plotTop), (int) (plotArea.width - 16 - plotLeft), (int) (plotTop + 16.0f));
		g.drawLine((int) (plotLeft + 16.0f), (int) (plotTop + 16.0f), (int) (plotArea.width - 16 - plotLeft), (int) (plotArea.height - 16 - plotTop));

		// Draw left and right axis labels.
		final float textHeight = g.getFontMetrics().getHeight();
		float leftLabelMargin;
		// Horizontal offset of the left label, scaled by the height-to-width ratio of the area
		// inside the 16-pixel margins, so the label sits near the end of the diagonal axis.
		leftLabelMargin = textHeight + 4.0f - 16.0f + 16.0f * ((plotArea.height - 32.0f) / (plotArea.width - 32.0f));
		// Dividing by the same ratio turns the vertical clearance into a horizontal one. A square
		// panel gives textHeight + 4.
		leftLabelMargin/= ((plotArea.height - 32.0f) / (plotArea.width - 32.0f));
		final float verticalLabelMargin = textHeight + 2.0f;
		g.drawString(oscilloscope.localizer.lookupValue(new PackedStringDecoder(new long[] { -5899260307754564581L, -844535289344785661L }).toString()), (int) (leftLabelMargin + plotLeft), (int) (verticalLabelMargin + plotTop));
		Rectangle2D rightLabelRect = g.getFontMetrics().getStringBounds(oscilloscope.localizer.lookupValue(new PackedStringDecoder(new long[] { -2132311715398242439L, -1597575557716290120L }).toString()), g);
		final float rightLabelWidth = (float) rightLabelRect.getWidth();
		g.drawString(oscilloscope.localizer.lookupValue(new PackedStringDecoder(new long[] { -2132311715398242439L, -1597575557716290120L }).toString()), (int) (plotArea.width - leftLabelMargin - rightLabelWidth - plotLeft), (int) (verticalLabelMargin + plotTop));

		// See if we must drain the audio buffer.
		if (oscilloscope.timestamps.size() > 0 && ((Double) oscilloscope.timestamps.get(0)).doubleValue() < timeCursor) {
			// The first block now has a timestamp that precedes the current time,
			// so it's time to take it for display.
			if (oscilloscope.leftMagnitudes.size() <= 0) {
				leftMagnitudes = oscilloscope.silentBuffer;
			} else {
				leftMagnitudes = (double []) oscilloscope.leftMagnitudes.get(0);
				oscilloscope.leftMagnitudes.remove(0);
			}
			if (oscilloscope.rightMagnitudes.size() <= 0) {
				rightMagnitudes = oscilloscope.silentBuffer;
			} else {
				rightMagnitudes = (double []) oscilloscope.rightMagnitudes.get(0);
				oscilloscope.rightMagnitudes.remove(0);
			}
			if (oscilloscope.leftFrequencies.size() <= 0) {
				leftFrequencies = oscilloscope.silentBuffer;
			} else {
				leftFrequencies = (double []) oscilloscope.leftFrequencies.get(0);
				oscilloscope.leftFrequencies.remove(0);
			}
			if (oscilloscope.rightFrequencies.size() <= 0) {
				rightFrequencies = oscilloscope.silentBuffer;
			} else {
				rightFrequencies = (double []) oscilloscope.rightFrequencies.get(0);
				oscilloscope.rightFrequencies.remove(0);
			}
			if (oscilloscope.leftPhases.size() <= 0) {
				leftPhases = oscilloscope.silentBuffer;
			} else {
				leftPhases = (double []) oscilloscope.leftPhases.get(0);
				oscilloscope.leftPhases.remove(0);
			}
			if (oscilloscope.rightPhases.size() <= 0) {
				rightPhases = oscilloscope.silentBuffer;
			} else {
				rightPhases = (double []) oscilloscope.rightPhases.get(0);
				oscilloscope.rightPhases.remove(0);
			}
			// Discard the block's time stamp.
			if (oscilloscope.timestamps.size() > 0) {
				oscilloscope.timestamps.remove(0);
			}
		}
		// Draw the oscilloscope's trace.
		// If no data is available, then do nothing.
		if (leftMagnitudes == null) {
			return;
		}
		if (playing == false) {
			// The filter is no longer playing.
			return;
		}
		g.setColor(EffectGraph.FOREGROUND);
		// Resynthesizes a short stretch of waveform from the partials, from -pi up to pi divided
		// by (sampleRate / 128), sampled every 0.005 units of time.
		double lastMoment = -Math.PI;
        double left = 0.0;
        double right = 0.0;
        double leftTransformed = 0.0;
        double rightTransformed = 0.0;

        // Compute the current left/right amplitude.
		for (int idx = 1; idx < 128; ++idx) {
			left  += leftMagnitudes[idx] * Math.cos(leftFrequencies[idx] * lastMoment - leftPhases[idx]);
			right += rightMagnitudes[idx] * Math.cos(rightFrequencies[idx] * lastMoment - rightPhases[idx]);
		}
        leftTransformed = left * (plotRange / 2);
        rightTransformed = right * (plotRange / 2);
		while (lastMoment < Math.PI / (oscilloscope.sampleRate / 128.0)) {
			// Rotates the (left, right) pair by 45 degrees: equal left and right plot on the
			// vertical diagonal. An amplitude of 1 reaches half the plot range.
			double xPlot = (plotRange + rightTransformed * Math.sqrt(2.0) - leftTransformed * Math.sqrt(2.0)) / 2.0;
			double yPlot = (plotRange - rightTransformed * Math.sqrt(2.0) - leftTransformed * Math.sqrt(2.0)) / 2.0;
			// Offset the point into the centered square plot area.
			xPlot += plotLeft;
			yPlot += plotTop;
			// Draw a dot.
			g.drawLine((int) xPlot, (int) yPlot, (int) xPlot, (int) yPlot);
            lastMoment += 0.005;
            // Compute the next plot position.
            left = 0.0;
            right = 0.0;
            for (int idx = 1; idx < 128; ++idx) {
				left  += leftMagnitudes[idx] * Math.cos(leftFrequencies[idx] * lastMoment - leftPhases[idx]);
				right += rightMagnitudes[idx] * Math.cos(rightFrequencies[idx] * lastMoment - rightPhases[idx]);
			}
	        leftTransformed = left * (plotRange / 2);
	        rightTransformed = right * (plotRange / 2);
		}
	}

	/**
	 * Updates the panel's data. There is nothing to update here.
	 */
	public void updateData()
	{
	}

	/**
	 * The panel was added: starts refreshing if the oscilloscope is playing.
	 * @param event Ancestor event.
	 */
	@Override
	public void ancestorAdded(AncestorEvent event)
	{
		shown = true;
		if (playing == true) {
			refreshTimer = new Timer();
			// Repaints every 50 ms. Queued blocks and the elapsed time are cleared so the display
			// restarts from time zero together with the cursor.
			refreshTimer.scheduleAtFixedRate(new PhaseRepaintTask(this), 0, 50);
			oscilloscope.elapsedTime = 0.0;
			oscilloscope.timestamps.removeAllElements();
			oscilloscope.leftMagnitudes.removeAllElements();
			oscilloscope.rightMagnitudes.removeAllElements();
			oscilloscope.leftFrequencies.removeAllElements();
			oscilloscope.rightFrequencies.removeAllElements();
			oscilloscope.leftPhases.removeAllElements();
			oscilloscope.rightPhases.removeAllElements();
			timeCursor = 0.0;
		}
	}

	/**
	 * Stops playing. This tells the panel to stop updating itself.
	 * @param event Ancestor event.
	 */
	@Override
	public void ancestorRemoved(AncestorEvent event)
	{
		shown = false;
		if (refreshTimer != null) {
			// Cancel the timer, so no repaint tasks keep running after the panel leaves its frame.
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * Does nothing.
	 * @param event Ancestor event.
	 */
	@Override
	public void ancestorMoved(AncestorEvent event)
	{
	}

	/**
	 * Starts or stops refreshing when the oscilloscope starts or stops playing.
	 * @param event Phase event.
	 */
	@Override
	public final void onEffectEvent(final PhaseEvent event)
	{
		playing = event.enabled;
		if (playing == true && shown == true) {
			// A timer is only started when playback is on and the panel is on screen. Otherwise
			// any running timer is cancelled, and the repaint clears the trace because playing is
			// now false.
			refreshTimer = new Timer();
			refreshTimer.scheduleAtFixedRate(new PhaseRepaintTask(this), 0, 50);
			timeCursor = 0.0;
		} else {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
			repaint();
		}
	}

	/**
	 * Advances the time cursor by the given seconds; paintComponent then shows the frames stamped
	 * before it.
	 */
	final void setVisibility(float seconds)
	{
		timeCursor += seconds;
	}
}
