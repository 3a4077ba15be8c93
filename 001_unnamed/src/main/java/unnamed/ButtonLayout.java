/*
 * Lays out the page buttons in one row, each in a 15 by 14 box whose x comes from its index and
 * the strip's offset. measure records the inner width, an inner height from a fixed 18 pixels, and
 * the largest minimum size among visible children. The two size queries report these with insets
 * added and clear needsMeasure, so layoutContainer measures by itself only before Swing asks for a
 * size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ButtonLayout implements LayoutManager {

	private int       maxMinWidth;
	private int       maxMinHeight;
	private int       availableWidth;
	private int       availableHeight;
	/**
	 * Starts true; only the two size queries clear it, and nothing shown sets it back.
	 */
	private boolean   needsMeasure;
	private PageStrip strip;

	public ButtonLayout(PageStrip pageStrip) {
		strip      = pageStrip;

		maxMinWidth     = 0;
		maxMinHeight    = 0;
		availableWidth  = 0;
		availableHeight = 0;

		needsMeasure    = true;
	}

	@Override
	public final void addLayoutComponent(String name, Component component) { }

	@Override
	public final void removeLayoutComponent(Component component) { }

	private void measure(Container container) {
		Insets insets = container.getInsets();

		availableWidth  = container.getWidth()  - (insets.left + insets.right);
		// With a top inset of 0 and a bottom inset of 1 this gives 17, and preferredLayoutSize
		// adds the insets back to 18.
		availableHeight = 18     - (insets.top  + insets.bottom);

		maxMinWidth     = 0;
		maxMinHeight    = 0;

		int componentCount = container.getComponentCount();

		for (int i = 0; i < componentCount; i++) {
			Component component = container.getComponent(i);

			if (! component.isVisible()) { continue; }
			
			maxMinWidth = Math.max(component.getMinimumSize().width, maxMinWidth);
			maxMinHeight = Math.max(component.getMinimumSize().height, maxMinHeight);
		}
	}



	@Override
	public final Dimension preferredLayoutSize(Container container) {
		Dimension dimension = new Dimension(0,0);

		measure(container);

		Insets insets = container.getInsets();

		// The preferred width equals the container's current width.
		dimension.width  = availableWidth  + insets.left + insets.right;
		dimension.height = availableHeight + insets.top  + insets.bottom;

		needsMeasure = false;

		return dimension;
	}



	@Override
	public final Dimension minimumLayoutSize(Container container) {
		Dimension dimension = new Dimension(0,0);

		Insets insets = container.getInsets();

		// Reads the maxima from the last measure, so before any measure this is only the insets.
		dimension.width  = maxMinWidth  + insets.left + insets.right;
		dimension.height = maxMinHeight + insets.top  + insets.bottom;

		needsMeasure = false;

		return dimension;
	}



	@Override
	public final void layoutContainer(Container container) {
		if (needsMeasure) { measure(container); }

		int componentCount = container.getComponentCount();

		// Every child is placed, visible or not, at x = 101 + slotWidth*index - offset; with
		// offset 0 the button at index 2 starts at 101 + 2*slotWidth.
		for (int count = 0; count < componentCount; count++) {
			Component component = container.getComponent(count);
			// one slot per button, shifted by the strip's scroll offset
			component.setBounds(108 + (ProgressData.slotWidth*count) - strip.offset-7 ,2, 15, 14);
		}
	}
}
