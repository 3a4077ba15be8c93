/*
 * Contract for a view that carries an active flag, keeps a list of TriangleIndicator listeners,
 * and exposes its JFrame.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JFrame;

public interface ViewHost {
    public void setActive(boolean active);
    public void addListener(TriangleIndicator listener);
    public Vector getListeners();
    public void removeListener(TriangleIndicator listener);
    public boolean isActive();
    public JFrame getFrame();
}
