/*
 * Lays out one track. Component 0 is a label at fixed bounds. Every later component is a 10x30
 * marker placed at an x proportional to its clip position over the timeline length. The pending
 * paste clip is placed instead at the start and end offsets WaveformPanel reports. The preferred
 * width grows with slot width times sample count.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout manager for a track: a label at index 0, followed by clip markers placed by their position
 */
public final class SliderLayout implements LayoutManager
{
    /**
     * Cached by computeSize and read by preferredLayoutSize.
     */
    private int width  = 0;
    private int height = 0;

    /**
     * Stays true until preferredLayoutSize or minimumLayoutSize has run; until then
     * layoutContainer computes the size itself.
     */
    private boolean firstLayout = true;

    /**
     * The owner argument is not stored; the timeline values are read through WaveformPanel's
     * static methods.
     */
    public SliderLayout(WaveformPanel owner)
    {

    }

    /**
     * Public interface requirements
     */
    @Override
    public final void addLayoutComponent(String name, Component comp)
    {
    }

    @Override
    public final void removeLayoutComponent(Component comp)
    {
    }

    /**
     * Private functions
     */
    private void computeSize(Container target)
    {
        Insets insets = target.getInsets();

        //Compute dimensions
        width  = 120 + ProgressData.slotWidth*WaveformPanel.getSampleCount() + (insets.left + insets.right) + 20;
        height = ProgressData.loopRowHeight + ProgressData.loopRowGap;
    }

    @Override
	public final Dimension preferredLayoutSize(Container target)
    {
        Dimension dim = new Dimension(0, 0);
        computeSize(target);

        Insets insets = target.getInsets();
        // Insets are added again on top of the width and height from computeSize.
        dim.width  = width  + insets.left + insets.right;
        dim.height = height + insets.top  + insets.bottom;

        firstLayout = false;

        return dim;
    }

    @Override
    public final Dimension minimumLayoutSize(Container target)
    {
        Dimension dim = new Dimension(0, 0);
        Insets insets = target.getInsets();
        dim.width  = insets.left + insets.right;
        dim.height = insets.top + insets.bottom;

        firstLayout = false;

        return dim;
    }

    @Override
	public final void layoutContainer(Container target)
    {
        if (firstLayout) 
            computeSize(target);			

        Component labelComponent;
        // The container must hold at least one component; getComponent(0) on an empty container
        // throws.
        labelComponent = target.getComponent(0);
        labelComponent.setBounds(5, 5, 95, 20);

        int numClips = target.getComponentCount();
        // Timeline length in seconds: slots times slot length, divided by one million.
        double seconds = (double) WaveformPanel.getTimeline().getNotesPerMeasure()*WaveformPanel.getTimeline().getNoteDuration() / 1e6;
        // Despite its name, this is the total pixel width of all slots. Multiplying it by position
        // over seconds maps a position to its share of that width.
        double pixelsPerSecond = ProgressData.slotWidth*WaveformPanel.getSampleCount();

        AudioPanel pasteClip   = WaveformPanel.pendingClip;
        int pasteOffset = WaveformPanel.getStartOffset();
        int endPasteOffset = WaveformPanel.getEndOffset();
        // Every component after index 0 is cast to AudioPanel, so any other type there fails with
        // ClassCastException.
        for (int i = 1 ; i < numClips ; i++) { // index 0 is label

            Component clipComponent;
            clipComponent = target.getComponent(i);

            if (clipComponent != pasteClip) {

                AudioPanel clip;
                clip = (AudioPanel) clipComponent;

                // Worked case: 160 pixels, a 2-second timeline and position 0.5 give 40 + 103 =
                // 143. The 103 offset starts markers just right of the label, which ends at x 100.
                int x = ((int) (pixelsPerSecond * clip.position / seconds)) + 103;
                // Subtracting half the 30-pixel height centres the marker vertically in the row.
                int y = ( (ProgressData.loopRowHeight / 2) - 15);
                clipComponent.setBounds(x, y, 10, 30);
            } else {

                // The offsets are used as given, the start offset as x and the end offset as y,
                // rather than computed from a position.
                clipComponent.setBounds(pasteOffset, endPasteOffset, 10, 30);
            }
        }
    }
}
