/*
 * Builds the editing panel for one compressor channel and turns each user gesture on it into calls
 * on the owner's compressor, mostly followed by owner.updateData(). Sliders send values live
 * through stateChanged with a final argument of false, and send them again with true when they
 * lose focus. The editable text fields are parsed and range-checked on Enter and on focus loss,
 * and errors are reported in dialogs. Presses and drags on the curve graph select, reshape, insert
 * or move curve points, keeping selectedPoint and the dragging flag in step. While the link box is
 * ticked, the mouse handlers repeat point enabling on channels 0 to 2 and copy selectedPoint to
 * all three entries of owner.bands.
 */
package com.evdelor.oreffectpack;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements all six listener interfaces itself, so each dispatching handler tells its sources
 * apart by comparing the event's getSource() with the fields below; a source it does not recognise
 * falls through without effect.
 */
final class CompressorSettingsPanel extends JPanel
  implements ActionListener, FocusListener, ItemListener, MouseListener, MouseMotionListener, ChangeListener
{
  /**
   * Draws the curve and is the only component this panel registers mouse listeners on; the
   * pixel-to-level mapping in mousePressed and mouseDragged relies on its leftMargin and a fixed
   * 16-pixel border on the other sides.
   */
  CompressorCurvePanel curveGraph;
  /**
   * Built with this panel and the compressor, and placed at the bottom of the right-hand column,
   * where it receives the spare vertical space.
   */
  CompressorReadoutPanel channelSelector;
  JLabel ratioLabel;
  /**
   * Vertical, 0 to 180 with 90 meaning 1:1; stateChanged and focusLost convert the position into
   * the two ratio arguments of setRatio for the selected point.
   */
  JSlider ratioSlider;
  /**
   * Disabled and never given a listener, so its fixed text can't be edited and is never parsed.
   */
  JTextField ratioField;
  /**
   * Holds tenths of a unit from -500 to 0 and is sent divided by 10, so -250 becomes -25.0; it
   * applies to the selected point.
   */
  JSlider thresholdSlider;
  JTextField thresholdField;
  /**
   * Accepts 0 to 200 as typed, the same scale the attack slider reaches after division by 10.
   */
  JTextField attackField;
  /**
   * Runs 0 to 2000 in tenths; the default 20 is sent as 2.0 after the division in stateChanged.
   */
  JSlider attackSlider;
  /**
   * Accepts 0 to 2000, truncated to an int before the range check, matching the slider's unscaled
   * values.
   */
  JTextField releaseField;
  /**
   * Runs 0 to 2000 and is passed without scaling; it starts at 50.
   */
  JSlider releaseSlider;
  /**
   * Accepts -20 to 20, the slider range after division by 10.
   */
  JTextField inputGainField;
  /**
   * Vertical, -200 to 200 in tenths; it shares its label table with outputGainSlider.
   */
  JSlider inputGainSlider;
  /**
   * Accepts -20 to 20, the same bounds as the input gain field.
   */
  JTextField outputGainField;
  JSlider outputGainSlider;
  /**
   * Vertical, 0 to 100, sent divided by 100 so that 100 becomes 1.0; it has no matching text
   * field.
   */
  JSlider mixSlider;
  /**
   * Accepts 0 to 10, truncated to an int, and is sent to setLookaheadMs like kneeSlider.
   */
  JTextField kneeField;
  /**
   * Runs 0 to 10 and is sent unscaled to setLookaheadMs.
   */
  JSlider kneeSlider;
  /**
   * Enabled only while secondModeButton is the chosen mode; accepted values from 0 to 100 go to
   * setRmsWindowMs.
   */
  JTextField secondaryField;
  JSlider secondarySlider;
  /**
   * Not in a ButtonGroup; actionPerformed selects one mode button and clears the other by hand,
   * sending mode 0 for this one and mode 1 for secondModeButton.
   */
  JRadioButton firstModeButton;
  JRadioButton secondModeButton;
  /**
   * When selected, point enabling and several edits are repeated for channels 0 to 2; ticking it
   * on one band ticks it on every band through itemStateChanged.
   */
  JCheckBox linkChannelsBox;
  /**
   * Mirrored onto all three bands; while ticked it disables each band's link box.
   */
  JCheckBox sideChainBox;
  /**
   * Its action handler removes the selected point and refuses the first and last; see
   * actionPerformed.
   */
  JButton insertButton;
  /**
   * Its action strips the curve back to a first and last point with 1:1 ratios.
   */
  JButton resetButton;
  /**
   * Channel index passed to every compressor call this panel makes; it is stored at the end of the
   * constructor.
   */
  int channel;
  /**
   * Index into this channel's point list, used for threshold, ratio and point removal; the mouse
   * handlers keep it on the enabled point and copy it to every band when linked. It starts at 0.
   */
  int selectedPoint;
  /**
   * Set only when a press selects, reshapes or inserts a point, and cleared on release;
   * mouseDragged does nothing while it is false.
   */
  private boolean dragging;
  /**
   * Starts false; it is passed as the last argument to setListenMode and setLinked and is set to
   * true at the end of each handled item event, so calls made before the first such event get
   * false and later ones get true.
   */
  private boolean suppressUpdate;
  /**
   * Supplies the shared compressor, the bands array and updateData, which the handlers call after
   * changing state.
   */
  private CompressorPanel owner;

  /**
   * Lays out a two-by-two GridBagLayout: the curve graph at top left takes all spare space, the
   * vertical sliders sit at top right, the horizontal slider rows at bottom left, and buttons,
   * check boxes and the readout at bottom right. Label and tooltip texts are looked up through
   * compressor.translator.
   */
  public CompressorSettingsPanel(CompressorPanel owner, int channel, Compressor compressor)
  {
    this.owner = owner;
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    setLayout(layout);

    // The graph receives the channel parameter directly, because this.channel is only assigned at
    // the end of the constructor.
    this.curveGraph = new CompressorCurvePanel(owner, channel, compressor);
    this.curveGraph.addMouseListener(this);
    this.curveGraph.addMouseMotionListener(this);
    // 12 is Cursor.HAND_CURSOR, shown over the clickable curve.
    this.curveGraph.setCursor(new Cursor(12));
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    // Anchor 18 is NORTHWEST and fill 1 is BOTH; this constraints object is reused for all four
    // quadrants, which works because setConstraints stores a copy, but the insets set here carry
    // over to the later quadrants.
    constraints.anchor = 18;
    constraints.fill = 1;
    constraints.insets.left = 5;
    constraints.insets.top = 5;
    constraints.insets.right = 5;
    layout.setConstraints(this.curveGraph, constraints);
    add(this.curveGraph);

    JPanel panel = new JPanel();
    GridBagLayout panelLayout = new GridBagLayout();
    GridBagConstraints panelConstraints = new GridBagConstraints();

    panel.setLayout(panelLayout);
    // The label text is a packed string looked up through the translator, with a colon appended.
    this.ratioLabel = new JLabel(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{583594353195839529L, 5003276689382679764L}).toString()) + ":");
    panelConstraints.gridx = 0;
    panelConstraints.gridy = 0;
    panelConstraints.weightx = 1.0D;
    panelConstraints.weighty = 0.0D;
    // Fill 2 is HORIZONTAL, so labels, fields and sliders stretch to their column width but keep
    // their preferred height.
    panelConstraints.fill = 2;
    panelConstraints.anchor = 18;
    panelLayout.setConstraints(this.ratioLabel, panelConstraints);
    panel.add(this.ratioLabel);
    // Eight columns wide, wider than the other fields.
    this.ratioField = new JTextField(8);
    // Fixed text; nothing in this class updates the field when the slider moves.
    this.ratioField.setText(new PackedStringDecoder(new long[]{3559740411525119659L, -7647132946432367859L}).toString());
    this.ratioField.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3995170891438125209L, -552203718737842440L,  1124927708096697695L, 5407962635604746658L,  -8917350080055409713L, 1038649665514262001L}).toString()));
    this.ratioField.setEnabled(false);
    panelConstraints.gridy = 1;
    panelConstraints.insets.top = 5;
    panelLayout.setConstraints(this.ratioField, panelConstraints);
    panel.add(this.ratioField);
    // Keys are slider positions: 90 shows 1:1, 130 shows 5:1 because (130 - 80) / 10 = 5, and 50
    // shows 1:5 because (100 - 50) / 10 = 5, matching the mapping in stateChanged.
    Hashtable<Integer, JLabel> ratioLabels = new Hashtable();
    ratioLabels.put(Integer.valueOf(0), new SmallLabel("1:10"));
    ratioLabels.put(Integer.valueOf(50), new SmallLabel("1:5"));
    ratioLabels.put(Integer.valueOf(90), new SmallLabel("1:1"));
    ratioLabels.put(Integer.valueOf(130), new SmallLabel("5:1"));
    ratioLabels.put(Integer.valueOf(180), new SmallLabel("10:1"));
    // Orientation 1 is VERTICAL; the range is 0 to 180, starting at 90 for 1:1.
    this.ratioSlider = new JSlider(1, 0, 180, 90);
    this.ratioSlider.setMinorTickSpacing(5);
    this.ratioSlider.setPaintTicks(true);
    this.ratioSlider.setPaintLabels(true);
    this.ratioSlider.setLabelTable(ratioLabels);
    // Also listens for focus: stateChanged acts only while the slider has focus, and focusLost
    // sends the final value.
    this.ratioSlider.addChangeListener(this);
    this.ratioSlider.addFocusListener(this);
    this.ratioSlider.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3995170891438125209L, -552203718737842440L,  1124927708096697695L, 5407962635604746658L,  -8917350080055409713L, 1038649665514262001L}).toString()));
    panelConstraints.gridy = 2;
    // Only the slider row takes vertical weight, so extra height goes to the sliders rather than
    // to labels or fields.
    panelConstraints.weighty = 1.0D;
    panelLayout.setConstraints(this.ratioSlider, panelConstraints);
    panel.add(this.ratioSlider);
    // Kept local because the mix control has a label and a slider but no text field.
    JLabel mixLabel = new JLabel(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{1094690918362781953L, -2389890884875313781L}).toString()) + ":");
    // Moves to the next column and resets the top inset so the labels line up at the top.
    panelConstraints.gridx = 1;
    panelConstraints.gridy = 0;
    panelConstraints.weighty = 0.0D;
    panelConstraints.insets.top = 0;
    panelConstraints.insets.left = 5;
    panelLayout.setConstraints(mixLabel, panelConstraints);
    panel.add(mixLabel);
    Hashtable<Integer, JLabel> mixLabels = new Hashtable();
    // Only the two ends carry labels, and their text is a packed string shown without translation.
    mixLabels.put(Integer.valueOf(0), new SmallLabel(new PackedStringDecoder(new long[]{-8906154798548005640L, -3289594348827003388L}).toString()));
    mixLabels.put(Integer.valueOf(100), new SmallLabel(new PackedStringDecoder(new long[]{8566934481398488460L, 5516401111351037417L}).toString()));
    // Vertical, 0 to 100, starting at 0.
    this.mixSlider = new JSlider(1, 0, 100, 0);
    this.mixSlider.setMajorTickSpacing(10);
    this.mixSlider.setMinorTickSpacing(5);
    this.mixSlider.setPaintTicks(true);
    this.mixSlider.setPaintLabels(true);
    this.mixSlider.setLabelTable(mixLabels);
    this.mixSlider.addChangeListener(this);
    this.mixSlider.addFocusListener(this);
    this.mixSlider.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{6491125517612809748L, 9124285779960921347L,  2993816488465956200L, -1449601368570304876L}).toString()));
    panelConstraints.gridy = 2;
    panelConstraints.weighty = 1.0D;
    panelConstraints.insets.top = 5;
    panelLayout.setConstraints(this.mixSlider, panelConstraints);
    panel.add(this.mixSlider);
    JLabel inputGainLabel = new JLabel(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{7064586364523013736L, 133950327284610085L, -7215658579926682073L}).toString()) + ":");
    panelConstraints.gridx = 2;
    panelConstraints.gridy = 0;
    panelConstraints.weighty = 0.0D;
    panelConstraints.insets.top = 0;
    panelConstraints.insets.left = 5;
    panelLayout.setConstraints(inputGainLabel, panelConstraints);
    panel.add(inputGainLabel);
    // Five columns wide; Enter and focus loss both parse it.
    this.inputGainField = new JTextField(5);
    this.inputGainField.addFocusListener(this);
    this.inputGainField.addActionListener(this);
    // The tooltip is the same translated text as the input gain slider's.
    this.inputGainField.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3603479884824103453L, -1372024198848517689L,  306930865766645684L, 9193964621160015601L,  8052298177758503210L, 1177411915709660510L}).toString()));
    panelConstraints.gridy = 1;
    panelConstraints.insets.top = 5;
    panelLayout.setConstraints(this.inputGainField, panelConstraints);
    panel.add(this.inputGainField);
    // One table keyed in tenths, with -200 showing -20, reused by both gain sliders.
    Hashtable<Integer, JLabel> gainLabels = new Hashtable();
    gainLabels.put(Integer.valueOf(-200), new SmallLabel("-20"));
    gainLabels.put(Integer.valueOf(-100), new SmallLabel("-10"));
    gainLabels.put(Integer.valueOf(0), new SmallLabel("0"));
    gainLabels.put(Integer.valueOf(100), new SmallLabel("10"));
    gainLabels.put(Integer.valueOf(200), new SmallLabel("20"));
    // Vertical, -200 to 200, starting at 0.
    this.inputGainSlider = new JSlider(1, -200, 200, 0);
    this.inputGainSlider.setMajorTickSpacing(100);
    this.inputGainSlider.setMinorTickSpacing(20);
    this.inputGainSlider.setPaintTicks(true);
    this.inputGainSlider.setPaintLabels(true);
    this.inputGainSlider.setLabelTable(gainLabels);
    this.inputGainSlider.addChangeListener(this);
    this.inputGainSlider.addFocusListener(this);
    this.inputGainSlider.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3603479884824103453L, -1372024198848517689L,  306930865766645684L, 9193964621160015601L,  8052298177758503210L, 1177411915709660510L}).toString()));
    panelConstraints.gridy = 2;
    panelConstraints.weighty = 1.0D;
    panelLayout.setConstraints(this.inputGainSlider, panelConstraints);
    panel.add(this.inputGainSlider);
    // Fourth and last column of the vertical-slider panel.
    JLabel outputGainLabel = new JLabel(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-804646280847096606L, 4221119428686945562L,  4504141096595599319L}).toString()) + ":");
    panelConstraints.gridx = 3;
    panelConstraints.gridy = 0;
    panelConstraints.weighty = 0.0D;
    panelConstraints.insets.top = 0;
    panelConstraints.insets.left = 5;
    panelLayout.setConstraints(outputGainLabel, panelConstraints);
    panel.add(outputGainLabel);
    this.outputGainField = new JTextField(5);
    this.outputGainField.addFocusListener(this);
    this.outputGainField.addActionListener(this);
    this.outputGainField.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-5236873688679890979L, 1792680252543792554L,  2886071122381386203L, 6444522283042171407L,  -3073192252727569232L, 2238066232020708632L}).toString()));
    panelConstraints.gridy = 1;
    panelConstraints.insets.top = 5;
    panelLayout.setConstraints(this.outputGainField, panelConstraints);
    panel.add(this.outputGainField);
    // Same range, ticks and label table as the input gain slider.
    this.outputGainSlider = new JSlider(1, -200, 200, 0);
    this.outputGainSlider.setMajorTickSpacing(100);
    this.outputGainSlider.setMinorTickSpacing(20);
    this.outputGainSlider.setPaintTicks(true);
    this.outputGainSlider.setPaintLabels(true);
    this.outputGainSlider.setLabelTable(gainLabels);
    this.outputGainSlider.addChangeListener(this);
    this.outputGainSlider.addFocusListener(this);
    this.outputGainSlider.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-5236873688679890979L, 1792680252543792554L,  2886071122381386203L, 6444522283042171407L,  -3073192252727569232L, 2238066232020708632L}).toString()));
    panelConstraints.gridy = 2;
    panelConstraints.weighty = 1.0D;
    panelLayout.setConstraints(this.outputGainSlider, panelConstraints);
    panel.add(this.outputGainSlider);
    // The slider panel takes no extra width, leaving it to the graph; gridy is still 0 from the
    // graph's constraints.
    constraints.gridx = 1;
    constraints.weightx = 0.0D;
    layout.setConstraints(panel, constraints);
    add(panel);

    JPanel panel2 = new JPanel();
    GridBagLayout panelLayout2 = new GridBagLayout();
    GridBagConstraints panelConstraints2 = new GridBagConstraints();

    panel2.setLayout(panelLayout2);
    // Each row below puts its label in column 0, its field in column 1 and its slider in column 2,
    // which alone takes extra width.
    JLabel thresholdLabel = new JLabel(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-402169347525445025L, 1795747557031708652L, -3695612037004877338L}).toString()) + ":");
    panelConstraints2.gridx = 0;
    panelConstraints2.gridy = 0;
    panelConstraints2.weightx = 0.0D;
    // Every row in this panel carries weighty 1, so spare height is shared evenly among the rows.
    panelConstraints2.weighty = 1.0D;
    panelConstraints2.anchor = 18;
    panelConstraints2.fill = 2;
    panelLayout2.setConstraints(thresholdLabel, panelConstraints2);
    panel2.add(thresholdLabel);
    // Four columns wide; Enter and focus loss both parse it against -50 to 0.
    this.thresholdField = new JTextField(4);
    this.thresholdField.addActionListener(this);
    this.thresholdField.addFocusListener(this);
    this.thresholdField.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5983045797277680422L, -5980114275413742904L,  3287901351862045267L, -8477280587049824704L,  5286255926950094653L, -1014261763823504055L}).toString()));
    panelConstraints2.gridx = 1;
    panelConstraints2.insets.left = 5;
    panelLayout2.setConstraints(this.thresholdField, panelConstraints2);
    panel2.add(this.thresholdField);
    Hashtable<Integer, JLabel> thresholdLabels = new Hashtable();
    // Keys are tenths, so -500 shows -50; the padding spaces widen the labels.
    thresholdLabels.put(Integer.valueOf(-500), new SmallLabel("  -50  "));
    thresholdLabels.put(Integer.valueOf(-400), new SmallLabel("  -40  "));
    thresholdLabels.put(Integer.valueOf(-300), new SmallLabel("  -30  "));
    thresholdLabels.put(Integer.valueOf(-200), new SmallLabel("  -20  "));
    thresholdLabels.put(Integer.valueOf(-100), new SmallLabel("  -10  "));
    thresholdLabels.put(Integer.valueOf(0), new SmallLabel("  0  "));
    // Orientation 0 is HORIZONTAL; the range is -500 to 0, starting at -250, which is sent as
    // -25.0.
    this.thresholdSlider = new JSlider(0, -500, 0, -250);
    this.thresholdSlider.setMajorTickSpacing(100);
    this.thresholdSlider.setMinorTickSpacing(25);
    this.thresholdSlider.setPaintTicks(true);
    this.thresholdSlider.setPaintLabels(true);
    this.thresholdSlider.setLabelTable(thresholdLabels);
    this.thresholdSlider.addChangeListener(this);
    this.thresholdSlider.addFocusListener(this);
    this.thresholdSlider.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5983045797277680422L, -5980114275413742904L,  3287901351862045267L, -8477280587049824704L,  5286255926950094653L, -1014261763823504055L}).toString()));
    panelConstraints2.gridx = 2;
    panelConstraints2.weightx = 1.0D;
    panelLayout2.setConstraints(this.thresholdSlider, panelConstraints2);
    panel2.add(this.thresholdSlider);
    // Resets the left inset so the label sits flush with the threshold label above.
    JLabel attackLabel = new JLabel(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{7781308120499217492L, -9011680135298872007L, 8307536109747154818L}).toString()) + ":");
    panelConstraints2.gridx = 0;
    panelConstraints2.gridy = 1;
    panelConstraints2.weightx = 0.0D;
    panelConstraints2.insets.left = 0;
    panelLayout2.setConstraints(attackLabel, panelConstraints2);
    panel2.add(attackLabel);
    this.attackField = new JTextField(5);
    this.attackField.addActionListener(this);
    this.attackField.addFocusListener(this);
    this.attackField.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-6584711984518034299L, 584125999613155990L,  -8229302303178884019L, -7116704101550108021L,  -1103932173224339274L}).toString()));
    panelConstraints2.gridx = 1;
    panelConstraints2.insets.left = 5;
    panelLayout2.setConstraints(this.attackField, panelConstraints2);
    panel2.add(this.attackField);
    Hashtable<Integer, JLabel> attackLabels = new Hashtable();
    // Keys are tenths, with 400 showing 40.
    attackLabels.put(Integer.valueOf(0), new SmallLabel("  0 "));
    attackLabels.put(Integer.valueOf(400), new SmallLabel("  40 "));
    attackLabels.put(Integer.valueOf(800), new SmallLabel("  80 "));
    attackLabels.put(Integer.valueOf(1200), new SmallLabel("  120 "));
    attackLabels.put(Integer.valueOf(1600), new SmallLabel("  160 "));
    attackLabels.put(Integer.valueOf(2000), new SmallLabel("  200 "));
    // Runs 0 to 2000, starting at 20, which stateChanged sends as 2.0.
    this.attackSlider = new JSlider(0, 0, 2000, 20);
    this.attackSlider.setMajorTickSpacing(400);
    this.attackSlider.setMinorTickSpacing(80);
    this.attackSlider.setPaintTicks(true);
    this.attackSlider.setPaintLabels(true);
    this.attackSlider.setLabelTable(attackLabels);
    this.attackSlider.addChangeListener(this);
    this.attackSlider.addFocusListener(this);
    this.attackSlider.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-6584711984518034299L, 584125999613155990L,  -8229302303178884019L, -7116704101550108021L,  -1103932173224339274L}).toString()));
    panelConstraints2.gridx = 2;
    panelConstraints2.weightx = 1.0D;
    panelLayout2.setConstraints(this.attackSlider, panelConstraints2);
    panel2.add(this.attackSlider);
    JLabel releaseLabel = new JLabel(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{6016395121690318888L, -4355034381897345152L,  8469587548796870622L}).toString()) + ":");
    panelConstraints2.gridx = 0;
    panelConstraints2.gridy = 2;
    panelConstraints2.weightx = 0.0D;
    panelConstraints2.insets.left = 0;
    // From this row on, a 5-pixel top inset separates the rows.
    panelConstraints2.insets.top = 5;
    panelLayout2.setConstraints(releaseLabel, panelConstraints2);
    panel2.add(releaseLabel);
    this.releaseField = new JTextField(5);
    this.releaseField.addFocusListener(this);
    this.releaseField.addActionListener(this);
    this.releaseField.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-2495459663638697316L, -6512566677343810292L,  5382306141800070561L, -1783226778497051914L,  -8429943421651302371L}).toString()));
    panelConstraints2.gridx = 1;
    panelConstraints2.insets.left = 5;
    panelLayout2.setConstraints(this.releaseField, panelConstraints2);
    panel2.add(this.releaseField);
    Hashtable<Integer, JLabel> releaseLabels = new Hashtable();
    releaseLabels.put(Integer.valueOf(0), new SmallLabel("0"));
    releaseLabels.put(Integer.valueOf(500), new SmallLabel("500"));
    releaseLabels.put(Integer.valueOf(1000), new SmallLabel("1000"));
    releaseLabels.put(Integer.valueOf(1500), new SmallLabel("1500"));
    releaseLabels.put(Integer.valueOf(2000), new SmallLabel("2000"));
    // Runs 0 to 2000, starting at 50, sent without scaling.
    this.releaseSlider = new JSlider(0, 0, 2000, 50);
    this.releaseSlider.setMajorTickSpacing(500);
    this.releaseSlider.setMinorTickSpacing(100);
    this.releaseSlider.setPaintTicks(true);
    this.releaseSlider.setPaintLabels(true);
    this.releaseSlider.setLabelTable(releaseLabels);
    this.releaseSlider.addChangeListener(this);
    this.releaseSlider.addFocusListener(this);
    this.releaseSlider.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-2495459663638697316L, -6512566677343810292L,  5382306141800070561L, -1783226778497051914L,  -8429943421651302371L}).toString()));
    panelConstraints2.gridx = 2;
    panelConstraints2.weightx = 1.0D;
    panelLayout2.setConstraints(this.releaseSlider, panelConstraints2);
    panel2.add(this.releaseSlider);
    JLabel kneeLabel = new JLabel(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{1855947399194954568L, -8691460575848235095L,  9042025553945677748L}).toString()) + ":");
    panelConstraints2.gridx = 0;
    // No control uses row 3; GridBagLayout gives an empty row no height, so this row sits directly
    // under the release row.
    panelConstraints2.gridy = 4;
    panelConstraints2.weightx = 0.0D;
    panelConstraints2.insets.left = 0;
    panelConstraints2.insets.top = 5;
    panelLayout2.setConstraints(kneeLabel, panelConstraints2);
    panel2.add(kneeLabel);
    this.kneeField = new JTextField(5);
    this.kneeField.addFocusListener(this);
    this.kneeField.addActionListener(this);
    this.kneeField.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-6925082837799612601L, -5579736663848672791L,  -5032141062904441593L, -8350262508816303902L,  -4089264828529344501L, -3760444066023291145L,  6183360670858901443L, 6686880611582402323L}).toString()));
    panelConstraints2.gridx = 1;
    panelConstraints2.insets.left = 5;
    panelLayout2.setConstraints(this.kneeField, panelConstraints2);
    panel2.add(this.kneeField);
    Hashtable<Integer, JLabel> kneeLabels = new Hashtable();
    kneeLabels.put(Integer.valueOf(0), new SmallLabel("0"));
    kneeLabels.put(Integer.valueOf(2), new SmallLabel("2"));
    kneeLabels.put(Integer.valueOf(4), new SmallLabel("4"));
    kneeLabels.put(Integer.valueOf(6), new SmallLabel("6"));
    kneeLabels.put(Integer.valueOf(8), new SmallLabel("8"));
    kneeLabels.put(Integer.valueOf(10), new SmallLabel("10"));
    // Runs 0 to 10 in steps of 1, starting at 0.
    this.kneeSlider = new JSlider(0, 0, 10, 0);
    this.kneeSlider.setMajorTickSpacing(2);
    this.kneeSlider.setMinorTickSpacing(1);
    this.kneeSlider.setPaintTicks(true);
    this.kneeSlider.setPaintLabels(true);
    this.kneeSlider.setLabelTable(kneeLabels);
    this.kneeSlider.addChangeListener(this);
    this.kneeSlider.addFocusListener(this);
    this.kneeSlider.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-6925082837799612601L, -5579736663848672791L,  -5032141062904441593L, -8350262508816303902L,  -4089264828529344501L, -3760444066023291145L,  6183360670858901443L, 6686880611582402323L}).toString()));
    panelConstraints2.gridx = 2;
    panelConstraints2.weightx = 1.0D;
    panelLayout2.setConstraints(this.kneeSlider, panelConstraints2);
    panel2.add(this.kneeSlider);
    // Created before firstModeButton but placed in column 0 of row 5, to its left.
    this.secondModeButton = new JRadioButton(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3859158623871556046L, -8499993924221824094L, 7395276895810781851L}).toString()));
    this.secondModeButton.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-8211700805104214007L, 2513839218178578562L,  2636669773793618273L, 8289512462125939430L,  5018766509890011245L, -8815260319790792295L,  -1859946063622055071L}).toString()));
    this.secondModeButton.addActionListener(this);
    panelConstraints2.gridx = 0;
    panelConstraints2.gridy = 5;
    panelConstraints2.weightx = 0.0D;
    panelConstraints2.insets.left = 0;
    panelConstraints2.insets.top = 5;
    panelLayout2.setConstraints(this.secondModeButton, panelConstraints2);
    panel2.add(this.secondModeButton);
    this.firstModeButton = new JRadioButton(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-4591995312750888034L, -3165304999953308857L}).toString()));
    this.firstModeButton.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-8584084508157960420L, -4248370503075247334L,  7415505711014114620L, -3696819789852648517L,  4865367639705057280L, 6417992626871443888L}).toString()));
    this.firstModeButton.addActionListener(this);
    panelConstraints2.gridx = 1;
    panelConstraints2.insets.left = 5;
    panelLayout2.setConstraints(this.firstModeButton, panelConstraints2);
    panel2.add(this.firstModeButton);
    // The label joins a translated string with a second packed string that is appended without
    // translation.
    JLabel secondaryLabel = new JLabel(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-2969925347724292070L, 6020892589328050983L,  2422246018656165922L}).toString()) + new PackedStringDecoder(new long[]{685710707094762677L, -1684278105811917614L}).toString());
    panelConstraints2.gridx = 0;
    panelConstraints2.gridy = 6;
    panelConstraints2.weightx = 0.0D;
    panelConstraints2.insets.left = 0;
    panelLayout2.setConstraints(secondaryLabel, panelConstraints2);
    panel2.add(secondaryLabel);
    this.secondaryField = new JTextField(5);
    this.secondaryField.addFocusListener(this);
    this.secondaryField.addActionListener(this);
    this.secondaryField.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3520321474416065252L, 9092556101179986703L,  6597908826245784401L, 1993697552026320013L,  -3062770395767919623L, -7849273710751197633L,  1009079826635625694L, -6753447783840800370L}).toString()));
    panelConstraints2.gridx = 1;
    panelConstraints2.insets.left = 5;
    panelLayout2.setConstraints(this.secondaryField, panelConstraints2);
    panel2.add(this.secondaryField);
    Hashtable<Integer, JLabel> secondaryLabels = new Hashtable();
    secondaryLabels.put(Integer.valueOf(0), new SmallLabel("0"));
    secondaryLabels.put(Integer.valueOf(20), new SmallLabel("20"));
    secondaryLabels.put(Integer.valueOf(40), new SmallLabel("40"));
    secondaryLabels.put(Integer.valueOf(60), new SmallLabel("60"));
    secondaryLabels.put(Integer.valueOf(80), new SmallLabel("80"));
    secondaryLabels.put(Integer.valueOf(100), new SmallLabel("100"));
    // Runs 0 to 100, starting at 0; the mode buttons enable and disable it together with
    // secondaryField.
    this.secondarySlider = new JSlider(0, 0, 100, 0);
    this.secondarySlider.setMajorTickSpacing(20);
    this.secondarySlider.setMinorTickSpacing(10);
    this.secondarySlider.setPaintTicks(true);
    this.secondarySlider.setPaintLabels(true);
    this.secondarySlider.setLabelTable(secondaryLabels);
    this.secondarySlider.addChangeListener(this);
    this.secondarySlider.addFocusListener(this);
    this.secondarySlider.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3520321474416065252L, 9092556101179986703L,  6597908826245784401L, 1993697552026320013L,  -3062770395767919623L, -7849273710751197633L,  1009079826635625694L, -6753447783840800370L}).toString()));
    panelConstraints2.gridx = 2;
    panelConstraints2.weightx = 1.0D;
    panelLayout2.setConstraints(this.secondarySlider, panelConstraints2);
    panel2.add(this.secondarySlider);
    // Bottom-left quadrant: full width weight, no height weight, and a 5-pixel bottom inset that
    // panel3 then inherits.
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 1.0D;
    constraints.weighty = 0.0D;
    constraints.insets.bottom = 5;
    layout.setConstraints(panel2, constraints);
    add(panel2);

    // Right column of the bottom row: two buttons, two check boxes and the readout, stacked top to
    // bottom.
    JPanel panel3 = new JPanel();
    GridBagLayout panel3Layout = new GridBagLayout();
    GridBagConstraints panel3Constraints = new GridBagConstraints();

    panel3.setLayout(panel3Layout);
    // Fixed 100 by 25 preferred size, the same as resetButton.
    this.insertButton = new JButton(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-2212977017885878356L, -3326100623653746193L}).toString()));
    this.insertButton.addActionListener(this);
    this.insertButton.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{9222801466282218966L, -6847115931747745524L,  6427289177029065827L, 3881292432801547614L}).toString()));
    this.insertButton.setPreferredSize(new Dimension(100, 25));
    panel3Constraints.gridx = 0;
    panel3Constraints.gridy = 0;
    panel3Constraints.weightx = 1.0D;
    panel3Constraints.weighty = 0.0D;
    // Anchor 18 is NORTHWEST, and with no fill set the buttons and check boxes keep their
    // preferred size at the left.
    panel3Constraints.anchor = 18;
    panel3Layout.setConstraints(this.insertButton, panel3Constraints);
    panel3.add(this.insertButton);
    this.resetButton = new JButton(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-7003369448676842207L, -3823438412222124593L,  -1367615541698135395L}).toString()));
    this.resetButton.addActionListener(this);
    this.resetButton.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-6354828522706013947L, 8116130234274360355L,  -4941368427866572072L, -1456054764335475853L,  2037981274107805710L}).toString()));
    this.resetButton.setPreferredSize(new Dimension(100, 25));
    panel3Constraints.gridy = 1;
    panel3Constraints.insets.top = 5;
    panel3Layout.setConstraints(this.resetButton, panel3Constraints);
    panel3.add(this.resetButton);
    // Uses an item listener, so setSelected calls made from other bands also reach
    // itemStateChanged whenever they change the box's state.
    this.linkChannelsBox = new JCheckBox(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{4505119777988418729L, 1205931408489811115L,  1332583796042072029L}).toString()));
    this.linkChannelsBox.addItemListener(this);
    this.linkChannelsBox.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-2199438760474615992L, -3995164372523222973L,  -3857776144336796357L, 6024789176547850743L,  -8431898720132124983L, -283649505848602566L,  -3665542825076337090L}).toString()));
    panel3Constraints.gridy = 2;
    panel3Layout.setConstraints(this.linkChannelsBox, panel3Constraints);
    panel3.add(this.linkChannelsBox);
    this.sideChainBox = new JCheckBox(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{4718003256602396518L, -7413756417388203205L}).toString()));
    this.sideChainBox.addItemListener(this);
    this.sideChainBox.setToolTipText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{1738219039355312506L, 4191230924534378386L,  314456263821160264L, -589287323662261170L,  8875848234625654790L, 5970285477512406566L,  -2816664437297145866L}).toString()));
    panel3Constraints.gridy = 3;
    panel3Layout.setConstraints(this.sideChainBox, panel3Constraints);
    panel3.add(this.sideChainBox);
    // Takes all remaining height in this column, with fill 1 (BOTH).
    this.channelSelector = new CompressorReadoutPanel(this, compressor);
    panel3Constraints.gridy = 4;
    panel3Constraints.weighty = 1.0D;
    panel3Constraints.fill = 1;
    panel3Layout.setConstraints(this.channelSelector, panel3Constraints);
    panel3.add(this.channelSelector);
    // Takes no extra width; the graph column above has all of it.
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.weightx = 0.0D;
    layout.setConstraints(panel3, constraints);
    add(panel3);
    // From here on every handler addresses the compressor through this channel index.
    this.channel = channel;
    this.dragging = false;
  }

  /**
   * Applies slider moves at once: each slider's value is scaled to its unit and passed with a
   * final false, then owner.updateData refreshes the display. Only the ratio slider is guarded by
   * hasFocus; the others also send value changes that the user did not make.
   */
  @Override
  public final void stateChanged(ChangeEvent changeEvent)
  {
    if (changeEvent.getSource() == this.ratioSlider)
    {
      // Ignores value changes made while the slider lacks focus, such as setValue calls made
      // elsewhere, so they are not sent back to the compressor.
      if (this.ratioSlider.hasFocus())
      {
        // Slider positions above 90 give ratios from 1:1 up to 10:1, below 90 from 1:1 down to 1:10
        int currentValue = this.ratioSlider.getValue();
        float maxRatio = 1.0F;
        float minRatio = 1.0F;
        if (currentValue > 90)
        {
          // Example: position 130 gives (130 - 80) / 10 = 5.0 and 91 gives 1.1; position 90 itself
          // leaves both values at 1.0.
          maxRatio = (currentValue - 80) / 10.0F;
          minRatio = 1.0F;
        } else if (currentValue < 90) {
          maxRatio = 1.0F;
          // Example: position 50 gives (100 - 50) / 10 = 5.0 and position 0 gives 10.0.
          minRatio = (100 - currentValue) / 10.0F;
        } 
        // Clamping keeps both values within 1 to 10, the range the slider labels cover.
        maxRatio = Math.max(Math.min(maxRatio, 10.0F), 1.0F);
        minRatio = Math.max(Math.min(minRatio, 10.0F), 1.0F);
        // Threshold and ratio go to the selected point; the other setters below take only the
        // channel.
        this.owner.compressor.setRatio(maxRatio, minRatio, this.channel, this.selectedPoint, false);
        this.owner.updateData(); return;
      } 
      return;
    } 
    if (changeEvent.getSource() == this.thresholdSlider) {
      // Tenths to units: -250 becomes -25.0.
      this.owner.compressor.setThreshold(this.thresholdSlider.getValue() / 10.0F, this.channel, this.selectedPoint, false);
      this.owner.updateData(); return;
    } if (changeEvent.getSource() == this.attackSlider) {
      // Tenths: 20 becomes 2.0.
      this.owner.compressor.setAttackMs(this.attackSlider.getValue() / 10.0F, this.channel, false);
      this.owner.updateData(); return;
    } if (changeEvent.getSource() == this.releaseSlider) {
      // Sent unscaled, 0 to 2000.
      this.owner.compressor.setReleaseMs(this.releaseSlider.getValue(), this.channel, false);
      this.owner.updateData(); return;
    } if (changeEvent.getSource() == this.inputGainSlider) {
      // Tenths: -200 becomes -20.0; the output gain below is scaled the same way.
      this.owner.compressor.setInputGain(this.inputGainSlider.getValue() / 10.0F, this.channel, false);
      this.owner.updateData(); return;
    } if (changeEvent.getSource() == this.outputGainSlider) {
      this.owner.compressor.setOutputGain(this.outputGainSlider.getValue() / 10.0F, this.channel, false);
      this.owner.updateData(); return;
    } if (changeEvent.getSource() == this.mixSlider) {
      // Hundredths: 50 becomes 0.5.
      this.owner.compressor.setMix(this.mixSlider.getValue() / 100.0F, this.channel, false);
      this.owner.updateData(); return;
    } if (changeEvent.getSource() == this.kneeSlider) {
      // Sent unscaled, 0 to 10.
      this.owner.compressor.setLookaheadMs(this.kneeSlider.getValue(), this.channel, false);
      this.owner.updateData(); return;
    } if (changeEvent.getSource() != this.secondarySlider) return;
    this.owner.compressor.setRmsWindowMs(this.secondarySlider.getValue(), this.channel, false);
    this.owner.updateData();
  }

  @Override
  public final void focusGained(FocusEvent focusEvent)
  {
  }

  /**
   * Commits values when a control loses focus. Text fields are parsed and checked against their
   * slider's range; on failure an error dialog appears and focus returns to the field. Sliders
   * resend their current value with a final argument of true. Every text-field path calls
   * owner.updateData whether or not the value was accepted, while the slider paths do not call it.
   */
  @Override
  public final void focusLost(FocusEvent focusEvent)
  {
    if (focusEvent.getSource() == this.thresholdField) {
      try {
        // Float.parseFloat accepts surrounding whitespace and throws NumberFormatException for
        // empty or non-numeric text, which the catch below reports.
        float tmpThreshold = Float.parseFloat(this.thresholdField.getText());
        // Uses the non-short-circuit operator |, which gives the same result as || for these two
        // comparisons; the bounds are inclusive, so -50 and 0 pass.
        if (tmpThreshold < -50.0F | tmpThreshold > 0.0F) {
          // The message joins two translated phrases with the bounds printed as floats, -50.0 and
          // 0.0; message type 0 is ERROR_MESSAGE.
          JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + ' ' + (-50.0F) + ' ' + this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + ' ' + 0.0F, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
          // Focus goes back to the field so the text can be corrected, and updateData runs
          // although nothing was changed.
          this.thresholdField.grabFocus();
          this.owner.updateData();
          return;
        } this.owner.compressor.setThreshold(tmpThreshold, this.channel, this.selectedPoint, true);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        // Same dialog title as the range error, with a separate translated message and no bounds.
        JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
        this.owner.updateData();
        this.thresholdField.grabFocus();
      }return;
    } if (focusEvent.getSource() == this.attackField) {
      try {
        float tmpAttack = Float.parseFloat(this.attackField.getText());
        if (tmpAttack < 0.0F | tmpAttack > 200.0F) {
          // The bounds shown are 0.0 and 200.0.
          JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + ' ' + 0.0F + ' ' + this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + ' ' + 200.0F, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
          this.attackField.grabFocus();
          this.owner.updateData();
          return;
        } this.owner.compressor.setAttackMs(tmpAttack, this.channel, true);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
        this.owner.updateData();
        this.attackField.grabFocus();
      }return;
    } if (focusEvent.getSource() == this.releaseField) {
      try {
        // The cast drops the fraction before the range check, so 12.9 is sent as 12 and -0.5
        // becomes 0 and is accepted.
        int tmpRelease = (int)Float.parseFloat(this.releaseField.getText());
        if (tmpRelease < 0.0F | tmpRelease > 2000.0F) {
          // The bounds are printed as 0.0 and 2000.0, although the value is an int.
          JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + ' ' + 0.0F + ' ' + this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + ' ' + 2000.0F, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
          this.releaseField.grabFocus();
          this.owner.updateData();
          return;
        } this.owner.compressor.setReleaseMs(tmpRelease, this.channel, true);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
        this.owner.updateData();
        this.releaseField.grabFocus();
      }return;
    } if (focusEvent.getSource() == this.kneeField) {
      try {
        // Truncated to an int in the same way as the release value.
        int tmpKnee = (int)Float.parseFloat(this.kneeField.getText());
        if (tmpKnee < 0.0F | tmpKnee > 10.0F) {
          JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + ' ' + 0.0F + ' ' + this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + ' ' + 10.0F, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
          this.kneeField.grabFocus();
          this.owner.updateData();
          return;
        } this.owner.compressor.setLookaheadMs(tmpKnee, this.channel, true);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
        this.owner.updateData();
        this.kneeField.grabFocus();
      }return;
    } if (focusEvent.getSource() == this.secondaryField) {
      try {
        float tmpSecondary = Float.parseFloat(this.secondaryField.getText());
        if (tmpSecondary < 0.0F | tmpSecondary > 100.0F) {
          // This dialog uses different packed strings from the others and prints integer bounds, 0
          // and 100.
          JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L,  6694758559394131604L, 1580916504526628262L,  6109156734638860564L}).toString()) + ' ' + 0 + ' ' + this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + ' ' + 100, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), 0);
          this.secondaryField.grabFocus();
          this.owner.updateData();
          return;
        } this.owner.compressor.setRmsWindowMs(tmpSecondary, this.channel, true);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), 0);
        // Here focus is requested before updateData, the reverse of the other fields; both steps
        // happen either way.
        this.secondaryField.grabFocus();
        this.owner.updateData();
      }return;
    } if (focusEvent.getSource() == this.inputGainField) {
      try {
        float tmpInputGain = Float.parseFloat(this.inputGainField.getText());
        if (tmpInputGain < -20.0F | tmpInputGain > 20.0F) {
          // Same -20 to 20 check as the output gain field below.
          JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + ' ' + (-20.0F) + ' ' + this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + ' ' + 20.0F, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
          this.inputGainField.grabFocus();
          this.owner.updateData();
          return;
        } this.owner.compressor.setInputGain(tmpInputGain, this.channel, true);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
        this.owner.updateData();
        this.inputGainField.grabFocus();
      }return;
    } if (focusEvent.getSource() == this.outputGainField) {
      try {
        float tmpOutputGain = Float.parseFloat(this.outputGainField.getText());
        if (tmpOutputGain < -20.0F | tmpOutputGain > 20.0F) {
          JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{969038088743071354L, -4656346084928425678L, 8365540101626915066L, -2882165231178593473L, -6375043239185175225L}).toString()) + ' ' + (-20.0F) + ' ' + this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3460901049802149850L, 3852613749654530254L}).toString()) + ' ' + 20.0F, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
          this.outputGainField.grabFocus();
          this.owner.updateData();
          return;
        } this.owner.compressor.setOutputGain(tmpOutputGain, this.channel, true);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{5734978009412094263L, 8300307981995049935L}).toString()), 0);
        this.owner.updateData();
        this.outputGainField.grabFocus();
      }return;
    } if (focusEvent.getSource() == this.ratioSlider) {
      // Same ratio mapping as in stateChanged, but without the hasFocus check.
      int currentValue = this.ratioSlider.getValue();
      float maxRatio = 1.0F;
      float minRatio = 1.0F;
      if (currentValue > 90)
      {
        maxRatio = (currentValue - 80) / 10.0F;
        minRatio = 1.0F;
      } else if (currentValue < 90) {
        maxRatio = 1.0F;
        minRatio = (100 - currentValue) / 10.0F;
      } 
      maxRatio = Math.max(Math.min(maxRatio, 10.0F), 1.0F);
      minRatio = Math.max(Math.min(minRatio, 10.0F), 1.0F);
      this.owner.compressor.setRatio(maxRatio, minRatio, this.channel, this.selectedPoint, true); return;
    } if (focusEvent.getSource() == this.thresholdSlider) {
      // Threshold still goes to the selected point, scaled by tenths.
      this.owner.compressor.setThreshold(this.thresholdSlider.getValue() / 10.0F, this.channel, this.selectedPoint, true); return;
    } if (focusEvent.getSource() == this.attackSlider) {
      this.owner.compressor.setAttackMs(this.attackSlider.getValue() / 10.0F, this.channel, true); return;
    } if (focusEvent.getSource() == this.releaseSlider) {
      this.owner.compressor.setReleaseMs(this.releaseSlider.getValue(), this.channel, true); return;
    } if (focusEvent.getSource() == this.inputGainSlider) {
      this.owner.compressor.setInputGain(this.inputGainSlider.getValue() / 10.0F, this.channel, true); return;
    } if (focusEvent.getSource() == this.outputGainSlider) {
      this.owner.compressor.setOutputGain(this.outputGainSlider.getValue() / 10.0F, this.channel, true); return;
    } if (focusEvent.getSource() == this.mixSlider) {
      this.owner.compressor.setMix(this.mixSlider.getValue() / 100.0F, this.channel, true); return;
    } if (focusEvent.getSource() == this.kneeSlider) {
      this.owner.compressor.setLookaheadMs(this.kneeSlider.getValue(), this.channel, true); return;
    } if (focusEvent.getSource() != this.secondarySlider) return;
    this.owner.compressor.setRmsWindowMs(this.secondarySlider.getValue(), this.channel, true);
  }

  /**
   * Handles Enter in the text fields, the two mode buttons, and the insert and reset buttons. A
   * field holding a valid in-range value is sent at once with a final false. An unparsable or
   * out-of-range value instead moves focus to the matching slider, so the field loses focus and
   * focusLost shows the error and takes focus back.
   */
  @Override
  public final void actionPerformed(ActionEvent actionEvent)
  {
    if (actionEvent.getSource() == this.thresholdField) {
      try {
        float tmpThreshold = Float.parseFloat(this.thresholdField.getText());
        if (tmpThreshold < -50.0F | tmpThreshold > 0.0F) {
          // Moving focus fires focusLost for the field, which repeats the parse and shows the
          // dialog.
          this.thresholdSlider.grabFocus();
          return;
        } this.owner.compressor.setThreshold(tmpThreshold, this.channel, this.selectedPoint, false);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        this.thresholdSlider.grabFocus();
      }return;
    } if (actionEvent.getSource() == this.attackField) {
      try {
        // Same bounds as in focusLost, so Enter and focus loss accept the same values.
        float tmpAttack = Float.parseFloat(this.attackField.getText());
        if (tmpAttack < 0.0F | tmpAttack > 200.0F) {
          this.attackSlider.grabFocus();
          return;
        } this.owner.compressor.setAttackMs(tmpAttack, this.channel, false);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        this.attackSlider.grabFocus();
      }return;
    } if (actionEvent.getSource() == this.releaseField) {
      try {
        // Truncated to an int as in focusLost.
        int tmpRelease = (int)Float.parseFloat(this.releaseField.getText());
        if (tmpRelease < 0.0F | tmpRelease > 2000.0F) {
          this.releaseSlider.grabFocus();
          return;
        } this.owner.compressor.setReleaseMs(tmpRelease, this.channel, false);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        this.releaseSlider.grabFocus();
      }return;
    } if (actionEvent.getSource() == this.inputGainField) {
      try {
        float tmpInputGain = Float.parseFloat(this.inputGainField.getText());
        if (tmpInputGain < -20.0F | tmpInputGain > 20.0F) {
          this.inputGainSlider.grabFocus();
          return;
        } this.owner.compressor.setInputGain(tmpInputGain, this.channel, false);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        this.inputGainSlider.grabFocus();
      }return;
    } if (actionEvent.getSource() == this.outputGainField) {
      try {
        float tmpOutputGain = Float.parseFloat(this.outputGainField.getText());
        if (tmpOutputGain < -20.0F | tmpOutputGain > 20.0F) {
          this.outputGainSlider.grabFocus();
          return;
        } this.owner.compressor.setOutputGain(tmpOutputGain, this.channel, false);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        this.outputGainSlider.grabFocus();
      }return;
    } if (actionEvent.getSource() == this.kneeField) {
      try {
        // Truncated to an int, then range-checked against 0 to 10.
        int tmpKnee = (int)Float.parseFloat(this.kneeField.getText());
        if (tmpKnee < 0.0F | tmpKnee > 10.0F) {
          this.kneeSlider.grabFocus();
          return;
        } this.owner.compressor.setLookaheadMs(tmpKnee, this.channel, false);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        this.kneeSlider.grabFocus();
      }return;
    } if (actionEvent.getSource() == this.secondaryField) {
      try {
        float tmpSecondary = Float.parseFloat(this.secondaryField.getText());
        if (tmpSecondary < 0.0F | tmpSecondary > 100.0F) {
          this.secondarySlider.grabFocus();
          return;
        } this.owner.compressor.setRmsWindowMs(tmpSecondary, this.channel, false);
        this.owner.updateData();
        return;
      } catch (NumberFormatException nfe) {
        this.secondarySlider.grabFocus();
      }return;
    } if (actionEvent.getSource() == this.firstModeButton) {
      // Mode 0 disables the secondary controls; the flag passed is whatever suppressUpdate holds
      // at the time.
      this.owner.compressor.setListenMode(0, this.channel, this.suppressUpdate);
      // Selection is set by hand because the two buttons share no ButtonGroup; otherwise clicking
      // one would leave both selected.
      this.firstModeButton.setSelected(true);
      this.secondModeButton.setSelected(false);
      this.secondaryField.setEnabled(false);
      this.secondarySlider.setEnabled(false); return;
    } if (actionEvent.getSource() == this.secondModeButton) {
      // Mode 1 enables the secondary field and slider again.
      this.owner.compressor.setListenMode(1, this.channel, this.suppressUpdate);
      this.firstModeButton.setSelected(false);
      this.secondModeButton.setSelected(true);
      this.secondaryField.setEnabled(true);
      this.secondarySlider.setEnabled(true); return;
    } if (actionEvent.getSource() == this.insertButton) {
      // The first and the last point of the curve cannot be removed
      if ((this.selectedPoint == 0) || (this.selectedPoint == this.owner.compressor.getPointCount(this.channel) - 1)) {
        // Message type 0 is ERROR_MESSAGE; nothing is removed and updateData is not called.
        JOptionPane.showMessageDialog(this, this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{3535085858796850906L, 468873914796230699L, -365643319058789785L, 4725084580606990357L}).toString()), this.owner.compressor.translator.lookupValue(new PackedStringDecoder(new long[]{-536257207231448030L, -546883060990887431L}).toString()), 0); return;
      }this.owner.compressor.removePoint(this.channel, this.selectedPoint, this.linkChannelsBox.isSelected(), true);
      // Keeps the index inside the shortened list. Example: with four points and point 2 selected,
      // three points remain and 2 >= 2, so selectedPoint becomes 1; with point 1 selected it stays
      // 1 and now addresses the former point 2.
      if (this.selectedPoint >= this.owner.compressor.getPointCount(this.channel) - 1) this.selectedPoint -= 1;
      // The point now at the index is enabled again, on all three channels when linked;
      // selectedPoint is not copied to the other bands here.
      if (this.linkChannelsBox.isSelected()) {
        for (int i = 0; i < 3; i++) this.owner.compressor.setPointEnabled(true, i, this.selectedPoint); 
      } else this.owner.compressor.setPointEnabled(true, this.channel, this.selectedPoint);
      this.owner.updateData(); return;
    } if (actionEvent.getSource() == this.resetButton) {
      // Removes interior points from the top index down, so the lower indices stay valid while the
      // list shrinks; index 0 is never passed. The last argument is recomputed on each pass as i
      // == current count - 2.
      for (int i = this.owner.compressor.getPointCount(this.channel) - 2; i > 0; i--) this.owner.compressor.removePoint(this.channel, i, this.linkChannelsBox.isSelected(), i == this.owner.compressor.getPointCount(this.channel) - 2);
      // Index 1 matches the point that is enabled below.
      this.selectedPoint = 1;
      // Linked: every band gets the same two-point shape. Point 0 gets threshold -50, ratio 1:1
      // and is disabled; point 1 gets threshold 0, ratio 1:1 and is enabled. Only this channel's
      // interior points were removed above, with the link flag passed to removePoint.
      if (this.linkChannelsBox.isSelected()) {
        for (int i = 0; i < 3; i++) {
          // Each band's selection moves to the enabled point 1.
          this.owner.bands[i].selectedPoint = 1;
          this.owner.compressor.setRatio(1.0F, 1.0F, i, 0, false);
          this.owner.compressor.setThreshold(-50.0F, i, 0, false);
          this.owner.compressor.setPointEnabled(false, i, 0);
          this.owner.compressor.setRatio(1.0F, 1.0F, i, 1, false);
          this.owner.compressor.setThreshold(0.0F, i, 1, false);
          this.owner.compressor.setPointEnabled(true, i, 1);
        }  this.owner.updateData();
        return;
      }       this.owner.compressor.setRatio(1.0F, 1.0F, this.channel, 0, false);
      this.owner.compressor.setThreshold(-50.0F, this.channel, 0, false);
      this.owner.compressor.setPointEnabled(false, this.channel, 0);
      this.owner.compressor.setRatio(1.0F, 1.0F, this.channel, 1, false);
      this.owner.compressor.setThreshold(0.0F, this.channel, 1, false);
      this.owner.compressor.setPointEnabled(true, this.channel, 1);
      this.owner.updateData();
    }
  }

  /**
   * Handles the link and side-chain check boxes, copying the new state to all three bands' boxes.
   * Setting another band's box to a new state fires that band's own itemStateChanged, while
   * setting a box to the state it already holds fires nothing, so the cascade stops once every box
   * agrees.
   */
  @Override
  public final void itemStateChanged(ItemEvent itemEvent)
  {
    if (itemEvent.getSource() == this.linkChannelsBox) {
      // setLinked receives the flag left by the previous item event, which is false only before
      // the first one on this panel.
      this.owner.compressor.setLinked(this.linkChannelsBox.isSelected(), this.channel, this.suppressUpdate);
      // Cleared while propagating and set again after updateData; the other bands' handlers read
      // their own flags, not this one.
      this.suppressUpdate = false;
      for (int i = 0; i < 3; i++) this.owner.bands[i].linkChannelsBox.setSelected(this.linkChannelsBox.isSelected());

      // Runs after every band's box has been set.
      this.owner.updateData();
      this.suppressUpdate = true; return;
    } if (itemEvent.getSource() == this.sideChainBox) {
      this.suppressUpdate = false;
      for (int i = 0; i < 3; i++) {
        this.owner.bands[i].sideChainBox.setSelected(this.sideChainBox.isSelected());
        // A band with side chain on gets its link box disabled, and turning side chain off enables
        // it again; the link box's selection is not changed.
        if (this.owner.bands[i].sideChainBox.isSelected()) {
          this.owner.bands[i].linkChannelsBox.setEnabled(false); continue;
        }this.owner.bands[i].linkChannelsBox.setEnabled(true);
      }
      // setMono is called here for this channel only, with a final true; each other band calls it
      // from its own handler when its box changes.
      this.owner.compressor.setMono(this.sideChainBox.isSelected(), this.channel, true);
      this.owner.updateData();
      this.suppressUpdate = true;
    }
  }

  @Override
  public final void mouseExited(MouseEvent me)
  {
  }

  @Override
  public final void mouseEntered(MouseEvent me)
  {
  }

  /**
   * Ends any drag, so later drag events do nothing until a press selects a point again.
   */
  @Override
  public final void mouseReleased(MouseEvent me)
  {
    this.dragging = false;
  }

  /**
   * Plot coordinates map levels -50 to 0 onto pixels: x runs from leftMargin to width - 16 and y
   * from height - 16 (level -50) up to 16 (level 0). Each successful path ends with dragging set
   * and updateData called.
   */
  @Override
  public final void mousePressed(MouseEvent m)
  {
    if (m.getSource() != this.curveGraph) return;
    // Only the width and height of the bounds are used, so they line up with the press
    // coordinates, which are relative to the graph.
    Rectangle bnd = this.curveGraph.getBounds();
    // Ignores presses more than 2 pixels outside the plot's left and right edges.
    if ((m.getX() < this.curveGraph.leftMargin - 2) || (m.getX() > bnd.width - 16 + 2)) return;
    // The plot spans 16 to height - 16 vertically, and the accepted band is 14 to height - 14.
    if ((m.getY() > bnd.height - 16 + 2) || (m.getY() < 14)) return;
    // First look for a point under the cursor, then for a point in the cursor's column, else add a new point
    float currentY = -50.0F + this.owner.compressor.getOutputGain(this.channel);
    for (int i = 0; i < this.owner.compressor.getPointCount(this.channel); i++) {
      float currentX = this.owner.compressor.getThreshold(this.channel, i);
      // Threshold to pixel: xPos = leftMargin + W * (x + 50) / 50, with W = width - leftMargin -
      // 16. Example: width 316, leftMargin 40 and threshold -25 give 40 + 260 * 25 / 50 = 170.
      float xPos = this.curveGraph.leftMargin - (bnd.width - this.curveGraph.leftMargin - 16) * (currentX - -50.0F) / -50.0F;
      // Each segment adds its threshold span times getRatioDen / getRatioNum. Example: thresholds
      // -50, -20, 0, with den/num of 1 at point 1 and 0.5 at point 2 and an output gain of 0, give
      // levels -50, -20 and -10.
      if (i > 0) currentY += (this.owner.compressor.getThreshold(this.channel, i) - this.owner.compressor.getThreshold(this.channel, i - 1)) * this.owner.compressor.getRatioDen(this.channel, i) / this.owner.compressor.getRatioNum(this.channel, i);
      // Level to pixel: yPos = 16 + H - H * (y + 50) / 50, with H = height - 32, so level -50 sits
      // at 16 + H and level 0 at 16.
      float yPos = 16 + (bnd.height - 32) + (bnd.height - 32) * (currentY - -50.0F) / -50.0F;

      // The hit box extends 3 pixels each way around the marker, with its bounds excluded.
      if ((m.getX() > xPos - 3.0F) && (m.getX() < xPos + 3.0F) && (m.getY() > yPos - 3.0F) && (m.getY() < yPos + 3.0F)) {
        this.owner.compressor.setPointEnabled(true, this.channel, i);
        // Threshold controls are enabled only for interior points.
        if ((i == 0) || (i == this.owner.compressor.getPointCount(this.channel) - 1)) {
          this.thresholdSlider.setEnabled(false); this.thresholdField.setEnabled(false);
        } else {
          this.thresholdSlider.setEnabled(true); this.thresholdField.setEnabled(true);
        }
        // Point 0 gets no ratio control.
        if (i == 0) this.ratioSlider.setEnabled(false); else this.ratioSlider.setEnabled(true);
        // When linked, the same index is enabled on channels 0 to 2.
        if (this.linkChannelsBox.isSelected()) for (int j = 0; j < 3; j++) this.owner.compressor.setPointEnabled(true, j, i);
        // Every other index is disabled on this channel and, when linked, on all three.
        for (int j = 0; j < this.owner.compressor.getPointCount(this.channel); j++) if (j != i) { this.owner.compressor.setPointEnabled(false, this.channel, j);
          if (!this.linkChannelsBox.isSelected()) continue; for (int k = 0; k < 3; k++) this.owner.compressor.setPointEnabled(false, k, j);
        }

        // The selection is stored before dragging starts, so mouseDragged measures from this
        // point.
        this.selectedPoint = i;
        if (this.linkChannelsBox.isSelected()) for (int j = 0; j < 3; j++) this.owner.bands[j].selectedPoint = i;
        this.dragging = true;
        this.owner.updateData();
        return;
      }
    }

    // The second pass checks only the x column, with the same 3-pixel window.
    for (int i = 0; i < this.owner.compressor.getPointCount(this.channel); i++) {
      float currentX = this.owner.compressor.getThreshold(this.channel, i);
      float xPos = this.curveGraph.leftMargin - (bnd.width - this.curveGraph.leftMargin - 16) * (currentX - -50.0F) / -50.0F;

      if ((m.getX() > xPos - 3.0F) && (m.getX() < xPos + 3.0F)) {
        // A press in point 0's column does nothing, since no segment leads to point 0.
        if (i == 0) return;
        float prevX = this.owner.compressor.getThreshold(this.channel, i - 1);
        // Enabling and disabling follow the same rules as in the first pass.
        this.owner.compressor.setPointEnabled(true, this.channel, i);
        if (this.linkChannelsBox.isSelected()) for (int j = 0; j < 3; j++) this.owner.compressor.setPointEnabled(true, j, i);
        for (int j = 0; j < this.owner.compressor.getPointCount(this.channel); j++) if (j != i) { this.owner.compressor.setPointEnabled(false, this.channel, j);
          if (!this.linkChannelsBox.isSelected()) continue; for (int k = 0; k < 3; k++) this.owner.compressor.setPointEnabled(false, k, j);
        }

        this.selectedPoint = i;
        if (this.linkChannelsBox.isSelected()) for (int j = 0; j < 3; j++) this.owner.bands[j].selectedPoint = i;
        // Inverse of the y mapping: mouseY = -50 + (y - 16 - H) * -50 / H, so y = 16 + H gives -50
        // and y = 16 gives 0.
        float mouseY = -50.0F + (m.getY() - 16 - (bnd.height - 32)) * -50.0F / (bnd.height - 32);
        float prevY = -50.0F + this.owner.compressor.getOutputGain(this.channel);
        // prevY ends as the level at point i - 1, summed in the same way as in the first pass.
        for (int j = 1; j < i; j++) prevY += (this.owner.compressor.getThreshold(this.channel, j) - this.owner.compressor.getThreshold(this.channel, j - 1)) * this.owner.compressor.getRatioDen(this.channel, j) / this.owner.compressor.getRatioNum(this.channel, j);
        // A press at or below prevY is raised to prevY, so the segment never falls.
        float deltaY = Math.max(prevY, mouseY);
        float ratio;
        // With no rise the ratio takes the limit 10; otherwise ratio = run / rise. Example: prevX
        // -30, currentX -10, prevY -30 and a mouse level of -20 give 20 / 10 = 2.
        if (deltaY == prevY) ratio = 10.0F; else ratio = (currentX - prevX) / (deltaY - prevY);
        float y1ratio = 1.0F; float y2ratio = 1.0F;
        // Ratios of 1 or more go to y1ratio; below 1 the reciprocal goes to y2ratio. Example: a
        // run of 20 over a rise of 40 gives 0.5, so y2ratio is 2 and y1ratio stays 1.
        if (ratio >= 1.0F) y1ratio = ratio; else {
          y2ratio = 1.0F / ratio; y1ratio = 1.0F;
        }
        // Both values are clamped to 1 through 10, matching the ratio slider's range.
        y1ratio = Math.max(Math.min(y1ratio, 10.0F), 1.0F);
        y2ratio = Math.max(Math.min(y2ratio, 10.0F), 1.0F);
        this.owner.compressor.setRatio(y1ratio, y2ratio, this.channel, i, true);
        // Linked: the ratio is repeated on channels 0 to 2 with a final false, after this
        // channel's call with true.
        if (this.linkChannelsBox.isSelected()) for (int j = 0; j < 3; j++) this.owner.compressor.setRatio(y1ratio, y2ratio, j, i, false);
        this.dragging = true;
        this.owner.updateData();
        return;
      }
    }

    // Inverse of the x mapping: threshold = -50 + 50 * (x - leftMargin) / W. Example: width 316,
    // leftMargin 40 and x 170 give -25.
    float mousePositionX = -50.0F - (m.getX() - this.curveGraph.leftMargin) * -50.0F / (bnd.width - this.curveGraph.leftMargin - 16);
    float mousePositionY = -50.0F + (m.getY() - 16 - (bnd.height - 32)) * -50.0F / (bnd.height - 32);
    int whichPoint = 1;
    float prevY = -50.0F + this.owner.compressor.getOutputGain(this.channel);
    // Finds the first point whose threshold is greater than the press, adding each passed segment
    // to prevY. Example: thresholds -50, -20, 0 and a press at -25 stop at whichPoint 1, leaving
    // prevY at the start level.
    while ((whichPoint < this.owner.compressor.getPointCount(this.channel)) && !(mousePositionX < this.owner.compressor.getThreshold(this.channel, whichPoint))) { prevY += (this.owner.compressor.getThreshold(this.channel, whichPoint) - this.owner.compressor.getThreshold(this.channel, whichPoint - 1)) * this.owner.compressor.getRatioDen(this.channel, whichPoint) / this.owner.compressor.getRatioNum(this.channel, whichPoint); whichPoint++; }
    // prevX is the point to the left of the press, so the new point's ratio is measured from it.
    float prevX = this.owner.compressor.getThreshold(this.channel, whichPoint - 1);
    // Same floor, run-over-rise rule and clamping as in the column pass.
    float deltaY = Math.max(prevY, mousePositionY);
    float ratio;
    if (deltaY == prevY) ratio = 10.0F; else ratio = (mousePositionX - prevX) / (deltaY - prevY);
    float y1ratio = 1.0F; float y2ratio = 1.0F;
    if (ratio >= 1.0F) y1ratio = ratio; else {
      y2ratio = 1.0F / ratio; y1ratio = 1.0F;
    }
    y1ratio = Math.max(Math.min(y1ratio, 10.0F), 1.0F);
    y2ratio = Math.max(Math.min(y2ratio, 10.0F), 1.0F);
    // All points are disabled first, on every channel when linked, before the insert.
    for (int i = 0; i < this.owner.compressor.getPointCount(this.channel); i++) { this.owner.compressor.setPointEnabled(false, this.channel, i);
      if (!this.linkChannelsBox.isSelected()) continue; for (int j = 0; j < 3; j++) this.owner.compressor.setPointEnabled(false, j, i);
    }

    // The press position becomes the new point's threshold, with the computed ratio pair; the link
    // box state and a final true are passed along.
    this.owner.compressor.insertPoint(mousePositionX, y1ratio, y2ratio, true, this.channel, this.linkChannelsBox.isSelected(), true);

    // selectedPoint becomes the first index reported as enabled after the insert, copied to every
    // band when linked; if none is enabled it keeps its old value.
    for (int i = 0; i < this.owner.compressor.getPointCount(this.channel); i++) if (this.owner.compressor.getPointEnabled(this.channel, i)) { this.selectedPoint = i;
        if (this.linkChannelsBox.isSelected()) for (int j = 0; j < 3; j++) this.owner.bands[j].selectedPoint = i;
        break;
      }

    // The drag continues from the inserted point in mouseDragged.
    this.dragging = true;
    this.owner.updateData();
  }

  /**
   * Clicks do nothing here; presses are handled in mousePressed.
   */
  @Override
  public final void mouseClicked(MouseEvent me)
  {
  }

  @Override
  public final void mouseMoved(MouseEvent me)
  {
  }

  /**
   * Reshapes the selected point during a drag that began with a successful press. The pointer
   * gives a new threshold and, from its height, a new ratio pair, which movePoint applies. Point 0
   * is never moved.
   */
  @Override
  public final void mouseDragged(MouseEvent m)
  {
    if (m.getSource() != this.curveGraph) return;
    // Drags that start off any point, column or insert target are ignored.
    if (!this.dragging) return;
    if (this.selectedPoint == 0) return;
    Rectangle bnd = this.curveGraph.getBounds();

    // Same pixel-to-level mappings as the insert path of mousePressed.
    float mousePositionX = -50.0F - (m.getX() - this.curveGraph.leftMargin) * -50.0F / (bnd.width - this.curveGraph.leftMargin - 16);
    float mousePositionY = -50.0F + (m.getY() - 16 - (bnd.height - 32)) * -50.0F / (bnd.height - 32);

    float prevY = -50.0F + this.owner.compressor.getOutputGain(this.channel);
    // prevY becomes the level at point selectedPoint - 1.
    for (int i = 1; i < this.selectedPoint; i++) {
      prevY += (this.owner.compressor.getThreshold(this.channel, i) - this.owner.compressor.getThreshold(this.channel, i - 1)) * this.owner.compressor.getRatioDen(this.channel, i) / this.owner.compressor.getRatioNum(this.channel, i);
    }
    // prevX is the threshold of the point before the selected one.
    float prevX = this.owner.compressor.getThreshold(this.channel, this.selectedPoint - 1);
    // The ratio is computed from the pointer x before it is clamped below, using the same floor
    // and run-over-rise rule as mousePressed.
    float deltaY = Math.max(prevY, mousePositionY);
    float ratio;
    if (deltaY == prevY) ratio = 10.0F; else ratio = (mousePositionX - prevX) / (deltaY - prevY);
    float y1ratio = 1.0F;
    float y2ratio = 1.0F;
    if (ratio >= 1.0F) y1ratio = ratio; else {
      y2ratio = 1.0F / ratio; y1ratio = 1.0F;
    }
    y1ratio = Math.max(Math.min(y1ratio, 10.0F), 1.0F);
    y2ratio = Math.max(Math.min(y2ratio, 10.0F), 1.0F);

    // Clamps the new threshold to -50 through 0, so dragging past the plot edges pins the point at
    // an end of the range.
    mousePositionX = Math.max(Math.min(0.0F, mousePositionX), -50.0F);
    if (this.selectedPoint == 0) this.owner.compressor.setRatio(y1ratio, y2ratio, this.channel, 0, false); else {
      // Reads the selection back from the compressor; with no break, the last enabled point wins
      // and is copied to every band when linked.
      for (int i = 0; i < this.owner.compressor.getPointCount(this.channel); i++) {
        if (!this.owner.compressor.getPointEnabled(this.channel, i)) continue;
        this.selectedPoint = i;
        if (this.linkChannelsBox.isSelected()) for (int j = 0; j < 3; j++) this.owner.bands[j].selectedPoint = i;
      }
      // Moves the point to the clamped threshold with the new ratio pair; the link box state and a
      // final true are passed along.
      this.owner.compressor.movePoint(mousePositionX, y1ratio, y2ratio, true, this.channel, this.selectedPoint, this.linkChannelsBox.isSelected(), true);
    }

    // Reads the enabled index again after the move, once more keeping the last match.
    for (int i = 0; i < this.owner.compressor.getPointCount(this.channel); i++) if (this.owner.compressor.getPointEnabled(this.channel, i)) { this.selectedPoint = i;
        if (!this.linkChannelsBox.isSelected()) continue; for (int j = 0; j < 3; j++) this.owner.bands[j].selectedPoint = i;
      }

    // One updateData call per drag event redraws the curve while the pointer moves.
    this.owner.updateData();
  }
}
