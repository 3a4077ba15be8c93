/*
 * Sets a fixed keyboard focus ring for an InstrumentPanel: instrumentList, searchButton,
 * channelList, toggleButton, resultList, upButton, downButton, then back to instrumentList.
 * getComponentAfter walks this ring forward and getComponentBefore walks it backward. The first,
 * default and last components are the two ends of the same ring. The container argument is ignored
 * everywhere, and the panel supplies every component, so its fields must be assigned before focus
 * moves.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Specifies the focus traversal policy for the instrument panel container.
 */
final class InstrumentFocusPolicy extends ContainerOrderFocusTraversalPolicy
{
   /**
    * The panel fields are read on every call, so a component replaced in the panel is picked up
    * without creating a new policy.
    */
   private InstrumentPanel panel;
   
   InstrumentFocusPolicy(InstrumentPanel panel)
   {
      super();
      this.panel = panel;
   }
   
   public final Component getDefaultComponent(Container container)
   {
      return panel.instrumentList;
   }
   
   public final Component getLastComponent(Container container)
   {
      return panel.downButton;
   }
   
   public final Component getFirstComponent(Container container)
   {
      return panel.instrumentList;
   }
   
   public final Component getComponentBefore(Container container, Component component)
   {
      if (component == panel.downButton)
      {
         return panel.upButton;
      }
      else if (component == panel.upButton)
      {
         return panel.resultList;
      }
      else if (component == panel.resultList)
      {
         return panel.toggleButton;
      }
      else if(component == panel.toggleButton)
      {
         return panel.channelList;
      }
      else if(component == panel.channelList)
      {
         return panel.searchButton;
      }
      else if (component == panel.searchButton)
      {
         return panel.instrumentList;
      }
      else if(component == panel.instrumentList)
      {
         // Go to the last component in the container
         return panel.downButton;
      }
      else
      {
         // Any component not in the ring sends focus to instrumentList, in both directions.
         return panel.instrumentList;
      }
   }
   
   public final Component getComponentAfter(Container container, Component component)
   {
      if(component == panel.instrumentList)
      {
         return panel.searchButton;
      }
      else if (component == panel.searchButton)
      {
         return panel.channelList;
      }
      else if (component == panel.channelList)
      {
         return panel.toggleButton;
      }
      else if (component == panel.toggleButton)
      {
         return panel.resultList;
      }
      else if (component == panel.resultList)
      {
         return panel.upButton;
      }
      else if (component == panel.upButton)
      {
         return panel.downButton;
      }
      else if (component == panel.downButton)
      {
         // Wraps from the last component to the first, matching getFirstComponent.
         return panel.instrumentList;
      }
      else
      {
         return panel.instrumentList;
      }
   }
}
