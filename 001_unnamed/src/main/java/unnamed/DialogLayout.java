package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the components of the playback panel at fixed positions.
 */
public final class DialogLayout 
  implements LayoutManager {
	/**
	 * Creates the layout for the given playback panel.
	 * 
	 * @param owner panel whose components are laid out
	 */
	public DialogLayout(PlaybackPanel owner) {
		//------------------------
		// Capture parameters:
		//------------------------
		this.owner = owner;
		//------------------------
	  // Set defaults:
		//------------------------
		minWidth = 0;
		minHeight = 0;
		prefWidth = 0;
		// Until the first measurement, the height assumes a single line.
		prefHeight = UiSizes.lineHeight + UiSizes.spacing;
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
    //------------------------
    // Find preferred width:
    //------------------------
    for (int i = 0; i < n; i++) {
      Component c = parent.getComponent(i);
      if (c.isVisible())
        prefWidth = Math.max(prefWidth,c.getPreferredSize().width);
    }
		//------------------------
    // Find preferred height:
    //------------------------
    prefHeight = n * (UiSizes.lineHeight + UiSizes.spacing);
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
	 * Returns the preferred size for the current components.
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
		dirty = false;
		return dim;
  }

	/**
	 * Returns a minimum size made of the insets only.
	 * 
	 * @param parent container being laid out
	 * @return minimum size
	 */
	@Override
	public final Dimension minimumLayoutSize(Container parent) {
    Dimension dim = new Dimension(0,0);
    Insets inset = parent.getInsets();
    dim.width = 0
               + inset.left + inset.right;
    dim.height = 0
               + inset.top + inset.bottom;
		dirty = false;
		return dim;
  }

	/**
	 * Places the seven components of the playback panel.
	 * 
	 * @param parent container being laid out
	 */
	@Override
	public final void layoutContainer(Container parent) {
    Insets inset = parent.getInsets();
    int boundW  = parent.getSize().width
                   - (inset.left + inset.right);
    int boundH  = parent.getSize().height
                   - (inset.top + inset.bottom);
    if (dirty)
      measure(parent);
    //------------------------
		// Adjust to fit:
    //------------------------
		Component c = parent.getComponent(0);
		if (c.isVisible()) {
      // The first component fills the top row and leaves 65 px at the right for the second one,
      // which is 60 px wide with a 5 px margin.
      c.setBounds(10, 5, boundW - (65 + 10), 30);
		}
		c = parent.getComponent(1);
		if (c.isVisible()) {
      c.setBounds(boundW - 65, 5, 60, 30);
		}
		// Components 2 to 5 are positioned even when hidden; the visibility of component 6 depends
		// on the duration combo, not on the component itself.
		c = parent.getComponent(2);
		c.setBounds(5, 5, boundW - (5 + 5), 
			boundH - (52 + 5 + 20));
		c = parent.getComponent(3);
		// The bottom row is 32 px high and 5 px above the bottom edge. Components 4 and 5 are 32
		// px squares at the right, so component 3 stops 83 px short of the right edge.
		c.setBounds(5, boundH - 37, 
			boundW - 83, 32);
    c = parent.getComponent(4);
    c.setBounds(boundW - 70, boundH - 37, 32, 32);
    c = parent.getComponent(5);
    c.setBounds(boundW - 37, boundH - 37, 32, 32);
		if (owner.durationCombo.isVisible()) {
      c = parent.getComponent(6);
			c.setBounds(5, boundH - 37 - 25, boundW - (5 + 5), 20);
		}
  }
	/** Owning panel. */
	private PlaybackPanel owner;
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
