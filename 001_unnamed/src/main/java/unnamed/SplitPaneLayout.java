/*
 * Lays out two side-by-side children: the first fills a fixed 132-pixel column at the left, the
 * second takes the rest of the width, and both span height ll. Preferred size is the container's
 * current size, grown to the largest preferred size of the visible children after the first.
 * Minimum size is the cached largest minimum among those children, plus insets.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class SplitPaneLayout implements LayoutManager {
   private int minWidth = 0;    
   private int minHeight = 0;
   private int prefWidth = 0;
   private int prefHeight = 0;
   /**
    * Cleared by either size query; layoutContainer calls computeSizes only while it is still true.
    */
   private boolean dirty = true;
    
   public SplitPaneLayout(ItemTab parent) {
      ;//nothing to do
   } //end constructor   
        
   public final void addLayoutComponent(String name, Component item) {
      ; //not used
   } //end addLayoutComponent

   public final void removeLayoutComponent(Component item) {
      ; //not used
   } //end removeLayoutComponent
            
   private void computeSizes(Container parent) {
      int i = parent.getComponentCount();
      Component hg;

      //compute preferred width/height
      prefWidth = parent.getSize().width;
      prefHeight = parent.getSize().height;
      // Starts at index 1, so the left column never enlarges the preferred or minimum size.
      for(int ui = 1; ui < i; ui++) {
         if((hg = parent.getComponent(ui)).isVisible()) {
            prefWidth = Math.max(prefWidth, hg.getPreferredSize().width);
            prefHeight = Math.max(prefHeight, hg.getPreferredSize().height);
         } 
      }
       
      //compute minimum width/height
      minWidth = 0;
      minHeight = 0;
      for(int ui = 1; ui < i; ui++) {
         if((hg = parent.getComponent(ui)).isVisible()) {
            minWidth = Math.max(hg.getMinimumSize().width, minWidth);
            minHeight = Math.max(hg.getMinimumSize().height, minHeight);
         } 
      }
   } //end ComputeSize
        
   public final Dimension preferredLayoutSize(Container parent) {
      Dimension ui = new Dimension(0, 0);
      computeSizes(parent);   

      //compute prefered width and height
      Insets gh = parent.getInsets();                   
      ui.width = prefWidth + gh.left + gh.right;
      ui.height = prefHeight + gh.top + gh.bottom;              
      dirty = false;           
      return ui;
   } //end preferredLayoutSize
        
   /**
    * Uses the minimums cached by the last computeSizes call; these are zeros until one has run.
    */
   public final Dimension minimumLayoutSize(Container parent) {
      Dimension hg = new Dimension(0, 0);

      Insets ui = parent.getInsets();                         
      hg.width = minWidth + ui.left + ui.right;
      hg.height = minHeight + ui.top + ui.bottom;              
      dirty = false;           
      return hg;
   } //end minimumLayoutSize
   
   public final void layoutContainer(Container parent) {
      Component ui = parent.getComponent(0);
      Insets gh = parent.getInsets();
      // Inner width, never below the first child's x; e.g. width 500 with no insets gives 500, so
      // the right pane gets 368.
      int cgh = Math.max(parent.getSize().width - (gh.left + gh.right), (int)ui.getBounds().getX());
      int ll = Math.max(parent.getSize().height - (gh.left + gh.right), (int)ui.getBounds().getY());
            
      if (dirty) {                                   
         computeSizes(parent); 
      } //end if  

      ui = parent.getComponent(0);
      if (ui.isVisible())
         ui.setBounds(0, 0, 132, ll);

      // Needs at least two children; the right pane starts where the 132-pixel column ends.
      ui = parent.getComponent(1);
      if (ui.isVisible())
         ui.setBounds(132, 0, cgh - 132, ll);
   } //end layoutContainer
} //end SplitPaneLayout
