package unnamed;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Panel delegate registered by LookAndFeelDefaults for the flat themes. The panel background and
 * border come from the entries put right after it.
 */
public class CustomComponentUI extends BasicPanelUI
{
	/**
	 * Swing looks this static factory up by name, so the name and signature must stay. Every panel
	 * gets a new delegate.
	 */
	public static ComponentUI createUI(JComponent c)
	{
		return new CustomComponentUI();
	}
}
