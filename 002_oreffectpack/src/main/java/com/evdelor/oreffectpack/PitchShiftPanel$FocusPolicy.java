package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Fixed focus cycle for the pitch shift panel: semitone, tempo, window size, overlap, quality,
 * frequency, then back to semitone.
 */
class PitchShiftPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy
{
  private PitchShiftPanel panel;

  private PitchShiftPanel$FocusPolicy( PitchShiftPanel panel )
  {
    this.panel = panel;
  }

  public Component getDefaultComponent( Container c )
  {
    // Focus starts on the semitone combo box both by default and as the first component.
    return panel.semitoneCombo;
  }
  /**
   * Return the last component in the focus traversal order.
   * @param aContainer a possible focus cycle root
   * @return the last component in the focus traversal order
   */
  public Component getLastComponent( Container aContainer ) {
      return panel.frequencySlider;
  }
  
public Component getFirstComponent( Container aContainer ) {
      return panel.semitoneCombo;
  }

  /**
   * This mirrors getComponentAfter in reverse; both must change together so forward and backward
   * traversal stay consistent.
   */
  public Component getComponentBefore(Container focusCycleRoot,
                                      Component aComponent) 
  {
          if (aComponent == panel.frequencySlider)  return panel.frequencyField;
      else if (aComponent == panel.frequencyField)  return panel.qualitySlider;
      else if (aComponent == panel.qualitySlider)   return panel.qualityField;
      else if (aComponent == panel.qualityField)    return panel.overlapSlider;
      else if (aComponent == panel.overlapSlider)   return panel.overlapField;
      else if (aComponent == panel.overlapField)    return panel.windowSizeCombo;
      else if (aComponent == panel.windowSizeCombo) return panel.tempoSlider;
      else if (aComponent == panel.tempoSlider)     return panel.tempoField;
      else if (aComponent == panel.tempoField)      return panel.semitoneCombo;
      else if (aComponent == panel.semitoneCombo)   return panel.frequencySlider;
      else
          return panel.semitoneCombo;
  }

  /**
   * Any component not in the chain sends focus back to the semitone combo box.
   */
  public Component getComponentAfter(Container focusCycleRoot,
                                     Component aComponent) 
  {

           if (aComponent == panel.semitoneCombo)    return panel.tempoField;
      else if (aComponent == panel.tempoField)       return panel.tempoSlider;
      else if (aComponent == panel.tempoSlider)      return panel.windowSizeCombo;
      else if (aComponent == panel.windowSizeCombo)  return panel.overlapField;
      else if (aComponent == panel.overlapField)     return panel.overlapSlider;
      else if (aComponent == panel.overlapSlider)    return panel.qualityField;
      else if (aComponent == panel.qualityField)     return panel.qualitySlider;
      else if (aComponent == panel.qualitySlider)    return panel.frequencyField;
      else if (aComponent == panel.frequencyField)   return panel.frequencySlider;
      else if (aComponent == panel.frequencySlider)  return panel.semitoneCombo;
      else
        return panel.semitoneCombo;
  }

  /**
   * The extra byte argument is ignored and only serves to make this constructor different from the
   * private one.
   */
  PitchShiftPanel$FocusPolicy( PitchShiftPanel panel, byte b )
  {
    this(panel);
  }
}
