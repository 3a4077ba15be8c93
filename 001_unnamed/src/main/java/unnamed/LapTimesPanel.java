/*
 * Shows nine read-only lap-time fields in a 3x3 grid under three column headers, with a label at
 * the start of each row; the first row's label can be changed through setLabelText. Each setter
 * formats a millisecond count with formatTime and writes it into one field. refreshMode reads
 * Globals.flags to disable rows 2 and 3 in mode 2 and to swap the first row's tooltips. It keeps
 * no state of its own, so it has to be called again whenever the flag changes. Label and tooltip
 * texts come from XmlLookupTable.lookupValue, given strings built by LongStringDecoder.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel to display nine lap times.
 */
public final class LapTimesPanel extends JPanel {
    
    /**
     * This is the only row label kept as a field, because setLabelText must reach it; the other
     * labels go through the local tempLabel and are not retained.
     */
    private JLabel titleLabel;
    /**
     * The fields are named in row-major order: first to third form row 1, fourth to sixth row 2
     * and seventh to ninth row 3, each row filling grid columns 1 to 3.
     */
    private JTextField firstTimeField;
    private JTextField secondTimeField;
    private JTextField thirdTimeField;
    private JTextField fourthTimeField;
    private JTextField fifthTimeField;
    private JTextField sixthTimeField;
    private JTextField seventhTimeField;
    private JTextField eighthTimeField;
    private JTextField ninthTimeField;

    /**
     * Public constructor, which lays out three header labels, three row labels
     * and a grid of nine read-only time fields.
     */
    public LapTimesPanel() {
        // A single GridBagConstraints object is changed and reused for every component. This works
        // because setConstraints stores a copy, but each step changes only some values, so the
        // others carry over from the previous component.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
        JLabel tempLabel = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {-6466360408987964770L, 5710583760424867943L}).toString()));
        tempLabel.setFont(Theme.largeFont);
        // The header row fills columns 1 to 3 of row 0 and leaves column 0 empty above the row
        // labels. weighty 0 keeps this row from taking extra height, while fill BOTH and NORTHWEST
        // stay in force for every later component.
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        // Whatever sits in column 1 gets a 5-pixel left inset, which is reset to 0 for the other
        // columns; the same on/off pattern repeats on every row.
        constraints.insets.left = 5;
        layout.setConstraints(tempLabel, constraints);
        add(tempLabel);
        tempLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4248006628708725786L, -8668135668303446202L}).toString()));
        tempLabel.setFont(Theme.largeFont);
        constraints.gridx = 2;
        constraints.insets.left = 0;
        layout.setConstraints(tempLabel, constraints);
        add(tempLabel);
        tempLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5941308984265624503L, -3439329701473722444L}).toString()));
        tempLabel.setFont(Theme.largeFont);
        constraints.gridx = 3;
        layout.setConstraints(tempLabel, constraints);
        add(tempLabel);
        titleLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {897894925493886760L, 2144869986260980993L}).toString()));
        titleLabel.setFont(Theme.largeFont);
        // Each of rows 1 to 3 starts in column 0 with weightx 0, so the label column keeps its
        // natural width and extra width goes to columns 1 to 3, which set weightx back to 1. The
        // weighty of 1 set here is never reset, so rows 1 to 3 share the extra height equally.
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0;
        constraints.weighty = 1;
        constraints.insets.left = 0;
        layout.setConstraints(titleLabel, constraints);
        add(titleLabel);
        // The first row's fields start empty with a width of 7 columns, while the fields of rows 2
        // and 3 are built from initial text and so size themselves to that text.
        firstTimeField = new JTextField(7);
        firstTimeField.setFont(Theme.labelFont);
        // Under flat borders the field takes the panel background color; otherwise it keeps the
        // look-and-feel default.
        if (Theme.flatBorders) 
            firstTimeField.setBackground(Theme.panelBackground);
        // The field is not editable, so its text changes only through the setters below.
        firstTimeField.setEditable(false);
        firstTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            3259764344090260884L, -330892366978339937L, 2041835709234014447L, 2283238334420979846L, 5482488105303744663L
        }).toString()));
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets.left = 5;
        layout.setConstraints(firstTimeField, constraints);
        add(firstTimeField);
        // Column 2 drops the inset again, while weightx 1 carries over from column 1.
        secondTimeField = new JTextField(7);
        secondTimeField.setFont(Theme.labelFont);
        if (Theme.flatBorders) 
            secondTimeField.setBackground(Theme.panelBackground);
        secondTimeField.setEditable(false);
        secondTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -6493234254369898465L, -3795035116277806283L, -4247097887372362950L, 1715346489813577165L
        }).toString()));
        constraints.gridx = 2;
        constraints.insets.left = 0;
        layout.setConstraints(secondTimeField, constraints);
        add(secondTimeField);
        thirdTimeField = new JTextField(7);
        thirdTimeField.setFont(Theme.labelFont);
        if (Theme.flatBorders) 
            thirdTimeField.setBackground(Theme.panelBackground);
        thirdTimeField.setEditable(false);
        thirdTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -3731538318864721103L, 1016822664905491056L, -6551700892087621153L, 7213955560381673245L
        }).toString()));
        constraints.gridx = 3;
        layout.setConstraints(thirdTimeField, constraints);
        add(thirdTimeField);
        // The row 2 label moves gridy to 2; weighty 1 carries over from row 1, and weightx and the
        // inset are reset for column 0.
        tempLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8767952576450853819L, -4825770155076129313L}).toString()));
        tempLabel.setFont(Theme.largeFont);
        constraints.gridx = 0;
        constraints.weightx = 0;
        constraints.gridy = 2;
        constraints.insets.left = 0;
        layout.setConstraints(tempLabel, constraints);
        add(tempLabel);
        // All six fields of rows 2 and 3 start with the same text, each built from the same pair
        // of longs.
        fourthTimeField = new JTextField(new LongStringDecoder(new long[] {-5804175753099114506L, 3492500996261772424L}).toString());
        fourthTimeField.setFont(Theme.labelFont);
        if (Theme.flatBorders) 
            fourthTimeField.setBackground(Theme.panelBackground);
        fourthTimeField.setEditable(false);
        fourthTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            3334308852529183669L, -3048510531089195829L, 8581921708613030366L, -3236170920831178463L, -3585693659984751231L
        }).toString()));
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets.left = 5;
        layout.setConstraints(fourthTimeField, constraints);
        add(fourthTimeField);
        fifthTimeField = new JTextField(new LongStringDecoder(new long[] {-5804175753099114506L, 3492500996261772424L}).toString());
        fifthTimeField.setFont(Theme.labelFont);
        if (Theme.flatBorders) 
            fifthTimeField.setBackground(Theme.panelBackground);
        fifthTimeField.setEditable(false);
        fifthTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            410982733881499876L, -6672161725473522280L, -3053975018217841835L, 5504193225967487589L, 8580087585794702417L
        }).toString()));
        constraints.gridx = 2;
        constraints.insets.left = 0;
        layout.setConstraints(fifthTimeField, constraints);
        add(fifthTimeField);
        sixthTimeField = new JTextField(new LongStringDecoder(new long[] {-5804175753099114506L, 3492500996261772424L}).toString());
        sixthTimeField.setFont(Theme.labelFont);
        if (Theme.flatBorders) 
            sixthTimeField.setBackground(Theme.panelBackground);
        sixthTimeField.setEditable(false);
        sixthTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            7837776054034068737L, -2945049352354897985L, -1516494346992426924L, 6929610373511653335L, -7054850257250371699L
        }).toString()));
        constraints.gridx = 3;
        layout.setConstraints(sixthTimeField, constraints);
        add(sixthTimeField);
        // Row 3 repeats the pattern of row 2: a label in column 0 with weightx 0 and no inset,
        // then three fields with the inset only in column 1.
        tempLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3981000472733328364L, 6082486779286646203L}).toString()));
        tempLabel.setFont(Theme.largeFont);
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.weightx = 0;
        constraints.insets.left = 0;
        layout.setConstraints(tempLabel, constraints);
        add(tempLabel);
        seventhTimeField = new JTextField(new LongStringDecoder(new long[] {-5804175753099114506L, 3492500996261772424L}).toString());
        seventhTimeField.setFont(Theme.labelFont);
        if (Theme.flatBorders) 
            seventhTimeField.setBackground(Theme.panelBackground);
        seventhTimeField.setEditable(false);
        seventhTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            9201974867951619411L, 313674486908929573L, 3351175043873890157L, -1284936479054743795L, -3401630169573040661L, -6344218984654227652L
        }).toString()));
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets.left = 5;
        layout.setConstraints(seventhTimeField, constraints);
        add(seventhTimeField);
        eighthTimeField = new JTextField(new LongStringDecoder(new long[] {-5804175753099114506L, 3492500996261772424L}).toString());
        eighthTimeField.setFont(Theme.labelFont);
        if (Theme.flatBorders) 
            eighthTimeField.setBackground(Theme.panelBackground);
        eighthTimeField.setEditable(false);
        eighthTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            5467531734236861779L, 2952506490051041454L, 586463776128382881L, 8135649042613161130L, 310255316303251194L, 2024650951520210283L
        }).toString()));
        constraints.gridx = 2;
        constraints.insets.left = 0;
        layout.setConstraints(eighthTimeField, constraints);
        add(eighthTimeField);
        ninthTimeField = new JTextField(new LongStringDecoder(new long[] {-5804175753099114506L, 3492500996261772424L}).toString());
        ninthTimeField.setFont(Theme.labelFont);
        if (Theme.flatBorders) 
            ninthTimeField.setBackground(Theme.panelBackground);
        ninthTimeField.setEditable(false);
        ninthTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -6349978397283920065L, 142374902184978099L, -5665401532630858789L, -6189413042503365286L, -5413270246562748019L
        }).toString()));
        constraints.gridx = 3;
        layout.setConstraints(ninthTimeField, constraints);
        add(ninthTimeField);
        
    }
    
    /**
     * Formats a time in milliseconds as minutes, seconds and hundredths.
     * 
     * @param v
     *          The time value to set.
     * @return String the property string for display.
     */
    private static String formatTime(long v) {
        // The remainder v % 1000 is the milliseconds below one second, divided by 10 with
        // truncation to get hundredths, so 999 ms shows as 99 and 5 ms as 0.
        int hundredths = (int) (v % 1000);
        hundredths = hundredths / 10;
        // Whole seconds are split into minutes and remaining seconds; minutes are not wrapped into
        // hours, so they can exceed 59. Example: v = 125340 gives hundredths 340 / 10 = 34,
        // seconds 125, then minutes 2 and seconds 5.
        int seconds = (int) (v / 1000);
        int minutes = seconds / 60;
        seconds %= 60;
        String viewText = Integer.toString(minutes);
        // The same decoded string goes between minutes and seconds and again between seconds and
        // hundredths.
        viewText += new LongStringDecoder(new long[] {
            -5880580915074436606L, -5459469873130036901L
        }).toString();
        // Seconds and hundredths below 10 get an extra decoded prefix; in the example above the
        // seconds part 5 gets it while the hundredths part 34 does not, and minutes never do.
        if (seconds < 10) viewText += new LongStringDecoder(new long[] {
            -4186093506594739449L, -2189151449656970234L
        }).toString();
        viewText += Integer.toString(seconds);
        viewText += new LongStringDecoder(new long[] {
            -5880580915074436606L, -5459469873130036901L
        }).toString();
        if (hundredths < 10) viewText += new LongStringDecoder(new long[] {
            -4186093506594739449L, -2189151449656970234L
        }).toString();
        viewText += Integer.toString(hundredths);
        return viewText;
    }
    
    /**
     * Sets the first lap-time.
     * 
     * @param v
     *          long mS representation  of elapsed time for lap
     */
    public final void setFirstTime(long v) {
        // Row 1, column 1; like every setter, it replaces the field's whole text with the
        // formatted value.
        firstTimeField.setText(formatTime(v));
    }
    
    /**
     * Sets the second lap-time.
     * 
     * @param v
     *          long mS representation of elapsed time for lap
     */
    public final void setSecondTime(long v) {
        secondTimeField.setText(formatTime(v));
    }
    
    /**
     * Sets the third lap-time.
     * 
     * @param v 
     *          long mS representation of elapsed time for lap
     */
    public final void setThirdTime(long v) {
        thirdTimeField.setText(formatTime(v));
    }
    
    /**
     * Sets the fourth lap-time.
     * 
     * @param v 
     *          long mS representation of elapsed time for lap
     */
    public final void setFourthTime(long v) {
        // Row 2, column 1; this field and the other fields of rows 2 and 3 still take new text
        // while refreshMode has disabled them.
        fourthTimeField.setText(formatTime(v));
    }
    
    /**
     * Sets the fifth lap-time.
     * 
     * @param v
     *          long mS representation of elapsed time for lap
     */
    public final void setFifthTime(long v) {
        fifthTimeField.setText(formatTime(v));
    }
    
    /**
     * Sets the sixth lap-time.
     * 
     * @param v
     *          long mS representation of elapsed time for lap
     */
    public final void setSixthTime(long v) {
        sixthTimeField.setText(formatTime(v));
    }
    
    /**
     * Sets the seventh lap-time.
     * 
     * @param v
     *          long mS representation of elapsed time for lap
     */
    public final void setSeventhTime(long v) {
        // Row 3, column 1; the three row-3 setters fill columns 1 to 3 in order.
        seventhTimeField.setText(formatTime(v));
    }
    
    /**
     * Sets the eighth lap-time.
     * 
     * @param v 
     *          long mS representation of elapsed time for lap
     */
    public final void setEighthTime(long v) {
        eighthTimeField.setText(formatTime(v));
    }
    
    /**
     * Sets the ninth lap-time.
     * 
     * @param v 
     *          long mS representation of elapsed time for lap
     */
    public final void setNinthTime(long v) {
        ninthTimeField.setText(formatTime(v));
    }
    
    /**
     * Sets the text of the first row's label.
     * 
     * @param s 
     *          the label's new text
     */
    public final void setLabelText(String s) {
        // Only the first row's label can be changed; the row 2 and row 3 labels keep the text set
        // in the constructor.
        titleLabel.setText(s);
    }
    
    /**
     * Disables the fourth through ninth fields when Globals.flags is 2, and sets
     * the tooltips of the first three fields according to Globals.flags.
     */
    public final void refreshMode() {
        // Mode 2 disables rows 2 and 3; every other value enables them again, so a later call also
        // undoes an earlier mode-2 call.
        if (Globals.flags == 2) {
            fourthTimeField.setEnabled(false);
            fifthTimeField.setEnabled(false);
            sixthTimeField.setEnabled(false);
            seventhTimeField.setEnabled(false);
            eighthTimeField.setEnabled(false);
            ninthTimeField.setEnabled(false);
        } else {
            fourthTimeField.setEnabled(true);
            fifthTimeField.setEnabled(true);
            sixthTimeField.setEnabled(true);
            seventhTimeField.setEnabled(true);
            eighthTimeField.setEnabled(true);
            ninthTimeField.setEnabled(true);
        }
        // Flags 0 restores the same tooltips the constructor set. Flags 2 and every other value
        // each have their own set of three, so call this after any change to Globals.flags.
        if (Globals.flags == 0) {
            firstTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            3259764344090260884L, -330892366978339937L, 2041835709234014447L, 2283238334420979846L, 5482488105303744663L   
        }).toString()));
            secondTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -6493234254369898465L, -3795035116277806283L, -4247097887372362950L, 1715346489813577165L 
        }).toString()));
            thirdTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -3731538318864721103L, 1016822664905491056L, -6551700892087621153L, 7213955560381673245L
        }).toString()));
        } else if (Globals.flags == 2) {
            firstTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            8335542626402762286L, 1305164823818049449L, -1081778592639921386L, 3518554926813083259L
        }).toString()));
            secondTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -3473568744921664066L, 6944786577324027466L, 2873006295404558692L, 5438909037737761068L
        }).toString()));
            thirdTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            2030904665086124585L, -1937911712306926758L, -4394991404886920516L, -1359954274647097486L
        }).toString()));
        } else {
            firstTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            1653150153533504398L, 6899896327316532493L, -9027792849764522276L, -4479466779640570352L    
        }).toString()));
            secondTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            603350645712885080L, -8899782478301728736L, -8710267549486656795L, 4197862685046276267L
        }).toString()));
            thirdTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            5890812854962975745L, 4379963829118643009L, 5255955793466168817L, -3832059350573422578L
        }).toString()));
        }
    }

}
