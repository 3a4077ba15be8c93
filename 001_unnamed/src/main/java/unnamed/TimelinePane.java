package unnamed;

import javax.swing.JLayeredPane;

/**
 * Layered pane holding the timeline, with the track panel added on the palette layer above it.
 */
public final class TimelinePane extends JLayeredPane {
   private ItemTab owner = null;

   public TimelinePane(ItemTab parent) {
      super();
      owner = parent;
      setLayout(new TimelineLayout(parent));
      
      //add track panel overlay
      this.add(parent.trackPanel, JLayeredPane.PALETTE_LAYER);
   } //end constructor

   public final void repaint() {
      super.repaint();
      
      //When the overlay is present refresh it too.
      if (owner.overlay != null) {
         owner.overlay.refresh();
      } //end if
   }   
} //end TimelinePane
