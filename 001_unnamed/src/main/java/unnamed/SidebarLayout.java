package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** A layout manager for the components of a {@code LayeredPane}. Waveform panels and envelope panels are placed at the left edge with a width taken from their length and the current pixel scale, and the cursor line is placed over them. */
public final class SidebarLayout implements LayoutManager {
    private int minWidth;
    private int minHeight;
    private int preferredWidth;
    private int preferredHeight;
    private LayeredPane host;

    /** Constructs a SidebarLayout and associates it with the parent {@code LayeredPane}.
     * @param owner The parent component whose internal layout this class will manage. */
    public SidebarLayout(LayeredPane owner) {
        host=owner;
        minWidth=0;
        minHeight=0;
        preferredWidth=0;
        preferredHeight=0;
    }

    public final void addLayoutComponent(final String name, final Component comp) {
    }

    public final void removeLayoutComponent(final Component comp) {
    }

    private void measure(final Container parent) {
        Component c;
        int nComps = parent.getComponentCount();
        // The preferred size starts from the current container size, so it never drops below it
        // when no waveform is visible.
        preferredWidth=parent.getSize().width;
        preferredHeight=parent.getSize().height;
        minWidth=0;
        minHeight=0;
        // the first component is skipped
        for (int i = 1; i < nComps; i++) {
            c= parent.getComponent(i);
            if (c.getClass() == WaveformPanel2.class && c.isVisible() == true) {
                // The width is replaced and not taken as a maximum, so the last visible waveform
                // panel decides the preferred width.
                preferredWidth=(int)(((WaveformPanel2)c).getEndTime() * ProgressData.secondaryRate.pixelScale);
                minWidth=Math.max(c.getMinimumSize().width, minWidth);
                minHeight=Math.max(c.getMinimumSize().height, minHeight);
            }
        }
    }

    public final Dimension preferredLayoutSize(final Container parent) {
        Dimension d = new Dimension(0, 0);
        measure(parent);
        Insets insets = parent.getInsets();
        d.width = preferredWidth + insets.left + insets.right;
        d.height = preferredHeight + insets.top + insets.bottom;
        return d;
    }

    public final Dimension minimumLayoutSize(final Container parent) {
        Dimension d = new Dimension(0, 0);
        Insets insets = parent.getInsets();
        d.width = minWidth + insets.left + insets.right;
        d.height = minHeight + insets.top + insets.bottom;
        return d;
    }

    /**
     * Lays out the container. Each waveform or envelope panel gets a width
     * calculated from its length and the current pixel scale.
     *
     * @param parent The container to be laid out.
     */
    public final void layoutContainer(final Container parent) {
        Insets insets = parent.getInsets();
        int y, ph,pw;
        pw = Math.max(parent.getSize().width - (insets.left + insets.right), (int)parent.getComponent(0).getBounds().getX());
        // The height subtracts the left and right insets instead of top and bottom, and is never
        // less than component 0's y position.
        ph=Math.max(parent.getSize().height - (insets.left + insets.right), (int)parent.getComponent(0).getBounds().getY());
        int componentCount = parent.getComponentCount();
        int x = insets.left;
        y = insets.top;
        int w;
        WaveformPanel2 innerPanel;
        EnvelopePanel p;
        Component c;
        measure(parent);
        // the first component is skipped
        for (int i = 1; i < componentCount; i++) {
            c = parent.getComponent(i);
            // Hidden components keep their old bounds; envelope panels with null points are not
            // placed.
            if(c.isVisible() == true)
            if (c.getClass() == WaveformPanel2.class) {
                innerPanel=(WaveformPanel2)c;
                // Example: a slice length of 5 with a pixel scale of 20 gives a width of 100; the width is
                // at least 2 pixels.
                w=Math.max(2,(int)(innerPanel.getSliceLength() * ProgressData.secondaryRate.pixelScale));
                c.setBounds(x,y,w,ph);
            } else if (c.getClass() == EnvelopePanel.class){
                p=(EnvelopePanel)c;
                if(p.points != null) {
                    w=Math.max(2,(int)(p.points.getLastX() * ProgressData.secondaryRate.pixelScale));
                    c.setBounds(x,y,w,ph);
                }
            }
            
        }
        if(host.owner.zoom.isVisible() == true) {
            // The cursor line is 2 pixels wide and as tall as the panels.
            host.owner.zoom.setBounds(host.owner.zoom.getScaledValue(),0,2,ph);
        }
    }
}
