/*
 * Root pane UI delegate that paints normally, then copies the icon of the first frame from
 * Frame.getFrames() onto the pane's parent window.
 */
package unnamed;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicRootPaneUI;

public class IconRootPaneUI
    extends BasicRootPaneUI
{
  

  public IconRootPaneUI()
  {
  }
  
  public void paint(Graphics g, JComponent c) {
	  super.paint(g, c);
	  
	  if (c.getParent() instanceof Window) {
		  if (Frame.getFrames() != null) {
			  if (Frame.getFrames().length > 0) {
				  if (((Window)c.getParent()).getIconImages().size() <= 0) {
					  ((Window)c.getParent()).setIconImage(Frame.getFrames()[0].getIconImage());
				  } else {
					  // The icons are compared by reference, so the icon is set again only when
					  // the window's first icon is a different object; repaints with a matching
					  // icon change nothing.
					  if (((Window)c.getParent()).getIconImages().get(0) != Frame.getFrames()[0].getIconImage()) {
						  ((Window)c.getParent()).setIconImage(Frame.getFrames()[0].getIconImage());
					  }
				  }
			  }
		  }
	  }
  }

  

}
