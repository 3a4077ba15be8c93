package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

/**
 * UI delegate for radio button menu items; like the other menu delegates it holds the item opaque
 * only while installed.
 */
public class RadioButtonMenuItemUILAF extends BasicRadioButtonMenuItemUI {

    public static ComponentUI createUI(JComponent c) {
        return new RadioButtonMenuItemUILAF();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        // set opaque to true to obtain correct coloring of menu item
        c.setOpaque(true);
    }

    /**
     * Clearing opaque before the base uninstall keeps install and uninstall symmetric.
     */
    public void uninstallUI(JComponent c) {
        // reset opaque before uninstalling
        c.setOpaque(false);
        super.uninstallUI(c);
    }

}
