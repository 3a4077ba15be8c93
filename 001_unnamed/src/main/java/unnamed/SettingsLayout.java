/*
 * Places the container's children at fixed pixel positions picked by index. It reports a preferred
 * size of 241 wide by the track height plus gap tall. Its minimum size is the largest minimum
 * width and height among visible children, cached by measureChildren. A flag lets layoutContainer
 * re-measure only until a size query has run.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class SettingsLayout implements LayoutManager
{
	private int maxMinWidth = 0;
	private int maxMinHeight = 0;
	private int preferredWidth = 0;
	private int preferredHeight = 0;
	/**
	 * Starts true and is cleared by either size query; nothing here sets it back, so afterward
	 * only preferredLayoutSize refreshes the cache.
	 */
	private boolean needsMeasure = true;

	public SettingsLayout(EffectPanel2 panel) {
	}

	public final void addLayoutComponent(String string, Component component)
	{
	}
	public final void removeLayoutComponent(Component component)
	{
	}
	private void measureChildren(Container container)
	{
		int count = container.getComponentCount();
		// 241 is the right edge of the 30-wide column that layoutContainer places at x 211.
		preferredWidth = 211 + 30;
		preferredHeight = ProgressData.trackHeight
				+ ProgressData.trackGap;
		maxMinWidth = 0;
		maxMinHeight = 0;
		for(int i = 0; i < count; i++)
		{
			Component component = container.getComponent(i);
			if( !component.isVisible() )
				continue;
			// Takes the largest single minimum rather than a sum, so the minimum fits the biggest
			// visible child, not the whole arrangement.
			maxMinWidth = Math.max( component.getMinimumSize().width,
					maxMinWidth );
			maxMinHeight = Math.max( component.getMinimumSize().height,
					maxMinHeight );
		}
	}
	public final Dimension preferredLayoutSize( Container container )
	{
		Dimension ret = new Dimension( 0, 0 );
		measureChildren(container);
		Insets insets = container.getInsets();
		ret.width = preferredWidth + insets.left + insets.right;
		ret.height = preferredHeight + insets.top + insets.bottom;
		needsMeasure = false;
		return ret;
	}
	public final Dimension minimumLayoutSize( Container container )
	{
		// Reads the cached maxima without measuring; before any measurement they are 0, so only
		// the insets are returned.
		Dimension ret = new Dimension( 0, 0 );
		Insets insets = container.getInsets();
		ret.width = maxMinWidth + insets.left + insets.right;
		ret.height = maxMinHeight + insets.top + insets.bottom;
		needsMeasure = false;
		return ret;
	}
	public final void layoutContainer( Container container )
	{
		if( needsMeasure ) {
			measureChildren( container );
		}
		
		// Needs at least 19 children; otherwise getComponent throws
		// ArrayIndexOutOfBoundsException.
		Component component = container.getComponent(0);
		component.setBounds( 5, 5, 137, 16 );
		component = container.getComponent(1);
		component.setBounds( 10, 24, 65, 16 );
		component = container.getComponent(2);
		component.setBounds( 10, 60, 65, 16 );
		component = container.getComponent(3);
		component.setBounds( 77, 24, 65, 16 );
		component = container.getComponent(4);
		component.setBounds( 77, 60, 65, 16 );
		component = container.getComponent(5);
		component.setBounds( 144, 5, 60, 16 );
		component = container.getComponent(7);
		if( component.isVisible() )
			component.setBounds( 144, 60, 40, 16 );
		component = container.getComponent(8);
		// Every button takes component 8's preferred size and sits 2 pixels after the one before
		// it; with a width of 20, the row at y 42 starts at x 10, 32, 54, 76 and 98.
		Dimension buttonSize = component.getPreferredSize();
		component.setBounds( 10, 42, buttonSize.width, buttonSize.height);
		component = container.getComponent(9);
		component.setBounds( 10 + buttonSize.width + 2, 42, buttonSize.width,
				buttonSize.height );
		component = container.getComponent(10);
		component.setBounds( 10 + buttonSize.width + 2 + buttonSize.width + 2,
				42, buttonSize.width, buttonSize.height );
		component = container.getComponent(11);
		component.setBounds( 10 + buttonSize.width + 2 + buttonSize.width + 2
				+ buttonSize.width + 2, 42, buttonSize.width,
				buttonSize.height );
		component = container.getComponent(12);
		component.setBounds( 10 + buttonSize.width + 2 + buttonSize.width + 2
				+ buttonSize.width + 2 + buttonSize.width + 2, 42,
				buttonSize.width, buttonSize.height );
		component = container.getComponent(13);
		component.setBounds( 144, 60, buttonSize.width, buttonSize.height );
		component = container.getComponent(14);
		component.setBounds( 144 + buttonSize.width + 2, 60, buttonSize.width,
				buttonSize.height );
		component = container.getComponent(15);
		// The button widths cancel: 144 + 2w + 4 - (16 + 2w) is always 132, so the field spans x
		// 10 to 142.
		component.setBounds( 10, 78, 144 + buttonSize.width + 2
				+ buttonSize.width + 2
				- ( 10 + buttonSize.width + 2 + buttonSize.width + 2 + 2 ),
				16 );
		component = container.getComponent(16);
		component.setBounds( 144, 78, 60, 16 );
		Insets insets = container.getInsets();
		int height = container.getSize().height - insets.left - insets.right;
		component = container.getComponent(17);
		component.setBounds( 211, 5, 30, height - 5 - 3 );
		
		component = container.getComponent(18);
		component.setBounds( 188, 23, 16, 16 );
	}
}
