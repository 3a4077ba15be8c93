/*
 * Styles combo boxes from Theme. installUI sets the focus colour as background, the theme
 * foreground, and a one-pixel matte border. The arrow is a borderless button whose image is picked
 * by Theme.enabled. The current value area is filled with the accent colour only while the box has
 * focus and its popup is closed.
 */
package util.laf;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

import unnamed.LongStringDecoder;
import unnamed.Theme;

/**
 * Implementación de una UI Look and Feel para un JComboBox.
 */
public class ComboBoxUILAF extends MetalComboBoxUI
{
    public ComboBoxUILAF()
    {
	    super();
    }
    
    public static ComponentUI createUI(JComponent c)
    {
	    return new ComboBoxUILAF();
    }
    
    @Override
    public void installUI(JComponent c)
    {
	    super.installUI(c);

	    c.setBackground(Theme.focusColor);
	    
	    c.setForeground(Theme.foreground);

		c.setBorder(BorderFactory.createMatteBorder (1, 1, 1, 1, Theme.borderColor));
    }
    
    @Override
    public void uninstallUI(JComponent c)
    {
	    super.uninstallUI(c);
    }

    @Override
    protected JButton createArrowButton()
    {
	    JButton button;

		// Both branches load an image from class resources and use it as the arrow icon.
		if (Theme.enabled)
            button = new JButton(new ImageIcon(
            getClass().getResource(new LongStringDecoder(new long[] { -6480374564502226178L,
			1116641724638600039L, 1184862391039928741L, -3878827678530323646L, -111300135521306743L }).toString())));

        else button = new JButton(new ImageIcon(
        getClass().getResource(new LongStringDecoder(new long[] { -1325154676462130494L,
		-6707150449449438108L, 5995121405874362238L, 4539330840731969366L, 5452253817204467100L,
		-3611710650004497149L }).toString())));
        
        // The arrow button's background matches the combo background set in installUI.
        button.setBackground(Theme.focusColor);
        button.setBorder(null);
    
        return button;
	}
    
    @Override
    public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus)
    {
		// With the popup open, the value area keeps the combo background even when focused.
		if (hasFocus && !comboBox.isPopupVisible())
			g.setColor(Theme.accentBlue);
		else
			g.setColor(comboBox.getBackground());
			
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
