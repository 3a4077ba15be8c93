/*
 * Lays out a container as six stacked full-width rows: four 17-pixel rows at y 0, 17, 34 and 51, a
 * stretching row from y 68, and a 16-pixel row pinned to the bottom at ll minus 16. Preferred size
 * is the container's current size, grown to the largest preferred size of the visible children
 * after the first. Minimum size is the largest minimum among them, cached by computeSizes. Both
 * size queries clear the dirty flag, so layoutContainer calls computeSizes only before either has
 * run.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ToolRowsLayout implements LayoutManager {
   private int minWidth = 0;    
   private int minHeight = 0;
   private int prefWidth = 0;
   private int prefHeight = 0;
   /**
    * Cleared by either size query; layoutContainer recomputes sizes only while it is true.
    */
   private boolean dirty = true;
    
   public ToolRowsLayout(ItemTab parent) {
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
      // Child 0 is skipped, so the top row never enlarges the computed sizes.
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
    * Returns the minimums cached by the last computeSizes call plus insets; these are zeros if
    * none has run.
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
      // Inner width, never less than the first child's current x.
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
      
      ui = parent.getComponent(4);
      // The middle row fills the gap between the fixed rows: e.g. ll 300 gives a height of 300 -
      // 68 - 16 = 216.
      if (ui.isVisible())
         ui.setBounds(0, 68, cgh, ll - 68 - 16);
         
      // Needs a sixth child; when visible, it sits in the last 16 pixels of ll.
      ui = parent.getComponent(5);
      if (ui.isVisible())
         ui.setBounds(0, ll - 16, cgh, 16);
   } //end layoutContainer
} //end ToolRowsLayout
