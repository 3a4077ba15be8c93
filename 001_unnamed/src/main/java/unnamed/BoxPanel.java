package unnamed;

import javax.swing.JPanel;

/**
 * Box that groups one value field of an EffectPanel3 with its caption; the owner sets its layout,
 * colours and border.
 */
final class BoxPanel extends JPanel
{
    /**
     * The parent is not kept; this builds an empty panel.
     */
    BoxPanel(EffectPanel3 parent)
    {
        super();
    }
}
