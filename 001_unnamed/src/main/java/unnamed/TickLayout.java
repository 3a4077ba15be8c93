/*
 * Lays out TriangleIndicator markers in a TrackPanel2 strip that is 18 pixels tall including
 * insets. Each visible child becomes a 12×12 box centred on the pixel position of its amount,
 * after the panel's scrollOffset is subtracted. The mode byte picks the scale: 3, 1 and any other
 * value take pixelScale from ProgressData's tertiary, secondary and primary Measure, while 2 uses
 * a fixed 30 pixels per unit.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class TickLayout implements LayoutManager {
    private int xOffset = 0;
    private int yOffset = 0;
    private int contentWidth = 0;
    private int contentHeight = 0;
    private boolean needsMeasure = true;
    /**
     * Compared against 3, 1 and 2 in layoutContainer; any other value falls through to the
     * primaryRate branch.
     */
    byte mode;

    public TickLayout(TrackPanel2 panel, byte mode) {
        this.mode = mode;
    }

    @Override
    public final void addLayoutComponent(String name, Component component) {
    }

    @Override
    public final void removeLayoutComponent(Component component) {
    }

    /**
     * Content area is the container's width minus its left and right insets, by a fixed height of
     * 18 minus its top and bottom insets.
     */
    private void measure(Container container) {
        Insets insets = container.getInsets();
        this.contentWidth = container.getWidth() - (insets.left + insets.right);
        this.contentHeight = 18 - (insets.top + insets.bottom);
        this.xOffset = 0;
        this.yOffset = 0;
    }

    /**
     * Adds the insets back, so the preferred size is the container's current width by 18.
     */
    @Override
    public final Dimension preferredLayoutSize(Container container) {
        Dimension size = new Dimension(0, 0);
        this.measure(container);
        Insets insets = container.getInsets();
        size.width = this.contentWidth + insets.left + insets.right;
        size.height = this.contentHeight + insets.top + insets.bottom;
        this.needsMeasure = false;
        return size;
    }

    /**
     * Minimum size is just the insets, so the strip may shrink to nothing.
     */
    @Override
    public final Dimension minimumLayoutSize(Container container) {
        Dimension size = new Dimension(0, 0);
        Insets insets = container.getInsets();
        size.width = 0 + insets.left + insets.right;
        size.height = 0 + insets.top + insets.bottom;
        this.needsMeasure = false;
        return size;
    }

    @Override
    public final void layoutContainer(Container container) {
        Insets insets = container.getInsets();
        int componentCount = container.getComponentCount();
        int top = insets.top;

        // measure runs here only when no preferred or minimum size query has cleared the flag
        // first.
        if (this.needsMeasure) {
            this.measure(container);
        }

        if (this.mode == 3) {
            for (int i = 0; i < componentCount; i++) {
                Component component;
                // Every visible child must be a TriangleIndicator and the container a TrackPanel2,
                // or these casts throw ClassCastException.
                if ((component = container.getComponent(i)).isVisible()) {
                    TriangleIndicator triangle = (TriangleIndicator) component;
                    TrackPanel2 panel = (TrackPanel2) container;
                    Measure measure = ProgressData.tertiaryRate;
                    // With amount 5, scrollOffset 2 and pixelScale 30, left is 90 and the box
                    // spans x 84 to 96; the int cast truncates toward zero.
                    int left = (int) ((triangle.amount - panel.scrollOffset) * measure.pixelScale);
                    component.setBounds(left - 6, top, 12, 12);
                }
            }
        } else if (this.mode == 1) {
            for (int i = 0; i < componentCount; i++) {
                Component component;
                if ((component = container.getComponent(i)).isVisible()) {
                    TriangleIndicator triangle = (TriangleIndicator) component;
                    TrackPanel2 panel = (TrackPanel2) container;
                    Measure measure = ProgressData.secondaryRate;
                    int left = (int) ((triangle.amount - panel.scrollOffset) * measure.pixelScale);
                    component.setBounds(left - 6, top, 12, 12);
                }
            }
        } else if (this.mode == 2) {
            for (int i = 0; i < componentCount; i++) {
                Component component;
                if ((component = container.getComponent(i)).isVisible()) {
                    TriangleIndicator triangle = (TriangleIndicator) component;
                    TrackPanel2 panel = (TrackPanel2) container;
                    int left = (int) ((triangle.amount - panel.scrollOffset) * 30.0);
                    component.setBounds(left - 6, top, 12, 12);
                }
            }
        } else {
            for (int i = 0; i < componentCount; i++) {
                Component component;
                if ((component = container.getComponent(i)).isVisible()) {
                    TriangleIndicator triangle = (TriangleIndicator) component;
                    TrackPanel2 panel = (TrackPanel2) container;
                    Measure measure = ProgressData.primaryRate;
                    int left = (int) ((triangle.amount - panel.scrollOffset) * measure.pixelScale);
                    component.setBounds(left - 6, top, 12, 12);
                }
            }
        }
    }
}
