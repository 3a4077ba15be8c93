/*
 * Gives text fields the hover color as background, set after the Metal defaults, and fills that
 * background over the full component.
 */
package util.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

import unnamed.Theme;

public class TextFieldUILAF extends MetalTextFieldUI {

    public static ComponentUI createUI(JComponent c) {
        return new TextFieldUILAF();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBackground(Theme.hoverColor);
    }

    protected void paintBackground(Graphics g) {
        // The color is read at each paint, so a later setBackground call takes effect.
        g.setColor(getComponent().getBackground());
        g.fillRect(0, 0, getComponent().getWidth(), getComponent().getHeight());
    }

}
