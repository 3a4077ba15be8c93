/*
 * Defines the options dialog's keyboard focus cycle by identity checks against its package-visible
 * components. The forward order is OK, Cancel, count, size, group (when visible), range, tempo,
 * depth (when visible), then back to OK. The backward order is the exact reverse. Spinners are
 * matched and returned through their editor text field, because that is the component that
 * actually holds focus.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

final class FocusOrderPolicy4 extends ContainerOrderFocusTraversalPolicy
{
    private OptionsDialog2 dialog;

    FocusOrderPolicy4(OptionsDialog2 dialog) { super(); this.dialog = dialog; }

    /**
     * Focus starts on the OK button, both as the default component and as the first one.
     */
    public final Component getDefaultComponent(Container focusCycleRoot) { return dialog.okButton; }
    public final Component getLastComponent(Container focusCycleRoot) { return dialog.intField; }
    public final Component getFirstComponent(Container focusCycleRoot) { return dialog.okButton; }

    /**
     * Steps one place backward; any component outside the cycle, such as the disabled read-only
     * fields, falls back to OK.
     */
    public final Component getComponentBefore(Container focusCycleRoot, Component aComponent)
    {
        if(aComponent == dialog.okButton)
        {
            // Depth is hidden when the dialog was built without the extended row, so stepping back
            // from OK lands on the tempo field instead.
            if(dialog.depthSpinner.isVisible())
                { return ((JSpinner.DefaultEditor) dialog.depthSpinner.getEditor()).getTextField(); }
            else
                { return ((JSpinner.DefaultEditor) dialog.tempoSpinner.getEditor()).getTextField(); }
        }
        else if(aComponent ==
                ((JSpinner.DefaultEditor) dialog.depthSpinner.getEditor()).getTextField())
            { return ((JSpinner.DefaultEditor) dialog.tempoSpinner.getEditor()).getTextField(); }
        else if(aComponent ==
                ((JSpinner.DefaultEditor) dialog.tempoSpinner.getEditor()).getTextField())
            { return dialog.rangeField; }
        else if(aComponent == dialog.rangeField)
        {
            // Group is hidden unless the dialog was built with it; in that case range steps back
            // straight to the size combo.
            if(dialog.groupCombo.isVisible()) { return dialog.groupCombo; }
            else { return dialog.sizeCombo; }
        }
        else if(aComponent == dialog.groupCombo)
            { return dialog.sizeCombo; }
        else if(aComponent == dialog.sizeCombo)
            { return ((JSpinner.DefaultEditor) dialog.countSpinner.getEditor()).getTextField(); }
        else if(aComponent ==
                ((JSpinner.DefaultEditor) dialog.countSpinner.getEditor()).getTextField())
            { return dialog.cancelButton; }
        else if(aComponent == dialog.cancelButton)
            { return dialog.okButton; }
        else
            { return dialog.okButton; }
    }

    /**
     * Mirrors getComponentBefore: moves one place forward, skips the hidden group and depth
     * controls, and sends unknown components to OK.
     */
    public final Component getComponentAfter(Container focusCycleRoot, Component aComponent)
    {
        if(aComponent == dialog.okButton)
            { return dialog.cancelButton; }
        else if(aComponent == dialog.cancelButton)
            { return ((JSpinner.DefaultEditor) dialog.countSpinner.getEditor()).getTextField(); }
        else if(aComponent ==
                ((JSpinner.DefaultEditor) dialog.countSpinner.getEditor()).getTextField())
            { return dialog.sizeCombo; }
        else if(aComponent == dialog.sizeCombo)
        {
            if(dialog.groupCombo.isVisible()) { return dialog.groupCombo; }
            else { return dialog.rangeField; }
        }
        else if(aComponent == dialog.groupCombo)
            { return dialog.rangeField; }
        else if(aComponent == dialog.rangeField)
            { return ((JSpinner.DefaultEditor) dialog.tempoSpinner.getEditor()).getTextField(); }
        else if(aComponent ==
                ((JSpinner.DefaultEditor) dialog.tempoSpinner.getEditor()).getTextField())
        {
            // When depth is hidden, the cycle wraps from tempo straight to OK.
            if(dialog.depthSpinner.isVisible())
            { return ((JSpinner.DefaultEditor) dialog.depthSpinner.getEditor()).getTextField(); }
            else { return dialog.okButton; }
        }
        else if(aComponent ==
                ((JSpinner.DefaultEditor) dialog.depthSpinner.getEditor()).getTextField())
            { return dialog.okButton; }
        else
            { return dialog.okButton; }
    }
}
