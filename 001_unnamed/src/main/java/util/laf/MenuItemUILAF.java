package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * UI delegate for menu items that forces the item opaque while installed so the background fill is
 * painted.
 */
public class MenuItemUILAF extends BasicMenuItemUI {

    public static ComponentUI createUI(JComponent c) {
        return new MenuItemUILAF();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        // set opaque to true to obtain correct coloring of menu item
        c.setOpaque(true);
    }

    /**
     * Opaque is cleared before the base uninstall so the component does not stay opaque after this
     * delegate is removed.
     */
    public void uninstallUI(JComponent c) {
        // reset opaque before uninstalling
        c.setOpaque(false);
        super.uninstallUI(c);
    }



}
