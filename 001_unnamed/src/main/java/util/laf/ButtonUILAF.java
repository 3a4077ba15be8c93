/*
 * Gives buttons Theme colours. installUI sets the background and, for theme 0 only, a one-pixel
 * matte border. getPreferredSize sizes text buttons from the current font. paint fills the
 * background, draws a double outline and a dotted focus box, then centres the label itself; a
 * button with empty text is handed to BasicButtonUI painting instead.
 */
package util.laf;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import unnamed.Theme;

/**
 * UI Look and Feel para un JButton.
 */
public class ButtonUILAF extends BasicButtonUI
{
    /**
     * Constructor
     */
    public ButtonUILAF()
    {
		super();
	}
    
    public static ComponentUI createUI(JComponent b)
    {
		return new ButtonUILAF();
	}
    
    @Override
    public void installUI(JComponent c)
    {
		super.installUI(c);

		c.setBackground(Theme.pressedColor);

		if (Theme.themeId == 0)
			c.setBorder(BorderFactory.createMatteBorder
			(1, 1, 1, 1, Theme.borderColor));

		else c.setBorder(null);
	}
    
    @Override
    public Dimension getPreferredSize(JComponent c)
    {
		Dimension d = super.getPreferredSize(c);
    
		// A JButton with null or empty text keeps the superclass size; any other component falls
		// through to the font-based sizing.
		if (c instanceof JButton)
		    if (((JButton)c).getText() == null) return d;
		    else if (((JButton)c).getText().equals("")) return d;
    
		// getGraphics is null until the component can be drawn, and then the superclass size is
		// returned unchanged.
		if (c.getGraphics() != null)
		{
		    FontMetrics f = c.getGraphics().getFontMetrics();

			// set the desired component height
			    	    
		    d.height = f.getHeight() + 2;
    
			// set the desired component width
    	    
		    d.width = 12 + (int) Math.max(d.width, f.getStringBounds("Rename",
		    c.getGraphics()).getWidth());
		}
	
		return d;
	}
    
    @Override
    public void paint(Graphics g, JComponent c)
    {
		AbstractButton b = (AbstractButton) c;
		
		g.setColor(b.getBackground());
		g.fillRect(0, 0, b.getWidth(), b.getHeight());
		
		// Theme 1 draws the outline in the background colour, so no outline shows. Other themes
		// use a dark outline for a disabled-coloured background and a light one otherwise.
		if (Theme.themeId == 1)
			g.setColor(b.getBackground());
			
		else if(b.getBackground().equals(Theme.disabledColor))
		    g.setColor(Theme.borderDark);
		    	
		else
		    g.setColor(Theme.borderLight);
	
		g.drawRect(0, 0, b.getWidth(), b.getHeight());
		g.drawRect(1, 1, b.getWidth() - 2, b.getHeight() - 2);
	
		// The stroke draws a dotted line, one pixel on and one off, 4 pixels inside the edge.
		if (b.hasFocus())
		{
		    Graphics2D g2 = (Graphics2D) g;
		    g2.setColor(Theme.darkBackground);
		    g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
		    BasicStroke.JOIN_ROUND, 1, new float[] {1f, 1f}, 0f));
		    g2.drawRect(4, 4, b.getWidth() - 8, b.getHeight() - 8);
		}
	
		// draw JButton label
    
		if (b.getText() == null || b.getText().equals(""))
		{
		    // This draws over the background and outline already painted above.
		    super.paint(g, c);
		    return;
		}
    
		double textWidth = g.getFontMetrics().getStringBounds(b.getText(),
		g).getWidth();
    
		double button_width = b.getBounds().width;
		    
		double fontHeight = g.getFontMetrics().getStringBounds(b.getText(),
		g).getHeight();
    
		double componentHeight = c.getBounds().height;
	
		if (b.isEnabled())
		    g.setColor(Theme.foreground);
	
		else g.setColor(Theme.disabledForeground);
	
		LineMetrics lm = g.getFontMetrics().getLineMetrics(b.getText(), g);

		// The x value centres the text: (100 - 60) / 2 = 20 for a 100-pixel button and 60-pixel
		// text. The baseline is the vertical middle minus the descent part (height - ascent): (24
		// + 16) / 2 - (16 - 12) = 16.
		g.drawString(
		b.getText(),
		(int) ((button_width - textWidth) / 2.0),

		(int) (((componentHeight + fontHeight) / 2.0) - (lm.getHeight() - lm.getAscent()))

		);
    }
}
