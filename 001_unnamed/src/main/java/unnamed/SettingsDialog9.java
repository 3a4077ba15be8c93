/*
 * Builds a modal dialog that edits a ResamplerBase settings object in place. The values it edits
 * are the pitch factor, the target pitch factor, the FFT size, the window duration, the overlap
 * ratio and, for a Resampler, a cutoff frequency. Most values have linked controls, usually a
 * combo box, a text field and a slider. Each user edit arrives through actionPerformed,
 * stateChanged or focusLost, writes one value into settings, then calls refreshFields to push
 * every value back into every control. The updating flag is false while refreshFields runs, so
 * handlers that check it ignore the events that refresh provokes. Which rows are shown, hidden or
 * retitled depends on the exact runtime class of settings, and the confirmed flag tells the caller
 * whether the dialog was closed by accepting.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog is its own listener for all four event kinds, so each handler tells the controls
 * apart by comparing e.getSource() against the fields below.
 */
public final class SettingsDialog9
        extends JDialog
        implements ActionListener, FocusListener, ItemListener, ChangeListener {

    /**
     * Pitch row controls, all bound to settings' pitch factor: the combo index is 12 plus a
     * semitone step, the text shows the factor times 100 and the slider position is the factor
     * times 1000.
     */
    JComboBox pitchBox;
    JTextField pitchText;
    JSlider pitchSlider;

    /**
     * Tempo row controls, bound to settings' target pitch factor on the same three scales as the
     * pitch row; they start disabled and are enabled only while linkCheckBox is checked.
     */
    JComboBox tempoBox;
    JTextField tempoText;
    JSlider tempoSlider;

    /**
     * Cutoff frequency controls, made visible only when settings is exactly a Resampler; the text
     * holds the value itself, the slider a logarithmic position from 0 to 1000.
     */
    JTextField frequencyText;
    JSlider frequencySlider;

    /**
     * sizeBox indexes ResamplerBase.allowedFftSizes; the threshold controls show the window
     * duration times 1000, and the ratio controls show the overlap ratio times 100.
     */
    JComboBox sizeBox;
    JTextField thresholdText;
    JSlider thresholdSlider;
    JTextField ratioText;
    JSlider ratioSlider;

    /**
     * When unchecked at accept time, the target pitch factor is overwritten with the pitch factor,
     * so the tempo row only takes effect while this box is checked.
     */
    JCheckBox linkCheckBox;
    JButton okButton;
    JButton cancelButton;
    /**
     * Edited live by every handler; changes are written as soon as they are made, and cancelling
     * only leaves confirmed false without restoring earlier values.
     */
    private ResamplerBase settings;
    /**
     * True only after accept runs; the constructor sets it false, so closing the window by other
     * means also reports false.
     */
    public boolean confirmed;
    /**
     * Guard for event loops: true means handler-driven updates are allowed, false while
     * refreshFields is rewriting controls whose change events would otherwise re-enter the
     * handlers.
     */
    private boolean updating;

    /**
     * Builds the grid row by row, hides or retitles rows by settings class, selects the current
     * FFT size, fills every control from settings and packs the window.
     */
    public SettingsDialog9(ResamplerBase settings, JFrame frame) {
        super(frame);
        int i;

        // Created first so they can be bound to window-wide keystrokes on cancelButton further
        // down.
        CancelAction14 cancelAction = new CancelAction14(this);
        DefaultAction defaultAction = new DefaultAction(this);

        // The comparison is by exact class, so a subclass of Resampler takes the else branch and
        // gets the second title.
        if (settings.getClass() == Resampler.class)
            setTitle(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {6104994407648033116L, 493821768652446086L,
                                          393159711627256412L}).toString()));
        else
            setTitle(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {-8886323978326536668L,
                                          1175067197916474997L}).toString()));

        // Being modal, setVisible blocks the caller until dispose runs, after which the caller can
        // read confirmed.
        setModal(true);

        // Closing through the window frame disposes the dialog without touching confirmed, which
        // stays false.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // One GridBagConstraints object is reused for every component; setConstraints stores a
        // copy, so each field assigned below stays in effect for every later component until
        // reassigned. Columns hold labels at 0, combo boxes or text fields at 1, sliders at 2 and
        // the OK and cancel buttons at 3.
        GridBagLayout g = new GridBagLayout();

        GridBagConstraints c = new GridBagConstraints();

        getContentPane().setLayout(g);

        // Header label for row 0; AudioResampler gets a different text just below, even though the
        // label is then hidden for that class.
        String label = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                -1559817413079748526L, 7608415673431628300L}).toString()) +
                       new LongStringDecoder(new long[] {-3093326473377800454L,
                                             -5834595980158965724L}).toString();

        if (settings.getClass() == AudioResampler.class) {
            label = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                    -8886323978326536668L, 1175067197916474997L}).toString()) +
                    new LongStringDecoder(new long[] {-3093326473377800454L,
                                          -5834595980158965724L}).toString();
        }

        JLabel l = new JLabel(label);

        // Settings for the first component that later components inherit: weighty 1.0 shares spare
        // height among rows, top and left insets of 5, horizontal fill and north-west anchoring.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.insets.top = 5;
        c.insets.left = 5;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;

        g.setConstraints(l, c);
        getContentPane().add(l);

        // For AudioResampler the row-0 header and pitchBox are hidden, leaving only the text field
        // and slider to edit pitch.
        if (settings.getClass() == AudioResampler.class) {
            l.setVisible(false);
        }

        // 25 entries shared by pitchBox and tempoBox; entry i stands for a step of i minus 12
        // semitones, so index 12 is no change and indices 0 and 24 are one octave down and up.
        String[] items = {
                new LongStringDecoder(new long[] {-1884581251532410289L,
                                      -6645258671394917368L}).toString(),
                new LongStringDecoder(new long[] {7518377836889051825L, 547215452164218806L}).
                toString(),
                new LongStringDecoder(new long[] {-7523181052620732488L, 860389607422960458L}).
                toString(),
                new LongStringDecoder(new long[] {8547569559205140799L,
                                      -4846057737676567945L}).toString(),
                new LongStringDecoder(new long[] {6923757186821713202L, 6636126188792531480L}).
                toString(),
                new LongStringDecoder(new long[] {8927414827963202914L,
                                      -5514903428246244984L}).toString(),
                new LongStringDecoder(new long[] {2290513228820820258L,
                                      -1942204895278808738L}).toString(),
                new LongStringDecoder(new long[] {-8731724303688479991L, 2916654182944537191L}).
                toString(),
                new LongStringDecoder(new long[] {-2486218651526165409L,
                                      -1348231978170193184L}).toString(),
                new LongStringDecoder(new long[] {-4385997153343202671L,
                                      -4955234417098324582L}).toString(),
                new LongStringDecoder(new long[] {-5101352723529378600L,
                                      -5831582775725658529L}).toString(),
                new LongStringDecoder(new long[] {-5209512088515571984L, 5345947068056679645L}).
                toString(),
                new LongStringDecoder(new long[] {-6374141229740989561L, 7774471513990413364L}).
                toString(),
                new LongStringDecoder(new long[] {-475982027931315444L, 4477600367947109426L}).
                toString(),
                new LongStringDecoder(new long[] {-3749946324048161125L, 6123681821100149744L}).
                toString(),
                new LongStringDecoder(new long[] {177900226437594466L, -8518609953082925245L}).
                toString(),
                new LongStringDecoder(new long[] {6807650954667182499L, 9198834125833870837L}).
                toString(),
                new LongStringDecoder(new long[] {8919593029171425613L, 7839762744737851580L}).
                toString(),
                new LongStringDecoder(new long[] {2740953174129190069L, 6910976713266800103L}).
                toString(),
                new LongStringDecoder(new long[] {1250899327291978470L,
                                      -5285292355019000216L}).toString(),
                new LongStringDecoder(new long[] {6830569403019718633L, 6065554982473217525L}).
                toString(),
                new LongStringDecoder(new long[] {6542002109501850143L,
                                      -6369446435943560086L}).toString(),
                new LongStringDecoder(new long[] {1958384327057080419L, 6208579132109186219L}).
                toString(),
                new LongStringDecoder(new long[] {8131499982193117320L, 2781028051799578188L}).
                toString(),
                new LongStringDecoder(new long[] {4062624730066393548L,
                                      -4128216644506813829L}).toString()};

        // Fires both on user selection and when refreshFields calls setSelectedIndex; the updating
        // check in actionPerformed separates the two.
        pitchBox = new JComboBox(items);
        pitchBox.addActionListener(this);
        pitchBox.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {3747812079519745795L,
                                  -1195734040587302032L,
                                  -7210531229257844036L,
                                  -2368787799176596657L}).toString()));
        c.gridx = 1;
        g.setConstraints(pitchBox, c);
        getContentPane().add(pitchBox);

        if (settings.getClass() == AudioResampler.class)
            pitchBox.setVisible(false);

        // Placed at column 3 of row 0; the right inset of 5 is given only to the buttons and reset
        // to 0 for the next label.
        okButton = new JButton(new LongStringDecoder(new long[] {-7778348488499009937L,
                                                     -3154271457178562627L}).
                               toString());
        okButton.addActionListener(this);
        c.gridx = 3;
        c.insets.right = 5;
        g.setConstraints(okButton, c);
        getContentPane().add(okButton);

        // Label for the pitch text and slider row, again with a class-specific variant for
        // AudioResampler.
        String labelName1 = XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {-5431184026988018601L, 1096392825531097090L}).
                toString()) +
                            new LongStringDecoder(new long[] {-7371831933740866576L,
                                                  -6054127936181927708L}).
                            toString();

        if (settings.getClass() == AudioResampler.class) {
            labelName1 = XmlLookupTable.lookupValue(new
                    LongStringDecoder(new long[] {-8886323978326536668L, 1175067197916474997L}).
                    toString()) +
                         new LongStringDecoder(new long[] {-7371831933740866576L,
                                               -6054127936181927708L}).toString();
        }

        JLabel pitchLabel = new JLabel(labelName1);
        c.gridx = 0;
        c.gridy = 1;
        c.insets.right = 0;
        g.setConstraints(pitchLabel, c);
        getContentPane().add(pitchLabel);

        // Enter in this field goes to actionPerformed and leaving it goes to focusLost; both parse
        // the text as a percentage of the pitch factor.
        pitchText = new JTextField(5);
        pitchText.addActionListener(this);
        pitchText.addFocusListener(this);
        pitchText.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {160937095266205866L, -190132619290032346L,
                                  -3507221542637768867L,
                                  1421282242899850201L}).toString()));

        // AudioResampler gets a different tooltip on the pitch text field and slider, and the
        // tempo row repeats this below.
        if (settings.getClass() == AudioResampler.class)
            pitchText.setToolTipText(XmlLookupTable.lookupValue(new
                    LongStringDecoder(new long[] {3627734467711400198L, 5527717688559800659L,
                                      7070046624739499134L,
                                      7128018164563520978L,
                                      -6776725420306325811L,
                                      -3073227968636488616L}).toString()));

        c.gridx = 1;
        g.setConstraints(pitchText, c);
        getContentPane().add(pitchText);

        // Keys are slider positions in thousandths of the factor (500, 1000, 1500, 2000); the same
        // table is reused by tempoSlider.
        Hashtable<Object, Object> labelTable = new Hashtable<Object, Object> ();
        labelTable.put(Integer.valueOf(500),
                       new SmallLabel2(new LongStringDecoder(new long[] {2496059574605956065L,
                                                                1419665962456068100L}).
                                          toString()));
        labelTable.put(Integer.valueOf(1000),
                       new SmallLabel2(new LongStringDecoder(new long[] {-3408264088648585658L,
                                                               -5111933862290220387L}).
                                          toString()));
        labelTable.put(Integer.valueOf(1500),
                       new SmallLabel2(new LongStringDecoder(new long[] {7740185289904710145L,
                                                                -5737099724918073828L}).
                                          toString()));
        labelTable.put(Integer.valueOf(2000),
                       new SmallLabel2(new LongStringDecoder(new long[] {1784813841833796837L,
                    4135702971456112925L}).toString()));

        // Orientation 0 is horizontal; positions run 500 to 2000 starting at 1000, which is a
        // factor of 0.5 to 2.0 starting at 1.0, matching the 50 to 200 range the text handlers
        // accept.
        pitchSlider = new JSlider(0, 500, 2000, 1000);
        pitchSlider.setMajorTickSpacing(500);
        pitchSlider.setMinorTickSpacing(100);
        pitchSlider.setPaintTicks(true);
        pitchSlider.setPaintLabels(true);
        pitchSlider.setLabelTable(labelTable);
        pitchSlider.addChangeListener(this);
        pitchSlider.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {160937095266205866L, -190132619290032346L,
                                  -3507221542637768867L,
                                  1421282242899850201L}).toString()));

        if (settings.getClass() == AudioResampler.class)
            pitchSlider.setToolTipText(XmlLookupTable.lookupValue(new
                    LongStringDecoder(new long[] {3627734467711400198L, 5527717688559800659L,
                                      7070046624739499134L,
                                      7128018164563520978L,
                                      -6776725420306325811L,
                                      -3073227968636488616L}).toString()));

        // Sliders get weightx 1.0 so they absorb the extra width when the dialog is wider than its
        // preferred size.
        c.gridx = 2;
        c.weightx = 1.0;
        g.setConstraints(pitchSlider, c);
        getContentPane().add(pitchSlider);

        // Sits at column 3 of row 1, below okButton.
        cancelButton = new JButton(new LongStringDecoder(new long[] {3854692555234164281L,
                                                         5823442239208950611L}).
                                   toString());

        cancelButton.addActionListener(this);

        // Window-wide key bindings for the cancel and default actions
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
                -8275135799570142461L, 3283346409224605952L}).toString()),
                     new LongStringDecoder(new long[] {2154787715327652811L,
                                           -832153199641124187L,
                                           6157313673389108489L}).toString());

        // The action map key is built from the same long array as the input map value just above,
        // so the keystroke resolves to cancelAction; both must change together.
        cancelButton.getActionMap()
                .put(new LongStringDecoder(new long[] {2154787715327652811L, -832153199641124187L,
                                           6157313673389108489L}).toString(),
                     cancelAction);

        // A second keystroke is routed to defaultAction; with WHEN_IN_FOCUSED_WINDOW both bindings
        // fire whichever component in the dialog has focus.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
                3056321961748962639L, 4771334500291951109L}).toString()),
                     new LongStringDecoder(new long[] {-5902346023845788558L,
                                           2495689099169058954L,
                                           -8213126741647803254L}).toString());

        cancelButton.getActionMap()
                .put(new LongStringDecoder(new long[] {-5902346023845788558L,
                                           2495689099169058954L,
                                           -8213126741647803254L}).toString(),
                     defaultAction);

        // weightx goes back to 0 so the button column does not share the extra width given to
        // sliders.
        c.gridx = 3;
        c.weightx = 0.0;
        c.insets.right = 5;
        g.setConstraints(cancelButton, c);
        getContentPane().add(cancelButton);

        // Label for the FFT size row, row 2.
        String pitchLablel1 = XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {6630802850350515296L,
                                  -8865479408359381636L, 8937632271417416925L}).
                toString()) + ":";

        JLabel fftLabel = new JLabel(pitchLablel1);
        c.gridx = 0;
        c.gridy = 2;
        c.insets.right = 0;
        g.setConstraints(fftLabel, c);
        getContentPane().add(fftLabel);

        // Built in the same order as allowedFftSizes, so a combo index is directly an index into
        // that array, which the constructor loop and the sizeBox handler rely on.
        String[] values = new String[ResamplerBase.allowedFftSizes.length];

        for (i = 0; i < values.length; i++) {
            values[i] = Integer.toString(ResamplerBase.allowedFftSizes[i]);
        }

        // Unlike pitchBox, its handler does not check updating; refreshFields never touches this
        // box, so no loop arises.
        sizeBox = new JComboBox(values);
        sizeBox.addActionListener(this);
        sizeBox.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {5504759788209943105L, 3767013741178076730L,
                                  1573321084679838355L,
                                  1241694893760824843L, -1074738984877057202L,
                                  -5324069609703880771L,
                                  -6665822456484604604L}).toString()));
        c.gridx = 1;
        g.setConstraints(sizeBox, c);
        getContentPane().add(sizeBox);

        // Label for the window duration row, row 3.
        String windowDurationLabel = XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {-8600582896914072981L, 2078527862041316188L,
                                  7768137352400167822L,
                                  -385241780089364302L}).toString()) + ":";

        JLabel thresholdLabel = new JLabel(windowDurationLabel);
        c.gridx = 0;
        c.gridy = 3;

        g.setConstraints(thresholdLabel, c);
        getContentPane().add(thresholdLabel);

        // Parsed as milliseconds: the handlers divide by 1000 to get the duration stored in
        // settings.
        thresholdText = new JTextField(4);
        thresholdText.addActionListener(this);
        thresholdText.addFocusListener(this);
        thresholdText.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {-1213668392647847422L, 1366419131972937566L,
                                  -1892169981776389527L,
                                  1127417690453353174L, 5865534616620844548L,
                                  4541465981653285961L}).toString()));
        c.gridx = 1;
        g.setConstraints(thresholdText, c);
        getContentPane().add(thresholdText);

        // Ticks labelled every 20 positions from 10 to 110.
        Hashtable<Object, Object> thresholdLabelTable = new Hashtable<Object, Object> ();
        thresholdLabelTable.put(Integer.valueOf(10), new SmallLabel2("10"));
        thresholdLabelTable.put(Integer.valueOf(30), new SmallLabel2("30"));
        thresholdLabelTable.put(Integer.valueOf(50), new SmallLabel2("50"));
        thresholdLabelTable.put(Integer.valueOf(70), new SmallLabel2("70"));
        thresholdLabelTable.put(Integer.valueOf(90), new SmallLabel2("90"));
        thresholdLabelTable.put(Integer.valueOf(110), new SmallLabel2("110"));

        // Positions 10 to 110 starting at 60 are milliseconds, so the window duration ranges from
        // 0.01 to 0.11 and, for example, 60 stores 0.06.
        thresholdSlider = new JSlider(0, 10, 110, 60);
        thresholdSlider.setMajorTickSpacing(20);
        thresholdSlider.setMinorTickSpacing(10);
        thresholdSlider.setPaintTicks(true);
        thresholdSlider.setPaintLabels(true);
        thresholdSlider.setLabelTable(thresholdLabelTable);
        thresholdSlider.addChangeListener(this);
        thresholdSlider.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {-1213668392647847422L, 1366419131972937566L,
                                  -1892169981776389527L,
                                  1127417690453353174L, 5865534616620844548L,
                                  4541465981653285961L}).toString()));
        c.gridx = 2;
        c.weightx = 1.0;
        g.setConstraints(thresholdSlider, c);
        getContentPane().add(thresholdSlider);

        // Label for the overlap ratio row, row 4; weightx drops back to 0 for the label column.
        JLabel ratioLabel = new JLabel(XmlLookupTable.
                                       lookupValue(new LongStringDecoder(new long[] {2639293397445356022L,
                6975748039783102110L, -2772005418109264321L}).toString()) + ":");
        c.gridx = 0;
        c.gridy = 4;
        c.weightx = 0.0;
        g.setConstraints(ratioLabel, c);
        getContentPane().add(ratioLabel);

        // Parsed as a percentage: the handlers divide by 100 to get the ratio stored in settings.
        ratioText = new JTextField(4);
        ratioText.addActionListener(this);
        ratioText.addFocusListener(this);
        ratioText.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {-1564331250970332840L, 6758009120399869138L,
                                  -7054158865101623362L,
                                  1074970484615641347L, -3731467477244627133L,
                                  5478677115435220299L,
                                  7623046736918568351L}).toString()));
        c.gridx = 1;
        g.setConstraints(ratioText, c);
        getContentPane().add(ratioText);

        Hashtable<Object, Object> ratioLabelTable = new Hashtable<Object, Object>();
        ratioLabelTable.put(Integer.valueOf(75), new SmallLabel2("75"));
        ratioLabelTable.put(Integer.valueOf(80), new SmallLabel2("80"));
        ratioLabelTable.put(Integer.valueOf(85), new SmallLabel2("85"));
        ratioLabelTable.put(Integer.valueOf(90), new SmallLabel2("90"));
        ratioLabelTable.put(Integer.valueOf(95), new SmallLabel2("95"));

        // Positions 75 to 95 starting at 85 are percent, so the ratio ranges from 0.75 to 0.95;
        // major and minor spacing are both 5.
        ratioSlider = new JSlider(0, 75, 95, 85);
        ratioSlider.setMajorTickSpacing(5);
        ratioSlider.setMinorTickSpacing(5);
        ratioSlider.setPaintTicks(true);
        ratioSlider.setPaintLabels(true);
        ratioSlider.setLabelTable(ratioLabelTable);
        ratioSlider.addChangeListener(this);
        ratioSlider.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {-1564331250970332840L, 6758009120399869138L,
                                  -7054158865101623362L,
                                  1074970484615641347L, -3731467477244627133L,
                                  5478677115435220299L,
                                  7623046736918568351L}).toString()));
        c.gridx = 2;
        c.weightx = 1.0;
        g.setConstraints(ratioSlider, c);
        getContentPane().add(ratioSlider);

        // Cutoff label for row 6; gridy 5 is never used, and GridBagLayout gives an empty row no
        // height.
        final String boundaryLabel = XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {-3788296988866239933L, -7581420004116879109L,
                                  6025899925834946220L}).toString()) + ":";
        label = boundaryLabel;

        l = new JLabel(label);
        c.gridx = 0;
        c.gridy = 6;
        g.setConstraints(l, c);

        // Only the resampler shows the cutoff frequency label
        if (settings.getClass() == Resampler.class)
            add(l);

        // Always added to the content pane but hidden unless settings is exactly a Resampler; the
        // cast in the frequency handlers depends on that, and refreshFields fills this field only
        // in that case.
        frequencyText = new JTextField(6);
        frequencyText.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {8217336902055201762L, -1829006661430340208L,
                                  -2955794487597062244L,
                                  6186818197461032909L, 51665694777619629L,
                                  -2992992908416157372L,
                                  -5941594518240248274L,
                                  1842702735924507109L}).toString()));
        frequencyText.addActionListener(this);
        frequencyText.addFocusListener(this);
        c.gridx = 1;
        c.insets.left = 5;
        g.setConstraints(frequencyText, c);
        getContentPane().add(frequencyText);

        if (settings.getClass() != Resampler.class)
            frequencyText.setVisible(false);

        // Keys are logarithmic slider positions 0 to 1000 in steps of 200.
        Hashtable<Object, Object> frequencyLabelTable = new Hashtable<Object, Object>();
        frequencyLabelTable.put(Integer.valueOf(0),
                       new SmallLabel2(new LongStringDecoder(new long[] {5744439654651080867L,
                        -1328647836412551767L}).toString()));
        frequencyLabelTable.put(Integer.valueOf(200),
                       new SmallLabel2(new LongStringDecoder(new long[] {6074090961093123249L,
                        -7825567136833405293L}).toString()));
        frequencyLabelTable.put(Integer.valueOf(400),
                       new SmallLabel2(new LongStringDecoder(new long[] {2001583556751334654L,
                        -7672156866254236332L}).toString()));
        frequencyLabelTable.put(Integer.valueOf(600),
                       new SmallLabel2(new LongStringDecoder(new long[] {-7583611956508115738L,
                                                               9006422038555899220L}).
                                          toString()));
        frequencyLabelTable.put(Integer.valueOf(800),
                       new SmallLabel2(new LongStringDecoder(new long[] {2794445000569298566L,
                        -6998192867357204499L}).toString()));
        frequencyLabelTable.put(Integer.valueOf(1000),
                       new SmallLabel2(new LongStringDecoder(new long[] {-4832174982543848014L,
                                                               -8595265738605055671L}).
                                          toString()));

        // Logarithmic scale: 0..1000 maps to a factor of 1..1000
        frequencySlider = new JSlider(0,
                                      (int) (1000.0 * Math.log(1.0) / Math.log(1000.0)),
                                      (int) (1000.0 * Math.log(1000.0) / Math.log(1000.0)),
                                      0);
        // Ticks every 200 positions with minor ticks every 50, matching the keys of the label
        // table.
        frequencySlider.setMajorTickSpacing(200);
        frequencySlider.setMinorTickSpacing(50);
        frequencySlider.setPaintTicks(true);
        frequencySlider.setPaintLabels(true);
        frequencySlider.setLabelTable(frequencyLabelTable);
        frequencySlider.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {8217336902055201762L, -1829006661430340208L,
                                  -2955794487597062244L,
                                  6186818197461032909L, 51665694777619629L,
                                  -2992992908416157372L,
                                  -5941594518240248274L,
                                  1842702735924507109L}).toString()));
        // Its stateChanged branch reacts only while the slider has keyboard focus, which is why
        // focus matters for this slider.
        frequencySlider.addChangeListener(this);
        frequencySlider.addFocusListener(this);
        c.gridx = 2;
        c.weightx = 1.0;
        g.setConstraints(frequencySlider, c);
        getContentPane().add(frequencySlider);

        if (settings.getClass() != Resampler.class)
            frequencySlider.setVisible(false);

        // Placed at row 7, column 0; item events go to itemStateChanged, which enables or disables
        // the tempo controls.
        linkCheckBox = new JCheckBox(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {-4685102619771476246L,
                                  5140867847664250344L}).toString()));
        linkCheckBox.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {-7600746342461213571L, 5299851920653685159L,
                                  -3551349889852574820L,
                                  7950422018296928767L, 7599508238771076013L}).
                toString()));
        linkCheckBox.addItemListener(this);
        c.gridx = 0;
        c.gridy = 7;
        c.weightx = 0.0;
        c.insets.right = 0;
        g.setConstraints(linkCheckBox, c);
        getContentPane().add(linkCheckBox);

        // Header for the tempo section at row 8, built and hidden for AudioResampler just as the
        // row-0 header was.
        label = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                -1559817413079748526L, 7608415673431628300L}).toString()) +
                new LongStringDecoder(new long[] {-3093326473377800454L, -5834595980158965724L}).
                toString();

        if (settings.getClass() == AudioResampler.class)
            label = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                    -8886323978326536668L, 1175067197916474997L}).toString()) +
                    new LongStringDecoder(new long[] {-3093326473377800454L,
                                          -5834595980158965724L}).toString();

        l = new JLabel(label);
        c.gridy = 8;
        g.setConstraints(l, c);
        getContentPane().add(l);

        if (settings.getClass() == AudioResampler.class)
            l.setVisible(false);

        // Shares the items array with pitchBox, so index semantics are identical; it starts
        // disabled because linkCheckBox starts unchecked.
        tempoBox = new JComboBox(items);
        tempoBox.addActionListener(this);
        tempoBox.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {3747812079519745795L, -1195734040587302032L,
                                  -7210531229257844036L,
                                  -2368787799176596657L}).toString()));
        tempoBox.setEnabled(false);
        c.gridx = 1;
        g.setConstraints(tempoBox, c);
        getContentPane().add(tempoBox);

        if (settings.getClass() == AudioResampler.class)
            tempoBox.setVisible(false);

        // The tempo row label reuses the same text choice as the pitch row label.
        labelName1 = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                -5431184026988018601L, 1096392825531097090L}).toString()) +
                     new LongStringDecoder(new long[] {-7371831933740866576L,
                                           -6054127936181927708L}).toString();

        if (settings.getClass() == AudioResampler.class)
            labelName1 = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                    -8886323978326536668L, 1175067197916474997L}).toString()) +
                         new LongStringDecoder(new long[] {-7371831933740866576L,
                                               -6054127936181927708L}).toString();

        // The pitchLabel variable is reused for the tempo row label at row 9; the first label
        // object is already in the layout.
        pitchLabel = new JLabel(labelName1);
        c.gridx = 0;
        c.gridy = 9;
        g.setConstraints(pitchLabel, c);
        getContentPane().add(pitchLabel);

        tempoText = new JTextField(5);
        tempoText.addActionListener(this);
        tempoText.addFocusListener(this);
        tempoText.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {160937095266205866L, -190132619290032346L,
                                  -3507221542637768867L,
                                  1421282242899850201L}).toString()));

        if (settings.getClass() == AudioResampler.class)
            tempoText.setToolTipText(XmlLookupTable.lookupValue(new
                    LongStringDecoder(new long[] {3627734467711400198L, 5527717688559800659L,
                                      7070046624739499134L,
                                      7128018164563520978L,
                                      -6776725420306325811L,
                                      -3073227968636488616L}).toString()));

        // Disabled to match tempoBox until the link box is checked.
        tempoText.setEnabled(false);
        c.gridx = 1;
        g.setConstraints(tempoText, c);
        getContentPane().add(tempoText);

        // Same scale and label table as pitchSlider: position is the target pitch factor times
        // 1000.
        tempoSlider = new JSlider(0, 500, 2000, 1000);
        tempoSlider.setMajorTickSpacing(500);
        tempoSlider.setMinorTickSpacing(100);
        tempoSlider.setPaintTicks(true);
        tempoSlider.setPaintLabels(true);
        tempoSlider.setLabelTable(labelTable);
        tempoSlider.addChangeListener(this);
        tempoSlider.setToolTipText(XmlLookupTable.lookupValue(new
                LongStringDecoder(new long[] {160937095266205866L, -190132619290032346L,
                                  -3507221542637768867L,
                                  1421282242899850201L}).toString()));

        if (settings.getClass() == AudioResampler.class)
            tempoSlider.setToolTipText(XmlLookupTable.lookupValue(new
                    LongStringDecoder(new long[] {3627734467711400198L, 5527717688559800659L,
                                      7070046624739499134L,
                                      7128018164563520978L,
                                      -6776725420306325811L,
                                      -3073227968636488616L}).toString()));

        tempoSlider.setEnabled(false);
        c.gridx = 2;
        c.weightx = 1.0;
        // Only the last row gets a bottom inset of 5, giving the dialog a lower margin.
        c.insets.bottom = 5;
        g.setConstraints(tempoSlider, c);
        getContentPane().add(tempoSlider);

        // Replaces the default tab order with the PanelFocusPolicy built from this dialog.
        setFocusTraversalPolicy(new PanelFocusPolicy(this));

        // Starting false means any way of closing other than accept reports not confirmed.
        confirmed = false;
        // Must be set before the loop below, because selecting a sizeBox index can fire an action
        // event whose handler writes to settings.
        this.settings = settings;

        // Selects the entry equal to the current FFT size; if none matches, the box keeps the
        // first item that a JComboBox built from an array selects by default.
        for (i = 0; i < ResamplerBase.allowedFftSizes.length; i++) {
            if (this.settings.getFftSize() == ResamplerBase.allowedFftSizes[i]) {
                sizeBox.setSelectedIndex(i);
            }
        }

        this.settings = settings;
        // refreshFields runs with updating false so the combo and slider events it provokes are
        // ignored, and handlers are enabled only afterwards.
        updating = false;
        refreshFields();
        updating = true;

        // Packed last so preferred sizes reflect the text that refreshFields has just filled in.
        pack();
    }

    /**
     * Meant to be read after the modal setVisible call returns.
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Ends the dialog as accepted; it is reached from okButton and from Enter in any text field
     * holding a valid value.
     */
    public final void accept() {
        confirmed = true;

        // Without the link, the tempo row is not used: the target pitch factor is made equal to
        // the pitch factor, discarding tempo edits made earlier.
        if (!linkCheckBox.isSelected()) {
            settings.setTargetPitchFactor(settings.getPitchFactor());
        }
        dispose();
    }

    /**
     * Handles buttons, combo selections and Enter in text fields; each branch that edits a value
     * stores it in settings and resyncs all controls through refreshFields.
     */
    public final void actionPerformed(ActionEvent e) {
        int value;

        if (e.getSource() == okButton) {
            accept();
        } else if (e.getSource() == cancelButton) {
            // Cancel leaves values already written to settings as they are; only confirmed records
            // the outcome.
            confirmed = false;
            dispose();
        } else if (e.getSource() == pitchBox) {
            if (!updating) return; // Do not recurse

            // The combo box lists semitone steps from -12 to +12.
            value = pitchBox.getSelectedIndex() - 12;
            // Raises the semitone ratio 2^(1/12) to the step count: index 19 gives step 7 and a
            // factor of about 1.498, index 0 gives 0.5 and index 24 gives 2.0.
            double newPitchRatio = Math.pow(
                    Math.pow(2.0, 1.0 / 12.0), value);
            // The narrowed factor is stored first, then refreshFields updates the text and slider,
            // with updating false so their events are ignored.
            settings.setPitchFactor((float) newPitchRatio);
            updating = false;
            refreshFields();
            updating = true;
        } else if (e.getSource() == tempoBox) {
            if (!updating) return; // Do not recurse

            // The combo box lists semitone steps from -12 to +12.
            value = tempoBox.getSelectedIndex() - 12;

            // Same semitone mapping as the pitch branch, but the result is stored as the target
            // pitch factor.
            double newPitchRatio = Math.pow(
                    Math.pow(2.0, 1.0 / 12.0), value);

            settings.setTargetPitchFactor((float) newPitchRatio);
            updating = false;
            refreshFields();
            updating = true;
        } else if (e.getSource() == pitchText) {
            float v;

            // The text is a percentage: "150" becomes 1.5 and is accepted, while "250" becomes 2.5
            // and is rejected.
            try {
                v = Float.parseFloat(pitchText.getText());

                if ( (v / 100.0f < 0.5f) || (v / 100.0f > 2.0f)) {
                    // On bad input no message is shown here; moving focus to the slider makes the
                    // text field lose focus, and focusLost then reports the error and restores the
                    // text.
                    pitchSlider.grabFocus();
                    return;
                }

                settings.setPitchFactor(v / 100.0f);
                updating = false;
                refreshFields();
                updating = true;
            } catch (NumberFormatException ne) {
                pitchSlider.grabFocus();
                return;
            }
            // Reached only with a valid stored value, so Enter with a good number both applies it
            // and closes the dialog as confirmed.
            accept();
        } else if (e.getSource() == tempoText) {
            float v;

            try {
                v = Float.parseFloat(tempoText.getText());

                if ( (v / 100.0f < 0.5f) || (v / 100.0f > 2.0f)) {
                    tempoSlider.grabFocus();
                    return;
                }

                settings.setTargetPitchFactor(v / 100.0f);
                updating = false;
                refreshFields();
                updating = true;
            } catch (NumberFormatException ne) {
                tempoSlider.grabFocus();
                return;
            }
            accept();
        } else if (e.getSource() == sizeBox) {
            int index = sizeBox.getSelectedIndex();

            // getSelectedIndex is -1 when nothing is selected; in that case the first allowed size
            // is stored instead of indexing the array with -1.
            if (index >= 0) {
                settings.setFftSize(ResamplerBase.allowedFftSizes[sizeBox.getSelectedIndex()]);
            } else {
                settings.setFftSize(ResamplerBase.allowedFftSizes[0]);
            }
            // The handler does not check updating, but refreshFields never changes sizeBox, so
            // this refresh cannot re-enter it.
            updating = false;
            refreshFields();
            updating = true;
        } else if (e.getSource() == thresholdText) {
            float v;

            try {
                // Read as milliseconds: "60" gives 0.06 and is accepted, while "5" gives 0.005 and
                // is rejected; v is a float, so v / 1000 is a float division.
                v = Float.parseFloat(thresholdText.getText());

                if (v / 1000 < 0.01f ||
                    (v / 1000 > 0.11f)) {
                    thresholdSlider.grabFocus();
                    return;
                }

                settings.setWindowDuration(v / 1000.0f);
                updating = false;
                refreshFields();
                updating = true;
            } catch (NumberFormatException ne) {
                thresholdSlider.grabFocus();
                return;
            }
            accept();
        } else if (e.getSource() == ratioText) {
            float v;

            try {
                v = Float.parseFloat(ratioText.getText());

                // Read as percent: "85" gives 0.85 and is accepted, while "70" gives 0.7 and is
                // rejected.
                if (v / 100.0f < 0.75f ||
                    (v / 100.0f > 0.95f)) {
                    ratioSlider.grabFocus();
                    return;
                }
                settings.setOverlapRatio(v / 100.0f);
                updating = false;
                refreshFields();
                updating = true;
            } catch (NumberFormatException ne) {
                ratioSlider.grabFocus();
                return;
            }
            accept();
        } else if (e.getSource() == frequencyText) {
            float v;

            try {
                // The frequency is taken as is, with no scaling; the accepted range is 20 to 20000
                // inclusive.
                v = Float.parseFloat(frequencyText.getText());

                if (v < 20 || v > 20000) {
                    frequencySlider.grabFocus();
                    return;
                }
                ( (Resampler) settings).setCutoffFrequency(v);
                updating = false;
                refreshFields();
                updating = true;
            } catch (NumberFormatException ne) {
                frequencySlider.grabFocus();
                return;
            }
            accept();
        }
    }

    /**
     * Required by FocusListener; nothing happens when a control gains focus.
     */
    public final void focusGained(FocusEvent e) {}

    /**
     * Validates a text field when the user leaves it. On bad input it shows an error dialog,
     * restores the field from the current state and takes focus back; on good input it stores the
     * value and refreshes, but unlike Enter it does not close the dialog.
     */
    public final void focusLost(FocusEvent e) {
        float v;

        if (e.getSource() == pitchText) {
            try {
                v = Float.parseFloat(pitchText.getText());
                // The message joins localized pieces with the bounds (int)(0.5f * 100f) = 50 and
                // (int)(2.0f * 100f) = 200, the same percentages the check uses.
                if ( (v / 100.0f < 0.5f) || (v / 100.0f > 2.0f)) {
                    DialogUtil.showMessage(
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {6813127058500520598L,
                                                     388876301759445862L,
                                                     641268074835528197L,
                                                     -3722213453474822429L,
                                                     305976253238430013L}).
                            toString()) +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            (int) (0.5f * 100.0f) +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {-223144337230628699L,
                                              7226015606664079753L}).toString()) +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            (int) (2.0f * 100.0f),
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {7421421719627663984L,
                                              -2026391546364838168L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    // The slider holds the factor times 1000 and the text shows it times 100, so
                    // dividing the position by 10 restores the percentage; position 1000 gives
                    // "100.0".
                    pitchText.setText(String.valueOf(pitchSlider.getValue() /
                            10.0f));
                    pitchText.grabFocus();
                    return;
                }
                // Valid input is stored and resynced, and the return keeps the dialog open.
                settings.setPitchFactor(v / 100.0f);
                updating = false;
                refreshFields();
                updating = true;
                return;
            } catch (NumberFormatException ne) {
                DialogUtil.showMessage(
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        8198553991595758284L, 914215863138455225L,
                        4457476648838405687L,
                        4502235225544528044L, 1614911067747136882L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        -6909100973830438833L, -4685370350113875960L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                pitchText.setText(String.valueOf(pitchSlider.getValue() / 10.0f));
                pitchText.grabFocus();
                return;
            }
        } else if (e.getSource() == tempoText) {
            try {
                v = Float.parseFloat(tempoText.getText());
                // Same bounds and recovery as the pitch branch, applied to the target pitch factor
                // and tempoSlider.
                if ( (v / 100.0f < 0.5f) || (v / 100.0f > 2.0f)) {
                    DialogUtil.showMessage(
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {6813127058500520598L,
                                                     388876301759445862L,
                                                     641268074835528197L,
                                                     -3722213453474822429L,
                                                     305976253238430013L}).
                            toString()) +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            (int) (0.5f * 100.0f) +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {-223144337230628699L,
                                              7226015606664079753L}).toString()) +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            (int) (2.0f * 100.0f),
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {7421421719627663984L,
                                              -2026391546364838168L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    tempoText.setText(String.valueOf(tempoSlider.getValue() /
                            10.0f));
                    tempoText.grabFocus();
                    return;
                }
                settings.setTargetPitchFactor(v / 100.0f);
                updating = false;
                refreshFields();
                updating = true;
                return;
            } catch (NumberFormatException ne) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new
                        LongStringDecoder(new long[] {8198553991595758284L, 914215863138455225L,
                                                 4457476648838405687L,
                                                 4502235225544528044L,
                                                 1614911067747136882L}).toString()),
                                       XmlLookupTable.lookupValue(new
                        LongStringDecoder(new long[] {-6909100973830438833L,
                                          -4685370350113875960L}).toString()),
                                       JOptionPane.ERROR_MESSAGE);
                tempoText.setText(String.valueOf(tempoSlider.getValue() / 10.0f));
                tempoText.grabFocus();
                return;
            }
        } else if (e.getSource() == thresholdText) {
            try {
                v = Float.parseFloat(thresholdText.getText());
                // Bounds 10 and 110 milliseconds match the thresholdSlider range and are written
                // into the message as literals.
                if (v / 1000 < 0.01f ||
                    (v / 1000 > 0.11f)) {
                    DialogUtil.showMessage(
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {6813127058500520598L,
                                                     388876301759445862L,
                                                     641268074835528197L,
                                                     -3722213453474822429L,
                                                     305976253238430013L}).
                            toString()) +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            10 +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {-223144337230628699L,
                                              7226015606664079753L}).toString()) +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            110,
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {7421421719627663984L,
                                              -2026391546364838168L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    // Restores the text from the stored duration, converted back to whole
                    // milliseconds, rather than from the slider.
                    thresholdText.setText(Integer.toString( (int) ErrorLog.roundTo(
                            settings.getWindowDuration() * 1000f, 0)));
                    thresholdText.grabFocus();
                    return;
                }
                settings.setWindowDuration(v / 1000.0f);
                updating = false;
                refreshFields();
                updating = true;
                return;
            } catch (NumberFormatException ne) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new
                        LongStringDecoder(new long[] {8198553991595758284L, 914215863138455225L,
                                                 4457476648838405687L,
                                                 4502235225544528044L,
                                                 1614911067747136882L}).toString()),
                                       XmlLookupTable.lookupValue(new
                        LongStringDecoder(new long[] {-6909100973830438833L,
                                          -4685370350113875960L}).toString()),
                                       JOptionPane.ERROR_MESSAGE);
                thresholdText.setText(Integer.toString( (int) ErrorLog.roundTo(
                        settings.getWindowDuration() * 1000f, 0)));
                thresholdText.grabFocus();
                return;
            }
        } else if (e.getSource() == ratioText) {
            try {
                v = Float.parseFloat(ratioText.getText());
                // Bounds 75 and 95 percent match the ratioSlider range.
                if (v / 100.0f < 0.75f || v / 100.0f > 0.95f) {
                    DialogUtil.showMessage(
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {6813127058500520598L,
                                                     388876301759445862L,
                                                     641268074835528197L,
                                                     -3722213453474822429L,
                                                     305976253238430013L}).
                            toString()) +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            75 +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {-223144337230628699L,
                                              7226015606664079753L}).toString()) +
                            new LongStringDecoder(new long[] {-628972031954208639L,
                                                  -725413439122543532L}).toString() +
                            95,
                            XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {7421421719627663984L,
                                              -2026391546364838168L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    // Restores the previous ratio as a whole percentage taken from settings.
                    ratioText.setText(Integer.toString( (int) ErrorLog.roundTo(
                            settings.getOverlapRatio() * 100f, 0)));
                    ratioText.grabFocus();
                    return;
                }
                settings.setOverlapRatio(v / 100.0f);
                updating = false;
                refreshFields();
                updating = true;
                return;
            } catch (NumberFormatException ne) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new
                        LongStringDecoder(new long[] {8198553991595758284L, 914215863138455225L,
                                                 4457476648838405687L,
                                                 4502235225544528044L,
                                                 1614911067747136882L}).toString()),
                                       XmlLookupTable.lookupValue(new
                        LongStringDecoder(new long[] {-6909100973830438833L,
                                          -4685370350113875960L}).toString()),
                                       JOptionPane.ERROR_MESSAGE);
                ratioText.setText(Integer.toString( (int) ErrorLog.roundTo(
                        settings.getOverlapRatio() * 100f, 0)));
                ratioText.grabFocus();
                return;
            }
        } else if (e.getSource() == frequencyText) {
            try {
                v = Float.parseFloat(frequencyText.getText());
                if (v < 20 || v > 20000) {
                    // The message is built from localized text around the bounds 20 and 20000.
                    String label = XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {257312679122593613L,
                                                     7936489067468602544L,
                                                     6694758559394131604L,
                                                     1580916504526628262L,
                                                     6109156734638860564L}).
                            toString()) +
                                   ' ' +
                                   new Integer(20) + ' ' +
                                   XmlLookupTable.lookupValue(new
                            LongStringDecoder(new long[] {6843002327063790989L,
                                              2536880651470991020L}).toString()) +
                                   ' ' +
                                   new Integer(20000);
                    DialogUtil.showMessage(label, XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {-832321977300731423L,
                                                  -5151116108266720965L}).
                            toString()), JOptionPane.ERROR_MESSAGE);
                    frequencyText.grabFocus();
                    // Resets the field to the stored cutoff, passed through ErrorLog.roundTo with
                    // 1 as the second argument.
                    frequencyText.setText(Double.toString(ErrorLog.roundTo(
                            ( (Resampler) settings).cutoffFrequency, 1)));
                    return;
                }
                ( (Resampler) settings).setCutoffFrequency(v);
                updating = false;
                refreshFields();
                updating = true;
                return;
            } catch (NumberFormatException ne) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new
                        LongStringDecoder(new long[] {-8815990025439667567L,
                                          3236633105094173803L, -4527637844346866811L,
                                          7633433101949060775L,
                                          8110237259030098446L}).toString()),
                                       XmlLookupTable.lookupValue(new
                        LongStringDecoder(new long[] {-832321977300731423L,
                                          -5151116108266720965L}).toString()),
                                       JOptionPane.ERROR_MESSAGE);
                // A non-numeric entry gets its own message and the same reset as an out-of-range
                // entry.
                frequencyText.setText(Double.toString(ErrorLog.roundTo( ( (
                        Resampler) settings).cutoffFrequency, 1)));
                frequencyText.grabFocus();
                return;
            }
        }
    }

    /**
     * Slider moves are applied at once, but unlike Enter in a text field they never close the
     * dialog.
     */
    public final void stateChanged(ChangeEvent e) {
        if (e.getSource() == pitchSlider) {
            if (!updating) return; // Do not recurse
            // Position 1500 stores a pitch factor of 1.5; the refresh then sets pitchText to 150.0
            // and pitchBox to index 19.
            settings.setPitchFactor( (float) pitchSlider.getValue() / 1000.0f);
            updating = false;
            refreshFields();
            updating = true;
        } else if (e.getSource() == tempoSlider) {
            if (!updating) return; // Do not recurse
            // Same scale as pitchSlider, stored as the target pitch factor.
            settings.setTargetPitchFactor( (float) tempoSlider.getValue() /
                                          1000.0f);
            updating = false;
            refreshFields();
            updating = true;
        } else if (e.getSource() == thresholdSlider) {
            // This branch and the ratio branch do not check updating. A change event raised during
            // refreshFields writes the slider's whole-number value back into settings; the nested
            // refresh then sets the same positions, and JSlider fires no event for an unchanged
            // value, so the nesting stops there.
            settings.setWindowDuration( (float) thresholdSlider.getValue() /
                                       1000.0f);
            updating = false;
            refreshFields();
            updating = true;
        } else if (e.getSource() == ratioSlider) {
            // Position 85 stores 0.85.
            settings.setOverlapRatio( (float) ratioSlider.getValue() / 100.0f);
            updating = false;
            refreshFields();
            updating = true;
        } else if (e.getSource() == frequencySlider) {
            // Only react to user moves, not to updates from refreshFields
            if (frequencySlider.hasFocus()) {
                ( (Resampler) settings).setCutoffFrequency( (float) (20.0 *
                        Math.pow(1000.0, frequencySlider.getValue() / 1000.0f)));
                // Position 500 gives 20 times 1000^0.5, about 632.5, and the refresh maps it back
                // to position 500; position 0 gives 20 and 1000 gives 20000, the same bounds the
                // text field enforces.
                updating = false;
                refreshFields();
                updating = true;
            }
        }
    }

    /**
     * Only linkCheckBox registers this listener; the source check keeps the method safe if more
     * are added.
     */
    public final void itemStateChanged(ItemEvent e) {
        // The second set of controls is enabled only while the box is checked
        if (e.getSource() == linkCheckBox) {
            // Enabling is all that changes; tempo values already in settings are kept, and accept
            // decides whether they are used.
            if (linkCheckBox.isSelected()) {
                tempoBox.setEnabled(true);
                tempoText.setEnabled(true);
                tempoSlider.setEnabled(true);
            } else {
                tempoBox.setEnabled(false);
                tempoText.setEnabled(false);
                tempoSlider.setEnabled(false);
            }
        }
    }

    /**
     * Copies every value from settings into every visible control. Callers clear updating first so
     * the events from setValue and setSelectedIndex are ignored by the handlers that check it, and
     * set it back to true afterwards.
     */
    private void refreshFields() {
        // Pitch
        pitchSlider.setValue( (int) ErrorLog.roundTo(settings.getPitchFactor() *
                1000f, 0));
        // The text is the factor times 100 passed through ErrorLog.roundTo with 3 as the second
        // argument, so a factor of 1.5 shows as 150.0.
        pitchText.setText(Float.toString( (float) ErrorLog.roundTo(settings.
                getPitchFactor() * 100f, 3)));

        // Converts the factor to semitones by dividing its log by the log of 2^(1/12). The int
        // cast truncates toward zero: 1.5 gives 7.02, then 7 and index 19, while 0.9 gives -1.82,
        // then -1 and index 11.
        int pitchValue = 12 +
                         (int) (Math.log(settings.getPitchFactor()) /
                                Math.log(Math.pow(2.0, 1.0 / 12.0)));
        // Clamping keeps the index within the 25 combo entries, 0 to 24, whatever factor settings
        // holds.
        pitchValue = Math.max(pitchValue, 0);
        pitchValue = Math.min(pitchValue, 24);
        // This fires an action event that the pitchBox branch ignores because updating is false
        // here.
        pitchBox.setSelectedIndex(pitchValue);

        // Tempo
        tempoSlider.setValue( (int) ErrorLog.roundTo(settings.
                getTargetPitchFactor() * 1000f, 0));
        tempoText.setText(Float.toString( (float) ErrorLog.roundTo(settings.
                getTargetPitchFactor() * 100f, 3)));

        // Same semitone mapping and clamping for the target pitch factor into tempoBox.
        int tempoValue = 12 +
                         (int) (Math.log(settings.getTargetPitchFactor()) /
                                Math.log(Math.pow(2.0, 1.0 / 12.0)));

        tempoValue = Math.max(tempoValue, 0);
        tempoValue = Math.min(tempoValue, 24);
        tempoBox.setSelectedIndex(tempoValue);

        // Window duration and overlap ratio
        thresholdText.setText(Integer.toString( (int) ErrorLog.roundTo(
                settings.getWindowDuration() * 1000f, 0)));
        // The text is set before the slider; a duration outside 0.01 to 0.11 is clamped by the
        // slider's bounded range model, while the text shows it unclamped.
        thresholdSlider.setValue( (int) ErrorLog.roundTo(settings.
                getWindowDuration() * 1000f, 0));
        // Overlap ratio shown as a whole percentage in both the text field and the slider.
        ratioText.setText(Integer.toString( (int) ErrorLog.roundTo(settings.
                getOverlapRatio() * 100f, 0)));
        ratioSlider.setValue( (int) ErrorLog.roundTo(settings.getOverlapRatio() *
                100f, 0));

        // Cutoff frequency
        if (settings.getClass() == Resampler.class) {
            // Only an exact Resampler has its cutoff shown, matching the visibility rule used when
            // the row was built.
            frequencyText.setText(Double.toString(ErrorLog.roundTo( ( (
                    Resampler) settings).cutoffFrequency, 1)));
            // Inverse of the slider mapping: position equals 1000 times log(cutoff / 20) /
            // log(1000), truncated by the cast, so 20 gives 0, about 632.5 gives 500 and 20000
            // gives 1000.
            frequencySlider.setValue( (int) (1000.0 *
                    Math.log( ( (Resampler) settings).cutoffFrequency / 20.0f) /
                     Math.log(1000.0)));
        }
    }
}
