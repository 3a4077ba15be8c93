/*
 * Shows a dialog where the user picks an audio file and sets spectrum-analysis options: FFT size,
 * window duration in milliseconds, overlap percentage and a 5 to 20 frame count. Each option is
 * written into the shared SpectralProcessor as soon as its control changes. Choosing a file, or
 * releasing the mouse after a resize, builds a fresh image buffer in the ResponseGraphPanel and
 * opens a modal ProgressDialog2. run() then analyzes the file and draws one magnitude line per
 * horizontal pixel into that buffer. run() needs filePath and progressDialog set first, and clears
 * progressDialog when it finishes so that another rendering can start.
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
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog is its own listener for buttons, fields, sliders, focus, mouse and resize events;
 * each handler tells controls apart by comparing e.getSource() with the component fields.
 */
public final class WaveformDialog extends JDialog implements ActionListener,
  ComponentListener, FocusListener, MouseListener, Runnable, ChangeListener
{
  /**
   * Shared static styling values; style 0 in the Font constructor is Font.PLAIN, so this is a
   * plain 9-point Arial face.
   */
  public static Color grayColor = new Color(100, 100, 100);
  public static Font smallFont = new Font("Arial", 0, 9);

  /**
   * Shows the name of the file most recently analyzed; run() sets it once the file's format has
   * been read.
   */
  private JLabel statusLabel;
  /**
   * Drawing target for run(), which writes through its graphics field and then sets imageReady;
   * createBuffer must succeed, leaving image non-null, before rendering is started.
   */
  private ResponseGraphPanel waveformPanel;
  JButton browseButton;
  JComboBox sampleRateBox;
  JTextField lowField;
  JSlider lowSlider;
  JTextField highField;
  JSlider highSlider;
  JSlider windowSlider;
  JButton okButton;
  JButton cancelButton;
  /**
   * Every control change writes straight into this object, so settings edited before Cancel stay
   * applied; Cancel only closes the dialog.
   */
  private SpectralProcessor analyzer;
  public String filePath;
  /**
   * The stream handed to the constructor; run() takes the sample rate and channel count for the
   * graph from it, not from the file it opens.
   */
  private AudioClipStream sourceInfo;
  /**
   * Non-null while a rendering is in progress; mouseReleased uses this to avoid opening a second
   * progress dialog on top of the first.
   */
  private ProgressDialog2 progressDialog;
  /**
   * Set by componentResized and consumed by the next mouseReleased, so a resize drag triggers one
   * rebuild when the button is released.
   */
  private boolean resizePending;
  /**
   * Frequency span of the graph's horizontal axis, set to 20 and 22000 in the constructor; run()
   * lowers the upper end to half the sample rate when that is smaller.
   */
  double minFrequency;
  double maxFrequency;
  private int offset;
  /**
   * finish() sets this to true and the Cancel button sets it to false, so callers can tell which
   * of the two closed the dialog.
   */
  public boolean cancelled;
  /**
   * Start directory for the file chooser; it is replaced by the parent folder of each file picked.
   */
  private String lastDirectory;
  private JFrame owner;

  public WaveformDialog(SpectralProcessor analyzer,
    AudioClipStream sourceInfo, String lastDirectory, JFrame owner)
  {
    super(owner);
    // The two key-bound actions are created first so they can be put into the cancel button's
    // action map further down.
    CloseAction7 corke = new CloseAction7(this);
    ClearAction cae = new ClearAction(this);
    // Each visible text comes from XmlLookupTable.lookupValue applied to a LongStringDecoder
    // string, as in the labels, tooltips and messages below.
    setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
        -9046700287509357192L,4790148128905170441L,-2267428400737977751L
      }).toString()));

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    addMouseListener(this);
    addComponentListener(this);
    // The content pane is a two-column grid: column 0 holds the status row, graph and options, and
    // column 1 holds the browse button and the OK/Cancel stack.
    GridBagLayout grid = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    getContentPane().setLayout(grid);
    JPanel panel = new JPanel();
    GridBagLayout fgrid = new GridBagLayout();
    GridBagConstraints fc = new GridBagConstraints();
    panel.setLayout(fgrid);
    JLabel label1 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        -6601538898179538251L,8680170586796014720L,-8964250020109247631L
      }).toString()) + new LongStringDecoder(new long[] {
        2201913188812271350L,-4320243266985767869L
      }).toString());
    fc.gridx = 0;
    fc.gridy = 0;
    fc.weightx = 0;
    fc.weighty = 1;
    fc.anchor = GridBagConstraints.NORTHWEST;
    fc.fill = GridBagConstraints.HORIZONTAL;
    // GridBagLayout.setConstraints stores a copy of the constraints, insets included, so reusing
    // and mutating fc and c for later components leaves earlier ones unchanged.
    fgrid.setConstraints(label1, fc);
    panel.add(label1);
    // The spaces give the label a nonzero preferred width before any file is chosen, so pack()
    // leaves room for a file name.
    statusLabel
      = new JLabel("                                        ");
    fc.gridx = 1;
    fc.weightx = 1;
    fc.insets.left = 5;
    fgrid.setConstraints(statusLabel, fc);
    panel.add(statusLabel);
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1;
    c.weighty = 0;
    c.insets.top = 5;
    c.insets.left = 5;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets.right = 5;
    // Row 0, column 0 stretches horizontally only; the graph below it takes the extra vertical
    // space.
    grid.setConstraints(panel, c);
    getContentPane().add(panel);
    // The preferred height of 150 sets the initial graph size; run() draws one line per pixel of
    // its actual width, so a wider dialog gives a finer graph.
    waveformPanel = new ResponseGraphPanel(this);
    waveformPanel.setPreferredSize(new Dimension(100, 150));
    c.gridy = 1;
    c.weighty = 1;
    c.insets.bottom = 5;
    c.fill = GridBagConstraints.BOTH;
    grid.setConstraints(waveformPanel, c);
    getContentPane().add(waveformPanel);
    browseButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        -704270817910149810L,-2230208162806067521L
      }).toString()));
    browseButton.addActionListener(this);
    browseButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        7106761491610941238L,406146692729075905L,-6720205779885837856L,
        -7943553765083279084L,-4002495379598994848L
      }).toString()));
    // The browse button shares row 0 with the status panel; weightx 0 keeps it at its natural
    // width.
    c.gridx = 1;
    c.gridy = 0;
    c.weightx = 0;
    c.weighty = 0;
    c.insets.right = 5;
    c.insets.bottom = 0;
    grid.setConstraints(browseButton, c);
    getContentPane().add(browseButton);
    JPanel optionPanel = new JPanel();
    GridBagLayout fgrid2 = new GridBagLayout();
    GridBagConstraints fc2 = new GridBagConstraints();
    optionPanel.setLayout(fgrid2);
    JLabel label2 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        6630802850350515296L,-8865479408359381636L,8937632271417416925L
      }).toString()) + ":");
    fc2.gridx = 0;
    fc2.gridy = 0;
    fc2.weightx = 0;
    fc2.weighty = 1;
    fc2.anchor = GridBagConstraints.NORTHWEST;
    fc2.fill = GridBagConstraints.HORIZONTAL;
    fgrid2.setConstraints(label2, fc2);
    optionPanel.add(label2);
    // The combo box lists the entries of ResamplerBase.allowedFftSizes as text, in the same order,
    // so a selected index maps straight back to the array.
    String[] sampleRates = new String[ResamplerBase.allowedFftSizes.length];
    for (int k = 0; k < sampleRates.length; k++)
      sampleRates[k] = Integer.toString(ResamplerBase.allowedFftSizes[k]);
    sampleRateBox = new JComboBox(sampleRates);
    // A five-character prototype fixes the combo box width without measuring every entry.
    sampleRateBox.setPrototypeDisplayValue("XXXXX");
    sampleRateBox.addActionListener(this);
    sampleRateBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        5504759788209943105L,3767013741178076730L,1573321084679838355L,
        1241694893760824843L,-1074738984877057202L,-5324069609703880771L,
        -6665822456484604604L
      }).toString()));
    fc2.gridx = 1;
    fc2.insets.left = 5;
    fgrid2.setConstraints(sampleRateBox, fc2);
    optionPanel.add(sampleRateBox);
    JLabel label3 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        -8600582896914072981L,2078527862041316188L,7768137352400167822L,
        -385241780089364302L
      }).toString()) + ":");
    // insets.top of 5 set here carries over to each later option row, because fc2 is reused.
    fc2.gridx = 0;
    fc2.gridy = 1;
    fc2.insets.left = 0;
    fc2.insets.top = 5;
    fgrid2.setConstraints(label3, fc2);
    optionPanel.add(label3);
    lowField = new JTextField(4);
    lowField.addActionListener(this);
    lowField.addFocusListener(this);
    lowField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        -1213668392647847422L,1366419131972937566L,-1892169981776389527L,
        1127417690453353174L,5865534616620844548L,4541465981653285961L
      }).toString()));
    fc2.gridx = 1;
    fc2.insets.left = 5;
    fgrid2.setConstraints(lowField, fc2);
    optionPanel.add(lowField);
    // Labels are placed only at the listed values, so the slider shows 10 through 110 in steps of
    // 20 under its major ticks.
    Hashtable<Integer, SmallLabel2> labelTable;
    labelTable = new Hashtable<Integer, SmallLabel2>();
    labelTable.put(10, new SmallLabel2("10"));
    labelTable.put(30, new SmallLabel2("30"));
    labelTable.put(50, new SmallLabel2("50"));
    labelTable.put(70, new SmallLabel2("70"));
    labelTable.put(90, new SmallLabel2("90"));
    labelTable.put(110, new SmallLabel2("110"));
    // The window-duration slider runs from 10 to 110 ms, the same bounds the text field enforces,
    // and starts at 60 until the constructor loads the analyzer's value.
    lowSlider = new JSlider(SwingConstants.HORIZONTAL, 10, 110, 60);
    lowSlider.setMajorTickSpacing(20);
    lowSlider.setMinorTickSpacing(10);
    lowSlider.setPaintTicks(true);
    lowSlider.setPaintLabels(true);
    lowSlider.setLabelTable(labelTable);
    lowSlider.addChangeListener(this);
    lowSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        -1213668392647847422L,1366419131972937566L,-1892169981776389527L,
        1127417690453353174L,5865534616620844548L,4541465981653285961L
      }).toString()));
    fc2.gridx = 2;
    fc2.weightx = 1;
    fgrid2.setConstraints(lowSlider, fc2);
    optionPanel.add(lowSlider);
    JLabel label4 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        2639293397445356022L,6975748039783102110L,-2772005418109264321L
      }).toString()) + ":");
    fc2.gridx = 0;
    // Rows 2 and 3 hold no components, and GridBagLayout gives empty rows no height, so this row
    // sits directly under row 1.
    fc2.gridy = 4;
    fc2.weightx = 0;
    fc2.insets.left = 0;
    fgrid2.setConstraints(label4, fc2);
    optionPanel.add(label4);
    highField = new JTextField(4);
    highField.addActionListener(this);
    highField.addFocusListener(this);
    highField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        -1564331250970332840L,6758009120399869138L,-7054158865101623362L,
        1074970484615641347L,-3731467477244627133L,5478677115435220299L,
        7623046736918568351L
      }).toString()));
    fc2.gridx = 1;
    fc2.insets.left = 5;
    fgrid2.setConstraints(highField, fc2);
    optionPanel.add(highField);
    Hashtable<Integer, SmallLabel2> labelTable2;
    labelTable2 = new Hashtable<Integer, SmallLabel2>();
    labelTable2.put(75, new SmallLabel2("75"));
    labelTable2.put(80, new SmallLabel2("80"));
    labelTable2.put(85, new SmallLabel2("85"));
    labelTable2.put(90, new SmallLabel2("90"));
    labelTable2.put(95, new SmallLabel2("95"));
    // The overlap slider spans 75 to 95 percent, matching the bounds checked for highField.
    highSlider = new JSlider(SwingConstants.HORIZONTAL, 75, 95, 85);
    highSlider.setMajorTickSpacing(5);
    highSlider.setMinorTickSpacing(5);
    highSlider.setPaintTicks(true);
    highSlider.setPaintLabels(true);
    highSlider.setLabelTable(labelTable2);
    highSlider.addChangeListener(this);
    highSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        -1564331250970332840L,6758009120399869138L,-7054158865101623362L,
        1074970484615641347L,-3731467477244627133L,5478677115435220299L,
        7623046736918568351L
      }).toString()));
    fc2.gridx = 2;
    fc2.weightx = 1;
    fgrid2.setConstraints(highSlider, fc2);
    optionPanel.add(highSlider);
    JLabel label5 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        -9055654486149270340L,4853575255088221552L,3073396520344044046L
      }).toString()) + ":");
    fc2.gridx = 0;
    fc2.gridy = 5;
    fc2.weightx = 0;
    fc2.insets.left = 0;
    fgrid2.setConstraints(label5, fc2);
    optionPanel.add(label5);
    Hashtable<Integer, SmallLabel2> labelTable3;
    labelTable3 = new Hashtable<Integer, SmallLabel2>();
    // Only the two ends of the frame-count slider get labels, at 5 and 20.
    labelTable3.put(5, new SmallLabel2(
      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
        -2449841227002500971L,2034366886833190346L
      }).toString())));
    labelTable3.put(20,
      new SmallLabel2(
      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
        -2174732175124378374L,122449382638281079L
      }).toString())));
    // The frame-count slider is limited to 5..20, and the slider model keeps any setValue inside
    // that range.
    windowSlider = new JSlider(SwingConstants.HORIZONTAL, 5, 20, 15);
    windowSlider.setMajorTickSpacing(5);
    windowSlider.setMinorTickSpacing(1);
    windowSlider.setPaintTicks(true);
    windowSlider.setPaintLabels(true);
    windowSlider.setLabelTable(labelTable3);
    windowSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        -4129008949649065671L,-6937428548737757197L,-4227688330607824063L,
        983452862187363533L,-9145147626096595106L,-6773792177242242783L
      }).toString()));
    windowSlider.addChangeListener(this);
    windowSlider.addFocusListener(this);
    fc2.gridx = 2;
    fc2.weightx = 1;
    fc2.insets.left = 5;
    fgrid2.setConstraints(windowSlider, fc2);
    optionPanel.add(windowSlider);
    // The options panel fills row 2, column 0, under the graph.
    c.gridx = 0;
    c.gridy = 2;
    c.weightx = 1;
    c.weighty = 0;
    c.insets.bottom = 5;
    grid.setConstraints(optionPanel, c);
    getContentPane().add(optionPanel);
    JPanel buttonPanel = new JPanel();
    GridBagLayout bgrid = new GridBagLayout();
    GridBagConstraints bc = new GridBagConstraints();
    buttonPanel.setLayout(bgrid);
    // This empty filler has weighty 1, so it takes the free space and pushes OK and Cancel to the
    // bottom of the button column.
    JPanel panel2 = new JPanel();
    bc.gridx = 0;
    bc.gridy = 0;
    bc.weightx = 1;
    bc.weighty = 1;
    bc.anchor = GridBagConstraints.NORTHWEST;
    bc.fill = GridBagConstraints.BOTH;
    bgrid.setConstraints(panel2, bc);
    buttonPanel.add(panel2);
    okButton
      = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        3329004295850451267L,-3441003408126146772L
      }).toString()));
    okButton.addActionListener(this);
    bc.gridy = 1;
    bc.weighty = 0;
    bc.insets.top = 5;
    bgrid.setConstraints(okButton, bc);
    buttonPanel.add(okButton);
    cancelButton
      = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
        2914127672156331997L,4036064121607467876L
      }).toString()));
    cancelButton.addActionListener(this);
    // Each keystroke is mapped in the focused-window input map to a string key, and the same key
    // in the action map selects corke or cae, so both keys fire from any focused component in the
    // dialog.
    cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
      KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
        5444245326780699952L,2505654770352537346L
      }).toString()),
      new LongStringDecoder(new long[] {
      -5035305917718480875L,-8382152921325265816L,-1884173719705960191L
    }).toString());
    cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
      -5035305917718480875L,-8382152921325265816L,-1884173719705960191L
    }).toString(),
      corke);
    cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
      .put(KeyStroke.getKeyStroke(new LongStringDecoder(
      new long[] {3056321961748962639L,4771334500291951109L}).toString()),
        new LongStringDecoder(new long[] {
      -5902346023845788558L,2495689099169058954L,-8213126741647803254L
    }).toString());
    cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
      -5902346023845788558L,2495689099169058954L,-8213126741647803254L
    }).toString(),
      cae);
    bc.gridy = 2;
    bgrid.setConstraints(cancelButton, bc);
    buttonPanel.add(cancelButton);
    // c.gridy is still 2, so the button stack sits in column 1 beside the options panel.
    c.gridx = 1;
    c.weightx = 0;
    grid.setConstraints(buttonPanel, c);
    getContentPane().add(buttonPanel);
    // Initial state: no file chosen, no rendering running, graph span 20 to 22000 Hz.
    filePath = null;
    this.sourceInfo = sourceInfo;
    progressDialog = null;
    minFrequency = 20.0;
    maxFrequency = 22000.0;
    offset = 0;
    this.lastDirectory = lastDirectory;
    this.analyzer = analyzer;
    cancelled = false;
    // Finds the position of the analyzer's current FFT size in allowedFftSizes; the analyzer's
    // size has to be one of those entries, because setSelectedIndex rejects an index equal to the
    // array length.
    int i = 0;
    while (i < ResamplerBase.allowedFftSizes.length)
    {
      if (this.analyzer.getFftSize() == ResamplerBase.allowedFftSizes[i])
        break;
      i++;
    }
    // Listeners are already attached, so this and the setValue calls below can fire the handlers
    // and write the loaded values back into the analyzer.
    sampleRateBox.setSelectedIndex(i);
    // Values are truncated, not rounded: a window of 0.0456 s shows as 45, and if that changes the
    // slider, stateChanged stores 0.045 back into the analyzer.
    lowField.setText(Integer.toString(
      (int)(this.analyzer.getWindowDuration() * 1000)));
    lowSlider.setValue((int)(this.analyzer.getWindowDuration() * 1000));
    highField.setText(Integer.toString(
      (int)(this.analyzer.getOverlapRatio() * 100)));
    highSlider.setValue((int)(this.analyzer.getOverlapRatio() * 100));
    // The slider clamps the analyzer's overlapFrames into 5..20, and stateChanged then stores the
    // clamped value.
    windowSlider.setValue(this.analyzer.overlapFrames);
    this.owner = owner;
    // Keyboard focus order comes from DialogFocusPolicy; pack() then sizes the dialog from the
    // preferred sizes set above.
    setFocusTraversalPolicy(new DialogFocusPolicy(this));
    pack();
  }

  public final String getFilePath()
  {
    return filePath;
  }

  /**
   * Renders the graph for filePath and reports progress through progressDialog; both must be
   * non-null before this runs. On each normal or IOException exit it disposes the progress dialog,
   * which releases a modal setVisible call waiting on it.
   */
  public final void run()
  {
    try
    {
      // try-with-resources closes the stream on every exit; a failure while closing also lands in
      // the IOException handler below.
      try (AudioClipStream source = new AudioClipStream(filePath, "r", false))
      {
        // A nonzero status takes the error branch and shows the message; only a zero status goes
        // on to analyze and draw.
        if (source.readFormat() != 0)
        {
          // The error message names the file by the stream's own label rather than by filePath.
          File file = new File(source.getLabel());
          String filename = file.getName();
          DialogUtil.showMessage(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {
          -3381804187572944479L,-6895123489034537746L,-7581055526295790871L,
          6399157578332809676L
        }).toString()) + " " + filename,
            XmlLookupTable.lookupValue(new LongStringDecoder(
          new long[] {
            7928688467608357970L,873293256708120059L
          }).toString()),
            JOptionPane.ERROR_MESSAGE);
          // Clearing filePath means the next browse does not preselect the unreadable file.
          filePath = null;
          progressDialog.dispose();
          return;
        }
        File file = new File(filePath);
        String filename = file.getName();
        statusLabel.setText(filename);
        // The analyzer fills its magnitude arrays from the whole stream before any pixel is drawn,
        // using the progress dialog for its own progress.
        analyzer.analyze(source, progressDialog);
        Rectangle bounds = waveformPanel.getBounds();
        bounds.x = 0;
        double sampleRate = sourceInfo.getAudioFormat().getSampleRate();
        int channelCount = sourceInfo.getAudioFormat().getChannels();
        // The upper bound is capped at the Nyquist frequency: at 44100 Hz it stays 22000, at 16000
        // Hz it drops to 8000.
        double max = Math.min(maxFrequency, sampleRate / 2);
        // index only grows across pixels because frequencies rise with pixel, so each bin search
        // resumes where the previous pixel stopped.
        int index = 0;
        for (int pixel = 0; pixel < bounds.width; pixel++)
        {
          // Linear frequency mapping: with width 200 and max 22000, pixel 100 gives 20 + 21980 *
          // 100 / 200 = 11010 Hz.
          double freq = minFrequency
            + (max - minFrequency) * pixel / bounds.width;
          // Moves to the first bin whose upper edge reaches freq; at 44100 Hz and FFT size 1024
          // the bin spacing is about 43.07 Hz, and 11010 Hz stops at index 255 because 256 * 43.07
          // is about 11025.
          while (freq > (index + 1) * sampleRate / analyzer.getFftSize())
            index++;
          // Keeps the index inside the magnitude arrays when freq lies past the last bin edge.
          index = Math.min(index, analyzer.getFftSize() - 1);
          if (freq > max)
            break;
          // The progress dialog's confirmed flag stops drawing early; the partly drawn image is
          // still marked ready below.
          if (progressDialog.confirmed)
            break;
          // -100 dB is the floor; log10 is only taken of positive magnitudes, so zero or negative
          // values stay at -100.
          double leftMagnitude = -100.0;
          double rightMagnitude = -100.0;
          if (analyzer.getMagnitude(index) > 0.0)
            leftMagnitude = 20 * Math.log10(analyzer.getMagnitude(index));
          if (channelCount > 1 && analyzer.getRightMagnitude(index) > 0.0)
            rightMagnitude = 20 * Math.log10(analyzer.getRightMagnitude(index));
          // Both channels are clamped to -100..0 dB, so a magnitude of 0.1 gives -20 dB and
          // anything above 1.0 is drawn as 0 dB.
          leftMagnitude = Math.min(Math.max(leftMagnitude, -100.0), 0.0);
          rightMagnitude = Math.min(Math.max(rightMagnitude, -100.0), 0.0);
          double magnitudeDb;
          // Stereo files plot the mean of the two channels in dB, so left -20 and right -40 give
          // -30; mono files use the left value only.
          if (channelCount > 1)
            magnitudeDb = Math.max(-100.0, (leftMagnitude + rightMagnitude)
              / 2.0);
          else
            magnitudeDb = Math.max(-100.0, leftMagnitude);
          // Each line runs from the bottom row up to a height proportional to the level: with
          // height 150, -20 dB ends at y = 30, 0 dB reaches the top and -100 dB gives an empty
          // column.
          waveformPanel.graphics.drawLine(pixel, bounds.height - 1, pixel, (int)
            (magnitudeDb * bounds.height / -100));
          // Progress is counted in pixels, so its total is the panel width.
          progressDialog.setProgress(pixel);
        }
        progressDialog.dispose();
        // The panel is told its buffer is complete only after the progress dialog is gone, and
        // then repainted.
        waveformPanel.imageReady = true;
        waveformPanel.repaint();
        // Clearing the field lets a later resize in mouseReleased start a new rendering.
        progressDialog = null;
      }
    }
    catch (IOException e)
    {
      // On an I/O failure the progress dialog is disposed here, and progressDialog is cleared.
      if (progressDialog != null)
        progressDialog.dispose();
      // Cleared on failure as well, so a later resize can try again.
      progressDialog = null;
      ErrorLog.logMessage(new LongStringDecoder(new long[] {
        -98203915109027247L,-5570909686188789824L,5679656841375206481L,
        8155563228788208535L,5754287358105428191L,-4904971996946478603L,
        7344900012556124072L,-5996297220947038495L
      }).toString() + e);
      // The user sees the file name from filePath; the exception text itself only goes to
      // ErrorLog.
      File file = new File(filePath);
      String filename = file.getName();
      DialogUtil.showMessage(XmlLookupTable.lookupValue(
        new LongStringDecoder(new long[] {
        -7552410120396101049L,919924099900622240L,6258508028288746394L,
        3460807375281181038L
      }).toString()) + " " + filename,
        XmlLookupTable.lookupValue(new LongStringDecoder(
          new long[] {
        -4821255969349555890L,-2208113386695995853L
      }).toString()),
        JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Accepts the dialog: sets cancelled, closes the window, then asks the graph panel to drop its
   * image buffer.
   */
  public final void finish()
  {
    cancelled = true;
    dispose();
    waveformPanel.clearBuffer();
  }

  /**
   * Dispatches on the event source; OK and Enter in a valid field close the dialog through
   * finish(), while the other sources only change settings or start a rendering.
   */
  public final void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == okButton)
    {
      finish();
    }
    else if (e.getSource() == cancelButton)
    {
      // Cancel closes without undoing settings already written to the analyzer by the controls.
      cancelled = false;
      dispose();
      waveformPanel.clearBuffer();
    }
    else if (e.getSource() == browseButton)
    {
      // Disabling the accept-all filter before adding the audio filter and enabling it again
      // afterwards puts the audio filter ahead of it in the chooser's list.
      AudioFileFilter3 audioFilter = new AudioFileFilter3();
      JFileChooser dlg = new JFileChooser(lastDirectory);
      dlg.setAcceptAllFileFilterUsed(false);
      dlg.addChoosableFileFilter(audioFilter);
      dlg.setAcceptAllFileFilterUsed(true);
      // The previous file is preselected only while it still exists on disk.
      if (filePath != null)
      {
        File file = new File(filePath);
        if (file.exists())
          dlg.setSelectedFile(new File(filePath));
      }
      // Any answer other than approve leaves filePath, lastDirectory and the graph unchanged.
      int returnValue = dlg.showOpenDialog(WaveformDialog.this);
      if (returnValue != JFileChooser.APPROVE_OPTION)
        return;
      // filePath and lastDirectory change as soon as a file is approved, even if no buffer can be
      // created below.
      filePath = dlg.getSelectedFile().getPath();
      lastDirectory = dlg.getSelectedFile().getParent();
      // No rendering starts unless the panel produced an image buffer.
      waveformPanel.createBuffer();
      if (waveformPanel.image == null)
        return;
      // The progress dialog is modal, so setVisible below does not return until it is disposed,
      // which run() does when rendering ends or fails.
      progressDialog = new ProgressDialog2(this, owner);
      progressDialog.setLocationRelativeTo(this);
      progressDialog.setModal(true);
      progressDialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(
        new long[] {
        1377334596036151337L,5754998464931395956L,-7420323787962936769L
      }).toString()) + new LongStringDecoder(new long[] {
        7438852534775081983L,-9079614908099277219L
      }).toString());
      progressDialog.setMessage(XmlLookupTable.lookupValue(
        new LongStringDecoder(new long[] {
        5265946182846195162L,2335776003069901310L
      }).toString())
        + new LongStringDecoder(new long[] {
      321302792958283853L,-4361664369522018169L
    }).toString());
      progressDialog.setVisible(true);
    }
    else if (e.getSource() == sampleRateBox)
    {
      // With no selection the index is -1, and the first allowed FFT size is used.
      int option = sampleRateBox.getSelectedIndex();
      if (option < 0)
        analyzer.setFftSize(ResamplerBase.allowedFftSizes[0]);
      else
        analyzer.setFftSize(ResamplerBase.allowedFftSizes[
                            sampleRateBox.getSelectedIndex()]);
    }
    else if (e.getSource() == lowField)
    {
      // Enter in the window field: bad text moves focus to the slider, whose focusLost handling
      // then reports the error and restores the field.
      float user;
      float min = 10;
      float max = 110;
      try
      {
        user = Float.parseFloat(lowField.getText());
      }
      catch (NumberFormatException ne)
      {
        lowSlider.grabFocus();
        return;
      }
      // Dividing both sides by 1000 keeps the plain 10..110 ms test: 5 is rejected, 45.6 passes.
      if (user / 1000 < min / 1000 || user / 1000 > max / 1000)
      {
        lowSlider.grabFocus();
        return;
      }
      // setValue fires stateChanged when the value changes, which stores the rounded value; the
      // next line then replaces it with the exact typed value, e.g. 45.6 ms becomes 0.0456 s.
      lowSlider.setValue((int)ErrorLog.roundTo(user, 0));
      analyzer.setWindowDuration(user / 1000);
      // A valid Enter accepts and closes the whole dialog.
      finish();
    }
    else if (e.getSource() == highField)
    {
      // Same flow as the window field, with bounds 75..95 percent and the value stored as a
      // fraction.
      float user;
      float min = 75;
      float max = 95;
      try
      {
        user = Float.parseFloat(highField.getText());
      }
      catch (NumberFormatException ne)
      {
        highSlider.grabFocus();
        return;
      }
      if (user / 100 < min / 100 || user / 100 > max / 100)
      {
        highSlider.grabFocus();
        return;
      }
      // For input 80, the slider is set to 80 and the analyzer's overlap becomes 0.8.
      highSlider.setValue((int)ErrorLog.roundTo(user, 0));
      analyzer.setOverlapRatio(user / 100);
      finish();
    }
  }

  public final void focusGained(FocusEvent e)
  {
  }

  /**
   * Checks a field when focus leaves it: errors show a message, restore the analyzer's current
   * value and put focus back in the field; valid input updates the slider and analyzer without
   * closing the dialog.
   */
  public final void focusLost(FocusEvent e)
  {
    if (e.getSource() == lowField)
    {
      float user;
      float min = 10;
      float max = 110;
      try
      {
        user = Float.parseFloat(lowField.getText());
      }
      catch (NumberFormatException ne)
      {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
          new long[] {
          8198553991595758284L,914215863138455225L,4457476648838405687L,
          4502235225544528044L,1614911067747136882L
        }).toString()),
          XmlLookupTable.lookupValue(new LongStringDecoder(
          new long[] {
          -6909100973830438833L,-4685370350113875960L
        }).toString()),
          JOptionPane.ERROR_MESSAGE);
        // The restored text is the stored duration in whole milliseconds, so 0.06 s shows as 60.
        lowField.setText(Integer.toString((int)ErrorLog.roundTo(
          analyzer.getWindowDuration() * 1000, 0)));
        // Returning focus to the field keeps the user there until the entry is valid.
        lowField.grabFocus();
        return;
      }
      // The message includes the bounds as whole numbers, here 10 and 110.
      if (user / 1000 < min / 1000 || user / 1000 > max / 1000)
      {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(
          new LongStringDecoder(new long[] {
          6813127058500520598L,388876301759445862L,641268074835528197L,
          -3722213453474822429L,305976253238430013L
        }).toString())
          + new LongStringDecoder(new long[] {
          -628972031954208639L,-725413439122543532L
        }).toString() + (int) min
          + new LongStringDecoder(new long[] {
          -628972031954208639L,-725413439122543532L
        }).toString()
          + XmlLookupTable.lookupValue(new LongStringDecoder(
          new long[] {
          -223144337230628699L,7226015606664079753L
        }).toString())
          + new LongStringDecoder(new long[] {
          -628972031954208639L,-725413439122543532L
        }).toString() + (int) max,
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
          7421421719627663984L,-2026391546364838168L
        }).toString()),
          JOptionPane.ERROR_MESSAGE);
        lowField.setText(Integer.toString((int)ErrorLog.roundTo(
          analyzer.getWindowDuration() * 1000, 0)));
        lowField.grabFocus();
        return;
      }
      // Valid input is applied without closing the dialog, unlike Enter in actionPerformed.
      lowSlider.setValue((int)ErrorLog.roundTo(user, 0));
      analyzer.setWindowDuration(user / 1000);
    }
    else if (e.getSource() == highField)
    {
      // Overlap field, checked against 75..95 percent.
      float user;
      float min = 75;
      float max = 95;
      try
      {
        user = Float.parseFloat(highField.getText());
      }
      catch (NumberFormatException ne)
      {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
          new long[] {
          8198553991595758284L,914215863138455225L,4457476648838405687L,
          4502235225544528044L,1614911067747136882L
        }).toString()),
          XmlLookupTable.lookupValue(new LongStringDecoder(
          new long[] {
          -6909100973830438833L,-4685370350113875960L
        }).toString()),
          JOptionPane.ERROR_MESSAGE);
        highField.setText(Integer.toString((int)ErrorLog.roundTo(
          analyzer.getOverlapRatio() * 100, 0)));
        highField.grabFocus();
        return;
      }
      if (user / 100 < min / 100 || user / 100 > max / 100)
      {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
          new long[] {
          6813127058500520598L,388876301759445862L,641268074835528197L,
          -3722213453474822429L,305976253238430013L
        }).toString())
          + new LongStringDecoder(new long[] {
          -628972031954208639L,-725413439122543532L
        }).toString() + (int) min
          + new LongStringDecoder(new long[] {
          -628972031954208639L,-725413439122543532L
        }).toString()
          + XmlLookupTable.lookupValue(new LongStringDecoder(
          new long[] {
          -223144337230628699L,7226015606664079753L
        }).toString())
          + new LongStringDecoder(new long[] {
          -628972031954208639L,-725413439122543532L
        }).toString() + (int) max,
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
          7421421719627663984L,-2026391546364838168L
        }).toString()),
          JOptionPane.ERROR_MESSAGE);
        highField.setText(Integer.toString((int)ErrorLog.roundTo(
          analyzer.getOverlapRatio() * 100, 0)));
        highField.grabFocus();
        return;
      }
      // For input 90, the slider shows 90 and the analyzer receives 0.9.
      highSlider.setValue((int)ErrorLog.roundTo(user, 0));
      analyzer.setOverlapRatio(user / 100);
    }
  }

  /**
   * Each slider copies its value to the matching field and into the analyzer at once, so dragging
   * updates settings live.
   */
  public final void stateChanged(ChangeEvent e)
  {
    if (e.getSource() == lowSlider)
    {
      int value = lowSlider.getValue();
      lowField.setText(Integer.toString(value));
      // Slider milliseconds become seconds: 60 becomes 0.06.
      analyzer.setWindowDuration(value / 1000.0f);
    }
    else if (e.getSource() == highSlider)
    {
      int value = highSlider.getValue();
      highField.setText(Integer.toString(value));
      // Slider percent becomes a fraction: 85 becomes 0.85.
      analyzer.setOverlapRatio(value / 100.0f);
    }
    else if (e.getSource() == windowSlider)
    {
      int value = windowSlider.getValue();
      if (value < 5 || value > 20)
        ErrorLog.logMessage(new LongStringDecoder(new long[] {
          4738252636722065487L,-9186497820155645263L,363363343665739529L,
          3367444844798288684L,-9171493647059319207L,-3960975820043661301L,
          1726274547597580485L,3171676374902408250L,4273448515026051753L
        }).toString());
      // The stored frame count is bounded to 5..20, whatever the slider reports.
      analyzer.overlapFrames = Math.min(20, Math.max(5, value));
    }
  }

  public final void mouseClicked(MouseEvent e)
  {
  }

  public final void mouseEntered(MouseEvent e)
  {
  }

  public final void mouseExited(MouseEvent e)
  {
  }

  public final void mousePressed(MouseEvent e)
  {
  }

  /**
   * Rebuilds the graph at the new size when the mouse is released after a resize. It does nothing
   * while a rendering is already running or if the panel cannot make a buffer.
   */
  public final void mouseReleased(MouseEvent e)
  {
    if (!resizePending)
      return;
    resizePending = false;
    // The pending flag is cleared before the progress check, so a resize during rendering is
    // dropped rather than deferred.
    if (progressDialog != null)
      return;
    waveformPanel.createBuffer();
    if (waveformPanel.image == null)
      return;
    // As with browsing, the modal progress dialog keeps this call waiting until run() disposes it.
    progressDialog = new ProgressDialog2(this, owner);
    progressDialog.setLocationRelativeTo(this);
    progressDialog.setModal(true);
    progressDialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
      2093172451210607943L,-7468814508533039429L,-8660733673102362508L
    }).toString()) + new LongStringDecoder(new long[] {
      3641192182555067857L,-827693726014931486L
    }).toString());
    progressDialog.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
      new long[] {
      3373979669057643595L,4454380110502913873L
    }).toString())
      + new LongStringDecoder(new long[] {
    321302792958283853L,-4361664369522018169L
  }).toString());
    progressDialog.setVisible(true);
  }

  public final void componentHidden(ComponentEvent e)
  {
  }

  public final void componentMoved(ComponentEvent e)
  {
  }

  /**
   * Resize events can arrive many times during one drag; only a flag is set here, so the costly
   * rebuild waits for mouseReleased.
   */
  public final void componentResized(ComponentEvent e)
  {
    resizePending = true;
  }

  public final void componentShown(ComponentEvent e)
  {
  }
}
