/*
 * Builds a Swing panel of eight labelled rows that edit the timing, phase, frequency and resonance
 * settings of a Wah. Each row pairs a text field with a slider. Moving a slider writes the
 * converted value into the Wah with a false flag at once. Pressing Enter in a field, leaving a
 * field, or leaving a slider writes the value with a true flag. After field writes and slider
 * moves, updateData reads the Wah's public fields back into every control, so the Wah holds the
 * only state and the controls mirror it. An inner traversal policy moves focus from a row's field
 * to its slider, then to the next row's field, and wraps at both ends.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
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
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
     A panel that provides access to all of a Wah's properties
     via GUI controls.
 */
public class WahPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ChangeListener {

    /**
     * The Wah that every listener and updateData reads from and writes to. The constructor assigns
     * it only after all controls exist and just before its final updateData call. It must come
     * before that call: updateData dereferences this field, and its setValue calls can fire
     * stateChanged, which also uses it.
     */
    private Wah effect;

    /**
     * Text fields for the eight rows, each paired with the slider of the same position in the list
     * below. Each is five columns wide and registers this panel as both its action listener and
     * its focus listener, so Enter and focus loss both commit its text.
     */
    JTextField firstValueField;
    JTextField secondValueField;
    JTextField thirdValueField;
    JTextField fourthValueField;
    JTextField panField;
    JTextField frequencyField;
    JTextField fifthValueField;
    JTextField sixthValueField;
    /**
     * Sliders matching the text fields one for one. Their integer positions are scaled forms of
     * the Wah values: firstSlider at 250 stands for an up time of 0.25, panSlider at 1500 for a
     * phase of 0.5, and frequencySlider at 500 for a maximum frequency of 5000.
     */
    JSlider firstSlider;
    JSlider secondSlider;
    JSlider thirdSlider;
    JSlider fourthSlider;
    JSlider panSlider;
    JSlider frequencySlider;
    JSlider fifthSlider;
    JSlider sixthSlider;

    /**
        Construct a new WahPanel to control the given Wah.
     */
    public WahPanel(Wah effect, AudioFormat format) {
        // Three-column grid: column 0 holds a row's label, column 1 its text field and column 2
        // its slider. gridy gives the row, from 0 to 7.
        GridBagLayout layout = new GridBagLayout();
        // One constraints object is reused for every component, and layout.setConstraints takes a
        // copy each time. Each row changes only gridx, gridy, weightx and the insets, so fill,
        // anchor, weighty and any inset left unset carry over from the component before.
        GridBagConstraints c = new GridBagConstraints();
        
        // The layout must be installed before the constraints registered on it are used by add.
        setLayout(layout);

        // create the label for the slider and add it to the panel
        c.gridx = 0;
        c.gridy = 0;
        // Labels and fields keep weightx 0, so all spare width goes to the slider column, where
        // weightx is 1. weighty 1 on every component spreads spare height evenly over the rows.
        c.weightx = 0.0d;
        c.weighty = 1.0d;
        // The NORTHWEST anchor with horizontal fill stretches each component across its cell's
        // width and pins it to the top when the cell is taller than the component.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        JLabel label;
        // The row label is the Wah's labels lookup of a key built by PackedStringDecoder, followed
        // by a second PackedStringDecoder string. The long array for that second string is the
        // same on all eight rows.
        label = new JLabel(effect.labels.lookupValue(new PackedStringDecoder(new long[] {3347123844744706372L,
                -5290455743821023792L, -6882327736318580349L}).toString())
                + new PackedStringDecoder(new long[] {-6847387687950315294L, 1210823694563955920L}).toString());
        layout.setConstraints(label, c);
        add(label);

        // create the text field for the slider and add it to the panel
        firstValueField = new JTextField(5);
        // The field and its slider get the same tooltip, built from the same long array through
        // the same lookup.
        firstValueField.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-5042977859518139286L,
                5044174206927102132L, -5684778509756281511L}).toString()));
        // Enter in the field reaches actionPerformed, and leaving the field reaches focusLost.
        // Both parse the text and write it to the Wah.
        firstValueField.addActionListener(this);
        firstValueField.addFocusListener(this);
        c.gridx = 1;
        // A 5-pixel left gap separates the field from its label. The slider in the same row keeps
        // this inset because c is not reset before it.
        c.insets.left = 5;
        layout.setConstraints(firstValueField, c);
        add(firstValueField);

        // create the labels for the slider's label table
        Hashtable labels = new Hashtable();
        // Tick labels for the first row sit at 0, 250, 500, 750 and 1000. The int keys autobox to
        // Integer, which is the key type JSlider's label table uses.
        labels.put(0, new SmallLabel(new PackedStringDecoder(new long[] {-7643283670636099681L, -6423885070419999501L}).toString()));
        labels.put(250, new SmallLabel(new PackedStringDecoder(new long[] {8810752410698489680L, 2280097039735125963L}).toString()));
        labels.put(500, new SmallLabel(new PackedStringDecoder(new long[] {8820067805018282093L, 7913479806376835249L}).toString()));
        labels.put(750, new SmallLabel(new PackedStringDecoder(new long[] {2107167958385566558L, -5871719233866929407L}).toString()));
        labels.put(1000, new SmallLabel(new PackedStringDecoder(new long[] {-2688596464951493426L, -1424632448135221447L}).toString()));
        
        // create the slider
        firstSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 100);
        // The slider runs from 0 to 1000 in thousandths of the Wah value, so it covers 0.0 to 1.0.
        // Its start position of 100 is replaced when updateData runs at the end of the
        // constructor. Major ticks every 250 line up with the label-table keys.
        firstSlider.setMajorTickSpacing(250);
        firstSlider.setMinorTickSpacing(125);
        firstSlider.setPaintTicks(true);
        firstSlider.setPaintLabels(true);
        // The label table replaces the slider's default numeric labels with the SmallLabel texts
        // at the keyed positions. setPaintLabels above is what makes them draw.
        firstSlider.setLabelTable(labels);
        // The tooltip text is identical to the one set on firstValueField above.
        firstSlider.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-5042977859518139286L,
                5044174206927102132L, -5684778509756281511L}).toString()));
        // Dragging reaches stateChanged. Losing focus reaches focusLost, which commits the
        // slider's current position with the true flag.
        firstSlider.addChangeListener(this);
        firstSlider.addFocusListener(this);

        // add it to the panel
        c.gridx = 2;
        // Only the slider column grows horizontally. weightx is set back to 0 at the start of the
        // next row so the label and field stay at their preferred widths.
        c.weightx = 1.0d;
        layout.setConstraints(firstSlider, c);
        add(firstSlider);

        // create the label for the slider and add it to the panel
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0.0d;
        // From row 1 on, a 5-pixel top inset spaces the rows apart. insets.left is set back to 0
        // because the previous row's field and slider left it at 5.
        c.insets.top = 5;
        c.insets.left = 0;
        JLabel label2;
        label2 = new JLabel(effect.labels.lookupValue(new PackedStringDecoder(new long[] {5051987991401505545L,
                -4047218568694925783L, 5999885252991305767L, -929188693655244508L}).toString())
                + new PackedStringDecoder(new long[] {-6847387687950315294L, 1210823694563955920L}).toString());
        layout.setConstraints(label2, c);
        add(label2);

        // create the text field for the slider and add it to the panel
        secondValueField = new JTextField(5);
        secondValueField.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-7888611159084137261L,
                1908639791338114579L, -1951496949806494323L, 270441354959634811L}).toString()));
        secondValueField.addActionListener(this);
        secondValueField.addFocusListener(this);
        c.gridx = 1;
        c.insets.left = 5;
        layout.setConstraints(secondValueField, c);
        add(secondValueField);

        // create the labels for the slider's label table
        Hashtable labels2 = new Hashtable();
        // The second row builds a table with the same five texts at the same keys as the first,
        // using new SmallLabel objects. The third and fourth rows repeat this pattern.
        labels2.put(0, new SmallLabel(new PackedStringDecoder(new long[] {-7643283670636099681L, -6423885070419999501L}).toString()));
        labels2.put(250, new SmallLabel(new PackedStringDecoder(new long[] {8810752410698489680L, 2280097039735125963L}).toString()));
        labels2.put(500, new SmallLabel(new PackedStringDecoder(new long[] {8820067805018282093L, 7913479806376835249L}).toString()));
        labels2.put(750, new SmallLabel(new PackedStringDecoder(new long[] {2107167958385566558L, -5871719233866929407L}).toString()));
        labels2.put(1000, new SmallLabel(new PackedStringDecoder(new long[] {-2688596464951493426L, -1424632448135221447L}).toString()));
        
        // create the slider
        secondSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 100);
        // Same 0 to 1000 thousandths scale and tick spacing as the first row. The slider starts at
        // 100 until updateData sets it from the Wah's holdTime.
        secondSlider.setMajorTickSpacing(250);
        secondSlider.setMinorTickSpacing(125);
        secondSlider.setPaintTicks(true);
        secondSlider.setPaintLabels(true);
        secondSlider.setLabelTable(labels2);
        secondSlider.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-7888611159084137261L,
                1908639791338114579L, -1951496949806494323L, 270441354959634811L}).toString()));
        secondSlider.addChangeListener(this);
        secondSlider.addFocusListener(this);

        // add it to the panel
        c.gridx = 2;
        c.weightx = 1.0d;
        layout.setConstraints(secondSlider, c);
        add(secondSlider);

        // create the label for the slider and add it to the panel
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 0.0d;
        c.insets.top = 5;
        c.insets.left = 0;
        JLabel label3;
        label3 = new JLabel(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-144100215223211393L,
                -728534814238966204L, 3764829502443119817L}).toString())
                + new PackedStringDecoder(new long[] {-6847387687950315294L, 1210823694563955920L}).toString());
        layout.setConstraints(label3, c);
        add(label3);

        // create the text field for the slider and add it to the panel
        thirdValueField = new JTextField(5);
        thirdValueField.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {602940689984005770L,
                -4890847602097609215L, -860729965549378603L}).toString()));
        thirdValueField.addActionListener(this);
        thirdValueField.addFocusListener(this);
        c.gridx = 1;
        c.insets.left = 5;
        layout.setConstraints(thirdValueField, c);
        add(thirdValueField);

        // create the labels for the slider's label table
        Hashtable labels3 = new Hashtable();
        labels3.put(0, new SmallLabel(new PackedStringDecoder(new long[] {-7643283670636099681L, -6423885070419999501L}).toString()));
        labels3.put(250, new SmallLabel(new PackedStringDecoder(new long[] {8810752410698489680L, 2280097039735125963L}).toString()));
        labels3.put(500, new SmallLabel(new PackedStringDecoder(new long[] {8820067805018282093L, 7913479806376835249L}).toString()));
        labels3.put(750, new SmallLabel(new PackedStringDecoder(new long[] {2107167958385566558L, -5871719233866929407L}).toString()));
        labels3.put(1000, new SmallLabel(new PackedStringDecoder(new long[] {-2688596464951493426L, -1424632448135221447L}).toString()));
        
        // create the slider
        thirdSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 1000);
        // This slider starts at 1000, the top of its range, but updateData overwrites that
        // position from the Wah's downTime.
        thirdSlider.setMajorTickSpacing(250);
        thirdSlider.setMinorTickSpacing(125);
        thirdSlider.setPaintTicks(true);
        thirdSlider.setPaintLabels(true);
        thirdSlider.setLabelTable(labels3);
        thirdSlider.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {602940689984005770L,
                -4890847602097609215L, -860729965549378603L}).toString()));
        thirdSlider.addChangeListener(this);
        thirdSlider.addFocusListener(this);

        // add it to the panel
        c.gridx = 2;
        c.weightx = 1.0d;
        layout.setConstraints(thirdSlider, c);
        add(thirdSlider);

        // create the label for the slider and add it to the panel
        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 0.0d;
        c.insets.top = 5;
        c.insets.left = 0;
        JLabel label4;
        label4 = new JLabel(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-6155877011610168366L,
                -8741284861269907883L, -4990497380976005460L}).toString())
                + new PackedStringDecoder(new long[] {-6847387687950315294L, 1210823694563955920L}).toString());
        layout.setConstraints(label4, c);
        add(label4);

        // create the text field for the slider and add it to the panel
        fourthValueField = new JTextField(5);
        fourthValueField.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-7371864068611330042L,
                9037774300804895226L, -5529698263719354709L, 8714894485374404994L}).toString()));
        fourthValueField.addActionListener(this);
        fourthValueField.addFocusListener(this);
        c.gridx = 1;
        c.insets.left = 5;
        layout.setConstraints(fourthValueField, c);
        add(fourthValueField);

        // create the labels for the slider's label table
        Hashtable labels4 = new Hashtable();
        labels4.put(0, new SmallLabel(new PackedStringDecoder(new long[] {-7643283670636099681L, -6423885070419999501L}).toString()));
        labels4.put(250, new SmallLabel(new PackedStringDecoder(new long[] {8810752410698489680L, 2280097039735125963L}).toString()));
        labels4.put(500, new SmallLabel(new PackedStringDecoder(new long[] {8820067805018282093L, 7913479806376835249L}).toString()));
        labels4.put(750, new SmallLabel(new PackedStringDecoder(new long[] {2107167958385566558L, -5871719233866929407L}).toString()));
        labels4.put(1000, new SmallLabel(new PackedStringDecoder(new long[] {-2688596464951493426L, -1424632448135221447L}).toString()));
        
        // create the slider
        fourthSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 1000);
        // The fourth row follows the same pattern. Its start position of 1000 is likewise replaced
        // from the Wah's restTime by updateData.
        fourthSlider.setMajorTickSpacing(250);
        fourthSlider.setMinorTickSpacing(125);
        fourthSlider.setPaintTicks(true);
        fourthSlider.setPaintLabels(true);
        fourthSlider.setLabelTable(labels4);
        fourthSlider.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-7371864068611330042L,
                9037774300804895226L, -5529698263719354709L, 8714894485374404994L}).toString()));
        fourthSlider.addChangeListener(this);
        fourthSlider.addFocusListener(this);

        // add it to the panel
        c.gridx = 2;
        c.weightx = 1.0d;
        layout.setConstraints(fourthSlider, c);
        add(fourthSlider);
       
        // create the label for the slider and add it to the panel
        c.gridx = 0;
        c.gridy = 4;
        c.weightx = 0.0d;
        // Row 4 does not set insets.top, so the 5-pixel top inset set for row 3 still applies
        // here.
        c.insets.left = 0;
        JLabel label5;
        label5 = new JLabel(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-6924058273247531771L,
                -4808967602574906354L, -7749536094668565205L}).toString())
                + new PackedStringDecoder(new long[] {-6847387687950315294L, 1210823694563955920L}).toString());
        layout.setConstraints(label5, c);
        add(label5);

        // create the text field for the slider and add it to the panel
        panField = new JTextField(5);
        panField.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {3386196692075100674L,
                992818654006256814L, 1881214010196917370L}).toString()));
        panField.addActionListener(this);
        panField.addFocusListener(this);
        c.gridx = 1;
        c.insets.left = 5;
        layout.setConstraints(panField, c);
        add(panField);

        // create the labels for the slider's label table
        Hashtable labels5 = new Hashtable();
        // Phase tick labels sit at 0, 500, 1000, 1500 and 2000. These are positions on a slider
        // that stores phase shifted up by one, in thousandths.
        labels5.put(0, new SmallLabel(new PackedStringDecoder(new long[] {8678964173553717521L, 2416953774283797152L}).toString()));
        labels5.put(500, new SmallLabel(new PackedStringDecoder(new long[] {2513158237845146886L, 7915616315817223864L}).toString()));
        labels5.put(1000, new SmallLabel(new PackedStringDecoder(new long[] {4530492939233043415L, -2068661874323311763L}).toString()));
        labels5.put(1500, new SmallLabel(new PackedStringDecoder(new long[] {-8489789440305643578L, -6141932065751883346L}).toString()));
        labels5.put(2000, new SmallLabel(new PackedStringDecoder(new long[] {9070344530132876142L, -7803463751146135199L}).toString()));
        
        // create the slider
        panSlider = new JSlider(JSlider.HORIZONTAL, 0, 2000, 1000);
        // The range is 0 to 2000 with a 1000 offset: position p stands for phase (p - 1000) /
        // 1000. So 0 is -1.0, the start position 1000 is 0.0, and 2000 is 1.0. Major ticks every
        // 1000 fall on the ends and centre.
        panSlider.setMajorTickSpacing(1000);
        // Minor ticks every 500 also mark the 500 and 1500 label positions.
        panSlider.setMinorTickSpacing(500);
        panSlider.setPaintTicks(true);
        panSlider.setPaintLabels(true);
        panSlider.setLabelTable(labels5);
        panSlider.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {3386196692075100674L,
                992818654006256814L, 1881214010196917370L}).toString()));
        panSlider.addChangeListener(this);
        panSlider.addFocusListener(this);

        // add it to the panel
        c.gridx = 2;
        c.weightx = 1.0d;
        layout.setConstraints(panSlider, c);
        add(panSlider);
        
        // create the label for the slider and add it to the panel
        c.gridx = 0;
        c.gridy = 5;
        c.weightx = 0.0d;
        c.insets.top = 5;
        c.insets.left = 0;
        JLabel label6;
        label6 = new JLabel(effect.labels.lookupValue(new PackedStringDecoder(new long[] {4826389586338423026L,
                4637550792930939093L}).toString())
                + new PackedStringDecoder(new long[] {-6847387687950315294L, 1210823694563955920L}).toString());
        layout.setConstraints(label6, c);
        add(label6);

        // create the text field for the slider and add it to the panel
        frequencyField = new JTextField(5);
        frequencyField.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-5306834852328005480L,
                3591557449146287892L, -3439697782190071651L, 3288253066261548527L}).toString()));
        frequencyField.addActionListener(this);
        frequencyField.addFocusListener(this);
        c.gridx = 1;
        c.insets.left = 5;
        layout.setConstraints(frequencyField, c);
        add(frequencyField);

        // create the labels for the slider's label table
        Hashtable labels6 = new Hashtable();
        // Labels run from 100 to 1100 in steps of 200, starting at the slider's minimum rather
        // than 0.
        labels6.put(100, new SmallLabel(new PackedStringDecoder(new long[] {592861972177666185L, 4447819759390457955L}).toString()));
        labels6.put(300, new SmallLabel(new PackedStringDecoder(new long[] {-3997796592527608024L, -8849451642664994721L}).toString()));
        labels6.put(500, new SmallLabel(new PackedStringDecoder(new long[] {-2356670582927547396L, -5878362421147050130L}).toString()));
        labels6.put(700, new SmallLabel(new PackedStringDecoder(new long[] {723814230588032676L, 4421984044486454812L}).toString()));
        labels6.put(900, new SmallLabel(new PackedStringDecoder(new long[] {-8910904940006443942L, -8551223025833346703L}).toString()));
        // The top label key, 1100, equals the slider maximum, so both ends of the range are
        // labelled.
        labels6.put(1100, new SmallLabel(new PackedStringDecoder(new long[] {2450028670775071746L, -86778403673317914L}).toString()));
        
        // create the slider
        frequencySlider = new JSlider(JSlider.HORIZONTAL, 100, 1100, 500);
        // Positions 100 to 1100 are a tenth of the maximum frequency, so the slider spans 1000 to
        // 11000, the same bounds the text field checks. The start position 500 stands for 5000.
        // Major ticks every 200 coincide with the labels.
        frequencySlider.setMajorTickSpacing(200);
        frequencySlider.setMinorTickSpacing(100);
        frequencySlider.setPaintTicks(true);
        frequencySlider.setPaintLabels(true);
        frequencySlider.setLabelTable(labels6);
        frequencySlider.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-5306834852328005480L,
                3591557449146287892L, -3439697782190071651L, 3288253066261548527L}).toString()));
        frequencySlider.addChangeListener(this);
        frequencySlider.addFocusListener(this);

        // add it to the panel
        c.gridx = 2;
        c.weightx = 1.0d;
        layout.setConstraints(frequencySlider, c);
        add(frequencySlider);
        
        // create the label for the slider and add it to the panel
        c.gridx = 0;
        c.gridy = 6;
        c.weightx = 0.0d;
        c.insets.top = 5;
        c.insets.left = 0;
        JLabel label7;
        label7 = new JLabel(effect.labels.lookupValue(new PackedStringDecoder(new long[] {4927403196288636923L,
                -828760917690527502L, -3302452147744705353L}).toString())
                + new PackedStringDecoder(new long[] {-6847387687950315294L, 1210823694563955920L}).toString());
        layout.setConstraints(label7, c);
        add(label7);

        // create the text field for the slider and add it to the panel
        fifthValueField = new JTextField(5);
        fifthValueField.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {2487355623964930160L,
                -5480213009903737492L, 4224820875386536920L, -5263704220785345960L}).toString()));
        fifthValueField.addActionListener(this);
        fifthValueField.addFocusListener(this);
        c.gridx = 1;
        c.insets.left = 5;
        layout.setConstraints(fifthValueField, c);
        add(fifthValueField);

        // create the labels for the slider's label table
        Hashtable labels7 = new Hashtable();
        // Five tick labels at the quarter marks of this row's 0 to 1000 range, built from long
        // arrays different from those of the time rows.
        labels7.put(0, new SmallLabel(new PackedStringDecoder(new long[] {-4544194288686804630L, 6998032577080907268L}).toString()));
        labels7.put(250, new SmallLabel(new PackedStringDecoder(new long[] {-1172131255449526955L, 2443673130487400152L}).toString()));
        labels7.put(500, new SmallLabel(new PackedStringDecoder(new long[] {-8543000400826495282L, -9166323665853402409L}).toString()));
        labels7.put(750, new SmallLabel(new PackedStringDecoder(new long[] {-1323967284038535147L, 1086232497290878148L}).toString()));
        labels7.put(1000, new SmallLabel(new PackedStringDecoder(new long[] {8677588867137956093L, -5693572392013904L}).toString()));
        
        // create the slider
        fifthSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 500);
        // The slider position equals the value passed to setMinFrequency with no scaling, from 0
        // to 1000. It starts at 500.
        fifthSlider.setMajorTickSpacing(250);
        fifthSlider.setMinorTickSpacing(125);
        fifthSlider.setPaintTicks(true);
        fifthSlider.setPaintLabels(true);
        fifthSlider.setLabelTable(labels7);
        fifthSlider.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {2487355623964930160L,
                -5480213009903737492L, 4224820875386536920L, -5263704220785345960L}).toString()));
        fifthSlider.addChangeListener(this);
        fifthSlider.addFocusListener(this);

        // add it to the panel
        c.gridx = 2;
        c.weightx = 1.0d;
        layout.setConstraints(fifthSlider, c);
        add(fifthSlider);
        
        // create the label for the slider and add it to the panel
        c.gridx = 0;
        c.gridy = 7;
        c.weightx = 0.0d;
        c.insets.top = 5;
        c.insets.left = 0;
        JLabel label8;
        label8 = new JLabel(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-19146473264615630L,
                -6489319492217190187L, -2078020756527762523L, 682177882082241528L}).toString())
                + new PackedStringDecoder(new long[] {-6847387687950315294L, 1210823694563955920L}).toString());
        layout.setConstraints(label8, c);
        add(label8);

        // create the text field for the slider and add it to the panel
        sixthValueField = new JTextField(5);
        sixthValueField.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-4888169798868455992L,
                1980256876371184715L, -4227139360022613027L, 1482373623395423343L}).toString()));
        sixthValueField.addActionListener(this);
        sixthValueField.addFocusListener(this);
        c.gridx = 1;
        c.insets.left = 5;
        layout.setConstraints(sixthValueField, c);
        add(sixthValueField);

        // create the labels for the slider's label table
        Hashtable labels8 = new Hashtable();
        // The last row labels every 200 with plain digit strings instead of looked-up text.
        labels8.put(0, new SmallLabel("0"));
        labels8.put(200, new SmallLabel("200"));
        labels8.put(400, new SmallLabel("400"));
        labels8.put(600, new SmallLabel("600"));
        labels8.put(800, new SmallLabel("800"));
        labels8.put(1000, new SmallLabel("1000"));
        
        // create the slider
        sixthSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 50);
        // For the resonance slider, position maps one to one onto the value from 0 to 1000; the
        // start value of 50 is replaced by updateData. Major ticks every 100 give ten steps across
        // the range, so only every second major tick carries a label.
        sixthSlider.setMajorTickSpacing(100);
        sixthSlider.setMinorTickSpacing(50);
        sixthSlider.setPaintTicks(true);
        sixthSlider.setPaintLabels(true);
        sixthSlider.setLabelTable(labels8);
        sixthSlider.setToolTipText(effect.labels.lookupValue(new PackedStringDecoder(new long[] {-4888169798868455992L,
                1980256876371184715L, -4227139360022613027L, 1482373623395423343L}).toString()));
        sixthSlider.addChangeListener(this);
        sixthSlider.addFocusListener(this);

        // add it to the panel
        c.gridx = 2;
        c.weightx = 1.0d;
        layout.setConstraints(sixthSlider, c);
        add(sixthSlider);
        
        // record the Wah
        this.effect = effect;

        // focus traversal goes from each text field to its slider,
        // and from a slider to the following text field
        FocusPolicy policy = new FocusPolicy();
        setFocusTraversalPolicy(policy);

        // update the data
        updateData();
    }

    /**
       Listens to the slider for updates in its values.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Each branch converts the slider position to the Wah's units, writes it with false, and
        // calls updateData so the paired text field follows the drag. Events from any other source
        // are ignored.
        if (e.getSource() == firstSlider) {
            // Thousandths to units: position 250 gives setUpTime(0.25f, false), and position 0
            // gives 0.
            effect.setUpTime(firstSlider.getValue() / 1000f,
                false);
            updateData();
        } else if (e.getSource() == secondSlider) {
            effect.setHoldTime(secondSlider.getValue() / 1000f,
                false);
            updateData();
        } else if (e.getSource() == thirdSlider) {
            effect.setDownTime(thirdSlider.getValue() / 1000f,
                false);
            updateData();
        } else if (e.getSource() == fourthSlider) {
            effect.setRestTime(fourthSlider.getValue() / 1000f,
                false);
            updateData();
        } else if (e.getSource() == panSlider) {
            // Removes the 1000 offset: position 1500 gives (1500 - 1000) / 1000 = 0.5, and
            // position 0 gives -1.0.
            effect.setPhase((panSlider.getValue() -
                1000f) / 1000f, false);
            updateData();
        } else if (e.getSource() == frequencySlider) {
            // Tenths to value: position 500 gives setMaxFrequency(5000f, false), and position 1100
            // gives 11000.
            effect.setMaxFrequency(frequencySlider.getValue() * 10f,
                false);
            updateData();
        } else if (e.getSource() == fifthSlider) {
            // This row and the resonance row below pass the slider position through unscaled.
            effect.setMinFrequency(fifthSlider.getValue(),
                false);
            updateData();
        } else if (e.getSource() == sixthSlider) {
            effect.setResonance(sixthSlider.getValue(),
                false);
            updateData();
        }
    }
    
    /**
       Focus listener.
     */
    @Override
    public void focusGained(FocusEvent e) {
    }

    /**
       If a text field lost focus, sets the corresponding effect's property
       to the field's value; if a slider lost focus, commits the slider's value.
     */
    @Override
    public void focusLost(FocusEvent e) {
        // Holds the parsed value in the Wah's units. Each field branch parses the text, checks the
        // range, and then either commits with true or reports an error.
        float value;
        // For a field: on success the value is written with true and the display refreshed. On a
        // bad number or out-of-range value, an error dialog appears, focus is pulled back to the
        // field, and updateData restores the field text from the Wah. For a slider: its position
        // is written with true and nothing is refreshed, since stateChanged already kept the field
        // in step.
        if (e.getSource() == firstValueField) {
            try {
                // Field text is in thousandths, so typing 250 gives 0.25. Typing 1500 gives 1.5,
                // which the check below rejects.
                value = Float.parseFloat(firstValueField.getText()) / 1000f;
                // Accepts 0 to 1 inclusive, which is typed text 0 to 1000, the slider's range. The
                // message joins two looked-up texts around the literal bounds 0 and 1000, under a
                // looked-up title.
                if ((value < 0) || (value > 1)) {
                    // invalid value
                    JOptionPane.showMessageDialog(this, effect.labels.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +" "+
                    "0" + " "+
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +" "+
                    "1000", effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                    // Focus returns to the field so the user corrects the value there. updateData
                    // then replaces the rejected text with the Wah's current value.
                    firstValueField.grabFocus();
                    updateData();
                } else {
                    effect.setUpTime(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                JOptionPane.showMessageDialog(this,
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                // Text that is not a number makes Float.parseFloat throw NumberFormatException.
                // The field is reset from the Wah before focus is pulled back to it.
                updateData();
                firstValueField.grabFocus();
            }
        } else if (e.getSource() == secondValueField) {
            try {
                value = Float.parseFloat(secondValueField.getText()) / 1000f;
                if ((value < 0) || (value > 1)) {
                    // invalid value
                    JOptionPane.showMessageDialog(this, effect.labels.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +" "+
                    "0" + " "+
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +" "+
                    "1000", effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                    secondValueField.grabFocus();
                    updateData();
                } else {
                    effect.setHoldTime(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                JOptionPane.showMessageDialog(this,
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                updateData();
                secondValueField.grabFocus();
            }
        } else if (e.getSource() == thirdValueField) {
            try {
                value = Float.parseFloat(thirdValueField.getText()) / 1000f;
                if ((value < 0) || (value > 1)) {
                    // invalid value
                    JOptionPane.showMessageDialog(this, effect.labels.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +" "+
                    "0" + " "+
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +" "+
                    "1000", effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                    thirdValueField.grabFocus();
                    updateData();
                } else {
                    effect.setDownTime(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                JOptionPane.showMessageDialog(this,
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                updateData();
                thirdValueField.grabFocus();
            }
        } else if (e.getSource() == fourthValueField) {
            try {
                value = Float.parseFloat(fourthValueField.getText()) / 1000f;
                if ((value < 0) || (value > 1)) {
                    // invalid value
                    JOptionPane.showMessageDialog(this, effect.labels.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +" "+
                    "0" + " "+
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +" "+
                    "1000", effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                    fourthValueField.grabFocus();
                    updateData();
                } else {
                    effect.setRestTime(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                JOptionPane.showMessageDialog(this,
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                updateData();
                fourthValueField.grabFocus();
            }
        } else if (e.getSource() == panField) {
            try {
                // Phase text is also in thousandths: typing -250 gives -0.25, and the typed range
                // that passes is -1000 to 1000.
                value = Float.parseFloat(panField.getText()) / 1000f;
                // The bounds -1 to 1 match the panSlider positions 0 to 2000 after the offset is
                // removed.
                if ((value < -1) || (value > 1)) {
                    // invalid value
                    JOptionPane.showMessageDialog(this, effect.labels.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +" "+
                    "-1" + " "+
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +" "+
                    "1", effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                    panField.grabFocus();
                    updateData();
                } else {
                    effect.setPhase(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                JOptionPane.showMessageDialog(this,
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                updateData();
                panField.grabFocus();
            }
        } else if (e.getSource() == frequencyField) {
            try {
                // Maximum frequency is typed in its own units with no scaling, so typing 5000
                // means 5000.
                value = Float.parseFloat(frequencyField.getText());
                // 1000 to 11000 is exactly what frequencySlider covers at ten per position. A
                // value such as 1005 passes this check, but updateData then shows the slider at
                // 100 because the position is truncated.
                if ((value < 1000) || (value > 11000)) {
                    // invalid frequency
                    JOptionPane.showMessageDialog(this, effect.labels.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +" "+
                    "1000" + " "+
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +" "+
                    "11000", effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                    frequencyField.grabFocus();
                    updateData();
                } else {
                    effect.setMaxFrequency(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                JOptionPane.showMessageDialog(this,
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                updateData();
                frequencyField.grabFocus();
            }
        } else if (e.getSource() == fifthValueField) {
            try {
                // This row and the last one parse the value unscaled and accept 0 to 1000, the
                // same range as their sliders.
                value = Float.parseFloat(fifthValueField.getText());
                if ((value < 0) || (value > 1000)) {
                    // invalid value
                    JOptionPane.showMessageDialog(this, effect.labels.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +" "+
                    "0" + " "+
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +" "+
                    "1000", effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                    fifthValueField.grabFocus();
                    updateData();
                } else {
                    effect.setMinFrequency(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                JOptionPane.showMessageDialog(this,
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                updateData();
                fifthValueField.grabFocus();
            }
        } else if (e.getSource() == sixthValueField) {
            try {
                // Fractional text such as 12.7 passes the check and is written, but updateData
                // casts the Wah's value to int for both the field and the slider.
                value = Float.parseFloat(sixthValueField.getText());
                if ((value < 0) || (value > 1000)) {
                    // invalid value
                    JOptionPane.showMessageDialog(this, effect.labels.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +" "+
                    "0" + " "+
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +" "+
                    "1000", effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                    sixthValueField.grabFocus();
                    updateData();
                } else {
                    effect.setResonance(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                JOptionPane.showMessageDialog(this,
                    effect.labels.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
                updateData();
                sixthValueField.grabFocus();
            }
        } else if (e.getSource() == firstSlider) {
            // Slider focus loss re-sends the current position with true rather than false.
            // updateData is not called on any slider branch, because stateChanged already
            // refreshed the display.
            effect.setUpTime(firstSlider.getValue() / 1000f, true);
        } else if (e.getSource() == secondSlider) {
            effect.setHoldTime(secondSlider.getValue() / 1000f, true);
        } else if (e.getSource() == thirdSlider) {
            effect.setDownTime(thirdSlider.getValue() / 1000f, true);
        } else if (e.getSource() == fourthSlider) {
            effect.setRestTime(fourthSlider.getValue() / 1000f, true);
        } else if (e.getSource() == panSlider) {
            // Same offset conversion as in stateChanged: position 1000 gives phase 0.
            effect.setPhase((panSlider.getValue() - 1000f) / 1000f, true);
        } else if (e.getSource() == frequencySlider) {
            // Same tenths conversion as in stateChanged: position 250 gives 2500.
            effect.setMaxFrequency(frequencySlider.getValue() * 10f, true);
        } else if (e.getSource() == fifthSlider) {
            effect.setMinFrequency(fifthSlider.getValue(), true);
        } else if (e.getSource() == sixthSlider) {
            effect.setResonance(sixthSlider.getValue(), true);
        }
    }

    /**
       Applies the value typed into a text field when Enter is pressed;
       an invalid value moves the focus to the corresponding slider.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Enter handling parses and checks the same ranges as focusLost but shows no dialog
        // itself. On bad input it moves focus to the paired slider; the field then loses focus, so
        // focusLost re-parses the same text, shows the error and pulls focus back to the field.
        float value;
        if (e.getSource() == firstValueField) {
            try {
                // Same thousandths scaling as focusLost: typing 750 gives 0.75.
                value = Float.parseFloat(firstValueField.getText()) / 1000f;
                // is value between 0 and 1000?
                if ((value < 0.0f) || (value > 1.0f)) {
                    // invalid value
                    firstSlider.grabFocus();
                } else {
                    // Valid input is committed with true, and updateData rewrites the field from
                    // the Wah, truncated to an int. The field keeps focus, so leaving it later
                    // calls focusLost, which writes the same value again.
                    effect.setUpTime(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                firstSlider.grabFocus();
            }
        } else if (e.getSource() == secondValueField) {
            try {
                value = Float.parseFloat(secondValueField.getText()) / 1000f;
                // is value between 0 and 1000?
                if ((value < 0.0f) || (value > 1.0f)) {
                    // invalid value
                    secondSlider.grabFocus();
                } else {
                    effect.setHoldTime(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                secondSlider.grabFocus();
            }
        } else if (e.getSource() == thirdValueField) {
            try {
                value = Float.parseFloat(thirdValueField.getText()) / 1000f;
                // is value between 0 and 1000?
                if ((value < 0.0f) || (value > 1.0f)) {
                    // invalid value
                    thirdSlider.grabFocus();
                } else {
                    effect.setDownTime(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                thirdSlider.grabFocus();
            }
        } else if (e.getSource() == fourthValueField) {
            try {
                value = Float.parseFloat(fourthValueField.getText()) / 1000f;
                // is value between 0 and 1000?
                if ((value < 0.0f) || (value > 1.0f)) {
                    // invalid value
                    fourthSlider.grabFocus();
                } else {
                    effect.setRestTime(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                fourthSlider.grabFocus();
            }
        } else if (e.getSource() == panField) {
            try {
                // Phase accepts typed -1000 to 1000, scaled to -1 to 1.
                value = Float.parseFloat(panField.getText()) / 1000f;
                // is value between -1000 and 1000?
                if ((value < -1.0f) || (value > 1.0f)) {
                    // invalid value
                    panSlider.grabFocus();
                } else {
                    effect.setPhase(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                panSlider.grabFocus();
            }
        } else if (e.getSource() == frequencyField) {
            try {
                // No scaling here. The check mirrors the slider's span of 1000 to 11000.
                value = Float.parseFloat(frequencyField.getText());
                // is value between 1000 and 11000?
                if ((value < 1000.0f) || (value > 11000.0f)) {
                    // invalid value
                    frequencySlider.grabFocus();
                } else {
                    effect.setMaxFrequency(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                frequencySlider.grabFocus();
            }
        } else if (e.getSource() == fifthValueField) {
            try {
                value = Float.parseFloat(fifthValueField.getText());
                // is value between 0 and 1000?
                if ((value < 0.0f) || (value > 1000.0f)) {
                    // invalid value
                    fifthSlider.grabFocus();
                } else {
                    effect.setMinFrequency(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                fifthSlider.grabFocus();
            }
        } else if (e.getSource() == sixthValueField) {
            try {
                value = Float.parseFloat(sixthValueField.getText());
                // is value between 0 and 1000?
                if ((value < 0.0f) || (value > 1000.0f)) {
                    // invalid value
                    sixthSlider.grabFocus();
                } else {
                    // As on the other rows, a valid value is committed with true and all controls
                    // are refreshed.
                    effect.setResonance(value, true);
                    updateData();
                }
            } catch (NumberFormatException ex) {
                // invalid number
                sixthSlider.grabFocus();
            }
        }
    }

    /**
       Update the text fields and sliders so they match the effect's current values
     */
    public void updateData() {
        // Each time value shows as int thousandths in both the field and the slider, so an up time
        // of 0.25 becomes 250. The cast truncates toward zero.
        firstValueField.setText(Integer.toString((int)(effect.upTime * 1000f)));
        // JSlider clamps setValue to its range, so a Wah value outside 0 to 1 would pin the slider
        // at an end while the field shows the real number. The slider's model fires stateChanged
        // only when the position actually changes; that path writes the position back with false
        // and calls updateData again.
        firstSlider.setValue((int)(effect.upTime * 1000f));
        secondValueField.setText(Integer.toString((int)(effect.holdTime * 1000f)));
        secondSlider.setValue((int)(effect.holdTime * 1000f));
        thirdValueField.setText(Integer.toString((int)(effect.downTime * 1000f)));
        thirdSlider.setValue((int)(effect.downTime * 1000f));
        fourthValueField.setText(Integer.toString((int)(effect.restTime * 1000f)));
        fourthSlider.setValue((int)(effect.restTime * 1000f));
        // The field shows phase in thousandths without the offset, so 0.5 shows as 500.
        panField.setText(Integer.toString((int)(effect.phase * 1000f)));
        // The slider adds the 1000 offset, so phase 0.5 sits at 1500 and -1.0 at 0.
        panSlider.setValue((int)(effect.phase * 1000f + 1000f));
        // The field shows the maximum frequency as an int in its own units, for example 5000.
        frequencyField.setText(Integer.toString((int)(effect.maxFrequency)));
        // The cast applies before the division, so this is integer division: 5000 puts the slider
        // at 500, and 5049 at 504.
        frequencySlider.setValue((int)effect.maxFrequency / 10);
        // The last two rows show the Wah values truncated to int, identical in the field and the
        // slider.
        fifthValueField.setText(Integer.toString((int)(effect.minFrequency)));
        fifthSlider.setValue((int)(effect.minFrequency));
        // Resonance is likewise cast to int for the text field, and the same cast value sets
        // sixthSlider below.
        sixthValueField.setText(Integer.toString((int)(effect.resonance)));
        sixthSlider.setValue((int)(effect.resonance));
    }

    /**
     * Fixed forward and backward focus order over the sixteen fields and sliders, pairing each
     * field with its slider row by row. Labels never appear in the chain. It extends
     * LayoutFocusTraversalPolicy, so the first, last and default component lookups, which are not
     * overridden, still come from the layout order.
     */
    private class FocusPolicy extends LayoutFocusTraversalPolicy {
        /**
           Returns component following aComponent for focus traversal.
         */
        @Override
        public Component getComponentAfter(Container focusCycleRoot,
            Component aComponent) {
            // Components are compared by identity against the panel's fields. The chain runs
            // field, slider, next row's field, from firstValueField to sixthSlider.
            if (aComponent == firstValueField) {
                return firstSlider;
            } else if (aComponent == firstSlider) {
                return secondValueField;
            } else if (aComponent == secondValueField) {
                return secondSlider;
            } else if (aComponent == secondSlider) {
                return thirdValueField;
            } else if (aComponent == thirdValueField) {
                return thirdSlider;
            } else if (aComponent == thirdSlider) {
                return fourthValueField;
            } else if (aComponent == fourthValueField) {
                return fourthSlider;
            } else if (aComponent == fourthSlider) {
                return panField;
            } else if (aComponent == panField) {
                return panSlider;
            } else if (aComponent == panSlider) {
                return frequencyField;
            } else if (aComponent == frequencyField) {
                return frequencySlider;
            } else if (aComponent == frequencySlider) {
                return fifthValueField;
            } else if (aComponent == fifthValueField) {
                return fifthSlider;
            } else if (aComponent == fifthSlider) {
                return sixthValueField;
            } else if (aComponent == sixthValueField) {
                return sixthSlider;
            } else {
                // sixthSlider, and any component not in the chain, lead to firstValueField, which
                // closes the cycle.
                return firstValueField;
            }
        }

        /**
           Returns component preceding aComponent for focus traversal.
         */
        @Override
        public Component getComponentBefore(Container focusCycleRoot,
            Component aComponent) {
            // Mirror of getComponentAfter: each slider returns its own field, and each field
            // returns the previous row's slider.
            if (aComponent == firstSlider) {
                return firstValueField;
            } else if (aComponent == secondValueField) {
                return firstSlider;
            } else if (aComponent == secondSlider) {
                return secondValueField;
            } else if (aComponent == thirdValueField) {
                return secondSlider;
            } else if (aComponent == thirdSlider) {
                return thirdValueField;
            } else if (aComponent == fourthValueField) {
                return thirdSlider;
            } else if (aComponent == fourthSlider) {
                return fourthValueField;
            } else if (aComponent == panField) {
                return fourthSlider;
            } else if (aComponent == panSlider) {
                return panField;
            } else if (aComponent == frequencyField) {
                return panSlider;
            } else if (aComponent == frequencySlider) {
                return frequencyField;
            } else if (aComponent == fifthValueField) {
                return frequencySlider;
            } else if (aComponent == fifthSlider) {
                return fifthValueField;
            } else if (aComponent == sixthValueField) {
                return fifthSlider;
            } else if (aComponent == sixthSlider) {
                return sixthValueField;
            } else {
                // firstValueField, and any component not listed, lead back to sixthSlider, which
                // wraps the cycle in the other direction.
                return sixthSlider;
            }
        }
    }
}
