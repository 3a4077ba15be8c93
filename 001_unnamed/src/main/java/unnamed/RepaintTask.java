/*
 * Runnable that revalidates and then repaints the given editor, so its layout is refreshed before
 * it is redrawn.
 */
package unnamed;

final class RepaintTask implements Runnable {
   private MidiEventEditor editor = null;
   
   RepaintTask(MidiEventEditor editor) {
      super();
      this.editor = editor;
      return;
   } //end constructor.
   
   public final void run() {
      editor.revalidate();
      editor.repaint();
   } //end run
} //end RepaintTask
