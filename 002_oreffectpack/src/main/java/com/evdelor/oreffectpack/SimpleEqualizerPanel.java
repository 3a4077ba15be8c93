/*
 * Builds a Swing editor for an equalizer with low and high shelf frequencies and three band gains:
 * a response curve view, a text field and horizontal slider per shelf frequency, and a text field
 * and vertical slider per band gain. Each accepted edit (Enter in a field, a slider change, focus
 * leaving a field or slider) writes the new value into the shared SimpleEqualizer and calls its
 * reset, and most paths then call updateData. updateData is the only way values flow back: it
 * copies the equalizer's gains and frequencies into every control and repaints the curve, with a
 * flag set so the slider events it causes are not fed back. A private focus policy fixes the Tab
 * order over the ten controls.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/***************************************************

The SimpleEqualizerPanel class is a JPanel containing a response curve view,
controls for the frequencies of the low and high shelving filters and controls
for the gains of three bands.  It uses its own keyboard focus traversal order.

***************************************************/
public class SimpleEqualizerPanel extends JPanel
      implements EffectPanelInterface, ActionListener, FocusListener, ChangeListener {

   /**
    * Ten ascending values from 40 to 22000, each roughly twice the one before; public and static,
    * so readable without a panel instance.
    */
   public static final float[] frequencies 
   = {40.0f, 80.0f, 165.0f, 330.0f, 665.0f, 1340.0f, 2700.0f, 5430.0f, 11000.0f, 22000.0f};

   /**
    * Index i of gainSliders is the band index passed to setGain and getGain; its value is the gain
    * times ten (-200 to 200). frequencySliders[0] is the low shelf (200 to 400) and [1] the high
    * shelf (600 to 6000). Package-private, so FocusPolicy reads them directly.
    */
   JSlider[] gainSliders, frequencySliders;
   /**
    * Parallel to the slider arrays with the same indices; updateData fills them with
    * Float.toString of the equalizer's values.
    */
   JTextField[] gainFields, frequencyFields;
   /**
    * Shared with the curve view; it also supplies the messages table used for every tooltip and
    * dialog text.
    */
   SimpleEqualizer equalizer;
   AudioFormat format;
   
  /**
   * Repainted at the end of each updateData so the curve follows every accepted change.
   */
  private EqualizerResponsePanel curveView;
  
   // True while updateData copies the equalizer values into the sliders.
   private boolean updatingControls;
  
   /**
    * Lays out three regions, then installs the focus policy and calls updateData last, because
    * updateData reads every slider and field and they must all exist by then.
    */
   public SimpleEqualizerPanel(SimpleEqualizer simpleEqualizer, AudioFormat format) {
      this.equalizer = simpleEqualizer;
      this.format = format;
      // mainConstraints is reused for all three children; this works because
      // GridBagLayout.setConstraints stores a copy, but any field not reassigned (fill BOTH,
      // anchor NORTHWEST) carries over to the next child.
      GridBagLayout mainLayout = new GridBagLayout();
      GridBagConstraints mainConstraints = new GridBagConstraints();
      
      setLayout(mainLayout);
            
      // The curve sits at cell (0,0) with both weights 1, so it takes all extra space in either
      // direction.
      curveView = new EqualizerResponsePanel(this, simpleEqualizer);
      mainConstraints.gridx = 0;
      mainConstraints.gridy = 0;
      mainConstraints.weightx = 1.0;
      mainConstraints.weighty = 1.0;
      mainConstraints.anchor = GridBagConstraints.NORTHWEST;
      mainConstraints.fill = GridBagConstraints.BOTH;
      mainLayout.setConstraints(curveView, mainConstraints);
      add(curveView);
      
      JPanel shelfPanel = new JPanel();
      GridBagLayout shelfLayout = new GridBagLayout();
      GridBagConstraints shelfConstraints = new GridBagConstraints();
      shelfPanel.setLayout(shelfLayout);
      frequencyFields = new JTextField[2];
      frequencySliders = new JSlider[2];
      gainFields = new JTextField[3];
      gainSliders = new JSlider[3];
      
      // Keys are slider values autoboxed to Integer, as JSlider.setLabelTable expects; a key is
      // only drawn if it lies in the slider's range, and 200, 300, 400 span exactly 200 to 400.
      Hashtable lowShelfLabels = new Hashtable();
      lowShelfLabels.put(200, new SmallLabel("200 Hz"));
      lowShelfLabels.put(300, new SmallLabel("300 Hz"));
      lowShelfLabels.put(400, new SmallLabel("400 Hz"));
      
      Hashtable highShelfLabels = new Hashtable();
      highShelfLabels.put(600, new SmallLabel("600 Hz"));
      highShelfLabels.put(3000, new SmallLabel("3 KHz"));
      highShelfLabels.put(6000, new SmallLabel("6 KHz"));
      
      // Keys are in the gain sliders' tenths, so key 100 is drawn as 10 dB and -200 as -20 dB.
      Hashtable gainTickLabels = new Hashtable();
      gainTickLabels.put(-200, new SmallLabel("-20 dB"));
      gainTickLabels.put(-100, new SmallLabel("-10 dB"));
      gainTickLabels.put(0, new SmallLabel("0 dB"));
      gainTickLabels.put(100,  new SmallLabel("10 dB"));
      gainTickLabels.put(200, new SmallLabel("20 dB"));
      
      // Low shelf controls for frequency:
      frequencyFields[0] = new JTextField(5);
      frequencyFields[0].addActionListener(this);
      frequencyFields[0].addFocusListener(this);
      // Tooltip text is looked up in equalizer.messages with a key produced by
      // PackedStringDecoder; both shelf fields and both shelf sliders use the same key.
      frequencyFields[0].setToolTipText(equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
            9080577757479746026L, 7663018402372131243L, 2145233791831585689L, 3913830362190795823L}).toString()));
      shelfConstraints.gridx = 0;
      shelfConstraints.gridy = 0;
      shelfConstraints.weightx = 0.0;
      shelfConstraints.weighty = 1.0;
      shelfConstraints.anchor = GridBagConstraints.NORTHWEST;
      shelfConstraints.fill = GridBagConstraints.HORIZONTAL;
      shelfLayout.setConstraints(frequencyFields[0], shelfConstraints);
      shelfPanel.add(frequencyFields[0]);
      
      // The initial 200 is replaced by the equalizer's value when updateData runs at the end of
      // the constructor.
      frequencySliders[0] = new JSlider(SwingConstants.HORIZONTAL, 200, 400, 200);
      frequencySliders[0].setMajorTickSpacing(100);
      frequencySliders[0].setMinorTickSpacing(50);
      frequencySliders[0].addChangeListener(this);
      frequencySliders[0].addFocusListener(this);
      frequencySliders[0].setToolTipText(equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
            9080577757479746026L, 7663018402372131243L, 2145233791831585689L, 3913830362190795823L}).toString()));
      frequencySliders[0].setPaintLabels(true);
      frequencySliders[0].setPaintTicks(true);
      frequencySliders[0].setLabelTable(lowShelfLabels);
      shelfConstraints.gridx = 1;
      shelfConstraints.weightx = 1.0;
      // insets is one mutable object inside the constraints, changed field by field; left 5
      // separates each slider from its field.
      shelfConstraints.insets.left = 5;
      shelfLayout.setConstraints(frequencySliders[0], shelfConstraints);
      shelfPanel.add(frequencySliders[0]);
      
      // High shelf controls for frequency:
      frequencyFields[1] = new JTextField(5);
      frequencyFields[1].addActionListener(this);
      frequencyFields[1].addFocusListener(this);
      frequencyFields[1].setToolTipText(equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
            9080577757479746026L, 7663018402372131243L, 2145233791831585689L, 3913830362190795823L}).toString()));
      shelfConstraints.gridx = 0;
      shelfConstraints.gridy = 1;
      shelfConstraints.weightx = 0.0;
      // The top inset of 5 stays set for the second-row slider too, while left goes back to 0 for
      // the field and to 5 again for the slider.
      shelfConstraints.insets.top = 5;
      shelfConstraints.insets.left = 0;
      shelfLayout.setConstraints(frequencyFields[1], shelfConstraints);
      shelfPanel.add(frequencyFields[1]);
      
      // Range 600 to 6000; labels at 600, 3000 and 6000 come from highShelfLabels.
      frequencySliders[1] = new JSlider(SwingConstants.HORIZONTAL, 600, 6000, 600);
      frequencySliders[1].setMajorTickSpacing(5000);
      frequencySliders[1].setMinorTickSpacing(1000);
      frequencySliders[1].addChangeListener(this);
      frequencySliders[1].addFocusListener(this);
      frequencySliders[1].setToolTipText(equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
            9080577757479746026L, 7663018402372131243L, 2145233791831585689L, 3913830362190795823L}).toString()));
      frequencySliders[1].setPaintLabels(true);
      frequencySliders[1].setPaintTicks(true);
      frequencySliders[1].setLabelTable(highShelfLabels);
      shelfConstraints.gridx = 1;
      shelfConstraints.weightx = 1.0;
      shelfConstraints.insets.left = 5;
      shelfLayout.setConstraints(frequencySliders[1], shelfConstraints);
      shelfPanel.add(frequencySliders[1]);
      
      // The shelf panel goes below the curve in column 0; weighty 0 leaves all vertical extra
      // space to the curve, and fill and anchor are inherited from the curve's settings.
      mainConstraints.gridy = 1;
      mainConstraints.weightx = 1.0;
      mainConstraints.weighty = 0.0;
      mainConstraints.insets.top = 20;
      mainLayout.setConstraints(shelfPanel, mainConstraints);
      add(shelfPanel);
      
      // Now create controls for gain:
      for (int i = 0; i < 3; i++) {
         gainFields[i] = new JTextField(5);
         // The value is gain times ten: -200 is -20.0 dB, 0 is 0 dB; the starting 0 is overwritten
         // by updateData.
         gainSliders[i] = new JSlider(SwingConstants.VERTICAL, -200, 200, 0);  
      }
   
      JPanel bandPanel = new JPanel();
      GridBagLayout bandLayout = new GridBagLayout();
      GridBagConstraints bandConstraints = new GridBagConstraints();
      bandPanel.setLayout(bandLayout);
      
      // Band i becomes column i, field in row 0 and slider in row 1; gridy, weighty, fill and
      // insets.top are reset on each pass because the slider half of the previous pass changed
      // them.
      for (int i = 0; i < 3; i++) {
         gainFields[i].addActionListener(this);
         gainFields[i].addFocusListener(this);
         gainFields[i].setToolTipText(equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
               -7255820192545815842L, -30712380251493596L, 6585792779190820582L, 5883997903625960011L,
               -876991659869385993L}).toString()));
         bandConstraints.gridx = i;
         bandConstraints.gridy = 0;
         bandConstraints.weightx = 1.0;
         bandConstraints.weighty = 0.0;
         bandConstraints.anchor = GridBagConstraints.NORTHWEST;
         bandConstraints.fill = GridBagConstraints.HORIZONTAL;
         bandConstraints.insets.top = 0;
         // insets.left is set once at i = 1 and never cleared, so columns 1 and 2 both get a 5
         // pixel left gap and column 0 none, for fields and sliders alike.
         if (i > 0) bandConstraints.insets.left = 5;
         bandLayout.setConstraints(gainFields[i], bandConstraints);
         bandPanel.add(gainFields[i]);
         
         gainSliders[i].setMajorTickSpacing(100);
         gainSliders[i].setMinorTickSpacing(20);
         // All three sliders share one label table.
         gainSliders[i].setLabelTable(gainTickLabels);

         gainSliders[i].addChangeListener(this);
         gainSliders[i].addFocusListener(this);
         gainSliders[i].setToolTipText(equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
               -7255820192545815842L, -30712380251493596L, 6585792779190820582L, 5883997903625960011L,
               -876991659869385993L}).toString()));
         bandConstraints.gridy = 1;
         bandConstraints.weighty = 1.0;
         bandConstraints.fill = GridBagConstraints.VERTICAL;
         bandConstraints.insets.top = 5;
         bandLayout.setConstraints(gainSliders[i], bandConstraints);
         bandPanel.add(gainSliders[i]);  
      }
      // Only the last gain slider shows ticks and labels
      gainSliders[2].setPaintTicks(true);
      gainSliders[2].setPaintLabels(true);
      
      // The band panel goes right of the curve at (1,0); gridy and insets.top must be reset from
      // the shelf panel's 1 and 20, and weightx 0 leaves horizontal extra space to the curve
      // column.
      mainConstraints.gridx = 1;
      mainConstraints.gridy = 0;
      mainConstraints.weightx = 0.0;
      mainConstraints.weighty = 1.0;
      mainConstraints.insets.left = 20;
      mainConstraints.insets.top = 0;
      mainLayout.setConstraints(bandPanel, mainConstraints);
      add(bandPanel);
      
      // FocusPolicy reads this panel's arrays each time it is asked, so it always sees the
      // controls created above.
      setFocusTraversalPolicy(new FocusPolicy(this));
      
      // The initial sync with the equalizer. The stateChanged events fired by setValue here are
      // ignored, so the equalizer values are not written back.
      updateData();
   }
   
   /**
    * Fired when Enter is pressed in a text field. A bad value is not reported here; focus moves to
    * the matching slider, which makes the field lose focus so focusLost re-parses the same text
    * and shows the dialog. Example: typing 25 in a gain field fails 25 > 20 and focus jumps to
    * that band's slider.
    */
   public void actionPerformed(ActionEvent ae) {
      for (int i = 0; i < 3; i++) {
         if (ae.getSource() == gainFields[i]) {
            try {
               // parseFloat trims surrounding whitespace; empty or non-numeric text throws
               // NumberFormatException, handled the same way as an out-of-range value.
               float newValue = Float.parseFloat(gainFields[i].getText());
               if (newValue < -20.0f || newValue > 20.0f) {
                  gainSliders[i].grabFocus();
               }
               else {
                  // Passes false here, while focusLost passes true for the same field. updateData
                  // then rewrites all controls, for example 7.25 becomes slider value 72 and field
                  // text 7.25.
                  equalizer.setGain(newValue, i, false);
                  equalizer.reset();
                  updateData();
               }
            }
            catch (NumberFormatException nfe) {
               gainSliders[i].grabFocus();
            }
            // Returning once a source matches skips the remaining source tests.
            return;
         }
      }
      // Bounds are inclusive and equal the low shelf slider's range, so any accepted text also
      // fits the slider.
      if (ae.getSource() == frequencyFields[0]) {
         try {
            float newValue = Float.parseFloat(frequencyFields[0].getText());
            if (newValue < 200.0f || newValue > 400.0f) {
               frequencySliders[0].grabFocus();
            }
            else {
               equalizer.setLowShelfFrequency(newValue, false);
               equalizer.reset();
               updateData();
            }
         }
         catch (NumberFormatException nfe) {
            frequencySliders[0].grabFocus();
         }
         return;
      }
      
      // Same checks as the low shelf, with the high shelf slider's range of 600 to 6000.
      if (ae.getSource() == frequencyFields[1]) {
         try {
            float newValue = Float.parseFloat(frequencyFields[1].getText());
            if (newValue < 600.0f || newValue > 6000.0f) {
               frequencySliders[1].grabFocus();
            }
            else {
               equalizer.setHighShelfFrequency(newValue, false);
               equalizer.reset();
               updateData();
            }
         }
         catch (NumberFormatException nfe) {
            frequencySliders[1].grabFocus();
         }
         return;
      }
   }
   
   public void focusGained(FocusEvent fe) {
      // Nothing required for focus gain events....
   }
   
   /**
    * Same parsing and range checks as actionPerformed, but errors are reported with a dialog. It
    * also runs after an accepted Enter, once the field loses focus, storing the same value again
    * with true.
    */
   public void focusLost(FocusEvent fe) {
      for (int i = 0; i < 3; i++) {
         if (fe.getSource() == gainFields[i]) {
            try {
               float newValue = Float.parseFloat(gainFields[i].getText());
               if (newValue < -20.0f || newValue > 20.0f) {
                  // The message is a looked-up string, the minimum, a second looked-up string and
                  // the maximum, joined by spaces; float concatenation shows the bounds as -20.0
                  // and 20.0.
                  JOptionPane.showMessageDialog(SimpleEqualizerPanel.this,
                      equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L,
                            7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString())
                       + ' ' + (-20.0f) + ' ' + equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) + ' ' + 20.0f,
                                                 equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()),
                                                 JOptionPane.OK_OPTION);
   
                  // Focus returns to the field, and updateData replaces the rejected text with the
                  // equalizer's stored value, so typing 30 over a gain of 0 leaves 0.0 in the
                  // field.
                  gainFields[i].grabFocus();
                  updateData();
               }
               else {
                  equalizer.setGain(newValue, i, true);
                  equalizer.reset();
                  updateData();
               }
            }
            catch (NumberFormatException nfe) {
               JOptionPane.showMessageDialog(SimpleEqualizerPanel.this,
                      equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L,
                            3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                            8110237259030098446L}).toString()),
                                          equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()),
                                          JOptionPane.OK_OPTION);
   
               gainFields[i].grabFocus();
               updateData();
            }
            return;
         }
      
         // Slider changes were already stored through stateChanged with false; leaving the slider
         // stores its final value again with true, divided by ten as elsewhere.
         if (fe.getSource() == gainSliders[i]) {
            // Focus has left the slider; store its value.
            equalizer.setGain(gainSliders[i].getValue()/10.0f, i, true);
            equalizer.reset();
            return;
         }
      }
      // Low shelf field on focus loss: inclusive range 200 to 400, otherwise the same dialog and
      // restore steps as the gain fields.
      if (fe.getSource() == frequencyFields[0]) {
         try {
            float newValue = Float.parseFloat(frequencyFields[0].getText());
            if (newValue < 200.0f || newValue > 400.0f) {
               JOptionPane.showMessageDialog(SimpleEqualizerPanel.this,
                      equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L,
                            7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString())
                       + ' ' + (200.0f) + ' ' + equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) + ' ' + 400.0f,
                                                 equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()),
                                                 JOptionPane.OK_OPTION);
   
               frequencyFields[0].grabFocus();
               updateData();
            }
            else {
               equalizer.setLowShelfFrequency(newValue, true);
               equalizer.reset();
               updateData();
            }
         }
         catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(SimpleEqualizerPanel.this,
                   equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L,
                         3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                         8110237259030098446L}).toString()),
                                          equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
                         -832321977300731423L, -5151116108266720965L}).toString()),
                                          JOptionPane.OK_OPTION);
   
            frequencyFields[0].grabFocus();
            updateData();
         }
         return;
      }
      // High shelf field on focus loss, with the range 600 to 6000.
      if (fe.getSource() == frequencyFields[1]) {
         try {
            float newValue = Float.parseFloat(frequencyFields[1].getText());
            if (newValue < 600.0f || newValue > 6000.0f) {
               JOptionPane.showMessageDialog(SimpleEqualizerPanel.this,
                      equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L,
                            7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString())
                       + ' ' + (600.0f) + ' ' + equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) + ' ' + 6000.0f,
                                                 equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()),
                                                 JOptionPane.OK_OPTION);
   
               frequencyFields[1].grabFocus();
               updateData();
            }
            else {
               equalizer.setHighShelfFrequency(newValue, true);
               equalizer.reset();
               updateData();
            }
         }
         catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(SimpleEqualizerPanel.this,
                  equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L,
                        3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()),
                                          equalizer.messages.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()),
                                          JOptionPane.OK_OPTION);
   
            frequencyFields[1].grabFocus();
            updateData();
         }
         return;
      }
      
      // The slider's int value widens to float, so the stored frequency is always whole here,
      // unlike text entry, which can give 333.3.
      if (fe.getSource() == frequencySliders[0]) {
         // Focus has left the slider; store its value.
         equalizer.setLowShelfFrequency(frequencySliders[0].getValue(), true);
         equalizer.reset();
         return;
      }
      
      if (fe.getSource() == frequencySliders[1]) {
         // Focus has left the slider; store its value.
         equalizer.setHighShelfFrequency(frequencySliders[1].getValue(), true);
         equalizer.reset();
         return;
      }
   }
      
   /**
    * JSlider fires this for every value change, including each step of a drag or arrow key, so
    * each step updates the equalizer and the curve.
    */
   public void stateChanged(ChangeEvent ce) {
      // Without this guard, updateData's setValue calls would write truncated slider values back:
      // a gain of 12.57 shows as 125 and would be stored as 12.5, overwriting the typed value.
      if (updatingControls) return;
      for (int i = 0; i < 3; i++) {
         if (ce.getSource() == gainSliders[i]) {
            // Slider value 125 becomes a gain of 12.5.
            equalizer.setGain(gainSliders[i].getValue()/10.0f, i, false);
            equalizer.reset();
            updateData();
            return;
         }
      }
      
      if (ce.getSource() == frequencySliders[0]) {
         equalizer.setLowShelfFrequency(frequencySliders[0].getValue(), false);
         equalizer.reset();
         updateData();
         return;
      }
      
      if (ce.getSource() == frequencySliders[1]) {
         equalizer.setHighShelfFrequency(frequencySliders[1].getValue(), false);
         equalizer.reset();
         updateData();
         return;
      }
   }

   /**
    * Pushes the equalizer's current state into every control and repaints the curve; being public,
    * it can also be called from outside this class after the equalizer changes.
    */
   public void updateData() {
      updatingControls = true;
      try {
         for (int i = 0; i < 3; i++) {
            // The cast truncates toward zero: 12.57 gives 125.7 and then 125, and -12.57 gives
            // -125; the field still shows the full 12.57.
            gainSliders[i].setValue((int)(equalizer.getGain(i)*10.0f));
            gainFields[i].setText(Float.toString(equalizer.getGain(i)));
         }
         // A typed 250.7 puts the slider at 250 while the field shows 250.7; the guard flag keeps
         // 250 from being stored.
         frequencySliders[0].setValue((int)equalizer.lowShelfFrequency);
         frequencyFields[0].setText(Float.toString(equalizer.lowShelfFrequency));
         frequencySliders[1].setValue((int)equalizer.highShelfFrequency);
         frequencyFields[1].setText(Float.toString(equalizer.highShelfFrequency));
      }
      finally {
         // Clearing the flag in finally means an exception from a setter cannot leave stateChanged
         // ignoring slider changes for good.
         updatingControls = false;
      }
      // Repainting comes after the controls are set, outside the guarded block.
      curveView.repaint();
   }

   // Focus order: shelf frequency controls first, then each gain field and slider, wrapping around.
   private static class FocusPolicy extends ContainerOrderFocusTraversalPolicy {

      /**
       * Kept so every traversal call reads the panel's current control arrays.
       */
      private SimpleEqualizerPanel panel;

      private FocusPolicy(SimpleEqualizerPanel panel)
      {
            this.panel = panel;
      }

      /**
       * Default and first component are both the low shelf field, so focus entering the panel
       * lands there; the container argument is ignored.
       */
      public Component getDefaultComponent(Container aContainer) {
         return this.panel.frequencyFields[0];
      }
   
      /**
       * The last gain slider ends the cycle; getComponentAfter wraps from it back to the low shelf
       * field.
       */
      public Component getLastComponent(Container aContainer) {
         return this.panel.gainSliders[2];
      }
   
      public Component getFirstComponent(Container aContainer) {
         return this.panel.frequencyFields[0];
      }

      /**
       * Walks the forward cycle in reverse; from the low shelf field it wraps to the last gain
       * slider. Any component not in the cycle, such as the curve view, gives the low shelf field.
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
         return this.panel.frequencyFields[0];
      }
   
      /**
       * Forward order is shelf field, shelf slider (low then high), then field and slider for each
       * band; for example Tab from the high shelf slider goes to the first gain field.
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
         // Components outside the cycle, such as the curve view, send focus to the low shelf
         // field.
         return this.panel.frequencyFields[0];
      }

   }
}
