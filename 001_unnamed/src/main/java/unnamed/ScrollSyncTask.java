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
      if (!owner.timelinePanel.rendering) {
         Rectangle hg = owner.timelinePanel.getVisibleRect();

         owner.viewPosition.x = (int)hg.getX();
         owner.viewPosition.y = (int)hg.getY();
         owner.timelinePanel.startRender();
            
         // Cancels the timer so the sync happens once per idle period before resetTimeline runs.
         owner.updateTimer.cancel();
         owner.resetTimeline(null);      
      } //end if   
      return;
   } //end run   
} //end ScrollSyncTask
