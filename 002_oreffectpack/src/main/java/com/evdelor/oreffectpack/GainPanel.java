/*
 * Edits one gain value in decibels, between -20 and 20, through a text field and a slider that
 * mirror each other. The slider works in integer tenths of a decibel, so its range of -200 to 200
 * maps to -20.0 to 20.0. Each accepted edit goes to the Gain object through setGain. updateData
 * then reads gain.gain back and rewrites both controls, so they show the stored value. A nested
 * focus policy keeps Tab moving between just these two controls, and the displayed text is looked
 * up through gain's settings.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* GainPanel - a panel to enter parameters for the Gain Effect  
*/
public class GainPanel extends JPanel
	implements
		EffectPanelInterface, ActionListener, FocusListener, ChangeListener
{
  JTextField gainField;
  JSlider gainSlider;
  private Gain gain;

  public GainPanel(Gain gainIn, AudioFormat formatIn)
  {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
		
    // Set layout
    setLayout(layout);
		
    // This JLabel gets added directly to the panel
    JLabel gainLabel = new JLabel(gainIn.settings.lookupValue(
      new PackedStringDecoder(
      new long[]{5504786683358143868L,-2236217543478472678L,
      -8792144386469487315L}).toString()) + ":");
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0;
    constraints.weighty = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    layout.setConstraints(gainLabel, constraints);
    add(gainLabel);
		
    gainField = new JTextField(5);
    gainField.setToolTipText(gainIn.settings.lookupValue(
      new PackedStringDecoder(
      new long[]{6741018351660698786L,7662519061746638165L,
      1798863744780418928L}).toString()));
    gainField.addActionListener(this);
    gainField.addFocusListener(this);
    constraints.gridx = 1;
    // The insets and fill set on the shared constraints object carry over, so the slider added
    // next also gets this 5-pixel left gap.
    constraints.insets.left = 5;
    layout.setConstraints(gainField, constraints);
    add(gainField);

    // Create a table of labels to add to the slider ruler
    Hashtable labelTable = new Hashtable();
    // Keys are slider values in tenths, so key -200 puts the "-20" label at -20.0 dB.
    labelTable.put(new Integer(-200), new SmallLabel("-20"));
    labelTable.put(new Integer(-100), new SmallLabel("-10"));
    labelTable.put(new Integer(0), new SmallLabel("0"));
    labelTable.put(new Integer(100), new SmallLabel("10"));
    labelTable.put(new Integer(200), new SmallLabel("20"));

    // This slider goes from -20 to 20 in steps of 0.1 and is horizontal.
    gainSlider = new JSlider(JSlider.HORIZONTAL,-200, 200, 0);
    gainSlider.setMajorTickSpacing(100);
    gainSlider.setMinorTickSpacing(20);
    gainSlider.setPaintTicks(true);
    gainSlider.setPaintLabels(true);
    gainSlider.setLabelTable(labelTable);
    gainSlider.setToolTipText(gainIn.settings.lookupValue(
      new PackedStringDecoder(
      new long[]{6741018351660698786L,7662519061746638165L,
      1798863744780418928L}).toString()));
    gainSlider.addChangeListener(this);
    gainSlider.addFocusListener(this);
    constraints.gridx = 2;
    constraints.weightx = 1;
    layout.setConstraints(gainSlider, constraints);
    add(gainSlider);

    // Must be assigned before the updateData call below, which reads gain.gain to fill both
    // controls.
    gain = gainIn;

    setFocusTraversalPolicy(new FocusPolicy());

    updateData();
  }
	
	/**
	 * Tab and Shift-Tab alternate between the field and the slider. Any other component maps to
	 * the field, which is also the first and default component.
	 */
	private class FocusPolicy extends ContainerOrderFocusTraversalPolicy
	{
	  public Component getDefaultComponent(Container aContainer)
	  {
	    return gainField;
	  }

    public Component getLastComponent(Container aContainer)
	  {
	    return gainSlider;
	  }

    public Component getFirstComponent(Container aContainer)
	  {
	    return gainField;
	  }

    public Component getComponentBefore(Container aContainer,Component aComponent)
	  {
	    if(aComponent == gainSlider)
	      return gainField;
	    if(aComponent == gainField)
	      return gainSlider;
	    else
	      return gainField;
	  }

    public Component getComponentAfter(Container aContainer,Component aComponent)
	  {
	    if(aComponent == gainField)
	      return gainSlider;
	    if(aComponent == gainSlider)
	      return gainField;
	    else
	      return gainField;
	  }
	}
	
	public void stateChanged(ChangeEvent e)
	{
	  if(e.getSource() == gainSlider)
	  {
	    // setValue in updateData also fires stateChanged. This check passes only while the slider
	    // owns focus, so refreshes made from the text field do not call setGain a second time.
	    if(gainSlider.hasFocus())
	    {
	      // Converts tenths back to decibels, e.g. slider value -35 gives -3.5.
	      gain.setGain(gainSlider.getValue()/10.0f, false);
	      updateData();
	    }
	  }
	}
	
  public void focusGained(FocusEvent e)
  {
  }

  /**
   * Commits the field when it loses focus. A number outside -20..20 shows an error naming both
   * bounds, and text that fails to parse shows a different error. In both cases focus returns to
   * the field and its text is restored from the stored gain. Only a valid typed value is passed
   * with true as setGain's second argument.
   */
  public void focusLost(FocusEvent e)
  {
    if(e.getSource() == gainField)
    {
      try
      {
        float g = Float.parseFloat(gainField.getText());

        if ((g < -20) || (g > 20))
				{
				  JOptionPane.showMessageDialog(this, gain.settings.lookupValue(
            new PackedStringDecoder(
            new long[]{257312679122593613L,7936489067468602544L,
            6694758559394131604L,1580916504526628262L,6109156734638860564L}
            ).toString())
            + " " + (-20) + " " + 
	          gain.settings.lookupValue(
            new PackedStringDecoder(        
            new long[]{6843002327063790989L,2536880651470991020L}
            ).toString()) + " " + 20,
						gain.settings.lookupValue(
            new PackedStringDecoder(
            new long[]{-832321977300731423L,-5151116108266720965L}
            ).toString()),
						JOptionPane.ERROR_MESSAGE);
          gainField.grabFocus();
          updateData();
        } else
        {
            gain.setGain(g, true);
            updateData();
        }
      } catch(NumberFormatException ex)
      {
        JOptionPane.showMessageDialog(this, gain.settings.lookupValue(
          new PackedStringDecoder(
          new long[]{-8815990025439667567L,3236633105094173803L,
          -4527637844346866811L,7633433101949060775L,8110237259030098446L}
          ).toString()),
        gain.settings.lookupValue(
          new PackedStringDecoder(
          new long[]{-832321977300731423L,-5151116108266720965L}
          ).toString()), JOptionPane.ERROR_MESSAGE);
        updateData();
        gainField.grabFocus();
      }
    } else if(e.getSource() == gainSlider)
    {
      // Leaving the slider commits its position with false, the same as a drag.
      gain.setGain(gainSlider.getValue()/10.0f, false);
    }
  }

  /**
   * Enter applies an in-range value at once with false. Bad or out-of-range text instead moves
   * focus to the slider, which makes the field lose focus and so runs the checks and error dialogs
   * in focusLost.
   */
  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == gainField)
    {
      try
      {
        float g = Float.parseFloat(gainField.getText());

  			if ((g < -20) || (g > 20))
	  		{
		  		gainSlider.grabFocus();
			  } else
			  {
  				gain.setGain(g, false);
  				updateData();
			  }
      } catch(NumberFormatException ex)
      {
		    gainSlider.grabFocus();
      }
    }
	}
  /**
   * The slider cast truncates toward zero, so a gain of 3.47 sets the slider to 34. The field
   * shows the value passed through FilterDesigner.roundTo with argument 1.
   */
  public void updateData()
  {
    gainSlider.setValue((int)(gain.gain * 10));
    gainField.setText(Float.toString((float)FilterDesigner.roundTo(gain.gain,1)));
  }

}
