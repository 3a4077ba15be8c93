package com.evdelor.orgeneratorpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

//Define my focus cycle policy
class NoisePanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy{
	   /**
	    * Fixed focus order: type, order, low field, low slider, high field, high slider, gain
	    * field, gain slider, then back to type. The high frequency pair is skipped whenever
	    * highFreqField is disabled.
	    */
	   private NoisePanel panel;
	   private NoisePanel$FocusPolicy(NoisePanel panel){
	     this.panel=panel;
	   }

	  //default component is the type combo box
	  public Component getDefaultComponent(Container aContainer) {
	    return panel.typeCombo;
	  }

	  //last component is the gain slider
	  public Component getLastComponent(Container aContainer) {
	      return panel.gainSlider;
	  }

	  //first component is the type combo box
	  public Component getFirstComponent(Container aContainer) {
	    return panel.typeCombo;
	  }

	  //component before is the previous active control in the panel
	  public Component getComponentBefore(Container aContainer, Component aComponent) {
	    if(aComponent==panel.gainSlider){
	      return panel.gainField;
	    }else if(aComponent==panel.gainField){
	    	// Only highFreqField's enabled state is checked; updateData always enables or disables
	    	// it together with highFreqSlider.
	    	if(panel.highFreqField.isEnabled()){
	            //if the high frequency controls are enabled, return the high frequency slider
	    		return panel.highFreqSlider;
		    }else{
		      //otherwise return low Frequency slider
		      return panel.lowFreqSlider;
		    }//end
	    }else if(aComponent==panel.highFreqSlider){
	    	return panel.highFreqField;
	    }else if(aComponent==panel.highFreqField){
	      return panel.lowFreqSlider;
	    }else if(aComponent==panel.lowFreqSlider){
	      return panel.lowFreqField;
	    }else if(aComponent==panel.lowFreqField){
	      return panel.orderCombo;
	    }else if(aComponent==panel.orderCombo){
	      return panel.typeCombo;
	    }else if(aComponent==panel.typeCombo){
	      return panel.gainSlider;
	    }else{
	      // A component not in this list moves back to the last control, the gain slider.
	      return panel.gainSlider;
	    }
	  }

	  //component after is the next active control which follows the current one
	  public Component getComponentAfter(Container aContainer, Component aComponent) {
	    if(aComponent==panel.typeCombo){
	      return panel.orderCombo;
	    }else if(aComponent==panel.orderCombo){
	      return panel.lowFreqField;
	    }else if(aComponent==panel.lowFreqField){
	      return panel.lowFreqSlider;
	    }else if(aComponent==panel.lowFreqSlider){
	      // This must skip the disabled pair the same way getComponentBefore does, so forward and
	      // backward order stay mirror images.
	      if(panel.highFreqField.isEnabled()){
	    	  //if the high frequency controls are enabled, go to the high frequency field
		      return panel.highFreqField;
		    }else{
		      //otherwise go to the gain field
		      return panel.gainField;
		    }//end
	    }else if(aComponent==panel.highFreqField){
	    	return panel.highFreqSlider;
		  }else if(aComponent==panel.highFreqSlider){
	      return panel.gainField;
	    }else if(aComponent==panel.gainField){
		  return panel.gainSlider;
	    }else if(aComponent==panel.gainSlider){
	      return panel.typeCombo;
	    }else{
	      // A component not in this list moves forward to the first control, the type combo.
	      return panel.typeCombo;
	    }
	  }

	  //package constructor used by NoisePanel
	  NoisePanel$FocusPolicy(NoisePanel panel, byte marker){
	    this(panel);
	  }
}
