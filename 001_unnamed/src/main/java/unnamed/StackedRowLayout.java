package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the 20 rows of a row panel vertically.
 */
public final class StackedRowLayout 
  implements LayoutManager {
	/**
	 * Creates the layout for the given row panel.
	 * 
	 * @param owner panel whose rows are laid out
	 */
	public StackedRowLayout(RowPanel owner) {
		this.owner = owner;
		minWidth = 0;
		minHeight = 0;
		prefWidth = 0;
		// Until the first measurement, the height assumes 20 rows; with, for example, a row height
		// of 20 and spacing of 4 this gives 480.
		prefHeight = (UiSizes.rowHeight + UiSizes.spacing) * 20;
		dirty = true;
  }

	/**
	 * Not used by this layout.
	 */
	@Override
	public final void addLayoutComponent(String name, 
                                       Component comp) {
  }

	/**
	 * Not used by this layout.
	 */
	@Override
	public final void removeLayoutComponent(Component comp) {
  }

	/**
	 * Measures the preferred and minimum sizes of the visible components.
	 * 
	 * @param parent container being laid out
	 */
	private void measure(Container parent) {
    int n = parent.getComponentCount();
    prefWidth = 0;
		// The height counts every component, visible or not, while the widths count only visible
		// ones.
		prefHeight = (UiSizes.rowHeight + UiSizes.spacing) * n;
    //------------------------
    // Find preferred width:
    //------------------------
    for (int i = 0; i < n; i++) {
      Component c = parent.getComponent(i);
      if (c.isVisible())
        prefWidth = Math.max(prefWidth,c.getPreferredSize().width);
    }
    //------------------------
    // Find minimum size:
    //------------------------
    minWidth = minHeight = 0;
    for (int i = 0; i < n; i++) {
      Component c = parent.getComponent(i);
      if (c.isVisible()) {
        minWidth  = Math.max(c.getMinimumSize().width, minWidth);
        minHeight = Math.max(c.getMinimumSize().height, minHeight);
      }
    }
  }

	/**
	 * Returns the preferred size for the current rows.
	 * 
	 * @param parent container being laid out
	 * @return preferred size
	 */
	@Override
	public final Dimension preferredLayoutSize(Container parent) {
    Dimension dim = new Dimension(0,0);
    measure(parent);
    Insets inset = parent.getInsets();
    dim.width = prefWidth
               + inset.left + inset.right;
    dim.height = prefHeight
               + inset.top + inset.bottom;
    // The minimum size is not recomputed here, so it comes from the last measurement.
    dirty = false;
    return dim;
  }

	/**
	 * Returns the minimum size from the last measurement.
	 * 
	 * @param parent container being laid out
	 * @return minimum size
	 */
	@Override
	public final Dimension minimumLayoutSize(Container parent) {
    Dimension dim = new Dimension(0,0);
    Insets inset = parent.getInsets();
    dim.width = minWidth
               + inset.left + inset.right;
    dim.height = minHeight
               + inset.top + inset.bottom;
    // Clearing the flag here can skip measurement even though this method never measures.
    dirty = false;
    return dim;
  }

	/**
	 * Places the visible rows one below the other at full width.
	 * 
	 * @param parent container being laid out
	 */
	@Override
	public final void layoutContainer(Container parent) {
    Insets inset = parent.getInsets();
    int boundW  = parent.getSize().width
                   - (inset.left + inset.right);
    int xc = inset.left;
    int yc = inset.top;
    int xsize = boundW;
    int ysize = UiSizes.rowHeight;
    if (dirty)
      measure(parent);     
    //------------------------
		// Adjust to fit:
    //------------------------

    for (int i = 0; i < 20; i++) {
      Component c = owner.rows[i];
			if (c.isVisible()) {
        // Each row gets the full inner width and a fixed row height.
        c.setBounds(xc, yc, xsize, ysize);

        //------------------
        // Add start of the
        // next component:
        //------------------
 				yc += ysize + UiSizes.spacing;
			}
		}
  }
	/** Owning row panel. */
	private RowPanel owner;
	/** Minimum width. */
	private int minWidth;
	/** Minimum height. */
	private int minHeight;
	/** Preferred width. */
	private int prefWidth;
	/** Preferred height. */
	private int prefHeight;
	/** Whether sizes must be measured before laying out. */
	private boolean dirty;
}
