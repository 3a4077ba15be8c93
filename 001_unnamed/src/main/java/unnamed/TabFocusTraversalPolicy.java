/*
 * Sets the keyboard focus order of a SettingsDialog5 according to which of its three tab panels is
 * showing. The tab strip is the first and default component. From it, the forward order walks the
 * selected panel's controls in a fixed chain and returns to the tab strip, and the backward order
 * is the same chain reversed. Optional controls are skipped while disabled, and any component
 * outside the current chain maps to the tab strip. Every call reads the owner's fields afresh, so
 * the order follows tab changes without any state of its own.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

final class TabFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {
   /**
    * Dialog whose tab strip and panel controls are compared by identity on every call.
    */
   private SettingsDialog5 owner;

   private TabFocusTraversalPolicy(SettingsDialog5 owner) {
      this.owner = owner;
   }

   @Override
   public final Component getDefaultComponent(Container container) {
      // Both the default component and the first component are the tab strip.
      return this.owner.tabs;
   }

   @Override
   public final Component getLastComponent(Container container) {
      // Only the chord tab defers to its panel's own policy for the last component; on the other
      // tabs the tab strip is returned.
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
      // Chord tab, backward: tabs, action button, summary list, then the step box or the mode box,
      // item box, root box, and back to tabs.
      if (this.owner.tabs.getSelectedComponent() == this.owner.chordPanel) {
         if (component == this.owner.tabs) {
            return this.owner.chordPanel.actionButton;
         }
         if (component == this.owner.chordPanel.actionButton) {
            return this.owner.chordPanel.summaryList;
         }
         if (component == this.owner.chordPanel.summaryList) {
            // The step box is offered only while enabled; otherwise focus goes straight to the
            // mode box.
            if (this.owner.chordPanel.stepBox.isEnabled()) {
               return this.owner.chordPanel.stepBox;
            }
            return this.owner.chordPanel.modeBox;
         }
         if (component == this.owner.chordPanel.stepBox) {
            return this.owner.chordPanel.modeBox;
         }
         if (component == this.owner.chordPanel.modeBox) {
            return this.owner.chordPanel.itemBox;
         }
         if (component == this.owner.chordPanel.itemBox) {
            return this.owner.chordPanel.rootBox;
         }
         if (component == this.owner.chordPanel.rootBox) {
            return this.owner.tabs;
         }
      } else if (this.owner.tabs.getSelectedComponent() == this.owner.positionPanel) {
         if (component == this.owner.tabs) {
            return this.owner.positionPanel.actionButton;
         }
         if (component == this.owner.positionPanel.actionButton) {
            return this.owner.positionPanel.resultList;
         }
         if (component == this.owner.positionPanel.resultList) {
            if (this.owner.positionPanel.offsetCombo.isEnabled()) {
               return this.owner.positionPanel.offsetCombo;
            }
            return this.owner.positionPanel.variantCombo;
         }
         if (component == this.owner.positionPanel.offsetCombo) {
            return this.owner.positionPanel.variantCombo;
         }
         if (component == this.owner.positionPanel.variantCombo) {
            return this.owner.positionPanel.modeCombo;
         }
         if (component == this.owner.positionPanel.modeCombo) {
            return this.owner.positionPanel.rootCombo;
         }
         if (component == this.owner.positionPanel.rootCombo) {
            return this.owner.tabs;
         }
      } else if (this.owner.tabs.getSelectedComponent() == this.owner.optionsPanel) {
         // On the options tab the spinner is reached through its editor's text field, which is the
         // part that holds focus. The cast throws ClassCastException if the spinner's editor is
         // not a JSpinner.DefaultEditor.
         if (component == this.owner.tabs) {
            return ((JSpinner.DefaultEditor) this.owner.optionsPanel.valueSpinner.getEditor()).getTextField();
         }
         if (component == ((JSpinner.DefaultEditor) this.owner.optionsPanel.valueSpinner.getEditor()).getTextField()) {
            return this.owner.optionsPanel.secondOption;
         }
         if (component == this.owner.optionsPanel.secondOption) {
            return this.owner.optionsPanel.firstOption;
         }
         if (component == this.owner.optionsPanel.firstOption) {
            return this.owner.tabs;
         }
      }
      // Any component outside the selected tab's chain, or any other selected tab, falls back to
      // the tab strip, so focus always has a target.
      return this.owner.tabs;
   }

   @Override
   public final Component getComponentAfter(Container container, Component component) {
      // Chord tab, forward: tabs, root, item, mode, the step box only when enabled, summary list,
      // action button, and back to tabs.
      if (this.owner.tabs.getSelectedComponent() == this.owner.chordPanel) {
         if (component == this.owner.tabs) {
            return this.owner.chordPanel.rootBox;
         }
         if (component == this.owner.chordPanel.rootBox) {
            return this.owner.chordPanel.itemBox;
         }
         if (component == this.owner.chordPanel.itemBox) {
            return this.owner.chordPanel.modeBox;
         }
         if (component == this.owner.chordPanel.modeBox) {
            if (this.owner.chordPanel.stepBox.isEnabled()) {
               return this.owner.chordPanel.stepBox;
            }
            return this.owner.chordPanel.summaryList;
         }
         if (component == this.owner.chordPanel.stepBox) {
            return this.owner.chordPanel.summaryList;
         }
         if (component == this.owner.chordPanel.summaryList) {
            return this.owner.chordPanel.actionButton;
         }
         if (component == this.owner.chordPanel.actionButton) {
            return this.owner.tabs;
         }
      } else if (this.owner.tabs.getSelectedComponent() == this.owner.positionPanel) {
         // Position tab, forward, mirroring getComponentBefore: root, mode, variant, offset when
         // enabled, result list, action button.
         if (component == this.owner.tabs) {
            return this.owner.positionPanel.rootCombo;
         }
         if (component == this.owner.positionPanel.rootCombo) {
            return this.owner.positionPanel.modeCombo;
         }
         if (component == this.owner.positionPanel.modeCombo) {
            return this.owner.positionPanel.variantCombo;
         }
         if (component == this.owner.positionPanel.variantCombo) {
            if (this.owner.positionPanel.offsetCombo.isEnabled()) {
               return this.owner.positionPanel.offsetCombo;
            }
            return this.owner.positionPanel.resultList;
         }
         if (component == this.owner.positionPanel.offsetCombo) {
            return this.owner.positionPanel.resultList;
         }
         if (component == this.owner.positionPanel.resultList) {
            return this.owner.positionPanel.actionButton;
         }
         if (component == this.owner.positionPanel.actionButton) {
            return this.owner.tabs;
         }
      } else if (this.owner.tabs.getSelectedComponent() == this.owner.optionsPanel) {
         // Options tab, forward: first option, second option, spinner text field, then tabs.
         if (component == this.owner.tabs) {
            return this.owner.optionsPanel.firstOption;
         }
         if (component == this.owner.optionsPanel.firstOption) {
            return this.owner.optionsPanel.secondOption;
         }
         if (component == this.owner.optionsPanel.secondOption) {
            return ((JSpinner.DefaultEditor) this.owner.optionsPanel.valueSpinner.getEditor()).getTextField();
         }
         if (component == ((JSpinner.DefaultEditor) this.owner.optionsPanel.valueSpinner.getEditor()).getTextField()) {
            return this.owner.tabs;
         }
      }
      return this.owner.tabs;
   }

   /**
    * Package-visible route to the private constructor.
    */
   TabFocusTraversalPolicy(SettingsDialog5 owner, byte unused) {
      this(owner);
   }
}
