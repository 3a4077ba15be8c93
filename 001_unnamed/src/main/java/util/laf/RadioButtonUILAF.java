/*
 * Paints radio buttons with image icons and theme colors in place of the basic look. One shared
 * instance serves every radio button. installDefaults loads the plain, selected and
 * disabled-selected icons, so it must run before paint. paint fills the background, has paintIcon
 * choose and draw the icon, then draws the text and, when focused, a dotted focus box, placing
 * both from the icon width and the component height.
 */
package util.laf;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

import unnamed.LongStringDecoder;
import unnamed.Theme;

public class RadioButtonUILAF extends BasicRadioButtonUI {

    // ########
    // VARIABLES
    // ########

    // instance
    private static RadioButtonUILAF instance = null;

    // position
    private static Rectangle iconRect = new Rectangle();

    // icon
    private static ImageIcon selectedIcon;
    private static ImageIcon disabledSelectedIcon;

    // ########
    // METHODS
    // ########

    public static ComponentUI createUI(JComponent c) {
        // Every component gets the same lazily created instance, so this instance and the static
        // fields are shared by all radio buttons.
        if (instance == null) {
            instance = new RadioButtonUILAF();
        }
        return instance;
    }

    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        // rolling
        b.setRolloverEnabled(true);

        // icons
        icon = new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{7350614563957772669l, 5179345199598607566l, 380675388696057674l, 5325558228862953055l, -3365228194382981749l}).toString()));
        // The selected icon depends on Theme.enabled when defaults are installed; because the
        // field is static, the most recent install decides it for every button.
        if (Theme.enabled) {
            selectedIcon = new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{3853459214030682695l, -4480281839575774599l, -1567527977397399078l, 3612126483644384760l, -3402210256037329094l, 475077357820546901l, }).toString()));
        } else {
            selectedIcon = new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{9076273641269484003l, -7406589415216658307l, 889557828484234827l, -2363290110593076548l, -2884716169952352489l, 3033084607227063144l, 7533546093357111168l, }).toString()));
        }
        disabledSelectedIcon = new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-2231609555853537951l, -1878800006055121320l, 6875342112110073978l, -9182041105305865964l, 2505569226593170870l, 1823291794676062142l, 1788968389492635804l, }).toString()));
    }

    /**
     * Synchronized on the shared instance, so paints of different radio buttons run one at a time.
     */
    public synchronized void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();

        // fill background
        if (c.isOpaque()) {
            // With flat borders and themeId 1, 2 or 3, the panel background is used instead of the
            // component's own color.
            if (Theme.flatBorders && (Theme.themeId == 1 || Theme.themeId == 2 || Theme.themeId == 3)) {
                g.setColor(Theme.panelBackground);
            } else {
                g.setColor(c.getBackground());
            }
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        // paint icon
        paintIcon(g, c, iconRect);

        // paint text
        if (b.getText() != null && !b.getText().equals("")) {
            double height = g.getFontMetrics().getStringBounds(b.getText(), g).getHeight();
            double boxHeight = b.getBounds().height;
            g.setColor(Theme.foreground);
            if (!model.isEnabled()) {
                g.setColor(Theme.disabledForeground);
            }
            LineMetrics lineMetrics = g.getFontMetrics().getLineMetrics(b.getText(), g);
            float descent = lineMetrics.getHeight() - lineMetrics.getAscent();
            // The text starts 4 pixels right of the icon, and the baseline centers it vertically:
            // a 24 pixel box, 16 pixel text height and descent 4 give y = (24 + 16) / 2 - 4 = 16.
            g.drawString(b.getText(), icon.getIconWidth() + 4, (int) ((boxHeight + height) / 2 - descent));
        }

        // paint dotted rectangle
        if (b.hasFocus()) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(Theme.borderColor);
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1f, new float[]{1f, 1f}, 0));
            double height = g.getFontMetrics().getStringBounds(b.getText(), g).getHeight();
            double width = g.getFontMetrics().getStringBounds(b.getText(), g).getWidth();
            double boxHeight = b.getBounds().height;
            LineMetrics lineMetrics = g.getFontMetrics().getLineMetrics(b.getText(), g);
            float descent = lineMetrics.getHeight() - lineMetrics.getAscent();
            // The dotted box starts 2 pixels right of the icon and is 4 pixels wider and taller
            // than the text bounds.
            g2.drawRect(icon.getIconWidth() + 2, (int) ((boxHeight - height) / 2 - descent), (int) width + 4, (int) (height + 4));
        }
    }

    /**
     * Selected buttons use selectedIcon. Disabled selected buttons use disabledSelectedIcon.
     * Disabled unselected buttons fall back to the plain icon.
     */
    protected void paintIcon(Graphics g, JComponent c, Rectangle rect) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        Icon newIcon = icon;

        // obtain correct icon
        if (b.isSelected()) {
            newIcon = selectedIcon;
        }
        if (!model.isEnabled()) {
            if (b.isSelected()) {
                newIcon = disabledSelectedIcon;
            } else {
                newIcon = icon;
            }
        }

        // paint icon
        if (newIcon != null) {
            double height = icon.getIconHeight();
            // The offset is centered on the plain icon's height, so every variant is drawn at the
            // same vertical position.
            double offsetY = (b.getBounds().height - height) / 2;
            g.setColor(Theme.foreground);
            newIcon.paintIcon(c, g, 0, (int) offsetY);
        } else if (b.getIcon() != null) {
            b.getIcon().paintIcon(c, g, iconRect.x, iconRect.y - 1);
        } else {
            getDefaultIcon().paintIcon(c, g, iconRect.x, iconRect.y - 1);
        }
    }

}
