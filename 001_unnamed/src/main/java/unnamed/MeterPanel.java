/*
 * Shows a stereo level meter made of two clip indicator buttons over two level bars, placed by
 * MeterLayout in the order they are added. update pulls peak levels either from a channel's clip
 * stream or from the sound engine's level events and pushes them into the bars. A clip indicator
 * lights when a level exceeds 0.999. The indicators stay lit until either one is clicked or
 * clearClips is called, which turns both off.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.border.Border;

public final class MeterPanel extends JPanel implements ActionListener {

  // ==================================================
  // fields

  // misc
  public static Border border = null;
  public static Color blackColor = new Color(0, 0, 0);

  // members
  private LevelBar2 leftBar;
  private LevelBar2 rightBar;
  public ColorButton leftClip;
  public ColorButton rightClip;
  public static Color clipColor = new Color(200, 0, 0);
  public static Color clipOffColor = new Color(60, 0, 0);
  /**
   * Read only in the constructor, so changing it affects only panels built afterwards.
   */
  public static boolean showBorders = true;
  public boolean stopped;

  // ==================================================
  // constructors

  public MeterPanel() {
    // ensure proper layout manager set for panel
    setLayout(new MeterLayout(this));

    // add meter components
    this.leftClip = new ColorButton(" ");
    leftClip.setPreferredSize(new Dimension(12, 12));
    leftClip.setBackground(clipOffColor);
    leftClip.activeColor = clipColor;
    leftClip.inactiveColor = clipOffColor;
    if (!showBorders) {
      leftClip.setBorder(null);
    }
    leftClip.addActionListener(this);
    leftClip.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8642447538266703177L,
        3005061160342679345L, 7885755351320071592L, 542883805775728369L, -1828842894369634941L, -6027927868989314916L })
            .toString()));
    // Adding order matters: MeterLayout places children 0 and 1 as the clip buttons and children 2
    // and 3 as the bars.
    add(leftClip);

    this.rightClip = new ColorButton(" ");
    rightClip.setPreferredSize(new Dimension(12, 12));
    rightClip.setBackground(clipOffColor);
    rightClip.activeColor = clipColor;
    rightClip.inactiveColor = clipOffColor;
    if (!showBorders) {
      rightClip.setBorder(null);
    }
    rightClip.addActionListener(this);
    rightClip.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8642447538266703177L,
        3005061160342679345L, 7885755351320071592L, 542883805775728369L, -1828842894369634941L, -6027927868989314916L })
            .toString()));
    add(rightClip);

    this.leftBar = new LevelBar2(this);
    add(leftBar);

    this.rightBar = new LevelBar2(this);
    add(rightBar);
  }

  // ==================================================
  // methods

  public final void update(double pos, SoundEngine pl, int chnum, boolean coarse) {
    // Coarse mode drains every pending peak pair from the channel's clip stream, and returns early
    // if the channel has no stream.
    if (coarse) {
      EffectChannel ch = pl.getChannel(chnum);
      AudioClipStream st = ch.audioStream;
      if (st == null) {
        return; // no clip stream
      }
      // poll all pending peak data
      while (st.hasCoarsePeaks()) {
        // update left meter
        leftBar.level = st.getFirstCoarseLeft();
        leftBar.revalidate();
        leftBar.repaint();
        // Latches the clip indicator; update never turns it off again.
        if (leftBar.level > 0.999) {
          leftClip.setActive(true);
          leftClip.repaint();
        }
        // update right meter
        rightBar.level = st.pollFirstCoarseRight();
        rightBar.revalidate();
        rightBar.repaint();
        if (rightBar.level > 0.999) {
          rightClip.setActive(true);
          rightClip.repaint();
        }
      }
    } else {
      // When stopped, both bars are zeroed and no level events are read.
      if (stopped) {
        // reset on stop
        leftBar.level = 0f;
        rightBar.level = 0f;
        leftBar.revalidate();
        leftBar.repaint();
        rightBar.revalidate();
        rightBar.repaint();
        return;
      }

      // Consumes level events up to pos; taking the max keeps the highest level since the bar last
      // painted, because LevelBar2 zeroes its level after each paint.
      while (pl.hasEventBefore(pos, chnum)) {
        // update left meter
        leftBar.level = Math.max(leftBar.level, pl.getLevel(chnum));
        leftBar.revalidate();
        leftBar.repaint();
        if (leftBar.level > 0.999) {
          leftClip.setActive(true);
          leftClip.repaint();
        }
        // update right meter
        rightBar.level = Math.max(rightBar.level, pl.pollLevel(chnum));
        rightBar.revalidate();
        rightBar.repaint();
        if (rightBar.level > 0.999) {
          rightClip.setActive(true);
          rightClip.repaint();
        }
      }
    }
  }

  /**
   * Zeroes both bars without touching the clip indicators.
   */
  public final void resetBars() {
    leftBar.level = 0f;
    leftBar.revalidate();
    leftBar.repaint();
    rightBar.level = 0f;
    rightBar.revalidate();
    rightBar.repaint();
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    // Clicking either clip button clears both indicators together.
    if (evt.getSource() == leftClip || evt.getSource() == rightClip) {
      leftClip.setActive(false);
      leftClip.repaint();
      rightClip.setActive(false);
      rightClip.repaint();
    }
  }

  public final void clearClips() {
    leftClip.setActive(false);
    leftClip.repaint();
    rightClip.setActive(false);
    rightClip.repaint();
  }
}
