package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * UI delegate for menus that keeps the menu opaque while installed so its background colour is
 * painted.
 */
public class MenuUILAF extends BasicMenuUI {

    public static ComponentUI createUI(JComponent c) {
        return new MenuUILAF();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        // set opaque to true to obtain correct coloring of menu
        c.setOpaque(true);
    }

    /**
     * Opaque is cleared first so a later delegate starts from a non-opaque component.
     */
    public void uninstallUI(JComponent c) {
        // reset opaque before uninstalling
        c.setOpaque(false);
        super.uninstallUI(c);
    }


}
