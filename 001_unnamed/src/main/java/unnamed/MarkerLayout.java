package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Places each marker as a 12 by 12 arrow centered on its position after scrolling and scaling.
 */
public final class MarkerLayout implements LayoutManager {
   private int minWidth = 0;    
   private int minHeight = 0;
   private int prefWidth = 0;
   private int prefHeight = 0;
   private boolean dirty = true;
    
   public MarkerLayout(MidiEventEditor parent) {
      ;//nothing to do
   } //end constructor   
        
   public final void addLayoutComponent(String name, Component item) {
      ; //not used
   } //end addLayoutComponent

   public final void removeLayoutComponent(Component item) {
      ; //not used
   } //end removeLayoutComponent
   
   /**
    * Preferred and minimum sizes are always zero plus insets; markers do not size the container.
    */
   private void resetSizes() {
      //reset preferred width/height
      prefWidth = 0;
      prefHeight = 0;

      //reset minimal width/height
      minWidth = 0;
      minHeight = 0;   
   } //end resetSizes
        
   public final Dimension preferredLayoutSize(Container parent) {
      Dimension ui = new Dimension(0, 0);
      resetSizes();   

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
      int i = parent.getComponentCount();
      Component hg;
      
      int ii = ui.top;
      
      if (dirty) {                                   
         resetSizes(); 
      } //end if  

      //pass over all markers, centering each 12 pixel arrow on its position
      for (int idx = 0 ; idx < i ; idx++) {
         if((hg = parent.getComponent(idx)).isVisible()) {
            hg.setBounds(
               (int)((((NoteEventComponent)hg).pixelX - ((MidiEventEditor)parent).scrollOrigin) * ProgressData.tertiaryRate.pixelScale) - 6,
               ii, 12, 12);
         } //end if
      } //end for
   } //end layoutContainer
} //end MarkerLayout
