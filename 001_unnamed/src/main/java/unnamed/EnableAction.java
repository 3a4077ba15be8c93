package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that turns the owner tab's enabled state on, whatever its previous state.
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
