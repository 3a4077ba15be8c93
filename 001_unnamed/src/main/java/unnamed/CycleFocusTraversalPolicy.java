package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Tab order of the track strips: inside each strip nameField, dryField, wetField, outField,
 * inField, then on to the next strip, wrapping from the last strip to the first. Fields that are
 * disabled are passed over.
 */
final class CycleFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy
{
    private ComponentRing ring;

    CycleFocusTraversalPolicy(ComponentRing ring)
    {
        this.ring = ring;
    }

    /** The fields of one strip in tab order. */
    private Component[] fieldsOf(EffectPanel2 strip)
    {
        // step relies on this array having exactly five fields in this order.
        return new Component[] { strip.nameField, strip.dryField, strip.wetField, strip.outField, strip.inField };
    }

    /**
     * Steps from the given strip and field position by one in the given direction until an
     * enabled field is found; the name field is always enabled, so the walk ends.
     */
    private Component step(int strip, int field, int direction)
    {
        int count = ring.strips.length;
        // At most one full lap, count * 5 steps; with 3 strips that is 15. If no enabled field is
        // found in that lap, the walk ends at the first name field.
        for (int n = 0; n < count * 5; n++) {
            field += direction;
            // Going past inField moves to the nameField of the next strip; after the last strip
            // comes strip 0.
            if (field >= 5) {
                field = 0;
                strip = (strip + 1) % count;
            } else if (field < 0) {
                // Going before nameField moves to the inField of the previous strip; before strip
                // 0 comes the last strip.
                field = 4;
                strip = (strip - 1 + count) % count;
            }
            Component c = fieldsOf(ring.strips[strip])[field];
            if (c.isEnabled()) {
                return c;
            }
        }
        // This is reached only when a full lap found no enabled field.
        return ring.strips[0].nameField;
    }

    @Override
    public final Component getComponentAfter(Container focusCycleRoot, Component aComponent)
    {
        // Fields are matched by identity. A component outside every strip falls through to the
        // remembered focus component.
        for (int i = 0; i < ring.strips.length; i++) {
            Component[] fields = fieldsOf(ring.strips[i]);
            for (int j = 0; j < fields.length; j++) {
                if (aComponent == fields[j]) {
                    return step(i, j, 1);
                }
            }
        }
        // A component outside the strip fields falls back to the remembered one.
        return ring.focusComponent;
    }

    @Override
    public final Component getComponentBefore(Container focusCycleRoot, Component aComponent)
    {
        // The same search as getComponentAfter, stepping backwards.
        for (int i = 0; i < ring.strips.length; i++) {
            Component[] fields = fieldsOf(ring.strips[i]);
            for (int j = 0; j < fields.length; j++) {
                if (aComponent == fields[j]) {
                    return step(i, j, -1);
                }
            }
        }
        return ring.focusComponent;
    }

    @Override
    public final Component getFirstComponent(Container focusCycleRoot)
    {
        // The first name field, even when it has no focus history.
        return ring.strips[0].nameField;
    }

    @Override
    public final Component getLastComponent(Container focusCycleRoot)
    {
        // One step back from the first strip's name field gives the last enabled field of the last
        // strip.
        return step(0, 0, -1);
    }

    /** Focus returns to the field that had it last. */
    @Override
    public final Component getDefaultComponent(Container focusCycleRoot)
    {
        return ring.focusComponent;
    }
}
