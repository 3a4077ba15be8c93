package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Panel that allows the user to set the dithering parameters.
 * The effect is updated as the values change.
 */
public class DitherPanel extends JPanel implements EffectPanelInterface,
    ActionListener, FocusListener, ItemListener, ChangeListener {

  /**
   * Radio button for rectangular dithering.
   */
  JRadioButton mode0Button;
  
  /**
   * Radio button for triangular dithering.
   */
  JRadioButton mode1Button;
  
  /**
   * Spinner holding the depth of the dithering.
   */
  JSpinner depthSpinner;
  
  /**
   * Checkbox selecting whether shaped dithering is used.
   */
  JCheckBox shapedBox;

  /**
   * Dithering filter associated with this dialog.
   */
  private Dither effect;
  
  /**
   * Audio format of the data to be modified.
   */
  private AudioFormat format;

  /**
   * Create the GUI and add all necessary controls.
   * 
   * @param effect effect to be configured by the dialog
   * @param format format of the audio data being modified.
   */
  public DitherPanel(Dither effect, AudioFormat format) {
    GridBagLayout panelLayout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    setLayout(panelLayout);

    // Buttons for selecting the style of dithering used
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    GridBagConstraints buttonConstraints = new GridBagConstraints();
    buttonPanel.setLayout(buttonLayout);

    // The rectangular and triangular buttons are not in a ButtonGroup; updateData selects one and
    // clears the other after each action.
    mode0Button = new JRadioButton(
        (new PackedStringDecoder( new long[] {2120039201568668104L,3411078248393006971L} )).toString());
    mode0Button.setToolTipText((new PackedStringDecoder( new long[] {-5824321081449877470L,-8541752367161848503L,5972723299728360362L,3983351640927900887L,4703507407106546509L,-5706398546021750956L} )).toString());
    mode0Button.addActionListener(this);
    buttonConstraints.gridx = 0;
    buttonConstraints.gridy = 0;
    buttonConstraints.weightx = 0.0f;
    buttonConstraints.weighty = 1.0f;
    buttonConstraints.fill = GridBagConstraints.BOTH;
    buttonConstraints.anchor = GridBagConstraints.NORTHWEST;
    buttonLayout.setConstraints(mode0Button, buttonConstraints);
    buttonPanel.add(mode0Button);

    mode1Button = new JRadioButton(
        (new PackedStringDecoder( new long[] {6717698313482179177L,-3510905831130390163L} )).toString());
    mode1Button.setToolTipText((new PackedStringDecoder( new long[] {-5824321081449877470L,-8541752367161848503L,5972723299728360362L,3983351640927900887L,4703507407106546509L,-5706398546021750956L} )).toString());
    mode1Button.addActionListener(this);
    buttonConstraints.gridy = 1;
    buttonConstraints.insets.top = 5;
    buttonLayout.setConstraints(mode1Button, buttonConstraints);
    buttonPanel.add(mode1Button);
    
    JLabel depthLabel = new JLabel(
        (new PackedStringDecoder( new long[] {1830950295055695841L,1148714577060410039L} )).toString() + ":");
    buttonConstraints.gridy = 0;
    buttonConstraints.gridx = 1;
    buttonConstraints.insets.left = 20;
    buttonConstraints.insets.top = 0;
    buttonLayout.setConstraints(depthLabel, buttonConstraints);
    buttonPanel.add(depthLabel);
    
    // Spinner for depth (amplitude of noise)
    depthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 3, 1));
    depthSpinner.setToolTipText((new PackedStringDecoder( new long[] {6184023587665231351L,-2968385259435653368L,-2619862537106568147L} )).toString());
    // The text field also gets a focus listener so that leaving it records a single undo event for
    // the final depth.
    depthSpinner.addChangeListener(this);
    ((JSpinner.DefaultEditor) depthSpinner.getEditor()).getTextField()
        .addFocusListener(this);
    buttonConstraints.gridx = 3;
    buttonConstraints.weightx = 0.5f;
    buttonConstraints.insets.left = 5;
    buttonLayout.setConstraints(depthSpinner, buttonConstraints);
    buttonPanel.add(depthSpinner);

    JPanel spacingPanel = new JPanel();
    buttonConstraints.gridx = 4;
    buttonConstraints.weightx = 1.0f;
    buttonLayout.setConstraints(spacingPanel, buttonConstraints);
    buttonPanel.add(spacingPanel);

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0f;
    constraints.weighty = 0.0f;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets.left = 5;
    constraints.insets.right = 5;
    constraints.insets.top = 5;
    panelLayout.setConstraints(buttonPanel, constraints);
    add(buttonPanel);

    // Add check box for shaped dithering
    JPanel shapedPanel = new JPanel();
    GridBagLayout shapedLayout = new GridBagLayout();
    GridBagConstraints shapedConstraints = new GridBagConstraints();
    shapedPanel.setLayout(shapedLayout);

    // This label comes from the effect's localized strings, while the other labels are fixed, so
    // it follows setLanguage.
    shapedBox = new JCheckBox(effect.strings.lookupValue( (new PackedStringDecoder( new long[] {6698137122593687489L,-1167345104610814949L,5431939959352910503L} )).toString() ));
    shapedBox.addItemListener(this);
    shapedConstraints.gridx = 0;
    shapedConstraints.gridy = 0;
    shapedConstraints.weightx = 0.0f;
    shapedConstraints.weighty = 1.0f;
    shapedConstraints.anchor = GridBagConstraints.NORTHWEST;
    shapedConstraints.fill = GridBagConstraints.HORIZONTAL;
    shapedLayout.setConstraints(shapedBox, shapedConstraints);
    shapedPanel.add(shapedBox);

    // Add a spacing component to force everything to the left
    spacingPanel = new JPanel();
    shapedConstraints.gridx = 1;
    shapedConstraints.weightx = 1.0f;
    shapedLayout.setConstraints(spacingPanel, shapedConstraints);
    shapedPanel.add(spacingPanel);

    // Add the shaped dithering panel
    constraints.gridy = 1;
    constraints.insets.top = 20;
    panelLayout.setConstraints(shapedPanel, constraints);
    add(shapedPanel);

    // Save local variables
    this.effect = effect;
    this.format = format;
    
    // Set the focus traversal policy
    setFocusTraversalPolicy(new FocusPolicy());

    // Set all initial values
    updateData();
  }

  /**
   * Called when the depth spinner changes. Updates the effect and the
   * controls.
   * 
   * @param e the event to be processed
   */
  @Override
  public void stateChanged(ChangeEvent e) {
    // Spinner changes pass addUndo false, so dragging through values adds no undo entries.
    if (e.getSource() == depthSpinner) {
      // Depth changed
      if (depthSpinner.hasFocus()) {          
        
        // Move the focus to the spinner's text field
        ((JSpinner.DefaultEditor) depthSpinner.getEditor()).getTextField()
            .grabFocus();
      }
      
      // Notify the effect
      effect.setDepth((int)(1.0f * ((Number) depthSpinner.getValue()).floatValue()), false);

      // Ensure all numbers are properly set
      updateData();
    }
  }

  /**
   * Test for GUI events.
   * 
   * @param e the event to be processed
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == mode0Button) {
      effect.setMode(0, true);
      updateData();
      return;
    } else if (e.getSource() == mode1Button) {
      effect.setMode(1, true);
      updateData();
      return;
    } 
  }

  /**
   * Called when focus gained by a component.
   * 
   * @param e the event to be processed
   */
  @Override
  public void focusGained(FocusEvent e) {
  }

  /**
   * Called when focus lost by a component.
   * 
   * @param e the event to be processed
   */
  @Override
  public void focusLost(FocusEvent e) {
    if (e.getSource() == ((JSpinner.DefaultEditor) depthSpinner.getEditor())
        .getTextField()) {
      // Set the depth again, this time with an undo event
      effect.setDepth(((Number) depthSpinner.getValue()).intValue(), true);

      return;
    } 
  }

  /**
   * Action was performed on a checkbox.
   * 
   * @param e the event to be processed
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == shapedBox) {
      // Shaped dithering flag changed
      effect.setShaped(shapedBox.isSelected(), true);

      updateData();
    }
  }

  /**
   * Set each of the controls according to the parameters in
   * <code>effect</code>, then rebuild the effect's filter.
   */
  public void updateData() {
    if (effect.mode == 0) {
      mode0Button.setSelected(true);
      mode1Button.setSelected(false);
    } else {
      // Assume mode 1
      mode0Button.setSelected(false);
      mode1Button.setSelected(true);
    }

    // Setting the spinner fires stateChanged if the value differs, which calls updateData again;
    // the second pass finds equal values and stops.
    depthSpinner.setValue(effect.depth);

    shapedBox.setSelected(effect.shaped);

    // Rebuild the filter
    effect.designBands(format.getSampleRate());
    effect.computeKernel();
  }

  /**
   * Tab order follows the position of the controls in the layout.
   */
  private class FocusPolicy extends LayoutFocusTraversalPolicy {
  }
}
