/*
 * Lays out a container by placing only its first child at offset (4, 2) with its preferred size.
 * The preferred size is the container's current height plus insets and a width of only the insets;
 * the minimum size is the insets alone.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class PanelLayout3 implements LayoutManager {

  private int originX = 0;
  private int originY = 0;
  private int cursor = 0;
  private int height = 0;
  private boolean needsReset = true;

  /**
   * The panel argument is not stored.
   */
  public PanelLayout3(WaveformPanel2 panel)
  {
    super();
  }

  @Override
  public final void addLayoutComponent(String s, Component component) {}

  @Override
  public final void removeLayoutComponent(Component component) {}

  /**
   * Takes the current container height; the origin fields are only ever reset to zero.
   */
  private void resetLayout(Container container)
  {
    cursor = 0;
    height = container.getHeight();

    originX = 0;
    originY = 0;
  }

  @Override
  public final Dimension preferredLayoutSize(Container container) {
    Dimension dimension = new Dimension(0, 0);
    // Height is read from the container itself, so the preferred height follows whatever height it
    // already has.
    resetLayout(container);

    Insets insets = container.getInsets();
    dimension.width = originX + insets.left + insets.right;
    dimension.height = height + insets.top + insets.bottom;

    // Clearing the flag stops layoutContainer from resetting again.
    needsReset = false;
    return dimension;
  }

  @Override
  public final Dimension minimumLayoutSize(Container container) {
    Dimension dimension = new Dimension(0, 0);

    Insets insets = container.getInsets();
    dimension.width = originX + insets.left + insets.right;
    dimension.height = originY + insets.top + insets.bottom;

    needsReset = false;
    return dimension;
  }

  @Override
  public final void layoutContainer(Container container)
  {
    if(needsReset)
      resetLayout(container);

    // The container must have at least one child, or getComponent(0) throws.
    Component component = container.getComponent(0);
    Dimension dimension = component.getPreferredSize();
    component.setBounds(4, 2, dimension.width, dimension.height);
  }
}
