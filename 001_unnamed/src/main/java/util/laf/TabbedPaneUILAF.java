/*
 * Zero content insets let the selected tab's component fill the whole content area, and
 * paintContentBorder draws nothing around it.
 */
package util.laf;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Custom TabbedPaneUI class that removes the painted content border of the BasicTabbedPaneUI
 */
public class TabbedPaneUILAF extends BasicTabbedPaneUI {

    public static ComponentUI createUI(final JComponent c) {
        return new TabbedPaneUILAF();
    }

    @Override
    protected Insets getContentBorderInsets(final int tabPlacement) {
        // The same zero insets apply to every tab placement.
        return new Insets(0, 0, 0, 0);
    }

    @Override
    protected void paintContentBorder(final Graphics g, final int tabPlacement, final int selectedIndex) {

    }

}
