/*
 * Builds a Swing panel that edits a PitchShift's pitch ratio, frame size, overlap, smoothing and
 * cutoff through text fields, sliders and combo boxes in a GridBagLayout grid. Every edit follows
 * one path: a listener reads and range-checks its widget, calls the matching setter on the shared
 * shift, then calls updateData(), which reads the shift back and rewrites every widget so all
 * controls agree. Enter in a field, a combo choice and slider movement apply values at once with
 * the setters' flag false. Losing focus re-applies values with the flag true and reports bad input
 * in a dialog. The updating flag stops the semitone combo's own refresh from feeding back into the
 * pitch, and a nested focus policy fixes the tab order.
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is the listener for every widget, so each handler picks its branch by comparing
 * e.getSource() by reference against the fields below.
 */
public class PitchShiftPanel extends JPanel implements EffectPanelInterface, 
   ActionListener, FocusListener, ChangeListener {

   
   /**
    * Its entries are used only by index: index minus 12 is the signed semitone count, and the
    * pitch ratio is 2^(1/12) raised to that count.
    */
   JComboBox semitoneCombo;
   /**
    * Shows the pitch ratio as a percentage, so 100 means a ratio of 1.0; accepted input is 50 to
    * 200.
    */
   JTextField tempoField;
   /**
    * Holds the ratio times 1000, from 500 to 2000.
    */
   JSlider tempoSlider;
   /**
    * Entries follow PitchShift.frameSizes in order, so a combo index maps directly into that
    * array.
    */
   JComboBox windowSizeCombo;
   /**
    * Overlap in thousandths; accepted input is 10 to 110.
    */
   JTextField overlapField;
   JSlider overlapSlider;
   /**
    * Quality is smoothing times 100, from 75 to 95; frequency is the cutoff in hertz, from 20 to
    * 20000.
    */
   JTextField qualityField, frequencyField;
   /**
    * The frequency slider uses a logarithmic scale; the constructor, stateChanged and updateData
    * share that mapping.
    */
   JSlider qualitySlider, frequencySlider;
   
   /**
    * Every handler writes into this object and updateData reads from it, so the widgets always
    * show its state, not values of their own.
    */
   private PitchShift shift;
   /**
    * Guard for the semitone combo. While false, combo events are ignored so that updateData()
    * rewriting the combo does not feed a rounded semitone ratio back into the pitch. The
    * constructor leaves it true; updateData() clears it while it sets the combo.
    */
   private boolean updating;

   /**
    * Builds the rows from top to bottom with one GridBagConstraints object. Each setting carries
    * over to the next widget unless it is reassigned, which is why gridx, insets.left and weightx
    * are set again for each widget. Listeners read this.shift, which is assigned only near the
    * end, after every widget exists.
    */
   public PitchShiftPanel(PitchShift shift, AudioFormat audioFormat){
      super();
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      
      setLayout(gridbag);
      
      // Label text comes from shift.helper.lookupValue with a colon appended; every row label is
      // built the same way.
      JLabel semitoneLabel = new JLabel(new StringBuilder().append(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -5036457846445796128L, 7225995406119220712L }).toString())).append(":").toString());
      // Column 0 holds the labels. weighty 1.0 shares spare height among the rows, and NORTHWEST
      // with HORIZONTAL fill pins each cell to its top-left and stretches it across.
      c.gridx = 0; 
      c.gridy = 0; 
      c.weightx = 0.0D; 
      c.weighty = 1.0D; 
      c.anchor = GridBagConstraints.NORTHWEST; 
      c.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(semitoneLabel, c);
      add(semitoneLabel);
      
      // One entry for each semitone step from index 0 to 24; the handlers read only the index,
      // never the text.
      String[] semitoneEntries = { new PackedStringDecoder(new long[]{ 6500096684670888571L, 2255731393336667872L }).toString(), 
      new PackedStringDecoder(new long[]{ -3629583475167233286L, 1660770760378065598L }).toString(), 
      new PackedStringDecoder(new long[]{ 5004801489387596713L, -4093491685596820293L }).toString(), 
      new PackedStringDecoder(new long[]{ -3941844509265544206L, 7788676755201788141L }).toString(), 
      new PackedStringDecoder(new long[]{ -7054158116941779699L, -4995658136191655226L }).toString(), 
      new PackedStringDecoder(new long[]{ -5682202383777099595L, 4717757596158447034L }).toString(), 
      new PackedStringDecoder(new long[]{ -56568534460080980L, -2617705478845876367L }).toString(), 
      new PackedStringDecoder(new long[]{ 7169373842181681037L, -2998283719546557783L }).toString(), 
      new PackedStringDecoder(new long[]{ -1678722476629378670L, 3011011942136573503L }).toString(), 
      new PackedStringDecoder(new long[]{ -2840848617177073789L, 8589336838496031344L }).toString(), 
      new PackedStringDecoder(new long[]{ 8341095815384382637L, 6994512406492225791L }).toString(), 
      new PackedStringDecoder(new long[]{ -4831763761604421300L, 4879370831720899154L }).toString(), 
      new PackedStringDecoder(new long[]{ -8630233474752134476L, -5158416490691804729L }).toString(), 
      new PackedStringDecoder(new long[]{ -4339285596212666553L, -3899449583830562914L }).toString(), 
      new PackedStringDecoder(new long[]{ 5798738348734036568L, -3939474646000415622L }).toString(), 
      new PackedStringDecoder(new long[]{ -1340680774429198864L, 3724935596662496792L }).toString(), 
      new PackedStringDecoder(new long[]{ -1177298876679397528L, -64733575468752091L }).toString(), 
      new PackedStringDecoder(new long[]{ 3882126777919074374L, -500142081491129904L }).toString(), 
      new PackedStringDecoder(new long[]{ -4142921754114009940L, 7688140675491110059L }).toString(), 
      new PackedStringDecoder(new long[]{ -5686951665502113947L, 6949556888686840603L }).toString(), 
      new PackedStringDecoder(new long[]{ -8995927000021970180L, 8310960826879451265L }).toString(), 
      new PackedStringDecoder(new long[]{ 5188218383121709724L, 8004891334384931012L }).toString(), 
      new PackedStringDecoder(new long[]{ 1456605999406003250L, -1056018184948340790L }).toString(), 
      new PackedStringDecoder(new long[]{ 7782831147590270776L, -4628983714486784152L }).toString(), 
      new PackedStringDecoder(new long[]{ 2044470004256297857L, 3237907750678495051L }).toString() };
      semitoneCombo = new JComboBox(semitoneEntries);
      // The index is selected before the listener is attached, so this first choice does not reach
      // actionPerformed while the shift field is still null.
      semitoneCombo.setSelectedIndex(12);
      semitoneCombo.addActionListener(this);
      semitoneCombo.addFocusListener(this);
      semitoneCombo.setToolTipText(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -7681459263811150592L, 9210903630239218585L, 7753652574711740649L, 8684206846455855681L }).toString()));
      c.gridx = 1; 
      // A 5-pixel left gap separates the control column from the labels; each label row sets it
      // back to 0.
      c.insets.left = 5; 
      gridbag.setConstraints(semitoneCombo, c);
      add(semitoneCombo);
      
      
      JLabel tempoLabel = new JLabel(new StringBuilder().append(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ 1857854203370934931L, -3638346664080906628L, 5071812539254947654L }).toString())).append(":").toString());
      c.gridx = 0; 
      c.gridy = 1; 
      c.insets.left = 0; 
      // insets.top stays 5 for every later row because c is never reset.
      c.insets.top = 5; 
      gridbag.setConstraints(tempoLabel, c);
      add(tempoLabel);
      
      tempoField = new JTextField(5);
      tempoField.addActionListener(this);
      tempoField.addFocusListener(this);
      tempoField.setToolTipText(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -1634316939322388611L, -5763737000781457146L, -4608763774343486602L, -2564526688225411064L }).toString()));
      c.gridx = 1; 
      c.insets.left = 5; 
      gridbag.setConstraints(tempoField, c);
      add(tempoField);
      
      
      // Slider positions are the ratio times 1000, while the labels use the percentage scale of
      // tempoField; position 1500 carries the label 150.
      Hashtable labelTable = new Hashtable();
      labelTable.put(new Integer(500), new SmallLabel("50"));
      labelTable.put(new Integer(1000), new SmallLabel("100"));
      labelTable.put(new Integer(1500), new SmallLabel("150"));
      labelTable.put(new Integer(2000), new SmallLabel("200"));
      // Horizontal slider (orientation 0) from 500 to 2000, starting at 1000, which is the ratio
      // 1.0.
      tempoSlider = new JSlider(0, 500, 2000, 1000);
      tempoSlider.setMajorTickSpacing(500);
      tempoSlider.setMinorTickSpacing(100);
      tempoSlider.setPaintTicks(true);
      tempoSlider.setPaintLabels(true);
      tempoSlider.setLabelTable(labelTable);
      tempoSlider.addChangeListener(this);
      tempoSlider.addFocusListener(this);
      tempoSlider.setToolTipText(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ 4341555293643669008L, -78092133940832077L, 7562889770074366012L, -8887922544644746917L }).toString()));
      // Column 2 takes the spare width (weightx 1.0), so sliders grow with the panel. The row-2
      // label and combo below inherit this weight until it is zeroed again.
      c.gridx = 2; 
      c.weightx = 1.0D; 
      gridbag.setConstraints(tempoSlider, c);
      add(tempoSlider);
      
      
      JLabel windowSizeLabel = new JLabel(new StringBuilder().append(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ 2518087439417573441L, -515728646081855454L, 6825970952797457285L }).toString())).append(":").toString());
      c.gridx = 0; 
      c.gridy = 2; 
      c.insets.left = 0; 
      c.insets.top = 5; 
      gridbag.setConstraints(windowSizeLabel, c);
      add(windowSizeLabel);
      // Built from the same array the handlers index into, so combo index i always stands for
      // frameSizes[i].
      String windowSizeEntries[] = new String[PitchShift.frameSizes.length];
      for(int i = 0; i < PitchShift.frameSizes.length; i++){
         windowSizeEntries[i] = Integer.toString(PitchShift.frameSizes[i]);
      }
      windowSizeCombo = new JComboBox(windowSizeEntries);
      windowSizeCombo.addActionListener(this);
      windowSizeCombo.addFocusListener(this);
      windowSizeCombo.setToolTipText(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ 2070524831992278181L, 1300164906610913823L, -4359485711440911146L, 8090996866004039679L, 8531296270050579231L, 494283067368542908L }).toString()));
      c.gridx = 1; 
      c.insets.left = 5; 
      gridbag.setConstraints(windowSizeCombo, c);
      add(windowSizeCombo);
            
      JLabel overlapLabel = new JLabel(new StringBuilder().append(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ 5835537068805260830L, 7095917539366490086L, 2283785145994888233L }).toString())).append(":").toString());
      c.gridx = 0; 
      c.gridy = 3; 
      // weightx is zeroed here so the label column stops growing with the panel.
      c.weightx = 0.0D; 
      c.insets.left = 0; 
      gridbag.setConstraints(overlapLabel, c);
      add(overlapLabel);
      
      overlapField = new JTextField(4);
      overlapField.addActionListener(this);
      overlapField.addFocusListener(this);
      overlapField.setToolTipText(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -1213668392647847422L, 1366419131972937566L, -1892169981776389527L, 1127417690453353174L, 5865534616620844548L, 4541465981653285961L }).toString()));
      c.gridx = 1; 
      c.insets.left = 5; 
      gridbag.setConstraints(overlapField, c);
      add(overlapField);
      
      
      labelTable = new Hashtable();
      labelTable.put(new Integer(10), new SmallLabel("10"));
      labelTable.put(new Integer(30), new SmallLabel("30"));
      labelTable.put(new Integer(50), new SmallLabel("50"));
      labelTable.put(new Integer(70), new SmallLabel("70"));
      labelTable.put(new Integer(90), new SmallLabel("90"));
      labelTable.put(new Integer(110), new SmallLabel("110"));
      // Range 10 to 110, starting at 60, which is overlap 0.010 to 0.110 after dividing by 1000;
      // overlapField uses the same units.
      overlapSlider = new JSlider(0, 10, 110, 60);
      overlapSlider.setMajorTickSpacing(20);
      overlapSlider.setMinorTickSpacing(10);
      overlapSlider.setPaintTicks(true);
      overlapSlider.setPaintLabels(true);
      overlapSlider.setLabelTable(labelTable);
      overlapSlider.addChangeListener(this);
      overlapSlider.setToolTipText(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -1213668392647847422L, 1366419131972937566L, -1892169981776389527L, 1127417690453353174L, 5865534616620844548L, 4541465981653285961L }).toString()));
      c.gridx = 2; 
      c.weightx = 1.0D; 
      gridbag.setConstraints(overlapSlider, c);
      add(overlapSlider);
      
      
      JLabel qualityLabel = new JLabel(new StringBuilder().append(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ 2639293397445356022L, 6975748039783102110L, -2772005418109264321L }).toString())).append(":").toString());
      c.gridx = 0; 
      c.gridy = 4; 
      c.weightx = 0.0D; 
      c.insets.left = 0; 
      gridbag.setConstraints(qualityLabel, c);
      add(qualityLabel);
      
      qualityField = new JTextField(4);
      qualityField.addActionListener(this);
      qualityField.addFocusListener(this);
      qualityField.setToolTipText(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -1564331250970332840L, 6758009120399869138L, -7054158865101623362L, 1074970484615641347L, -3731467477244627133L, 5478677115435220299L, 7623046736918568351L }).toString()));
      c.gridx = 1; 
      c.insets.left = 5; 
      gridbag.setConstraints(qualityField, c);
      add(qualityField);
      
      labelTable = new Hashtable();
      labelTable.put(new Integer(75), new SmallLabel("75"));
      labelTable.put(new Integer(80), new SmallLabel("80"));
      labelTable.put(new Integer(85), new SmallLabel("85"));
      labelTable.put(new Integer(90), new SmallLabel("90"));
      labelTable.put(new Integer(95), new SmallLabel("95"));
      
      // Range 75 to 95, starting at 85, which is smoothing 0.75 to 0.95 in hundredths.
      qualitySlider = new JSlider(0, 75, 95, 85);
      qualitySlider.setMajorTickSpacing(5);
      qualitySlider.setMinorTickSpacing(5);
      qualitySlider.setPaintTicks(true);
      qualitySlider.setPaintLabels(true);
      qualitySlider.setLabelTable(labelTable);
      qualitySlider.addChangeListener(this);
      qualitySlider.setToolTipText(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -1564331250970332840L, 6758009120399869138L, -7054158865101623362L, 1074970484615641347L, -3731467477244627133L, 5478677115435220299L, 7623046736918568351L }).toString()));
      c.gridx = 2; 
      c.weightx = 1.0D; 
      gridbag.setConstraints(qualitySlider, c);
      add(qualitySlider);
      
      JLabel frequencyLabel = new JLabel(new StringBuilder().append(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -1742336474284783257L, 200064531307572252L }).toString())).append(":").toString());
      c.gridx = 0; 
      // gridy jumps from 4 to 6, so no component uses row 5.
      c.gridy = 6; 
      c.insets.left = 0; 
      gridbag.setConstraints(frequencyLabel, c);
      // The frequency label, field and slider are added only when the shift's class is exactly
      // PitchShift, not a subclass. They are still created and listened to, so updateData and the
      // focus policy can use them either way.
      if (shift.getClass() == PitchShift.class){
        add(frequencyLabel);
      }

      frequencyField = new JTextField(6);
      frequencyField.setToolTipText(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ 8760967564686420949L, -4059080985794369212L, 799119536532483574L, 3864261759941847813L, 4068552684225836089L, -6231294472108448902L }).toString()));
      frequencyField.addActionListener(this);
      frequencyField.addFocusListener(this);
      c.gridx = 1; 
      c.insets.left = 5; 
      gridbag.setConstraints(frequencyField, c);
      if (shift.getClass() == PitchShift.class){
         add(frequencyField);
      }
      
      labelTable = new Hashtable();
      // Label keys sit every 200 steps on the 0 to 1000 scale. Under the slider's mapping
      // 20·1000^(v/1000), these positions fall at 20, about 80, 317, 1262, 5024 and 20000 Hz.
      labelTable.put(new Integer(0), new SmallLabel(new PackedStringDecoder(new long[]{ 5744439654651080867L, -1328647836412551767L }).toString()));
      labelTable.put(new Integer(200), new SmallLabel(new PackedStringDecoder(new long[]{ 6074090961093123249L, -7825567136833405293L }).toString()));
      labelTable.put(new Integer(400), new SmallLabel(new PackedStringDecoder(new long[]{ 2001583556751334654L, -7672156866254236332L }).toString()));
      labelTable.put(new Integer(600), new SmallLabel(new PackedStringDecoder(new long[]{ -7583611956508115738L, 9006422038555899220L }).toString()));
      labelTable.put(new Integer(800), new SmallLabel(new PackedStringDecoder(new long[]{ 2794445000569298566L, -6998192867357204499L }).toString()));
      labelTable.put(new Integer(1000), new SmallLabel(new PackedStringDecoder(new long[]{ -4832174982543848014L, -8595265738605055671L }).toString()));
      
      
      // logarithmic scale: slider 0..1000 maps to 20 Hz..20 kHz
      frequencySlider = new JSlider(0, (int)(1000.0D * Math.log(1.0D) / Math.log(1000.0D)), (int)(1000.0D * Math.log(1000.0D) / Math.log(1000.0D)), 0);
      
      // The bounds above evaluate to 0 and 1000, since log(1) is 0. Position 500 maps to about 632
      // Hz. The starting position 0 (20 Hz) is replaced by the shift's cutoff when updateData
      // runs.
      frequencySlider.setMajorTickSpacing(200);
      frequencySlider.setMinorTickSpacing(50);
      frequencySlider.setPaintTicks(true);
      frequencySlider.setPaintLabels(true);
      frequencySlider.setLabelTable(labelTable);
      frequencySlider.setToolTipText(shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -8372144553806712302L, 5137177624410235860L, -5461756842218984590L, 6560878142615833111L, 1075214197428241664L, 7494506214920772948L }).toString()));
      frequencySlider.addChangeListener(this);
      frequencySlider.addFocusListener(this);
      c.gridx = 2; 
      c.weightx = 1.0D; 
      gridbag.setConstraints(frequencySlider, c);
      if (shift.getClass() == PitchShift.class){
         add(frequencySlider);
      }
      
      // Assigned only after every widget exists, because the listeners registered above read this
      // field.
      this.shift = shift;
      
      // Replaces the container-order tab sequence with the fixed cycle in FocusPolicy.
      FocusPolicy policy = new FocusPolicy(this);
      setFocusTraversalPolicy(policy);
      
      // True from here on, so the user's combo choices are applied; the first refresh below
      // clears it while it sets the combo.
      updating = true;
      updateData();
   }

   /**
    * Runs on Enter in a text field or on a combo choice. Field branches parse, scale and
    * range-check the text. On bad input they move focus to the matching slider and return; the
    * field then loses focus, and focusLost reports the error and restores the text. On good input
    * they call the shift's setter with false and refresh all widgets.
    */
   public void actionPerformed(ActionEvent e){
      if (e.getSource() == semitoneCombo){
         // Skips events raised while updateData() is setting the combo.
         if (!updating){
            return;
         }
         int index;
         double semitone;

         index = semitoneCombo.getSelectedIndex();
         semitone = index - 12;  //liste: 0-24. midten/index 12: ingen tonefor/senk
         // 0.0833333358168602 is 1/12 at float precision. Index 19 gives 7 semitones and 2^(7/12)
         // ≈ 1.498; index 0 gives 0.5 and index 24 gives about 2.0.
         semitone = Math.pow(Math.pow(2.0D, 0.0833333358168602D),semitone);
         shift.setPitch((float)semitone, false);
         // The refresh runs with updating still true; updateData clears the flag itself while it
         // sets the combo, then restores it.
         updateData();
      }
      else if (e.getSource() == tempoField){
         float val;
         try{
           // The field holds a percentage, so 150 becomes the ratio 1.5.
           val = Float.parseFloat(tempoField.getText()) / 100.0F;
         }
         catch (NumberFormatException ex){
           tempoSlider.grabFocus();
           return;
         }
         // Same 0.5 to 2.0 window as the slider. It also keeps updateData's semitone index within
         // 0 to 24, since 2^(±12/12) gives exactly these two ends.
         if ((val < 0.5D) || (val > 2.0D)){
           tempoSlider.grabFocus();
           return;
         }
         shift.setPitch(val, false);
         // Cleared across the refresh, then set true again so later combo choices apply. For
         // example, 110 gives 1.1, about 1.65 semitones, which the combo shows as 2 while the
         // pitch stays 1.1.
         updating = false;
         updateData();
         updating = true;
      }
      else if (e.getSource() == windowSizeCombo){
         int index;
         
         index = windowSizeCombo.getSelectedIndex();
         // An index past the end of the list falls back to the first frame size.
         if (index < PitchShift.frameSizes.length){
           shift.setFrameSize(PitchShift.frameSizes[index], false);
         }
         else{
           shift.setFrameSize(PitchShift.frameSizes[0], false);
         }
         updating = false;
         updateData();
         updating = true;
      }
      else if (e.getSource() == overlapField){
        float val;
        try{
          // Thousandths: 60 becomes 0.06.
          val = Float.parseFloat(overlapField.getText()) / 1000.0F;
        }
        catch (NumberFormatException ex){
          overlapSlider.grabFocus();
          return;
        }
        if ((val < 0.01F) || (val > 0.11F)){
          overlapSlider.grabFocus();
          return;
        }
        shift.setOverlap(val, false);
        updateData();
      }
      else if (e.getSource() == qualityField){
         float val;
         try{
           // Hundredths: 85 becomes 0.85.
           val = Float.parseFloat(qualityField.getText()) / 100.0F;
         }
         catch (NumberFormatException ex){
            qualitySlider.grabFocus();
            return;
         }
         if ((val < 0.75F) || (val > 0.95F)){
            qualitySlider.grabFocus();
            return;
         }
         shift.setSmoothing(val, false);
         updateData();
      }
      else if (e.getSource() == frequencyField){
         float val;
         try{
           // Hertz, taken as typed with no scaling.
           val = Float.parseFloat(frequencyField.getText());
         }
         catch (NumberFormatException ex){
            frequencySlider.grabFocus();
            return;
         }
         if ((val < 20.0F) || (val > 20000.0F)){
            frequencySlider.grabFocus();
            return;
         }
         shift.setCutoff(val, false);
         updateData();
      }
   }
   
   /**
    * Nothing is done on focus gain; values are checked only when focus leaves.
    */
   public void focusGained(FocusEvent e){
   
   }
   
   /**
    * Checks a field when focus leaves it, and this time tells the user. Unparseable text or an
    * out-of-range value opens an error dialog (message type 0, JOptionPane.ERROR_MESSAGE), sends
    * focus back to the field and calls updateData, so the field shows the shift's last accepted
    * value again. Valid values, and focus loss on sliders and combos, re-apply the setting with
    * the setter's flag true.
    */
   public void focusLost(FocusEvent e){
      if (e.getSource() == tempoField){
         float val;
         try{
           val = Float.parseFloat(tempoField.getText()) / 100.0F;
         }
         catch (NumberFormatException ex){
           // The dialog is modal, so the focus request and the refresh run only after it closes.
           JOptionPane.showMessageDialog(this, 
              shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
              shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 0);
            tempoField.grabFocus();
            updateData();
           return;
         }
         if ((val < 0.5D) || (val > 2.0D)){
           // The message joins two looked-up texts with the limits 50 and 200 placed between them;
           // these are the percentage bounds of val's 0.5 to 2.0.
           JOptionPane.showMessageDialog(this, 
              shift.helper.lookupValue(new PackedStringDecoder(new long[]{ 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + ' ' + 50 + ' ' + shift.helper.lookupValue(new PackedStringDecoder(new long[]{ 6843002327063790989L, 2536880651470991020L }).toString()) + ' ' + 200, 
              shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 0);
            tempoField.grabFocus();
            updateData();
           return;
         }
         else{
           // Unlike the Enter path, the accepted value is committed with the flag true.
           shift.setPitch(val, true);
           updating = false;
           updateData();
           updating = true;
         }
      }
      else if (e.getSource() == windowSizeCombo){
         int index;
         
         index = windowSizeCombo.getSelectedIndex();
         // Same index-to-frameSizes mapping as in actionPerformed, with the same fallback to the
         // first entry.
         if (index < PitchShift.frameSizes.length){
           shift.setFrameSize(PitchShift.frameSizes[index], false);
         }
         else{
           shift.setFrameSize(PitchShift.frameSizes[0], false);
         }
         updating = false;
         updateData();
         updating = true;
      }
      else if (e.getSource() == semitoneCombo){
         // As in actionPerformed, the event is ignored while updating is false.
         if (!updating){
            return;
         }
         int index;
         double semitone;
         
         index = semitoneCombo.getSelectedIndex();
         semitone = index - 12;
         semitone = Math.pow(Math.pow(2.0D, 0.0833333358168602D),semitone);
         shift.setPitch((float)semitone, true);
         updateData();
      }
      else if (e.getSource() == overlapField){
        float val;
        try{
          val = Float.parseFloat(overlapField.getText()) / 1000.0F;
        }
        catch (NumberFormatException ex){
          JOptionPane.showMessageDialog(this, 
             shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()), 
             shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 0);
          overlapField.grabFocus();
          updateData();
          return;
        }
        if ((val < 0.01F) || (val > 0.11F)){
          // The limits shown are 10 and 110, the thousandths scale of 0.01 to 0.11.
          JOptionPane.showMessageDialog(this, 
             shift.helper.lookupValue(new PackedStringDecoder(new long[]{  257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + ' ' + 10 + ' ' + shift.helper.lookupValue(new PackedStringDecoder(new long[]{  6843002327063790989L, 2536880651470991020L }).toString()) + ' ' + 110, 
             shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 0);
          overlapField.grabFocus();
          updateData();
          return;
        }
        shift.setOverlap(val, true);
        updateData();
      }
      else if (e.getSource() == qualityField){
         float val;
         try{
           val = Float.parseFloat(qualityField.getText()) / 100.0F;
         }
         catch (NumberFormatException ex){
            JOptionPane.showMessageDialog(this, 
               shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()), 
               shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 0);
            qualityField.grabFocus();
            updateData();
            return;
         }
         if ((val < 0.75F) || (val > 0.95F)){
            // The limits shown are 75 and 95, the hundredths scale of 0.75 to 0.95.
            JOptionPane.showMessageDialog(this, 
               shift.helper.lookupValue(new PackedStringDecoder(new long[]{  257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + ' ' + 75 + ' ' + shift.helper.lookupValue(new PackedStringDecoder(new long[]{  6843002327063790989L, 2536880651470991020L }).toString()) + ' ' + 95, 
               shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 0);
            qualityField.grabFocus();
            updateData();
            return;
         }
         shift.setSmoothing(val, true);
         updateData();
      }
      else if (e.getSource() == frequencyField){
         float val;
         try{
           val = Float.parseFloat(frequencyField.getText());
         }
         catch (NumberFormatException ex){
            JOptionPane.showMessageDialog(this, 
               shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()), 
               shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 0);
            frequencyField.grabFocus();
            updateData();
            return;
         }
         if ((val < 20.0F) || (val > 20000.0F)){
            // The limits shown are 20 and 20000, the same units the field takes.
            JOptionPane.showMessageDialog(this, 
               shift.helper.lookupValue(new PackedStringDecoder(new long[]{ 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + ' ' + 20 + ' ' + shift.helper.lookupValue(new PackedStringDecoder(new long[]{ 6843002327063790989L, 2536880651470991020L }).toString()) + ' ' + 20000, 
               shift.helper.lookupValue(new PackedStringDecoder(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 0);
            frequencyField.grabFocus();
            updateData();
            return;
         }
         shift.setCutoff(val, true);
         updateData();
      }
      else if (e.getSource() == tempoSlider){
         // Slider branches commit the current position again with the flag true; tempo uses
         // thousandths, so 1250 becomes the ratio 1.25.
         shift.setPitch(tempoSlider.getValue() / 1000.0F, true);
      }
      else if (e.getSource() == overlapSlider){
        shift.setOverlap(overlapSlider.getValue() / 1000.0F, true);
      }
      else if (e.getSource() == qualitySlider){
         shift.setSmoothing(qualitySlider.getValue() / 100.0F, true);
      }
      else if (e.getSource() == frequencySlider){
        // Same log mapping as stateChanged: position 800 gives 20·1000^0.8 ≈ 5024 Hz.
        shift.setCutoff((float)(20.0D * Math.pow(1000.0D, frequencySlider.getValue() / 1000.0F)), true);
      }
   }
   
   /**
    * Applies slider moves live, with the setter's flag false. updateData calls setValue on every
    * slider, so a refresh can raise stateChanged again. The nesting stops once setValue meets a
    * value the slider already holds, because then no change event fires.
    */
   public void stateChanged(ChangeEvent e){
      if (e.getSource() == tempoSlider){
         // Positions 500 to 2000 divided by 1000 give the ratio 0.5 to 2.0; the tempo branch also
         // holds the combo guard off during its refresh.
         shift.setPitch(tempoSlider.getValue() / 1000.0F, false);
         updating = false;
         updateData();
         updating = true;
      }
      else if (e.getSource() == overlapSlider){
        // Thousandths: position 60 gives 0.06.
        shift.setOverlap(overlapSlider.getValue() / 1000.0F, false);
        updateData();
      }
      else if (e.getSource() == qualitySlider){
         // Hundredths: position 85 gives 0.85.
         shift.setSmoothing(qualitySlider.getValue() / 100.0F, false);
         updateData();
      }
      else if (e.getSource() == frequencySlider){
        // Position v maps to 20·1000^(v/1000) Hz: v = 0 gives 20, v = 500 gives 20·√1000 ≈ 632.5,
        // and v = 1000 gives 20000.
        shift.setCutoff((float)(20.0D * Math.pow(1000.0D, frequencySlider.getValue() / 1000.0F)), false);
        updateData();
      }
   }
   
   /**
    * Pushes the shift's current state into every widget. The guard is cleared while the semitone
    * combo is set, as setSelectedIndex raises an action event even for the same index, and is then
    * put back as the caller had it.
    */
   public void updateData(){
      float pitch;
      int semitone;
      double logVal;
      
      // Semitones are found as log(pitch)/log(2^(1/12)) and passed through FilterDesigner.roundTo
      // with 0 places. Pitch 1.5 gives about 7.02, which selects index 19.
      pitch = shift.pitch;
      logVal = Math.log(pitch);
      logVal /= Math.log(Math.pow(2.0D, 0.0833333358168602D));
      semitone = (int)FilterDesigner.roundTo(logVal, 0);
      boolean guard = updating;
      updating = false;
      // The index semitone + 12 stays within the combo's 0 to 24 as long as pitch stays within 0.5
      // to 2.0, the range the tempo inputs accept.
      semitoneCombo.setSelectedIndex(semitone + 12);
      updating = guard;
      
      // Selects the combo entry equal to the shift's frame size; if no entry matches, the first
      // entry is selected.
      boolean found = false;
      for(int i = 0; i < PitchShift.frameSizes.length; i++){
        if (shift.getFrameSize() == PitchShift.frameSizes[i]){
          windowSizeCombo.setSelectedIndex(i);
          found = true;
          break;
        }
      }
      if (!found){
        windowSizeCombo.setSelectedIndex(0);
      }

      // The field shows the ratio as a percentage through FilterDesigner.roundTo with 1 place, so
      // 1.25 gives 125.0; the slider gets the thousandths, 1250.
      tempoField.setText(Float.toString((float)FilterDesigner.roundTo(shift.pitch * 100.0F, 1)));
      tempoSlider.setValue((int)FilterDesigner.roundTo(shift.pitch * 1000.0F, 0));
      // The int casts truncate, so overlap and smoothing appear in whole thousandths and
      // hundredths on both the field and the slider.
      overlapField.setText(Integer.toString((int)(shift.getOverlap() * 1000.0F)));
      overlapSlider.setValue((int)(shift.getOverlap() * 1000.0F));
      qualityField.setText(Integer.toString((int)(shift.getSmoothing() * 100.0F)));
      qualitySlider.setValue((int)(shift.getSmoothing() * 100.0F));
      // The cutoff is shown in hertz through FilterDesigner.roundTo with 1 place.
      frequencyField.setText(Double.toString(FilterDesigner.roundTo(shift.cutoff, 1)));
      // Inverse of the slider mapping, truncated to a step: 632.5 Hz gives 500, 20 Hz gives 0 and
      // 20000 Hz gives 1000.
      frequencySlider.setValue((int)(1000.0D * Math.log(shift.cutoff / 20.0F) / Math.log(1000.0D)));
   }

   /**
    * A fixed tab cycle over ten controls: semitone combo, tempo field and slider, window-size
    * combo, overlap field and slider, quality field and slider, frequency field and slider, then
    * back to the semitone combo. Labels are never part of the cycle.
    */
   private static class FocusPolicy extends ContainerOrderFocusTraversalPolicy
   {
     private PitchShiftPanel panel;

     /**
      * Keeps the panel so the lookups can compare against its package-visible widget fields.
      */
     private FocusPolicy( PitchShiftPanel panel )
     {
       this.panel = panel;
     }

     /**
      * When the panel is a focus cycle root, focus starts on the semitone combo.
      */
     public Component getDefaultComponent( Container c )
     {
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
  
   /**
    * Returns the same component as getDefaultComponent, so first and default focus are the same.
    */
   public Component getFirstComponent( Container aContainer ) {
         return panel.semitoneCombo;
     }

     /**
      * Walks the cycle backward. From the semitone combo it wraps to the frequency slider, and any
      * component not in the cycle goes to the semitone combo.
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
      * Mirrors getComponentBefore. The frequency slider wraps forward to the semitone combo, which
      * is also the answer for any component not listed.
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

   }
}
