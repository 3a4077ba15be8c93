package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Level bar used by the MeterPanel class. Package private.
 * 
 * @see MeterPanel
 */
final class LevelBar2 extends JPanel {

  // ==================================================
  // members

  public float level;

  // ==================================================
  // constructors

  public LevelBar2(MeterPanel parent) {
    setBorder(MeterPanel.border);
    setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2011705373423894433L,
        -6292289621787463252L }).toString()));
    this.level = 0f;
  }

  // ==================================================
  // methods

  @Override
  public final void paintComponent(Graphics g) {
    // get composite layer
    super.paintComponent(g);

    // draw meter level
    Rectangle bnds = this.getBounds();
    g.setColor(MeterPanel.blackColor);
    // Fills the unlit top part black and the lit bottom part red. For example, level 0.25 on a 100
    // px bar gives 75 px black and 25 px red.
    g.fillRect(0, 0, bnds.width, (int) (bnds.height * (1f - level)));
    g.setColor(MeterPanel.clipColor);
    // The level is not clamped, so values above 1 draw past the bounds.
    g.fillRect(0, (int) (bnds.height * (1f - level)), bnds.width, (int) (bnds.height * (level)));

    // reset peak value for next period
    level = 0f;
  }
}
