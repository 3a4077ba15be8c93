/*
 * Fixes the Tab order of a NoteDialog as a cycle: OK, Cancel, minutes, seconds, milliseconds, note
 * area, then back to OK; Shift+Tab walks the same cycle backwards. OK is both the first and the
 * default component, and the note area is the last. Any component outside the cycle sends focus to
 * OK in either direction. The dialog's fields are read on every call, so its components must exist
 * before focus moves.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class FocusOrder extends ContainerOrderFocusTraversalPolicy {
    private NoteDialog owner;
    
    private FocusOrder(NoteDialog panel) {
        super();
        owner = panel;
    }
    
    public final Component getDefaultComponent(Container aContainer) { return owner.okButton; }
    public final Component getLastComponent(Container aContainer) { return owner.noteArea; }
    public final Component getFirstComponent(Container aContainer) { return owner.okButton; }

    public final Component getComponentBefore(Container aContainer, Component aComponent) { 
        if (aComponent == owner.okButton)
            return owner.noteArea;
        
        if (aComponent == owner.noteArea)
            return owner.model.millisField;
        
        if (aComponent == owner.model.millisField)
            return owner.model.secondsField;
        
        if (aComponent == owner.model.secondsField)
            return owner.model.minutesField;
        
        if (aComponent == owner.model.minutesField)
            return owner.cancelButton;
        
        if (aComponent == owner.cancelButton)
            return owner.okButton;
        
        // Any other component lands on OK.
        return owner.okButton;
    }

    public final Component getComponentAfter(Container aContainer, Component aComponent) { 
        if (aComponent == owner.okButton)
            return owner.cancelButton;
        
        if (aComponent == owner.cancelButton)
            return owner.model.minutesField;
        
        if (aComponent == owner.model.minutesField)
            return owner.model.secondsField;
        
        if (aComponent == owner.model.secondsField)
            return owner.model.millisField;
        
        if (aComponent == owner.model.millisField)
            return owner.noteArea;
        
        if (aComponent == owner.noteArea)
            return owner.okButton;
        
        // Any other component lands on OK here as well.
        return owner.okButton;
    }

    /**
     * The byte argument is ignored; this package-level constructor only delegates to the private
     * one.
     */
    FocusOrder(NoteDialog panel, byte marker) {
        this(panel);
    }
}
