/*
 * Builds a Swing editor for a two-channel Chorus object and keeps its controls and the object's
 * fields in step in both directions. Each of ten numeric parameters gets a text field above a
 * vertical slider. The left-channel fields go in one nested panel and the right-channel fields in
 * another, and three check boxes below handle the two invert flags and the link flag. Edits reach
 * the Chorus through four handlers: actionPerformed for Enter in a field, stateChanged for a
 * focused slider moving, focusLost for leaving a field or slider, and itemStateChanged for the
 * boxes. Most branches then call updateData, which copies every Chorus value back into all
 * controls. A private focus policy fixes the Tab order across both panels.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own listener for every control, so each handler tells controls apart by
 * comparing the event source by identity against the fields below. A new control has to be added
 * to the if chain of each handler it registers with, and to both FocusPolicy methods.
 */
public class ChorusPanel extends JPanel
    implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, ChangeListener
{
    /**
     * In this code the two boxes read and write chorus.leftInvert and chorus.rightInvert
     * respectively.
     */
    JCheckBox firstEnabledBox, secondEnabledBox;
    /**
     * offsetField and offsetSlider edit chorus.leftGain. The field holds the gain itself, from -20
     * to 20, while the slider holds it in tenths, from -200 to 200.
     */
    JTextField offsetField;
    JSlider offsetSlider;

    /**
     * balanceField and balanceSlider do the same for chorus.rightGain, with the same ranges and
     * the same tenths scaling on the slider.
     */
    JTextField balanceField;
    JSlider balanceSlider;

    /**
     * Reads and writes chorus.linked. While it is set, toggling either invert box copies that
     * box's state to the other in itemStateChanged.
     */
    JCheckBox linkBox;

    /**
     * mixField and mixSlider edit chorus.leftRate from 0 to 20. The field takes fractions but the
     * slider moves in whole steps, so a rate of 2.5 shows as 2 on the slider.
     */
    JTextField mixField;
    JSlider mixSlider;

    /**
     * levelField and levelSlider edit chorus.rightRate with the same 0 to 20 range and whole-step
     * slider as the mix pair.
     */
    JTextField levelField;
    JSlider levelSlider;

    /**
     * rateField and rateSlider edit chorus.leftVoices, an int from 1 to 100. The field is parsed
     * with Integer.parseInt, so text such as 4.0 is rejected.
     */
    JTextField rateField;
    JSlider rateSlider;

    /**
     * voicesField and voicesSlider edit chorus.rightVoices with the same integer 1 to 100 rule as
     * the rate pair.
     */
    JTextField voicesField;
    JSlider voicesSlider;

    /**
     * delayField and delaySlider edit chorus.leftMaxDelay from 10 to 200. The field keeps
     * fractions, while the slider shows the value cut to a whole number.
     */
    JTextField delayField;
    JSlider delaySlider;

    /**
     * spreadField and spreadSlider edit chorus.rightMaxDelay with the same 10 to 200 range as the
     * delay pair.
     */
    JTextField spreadField;
    JSlider spreadSlider;

    /**
     * feedbackField and feedbackSlider edit chorus.leftMinDelay from 5 to 100.
     */
    JTextField feedbackField;
    JSlider feedbackSlider;

    /**
     * widthField and widthSlider edit chorus.rightMinDelay from 5 to 100, the right-hand
     * counterpart of the feedback pair.
     */
    JTextField widthField;
    JSlider widthSlider;

    /**
     * The object every control reads from and writes to. It is assigned near the end of the
     * constructor, before the first updateData call, which reads it.
     */
    private Chorus chorus;

    /**
     * Gives Tab and Shift-Tab a fixed cycle: the first invert box, then each left field followed
     * by its slider in column order, the second invert box, each right field and slider, then the
     * link box, and back to the first invert box. Titles and subtitles are not in the cycle, so
     * they never get keyboard focus.
     */
    private class FocusPolicy extends FocusTraversalPolicy
    {
        /**
         * Walks the forward cycle by identity comparisons. A component not listed yields null, so
         * a control added to the panel without an entry here gives Tab no next component.
         */
        public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
        {
            if(aComponent == firstEnabledBox)
                return rateField;
            if(aComponent == rateField)
                return rateSlider;
            if(aComponent == rateSlider)
                return delayField;
            if(aComponent == delayField)
                return delaySlider;
            if(aComponent == delaySlider)
                return feedbackField;
            if(aComponent == feedbackField)
                return feedbackSlider;
            if(aComponent == feedbackSlider)
                return mixField;
            if(aComponent == mixField)
                return mixSlider;
            if(aComponent == mixSlider)
                return offsetField;
            if(aComponent == offsetField)
                return offsetSlider;
            // The left panel ends with the offset slider, and Tab then goes to the second invert
            // box before entering the right panel.
            if(aComponent == offsetSlider)
                return secondEnabledBox;
            if(aComponent == secondEnabledBox)
                return voicesField;
            if(aComponent == voicesField)
                return voicesSlider;
            if(aComponent == voicesSlider)
                return spreadField;
            if(aComponent == spreadField)
                return spreadSlider;
            if(aComponent == spreadSlider)
                return widthField;
            if(aComponent == widthField)
                return widthSlider;
            if(aComponent == widthSlider)
                return levelField;
            if(aComponent == levelField)
                return levelSlider;
            if(aComponent == levelSlider)
                return balanceField;
            if(aComponent == balanceField)
                return balanceSlider;
            if(aComponent == balanceSlider)
                return linkBox;
            // Closes the loop: linkBox leads back to firstEnabledBox, which is also what
            // getFirstComponent returns.
            if(aComponent == linkBox)
                return firstEnabledBox;
            else
                return null;
        }
    
        /**
         * Exact reverse of getComponentAfter. The two methods must be edited together, or
         * Shift-Tab would visit controls in a different order than Tab or stop at a control
         * missing from one of them.
         */
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
        {
            if(aComponent == firstEnabledBox)
                return linkBox;

            if(aComponent == linkBox)
                return balanceSlider;
            if(aComponent == balanceSlider)
                return balanceField;
            if(aComponent == balanceField)
                return levelSlider;
            if(aComponent == levelSlider)
                return levelField;
            if(aComponent == levelField)
                return widthSlider;
            if(aComponent == widthSlider)
                return widthField;
            if(aComponent == widthField)
                return spreadSlider;
            if(aComponent == spreadSlider)
                return spreadField;
            if(aComponent == spreadField)
                return voicesSlider;
            if(aComponent == voicesSlider)
               return voicesField;
            if(aComponent == voicesField)
               return secondEnabledBox;
            if(aComponent == secondEnabledBox)
               return offsetSlider;
            if(aComponent == offsetSlider)
                return offsetField;
            if(aComponent == offsetField)
                return mixSlider;
            if(aComponent == mixSlider)
               return mixField;
            if(aComponent == mixField)
               return feedbackSlider;
            if(aComponent == feedbackSlider)
               return feedbackField;
            if(aComponent == feedbackField)
               return delaySlider;
            if(aComponent == delaySlider)
               return delayField;
            if(aComponent == delayField)
               return rateSlider;
            if(aComponent == rateSlider)
                return rateField;
            if(aComponent == rateField)
                return firstEnabledBox;
            else
                return null;
        }

        /**
         * Start of the cycle, and also the component that follows linkBox going forward.
         */
        public Component getFirstComponent(Container focusCycleRoot)
        {
            return firstEnabledBox;
        }

        /**
         * End of the cycle, the same component getComponentBefore returns for firstEnabledBox.
         */
        public Component getLastComponent(Container focusCycleRoot)
        {
            return linkBox;
        }

        /**
         * Matches getFirstComponent, so focus entering the panel lands on the first invert box.
         */
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return firstEnabledBox;
        }
    }

    /**
     * Lays out a two-column outer grid. Each column holds a title, a nested panel of five
     * field-over-slider columns and an invert box, and the link box sits on a fourth row. The
     * constructor then registers this object as listener on every control and fills all controls
     * from the chorus. All visible text except the tick labels comes from
     * chorus.designer.lookupValue, keyed by PackedStringDecoder results.
     */
    public ChorusPanel(Chorus chorus, AudioFormat fmt)
    {
        super();
        JLabel title;

        // Outer grid: column 0 holds the title, leftPanel, firstEnabledBox and linkBox in rows 0
        // to 3, and column 1 holds the second title, rightPanel and secondEnabledBox in rows 0 to
        // 2.
        GridBagLayout gridbag = new GridBagLayout();
        // One constraints object serves every outer cell. GridBagLayout.setConstraints stores a
        // copy, so later edits to c do not move components already placed, but any field not reset
        // carries over to the next component.
        GridBagConstraints c = new GridBagConstraints();

        setLayout(gridbag);

        // title
        title = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{315055700782355304L,
            2436086250667884500L}).toString()));
        // weightx 1 with fill BOTH lets the title stretch with the panel width, and weighty 0
        // keeps the title row from taking extra height.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;

        gridbag.setConstraints(title, c);
        add(title);

        // leftPanel has its own grid of five columns (rate, delay, feedback, mix, offset). Each
        // column is a subtitle in row 0, a text field in row 1 and a slider in row 2.
        JPanel leftPanel = new JPanel();
        GridBagLayout gridbag1 = new GridBagLayout();
        GridBagConstraints c1 = new GridBagConstraints();
        leftPanel.setLayout(gridbag1);

        JLabel subtitle = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
            -2137180481812688656L, -9057314116072271441L}).toString()));
        c1.gridx = 0;
        c1.gridy = 0;
        c1.weightx = 1;
        c1.weighty = 0;
        c1.anchor = GridBagConstraints.NORTHWEST;
        c1.fill = GridBagConstraints.BOTH;
        gridbag1.setConstraints(subtitle, c1);
        leftPanel.add(subtitle);

        // Six columns wide. The field is the keyboard entry for the same value the slider below
        // edits, and its tooltip key is the same as the slider's.
        rateField = new JTextField(6);
        rateField.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-1174047110060108387L,
            -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        // Both listeners are needed. Enter fires actionPerformed for a quick commit, and leaving
        // the field fires focusLost, which validates again and shows an error dialog on bad input.
        rateField.addActionListener(this);
        rateField.addFocusListener(this);
        c1.gridy = 1;
        // A top inset of 5 spaces the field below its subtitle. Each later column's subtitle step
        // resets it to 0.
        c1.insets.top = 5;
        gridbag1.setConstraints(rateField, c1);
        leftPanel.add(rateField);
    
        // Explicit tick labels for the 1 to 100 range, with the first label on the minimum 1
        // rather than 0, which this slider cannot reach. The same table is given to voicesSlider
        // later, so both sliders show these labels.
        Hashtable<Integer, SmallLabel> table = new Hashtable<Integer, SmallLabel>();
        table.put( 1, new SmallLabel( "1" ));
        table.put( 20, new SmallLabel( "20" ) );
        table.put( 40, new SmallLabel( "40" ) );
        table.put( 60, new SmallLabel( "60" ) );
        table.put( 80, new SmallLabel( "80" ) );
        table.put( 100, new SmallLabel( "100" ) );

        // The starting value 2 shows only until updateData at the end of the constructor sets the
        // slider from chorus.leftVoices.
        rateSlider = new JSlider(JSlider.VERTICAL, 1, 100, 2);
        rateSlider.setMajorTickSpacing(20);
        rateSlider.setMinorTickSpacing(5);
        rateSlider.setPaintTicks(true); 
        rateSlider.setPaintLabels(true); 
        rateSlider.setLabelTable(table);     
        rateSlider.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-1174047110060108387L,
            -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        // Changes from this slider reach the chorus only while it has focus; see stateChanged.
        rateSlider.addChangeListener(this);
        rateSlider.addFocusListener(this);
        c1.gridy = 2;
        // weighty 1 gives the slider row all the extra height, so sliders grow when the panel is
        // resized while subtitles and fields keep their height.
        c1.weighty = 1.0;
        gridbag1.setConstraints(rateSlider, c1);
        leftPanel.add(rateSlider);

        // delay
        subtitle = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{8055662238500640779L,
            -8494315080338495157L, -239682643734302469L, 867875696531442973L}).toString()));
        // Moves to the next column: gridx goes right, gridy returns to row 0, and the weight and
        // top inset set for the previous slider are reset so the subtitle stays compact. The left
        // inset of 5 set here stays for every later column of this panel.
        c1.gridx = 1;
        c1.gridy = 0;
        c1.weighty = 0;
        c1.insets.top = 0;
        c1.insets.left = 5;
        gridbag1.setConstraints(subtitle, c1);
        leftPanel.add(subtitle);

        delayField = new JTextField(6);
        delayField.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{8932485996171464916L,
            772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L,
            -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L,
            -8671736799370198975L}).toString()));
        delayField.addActionListener(this);
        delayField.addFocusListener(this);
        
        c1.gridy = 1;
        c1.insets.top = 5;
        gridbag1.setConstraints(delayField, c1);
        leftPanel.add(delayField);

        // Labels for 10 to 200, shared with spreadSlider, with the first label on the minimum 10.
        Hashtable<Integer, SmallLabel> table1 = new Hashtable<Integer, SmallLabel>();
        table1.put( 10, new SmallLabel( "10" ));
        table1.put( 40, new SmallLabel( "40" ) );
        table1.put( 80, new SmallLabel( "80" ) );
        table1.put( 120, new SmallLabel( "120" ) );
        table1.put( 160, new SmallLabel( "160" ) );
        table1.put( 200, new SmallLabel( "200" ) );

        // The range 10 to 200 matches the delayField checks in actionPerformed and focusLost. A
        // typed value with a fraction, such as 55.5, shows here as 55.
        delaySlider = new JSlider(JSlider.VERTICAL, 10, 200, 20);
        delaySlider.setMajorTickSpacing(40);
        delaySlider.setMinorTickSpacing(10);
        delaySlider.setPaintTicks(true); 
        delaySlider.setPaintLabels(true); 
        delaySlider.setLabelTable(table1);     
        delaySlider.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{8932485996171464916L,
            772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L,
            -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L,
            -8671736799370198975L}).toString()));
        delaySlider.addChangeListener(this);
        delaySlider.addFocusListener(this);
        c1.gridy = 2;
        c1.weighty = 1.0;
        gridbag1.setConstraints(delaySlider, c1);
        leftPanel.add(delaySlider);

        // feedback
        subtitle = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6842770950385710192L,
            7865326698934823474L, 5897644754478999161L, 8918033563255609763L}).toString()));
        c1.gridx = 2;
        c1.gridy = 0;
        c1.weighty = 0;
        c1.insets.top = 0;
        gridbag1.setConstraints(subtitle, c1);
        leftPanel.add(subtitle);

        feedbackField = new JTextField(6);
        feedbackField.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{8191087540586026680L,
            -8345085709648717852L, -6711985919110966608L, 917295650403108508L, 4254941625569650532L,
            1271075436864564726L, 6935782629706466897L, 201095369158185573L, -935123001199968985L,
            9078986042048244618L}).toString()));
        feedbackField.addActionListener(this);
        feedbackField.addFocusListener(this);
        c1.gridy = 1;
        c1.insets.top = 5;
        gridbag1.setConstraints(feedbackField, c1);
        leftPanel.add(feedbackField);

        // Labels for 5 to 100, shared with widthSlider.
        Hashtable<Integer, SmallLabel> table2 = new Hashtable<Integer, SmallLabel>();
        table2.put( 5, new SmallLabel( "5" ));
        table2.put( 20, new SmallLabel( "20" ) );
        table2.put( 40, new SmallLabel( "40" ) );
        table2.put( 60, new SmallLabel( "60" ) );
        table2.put( 80, new SmallLabel( "80" ) );
        table2.put( 100, new SmallLabel( "100" ) );

        // The range 5 to 100 matches the feedbackField checks in both handlers.
        feedbackSlider = new JSlider(JSlider.VERTICAL, 5, 100, 20);
        feedbackSlider.setMajorTickSpacing(20);
        feedbackSlider.setMinorTickSpacing(5);
        feedbackSlider.setPaintTicks(true); 
        feedbackSlider.setPaintLabels(true); 
        feedbackSlider.setLabelTable(table2);     
        feedbackSlider.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{8932485996171464916L,
            772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L,
            -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L,
            -8671736799370198975L}).toString()));
        feedbackSlider.addChangeListener(this);
        feedbackSlider.addFocusListener(this);
        c1.gridy = 2;
        c1.weighty = 1.0;
        gridbag1.setConstraints(feedbackSlider, c1);
        leftPanel.add(feedbackSlider);

        // mix
        subtitle = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-3855647329240108144L,
            6587617152044264220L, 1930943004892284279L}).toString()));
        c1.gridx = 3;
        c1.gridy = 0;
        c1.weighty = 0;
        c1.insets.top = 0;
        gridbag1.setConstraints(subtitle, c1);
        leftPanel.add(subtitle);

        mixField = new JTextField(6);
        mixField.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-2337004925206544390L,
            -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L,
            -8602213036872420826L, -4625269269852305820L}).toString()));
        mixField.addActionListener(this);
        mixField.addFocusListener(this);
        c1.gridy = 1;
        c1.insets.top = 5;
        gridbag1.setConstraints(mixField, c1);
        leftPanel.add(mixField);


        // Labels every 5 across 0 to 20, shared with levelSlider.
        Hashtable<Integer, SmallLabel> table3 = new Hashtable<Integer, SmallLabel>();
        table3.put( 0, new SmallLabel( "0" ));
        table3.put( 5, new SmallLabel( "5" ) );
        table3.put( 10, new SmallLabel( "10" ) );
        table3.put( 15, new SmallLabel( "15" ) );
        table3.put( 20, new SmallLabel( "20" ) );
        // Minor ticks at 1 match the whole steps this slider can take. Its initial 20 is replaced
        // by updateData.
        mixSlider = new JSlider(JSlider.VERTICAL, 0, 20, 20);
        mixSlider.setMajorTickSpacing(5);
        mixSlider.setMinorTickSpacing(1);
        mixSlider.setPaintTicks(true); 
        mixSlider.setPaintLabels(true); 
        mixSlider.setLabelTable(table3);     
        mixSlider.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-2337004925206544390L,
            -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L,
            -8602213036872420826L, -4625269269852305820L}).toString()));
        mixSlider.addChangeListener(this);
        mixSlider.addFocusListener(this);
        c1.gridy = 2;
        c1.weighty = 1.0;
        gridbag1.setConstraints(mixSlider, c1);
        leftPanel.add(mixSlider);

        // offset
        subtitle = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-6701636684244898531L,
            -7015232971738048699L}).toString()));
        c1.gridx = 4;
        c1.gridy = 0;
        c1.weighty = 0;
        c1.insets.top = 0;
        gridbag1.setConstraints(subtitle, c1);
        leftPanel.add(subtitle);

        // Accepts -20 to 20 with fractions. The text shows chorus.leftGain directly, not the
        // tenths used on the slider.
        offsetField = new JTextField(6);
        offsetField.addActionListener(this);
        offsetField.addFocusListener(this);
        offsetField.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-7695228042132984843L,
            -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L,
            8684609218786358956L}).toString()));
        c1.gridy = 1;
        c1.insets.top = 5;
        gridbag1.setConstraints(offsetField, c1);
        leftPanel.add(offsetField);

        // Keys are slider positions in tenths and the texts are the gains they stand for. For
        // example, the label 10 sits at position 100, which is a gain of 10.0.
        Hashtable<Integer, SmallLabel> table4 = new Hashtable<Integer, SmallLabel>();
        table4.put( -200, new SmallLabel( "-20" ) );
        table4.put( -100, new SmallLabel( "-10" ) );
        table4.put( 0, new SmallLabel( "0" ) );
        table4.put( 100, new SmallLabel( "10" ) );
        table4.put( 200, new SmallLabel( "20" ) );

        // A range of -200 to 200 in tenths covers gains of -20.0 to 20.0 in steps of 0.1.
        // stateChanged and focusLost divide the position by 10, so position -35 becomes a gain of
        // -3.5.
        offsetSlider = new JSlider(JSlider.VERTICAL, -200, 200, 0);
        offsetSlider.setMajorTickSpacing(100);
        offsetSlider.setMinorTickSpacing(20);
        offsetSlider.setPaintTicks(true); 
        offsetSlider.setPaintLabels(true); 
        offsetSlider.setLabelTable(table4);
        offsetSlider.addChangeListener(this);
        offsetSlider.addFocusListener(this);
        offsetSlider.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-7695228042132984843L,
            -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L,
            8684609218786358956L}).toString()));
        c1.gridy = 2;
        c1.weighty = 1.0;
        gridbag1.setConstraints(offsetSlider, c1);
        leftPanel.add(offsetSlider);

        // Places leftPanel below the left title. weighty 1 lets this row take the extra height,
        // which the sliders inside then absorb. The top inset of 5 stays set in c for the
        // components added after it.
        c.gridy = 1;
        c.weighty = 1.0;
        c.insets.top = 5;
        gridbag.setConstraints(leftPanel, c);
        add(leftPanel);

        // enabled
        firstEnabledBox = new JCheckBox(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
            -7935772749335667036L, -5671764879532830347L}).toString()));
        // Starts cleared, then updateData sets it from chorus.leftInvert.
        firstEnabledBox.setSelected(false);
        firstEnabledBox.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
            -7567601276469907727L, 1169703001736439689L, -6325047635071670979L, 9132237014687025581L,
            -8238081338770641720L, -4086136766668800294L, 711077375032904843L, 2863049665867672214L}).toString()));
        // Item events fire on every selection change, including setSelected calls made by
        // updateData. itemStateChanged relies on this to settle linked boxes.
        firstEnabledBox.addItemListener(this);
        // Row 2 of column 0 with weighty back to 0, so the box keeps its natural height under
        // leftPanel.
        c.gridy = 2;
        c.weighty = 0.0;
        gridbag.setConstraints(firstEnabledBox, c);
        add(firstEnabledBox);

        // voice title
        title = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{9193921696905542870L,
            -3079667743947376373L}).toString()));
        // Second column of the outer grid. Only gridx, gridy and the left inset change, so this
        // title also keeps the top inset of 5 and weighty 0 from earlier steps, and the left inset
        // of 5 then stays for rightPanel and secondEnabledBox.
        c.gridx = 1;
        c.gridy = 0;
        c.insets.left = 5;
        gridbag.setConstraints(title, c);
        add(title);

        // right panel
        JPanel rightPanel = new JPanel();

        // rightPanel repeats the leftPanel grid, with voices, spread, width, level and balance in
        // place of rate, delay, feedback, mix and offset. It uses the same ranges, label tables
        // and tooltip keys.
        GridBagLayout gridbag2 = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        rightPanel.setLayout(gridbag2);

        // Same subtitle key as the first left column. Each right column's heading uses the same
        // key as the left column in the same position.
        subtitle = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-2137180481812688656L,
            -9057314116072271441L}).toString()));
        c2.gridx = 0;
        c2.gridy = 0;
        c2.weightx = 1;
        c2.weighty = 0;
        c2.anchor = GridBagConstraints.NORTHWEST;
        c2.fill = GridBagConstraints.BOTH;
        gridbag2.setConstraints(subtitle, c2);
        rightPanel.add(subtitle);

        voicesField = new JTextField(6);
        voicesField.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-1174047110060108387L,
            -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        voicesField.addActionListener(this);
        voicesField.addFocusListener(this);
        c2.gridy = 1;
        c2.insets.top = 5;
        gridbag2.setConstraints(voicesField, c2);
        rightPanel.add(voicesField);
    
        // Same bounds, start value and ticks as rateSlider. The start value is replaced by
        // updateData.
        voicesSlider = new JSlider(JSlider.VERTICAL, 1, 100, 2);
        voicesSlider.setMajorTickSpacing(20);
        voicesSlider.setMinorTickSpacing(5);
        voicesSlider.setPaintTicks(true); 
        voicesSlider.setPaintLabels(true); 
        // Reuses the table built for rateSlider, so one set of SmallLabel objects serves both
        // sliders and any change to it shows on both.
        voicesSlider.setLabelTable(table);     
        voicesSlider.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-1174047110060108387L,
            -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        voicesSlider.addChangeListener(this);
        voicesSlider.addFocusListener(this);
        c2.gridy = 2;
        c2.weighty = 1.0;
        gridbag2.setConstraints(voicesSlider, c2);
        rightPanel.add(voicesSlider);

        // spread
        subtitle = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{8055662238500640779L,
            -8494315080338495157L, -239682643734302469L, 867875696531442973L}).toString()));
        c2.gridx = 1;
        c2.gridy = 0;
        c2.weighty = 0;
        c2.insets.top = 0;
        c2.insets.left = 5;
        gridbag2.setConstraints(subtitle, c2);
        rightPanel.add(subtitle);

        spreadField = new JTextField(6);
        spreadField.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{8932485996171464916L,
            772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L,
            -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L,
            -8671736799370198975L}).toString()));
        spreadField.addActionListener(this);
        spreadField.addFocusListener(this);
        
        c2.gridy = 1;
        c2.insets.top = 5;
        gridbag2.setConstraints(spreadField, c2);
        rightPanel.add(spreadField);

        // Mirrors delaySlider: 10 to 200, sharing table1.
        spreadSlider = new JSlider(JSlider.VERTICAL, 10, 200, 20);
        spreadSlider.setMajorTickSpacing(40);
        spreadSlider.setMinorTickSpacing(10);
        spreadSlider.setPaintTicks(true); 
        spreadSlider.setPaintLabels(true); 
        spreadSlider.setLabelTable(table1);     
        spreadSlider.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{8932485996171464916L,
            772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L,
            -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L,
            -8671736799370198975L}).toString()));
        spreadSlider.addChangeListener(this);
        spreadSlider.addFocusListener(this);
        c2.gridy = 2;
        c2.weighty = 1.0;
        gridbag2.setConstraints(spreadSlider, c2);
        rightPanel.add(spreadSlider);

        // width
        subtitle = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6842770950385710192L,
            7865326698934823474L, 5897644754478999161L, 8918033563255609763L}).toString()));
        c2.gridx = 2;
        c2.gridy = 0;
        c2.weighty = 0;
        c2.insets.top = 0;
        gridbag2.setConstraints(subtitle, c2);
        rightPanel.add(subtitle);

        widthField = new JTextField(6);
        widthField.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{8191087540586026680L,
            -8345085709648717852L, -6711985919110966608L, 917295650403108508L, 4254941625569650532L,
            1271075436864564726L, 6935782629706466897L, 201095369158185573L, -935123001199968985L,
            9078986042048244618L}).toString()));
        widthField.addActionListener(this);
        widthField.addFocusListener(this);
        c2.gridy = 1;
        c2.insets.top = 5;
        gridbag2.setConstraints(widthField, c2);
        rightPanel.add(widthField);

        // Mirrors feedbackSlider: 5 to 100, sharing table2.
        widthSlider = new JSlider(JSlider.VERTICAL, 5, 100, 20);
        widthSlider.setMajorTickSpacing(20);
        widthSlider.setMinorTickSpacing(5);
        widthSlider.setPaintTicks(true); 
        widthSlider.setPaintLabels(true); 
        widthSlider.setLabelTable(table2);     
        widthSlider.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{8932485996171464916L,
            772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L,
            -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L,
            -8671736799370198975L}).toString()));
        widthSlider.addChangeListener(this);
        widthSlider.addFocusListener(this);
        c2.gridy = 2;
        c2.weighty = 1.0;
        gridbag2.setConstraints(widthSlider, c2);
        rightPanel.add(widthSlider);

        // level
        subtitle = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-3855647329240108144L,
            6587617152044264220L, 1930943004892284279L}).toString()));
        c2.gridx = 3;
        c2.gridy = 0;
        c2.weighty = 0;
        c2.insets.top = 0;
        gridbag2.setConstraints(subtitle, c2);
        rightPanel.add(subtitle);

        levelField = new JTextField(6);
        levelField.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-2337004925206544390L,
            -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L,
            -8602213036872420826L, -4625269269852305820L}).toString()));
        levelField.addActionListener(this);
        levelField.addFocusListener(this);
        c2.gridy = 1;
        c2.insets.top = 5;
        gridbag2.setConstraints(levelField, c2);
        rightPanel.add(levelField);

        // Mirrors mixSlider: whole steps from 0 to 20, sharing table3.
        levelSlider = new JSlider(JSlider.VERTICAL, 0, 20, 20);
        levelSlider.setMajorTickSpacing(5);
        levelSlider.setMinorTickSpacing(1);
        levelSlider.setPaintTicks(true); 
        levelSlider.setPaintLabels(true); 
        levelSlider.setLabelTable(table3);     
        levelSlider.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-2337004925206544390L,
            -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L,
            -8602213036872420826L, -4625269269852305820L}).toString()));
        levelSlider.addChangeListener(this);
        levelSlider.addFocusListener(this);
        c2.gridy = 2;
        c2.weighty = 1.0;
        gridbag2.setConstraints(levelSlider, c2);
        rightPanel.add(levelSlider);

        // balance
        subtitle = new JLabel(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-6701636684244898531L,
            -7015232971738048699L}).toString()));
        c2.gridx = 4;
        c2.gridy = 0;
        c2.weighty = 0;
        c2.insets.top = 0;
        gridbag2.setConstraints(subtitle, c2);
        rightPanel.add(subtitle);

        balanceField = new JTextField(6);
        balanceField.addActionListener(this);
        balanceField.addFocusListener(this);
        balanceField.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-7695228042132984843L,
            -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L,
            8684609218786358956L}).toString()));
        c2.gridy = 1;
        c2.insets.top = 5;
        gridbag2.setConstraints(balanceField, c2);
        rightPanel.add(balanceField);

        // Mirrors offsetSlider: tenths from -200 to 200 for gains of -20.0 to 20.0, sharing
        // table4.
        balanceSlider = new JSlider(JSlider.VERTICAL, -200, 200, 0);
        balanceSlider.setMajorTickSpacing(100);
        balanceSlider.setMinorTickSpacing(20);
        balanceSlider.setPaintTicks(true); 
        balanceSlider.setPaintLabels(true); 
        balanceSlider.setLabelTable(table4);
        balanceSlider.addChangeListener(this);
        balanceSlider.addFocusListener(this);
        balanceSlider.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-7695228042132984843L,
            -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L,
            8684609218786358956L}).toString()));
        c2.gridy = 2;
        c2.weighty = 1.0;
        gridbag2.setConstraints(balanceSlider, c2);
        rightPanel.add(balanceSlider);

        // Places rightPanel in row 1 of column 1. gridx is still 1 from the title step, and
        // weighty 1 lets the panel grow alongside leftPanel.
        c.gridy = 1;
        c.weighty = 1.0;
        c.insets.top = 5;
        gridbag.setConstraints(rightPanel, c);
        add(rightPanel);

        // enabled
        secondEnabledBox = new JCheckBox(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
            -7935772749335667036L, -5671764879532830347L}).toString()));
        // Row 2 of column 1, under rightPanel. It tracks chorus.rightInvert.
        secondEnabledBox.setSelected(false);
        secondEnabledBox.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
            -7567601276469907727L, 1169703001736439689L, -6325047635071670979L, 9132237014687025581L,
            -8238081338770641720L, -4086136766668800294L, 711077375032904843L, 2863049665867672214L}).toString()));
        secondEnabledBox.addItemListener(this);
        c.gridy = 2;
        c.weighty = 0.0;
        gridbag.setConstraints(secondEnabledBox, c);
        add(secondEnabledBox);

        // link
        linkBox = new JCheckBox(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6296524174214530401L,
            7524304228355811915L, -8733526090162305847L}).toString()));
        // Registered for item events like the invert boxes. Toggling it calls chorus.setLinked and
        // then refreshes every control.
        linkBox.addItemListener(this);
        linkBox.setToolTipText(chorus.designer.lookupValue(new PackedStringDecoder(new long[]{2935553900877679789L,
            -5863511293464026353L, -2783509119126536201L, -1261655523268357870L, -1688402793799717451L,
            -4655947935076033809L, -7362980892928287570L, 4562084668527108031L, 8656497489490925264L}).toString()));
        // Back to column 0 on row 3, below firstEnabledBox, with the left inset cleared. fill NONE
        // keeps the box at its natural size instead of stretching it across the column like the
        // other outer cells.
        c.gridx = 0;
        c.gridy = 3;
        c.weighty = 0.0;
        c.insets.left = 0;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(linkBox, c);
        add(linkBox);
    
        // Stored only now, although the earlier lines used the parameter. updateData reads this
        // field, so the assignment has to come before the call below or that call would
        // dereference null.
        this.chorus = chorus;

        // Installs FocusPolicy as this panel's traversal policy.
        setFocusTraversalPolicy(new FocusPolicy());

        // Fills every field, slider and box from the chorus so the placeholder slider values and
        // empty fields are replaced. Any change events these setValue calls fire are ignored by
        // stateChanged, which needs the slider to have focus.
        updateData();
    }

    /**
     * Handles Enter in one of the ten text fields. Text that parses and lies in range goes to the
     * matching Chorus setter with false as the second argument, and then all controls are
     * refreshed. Otherwise focus moves to the field's slider, which makes the field lose focus and
     * lets focusLost report the error. The ranges here are the same as in focusLost and on the
     * sliders.
     */
    public void actionPerformed(ActionEvent e)
    {
        int i;
        float f;

        if(e.getSource() == rateField)
        {
            try {
                // Integer.parseInt does not trim or accept fractions, so " 5", "5.0" and an empty
                // field all throw and fall through to the catch.
                i = Integer.parseInt(rateField.getText());
                // Accepts 1 to 100, rejecting 0 and negative counts.
                if (i > 0 && i <= 100)
                {
                    // The field keeps focus after this. When it later loses focus, focusLost
                    // parses the refreshed text again and, if in range, calls setLeftVoices with
                    // true.
                    chorus.setLeftVoices(i, false);
                    updateData();
                    return;
                }
            } catch(NumberFormatException ex) {}
            // Reached for both unparsable text and out-of-range values. Moving focus to the slider
            // makes rateField lose focus, and focusLost then shows the dialog, takes focus back
            // and restores the text.
            rateSlider.grabFocus();
        }
        else if(e.getSource() == delayField)
        {
            try {
                // Float.parseFloat trims surrounding whitespace and accepts forms such as "1e2",
                // which parses as 100 and passes this check.
                f = Float.parseFloat(delayField.getText());
                // Written as a negated out-of-range test so the bounds match focusLost exactly.
                // The ends 10 and 200 themselves are accepted.
                if (!(f < 10.0f || f > 200.0f))
                {
                    chorus.setLeftMaxDelay(f, false);
                    updateData();
                    return;
                }
            } catch(NumberFormatException ex) {}
            delaySlider.grabFocus();
        }
        else if(e.getSource() == feedbackField)
        {
            try {
                f = Float.parseFloat(feedbackField.getText());
                if (!(f < 5.0f || f > 100.0f))
                {
                    chorus.setLeftMinDelay(f, false);
                    updateData();
                    return;
                }
            } catch(NumberFormatException ex) {}
            feedbackSlider.grabFocus();
        }
        else if(e.getSource() == mixField)
        {
            try {
                f = Float.parseFloat(mixField.getText());
                if (!(f < 0.0f || f > 20.0f))
                {
                    chorus.setLeftRate(f, false);
                    updateData();
                    return;
                }
            } catch(NumberFormatException ex) {}
            mixSlider.grabFocus();
        }
        else if(e.getSource() == offsetField)
        {
            try {
                f = Float.parseFloat(offsetField.getText());
                // The value is the gain itself, not tenths. For example, 2.5 entered here becomes
                // slider position 25 after updateData.
                if (!(f < -20.0f || f > 20.0f))
                {
                    chorus.setLeftGain(f, false);
                    updateData();
                    return;
                }
            } catch(NumberFormatException ex) {}
            offsetSlider.grabFocus();
        }
        else if(e.getSource() == voicesField)
        {
            try {
                // Right-channel counterpart of the rate branch, with the same integer 1 to 100
                // rule.
                i = Integer.parseInt(voicesField.getText());
                if (i > 0 && i <= 100)
                {
                    chorus.setRightVoices(i, false);
                    updateData();
                    return;
                }
            } catch(NumberFormatException ex) {}
            voicesSlider.grabFocus();
        }
        else if(e.getSource() == spreadField)
        {
            try {
                f = Float.parseFloat(spreadField.getText());
                if (!(f < 10.0f || f > 200.0f))
                {
                    chorus.setRightMaxDelay(f, false);
                    updateData();
                    return;
                }
            } catch(NumberFormatException ex) {}
            spreadSlider.grabFocus();
        }
        else if(e.getSource() == widthField)
        {
            try {
                f = Float.parseFloat(widthField.getText());
                if (!(f < 5.0f || f > 100.0f))
                {
                    chorus.setRightMinDelay(f, false);
                    updateData();
                    return;
                }
            } catch(NumberFormatException ex) {}
            widthSlider.grabFocus();
        }
        else if(e.getSource() == levelField)
        {
            try {
                f = Float.parseFloat(levelField.getText());
                if (!(f < 0.0f || f > 20.0f))
                {
                    chorus.setRightRate(f, false);
                    updateData();
                    return;
                }
            } catch(NumberFormatException ex) {}
            levelSlider.grabFocus();
        }
        else if(e.getSource() == balanceField)
        {
            try {
                // Same -20 to 20 gain check as offsetField.
                f = Float.parseFloat(balanceField.getText());
                if (!(f < -20.0f || f > 20.0f))
                {
                    chorus.setRightGain(f, false);
                    updateData();
                    return;
                }
            } catch(NumberFormatException ex) {}
            balanceSlider.grabFocus();
        }
    }

    /**
     * Turns slider movement into Chorus updates, passing false as the second argument, and then
     * refreshes all controls. focusLost later sends the final slider position with true.
     */
    public void stateChanged(ChangeEvent e)
    {
        if(e.getSource() == rateSlider)
        {
            // Only a focused slider counts as user input. updateData calls setValue on every
            // slider, and each change it makes fires this method again; without this check those
            // moves would be written back to the chorus. For example, a leftMaxDelay of 55.5 sets
            // delaySlider to 55, which is ignored here unless delaySlider has focus.
            if(rateSlider.hasFocus())
            {
                chorus.setLeftVoices(rateSlider.getValue(), false);
                updateData();
            }
        }
        else if(e.getSource() == delaySlider)
        {
            if(delaySlider.hasFocus())
            {
                chorus.setLeftMaxDelay(delaySlider.getValue(), false);
                updateData();
            }
        }
        else if(e.getSource() == feedbackSlider)
        {
            if(feedbackSlider.hasFocus())
            {
                chorus.setLeftMinDelay(feedbackSlider.getValue(), false);
                updateData();
            }
        }
        else if(e.getSource() == mixSlider)
        {
            if(mixSlider.hasFocus())
            {
                // The slider can only send whole values. After it moves, a rate of 2.5 typed
                // earlier becomes the whole position the slider stops on.
                chorus.setLeftRate((float) mixSlider.getValue(), false);
                updateData();
            }
        }
        else if(e.getSource() == offsetSlider)
        {
            if(offsetSlider.hasFocus())
            {
                // The cast to float happens before the division, so position -35 gives -3.5 rather
                // than the integer result -3.
                chorus.setLeftGain((float) offsetSlider.getValue() / 10, false);
                updateData();
            }
        }
        else if(e.getSource() == voicesSlider)
        {
            if(voicesSlider.hasFocus())
            {
                chorus.setRightVoices(voicesSlider.getValue(), false);
                updateData();
            }
        }
        else if(e.getSource() == spreadSlider)
        {
            if(spreadSlider.hasFocus())
            {
                chorus.setRightMaxDelay(spreadSlider.getValue(), false);
                updateData();
            }
        }
        else if(e.getSource() == widthSlider)
        {
            if(widthSlider.hasFocus())
            {
                chorus.setRightMinDelay(widthSlider.getValue(), false);
                updateData();
            }
        }
        else if(e.getSource() == levelSlider)
        {
            if(levelSlider.hasFocus())
            {
                chorus.setRightRate((float) levelSlider.getValue(), false);
                updateData();
            }
        }
        else if(e.getSource() == balanceSlider)
        {
            if(balanceSlider.hasFocus())
            {
                // Same tenths conversion as offsetSlider: position 200 gives a right gain of 20.0.
                chorus.setRightGain((float) balanceSlider.getValue() / 10, false);
                updateData();
            }
        }
    }

    /**
     * Handles the link box and both invert boxes. Each branch updates the chorus and calls
     * updateData, whose setSelected calls fire this method again when a box's state differs from
     * the chorus. Those nested calls write back values the chorus already holds, so the recursion
     * ends after one extra pass.
     */
    public void itemStateChanged(ItemEvent e)
    {
        if(e.getSource() == linkBox)
        {
            // setLinked gets true as its second argument here, unlike the false used on the Enter
            // and slider paths.
            chorus.setLinked(linkBox.isSelected(), true);
            updateData();
        }
        // while linked, inverting or not inverting one channel does the same to the other
        if(e.getSource() == firstEnabledBox)
        {
            // Example with linked set: checking firstEnabledBox sets leftInvert and rightInvert to
            // true. updateData then checks secondEnabledBox, whose item event re-enters the branch
            // below and writes true to both again. The following updateData changes nothing, so no
            // further events fire.
            chorus.leftInvert = firstEnabledBox.isSelected();
            if(chorus.linked)
                chorus.rightInvert = chorus.leftInvert;
            updateData();
        }
        else if(e.getSource() == secondEnabledBox)
        {
            // Writes the chorus field directly instead of calling a setter, as the left branch
            // does.
            chorus.rightInvert = secondEnabledBox.isSelected();
            if(chorus.linked)
                chorus.leftInvert = chorus.rightInvert;
            updateData();
        }
    }

    /**
     * Does nothing when a control gains focus; all validation happens when focus is lost.
     */
    public void focusGained(FocusEvent e)
    {
    }
    
    /**
     * Commits a control's value when it loses focus, passing true to the Chorus setter. For text
     * fields, unparsable or out-of-range text shows a modal error dialog, takes focus back to the
     * field and resets its text from the chorus, so an invalid entry never reaches the chorus. A
     * valid value is committed and all controls are refreshed. For sliders, the current position
     * is committed without a refresh.
     */
    public void focusLost(FocusEvent e)
    {
        int i;
        float f;

        if(e.getSource() == rateField)
        {
            try {
                // Same parse rules as the Enter path: no trimming, no fractions, and an empty
                // field throws.
                i = Integer.parseInt(rateField.getText());
                // The complement of the test in actionPerformed, so a value accepted there is
                // never rejected here.
                if (i <= 0 || i > 100)
                {
                    JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                        6109156734638860564L}).toString())+" "
                        +1+" "+chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                        2536880651470991020L}).toString())+" "+100,
                        chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    // Focus goes back to the field, and then updateData overwrites the rejected
                    // text. Typing 150, for example, leaves the field showing the count stored
                    // before.
                    rateField.grabFocus();
                    updateData();
                    return;
                }
                // Valid entry, committed with true. If the user pressed Enter first, the same
                // value was already set with false, so this is the second call for it.
                chorus.setLeftVoices(i, true);
                updateData();
                return;
            } catch(NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                    8110237259030098446L}).toString()),
                    chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                    -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
            }
            // Reached only after the catch has shown its dialog. This pulls focus back and
            // restores the stored text, so an emptied field shows the previous value again.
            rateField.grabFocus();
            updateData();
        }
        else if(e.getSource() == delayField)
        {
            try {
                f = Float.parseFloat(delayField.getText());
                // Same 10 to 200 bounds as delaySlider. The dialog text is two looked-up strings
                // joined with these bounds, giving the shape "text 10 text 200".
                if (f < 10.0f || f > 200.0f)
                {
                    JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                        6109156734638860564L}).toString())+" "
                        +10+" "+chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                        2536880651470991020L}).toString())+" "+200,
                        chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    delayField.grabFocus();
                    updateData();
                    return;
                }
                chorus.setLeftMaxDelay(f, true);
                updateData();
                return;
            } catch(NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                    8110237259030098446L}).toString()),
                    chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                    -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
            }
            delayField.grabFocus();
            updateData();
        }
        else if(e.getSource() == feedbackField)
        {
            try {
                f = Float.parseFloat(feedbackField.getText());
                // Same 5 to 100 bounds as feedbackSlider, with the same dialog shape.
                if (f < 5.0f || f > 100.0f)
                {
                    JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                        6109156734638860564L}).toString())+" "
                        +5+" "+chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                        2536880651470991020L}).toString())+" "+100,
                        chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    feedbackField.grabFocus();
                    updateData();
                    return;
                }
                chorus.setLeftMinDelay(f, true);
                updateData();
                return;
            } catch(NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                    8110237259030098446L}).toString()),
                    chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                    -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
            }
            feedbackField.grabFocus();
            updateData();
        }
        else if(e.getSource() == mixField)
        {
            try {
                f = Float.parseFloat(mixField.getText());
                // The bounds in this message are float literals, so they print as 0.0 and 20.0
                // rather than 0 and 20.
                if (f < 0.0f || f > 20.0f)
                {
                    JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                        6109156734638860564L}).toString())+" "
                        +0.0f+" "+chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                        2536880651470991020L}).toString())+" "+20.0f,
                        chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    mixField.grabFocus();
                    updateData();
                    return;
                }
                chorus.setLeftRate(f, true);
                updateData();
                return;
            } catch(NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                    8110237259030098446L}).toString()),
                    chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                    -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
            }
            mixField.grabFocus();
            updateData();
        }
        else if(e.getSource() == offsetField)
        {
            try {
                f = Float.parseFloat(offsetField.getText());
                // "+-20.0f" concatenates the negative literal, so the message shows -20.0 as the
                // lower bound.
                if (f < -20.0f || f > 20.0f)
                {
                    JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                        6109156734638860564L}).toString())+" "
                        +-20.0f+" "+chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                        2536880651470991020L}).toString())+" "+20.0f,
                        chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    offsetField.grabFocus();
                    updateData();
                    return;
                }
                // The field value is the gain itself, so this path needs no tenths conversion.
                chorus.setLeftGain(f, true);
                updateData();
                return;
            } catch(NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                    8110237259030098446L}).toString()),
                    chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                    -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
            }
            offsetField.grabFocus();
            updateData();
        }
        else if(e.getSource() == voicesField)
        {
            try {
                i = Integer.parseInt(voicesField.getText());
                if (i <= 0 || i > 100)
                {
                    JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                        6109156734638860564L}).toString())+" "
                        +1+" "+chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                        2536880651470991020L}).toString())+" "+100,
                        chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    voicesField.grabFocus();
                    updateData();
                    return;
                }
                chorus.setRightVoices(i, true);
                updateData();
                return;
            } catch(NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                    8110237259030098446L}).toString()),
                    chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                    -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
            }
            voicesField.grabFocus();
            updateData();
        }
        else if(e.getSource() == spreadField)
        {
            try {
                f = Float.parseFloat(spreadField.getText());
                // Same 10 to 200 bounds as spreadSlider.
                if (f < 10.0f || f > 200.0f)
                {
                    JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                        6109156734638860564L}).toString())+" "
                        +10+" "+chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                        2536880651470991020L}).toString())+" "+200,
                        chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    spreadField.grabFocus();
                    updateData();
                    return;
                }
                chorus.setRightMaxDelay(f, true);
                updateData();
                return;
            } catch(NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                    8110237259030098446L}).toString()),
                    chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                    -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
            }
            spreadField.grabFocus();
            updateData();
        }
        else if(e.getSource() == widthField)
        {
            try {
                f = Float.parseFloat(widthField.getText());
                if (f < 5.0f || f > 100.0f)
                {
                    JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                        6109156734638860564L}).toString())+" "
                        +5+" "+chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                        2536880651470991020L}).toString())+" "+100,
                        chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    widthField.grabFocus();
                    updateData();
                    return;
                }
                chorus.setRightMinDelay(f, true);
                updateData();
                return;
            } catch(NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                    8110237259030098446L}).toString()),
                    chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                    -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
            }
            widthField.grabFocus();
            updateData();
        }
        else if(e.getSource() == levelField)
        {
            try {
                // Same 0 to 20 bounds as levelSlider, printed as 0.0 and 20.0.
                f = Float.parseFloat(levelField.getText());
                if (f < 0.0f || f > 20.0f)
                {
                    JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                        6109156734638860564L}).toString())+" "
                        +0.0f+" "+chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                        2536880651470991020L}).toString())+" "+20.0f,
                        chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    levelField.grabFocus();
                    updateData();
                    return;
                }
                chorus.setRightRate(f, true);
                updateData();
                return;
            } catch(NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                    8110237259030098446L}).toString()),
                    chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                    -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
            }
            levelField.grabFocus();
            updateData();
        }
        else if(e.getSource() == balanceField)
        {
            try {
                // Same -20 to 20 gain bounds as offsetField.
                f = Float.parseFloat(balanceField.getText());
                if (f < -20.0f || f > 20.0f)
                {
                    JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                        6109156734638860564L}).toString())+" "
                        +-20.0f+" "+chorus.designer.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                        2536880651470991020L}).toString())+" "+20.0f,
                        chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    balanceField.grabFocus();
                    updateData();
                    return;
                }
                chorus.setRightGain(f, true);
                updateData();
                return;
            } catch(NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, chorus.designer.lookupValue(new PackedStringDecoder(new long[]{
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                    8110237259030098446L}).toString()),
                    chorus.designer.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                    -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
            }
            balanceField.grabFocus();
            updateData();
        }
        else if(e.getSource() == rateSlider)
        {
            // Slider branches send the position with true and skip updateData. stateChanged sends
            // each focused move with false, and this sends the final position once more with true.
            chorus.setLeftVoices(rateSlider.getValue(), true);
        }
        else if(e.getSource() == delaySlider)
        {
            chorus.setLeftMaxDelay(delaySlider.getValue(), true);
        }
        else if(e.getSource() == feedbackSlider)
        {
            chorus.setLeftMinDelay(feedbackSlider.getValue(), true);
        }
        else if(e.getSource() == mixSlider)
        {
            chorus.setLeftRate((float) mixSlider.getValue(), true);
        }
        else if(e.getSource() == offsetSlider)
        {
            // Same tenths conversion as in stateChanged: position 200 sends a gain of 20.0.
            chorus.setLeftGain((float) offsetSlider.getValue() / 10, true);
        }
        else if(e.getSource() == voicesSlider)
        {
            chorus.setRightVoices(voicesSlider.getValue(), true);
        }
        else if(e.getSource() == spreadSlider)
        {
            chorus.setRightMaxDelay(spreadSlider.getValue(), true);
        }
        else if(e.getSource() == widthSlider)
        {
            chorus.setRightMinDelay(widthSlider.getValue(), true);
        }
        else if(e.getSource() == levelSlider)
        {
            chorus.setRightRate((float) levelSlider.getValue(), true);
        }
        else if(e.getSource() == balanceSlider)
        {
            chorus.setRightGain((float) balanceSlider.getValue() / 10, true);
        }
    }
    
    /**
     * Copies every Chorus value into its field and slider and sets the three boxes, overwriting
     * whatever the user typed. It is how chorus state reaches the controls, called by the
     * constructor and by most handler branches after they change the chorus.
     */
    public void updateData()
    {
        // Integer.toString shows whole voice counts. The float fields below use Float.toString, so
        // a delay of 20 shows as 20.0.
        rateField.setText(Integer.toString(chorus.leftVoices));
        rateSlider.setValue(chorus.leftVoices);
        delayField.setText(Float.toString(chorus.leftMaxDelay));
        // The int cast cuts toward zero, so a max delay of 55.9 puts the slider at 55 while the
        // field shows 55.9.
        delaySlider.setValue((int) chorus.leftMaxDelay);
        feedbackField.setText(Float.toString(chorus.leftMinDelay));
        feedbackSlider.setValue((int) chorus.leftMinDelay);
        mixField.setText(Float.toString(chorus.leftRate));
        // Same truncation for the rate: 0.8 puts mixSlider at 0.
        mixSlider.setValue((int) chorus.leftRate);
        voicesField.setText(Integer.toString(chorus.rightVoices));
        voicesSlider.setValue(chorus.rightVoices);
        spreadField.setText(Float.toString(chorus.rightMaxDelay));
        spreadSlider.setValue((int) chorus.rightMaxDelay);
        widthField.setText(Float.toString(chorus.rightMinDelay));
        widthSlider.setValue((int) chorus.rightMinDelay);
        levelField.setText(Float.toString(chorus.rightRate));
        levelSlider.setValue((int) chorus.rightRate);
        // setSelected fires itemStateChanged only when the state actually changes; see that method
        // for why the resulting loop ends.
        firstEnabledBox.setSelected(chorus.leftInvert);
        secondEnabledBox.setSelected(chorus.rightInvert);
        linkBox.setSelected(chorus.linked);
        // Gain is kept in tenths on the slider. For example, chorus.leftGain of -1.5 gives a
        // slider value of -15, and 20.0 gives 200, the slider maximum.
        offsetSlider.setValue((int) (chorus.leftGain * 10));
        // String.valueOf on a float gives the same text as the Float.toString calls above, so a
        // gain of 2.5 shows as 2.5.
        offsetField.setText(String.valueOf(chorus.leftGain));
        // The gain sliders are set after the boxes. Like the other sliders, these setValue calls
        // reach stateChanged but are ignored unless the slider has focus.
        balanceSlider.setValue((int) (chorus.rightGain * 10));
        balanceField.setText(String.valueOf(chorus.rightGain));
    }
}
