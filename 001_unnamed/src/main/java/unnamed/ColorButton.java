/*
 * Button whose background switches between an inactive and an active colour through setActive.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JButton;

public final class ColorButton extends JButton
{
	public static Color defaultColor = new Color( 120, 120, 120);
	public static Color highlightColor = new Color( 0x78, 0x78, 0x78);
	public static boolean flatStyle = true;
	/**
	 * The instance colours copy the static defaults at construction, so later changes to the
	 * statics affect only buttons created afterwards.
	 */
	public Color inactiveColor = defaultColor;
	public Color activeColor = highlightColor;

	public ColorButton( String caption)
	{
		super( caption);
		// When flatStyle is true, the look-and-feel background is left as it is.
		if( !flatStyle)
		{
			setContentAreaFilled( false);
			super.setBackground( inactiveColor);
		}
	}

	public final void setActive( boolean ab_Active)
	{
		if( ab_Active)
			super.setBackground( activeColor);
		else
			super.setBackground( inactiveColor);
	}
}
