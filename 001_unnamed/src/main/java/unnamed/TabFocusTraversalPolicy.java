package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

/**
 * Focus order for the settings dialog's tab pane: the tab strip comes first, then the controls of
 * the selected tab in a fixed order, then it wraps back to the tab strip.
 */
final class TabFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {
   private SettingsDialog5 owner;

   private TabFocusTraversalPolicy(SettingsDialog5 owner) {
      this.owner = owner;
   }

   @Override
   public final Component getDefaultComponent(Container container) {
      // The tab strip is always the entry point, whichever tab is selected.
      return this.owner.tabs;
   }

   @Override
   public final Component getLastComponent(Container container) {
      // Only the chord tab hands off to its own panel policy for the last component. Every other
      // tab reports the tab strip as last.
      return this.owner.tabs.getSelectedComponent() == this.owner.chordPanel
         ? this.owner.chordPanel.getFocusTraversalPolicy().getLastComponent(this.owner.chordPanel)
         : this.owner.tabs;
   }

   @Override
   public final Component getFirstComponent(Container container) {
      return this.owner.tabs;
   }

   @Override
   public final Component getComponentBefore(Container container, Component component) {
      // Backward order mirrors getComponentAfter. Keep the two chains in step, or Tab and
      // Shift+Tab will visit controls in different orders.
      if (this.owner.tabs.getSelectedComponent() == this.owner.chordPanel) {
         if (component == this.owner.tabs) {
            return this.owner.chordPanel.lastControl;
         }
         if (component == this.owner.chordPanel.lastControl) {
            return this.owner.chordPanel.nextToLastControl;
         }
         // The toggle control is skipped while disabled, so focus never lands on a control that
         // cannot take it.
         if (component == this.owner.chordPanel.nextToLastControl) {
            if (this.owner.chordPanel.toggleControl.isEnabled()) {
               return this.owner.chordPanel.toggleControl;
            }
            return this.owner.chordPanel.thirdControl;
         }
         if (component == this.owner.chordPanel.toggleControl) {
            return this.owner.chordPanel.thirdControl;
         }
         if (component == this.owner.chordPanel.thirdControl) {
            return this.owner.chordPanel.secondControl;
         }
         if (component == this.owner.chordPanel.secondControl) {
            return this.owner.chordPanel.firstControl;
         }
         if (component == this.owner.chordPanel.firstControl) {
            return this.owner.tabs;
         }
      } else if (this.owner.tabs.getSelectedComponent() == this.owner.optionsPanel) {
         if (component == this.owner.tabs) {
            return this.owner.optionsPanel.lastControl;
         }
         if (component == this.owner.optionsPanel.lastControl) {
            return this.owner.optionsPanel.nextToLastControl;
         }
         if (component == this.owner.optionsPanel.nextToLastControl) {
            if (this.owner.optionsPanel.toggleControl.isEnabled()) {
               return this.owner.optionsPanel.toggleControl;
            }
            return this.owner.optionsPanel.thirdControl;
         }
         if (component == this.owner.optionsPanel.toggleControl) {
            return this.owner.optionsPanel.thirdControl;
         }
         if (component == this.owner.optionsPanel.thirdControl) {
            return this.owner.optionsPanel.secondControl;
         }
         if (component == this.owner.optionsPanel.secondControl) {
            return this.owner.optionsPanel.firstControl;
         }
         if (component == this.owner.optionsPanel.firstControl) {
            return this.owner.tabs;
         }
      } else if (this.owner.tabs.getSelectedComponent() == this.owner.spinnerPanel) {
         if (component == this.owner.tabs) {
            // A spinner takes focus through its editor's text field, not the spinner itself. This
            // cast assumes the editor is a JSpinner.DefaultEditor.
            return ((JSpinner.DefaultEditor) this.owner.spinnerPanel.spinner.getEditor()).getTextField();
         }
         if (component == ((JSpinner.DefaultEditor) this.owner.spinnerPanel.spinner.getEditor()).getTextField()) {
            return this.owner.spinnerPanel.secondControl;
         }
         if (component == this.owner.spinnerPanel.secondControl) {
            return this.owner.spinnerPanel.firstControl;
         }
         if (component == this.owner.spinnerPanel.firstControl) {
            return this.owner.tabs;
         }
      }
      // Any component not in the chain, or an unlisted tab, falls back to the tab strip so
      // traversal never gets stuck.
      return this.owner.tabs;
   }

   @Override
   public final Component getComponentAfter(Container container, Component component) {
      if (this.owner.tabs.getSelectedComponent() == this.owner.chordPanel) {
         if (component == this.owner.tabs) {
            return this.owner.chordPanel.firstControl;
         }
         if (component == this.owner.chordPanel.firstControl) {
            return this.owner.chordPanel.secondControl;
         }
         if (component == this.owner.chordPanel.secondControl) {
            return this.owner.chordPanel.thirdControl;
         }
         // The disabled toggle is skipped here too, matching the backward chain.
         if (component == this.owner.chordPanel.thirdControl) {
            if (this.owner.chordPanel.toggleControl.isEnabled()) {
               return this.owner.chordPanel.toggleControl;
            }
            return this.owner.chordPanel.nextToLastControl;
         }
         if (component == this.owner.chordPanel.toggleControl) {
            return this.owner.chordPanel.nextToLastControl;
         }
         if (component == this.owner.chordPanel.nextToLastControl) {
            return this.owner.chordPanel.lastControl;
         }
         if (component == this.owner.chordPanel.lastControl) {
            return this.owner.tabs;
         }
      } else if (this.owner.tabs.getSelectedComponent() == this.owner.optionsPanel) {
         if (component == this.owner.tabs) {
            return this.owner.optionsPanel.firstControl;
         }
         if (component == this.owner.optionsPanel.firstControl) {
            return this.owner.optionsPanel.secondControl;
         }
         if (component == this.owner.optionsPanel.secondControl) {
            return this.owner.optionsPanel.thirdControl;
         }
         if (component == this.owner.optionsPanel.thirdControl) {
            if (this.owner.optionsPanel.toggleControl.isEnabled()) {
               return this.owner.optionsPanel.toggleControl;
            }
            return this.owner.optionsPanel.nextToLastControl;
         }
         if (component == this.owner.optionsPanel.toggleControl) {
            return this.owner.optionsPanel.nextToLastControl;
         }
         if (component == this.owner.optionsPanel.nextToLastControl) {
            return this.owner.optionsPanel.lastControl;
         }
         if (component == this.owner.optionsPanel.lastControl) {
            return this.owner.tabs;
         }
      } else if (this.owner.tabs.getSelectedComponent() == this.owner.spinnerPanel) {
         if (component == this.owner.tabs) {
            return this.owner.spinnerPanel.firstControl;
         }
         if (component == this.owner.spinnerPanel.firstControl) {
            return this.owner.spinnerPanel.secondControl;
         }
         if (component == this.owner.spinnerPanel.secondControl) {
            return ((JSpinner.DefaultEditor) this.owner.spinnerPanel.spinner.getEditor()).getTextField();
         }
         // The comparison rebuilds the editor lookup each time. If the spinner's editor is
         // replaced, the old text field no longer matches and focus falls through to the tab
         // strip.
         if (component == ((JSpinner.DefaultEditor) this.owner.spinnerPanel.spinner.getEditor()).getTextField()) {
            return this.owner.tabs;
         }
      }
      return this.owner.tabs;
   }

   /**
    * Second constructor with an ignored byte. It only forwards to the private one.
    */
   TabFocusTraversalPolicy(SettingsDialog5 owner, byte unused) {
      this(owner);
   }
}
