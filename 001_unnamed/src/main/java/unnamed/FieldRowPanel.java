package unnamed;

import javax.swing.JPanel;

/**
 * One row of a track strip holding a label, a field and a unit label; the strip sets its layout,
 * background, border and tooltip.
 */
final class FieldRowPanel extends JPanel
{
    /**
     * The strip and the byte argument are not used; the row needs nothing from them.
     */
    FieldRowPanel(EffectPanel2 parent, byte unused)
    {
        super();
    }
}
