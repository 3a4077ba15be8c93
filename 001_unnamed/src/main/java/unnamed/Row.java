package unnamed;

import javax.swing.JPanel;

/**
 * Row that groups the labels and value field of an EffectPanel; the owner sets its layout,
 * colours, border and tool tip.
 */
final class Row extends JPanel
{
    /**
     * Adds no children; the owner fills and styles the row.
     */
    Row(EffectPanel parent, byte mode)
    {
        super();
    }
}
