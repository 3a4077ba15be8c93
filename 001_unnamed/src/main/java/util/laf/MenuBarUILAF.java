/*
 * A menu bar whose paint only fills its whole area with Theme.darkBackground and draws nothing
 * else. createUI makes a new instance on each call.
 */
package util.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

import unnamed.Theme;

public class MenuBarUILAF extends BasicMenuBarUI
{
    public MenuBarUILAF()
    {
	super();
    }
    
    public static ComponentUI createUI(JComponent c)
    {
	return new MenuBarUILAF();
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
	g.setColor(Theme.darkBackground);
	g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
}
