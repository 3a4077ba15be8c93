package unnamed;

import java.awt.Rectangle;
import java.util.TimerTask;

/**
 * Timer task that records the visible scroll position and restarts rendering once the panel is
 * idle.
 */
public final class ScrollSyncTask extends TimerTask {
   private ItemTab owner = null;

   public ScrollSyncTask(ItemTab holder) {
      owner = holder;
      return;
   } //end constructor
   
   public final void run() {
      //once the panel is idle keep the visible position and restart rendering
      if (!owner.sequenceView.rendering) {
         Rectangle hg = owner.sequenceView.getVisibleRect();

         owner.scrollOrigin.x = (int)hg.getX();
         owner.scrollOrigin.y = (int)hg.getY();
         owner.sequenceView.startRender();
            
         // Cancels and drops the timer so the sync happens once per idle period.
         owner.scrollTimer.cancel();
         owner.scrollTimer = null;      
      } //end if   
      return;
   } //end run   
} //end ScrollSyncTask
