/*
 * Lays out a container by stretching only its first child over the area from the top-left corner.
 * The preferred and minimum sizes it reports come from the other visible children. computeSizes
 * caches those sizes in fields: preferredLayoutSize recomputes them, while minimumLayoutSize
 * reuses whatever the last computation left. The container must hold at least one child, because
 * layoutContainer reads index 0 unconditionally.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
    a special-purpose layout manager that stretches the first component over the container.
*/
public final class PanelLayout implements LayoutManager
{
    private int minWidth=0, minHeight=0;
    private int preferredWidth=0, preferredHeight=0;
    /**
     * Starts true and is cleared by both size queries, so layoutContainer recomputes only if it
     * runs before either query has been called.
     */
    private boolean sizesStale=true;
    /**
        @param parent a reference to the owning ItemTab.
    */
    public PanelLayout(ItemTab parent) { }

    /**
        used to add a layout component.
    */
    @Override
    public final void addLayoutComponent(String name, Component c) { }

    /**
        used to remove a layout component.
    */
    @Override
    public final void removeLayoutComponent(Component c) { }

    /**
        recalculates our preferred and minimum sizes of components.
    */
    private void computeSizes(Container parent)
    {
        int ncomponents=parent.getComponentCount();

        // The preferred size starts from the container's current size, so it never reports smaller
        // than the container is now. Children from index 1 on can only enlarge it.
        preferredWidth=parent.getSize().width;
        preferredHeight=parent.getSize().height;
        for(int ctr=1; ctr<ncomponents; ctr++)
        {
            Component comp=parent.getComponent(ctr);
            if(comp.isVisible())
            {
                preferredWidth=Math.max(
                    preferredWidth,
                    comp.getPreferredSize().width
                );
                preferredHeight=Math.max(
                    preferredHeight,
                    comp.getPreferredSize().height
                );
            }
        }

        // The minimum size ignores the container and the first child, so with only one child it
        // stays 0 by 0 plus insets.
        minWidth=0;
        minHeight=0;
        for(int ctr=1; ctr<ncomponents; ctr++)
        {
            Component comp=parent.getComponent(ctr);
            if(comp.isVisible())
            {
                minWidth=Math.max(comp.getMinimumSize().width, minWidth);
                minHeight=Math.max(comp.getMinimumSize().height, minHeight);
            }
        }
    }

    /**
        get the preferred width and height for this layout.
    */
    @Override
    public final Dimension preferredLayoutSize(Container parent)
    {
        Dimension preferredDim=new Dimension(0, 0);
        computeSizes(parent);
        Insets insets=parent.getInsets();
        preferredDim.width=(
            preferredWidth + insets.left + insets.right
        );
        preferredDim.height=(
            preferredHeight + insets.top + insets.bottom
        );
        sizesStale=false;
        return preferredDim;
    }

    /**
        get the minimum width and height for this layout.
    */
    @Override
    public final Dimension minimumLayoutSize(Container parent)
    {
        // Uses minWidth and minHeight as cached; before any computeSizes call they are 0.
        Dimension minDim=new Dimension(0, 0);
        Insets insets=parent.getInsets();
        minDim.width=(
            minWidth + insets.left + insets.right
        );
        minDim.height=(
            minHeight + insets.top + insets.bottom
        );
        sizesStale=false;
        return minDim;
    }

    /**
        lay out the container.
    */
    @Override
    public final void layoutContainer(Container parent)
    {
        Insets insets=parent.getInsets();
        // Example: a 400-pixel-wide container with 5-pixel side insets gives 390, unless the first
        // child's x position is larger.
        int max_width=Math.max(
            (
                parent.getSize().width - (insets.left + insets.right)
            ),
            (int)parent.getComponent(0).getBounds().getX()
        );
        // Height never drops below the first child's preferred height. A child preferring 500 in a
        // 300-pixel container gets 500 and extends past the container.
        int max_height=Math.max(
            (
                parent.getSize().height - (insets.top + insets.bottom)
            ),
            parent.getComponent(0).getPreferredSize().height
        );
        if(sizesStale)
        {
            computeSizes(parent);
        }
        Component comp;
        /*
            only the first component is laid out.
        */
        comp=parent.getComponent(0);
        if(comp.isVisible())
        {
            // Placed at 0,0 rather than inside the insets, even though the size has the insets
            // subtracted.
            comp.setBounds(
                0, 0,
                max_width,
                max_height
            );
        }
    }
}
