package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/** A custom LayoutManager for the multi-track display panel. It stacks the editor's visible tracks one below the other and places the cursor and marker lines over them. */
public final class PanelLayout2 implements LayoutManager {
    private int minWidth;
    private int minHeight;
    private int preferredWidth;
    private int preferredHeight;
    private boolean dirty;
    private ClipEditorPanel owner;

    /** Constructs a new PanelLayout2 and initializes its dimensions. The layout is marked as dirty to trigger a recalculation on the next layout pass.
     * @param e The editor whose tracks and lines this layout manager places. */
    public PanelLayout2(ClipEditorPanel e) {
        owner=e;
        minWidth=0;
        minHeight=0;
        preferredWidth=0;
        // The preferred height is the slot height plus gap, times the number of track slots,
        // whether or not the tracks are visible.
        preferredHeight=(ProgressData.trackHeight + ProgressData.trackGap) * Globals.trackCount;
        dirty=true;
    }

    /**
     * Not used by this layout.
     * @param name the name of the component.
     * @param comp the component to add.
     * @see LayoutManager
     */
    @Override
    public final void addLayoutComponent(final String name, final Component comp) {
    }

    /**
     * Not used by this layout.
     * @param comp the component to be removed.
     * @see LayoutManager
     */
    @Override
    public final void removeLayoutComponent(final Component comp) {
    }

    /** Measures the minimum and preferred dimensions of the components in the container.
     * @param parent The container to be measured. */
    private void measure(final Container parent) {
        Component c;
        int nComps = parent.getComponentCount();
        preferredWidth = 0;
        preferredHeight = (ProgressData.trackHeight + ProgressData.trackGap) * Globals.trackCount;
        minWidth = 0;
        minHeight = 0;
        // the first component is skipped
        for (int i = 1; i < nComps; i++) {
            c = parent.getComponent(i);
            if(c.isVisible()) {
                preferredWidth = Math.max(preferredWidth, c.getPreferredSize().width);
                minWidth = Math.max(c.getMinimumSize().width, minWidth);
                minHeight = Math.max(c.getMinimumSize().height, minHeight);
            }
        }
        // extra room past the widest component
        preferredWidth += 200;
    }

    /** Calculates the preferred size of the container given the components it contains.
     * @param parent the container to be laid out
     * @return the preferred dimension to lay out the subcomponents of the specified container */
    @Override
    public final Dimension preferredLayoutSize(final Container parent) {
        Dimension d = new Dimension(0, 0);
        measure(parent);
        Insets insets = parent.getInsets();
        d.width = preferredWidth + insets.left + insets.right;
        d.height = preferredHeight + insets.top + insets.bottom;
        // Computing the preferred size clears dirty, so later layout passes reuse the measured
        // sizes until something sets dirty again.
        dirty=false;
        return d;
    }

    /** Calculates the minimum size of the container given the components it contains.
     * @param parent the container to be laid out
     * @return the minimum dimension to lay out the subcomponents of the specified container */
    @Override
    public final Dimension minimumLayoutSize(final Container parent) {
        Dimension d = new Dimension(0, 0);
        Insets insets = parent.getInsets();
        d.width = minWidth + insets.left + insets.right;
        d.height = minHeight + insets.top + insets.bottom;
        // This does not re-measure; it returns the values from the last measure, which are zero
        // until a preferred size or layout has run.
        dirty=false;
        return d;
    }

    /** Lays out the container. This method positions and sizes all child components and should not be called by an application program.
     * @param parent the container to be laid out */
    @Override
    public final void layoutContainer(final Container parent) {
        Insets insets = parent.getInsets();
        Rectangle r = parent.getComponent(0).getBounds();
        // The width is never less than component 0's x position, so when the container is narrow
        // the tracks still reach at least that far.
        int pw = Math.max((int) r.getX(), parent.getSize().width - (insets.left + insets.right));
        int x = insets.left;
        int y = insets.top;
        if(dirty == true) {
            measure(parent);
        }
        // stack the visible tracks one below the other at full width
        for(int i=0;i< Globals.trackCount;i++) {
            if(owner.tracks[i].isVisible() == true) {
                owner.tracks[i].setBounds(x,y,pw,ProgressData.trackHeight);
                y+=ProgressData.trackHeight + ProgressData.trackGap;
            }
        }
        if(owner.cursorLine.isVisible() == true) {
            // The cursor and marker lines span every track slot, hidden or not, and ignore the
            // insets.
            owner.cursorLine.setBounds(owner.cursorLine.getScaledValue(),0,2,(ProgressData.trackHeight + ProgressData.trackGap) * Globals.trackCount);
        }
        if(owner.markerLine.isVisible() == true) {
            if(owner.markerLine.highlighted == true) {
                owner.markerLine.setBounds(owner.markerLine.getScaledValue(),0,1,(ProgressData.trackHeight + ProgressData.trackGap) * Globals.trackCount);
            } else {
                owner.markerLine.setBounds(owner.markerLine.getScaledValue(),0,0,(ProgressData.trackHeight + ProgressData.trackGap) * Globals.trackCount);
            }
        }
    }
}
