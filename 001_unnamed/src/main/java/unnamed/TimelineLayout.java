package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Sizes the timeline from the sequence length and zoom, and stacks the level bar over the timeline
 * panel.
 */
public final class TimelineLayout implements LayoutManager {
   private int minWidth = 0;    
   private int minHeight = 0;
   private int prefWidth = 0;
   private int prefHeight = 0;
   private boolean dirty = true;
    
   public TimelineLayout(ItemTab parent) {
      ;//nothing to do
   } //end constructor   
        
   public final void addLayoutComponent(String name, Component item) {
      ; //not used
   } //end addLayoutComponent

   public final void removeLayoutComponent(Component item) {
      ; //not used
   } //end removeLayoutComponent
   
   /**
    * Width is at least 2000; with a sequence it is its length in seconds times pixelScale plus
    * 500. For example 60,000,000 microseconds at 50 pixels per second gives 3000 + 500 = 3500.
    */
   private void computeSizes(Container parent) {
      //compute preferred width/height
      prefWidth = 2000;
      if (((TimelinePanel)parent.getComponent(1)).content.getSequence() != null)
         prefWidth =  Math.max(2000,(int)(((TimelinePanel)parent.getComponent(1)).content.getSequence().getMicrosecondLength() * ProgressData.tertiaryRate.pixelScale / 1000000.0) + 500);
      // Height is 128 pixels per unit of zoomLevel; 1.5 gives 192.
      prefHeight = (int)(ProgressData.extraRate.zoomLevel * 128);

      //compute minimal width/height
      minWidth = prefWidth;
      minHeight = prefHeight;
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
        
   public final Dimension minimumLayoutSize(Container parent) {
      Dimension hg = new Dimension(0, 0);

      Insets ui = parent.getInsets();                         
      hg.width = minWidth + ui.left + ui.right;
      hg.height = minHeight + ui.top + ui.bottom;              
      dirty = false;           
      return hg;
   } //end minimumLayoutSize
   
   public final void layoutContainer(Container parent) {
      Insets ui = parent.getInsets();
      int i = ui.left;
      int ii = ui.top;
      
      if (dirty) {                                   
         computeSizes(parent); 
      } //end if  
      // Sizes come from the cached preferred values, computed above on a first layout pass.
      int iii = prefWidth - ui.left - ui.right;
      int jj = prefHeight - ui.top - ui.bottom;
      
      Component hg;
       
      //timeline panel
      if ((hg = parent.getComponent(1)).isVisible()) {
         hg.setBounds(i, ii, iii, jj);
      } //end if
      
      //level bar
      if ((hg = parent.getComponent(0)).isVisible()) {
         // Level bar is a 2 pixel wide line placed at its scaled value and spanning the panel
         // height.
         hg.setBounds(((LevelBar)hg).getScaledValue(), ii, 2, jj);
      } //end if   
   } //end layoutContainer
} //end TimelineLayout
