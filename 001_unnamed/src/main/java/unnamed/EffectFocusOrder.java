package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Tab order of the wave view's side panel (EffectPanel3): gain, trim, dry/wet and output text
 * fields, wrapping from the last to the first. Fields that are disabled are passed over.
 */
final class EffectFocusOrder extends ContainerOrderFocusTraversalPolicy
{
    private EffectPanel3 panel;

    EffectFocusOrder(EffectPanel3 panel)
    {
        this.panel = panel;
    }

    private Component[] fields()
    {
        return new Component[] { panel.gainText, panel.trimText, panel.mixText, panel.outputText };
    }

    /**
     * Steps from the field at index by one in the given direction until an enabled field is
     * found; the gain field is the fallback.
     */
    private Component step(int index, int direction)
    {
        Component[] fields = fields();
        // At most four steps, so the last one lands back on the starting field; if no field is
        // enabled, the gain field is returned regardless.
        for (int n = 0; n < fields.length; n++) {
            // Adding fields.length keeps the remainder non-negative when stepping backward: from
            // index 0 with direction -1, (0 - 1 + 4) % 4 = 3, the output field.
            index = (index + direction + fields.length) % fields.length;
            if (fields[index].isEnabled()) {
                return fields[index];
            }
        }
        return panel.gainText;
    }

    private int indexOf(Component c)
    {
        Component[] fields = fields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == c) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Component getComponentAfter(Container focusCycleRoot, Component aComponent)
    {
        // A component that is not one of the four fields (index -1) sends focus to the gain field.
        int i = indexOf(aComponent);
        return i < 0 ? panel.gainText : step(i, 1);
    }

    @Override
    public final Component getComponentBefore(Container focusCycleRoot, Component aComponent)
    {
        int i = indexOf(aComponent);
        return i < 0 ? panel.gainText : step(i, -1);
    }

    @Override
    public final Component getFirstComponent(Container focusCycleRoot)
    {
        return panel.gainText;
    }

    @Override
    public final Component getLastComponent(Container focusCycleRoot)
    {
        return panel.outputText;
    }

    @Override
    public final Component getDefaultComponent(Container focusCycleRoot)
    {
        return panel.gainText;
    }
}
