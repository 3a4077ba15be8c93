/*
 * Runnable that marks the dialog's waveform panel image as ready before repainting, so the repaint
 * sees the flag already set.
 */
package unnamed;

final class RepaintTask4 implements Runnable
{
    private ClipInfoDialog window;
    
    RepaintTask4(final ClipInfoDialog window) {
        super();
        this.window = window;
    }
    
    @Override
    public final void run() {
        window.waveformPanel.imageReady = true;
        window.waveformPanel.repaint();
    }
}
