/*
 * Styles spinners as opaque boxes in the hover color with a one-pixel border, and supplies next
 * and previous buttons that show image resources. Which resource each button gets depends on
 * Theme.enabled at the moment the button is created, with paths produced by LongStringDecoder.
 */
package util.laf;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSpinnerUI;

import unnamed.LongStringDecoder;
import unnamed.Theme;

public class SpinnerUILAF extends BasicSpinnerUI {

    public static ComponentUI createUI(JComponent c) {
        return new SpinnerUILAF();
    }

    public void installUI(JComponent c) {
        // These settings come after super.installUI so the basic defaults do not replace them.
        super.installUI(c);
        c.setOpaque(true);
        c.setBackground(Theme.hoverColor);
        c.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
    }

    public void uninstallUI(JComponent c) {
        c.setOpaque(false);
        super.uninstallUI(c);
    }

    protected JButton createNextButton() {
        JButton b;
        if (Theme.enabled) {
            b = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-3316006463089896350l, 2763646345912073394l, -5879328158522679847l, -5898340623539679464l, 8545481087800306178l, -4137753532101549237l, }).toString())));
        } else {
            b = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{-2391217485224851255l, -3565555643650491820l, 6284242183068136389l, 3799250190670488799l, -2696528973721997436l, -7600326021385086159l, }).toString())));
        }
        b.setBackground(Theme.hoverColor);
        // With no border, the button shows only its icon on the hover-colored background.
        b.setBorder(null);
        // The BasicSpinnerUI listeners make pressing this button step the spinner to its next
        // value; without them the button would do nothing.
        installNextButtonListeners(b);
        return b;
    }

    protected JButton createPreviousButton() {
        JButton b;
        if (Theme.enabled) {
            b = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{3001720380831460581l, -602317368931575615l, 8769936350155546754l, -6923440814980492166l, 3367819799107166947l, 690398545815677243l, }).toString())));
        } else {
            b = new JButton(new ImageIcon(getClass().getResource(new LongStringDecoder(new long[]{4433376273979751455l, -4936108504825083905l, 1488988864798768258l, 2357827091873608998l, 4171362237114146232l, 2476799828657384153l, }).toString())));
        }
        b.setBackground(Theme.hoverColor);
        b.setBorder(null);
        // Same wiring as createNextButton, but stepping to the previous value.
        installPreviousButtonListeners(b);
        return b;
    }

}
