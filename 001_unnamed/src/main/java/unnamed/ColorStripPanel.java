/*
 * Paints the owner's waveColors array as a row of full-height vertical stripes of equal width,
 * left to right in array order. A null entry is drawn in the parent's background colour. A null or
 * empty array leaves only the normal background painted.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JPanel;

final class ColorStripPanel extends JPanel
{
    /*
        a reference to our owning EffectPanel.
    */
    private EffectPanel2 owner;
    
    private ColorStripPanel(EffectPanel2 parent)
    {
        super();
        owner=parent;
    }
    
    @Override
    public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if(owner.waveColors==null) return;
        if(owner.waveColors.length<=0) return;
        // Stripe width is the panel width divided by the entry count. For example, 300 pixels and
        // 4 colours give 75.0, so stripes start at x 0, 75, 150 and 225.
        float pixelUnitWidth=((float)getWidth())/owner.waveColors.length;
        int paintHeight=getHeight();
        for(int ctr=0; ctr<owner.waveColors.length; ctr++)
        {
            //fill in the empty portion with our background
            if(owner.waveColors[ctr]==null)
                g.setColor(getParent().getBackground());
            else
                g.setColor(
                    owner.waveColors[ctr]
                );
            g.fillRect(
                (int)(ctr*pixelUnitWidth),
                0,
                (int)(pixelUnitWidth),
                paintHeight
            );
        }
    }
    
    /**
     * The byte argument is ignored; this package-level constructor only forwards to the private
     * one.
     */
    ColorStripPanel(EffectPanel2 parent, byte unused)
    {
        this(parent);
    }
}
