package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the track strips of a ComponentRing one below the other, in the order of its strips
 * array, with the same height and gap as the tracks of the session canvas, so each strip stays
 * level with its track.
 */
public final class FixedRowLayout implements LayoutManager {
    private int minWidth;
    private int minHeight;
    private int preferredWidth;
    private int preferredHeight;
    private boolean dirty;
    private ComponentRing owner;

    public FixedRowLayout(ComponentRing ring) {
        owner = ring;
        minWidth = 0;
        minHeight = 0;
        preferredWidth = 0;
        preferredHeight = (ProgressData.trackHeight + ProgressData.trackGap) * Globals.trackCount;
        dirty = true;
    }

    @Override
    public final void addLayoutComponent(final String name, final Component comp) {
    }

    @Override
    public final void removeLayoutComponent(final Component comp) {
    }

    private void measure(final Container parent) {
        int n = parent.getComponentCount();
        preferredWidth = 0;
        preferredHeight = (ProgressData.trackHeight + ProgressData.trackGap) * Globals.trackCount;
        minWidth = 0;
        minHeight = 0;
        for (int i = 0; i < n; i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                preferredWidth = Math.max(preferredWidth, c.getPreferredSize().width);
                minWidth = Math.max(c.getMinimumSize().width, minWidth);
                minHeight = Math.max(c.getMinimumSize().height, minHeight);
            }
        }
    }

    @Override
    public final Dimension preferredLayoutSize(final Container parent) {
        Dimension d = new Dimension(0, 0);
        measure(parent);
        Insets insets = parent.getInsets();
        d.width = preferredWidth + insets.left + insets.right;
        d.height = preferredHeight + insets.top + insets.bottom;
        dirty = false;
        return d;
    }

    @Override
    public final Dimension minimumLayoutSize(final Container parent) {
        Dimension d = new Dimension(0, 0);
        Insets insets = parent.getInsets();
        d.width = minWidth + insets.left + insets.right;
        d.height = minHeight + insets.top + insets.bottom;
        return d;
    }

    /** Each visible strip gets the full inner width and the track height. */
    @Override
    public final void layoutContainer(final Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getSize().width - (insets.left + insets.right);
        int x = insets.left;
        int y = insets.top;
        if (dirty) {
            measure(parent);
        }
        for (int i = 0; i < owner.strips.length; i++) {
            if (owner.strips[i].isVisible()) {
                owner.strips[i].setBounds(x, y, width, ProgressData.trackHeight);
                y += ProgressData.trackHeight + ProgressData.trackGap;
            }
        }
    }
}
