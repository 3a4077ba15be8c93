/*
 * Defines keyboard focus traversal across the 20 EffectPanels of an ItemListPanel. Every call
 * reads the panel's items array afresh, so after items are swapped the tab order follows the new
 * array order rather than the order in which the components were added. Forward and backward
 * lookups scan items 0 to 19, comparing the given component by identity with each item's five
 * focusable fields, and fall back to item 0's nameField when nothing matches.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Tab order inside each item is nameField, valueField, intField, muteToggle, soloToggle,
 * then on to the next item, wrapping between items 19 and 0.
 */
final class ItemFocusPolicy extends ContainerOrderFocusTraversalPolicy
{
  /**
   * Owner whose items array is indexed directly; entries 0 to 19 must exist and be non-null, or
   * the lookups throw.
   */
  private ItemListPanel itemListPanel;
  
  private ItemFocusPolicy(ItemListPanel itemListPanel)
  {
    this.itemListPanel = itemListPanel;
  }
  
  ItemFocusPolicy(ItemListPanel itemListPanel, byte unused)
  {
    this(itemListPanel);
  }
  
  /**
   * Focus lands first on item 0's nameField, the same component getFirstComponent returns.
   */
  public final Component getDefaultComponent(Container focusCycleRoot)
  {
    EffectPanel panel = this.itemListPanel.items[0];
    return panel.nameField;
  }
  
  /**
   * Item 19's soloToggle is last, matching where getComponentAfter wraps back to item 0.
   */
  public final Component getLastComponent(Container focusCycleRoot)
  {
    EffectPanel panel = this.itemListPanel.items[19];
    return panel.soloToggle;
  }
  
  public final Component getFirstComponent(Container focusCycleRoot)
  {
    EffectPanel panel = this.itemListPanel.items[0];
    return panel.nameField;
  }
  
  /**
   * Reverse of getComponentAfter; from item 0's nameField it wraps to item 19's soloToggle.
   */
  public final Component getComponentBefore(Container focusCycleRoot, Component aComponent)
  {
    for (int i = 0; i < 20; i++) {
      EffectPanel panel = this.itemListPanel.items[i];
      if (aComponent == panel.soloToggle) {
        panel = this.itemListPanel.items[i];
        return panel.muteToggle;
      }
      panel = this.itemListPanel.items[i];
      if (aComponent == panel.muteToggle) {
        panel = this.itemListPanel.items[i];
        return panel.intField;
      }
      panel = this.itemListPanel.items[i];
      if (aComponent == panel.intField) {
        panel = this.itemListPanel.items[i];
        return panel.valueField;
      }
      panel = this.itemListPanel.items[i];
      if (aComponent == panel.valueField) {
        panel = this.itemListPanel.items[i];
        return panel.nameField;
      }
      panel = this.itemListPanel.items[i];
      if (aComponent == panel.nameField) {
        // Moving back from item i's nameField goes to item i-1's soloToggle, so item 7 leads back
        // to item 6.
        int index = i - 1;
        if (index < 0) {
          index = 19;
        }
        panel = this.itemListPanel.items[index];
        return panel.soloToggle;
      }
    }
    
    // Reached when aComponent is none of the items' fields, and focus restarts at item 0.
    EffectPanel panel = this.itemListPanel.items[0];
    return panel.nameField;
  }
  
  public final Component getComponentAfter(Container aContainer, Component aComponent)
  {
    for (int i = 0; i < 20; i++) {
      EffectPanel panel = this.itemListPanel.items[i];
      if (aComponent == panel.nameField) {
        panel = this.itemListPanel.items[i];
        return panel.valueField;
      }
      panel = this.itemListPanel.items[i];
      if (aComponent == panel.valueField) {
        panel = this.itemListPanel.items[i];
        return panel.intField;
      }
      panel = this.itemListPanel.items[i];
      if (aComponent == panel.intField) {
        panel = this.itemListPanel.items[i];
        return panel.muteToggle;
      }
      panel = this.itemListPanel.items[i];
      if (aComponent == panel.muteToggle) {
        panel = this.itemListPanel.items[i];
        return panel.soloToggle;
      }
      panel = this.itemListPanel.items[i];
      if (aComponent == panel.soloToggle) {
        // Item i's soloToggle leads to item i+1's nameField; for i = 19 the index 20 wraps to 0.
        int index = i + 1;
        if (index >= 20) {
          index = 0;
        }
        panel = this.itemListPanel.items[index];
        return panel.nameField;
      }
    }
    
    EffectPanel panel = this.itemListPanel.items[0];
    return panel.nameField;
  }
}
