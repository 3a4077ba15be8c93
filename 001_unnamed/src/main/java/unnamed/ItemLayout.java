/*
 * Places the five children of one EffectPanel at fixed pixel positions in two rows, at y 5 and y
 * 24, and reports a fixed preferred size of 185 by rowHeight+rowGap plus insets. computeSizes
 * fills the cached minimum size from the largest minimum width and height among visible children.
 * minimumLayoutSize only reads that cache, so it reflects the last preferredLayoutSize call or the
 * last layoutContainer call made while dirty.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ItemLayout implements LayoutManager {
  private int minWidth = 0;
  private int minHeight = 0;
  private int prefWidth = 0;
  private int prefHeight = 0;
  private boolean dirty = true;
  
  public ItemLayout(EffectPanel parent) {}
  
  public final void addLayoutComponent(String name, Component comp){}
  public final void removeLayoutComponent(Component comp){}
  
  private void computeSizes(Container parent)
  {
    int nComps = parent.getComponentCount();
    
    this.prefWidth = 185;
    this.prefHeight = LayoutConstants.rowHeight + LayoutConstants.rowGap;
    
    this.minWidth = 0;
    this.minHeight = 0;
    
    for (int i = 0; i < nComps; i++) {
      Component c = parent.getComponent(i);
      if (c.isVisible()) {
        Dimension componentBounds = c.getMinimumSize();
        
        this.minWidth = Math.max(componentBounds.width, this.minWidth);
        this.minHeight = Math.max(componentBounds.height, this.minHeight);
      }
    }
  }
  
  public final Dimension preferredLayoutSize(Container parent)
  {
    Dimension dim = new Dimension(0, 0);
    computeSizes(parent);
    
    Insets insets = parent.getInsets();
    dim.width = (this.prefWidth + insets.left + insets.right);
    dim.height = (this.prefHeight + insets.top + insets.bottom);
    this.dirty = false;
    return dim;
  }
  
  /**
   * Returns cached values; before computeSizes has run, this is just the insets.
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
    if (this.dirty) {
      computeSizes(parent);
    }
    // Needs at least five children in add order, otherwise getComponent throws
    // ArrayIndexOutOfBoundsException.
    Component comp = parent.getComponent(0);
    comp.setBounds(5, 5, 135, 16);
    comp = parent.getComponent(1);
    comp.setBounds(5 + 3, 24, 65, 16);
    comp = parent.getComponent(2);
    comp.setBounds(5 + 3 + 65 + 2, 24, 65, 16);
    comp = parent.getComponent(3);
    // Component 3's preferred size sizes both toggles; their shared x is 5+3+65+2+65+2 = 142.
    Dimension d = comp.getPreferredSize();
    comp.setBounds(5 + 3 + 65 + 2 + 65 + 2, 5, d.width, d.height);
    comp = parent.getComponent(4);
    comp.setBounds(5 + 3 + 65 + 2 + 65 + 2, 24, d.width, d.height);
  }
}
