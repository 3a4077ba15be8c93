/*
 * Gives tool bars the theme's panel background, set after BasicToolBarUI installs its own defaults
 * so they do not replace it.
 */
package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

import unnamed.Theme;

public class ToolBarUILAF extends BasicToolBarUI {

    public static ComponentUI createUI(JComponent c) {
        return new ToolBarUILAF();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBackground(Theme.panelBackground);
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
    }

}
