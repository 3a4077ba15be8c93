/*
 * Lays out a container as four full-width rows: components 0 to 2 are 17 px strips, and component
 * 3 fills everything below them. Only components 0 to 3 get bounds, but any further children still
 * count toward the measured sizes. The preferred size is the current container size grown to the
 * largest visible preferred size from component 1 on. The minimum is the largest visible minimum.
 * The owner argument is unused.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ToolbarLayout implements LayoutManager {
    private int minWidth = 0;
    private int minHeight = 0;
    private int prefWidth = 0;
    private int prefHeight = 0;
    private boolean dirty = true;
    
    public ToolbarLayout(TrackEditorPanel owner) {}

    public final void addLayoutComponent(String name, Component comp) {}
    public final void removeLayoutComponent(Component comp) {}
    
    private void measureComponents(Container target) {
        int ncomponents = target.getComponentCount();
        prefWidth = target.getSize().width;
        prefHeight = target.getSize().height;
        minWidth = minHeight = 0;
        
        // One pass gathers both the preferred and the minimum sizes, skipping component 0.
        for (int i = 1; i < ncomponents; i++) {
            Component m;
            if ((m = target.getComponent(i)).isVisible()) {
                prefWidth = Math.max(prefWidth, m.getPreferredSize().width);
                prefHeight = Math.max(prefHeight, m.getPreferredSize().height);
                
                minWidth = Math.max(m.getMinimumSize().width, minWidth);
                minHeight = Math.max(m.getMinimumSize().height, minHeight);
            }
        }
    }
    
    public final Dimension preferredLayoutSize(Container target) {
        Dimension dim = new Dimension(0, 0);
        
        measureComponents(target);
        
        Insets insets = target.getInsets();
        
        dim.width = prefWidth + insets.left + insets.right;
        dim.height = prefHeight + insets.top + insets.bottom;
        
        dirty = false;
        
        return dim;
    }
    
    public final Dimension minimumLayoutSize(Container target) {
        Dimension dim = new Dimension(0, 0);
        
        Insets insets = target.getInsets();
        
        dim.width = minWidth + insets.left + insets.right;
        dim.height = minHeight + insets.top + insets.bottom;
        
        dirty = false;
        
        return dim;
    }
    
    /**
     * The container needs at least four children, since getComponent throws for a missing index.
     */
    public final void layoutContainer(Container target) {
        Insets insets = target.getInsets();
        int right = target.getSize().width - (insets.left + insets.right);
        int width = Math.max(right, (int) target.getComponent(0).getBounds().getX());
        int height = Math.max(target.getSize().height - (insets.left + insets.right), (int) target.getComponent(0).getBounds().getY());
        
        if (dirty)
            measureComponents(target);
        
        Component comp;
        if ((comp = target.getComponent(0)).isVisible())
            comp.setBounds(0, 0, width, 17);
        
        if ((comp = target.getComponent(1)).isVisible())
            comp.setBounds(0, 17, width, 17);
        
        if ((comp = target.getComponent(2)).isVisible())
            comp.setBounds(0, 17 + 17, width, 17);
        
        // Component 3 gets the remaining height: at a height of 120 it starts at 51 and is 69
        // tall.
        if ((comp = target.getComponent(3)).isVisible())
            comp.setBounds(0, 17 + 17 + 17, width, height - (17 + 17 + 17));
    }
}
