package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that moves the owner tab's playhead one pixel to the right.
 */
final class EnableAction extends AbstractAction
{
   private ItemTab owner;
   
   EnableAction(ItemTab owner)
   {
      super();
      this.owner = owner;
   }
   
   public final void actionPerformed(ActionEvent event)
   {
      owner.setZoomStep(true);
   }
}
