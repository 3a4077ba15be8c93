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
      this.add(parent.zoomState, JLayeredPane.PALETTE_LAYER);
   } //end constructor

   public final void repaint() {
      super.repaint();
      
      //When the timeline panel is present repaint it too.
      if (owner.sequenceView != null) {
         owner.sequenceView.repaint();
      } //end if
   }   
} //end TimelinePane
