/*
 * Builds a single-column GridBagLayout panel for one equalizer band: a localized label in row 0, a
 * vertical slider in row 1 that takes up spare height, and a small text field in row 2. The label
 * text and both tooltips come from the equalizer's message table.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/** Controls one band of the graphic equalizer. Used by
  * {@link GraphicEqualizerPanel}. */
public final class BandControlPanel
    extends JPanel {
  /** Vertical slider from -200 to 200, labelled from -20 to 20. */
  JSlider slider;
  /** Small text field below the slider. */
  JTextField textField;
  /** Label above the slider. */
  JLabel label;
  //=====Constructors=========================================================
  /** Creates a <code>BandControlPanel</code>.
    * @param owner The parent panel.
    * @param equalizer The equalizer corresponding to this panel. */
  public BandControlPanel(GraphicEqualizerPanel owner,
    GraphicEqualizer equalizer) {
    final GridBagLayout layout = new GridBagLayout();
    final GridBagConstraints constraints = new GridBagConstraints();
    setLayout(layout);
    label = new JLabel(equalizer.messages.lookupValue(
      new PackedStringDecoder(new long[] {-7451754975683676470L,
        2322625302693708352L}).toString()));
    constraints.gridx = 0;
    constraints.gridy = 0;
    layout.setConstraints(label, constraints);
    add(label);
    // Slider positions are in tenths of the displayed unit: key -200 carries the label "-20" and
    // key 100 carries "10".
    final Hashtable sliderTable = new Hashtable();
    sliderTable.put(-200, new SmallLabel("-20"));
    sliderTable.put(-100, new SmallLabel("-10"));
    sliderTable.put(0, new SmallLabel("0"));
    sliderTable.put(100, new SmallLabel("10"));
    sliderTable.put(200, new SmallLabel("20"));
    // Starts at 0, the centre of the symmetric -200..200 range.
    slider = new JSlider(SwingConstants.VERTICAL, -200, 200, 0);
    // Major ticks fall every 50 steps (5 displayed units) and minor ticks every 10 (1 unit).
    slider.setMajorTickSpacing(50);
    slider.setMinorTickSpacing(10);
    // Label painting is off, so the table set next is stored but not drawn unless painting is
    // turned on.
    slider.setPaintLabels(false);
    slider.setLabelTable(sliderTable);
    slider.setToolTipText(equalizer.messages.lookupValue(
      new PackedStringDecoder(new long[] {-3250669658278810384L,
        5953663678706251683L, -4583843398068742265L, -1319196332740961048L,
        -7782046464319790654L, -796091174876505339L}).toString()));
    constraints.gridx = 0;
    constraints.gridy = 1;
    // Only the slider row gets vertical weight, so any extra height goes to the slider.
    constraints.weighty = 1;
    constraints.fill = GridBagConstraints.VERTICAL;
    layout.setConstraints(slider, constraints);
    add(slider);
    textField = new JTextField(3);
    textField.setFont(EffectFont.SMALLFONT);
    textField.setPreferredSize(new Dimension(40, 20));
    // Uses the same key as the slider tooltip, so both show the same text.
    textField.setToolTipText(equalizer.messages.lookupValue(
      new PackedStringDecoder(new long[] {-3250669658278810384L,
        5953663678706251683L, -4583843398068742265L, -1319196332740961048L,
        -7782046464319790654L, -796091174876505339L}).toString()));
    constraints.gridx = 0;
    constraints.gridy = 2;
    // One constraints object is reused for every component, so the slider's weight and fill must
    // be overwritten here; the 5-pixel top inset spaces the field from the slider.
    constraints.weighty = 0;
    constraints.insets.top = 5;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    layout.setConstraints(textField, constraints);
    add(textField);
  }
}
