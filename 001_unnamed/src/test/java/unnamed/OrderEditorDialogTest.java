/*
 * Checks that cancelling the colour chooser leaves a group's colour unchanged. The test builds a
 * one-group list coloured red, opens the order editor and queues its colour action with
 * invokeLater, so the test thread stays free while the chooser is open. It then polls the open
 * windows until chooserCancel finds the chooser's Cancel button, clicks it, waits for the action
 * to return and checks the group is still red.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** The group editor keeps a group's colour when its colour chooser is cancelled. */
class OrderEditorDialogTest
{
    @Test
    void cancellingTheColorChooserKeepsTheColor() throws Exception
    {
        TrackStateList groups = new TrackStateList();
        groups.add(new TrackState2());
        groups.get(0).color = Color.RED;
        OrderEditorDialog dialog = new OrderEditorDialog(groups, new Vector<String>(0), null);
        // The colour action is fired with the first group selected.
        dialog.itemList.setSelectedIndex(0);
        AtomicBoolean done = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> {
            dialog.actionPerformed(new ActionEvent(dialog.colorButton, ActionEvent.ACTION_PERFORMED, ""));
            done.set(true);
        });
        JButton cancel = null;
        // Polls up to 100 times at 100 ms, about 10 s; if no chooser shows, cancel stays null and
        // the method reference below throws NullPointerException.
        for (int i = 0; i < 100 && cancel == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    cancel = chooserCancel(((JDialog) w).getContentPane());
                }
            }
        }
        SwingUtilities.invokeAndWait(cancel::doClick);
        // Waits up to 5 s (100 × 50 ms) for the queued action to finish, so the colour is read
        // only after it returns.
        for (int i = 0; i < 100 && !done.get(); i++) {
            Thread.sleep(50);
        }
        assertEquals(Color.RED, dialog.items.get(0).color);
        dialog.dispose();
    }

    /** The Cancel button of a colour chooser dialog's content, or null. */
    private static JButton chooserCancel(Container content)
    {
        // The chooser's dialog holds the JColorChooser first and its button panel second.
        if (!(content.getComponent(0) instanceof JColorChooser)) {
            return null;
        }
        for (Component c : ((Container) content.getComponent(1)).getComponents()) {
            // Matches the look and feel's Cancel text rather than a fixed word, so it works in any
            // locale.
            if (c instanceof JButton && UIManager.getString("ColorChooser.cancelText").equals(((JButton) c).getText())) {
                return (JButton) c;
            }
        }
        return null;
    }
}
