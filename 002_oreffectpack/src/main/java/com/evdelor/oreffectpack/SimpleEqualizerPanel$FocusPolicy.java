package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

// Focus order: shelf frequency controls first, then each gain field and slider, wrapping around.
class SimpleEqualizerPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {

   /**
    * The panel whose controls are ordered; its arrays must already be filled before any traversal
    * call.
    */
   private SimpleEqualizerPanel panel;

   private SimpleEqualizerPanel$FocusPolicy(SimpleEqualizerPanel panel)
   {
         this.panel = panel;
   }

   /**
    * Focus starts on the low shelf frequency field.
    */
   public Component getDefaultComponent(Container aContainer) {
      return this.panel.frequencyFields[0];
   }
   
   public Component getLastComponent(Container aContainer) {
      return this.panel.gainSliders[2];
   }
   
   public Component getFirstComponent(Container aContainer) {
      return this.panel.frequencyFields[0];
   }

   /**
    * The exact reverse of getComponentAfter, going round a ring of ten controls. Moving back from
    * the first control goes to the last gain slider.
    */
   public Component getComponentBefore(Container aContainer, Component aComponent) {
      if (aComponent == this.panel.gainSliders[2]) {
         return this.panel.gainFields[2];
      }
      else if (aComponent == this.panel.gainFields[2]) {
         return this.panel.gainSliders[1];
      }
      else if (aComponent == this.panel.gainSliders[1]) {
         return this.panel.gainFields[1];
      }
      else if (aComponent == this.panel.gainFields[1]) {
         return this.panel.gainSliders[0];
      }
      else if (aComponent == this.panel.gainSliders[0]) {
         return this.panel.gainFields[0];
      }
      else if (aComponent == this.panel.gainFields[0]) {
         return this.panel.frequencySliders[1];
      }
      else if (aComponent == this.panel.frequencySliders[1]) {
         return this.panel.frequencyFields[1];
      }
      else if (aComponent == this.panel.frequencyFields[1]) {
         return this.panel.frequencySliders[0];
      }
      else if (aComponent == this.panel.frequencySliders[0]) {
         return this.panel.frequencyFields[0];
      }
      else if (aComponent == this.panel.frequencyFields[0]) {
         return this.panel.gainSliders[2];
      }
      // A component that is not in the ring sends focus to the first control.
      return this.panel.frequencyFields[0];
   }
   
   /**
    * Order: low field, low slider, high field, high slider, then each gain field followed by its
    * slider. After the last slider it wraps back to the start.
    */
   public Component getComponentAfter(Container aContainer, Component aComponent) {
      if (aComponent == this.panel.frequencyFields[0]) {
         return this.panel.frequencySliders[0];
      }
      else if (aComponent == this.panel.frequencySliders[0]) {
         return this.panel.frequencyFields[1];
      }
      else if (aComponent == this.panel.frequencyFields[1]) {
         return this.panel.frequencySliders[1];
      }
      else if (aComponent == this.panel.frequencySliders[1]) {
         return this.panel.gainFields[0];
      }
      else if (aComponent == this.panel.gainFields[0]) {
         return this.panel.gainSliders[0];
      }
      else if (aComponent == this.panel.gainSliders[0]) {
         return this.panel.gainFields[1];
      }
      else if (aComponent == this.panel.gainFields[1]) {
         return this.panel.gainSliders[1];
      }
      else if (aComponent == this.panel.gainSliders[1]) {
         return this.panel.gainFields[2];
      }
      else if (aComponent == this.panel.gainFields[2]) {
         return this.panel.gainSliders[2];
      }
      else if (aComponent == this.panel.gainSliders[2]) {
         return this.panel.frequencyFields[0];
      }
      return this.panel.frequencyFields[0];
   }

   /**
    * The byte parameter is ignored. This constructor only passes the call on to the private one.
    */
   SimpleEqualizerPanel$FocusPolicy(SimpleEqualizerPanel simpleequalizerpanel, byte byte0)
   {
      this(simpleequalizerpanel);
   }
}
