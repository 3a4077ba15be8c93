/*
 * Swing action that, when fired, asks the editor to delete its currently selected event; it keeps
 * no other state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReloadAction extends AbstractAction {
   private MidiEventEditor editor = null;
   
   ReloadAction(MidiEventEditor parent) {
      super();
      editor = parent;
   } //end constructor

   public final void actionPerformed(ActionEvent event) {
      editor.deleteSelectedEvent();
   } //end actionPerformed
} //end ReloadAction
