/*
 * Keeps check box menu items opaque, so their background is painted, while this UI is installed.
 * uninstallUI sets them back to non-opaque before the superclass runs.
 */
package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

public class CheckBoxMenuItemUILAF extends BasicCheckBoxMenuItemUI
{

    public static ComponentUI createUI(JComponent b)
    {
	return new CheckBoxMenuItemUILAF();
    }

    
    @Override
    public void installUI(JComponent c)
    {
	super.installUI(c);
	
	c.setOpaque(true);
    }

    
    @Override
    public void uninstallUI(JComponent c)
    {
	c.setOpaque(false);
	
        super.uninstallUI(c);
    }
}
