/*
 * Mouse-motion listener that copies each pointer position into the dialog's waveformView and
 * repaints it, so painting sees the latest coordinates.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class CursorTracker extends MouseMotionAdapter
{
    private ClipInfoDialog window;
    
    CursorTracker(final ClipInfoDialog window) {
        super();
        this.window = window;
    }
    
    @Override
    public final void mouseMoved(final MouseEvent mouseEvent) {
        window.waveformView.mouseX = mouseEvent.getX();
        window.waveformView.mouseY = mouseEvent.getY();
        window.waveformView.repaint();
    }
}
