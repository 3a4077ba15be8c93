/*
 * Only sets the label foreground to the Theme colour at install time. createUI makes a new
 * instance on each call, and painting stays with BasicLabelUI.
 */
package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

import unnamed.Theme;

/**
 * UI Look and Feel para un JLabel.
 */
public class LabelUILAF extends BasicLabelUI
{
	/**
     * Constructor
     */
	public LabelUILAF()
	{
		super();
	}
    
	public static ComponentUI createUI(JComponent c)
	{
		return new LabelUILAF();
	}
    
	@Override
	public void installUI(JComponent c)
	{
		super.installUI(c);
		
		c.setForeground(Theme.foreground);
	}
}
