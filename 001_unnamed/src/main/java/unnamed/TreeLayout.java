package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the tree of the playback panel over the whole container.
 */
public final class TreeLayout 
  implements LayoutManager {
	/**
	 * Creates the layout for the given playback panel.
	 * 
	 * @param owner panel holding the tree
	 */
	public TreeLayout(PlaybackPanel owner) {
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
		prefHeight = 0;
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
	 * Measures the tree's preferred size.
	 */
	private void measureTree() {
    //------------------------
    // Find preferred width:
    //------------------------
		prefWidth = owner.tree.getTree().getPreferredSize().width;
    //------------------------
    // Find preferred height:
    //------------------------
		prefHeight = owner.tree.getRowCount() * owner.tree.getRowHeight();
    //------------------------
    // Find minimum size:
    //------------------------
    minWidth = minHeight = 0;
  }

	/**
	 * Returns the preferred size of the tree.
	 * 
	 * @param parent container being laid out
	 * @return preferred size
	 */
	@Override
	public final Dimension preferredLayoutSize(Container parent) {
    Dimension dim = new Dimension(0,0);
    measureTree();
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
    dim.width = minWidth
               + inset.left + inset.right;
    dim.height = minHeight
               + inset.top + inset.bottom;
		dirty = false;
		return dim;
  }

	/**
	 * Gives the first component the whole inner area.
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
    int xc = inset.left;
    int yc = inset.top;
    // The measurement does not change the bounds set below; the first component always gets the
    // whole inner area.
    if (dirty) {
      measureTree();     
    }
		//------------------------
		// Adjust to fit:
    //------------------------
		Component c = parent.getComponent(0);
		// Only component 0 is laid out; any other components are left where they are.
		if (c.isVisible()) {
      c.setBounds(xc, yc, boundW, boundH);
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
