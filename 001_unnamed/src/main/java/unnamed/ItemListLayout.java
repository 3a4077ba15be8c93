/*
 * Stacks the owner's 20 EffectPanels top to bottom, each spanning the container's width inside its
 * insets and rowHeight tall, with rowGap between rows. Preferred width is the widest visible
 * child's preferred width, and preferred height is (rowHeight+rowGap) per child. Placement follows
 * the owner's items array, not the container's child order, so swapping entries in that array
 * moves the panels on the next layout.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ItemListLayout implements LayoutManager {
  private int minWidth = 0;
  private int minHeight = 0;
  private int prefWidth = 0;
  private int totalHeight;
  private boolean dirty;
  private ItemListPanel owner;
  
  public ItemListLayout(ItemListPanel owner)
  {
    this.owner = owner;
    
    this.minWidth = 0;
    this.minHeight = 0;
    this.prefWidth = 0;
    this.totalHeight = 0;
    
    // Initial height guess, replaced by computeSizes on the first preferredLayoutSize call.
    this.totalHeight += LayoutConstants.listBaseHeight + LayoutConstants.rowGap;
    this.dirty = true;
  }
  
  public final void addLayoutComponent(String name, Component comp) { }
  
  public final void removeLayoutComponent(Component comp) {}
  
  private void computeSizes(Container parent)
  {
    int nComps = parent.getComponentCount();
    
    this.prefWidth = 0;
    // Counts every child, visible or not, so 20 children give 20*(rowHeight+rowGap).
    this.totalHeight = (LayoutConstants.rowHeight + LayoutConstants.rowGap) * nComps;
    for (int i = 0; i < nComps; i++) {
      Component c = parent.getComponent(i);
      if (c.isVisible()) {
        Dimension componentBounds = c.getPreferredSize();
        
        this.prefWidth = Math.max(this.prefWidth, componentBounds.width);
      }
    }
    
    this.minWidth = 0;
    this.minHeight = 0;
    for (int i = 0; i < nComps; i++) {
      Component c = parent.getComponent(i);
      if (c.isVisible()) {
        Dimension d = c.getMinimumSize();
        this.minWidth = Math.max(d.width, this.minWidth);
        this.minHeight = Math.max(d.height, this.minHeight);
      }
    }
  }
  
  public final Dimension preferredLayoutSize(Container parent)
  {
    Dimension dim = new Dimension(0, 0);
    computeSizes(parent);
    
    Insets insets = parent.getInsets();
    dim.width = (this.prefWidth + insets.left + insets.right);
    dim.height = (this.totalHeight + insets.top + insets.bottom);
    this.dirty = false;
    return dim;
  }
  
  /**
   * Reads the cache from the last computeSizes; before that has run, the result is zero plus the
   * insets.
   */
  public final Dimension minimumLayoutSize(Container parent)
  {
    Dimension dim = new Dimension(0, 0);
    
    Insets insets = parent.getInsets();
    dim.width = (this.minWidth + insets.left + insets.right);
    dim.height = (this.minHeight + insets.top + insets.bottom);
    this.dirty = false;
    return dim;
  }
  
  public final void layoutContainer(Container parent)
  {
    Insets insets = parent.getInsets();
    // Width available to each row; for example, a 300-pixel container with 2-pixel side insets
    // gives 296.
    int width = parent.getSize().width - (insets.left + insets.right);
    int left = insets.left;
    int top = insets.top;
    
    if (this.dirty) {
      computeSizes(parent);
    }
    for (int i = 0; i < 20; i++) {
      EffectPanel c = this.owner.items[i];
      // Hidden items are skipped and top is not advanced for them, so the visible rows close up
      // with no gap.
      if (c.isVisible()) {
        int y = top;
        int height = LayoutConstants.rowHeight;
        c.setBounds(left, y, width, height);
        top += LayoutConstants.rowHeight + LayoutConstants.rowGap;
      }
    }
  }
}
