package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * One grid slot of the FooterBar; it is drawn lit while enabled.
 */
public final class FooterCell extends JComponent
{
  private static final Color colorLit = new Color(200, 190, 120);
  private static final Color colorOff = new Color(60, 60, 60);
  
  @Override
  protected void paintComponent(Graphics graphics)
  {
    graphics.setColor(isEnabled() ? colorLit : colorOff);
    graphics.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
  }
}
