/*
 * Lays out a container as five stacked full-width rows: the first four are 17 pixels high at y 0,
 * 17, 34 and 51, and the fifth starts at y 68 and takes the remaining height. Preferred size is
 * the container's current size, grown to the largest preferred size of the visible children from
 * index 1 on. Minimum size is the largest minimum among those children, cached by computeSizes.
 * Both size queries clear the dirty flag, so layoutContainer calls computeSizes only while neither
 * query has run yet.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class PrimaryRowsLayout implements LayoutManager {
   private int minWidth = 0;    
   private int minHeight = 0;
   private int prefWidth = 0;
   private int prefHeight = 0;
   /**
    * Cleared by either size query; layoutContainer calls computeSizes only while it is still true.
    */
   private boolean dirty = true;
    
   public PrimaryRowsLayout(ItemTab parent) {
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
      // Index 0 is skipped, so the first row never affects the computed sizes.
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
    * Returns the cached minimums plus insets; before any computeSizes call they are still zero.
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
      // Row width is the inner width, but never less than the first child's current x position.
      int cgh = Math.max(parent.getSize().width - (gh.left + gh.right), (int)ui.getBounds().getX());
      int ll = Math.max(parent.getSize().height - (gh.left + gh.right), (int)ui.getBounds().getY());
      
      if (dirty) {                                   
         computeSizes(parent); 
      } //end if  

      ui = parent.getComponent(0);
      if (ui.isVisible())
         ui.setBounds(0, 0, cgh, 17);

      ui = parent.getComponent(1);
      if (ui.isVisible())
         ui.setBounds(0, 17, cgh, 17);
         
      ui = parent.getComponent(2);
      if (ui.isVisible())
         ui.setBounds(0, 34, cgh, 17);
         
      ui = parent.getComponent(3);
      if (ui.isVisible())
         ui.setBounds(0, 51, cgh, 17);
      
      // The container needs at least five children; the last row fills from y 68 to ll, e.g. ll
      // 200 gives a height of 132.
      ui = parent.getComponent(4);
      if (ui.isVisible())
         ui.setBounds(0, 68, cgh, ll - 68);
   } //end layoutContainer
} //end PrimaryRowsLayout
