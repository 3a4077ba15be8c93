/*
 * Places the 18 children of an EffectPanel3 at fixed pixel positions. Only components 2 to 5, 9,
 * 16 and 17 depend on the container height. The preferred size is 170 wide and
 * PanelSizes.upperHeight plus lowerHeight tall, plus insets. The minimum is the largest minimum
 * among visible children. measureComponents runs on every preferred-size query, but in
 * layoutContainer only until either size query has cleared dirty.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class SidebarLayout2 implements LayoutManager {
    private int minWidth = 0;
    private int minHeight = 0;
    private int prefWidth = 0;
    private int prefHeight = 0;
    private boolean dirty = true;
    
    public SidebarLayout2(EffectPanel3 panel) {
        super();
    }

    public final void addLayoutComponent(String name, Component comp) {}
    public final void removeLayoutComponent(Component comp) {}
    
    private void measureComponents(Container target) {
        int ncomponents = target.getComponentCount();
        prefWidth = 170;
        prefHeight = PanelSizes.upperHeight + PanelSizes.lowerHeight;
        minWidth = minHeight = 0;
        
        for (int i = 0; i < ncomponents; i++) {
            Component m;
            if ((m = target.getComponent(i)).isVisible()) {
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
    
    /**
     * Returns cached values without measuring, so before any measurement it reports only the
     * insets.
     */
    public final Dimension minimumLayoutSize(Container target) {
        Dimension dim = new Dimension(0, 0);
        
        Insets insets = target.getInsets();
        
        dim.width = minWidth + insets.left + insets.right;
        dim.height = minHeight + insets.top + insets.bottom;
        
        dirty = false;
        
        return dim;
    }
    
    public final void layoutContainer(Container target) {
        Insets insets = target.getInsets();
        // Only the vertical insets are taken out of height; the x and y positions below are
        // absolute and ignore insets.
        int height = target.getSize().height - (insets.top + insets.bottom);
        
        if (dirty)
            measureComponents(target);
                
        Component comp;
        Dimension size;
        
        final int xOffset = 2;
        
        // Fewer than 18 children makes getComponent throw, since every index up to 17 is read.
        comp = target.getComponent(0);
        comp.setBounds(xOffset + 8, 10, 80, 140);
        comp = target.getComponent(1);
        comp.setBounds(xOffset + 8 + 85, 10, 80, 140);
        
        // Component 14's preferred size stays in size and is reused for components 15, 16 and 17
        // and for the width of components 3 and 5.
        comp = target.getComponent(14);
        size = comp.getPreferredSize();
        comp.setBounds(275 - size.width - size.width - 2, 150 - size.height, size.width, size.height);
        comp = target.getComponent(15);
        comp.setBounds(275 - size.width, 150 - size.height, size.width, size.height);
        
        // the two lower rows follow the bottom edge of the container
        int y = height + 206 - 316 + 5 + 10;
        
        // y works out to height minus 95: with a 400 px inner height, components 2 and 3 start at
        // 305 and components 4 and 5 at 355, each row 45 tall.
        comp = target.getComponent(2);
        comp.setBounds(xOffset + 8, y, 50, 45);
        comp = target.getComponent(3);
        // Width is 205 minus component 14's width; with a 40 px width that is 165, ending at 230,
        // five pixels left of component 16 at 235.
        comp.setBounds(65, y, 265 - size.width - 10 - 50, 45);
        
        comp = target.getComponent(4);
        comp.setBounds(xOffset + 8, y + 45 + 5, 50, 45);
        comp = target.getComponent(5);
        comp.setBounds(65, y + 45 + 5, 265 - size.width - 10 - 50, 45);
        
        comp = target.getComponent(6);
        comp.setBounds(xOffset + 8 + 175, 10, 30, 140);
        
        comp = target.getComponent(7);
        comp.setBounds(xOffset + 8 + 210, 10, 55, 16);
        
        comp = target.getComponent(8);
        comp.setBounds(xOffset + 8, 160, 65, 16);
        
        comp = target.getComponent(9);
        // Height is the inner height minus 286; at 400 that is 114, so the area ends at 295, ten
        // pixels above the lower rows.
        comp.setBounds(xOffset + 8, 160 + 21, 265, (height - 316) + 30);
        
        comp = target.getComponent(10);
        // The four 45 px cells sit at x 80, 130, 180 and 230.
        comp.setBounds(xOffset + 8 + 45 + 25, 160, 45, 16);
        comp = target.getComponent(11);
        comp.setBounds(xOffset + 8 + 95 + 25, 160, 45, 16);
        comp = target.getComponent(12);
        comp.setBounds(xOffset + 8 + 145 + 25, 160, 45, 16);
        comp = target.getComponent(13);
        comp.setBounds(xOffset + 8 + 195 + 25, 160, 45, 16);
        
        comp = target.getComponent(16);
        comp.setBounds(275 - size.width, y, size.width, size.height);
        
        comp = target.getComponent(17);
        comp.setBounds(275 - size.width, y + 50, size.width, size.height);
    }
}
