/*
 * Paints toggle buttons entirely by hand: a background fill, a two-line border colored by
 * Theme.themeId and button state, a dotted focus box, a centered icon and centered text. The icon
 * bounds live in a static field that each paint resets, and the text position uses the icon height
 * stored there.
 */
package util.laf;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

import unnamed.Theme;

public class ToggleButtonUILAF extends BasicToggleButtonUI {

    // ########
    // VARIABLES
    // ########

    // Position
    private static Rectangle iconBounds = new Rectangle();

    // ########
    // METHODS
    // ########

    public static ComponentUI createUI(JComponent c) {
        return new ToggleButtonUILAF();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBackground(Theme.accentColor);
    }

    public void paint(Graphics g, JComponent c) {
        // initialize button and model
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();

        // background
        g.setColor(b.getBackground());
        g.fillRect(0, 0, b.getWidth(), b.getHeight());

        // border
        if (Theme.themeId == 1) {
            // With themeId 1 the border shows only while the button is pressed and armed, or when
            // it is selected; otherwise it takes the background color and blends in.
            if ((model.isPressed() && model.isArmed()) || model.isSelected()) {
                g.setColor(Theme.borderColor);
            } else {
                g.setColor(b.getBackground());
            }
        } else {
            // Other themes use the dark border when the background equals Theme.disabledColor and
            // the light one otherwise.
            if(b.getBackground().equals(Theme.disabledColor)) {
                g.setColor(Theme.borderDark);
            } else {
                g.setColor(Theme.borderLight);
            }
        }
        g.drawRect(0, 0, b.getWidth(), b.getHeight());
        g.drawRect(1, 1, b.getWidth() - 2, b.getHeight() - 2);

        // focus
        if (b.hasFocus()) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(Theme.darkBackground);
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1f, new float[]{1f, 1f}, 0));
            // The dotted focus box sits 4 pixels inside each edge.
            g2.drawRect(4, 4, b.getWidth() - 8, b.getHeight() - 8);
        }

        // icon
        iconBounds = new Rectangle(0, 0, 0, 0);
        // iconBounds was just reset, so without an icon its height stays 0 and the text gets no
        // icon offset.
        if (b.getIcon() != null) {
            // The icon is centered horizontally and placed 5 pixels from the top.
            iconBounds.x = (b.getWidth() - b.getIcon().getIconWidth()) / 2;
            iconBounds.y = 5;
            iconBounds.width = b.getIcon().getIconWidth();
            iconBounds.height = b.getIcon().getIconHeight();
            if (!b.isEnabled()) {
                Graphics2D g2 = (Graphics2D) g;
                Composite composite = g2.getComposite();
                // Disabled buttons draw the icon at half opacity. The previous composite is
                // restored so the text is still drawn fully opaque.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                paintIcon(g, c, iconBounds);
                g2.setComposite(composite);
            } else {
                paintIcon(g, c, iconBounds);
            }
        }

        // text
        if (b.getText() != null && !b.getText().equals("")) {
            double width = g.getFontMetrics().getStringBounds(b.getText(), g).getWidth();
            double boxWidth = b.getBounds().width;
            double height = g.getFontMetrics().getStringBounds(b.getText(), g).getHeight();
            double boxHeight = c.getBounds().height;
            // set foreground
            if (b.isEnabled()) {
                g.setColor(Theme.foreground);
            } else {
                g.setColor(Theme.disabledForeground);
            }
            LineMetrics lineMetrics = g.getFontMetrics().getLineMetrics(b.getText(), g);
            float descent = lineMetrics.getHeight() - lineMetrics.getAscent();
            // The text is centered horizontally and shifted down by half the icon height: a 60
            // pixel box, 16 pixel text, 32 pixel icon and descent 4 give y = (60 + 16 + 32) / 2 -
            // 4 = 50.
            g.drawString(b.getText(), (int) ((boxWidth - width) / 2), (int) ((boxHeight + height + iconBounds.height) / 2 - descent));
        }
    }

}
