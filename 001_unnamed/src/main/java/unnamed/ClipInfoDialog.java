/*
 * Shows a dialog where the user picks a time window, a frequency band and a channel mode for an
 * audio source, then computes and draws a magnitude spectrum of that window. The constructor lays
 * out three rows (file name, spectrum panel, controls) and stores the initial settings. Showing
 * the dialog, pressing Generate, or releasing the mouse after a resize builds an image buffer on
 * the spectrum panel and opens a modal ProgressDialog2 built with this dialog. run reads the
 * samples, combines block transforms by peak or mean, maps them to decibels per pixel column and
 * draws into that panel's graphics, then schedules a repaint. The action, focus and change
 * handlers keep startTime, endTime, lowCutoff, highCutoff and channelMode in step with the
 * controls, and run later reads those fields.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as the listener for every control it creates and as the Runnable whose run method draws the
 * spectrum. run calls progressDialog and draws through waveformPanel.graphics, so both must be set
 * before it executes.
 */
public final class ClipInfoDialog extends JDialog
    implements ActionListener, ComponentListener, FocusListener, MouseListener, Runnable, ChangeListener {

    /**
     * Public and static, so one 9-point plain font is shared by every instance and any code that
     * reads it.
     */
    public static Font smallFont = new Font("Arial", Font.PLAIN, 9);

    /**
     * Holds the image and graphics that run draws into; createBuffer must leave image non-null
     * before any progress dialog is opened.
     */
    SpectrumPanel waveformPanel;

    /**
     * Start and end of the analysed window as minutes, seconds and milliseconds; each sub-field
     * reports Enter and focus loss back to this dialog.
     */
    TimeInputPanel startField;
    TimeInputPanel endField;
    JSpinner lowCutSpinner, highCutSpinner;

    JButton generateButton;
    JButton cancelButton;

    JRadioButton mixRadio, leftRadio, rightRadio;

    private AudioSettings audioSource;
    private ProgressDialog2 progressDialog;
    /**
     * Set by componentResized and cleared when a plot is started on show or mouse release, so one
     * resize triggers at most one replot on the next mouse release.
     */
    private boolean pendingRedraw;

    /**
     * Window bounds in seconds; once either time field is edited, applyStartField and
     * applyEndField keep endTime 0.1 to 5.0 seconds after startTime.
     */
    private double startTime;
    private double endTime;

    /**
     * Frequency band in hertz spread across the panel width; stateChanged keeps lowCutoff at least
     * 1 below highCutoff.
     */
    double lowCutoff;
    double highCutoff;

    // 0 = composite L/R mix
    // 1 = left only
    // 2 = right only
    private int channelMode;

    /**
     * True keeps the largest magnitude per point over all transform blocks; false sums them and
     * run divides by the block count.
     */
    private boolean peakMode;

    public static Color graphColor = Color.black;

    /**
     * Parent frame passed to each new ProgressDialog2.
     */
    private JFrame owner;

    CursorInfoOverlay waveformView;

    public ClipInfoDialog(AudioSettings audio, double startTime, double endTime, JFrame parent) {
        super(parent);
        // Created before the buttons so it can be stored in the cancel button's action map further
        // down.
        CancelAction cancelAction = new CancelAction(this);
        setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8035066676710878192L,
                7175805213999990650L, 6669894514131451204L, 8174174342672267900L}).toString()));

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // componentShown starts the first plot and mouseReleased starts replots after a resize, so
        // the dialog listens to its own component and mouse events.
        addComponentListener(this);
        addMouseListener(this);

        // Content pane is a single column: row 0 the file name, row 1 the spectrum, row 2 the
        // controls.
        GridBagLayout lay = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        getContentPane().setLayout(lay);

        //************************************************************
        // File name row

        JPanel devicePanel = new JPanel();
        GridBagLayout lay2 = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        devicePanel.setLayout(lay2);

        var label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4036128598191984547L,
                240878594102022895L}).toString())
                + new LongStringDecoder(new long[]{2201913188812271350L, -4320243266985767869L}).toString());
        // GridBagLayout.setConstraints stores a copy, so c2 is reused and only the fields that
        // differ are changed for the next component; insets set for one component carry over to
        // the next.
        c2.gridx = 0;
        c2.gridy = 0;
        c2.weightx = 0.0;
        c2.weighty = 1.0;
        c2.anchor = GridBagConstraints.NORTHWEST;
        c2.fill = GridBagConstraints.HORIZONTAL;
        lay2.setConstraints(label, c2);
        devicePanel.add(label);

        // Only the last path element of the source label is shown, so any directory prefix is
        // dropped.
        File f = new File(audio.getLabel());
        JLabel filenameLabel = new JLabel(f.getName());
        c2.gridx = 1;
        c2.weightx = 1.0;
        c2.insets.left = 5;
        lay2.setConstraints(filenameLabel, c2);
        devicePanel.add(filenameLabel);

        // weightx 1.0 with horizontal fill stretches the name row to the dialog width; the top,
        // left and right insets set here stay in c for the rows below.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets.top = 5;
        c.insets.left = 5;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets.right = 5;
        lay.setConstraints(devicePanel, c);
        getContentPane().add(devicePanel);

        //************************************************************
        // Add the spectrum view
        waveformPanel = new SpectrumPanel(this);
        // Sets only the initial size; run reads the panel's actual bounds when it draws, so
        // resizing the dialog changes the plot's width and height.
        waveformPanel.setPreferredSize(new Dimension(100, 150));

        waveformView = new CursorInfoOverlay(this);
        waveformPanel.add(waveformView);
        waveformPanel.addMouseMotionListener(new CursorTracker(this));

        // weighty 1.0 gives this row all extra vertical space when the dialog grows, since the
        // other two rows use weighty 0.
        c.gridy = 1;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        lay.setConstraints(waveformPanel, c);
        getContentPane().add(waveformPanel);

        //************************************************************
        // Controls
        JPanel editPanel = new JPanel();
        GridBagLayout lay3 = new GridBagLayout();
        GridBagConstraints c3 = new GridBagConstraints();
        // Control grid: columns 0 and 1 hold the time labels and fields in rows 0 to 2, columns 2
        // and 3 the cutoff labels and spinners in rows 0 and 1, column 4 the channel radio
        // buttons, and row 3 the Generate and Cancel buttons in columns 3 and 4.
        editPanel.setLayout(lay3);

        label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8385911519963770147L,
                96580920228466047L, 8700916454242598621L}).toString())
                + new LongStringDecoder(new long[]{-7646490790738911351L, -2562400378524510751L}).toString()
                + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4588599373978241137L,
                1357851360581320578L, -2979839309761718476L}).toString())
                + new LongStringDecoder(new long[]{5789365918142459650L, -8057845462882303400L}).toString());
        c3.gridx = 0;
        c3.gridy = 0;
        c3.weightx = 0.0;
        c3.weighty = 1.0;
        c3.anchor = GridBagConstraints.NORTHWEST;
        c3.fill = GridBagConstraints.HORIZONTAL;
        lay3.setConstraints(label, c3);
        editPanel.add(label);

        // Read-only display of the source duration: each sub-field and the panel are disabled and
        // no listener is attached, so only the constructor sets its value.
        TimeInputPanel fadeTimeField = new TimeInputPanel();
        fadeTimeField.minutesField.setEnabled(false);
        fadeTimeField.secondsField.setEnabled(false);
        fadeTimeField.millisField.setEnabled(false);
        fadeTimeField.setValue(audio.getSourceDuration());
        fadeTimeField.setEnabled(false);
        fadeTimeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                -3190715067283119918L, 6126436383347674722L, -1570241836891892066L,
                -8439984018258882334L}).toString()));

        // Columns 1 and 3 carry weightx 1.0, so extra width goes to the time fields and spinners
        // rather than the labels.
        c3.gridx = 1;
        c3.weightx = 1.0;
        c3.insets.left = 5;
        lay3.setConstraints(fadeTimeField, c3);
        editPanel.add(fadeTimeField);


        label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3053416579331495661L,
                -3796366719552754905L}).toString())
                + new LongStringDecoder(new long[]{-603566554258140769L, -6689326048037075766L}).toString()
                + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6048647923061920713L,
                -6728041830542826564L, 3596832255454640769L}).toString())
                + new LongStringDecoder(new long[]{3534043009294181739L, -9054665494755077949L}).toString());
        c3.gridx = 0;
        c3.weightx = 0.0;
        c3.gridy = 1;
        // The left inset is reset because c3 still holds the 5-pixel inset of the field placed in
        // column 1.
        c3.insets.left = 0;
        c3.insets.top = 5;
        lay3.setConstraints(label, c3);
        editPanel.add(label);

        startField = new TimeInputPanel();
        startField.setValue(startTime);
        startField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                -6510161010875137344L, 6826462741298082866L, -6496602428817604084L,
                2133567750192024234L, -5951907628367284759L, 54385541615298181L}).toString()));

        // Enter in any sub-field reaches actionPerformed and focus loss reaches focusLost; both
        // send valid input to applyStartField.
        startField.minutesField.addActionListener(this);
        startField.secondsField.addActionListener(this);
        startField.millisField.addActionListener(this);

        startField.minutesField.addFocusListener(this);
        startField.secondsField.addFocusListener(this);
        startField.millisField.addFocusListener(this);

        c3.gridx = 1;
        c3.weightx = 1.0;
        c3.insets.left = 5;
        lay3.setConstraints(startField, c3);
        editPanel.add(startField);


        label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8543864568903954977L,
                1575403370050387323L}).toString())
                + new LongStringDecoder(new long[]{-603566554258140769L, -6689326048037075766L}).toString()
                + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6048647923061920713L,
                -6728041830542826564L, 3596832255454640769L}).toString())
                + new LongStringDecoder(new long[]{3534043009294181739L, -9054665494755077949L}).toString());
        c3.gridx = 0;
        c3.gridy = 2;
        c3.weightx = 0.0;
        c3.insets.left = 0;
        lay3.setConstraints(label, c3);
        editPanel.add(label);

        endField = new TimeInputPanel();
        endField.setValue(endTime);
        endField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                -1134053312184795178L, 1198564458926226213L, 2481458776075769320L,
                -4029630200577034979L, 5632540241466853549L, -2759017888490442882L}).toString()));

        // Same wiring as the start field, but valid input goes to applyEndField.
        endField.minutesField.addActionListener(this);
        endField.secondsField.addActionListener(this);
        endField.millisField.addActionListener(this);

        endField.minutesField.addFocusListener(this);
        endField.secondsField.addFocusListener(this);
        endField.millisField.addFocusListener(this);

        c3.gridx = 1;
        c3.weightx = 1.0;
        c3.insets.left = 5;

        lay3.setConstraints(endField, c3);
        editPanel.add(endField);


        label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5079503966627923729L,
                4480791150774816868L}).toString())
                + new LongStringDecoder(new long[]{1039223605917078198L, -2555373805578517521L}).toString()
                + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8416529060116207975L,
                -6694979149383887562L}).toString())
                + new LongStringDecoder(new long[]{-3572785215379753022L, -3591832295788175861L}).toString());
        c3.gridx = 2;
        c3.gridy = 0;
        c3.insets.top = 0;
        // Column 2 starts a new group, so the top inset is cleared and a wider left gap of 10
        // separates it from the time fields.
        c3.insets.left = 10;
        c3.weightx = 0.0;
        lay3.setConstraints(label, c3);
        editPanel.add(label);

        // Low cutoff starts at 20 Hz and ranges from 0 to one below half the sample rate; at 44100
        // Hz that is 0 to 22049, which leaves room for highCutoff 1 Hz above it.
        lowCutSpinner = new JSpinner(new SpinnerNumberModel(20, 0, (int)(audio.getAudioFormat()
            .getSampleRate() / 2.0f) - 1, 1));

        lowCutSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                3785487884455666097L, 4720323637263471610L, 5290743616149087585L,
                5156499321947498247L, 8865937355759109284L, -781876164165032321L, 5941123041693667757L,
                2338488112811062497L, 2860395798778979513L}).toString()));
        // The editor's text field also forwards focus events to focusLost, which does nothing for
        // them because their source matches none of the time sub-fields.
        lowCutSpinner.addChangeListener(this);

        ((JSpinner.DefaultEditor) lowCutSpinner.getEditor()).getTextField().addFocusListener(this);

        c3.gridx = 3;
        c3.weightx = 1.0;
        c3.insets.left = 5;

        lay3.setConstraints(lowCutSpinner, c3);
        editPanel.add(lowCutSpinner);


        label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1154817553187178642L,
                8913455062879689189L}).toString())
                + new LongStringDecoder(new long[]{1039223605917078198L, -2555373805578517521L}).toString()
                + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8416529060116207975L,
                -6694979149383887562L}).toString())
                + new LongStringDecoder(new long[]{-3572785215379753022L, -3591832295788175861L}).toString());
        c3.gridx = 2;
        c3.gridy = 1;
        c3.insets.top = 5;
        c3.insets.left = 10;
        c3.weightx = 0.0;
        lay3.setConstraints(label, c3);
        editPanel.add(label);

        // High cutoff starts at 6000 Hz and ranges from 20 Hz up to half the sample rate, 22050 at
        // 44100 Hz.
        highCutSpinner = new JSpinner(new SpinnerNumberModel(6000, 20, (int)(audio.getAudioFormat()
            .getSampleRate() / 2.0f), 1));

        highCutSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                2930057308073289016L, -906076002599491834L, -5494447829727803158L,
                6617232187236947043L, -8167026951937393798L, -2063441761592838406L, 8292185941329631255L,
                -271018361337762252L, 3384065858869233323L}).toString()));
        highCutSpinner.addChangeListener(this);

        ((JSpinner.DefaultEditor) highCutSpinner.getEditor()).getTextField().addFocusListener(this);

        c3.gridx = 3;
        c3.weightx = 1.0;
        c3.insets.left = 5;

        lay3.setConstraints(highCutSpinner, c3);
        editPanel.add(highCutSpinner);


        // The three radio buttons share no ButtonGroup; actionPerformed clears the other two and
        // sets channelMode itself.
        mixRadio = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                -850213496224790580L, -6410299342829199359L}).toString()));
        mixRadio.addActionListener(this);
        mixRadio.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                8906258318752301514L, -7756133925987266999L, 3775235506714936543L,
                -4267700086498606810L}).toString()));

        c3.gridx = 4;
        c3.gridy = 0;
        c3.weightx = 0.0;
        c3.insets.left = 10;
        c3.insets.top = 0;
        lay3.setConstraints(mixRadio, c3);
        editPanel.add(mixRadio);


        leftRadio = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                1345344849565332031L, 2979080156234993790L}).toString()));
        leftRadio.addActionListener(this);
        leftRadio.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                -7889767289974014767L, 2160346969070315181L, 835717922860059909L,
                2604276342795626299L, 4712327086321536159L}).toString()));

        c3.gridy = 1;
        c3.insets.top = 5;
        lay3.setConstraints(leftRadio, c3);
        editPanel.add(leftRadio);


        rightRadio = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                5909944278730056916L, 9212815214702143396L}).toString()));
        rightRadio.addActionListener(this);
        rightRadio.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                6490537786953222036L, -1768793241179543594L, 947239193368378306L,
                7586872589273505263L, -5804469300499618100L}).toString()));

        c3.gridy = 2;
        // This bottom inset stays in c3 for the Generate and Cancel buttons added after it.
        c3.insets.bottom = 5;
        lay3.setConstraints(rightRadio, c3);
        editPanel.add(rightRadio);

        generateButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                9022415016545694752L, -9141527411421030681L, -7177609391247910363L}).toString()));
        generateButton.addActionListener(this);
        generateButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                -5879059813153444951L, -6180834185934238620L, -1684394350457987669L,
                -7993495252116984662L, -574491078927370382L, -6818801728790214615L}).toString()));

        c3.gridx = 3;
        c3.gridy = 3;
        c3.weightx = 0.0;
        c3.insets.left = 5;
        c3.insets.top = 5;
        lay3.setConstraints(generateButton, c3);
        editPanel.add(generateButton);


        cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                -5405189479038242885L, 2928977649744621155L}).toString()));
        cancelButton.addActionListener(this);
        // Key binding that triggers the cancel action while the dialog is focused
        cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{
                5444245326780699952L, 2505654770352537346L}).toString()),
            new LongStringDecoder(new long[]{-5035305917718480875L, -8382152921325265816L,
                -1884173719705960191L}).toString());
        // Input map 2 is JComponent.WHEN_IN_FOCUSED_WINDOW. The action key here is built from the
        // same long array as the one stored in the input map, and the two strings must match for
        // the keystroke to reach cancelAction.
        cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5035305917718480875L,
                -8382152921325265816L, -1884173719705960191L}).toString(), cancelAction);
        c3.gridx = 4;
        c3.insets.left = 10;
        lay3.setConstraints(cancelButton, c3);
        editPanel.add(cancelButton);

        // The bottom inset keeps a margin under the controls; top, left and right carry over from
        // row 0.
        c.gridy = 2;
        c.weighty = 0.0;
        c.insets.bottom = 5;
        lay.setConstraints(editPanel, c);
        getContentPane().add(editPanel);

        //************************************************************
        // Initial state
        audioSource = audio;
        // componentShown and mouseReleased only start a plot while this is null.
        progressDialog = null;
        // componentShown resets this to false when the dialog first appears.
        pendingRedraw = true;

        this.startTime = startTime;
        this.endTime = endTime;
        // These defaults equal the spinner models' initial values, and SpinnerNumberModel only
        // fires on a changed value, so the setValue calls below raise no stateChanged.
        lowCutoff = 20.0;
        highCutoff = 6000.0;
        channelMode = 0;
        // Mode 0 mixes both channels; peakMode true makes run keep per-point maxima.
        peakMode = true;

        startField.setValue(this.startTime);
        endField.setValue(this.endTime);
        lowCutSpinner.setValue((int) lowCutoff);
        highCutSpinner.setValue((int) highCutoff);

        mixRadio.setSelected(true);
        leftRadio.setSelected(false);
        rightRadio.setSelected(false);

        // Mono sources hide the channel choice; channelMode stays 0 and run's channels > 1 tests
        // skip every right-channel step.
        if(audioSource.getAudioFormat().getChannels() == 1) {
            mixRadio.setVisible(false);
            leftRadio.setVisible(false);
            rightRadio.setVisible(false);
        }

        this.owner = parent;

        setFocusTraversalPolicy(new EqualizerFocusPolicy(this, (byte) 0));

        pack();
    }

    /**
     * Reads up to 10 seconds of audio from startTime, transforms it in blocks of displayBufferSize
     * frames and draws one vertical line per pixel column from lowCutoff up to the lower of
     * highCutoff and half the sample rate. It calls progressDialog throughout, so that field must
     * be non-null when run starts; on both the failure and the normal path it disposes the dialog
     * and sets the field to null.
     */
    @Override
    public final void run() {
        // Largest block size tried; it is halved below to fit short clips.
        final int BUFFER_SIZE  = 1024 * 16;
        Rectangle r = waveformPanel.getBounds();
        // x is zeroed; only the width and height of these bounds feed the drawing.
        r.x = 0;

        int bufSize;

        double sampleRate = audioSource.getAudioFormat().getSampleRate();
        int channels = audioSource.getAudioFormat().getChannels();
        // Bytes per frame across all channels: stereo at 16 bits gives 4.
        int bytesPerSample = audioSource.getAudioFormat().getChannels() *
            audioSource.getAudioFormat().getSampleSizeInBits() / 8;

        IntSegment buffer = new IntSegment();

        buffer.startValue = startTime;
        // endValue holds a length in seconds, not an end time: a window from 3.0 to 4.5 gives 1.5,
        // and one from 0 to 30 is cut to 10.
        buffer.endValue = Math.min(endTime - startTime, 10.0);

        // Limit the length to the fade length
        buffer.endValue = Math.min(buffer.endValue, audioSource.getSourceDuration());

        // Determine the size of the buffer
        bufSize = (int) (buffer.endValue * sampleRate * channels *
            audioSource.getAudioFormat().getSampleSizeInBits() /
            8.0);
        // bufSize is a byte count, seconds times rate times channels times bytes per sample; 1.5 s
        // of 44100 Hz 16-bit stereo gives 264600. The loop trims it down to whole frames, so 1003
        // with 4-byte frames becomes 1000.
        while ((bufSize > 0) && ((bufSize % bytesPerSample) != 0)) {
            --bufSize;
        }

        // Don't let the buffer underflow
        if (bufSize <= 0) {
            // A zero or negative window, as when endTime is not after startTime, still reads one
            // frame.
            bufSize = bytesPerSample;
        }

        buffer.setSize(bufSize);

        int[] bufferValues = buffer.values;

        // Create arrays for display
        int displayBufferSize = BUFFER_SIZE;
        // Halves 16384 until it fits the frames per channel: with 3000 frames it goes 8192, 4096,
        // 2048 and stops.
        while (displayBufferSize > (bufferValues.length / channels)) {
            displayBufferSize /= 2;
        }

        // At least 128 points are used, so a window shorter than 128 frames never completes a
        // block in the loop below.
        displayBufferSize = Math.max(displayBufferSize, 128);

        // Plot arrays interleave real and imaginary parts, so they are twice the block length; the
        // magnitude arrays hold one value per point.
        float[] leftRealPlot = new float[2 * displayBufferSize];
        float[] rightRealPlot = new float[2 * displayBufferSize];
        float[] leftMagnitudes = new float[displayBufferSize];
        float[] rightMagnitudes = new float[displayBufferSize];

        // Magnitudes start at zero, so a peak-mode maximum can only rise and a mean-mode sum
        // starts empty.
        for (int i = 0; i < displayBufferSize; ++i) {
            leftMagnitudes[i] = 0.0f;
            rightMagnitudes[i] = 0.0f;
        }

        // A negative return from processSamples is handled as a read failure: the error is logged,
        // the progress dialog closed and nothing drawn.
        if (audioSource.processSamples(bufferValues, buffer.startValue,
                buffer.endValue, 1.0f, 1.0f, false) < 0) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{110589329826234250L, -6670657151781387669L,
                    -1455216431743227236L, -1807210339299716626L, -3705112624221001820L, 5693522876933190181L,
                    5136000704736939258L, 623200910752485143L}).toString());

            progressDialog.dispose();
            progressDialog = null;
            return;
        }

        int bufferIndex = 0;
        int plotIndex = 0;
        int fftPasses = 0;
        boolean plotDone = false;
        progressDialog.setMessage(
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2093172451210607943L,
                -7468814508533039429L, -8660733673102362508L}).toString())
                + new LongStringDecoder(new long[]{7438852534775081983L, -9079614908099277219L}).toString());
        // Progress range is the number of blocks: 88200 values with 16384-point blocks gives 5.
        progressDialog.setRange(0,
            (int) ((float) bufferValues.length / displayBufferSize));

        // Each pass copies one frame: the left sample sits at plotIndex and, for multi-channel
        // data, the right one at plotIndex + 1. Both are divided by Integer.MAX_VALUE to land in
        // about -1.0 to 1.0, with a zero imaginary part.
        while (!plotDone) {
            if ((channelMode == 0) || (channelMode == 1)) {
                leftRealPlot[bufferIndex] = bufferValues[plotIndex] /
                    (float) Integer.MAX_VALUE;
                leftRealPlot[bufferIndex + 1] = 0.0f;
            }

            if ((channels > 1) &&
                    ((channelMode == 0) || (channelMode == 2))) {
                rightRealPlot[bufferIndex] = bufferValues[plotIndex +
                    1] / (float) Integer.MAX_VALUE;
                rightRealPlot[bufferIndex + 1] = 0.0f;
            }

            bufferIndex += 2;
            plotIndex += channels;

            // When a block of displayBufferSize frames is full, both plot arrays are transformed
            // in place and each pair 2i, 2i+1 is read back as the real and imaginary part of point
            // i. Frames after the last full block are never transformed.
            if (bufferIndex >= (2 * displayBufferSize)) {
                ErrorLog.fftInPlace(leftRealPlot, displayBufferSize,
                    -1L);
                ErrorLog.fftInPlace(rightRealPlot, displayBufferSize,
                    -1L);
                progressDialog.setProgress(++fftPasses);

                for (int i = 0; i < displayBufferSize; ++i) {
                    if ((channelMode == 0) || (channelMode == 1)) {
                        double real = leftRealPlot[2 * i];
                        double imag = leftRealPlot[(2 * i) + 1];

                        // Each point's magnitude is scaled by 2 / displayBufferSize; peak mode
                        // keeps the largest value seen for that point over all blocks, while mean
                        // mode adds it for the division after the loop.
                        if (peakMode) {
                            leftMagnitudes[i] = Math.max(leftMagnitudes[i],
                                    2.0f * (float) Math.sqrt((real * real) +
                                    (imag * imag)) / displayBufferSize);
                        } else {
                            leftMagnitudes[i] += 2.0f *
                                (float) Math.sqrt((real * real) + (imag * imag)) /
                            displayBufferSize;
                        }
                    }

                    // Right-channel magnitudes are only updated for multi-channel sources in modes
                    // 0 and 2, so in mode 1 or for mono they stay zero.
                    if ((channels > 1) &&
                            ((channelMode == 0) || (channelMode == 2))) {
                        double real = rightRealPlot[2 * i];
                        double imag = rightRealPlot[(2 * i) + 1];

                        if (peakMode) {
                            rightMagnitudes[i] = Math.max(rightMagnitudes[i],
                                    2.0f * (float) Math.sqrt((real * real) +
                                    (imag * imag)) / displayBufferSize);
                        } else {
                            rightMagnitudes[i] += 2.0f *
                                (float) Math.sqrt((real * real) + (imag * imag)) /
                            displayBufferSize;
                        }
                    }
                }

                // Restarting at 0 lets the next block overwrite the plot arrays.
                bufferIndex = 0;
            }

            if (plotIndex >= bufferValues.length) {
                plotDone = true;
            }
        }

        // Limits the plotted band to half the sample rate: highCutoff 30000 at 44100 Hz gives
        // 22050.
        final double highCutoffValue = Math.min(highCutoff, sampleRate / 2.0);

        // Mean mode turns the sums into averages over the fftPasses blocks.
        if (!peakMode) {
            for (int i = 0; i < displayBufferSize; ++i) {
                leftMagnitudes[i] /= (float) fftPasses;
                rightMagnitudes[i] /= (float) fftPasses;
            }
        }

        int plotWidth = r.width;

        double currentFrequency;
        int freqIndex = 0;
        int lastFreqIndex = 0;
        boolean started = false;

        // Each pixel column maps linearly to a frequency: with 20 to 6000 Hz over 600 pixels,
        // column 300 is 20 + 5980 * 300 / 600 = 3010 Hz.
        for (int i = 0; i < plotWidth; ++i) {
            currentFrequency = lowCutoff +
                ((highCutoffValue - lowCutoff) * i / plotWidth);

            // Advances freqIndex until the point's upper edge, (freqIndex + 1) * sampleRate /
            // displayBufferSize, reaches the frequency. At 44100 Hz with 1024 points each step is
            // about 43.07 Hz, so 100 Hz ends at index 2. freqIndex only grows, since frequency
            // rises with the column.
            while (currentFrequency > (((freqIndex + 1) * sampleRate) /
                    displayBufferSize)) {
                ++freqIndex;
            }

            // Prevent pathological cases
            freqIndex = Math.min(freqIndex, displayBufferSize - 1);

            // Stops past highCutoffValue, or as soon as the progress dialog's confirmed flag is
            // set, so the remaining columns are not drawn.
            if ((currentFrequency > highCutoffValue) || progressDialog.confirmed) {
                break;
            }

            // Find the preferable value for this pixel
            double newLeft = -60.0;
            double newRight = -60.0;

            if (!started) {
                newLeft = 20.0 * Math.log10(leftMagnitudes[freqIndex]);
                newRight = 20.0 * Math.log10(rightMagnitudes[freqIndex]);
                started = true;
            } else {
                for (int s = lastFreqIndex + 1; s <= freqIndex; ++s) {
                    newLeft = Math.max(newLeft, 20.0 * Math.log10(leftMagnitudes[s]));
                    newRight = Math.max(newRight, 20.0 * Math.log10(rightMagnitudes[s]));
                }
            }

            // Clamp to the -60..0 dB range
            newLeft = Math.min(Math.max(newLeft, -60.0), 0.0);
            // log10 of a zero magnitude is negative infinity, which this clamp turns into -60 dB,
            // so a channel that was not analysed, such as the right one in mode 1, ends at the
            // floor.
            newRight = Math.min(Math.max(newRight, -60.0), 0.0);

            double level;
            // Stereo mix averages the two clamped levels, so -20 and -40 give -30. Mode 2 on
            // stereo takes the larger of left and right; left magnitudes are never filled in mode
            // 2, so newLeft is -60 and the right level wins. Mono and mode 1 use the left level.
            if ((channels > 1) && (channelMode == 0)) {
                level = Math.max(-60.0, (newLeft + newRight) / 2.0);
            } else {
                level = Math.max(-60.0, newLeft);
                if ((channels > 1) && (channelMode == 2)) {
                    level = Math.max(level, newRight);
                }
            }

            // Draw in the value
            waveformPanel.graphics.drawLine(i,
                r.height - 15 - 1, i,
                (int) (level * (r.height - 30) / -60.0));

            // The drawLine call runs from r.height - 16 up to level * (r.height - 30) / -60, so 0
            // dB reaches the top and -60 dB stops at r.height - 30; in a 150-pixel panel -30 dB
            // reaches y = 60. Progress is then set to the column index.
            progressDialog.setProgress(i);
            // Marks the points this column consumed, so the next column's maximum starts after
            // them.
            lastFreqIndex = freqIndex;
        }

        progressDialog.dispose();

        // Force a repaint so we see the new plot
        Runnable repaintThread = new RepaintTask4(this);

        // The repaint task runs directly when run is already on the event dispatch thread,
        // otherwise it is queued there with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            repaintThread.run();
        } else {
            SwingUtilities.invokeLater(repaintThread);
        }

        // Clearing the field lets componentShown and mouseReleased start another plot.
        progressDialog = null;
    }

    /**
     * Handles the radio buttons, Cancel, Generate and Enter in the six time sub-fields. A channel
     * change only updates channelMode; the plot changes on the next Generate. For a time
     * sub-field, an out-of-range or unparsable value moves focus to the next sub-field, which
     * fires focusLost for the field being left so that the error is reported there; a valid value
     * goes to applyStartField or applyEndField.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == mixRadio) {
            mixRadio.setSelected(true);
            leftRadio.setSelected(false);
            rightRadio.setSelected(false);
            channelMode = 0;
        } else if (e.getSource() == leftRadio) {
            mixRadio.setSelected(false);
            leftRadio.setSelected(true);
            rightRadio.setSelected(false);
            channelMode = 1;
        } else if (e.getSource() == rightRadio) {
            mixRadio.setSelected(false);
            leftRadio.setSelected(false);
            rightRadio.setSelected(true);
            channelMode = 2;
        } else if (e.getSource() == cancelButton) {
            // After dispose, the panel's image and graphics are released along with the dialog.
            dispose();

            waveformPanel.image = null;
            waveformPanel.graphics = null;
        } else if (e.getSource() == generateButton) {
            // If createBuffer leaves no image, no progress dialog is opened and nothing is
            // computed.
            waveformPanel.createBuffer();

            if(waveformPanel.image == null) return;

            progressDialog = new ProgressDialog2(this, owner);
            progressDialog.setLocationRelativeTo(this);
            // Modal, so setVisible below blocks this handler until the progress dialog closes.
            progressDialog.setModal(true);
            progressDialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                    1377334596036151337L, 5754998464931395956L, -7420323787962936769L}).toString())
                    + new LongStringDecoder(new long[]{7438852534775081983L, -9079614908099277219L}).toString());

            progressDialog.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                    5265946182846195162L, 2335776003069901310L}).toString())
                    + new LongStringDecoder(new long[]{321302792958283853L, -4361664369522018169L}).toString());
            progressDialog.setVisible(true);
        } else if (e.getSource() == startField.minutesField) {
            int minutes;

            try {
                // parseFloat followed by an int cast truncates toward zero: "2.9" becomes 2 and
                // "-0.5" becomes 0, which passes the minutes >= 0 test.
                minutes = (int) Float.parseFloat(startField.minutesField.getText());

                if (minutes < 0) {
                    startField.secondsField.grabFocus();
                } else {
                    applyStartField();
                }
            } catch (NumberFormatException nfe) {
                startField.secondsField.grabFocus();
            }
        } else if (e.getSource() == startField.secondsField) {
            int seconds;

            try {
                seconds = (int) Float.parseFloat(startField.secondsField.getText());

                // Seconds must be 0 to 59 and milliseconds 0 to 999; minutes have no upper bound.
                if ((seconds < 0) || (seconds > 59)) {
                    startField.millisField.grabFocus();
                } else {
                    applyStartField();
                }
            } catch (NumberFormatException nfe) {
                startField.millisField.grabFocus();
            }
        } else if (e.getSource() == startField.millisField) {
            int millis;

            try {
                millis = (int) Float.parseFloat(startField.millisField.getText());

                if ((millis < 0) || (millis > 999)) {
                    // Focus order wraps from the start milliseconds to the end minutes, and from
                    // the end milliseconds back to the start minutes.
                    endField.minutesField.grabFocus();
                } else {
                    applyStartField();
                }
            } catch (NumberFormatException nfe) {
                endField.minutesField.grabFocus();
            }
        } else if (e.getSource() == endField.minutesField) {
            int minutes;

            try {
                minutes = (int) Float.parseFloat(endField.minutesField.getText());

                if (minutes < 0) {
                    endField.secondsField.grabFocus();
                } else {
                    applyEndField();
                }
            } catch (NumberFormatException nfe) {
                endField.secondsField.grabFocus();
            }
        } else if (e.getSource() == endField.secondsField) {
            int seconds;

            try {
                seconds = (int) Float.parseFloat(endField.secondsField.getText());

                if ((seconds < 0) || (seconds > 59)) {
                    endField.millisField.grabFocus();
                } else {
                    applyEndField();
                }
            } catch (NumberFormatException nfe) {
                endField.millisField.grabFocus();
            }
        } else if (e.getSource() == endField.millisField) {
            int millis;

            try {
                millis = (int) Float.parseFloat(endField.millisField.getText());

                if ((millis < 0) || (millis > 999)) {
                    startField.minutesField.grabFocus();
                } else {
                    applyEndField();
                }
            } catch (NumberFormatException nfe) {
                startField.minutesField.grabFocus();
            }
        }
    }

    @Override
    public final void focusGained(FocusEvent e) {
    }

    /**
     * Checks the sub-field that lost focus only after the other two sub-fields of the same panel
     * parse and are in range; if either fails, the method returns without a message and leaves the
     * report to that field's own focus loss. A bad value in the checked field shows a message,
     * resets the panel to the stored time and takes focus back; a good one goes to applyStartField
     * or applyEndField.
     */
    @Override
    public final void focusLost(FocusEvent e) {
        int minutes;
        int seconds;
        int millis;

        if (e.getSource() == startField.minutesField) {
            try {
                seconds = (int) Float.parseFloat(startField.secondsField.getText());

                if ((seconds < 0) || (seconds > 59)) {
                    return;
                }

                millis = (int) Float.parseFloat(startField.millisField.getText());

                if ((millis < 0) || (millis > 999)) {
                    return;
                }
            } catch (NumberFormatException nfe) {
                return;
            }

            try {
                minutes = (int) Float.parseFloat(startField.minutesField.getText());

                if (minutes < 0) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                            5715840392251090073L, -4188782950312136082L, 6991228328340791879L,
                            -1836761058268491977L, 8301585273615369712L, -8289828452642746119L,
                            1980890442905066808L}).toString())
                            + new LongStringDecoder(new long[]{8970396212771646749L, 7430060617092079360L}).toString(),
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8102490193662632132L,
                            -8284051071418094799L}).toString()), 0);
                    // Restoring from startTime discards the edits in all three sub-fields, not
                    // only the bad one.
                    startField.setValue(startTime);
                    // Taking focus back keeps the user on the bad sub-field until it holds a valid
                    // value.
                    startField.minutesField.grabFocus();
                } else {
                    applyStartField();
                }
            } catch (NumberFormatException nfe) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        4621516217206464912L, -3789488051729803675L, -47934386318585074L,
                        4585001010767726598L, -1944513155571396303L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8102490193662632132L,
                        -8284051071418094799L}).toString()), 0);

                startField.setValue(startTime);
                startField.minutesField.grabFocus();
            }
        } else if (e.getSource() == startField.secondsField) {
            try {
                minutes = (int) Float.parseFloat(startField.minutesField.getText());

                if (minutes < 0) {
                    return;
                }

                millis = (int) Float.parseFloat(startField.millisField.getText());

                if ((millis < 0) || (millis > 999)) {
                    return;
                }
            } catch (NumberFormatException nfe) {
                return;
            }

            try {
                seconds = (int) Float.parseFloat(startField.secondsField.getText());

                if ((seconds < 0) || (seconds > 59)) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                            -2891446167834165162L, -3364215805774049922L, -2368843235417076167L,
                            1064910656560537586L, 5994951973578721233L}).toString())
                            + new LongStringDecoder(new long[]{7002307755091714237L, -5309958298429288351L}).toString()
                            + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6625432997839335330L,
                            3217670878470261883L}).toString())
                            + new LongStringDecoder(new long[]{7641419895921495812L, -4711479287729956568L}).toString(),
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7444290975036344045L,
                            -7673050108170682923L}).toString()), 0);

                    startField.setValue(startTime);
                    startField.secondsField.grabFocus();
                } else {
                    applyStartField();
                }
            } catch (NumberFormatException nfe) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        4621516217206464912L, -3789488051729803675L, -47934386318585074L,
                        4585001010767726598L, -1944513155571396303L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8102490193662632132L,
                        -8284051071418094799L}).toString()), 0);

                startField.setValue(startTime);
                startField.secondsField.grabFocus();
            }
        } else if (e.getSource() == startField.millisField) {
            try {
                minutes = (int) Float.parseFloat(startField.minutesField.getText());

                if (minutes < 0) {
                    return;
                }

                seconds = (int) Float.parseFloat(startField.secondsField.getText());

                if ((seconds < 0) || (seconds > 59)) {
                    return;
                }
            } catch (NumberFormatException nfe) {
                return;
            }

            try {
                millis = (int) Float.parseFloat(startField.millisField.getText());

                if ((millis < 0) || (millis > 999)) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                            9191845249254713738L, 6228809604745875635L, 7974273303046324971L,
                            1907437877086153947L, -7076282120522434888L}).toString())
                            + new LongStringDecoder(new long[]{-5254493592831191307L, -7842766161914656123L}).toString()
                            + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4182074232442321109L,
                            -2726742254793132000L}).toString())
                            + new LongStringDecoder(new long[]{-2364235139873820192L, 2617846283054026504L}).toString(),
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5208864747020475611L,
                            -7542774599464620393L}).toString()), 0);

                    startField.setValue(startTime);
                    startField.millisField.grabFocus();
                } else {
                    applyStartField();
                }
            } catch (NumberFormatException nfe) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        4621516217206464912L, -3789488051729803675L, -47934386318585074L,
                        4585001010767726598L, -1944513155571396303L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8102490193662632132L,
                        -8284051071418094799L}).toString()), 0);

                startField.setValue(startTime);
                startField.millisField.grabFocus();
            }
        } else if (e.getSource() == endField.minutesField) {
            try {
                seconds = (int) Float.parseFloat(endField.secondsField.getText());

                if ((seconds < 0) || (seconds > 59)) {
                    return;
                }

                millis = (int) Float.parseFloat(endField.millisField.getText());

                if ((millis < 0) || (millis > 999)) {
                    return;
                }
            } catch (NumberFormatException nfe) {
                return;
            }

            try {
                minutes = (int) Float.parseFloat(endField.minutesField.getText());

                if (minutes < 0) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                            5715840392251090073L, -4188782950312136082L, 6991228328340791879L,
                            -1836761058268491977L, 8301585273615369712L, -8289828452642746119L,
                            1980890442905066808L}).toString())
                            + new LongStringDecoder(new long[]{8970396212771646749L, 7430060617092079360L}).toString(),
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8102490193662632132L,
                            -8284051071418094799L}).toString()), 0);

                    endField.setValue(endTime);
                    endField.minutesField.grabFocus();
                } else {
                    applyEndField();
                }
            } catch (NumberFormatException nfe) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        4621516217206464912L, -3789488051729803675L, -47934386318585074L,
                        4585001010767726598L, -1944513155571396303L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8102490193662632132L,
                        -8284051071418094799L}).toString()), 0);

                endField.setValue(endTime);
                endField.minutesField.grabFocus();
            }
        } else if (e.getSource() == endField.secondsField) {
            try {
                minutes = (int) Float.parseFloat(endField.minutesField.getText());

                if (minutes < 0) {
                    return;
                }

                millis = (int) Float.parseFloat(endField.millisField.getText());

                if ((millis < 0) || (millis > 999)) {
                    return;
                }
            } catch (NumberFormatException nfe) {
                return;
            }

            try {
                seconds = (int) Float.parseFloat(endField.secondsField.getText());

                if ((seconds < 0) || (seconds > 59)) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                            -2891446167834165162L, -3364215805774049922L, -2368843235417076167L,
                            1064910656560537586L, 5994951973578721233L}).toString())
                            + new LongStringDecoder(new long[]{7002307755091714237L, -5309958298429288351L}).toString()
                            + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6625432997839335330L,
                            3217670878470261883L}).toString())
                            + new LongStringDecoder(new long[]{7641419895921495812L, -4711479287729956568L}).toString(),
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7444290975036344045L,
                            -7673050108170682923L}).toString()), 0);

                    endField.setValue(endTime);
                    endField.secondsField.grabFocus();
                } else {
                    applyEndField();
                }
            } catch (NumberFormatException nfe) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        4621516217206464912L, -3789488051729803675L, -47934386318585074L,
                        4585001010767726598L, -1944513155571396303L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8102490193662632132L,
                        -8284051071418094799L}).toString()), 0);

                endField.setValue(endTime);
                endField.secondsField.grabFocus();
            }
        } else if (e.getSource() == endField.millisField) {
            try {
                minutes = (int) Float.parseFloat(endField.minutesField.getText());

                if (minutes < 0) {
                    return;
                }

                seconds = (int) Float.parseFloat(endField.secondsField.getText());

                if ((seconds < 0) || (seconds > 59)) {
                    return;
                }
            } catch (NumberFormatException nfe) {
                return;
            }

            try {
                millis = (int) Float.parseFloat(endField.millisField.getText());

                if ((millis < 0) || (millis > 999)) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                            9191845249254713738L, 6228809604745875635L, 7974273303046324971L,
                            1907437877086153947L, -7076282120522434888L}).toString())
                            + new LongStringDecoder(new long[]{-5254493592831191307L, -7842766161914656123L}).toString()
                            + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4182074232442321109L,
                            -2726742254793132000L}).toString())
                            + new LongStringDecoder(new long[]{-2364235139873820192L, 2617846283054026504L}).toString(),
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5208864747020475611L,
                            -7542774599464620393L}).toString()), 0);

                    endField.setValue(endTime);
                    endField.millisField.grabFocus();
                } else {
                    applyEndField();
                }
            } catch (NumberFormatException nfe) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        4621516217206464912L, -3789488051729803675L, -47934386318585074L,
                        4585001010767726598L, -1944513155571396303L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8102490193662632132L,
                        -8284051071418094799L}).toString()), 0);

                endField.setValue(endTime);
                endField.millisField.grabFocus();
            }
        }
    }

    /**
     * Reads both spinners into lowCutoff and highCutoff and, when they are less than 1 Hz apart or
     * crossed, moves the other spinner. Setting the other spinner fires this method again, but by
     * then the gap holds and nothing more changes.
     */
    @Override
    public final void stateChanged(ChangeEvent e) {
        if (e.getSource() == lowCutSpinner) {
            // When the spinner component itself holds focus, focus moves on to its text field.
            if (lowCutSpinner.hasFocus()) {
                ((JSpinner.DefaultEditor) lowCutSpinner.getEditor()).getTextField()
                .grabFocus();
            }

            // Integer values from the models widen to double here.
            lowCutoff = ((Integer) lowCutSpinner.getValue());
            highCutoff = ((Integer) highCutSpinner.getValue());

            // Raising low to 7000 with high at 6000 sets high to 7001; if that passes half the
            // sample rate, high is capped there and low pulled to one below it.
            if (lowCutoff > (highCutoff - 1)) {
                highCutoff = lowCutoff + 1;

                if (highCutoff > (audioSource.getAudioFormat().getSampleRate() /
                        2.0f)) {
                    highCutoff = audioSource.getAudioFormat()
                            .getSampleRate() / 2.0f;
                    lowCutoff = highCutoff - 1;
                    lowCutSpinner.setValue((int) lowCutoff);
                }

                highCutSpinner.setValue((int) highCutoff);
            }
        } else if (e.getSource() == highCutSpinner) {
            if (highCutSpinner.hasFocus()) {
                ((JSpinner.DefaultEditor) highCutSpinner.getEditor()).getTextField()
                .grabFocus();
            }

            lowCutoff = (Integer) lowCutSpinner.getValue();
            highCutoff = (Integer) highCutSpinner.getValue();

            // Lowering high to 20 with low at 50 sets low to 19; below zero, low is floored at 0
            // and high set to 1.
            if (lowCutoff > (highCutoff - 1)) {
                lowCutoff = highCutoff - 1;

                if (lowCutoff < 0) {
                    lowCutoff = 0;
                    highCutoff = 1;
                    highCutSpinner.setValue((int) highCutoff);
                }

                lowCutSpinner.setValue((int) lowCutoff);
            }
        }
    }

    /**
     * Takes startTime from the field, then moves endTime so it lies 0.1 to 5.0 seconds after it:
     * start 12.0 with end 12.05 gives end 12.1, and start 2.0 with end 10.0 gives end 7.0.
     * startTime itself is kept as entered.
     */
    private void applyStartField() {
        startTime = startField.getValue();

        if ((startTime + 0.1) > endTime) {
            endTime = startTime + 0.1;
            endField.setValue(endTime);
        }

        if ((startTime + 5.0) < endTime) {
            endTime = startTime + 5.0;
            endField.setValue(endTime);
        }
    }

    /**
     * Takes endTime from the field and moves startTime so it lies 0.1 to 5.0 seconds before it,
     * never below 0: end 20.0 with start 10.0 gives start 15.0, and end 3.0 with start 2.95 gives
     * start 2.9.
     */
    private void applyEndField() {
        endTime = endField.getValue();

        if ((endTime - 0.1) < startTime) {
            startTime = Math.max(endTime - 0.1, 0.0);

            if (startTime < 0) {
                startTime = 0;
                endTime = 0.1;
                endField.setValue(endTime);
            }

            startField.setValue(startTime);
        }

        if ((endTime - 5.0) > startTime) {
            startTime = Math.max(endTime - 5.0, 0.0);

            if (startTime < 0) {
                startTime = 0;
                endTime = 5.0;
                endField.setValue(endTime);
            }

            startField.setValue(startTime);
        }
    }

    @Override
    public final void componentHidden(ComponentEvent e) {
    }

    @Override
    public final void componentMoved(ComponentEvent e) {
    }

    /**
     * A resize only marks the plot stale; the replot happens on the next mouse release over the
     * dialog.
     */
    @Override
    public final void componentResized(ComponentEvent e) {
        pendingRedraw = true;
    }

    /**
     * Starts the first plot when the dialog appears, unless a progress dialog is already open or
     * createBuffer leaves no image. Clearing pendingRedraw first means the first mouse release
     * after showing does not start a second plot.
     */
    @Override
    public final void componentShown(ComponentEvent e) {
        pendingRedraw = false;

        if (progressDialog != null) {
            return;
        }

        waveformPanel.createBuffer();

        if(waveformPanel.image == null) return;

        progressDialog = new ProgressDialog2(this, owner);
        progressDialog.setLocationRelativeTo(this);
        progressDialog.setModal(true);
        progressDialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                2093172451210607943L, -7468814508533039429L, -8660733673102362508L}).toString())
                + new LongStringDecoder(new long[]{3641192182555067857L, -827693726014931486L}).toString());

        progressDialog.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                3373979669057643595L, 4454380110502913873L}).toString())
                + new LongStringDecoder(new long[]{321302792958283853L, -4361664369522018169L}).toString());
        progressDialog.setVisible(true);
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {
    }

    /**
     * Starts a replot only after a resize has set pendingRedraw, clearing the flag first so one
     * resize gives one replot; an open progress dialog or a missing image skips the replot, and
     * the flag stays cleared.
     */
    @Override
    public final void mouseReleased(MouseEvent e) {
        if (!pendingRedraw) {
            return;
        }

        pendingRedraw = false;

        if (progressDialog != null) {
            return;
        }

        waveformPanel.createBuffer();

        if(waveformPanel.image == null) return;

        progressDialog = new ProgressDialog2(this, owner);
        progressDialog.setLocationRelativeTo(this);
        progressDialog.setModal(true);
        progressDialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                2093172451210607943L, -7468814508533039429L, -8660733673102362508L}).toString())
                + new LongStringDecoder(new long[]{3641192182555067857L, -827693726014931486L}).toString());

        progressDialog.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                3373979669057643595L, 4454380110502913873L}).toString())
                + new LongStringDecoder(new long[]{321302792958283853L, -4361664369522018169L}).toString());
        progressDialog.setVisible(true);
    }
}
