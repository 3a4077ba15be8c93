/*
 * Lays out a meter panel's first four children at fixed positions: two 12-pixel clip buttons side
 * by side at the top, and two 12-pixel-wide bars below them that fill the remaining height. Size
 * queries report a fixed 40 by 130 plus insets.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class MeterLayout implements LayoutManager {

  // ==================================================
  // members

  private int minWidth = 0;
  private int minHeight = 0;
  private int prefWidth = 0;
  private int prefHeight = 0;
  private boolean needsDefaults = true;

  // ==================================================
  // constructors

  public MeterLayout(MeterPanel panel) {}

  // ==================================================
  // methods

  @Override
  public final void addLayoutComponent(String name, Component comp) {
    // unneeded for this structure
  }

  @Override
  public final void removeLayoutComponent(Component comp) {
    // unneeded for this structure
  }

  private void setDefaultSizes() {
    prefWidth = 20 * 2;
    prefHeight = 120 + 10;
    minWidth = 20 * 2;
    minHeight = 120 + 10;
  }

  @Override
  public final Dimension preferredLayoutSize(Container parent) {
    Dimension dim = new Dimension(0, 0);
    setDefaultSizes();
    Insets insets = parent.getInsets();
    dim.width = prefWidth + insets.left + insets.right;
    dim.height = prefHeight + insets.top + insets.bottom;
    needsDefaults = false;
    return dim;
  }

  @Override
  public final Dimension minimumLayoutSize(Container parent) {
    // Reads the size fields without refreshing them, so it reports the defaults only after
    // preferredLayoutSize or layoutContainer has set them; before that they are 0.
    Dimension dim = new Dimension(0, 0);
    Insets insets = parent.getInsets();
    dim.width = minWidth + insets.left + insets.right;
    dim.height = minHeight + insets.top + insets.bottom;
    needsDefaults = false;
    return dim;
  }

  @Override
  public final void layoutContainer(Container parent) {
    // get insets
    Insets insets = parent.getInsets();

    // get container metrics
    int hReal = parent.getSize().height;
    int h = hReal - (insets.top + insets.bottom);

    // compute defaults if necessary
    if (needsDefaults) {
      setDefaultSizes();
    }

    // layout components
    Component comp = parent.getComponent(0);
    // Children 0 to 3 must exist in that order; x and y ignore the left and top insets, while the
    // bar height subtracts the top and bottom insets, e.g. height 150 with insets 2 and 2 gives
    // bars 130 tall.
    comp.setBounds(0, 0, 12, 12);
    comp = parent.getComponent(1);
    comp.setBounds(16, 0, 12, 12);
    comp = parent.getComponent(2);
    comp.setBounds(0, 16, 12, h - 16);
    comp = parent.getComponent(3);
    comp.setBounds(16, 16, 12, h - 16);
  }
}
