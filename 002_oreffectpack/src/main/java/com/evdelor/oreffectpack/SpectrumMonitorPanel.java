package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Timer;

import javax.sound.sampled.AudioFormat;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * SpectrumMonitorPanel draws the band levels prepared by SpectrumMonitor as a
 * bar graph. While playback is running, it removes the oldest stored levels
 * as the display time passes their timestamps.
 */
public class SpectrumMonitorPanel extends JPanel implements EffectPanelInterface, MonitorListener, AncestorListener
{

    private SpectrumMonitor monitor;
    private double leftLevels[];
    private double rightLevels[];
    private Timer timer;
    double paintTime;
    private boolean playing;
    private boolean attached;

    /**
     * The constructor of SpectrumMonitorPanel builds a fresh display panel.
     *
     * @param spectrum the parent SpectrumMonitor which collected and stored the
     * band levels of the monitored signal. It must be passed to find the
     * strings of the language and the location of data.
     * @param format the audio format of the signal (not used)
     */
    public SpectrumMonitorPanel(SpectrumMonitor spectrum, 
                                AudioFormat format) 
    {
        setBackground(EffectGraph.BACKGROUND);
        setPreferredSize(new Dimension(400, 250));
        leftLevels = null;
        rightLevels = null;
        monitor = spectrum;
        monitor.listeners.add(MonitorListener.class, this);
        updateData();
        timer = null;
        addAncestorListener(this);
        playing = monitor.playing;
        attached = false;
    }

    /**
     * PaintComponent removes the oldest elements of the vectors and draws the
     * retrieved data.
     *
     * @param graphics the graphic context to which the bitmap will be sent
     */
    @Override
    public void paintComponent(Graphics graphics) 
    {
        Rectangle rectangle;
        int i;
        double sum;
        rectangle = getBounds();
        graphics.setColor(EffectGraph.BACKGROUND);
        graphics.fillRect(0, 0, rectangle.width, rectangle.height);
        graphics.setColor(EffectGraph.GRID);
        graphics.setFont(EffectFont.SMALLFONT);
        graphics.drawLine(16, rectangle.height - 16, rectangle.width - 16, rectangle.height
                - 16);
        graphics.drawLine(16, 16, 16, rectangle.height - 16);
        graphics.drawString(monitor.strings.lookupValue(new PackedStringDecoder(new long[]{-792148250425582208L,
            -1014773112678289388L,
            3773729410388306881L}).toString()), (int) (rectangle.width
                - graphics.getFontMetrics().getStringBounds(monitor.strings.lookupValue(new PackedStringDecoder(new long[]{-792148250425582208L,
            -1014773112678289388L,
            3773729410388306881L}).toString()), graphics).getWidth() - 5),
                rectangle.height - 5);
        graphics.drawString(monitor.strings.lookupValue(new PackedStringDecoder(new long[]{-1358190322881672737L,
            9184212794617042660L,
            5055203319946082263L}).toString()), 21, 16);
        // One stored frame is used per repaint, once its timestamp is earlier than the display
        // time. The display therefore follows the audio clock instead of showing frames as fast as
        // they arrive.
        if (monitor.timestamps.size() > 0 && ((Double) monitor.timestamps.get(0)).doubleValue() < paintTime) 
        {
            // If a levels vector is already empty, the silence array of zeros is drawn for that
            // side instead.
            if (monitor.leftBands.size() <= 0) 
            {
                leftLevels = monitor.silence;
            } 
            else 
            {
                leftLevels = (double[]) monitor.leftBands.get(0);
                monitor.leftBands.remove(0);
            }
            if (monitor.rightBands.size() <= 0) 
            {
                rightLevels = monitor.silence;
            } 
            else 
            {
                rightLevels = (double[]) monitor.rightBands.get(0);
                monitor.rightBands.remove(0);
            }
            if (monitor.timestamps.size() > 0) 
            {
                monitor.timestamps.remove(0);
            }
        }
        // Nothing is drawn over the cleared background until a first frame has been taken, or
        // while playback is stopped.
        if (leftLevels == null) 
        {
            return;
        }
        if (!playing) 
        {
            return;
        }
        for (int i1 = 0; i1 < 10; ++i1) 
        {
            // channelMode comes from the bytesPerSample argument of apply. Mode 0 averages both
            // sides, mode 1 shows left, and any other value shows right.
            if (monitor.channelMode == 0) 
            {
                sum = 0 + leftLevels[i1] / 2.0 + rightLevels[i1] / 2.0;
            } 
            else if (monitor.channelMode == 1) 
            {
                sum = 0 + leftLevels[i1];
            } 
            else 
            {
                sum = 0 + rightLevels[i1];
            }
            // Converts the level to decibels; a level of zero gives negative infinity, which
            // lights no segment.
            sum = 20 * Math.log10(sum);
            // Ten segments cover -60 to 0 dB in 6 dB steps. A segment lights when the level is
            // more than 3 dB above its lower edge, and its colour runs from green at the bottom to
            // red at the top.
            i = -60;
            for (int i2 = 0; i2 < 10; ++i2) 
            {
                if (i < sum - 3) 
                {
                    graphics.setColor(new Color(i2 * 255 / 10, 255 - i2 
                            * 255 / 10, 0));
                } 
                else 
                {
                    graphics.setColor(EffectGraph.BACKGROUND);
                }
                // The plot area has a 16 pixel margin and is split into a 10 by 10 grid with 2
                // pixel gaps. Row i2 counts upward from the bottom.
                graphics.fillRect((int) ((rectangle.width - 32) * i1
                        / 10.0f + 2 + 16), (int) (rectangle.height
                        - (rectangle.height - 32) * (i2 + 1) / 10.0f + 2 - 16),
                        (int) ((rectangle.width - 32) / 10.0f) - 2, 
                        (int) ((rectangle.height - 32) / 10.0f) - 2);
                i += 6;
            }
        }
    }

    public void updateData() 
    {
    }

    @Override
    public void ancestorAdded(AncestorEvent event) 
    {
        attached = true;
        if (playing) 
        {
            timer = new Timer();
            timer.scheduleAtFixedRate(new RepaintTask(this), 0, 100);
            monitor.elapsedTime = 0;
            monitor.timestamps.removeAllElements();
            monitor.leftBands.removeAllElements();
            monitor.rightBands.removeAllElements();
            paintTime = 0;
        }
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) 
    {
        attached = false;
        if (timer != null) 
        {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void ancestorMoved(AncestorEvent event) 
    {
    }

    @Override
    public final void monitorChanged(MonitorEvent m) 
    {
        playing = m.enabled;
        if (playing && attached) 
        {
            // Repaints every 100 ms; RepaintTask is given this panel. The timer is created only
            // when the panel is both playing and attached to a visible hierarchy.
            timer = new Timer();
            timer.scheduleAtFixedRate(new RepaintTask(this), 0, 100);
            monitor.timestamps.removeAllElements();
            monitor.leftBands.removeAllElements();
            monitor.rightBands.removeAllElements();
            paintTime = 0;
        } 
        else 
        {
            if (timer != null) 
            {
                timer.cancel();
                timer = null;
            }
            // After stopping, a final repaint runs with playing false, so the bars are cleared to
            // the background.
            repaint();
        }
    }

    /**
     * Advances the paint clock by the given seconds, so the levels shown move on to the frames
     * stamped before it even while the panel is not repainted.
     */
    final void decay(float seconds)
    {
        paintTime += seconds;
    }
}
