/*
 * Draws check boxes with Theme colours and images loaded from class resources. createUI always
 * returns one shared instance, and the selected and disabled images are static. The last
 * installDefaults call therefore sets them for every check box. paint fills the background when
 * the box is opaque, draws the image at the top left, draws the label 4 pixels to its right, and
 * adds a dotted focus box around the label.
 */
package util.laf;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

import unnamed.LongStringDecoder;
import unnamed.Theme;

public class CheckBoxUILAF extends BasicCheckBoxUI
{
    /**
     * Created on the first createUI call and reused by every later call.
     */
    private static CheckBoxUILAF instance = null;
    
    /**
     * Used only by the fallback icon painting. No shown code moves it from its default zero
     * rectangle.
     */
    private static Rectangle iconBounds;
    private static ImageIcon selectedIcon;
    private static ImageIcon disabledIcon;
    
    static
    {
	new Dimension();
	new Rectangle();
	iconBounds = new Rectangle();
	new Rectangle();
    }
    
    public CheckBoxUILAF()
    {
	super();
    }
    
    public static ComponentUI createUI(JComponent b)
    {
	if (instance == null)
	    instance = new CheckBoxUILAF();

	return instance;
    }
    
    @Override
    public void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);
        
        // Rollover lets the button model track the mouse hovering over the box.
        b.setRolloverEnabled(true);
        	
	// The unselected image is the same in both themes; Theme.enabled chooses only between the two
	// selected images.
	icon = new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
		1029303408749652503L, -6103012915710954426L, 7044008101346758184L, -5706812627210915758L,
		5233752351167587139L}).toString()));

	if (Theme.enabled)
	    selectedIcon = new ImageIcon
		(getClass().getResource(new LongStringDecoder(new long[] {
			-6129995909270079120L, -4911865043689176753L, 915272822458781715L, -2050835790285905549L,
			-3359513248550558507L, -6714250419402803986L}).toString()));

	else selectedIcon = new ImageIcon
		(getClass().getResource(new LongStringDecoder(new long[] {
			-7854756406719870770L, 2870621865127142804L, 1731125802067473198L, 1658330002105096357L,
			8809112363730067996L, -2187315124849358084L}).toString()));

	disabledIcon = new ImageIcon
	    (getClass().getResource(new LongStringDecoder(new long[] {
			5351794249680454339L, 8163585543395268408L, 4570185859302688660L, -1462109876882009694L,
			-4379026972466595013L, -5554724850686963576L, 3098256006048173468L}).toString()));
    }
    
    @Override
    public synchronized void paint(Graphics g, JComponent c)
    {
	AbstractButton b    = (AbstractButton) c;
	ButtonModel model   = b.getModel();
	    
	if(c.isOpaque())
	{
	    // With flat borders in themes 1 to 3, the panel background replaces the box's own
	    // background.
	    if (Theme.flatBorders &&
	    (Theme.themeId == 1 || Theme.themeId == 2 || Theme.themeId == 3))
		g.setColor (Theme.panelBackground);
	    
	    else g.setColor (b.getBackground());
	 
	    g.fillRect(0, 0, b.getWidth(), b.getHeight());
	}
    		    		
	//draw check box label
    	
	this.paintIcon(g, c, iconBounds);
		
	if(b.getText() != null && !b.getText().equals(""))
	{
	    double fontHeight = g.getFontMetrics().getStringBounds(b.getText(),
				g).getHeight();
		 
	    if(model.isEnabled())
		g.setColor(Theme.foreground);
	    	
	    else g.setColor(Theme.disabledForeground);
	
	    LineMetrics lm = g.getFontMetrics().getLineMetrics
	    (b.getText(), g);
	
	    // The text starts 4 pixels right of the image. The baseline is the text height minus the
	    // descent part: 16 - (16 - 12) = 12.
	    g.drawString(b.getText(), icon.getIconWidth() + 4, (int) (fontHeight -
	    (lm.getHeight() - lm.getAscent())));
	}

	if (b.hasFocus() && b.getText() != null)
	{
	    Graphics2D g2d = (Graphics2D) g;
	    
	    g2d.setColor(Theme.borderColor);	    
	    g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
	    BasicStroke.JOIN_ROUND, 1, new float[] { 1f, 1f }, 0f));
	    
	    // Measures getText. A focused box with null text draws no focus rectangle.
	    double fontHeight = g.getFontMetrics().getStringBounds(b.getText(),
			    g).getHeight();
			
	    double fontWidth = g.getFontMetrics().getStringBounds(b.getText(),
			    g).getWidth();
			    	
	    // The dotted box starts 2 pixels right of the image and 1 pixel down. It is 4 pixels wider
	    // and 2 pixels taller than the text.
	    g2d.drawRect(icon.getIconWidth() + 2, 1, (int) fontWidth + 4,
	    (int) (fontHeight + 2));
	}
    }

    @Override
    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect)
    {
	AbstractButton b    = (AbstractButton) c;
	ButtonModel model   = b.getModel(); 

	// Enabled and selected uses selectedIcon, disabled and selected uses disabledIcon, and
	// unselected uses the plain icon in both states.
	Icon newIcon =
	((b.isSelected()) ? selectedIcon : icon);
		    
	if (!model.isEnabled())
	    newIcon = (b.isSelected() ? disabledIcon : icon);

	// Only when no image is set does it fall back to the button's own icon, then the default icon,
	// drawn one pixel up.
	if (newIcon != null)
	{            
	    g.setColor(Theme.foreground);
            newIcon.paintIcon(c, g, 0, 0);
        } 
	
	else if (b.getIcon() != null)
	    b.getIcon().paintIcon(c, g, iconRect.x, iconRect.y - 1);
		    
	else
	getDefaultIcon().paintIcon(c, g, iconRect.x, iconRect.y - 1);
    }
}
