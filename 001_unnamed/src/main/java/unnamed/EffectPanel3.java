/*
 * Builds the side panel for one channel's effect chain: gain, trim, dry/wet mix and output
 * controls, each pairing a text box that has its own keyboard stepping with a slider, plus an
 * effect list with add, remove and move buttons, a value button, a meter and three mode radio
 * buttons. Outside code pushes values in through the set...Value methods, setMode and setEffects,
 * and receives Enter presses, button clicks and radio clicks through the single listener passed to
 * addControlListener. The arrow and page key actions built in the constructor are each handed a
 * reference to this panel. setEffects decides whether the mix and output controls are enabled,
 * based on the effect currently selected in the list. paintComponent draws dB scale labels,
 * choosing a mono or stereo layout from the audio format of the first source of channel 0 in the
 * SoundEngine. saveTo and loadFrom persist the four text box values as strings in one fixed order.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Meets the Persistable contract through saveTo, loadFrom and release; the persisted form is only
 * the four text box strings, so slider positions, the mode, the radio state and the effect list
 * are not written or restored by this class.
 */
public final class EffectPanel3 extends JPanel implements Persistable
{
  /**
   * Text box for volume boost of the channel
   */
  JTextField gainText;

  /**
   * Title and unit labels of the gain box
   */
  private JTextField gainTitle,gainUnit;

  /**
   * Slider for volume boost of the channel
   */
  JSlider gainSlider;


  /**
   * Text box for trim setting of the channel
   */
  JTextField trimText;

  /**
   * Title and sign labels of the trim box
   */
  private JTextField trimTitle,trimSign;

  /**
   * Slider for trim of the channel
   */
  JSlider trimSlider;


  /**
   * The mix panel
   */
  private BoxPanel mixPanel;

  /**
   * Text box for dry / wet mix of the channel
   */
  public JTextField mixText;

  /**
   * Label for mix text
   */
  public JTextField mixLabel;

  /**
   * Slider for dry / wet mix of the channel
   */
  public JSlider mixSlider;

  /**
   * The output panel
   */
  private BoxPanel outputPanel;

  /**
   * Text box for output level of the channel
   */
  public JTextField outputText;

  /**
   * Label for output level text
   */
  public JTextField outputLabel;

  /**
   * Slider for output level of the channel
   */
  public JSlider outputSlider;

  /**
   * Level meter created near the end of the constructor and added as a child of the panel; after
   * that, nothing in this class reads or updates it.
   */
  public MeterPanel meterPanel;

  /**
   * Value button; its text is set by setValueText
   */
  public JButton valueButton;

  /**
   * Label for bypass mode
   */
  public JLabel bypassLabel;

  /**
   * Label for low mode
   */
  public JLabel lowLabel;

  /**
   * Label for high mode
   */
  public JLabel highLabel;

  /**
   * Gain up button
   */
  public ColorButton gainUpButton;

  /**
   * Trim up button
   */
  public ColorButton trimUpButton;

  /**
   * Mix up and mix down buttons
   */
  public ColorButton mixUpButton,mixDownButton;

  /**
   * The item list with the effect information
   */
  public ItemList effectList;

  /**
   * Button to add an effect
   */
  public JButton addButton;

  /**
   * Button to remove an effect
   */
  public JButton removeButton;

  /**
   * Button to move an effect up
   */
  public JButton moveUpButton;

  /**
   * Button to move an effect down
   */
  public JButton moveDownButton;

  /**
   * The effects for this channel
   */
  private Vector effects;

  /**
   * Radio button for bypass mode
   */
  JRadioButton bypassRadio;

  /**
   * Radio Button for low mode
   */
  JRadioButton lowRadio;

  /**
   * Radio button for high mode
   */
  JRadioButton highRadio;

  /**
   * The mode of the EffectPanel
   */
  public byte mode;

  /**
   * The channel models this panel reads its source from
   */
  private SoundEngine chain;

  /**
   * Current gain value
   */
  transient float gainValue;

  /**
   * Current trim value
   */
  transient float trimValue;

  /**
   * Current mix value
   */
  transient float mixValue;

  /**
   * Current output value
   */
  transient float outputValue;

  /**
   * Constructs an EffectPanel
   */
  public EffectPanel3(SoundEngine chain)
  {
    // These locals are reused for every key binding and every grid layout below, and each block
    // overwrites them before use; within bypassPanel, however, the same GridBagConstraints object
    // serves all six cells, so any field not reset there carries over from the cell before.
    String actionName;
    KeyStroke keyStroke;
    InputMap inMap;
    ActionMap map;
    GridBagLayout gridBag;
    GridBagConstraints gridConstraints;

    // Initialize actions for pressing some keys in text fields
    DecreaseByTenthAction decreaseByTenthAction=new DecreaseByTenthAction(this);
    // Each action gets this panel, so when fired it can reach the panel's public and package
    // fields; every action instance is bound to exactly one key on exactly one text field below.
    FineStepUpAction fineStepUpAction=new FineStepUpAction(this);
    StepDownAction stepDownAction=new StepDownAction(this);
    StepUpAction stepUpAction=new StepUpAction(this);
    TrimStepDownAction trimStepDownAction=new TrimStepDownAction(this);
    TrimStepUpAction trimStepUpAction=new TrimStepUpAction(this);
    TrimPageDownAction trimPageDownAction=new TrimPageDownAction(this);
    TrimPageUpAction trimPageUpAction=new TrimPageUpAction(this);
    MixStepDownAction mixStepDownAction=new MixStepDownAction(this);
    IncrementByOneAction incrementByOneAction=new IncrementByOneAction(this);
    DecrementByTenAction decrementByTenAction=new DecrementByTenAction(this);
    IncrementByTenAction incrementByTenAction=new IncrementByTenAction(this);
    DecrementSecondaryAction decrementSecondaryAction=new DecrementSecondaryAction(this);
    IncrementSecondaryAction incrementSecondaryAction=new IncrementSecondaryAction(this);
    DecrementSecondaryByTenAction decrementSecondaryByTenAction=new DecrementSecondaryByTenAction(this);
    IncrementSecondaryByTenAction incrementSecondaryByTenAction=new IncrementSecondaryByTenAction(this);

    // SidebarLayout2 is given this panel, and children are added later with add in a fixed
    // sequence: the gain and trim panels, mix box and slider, output box and slider first, then
    // the meter, buttons, list and bypass panel, so each child's index follows that sequence.
    setLayout(new SidebarLayout2(this));

     
    JPanel gainSliderPanel;

    // Make text box for gain setting
    gainText=new JTextField(5);
    // Starting gain text, shown until loadFrom or an updater scheduled by setGainValue replaces
    // it.
    gainText.setText(new LongStringDecoder(new long []{-6847218762695032923l, 3785884778365171961l}).toString());
    gainText.setFont(Theme.labelFont);
    // The tooltip is looked up in XmlLookupTable by key when the panel is built; the same key is
    // looked up again for gainTitle and gainUnit, so all three parts of the gain box show the same
    // tooltip.
    gainText.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-373165027593234229l, -1008217428264640703l, -2728287161307986146l, 3138546209888828948l}).toString()));
    gainText.setBorder(null);
    gainText.setHorizontalAlignment(SwingConstants.CENTER);


    // Arrow key actions for gainText
    actionName = new LongStringDecoder(new long []{-2536706265681023650l, -226430614924279848l, 4067090462614064425l}).toString();
    // A modifier mask of 0 binds the bare key only, so this binding fires when Down is pressed
    // with no modifier held; the action name string just links the InputMap entry to the ActionMap
    // entry of the same name.
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
    // WHEN_FOCUSED means the binding applies only while gainText has keyboard focus; because every
    // text field has its own input and action maps, the same action name can lead to different
    // actions on gainText, trimText, mixText and outputText, as the blocks below do.
    inMap = gainText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = gainText.getActionMap();
    map.put(actionName, decreaseByTenthAction);

    actionName = new LongStringDecoder(new long []{-275791298890896809l, -1738560464233200921l, -5070598148902011948l}).toString();
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
    inMap = gainText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = gainText.getActionMap();
    map.put(actionName, fineStepUpAction);

    actionName = new LongStringDecoder(new long []{-1191893693476275070l, -3907271577210409489l, 8759626006499936190l, 8159988733849358658l}).toString();
    // Page Down and Page Up get their own pair of actions, bound in exactly the same way as the
    // arrow keys above.
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
    inMap = gainText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = gainText.getActionMap();
    map.put(actionName, stepDownAction);

    actionName = new LongStringDecoder(new long []{9004577576717985088l, 596606188649921962l, 5382470062628699376l}).toString();
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
    inMap = gainText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = gainText.getActionMap();
    map.put(actionName, stepUpAction);

    // Put gain setting and label in box
    BoxPanel gainBox = new BoxPanel(this);
    // The box takes the text field's background so that title, value and unit look like one strip,
    // and the accent border below is built with that same color.
    gainBox.setBackground(gainText.getBackground());
    // darkFlags is indexed by the themeIndex current at construction, so this border matches the
    // theme active then; only the mix and output borders are rebuilt later, by setEffects.
    Theme.applyAccentBorder(gainBox, 1, 1, 1, 1,
          ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0,
          gainBox.getBackground());
    gainBox.setLayout(new BoxLayout(gainBox, BoxLayout.X_AXIS));
    // The title is a looked-up label joined with a fixed suffix, shown in a read-only, borderless
    // JTextField with the value field's font and background.
    gainTitle = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-8188309675656761522l, 7907923598442210238l}).toString()) + new LongStringDecoder(new long []{-8453848205677728528l, -7966558876881640379l}).toString());
    gainTitle.setFont(Theme.labelFont);
    gainTitle.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-373165027593234229l, -1008217428264640703l, -2728287161307986146l, 3138546209888828948l}).toString()));
    // Caret at position 0 keeps the beginning of the title in view when the text is wider than the
    // field.
    gainTitle.setCaretPosition(0);
    gainTitle.setEditable(false);
    gainTitle.setBorder(null);
    gainTitle.setBackground(gainText.getBackground());
    // Removing every mouse and mouse-motion listener, including those of the default caret, means
    // clicks and drags on the title no longer place a caret or select its text.
    MouseListener []mouseListeners=gainTitle.getMouseListeners();
    for(int i=0;i < mouseListeners.length;i++)
      gainTitle.removeMouseListener(mouseListeners[i]);
    MouseMotionListener []mouseMotionListeners = gainTitle.getMouseMotionListeners();
    for(int i=0;i < mouseMotionListeners.length;i++)
      gainTitle.removeMouseMotionListener(mouseMotionListeners[i]);			
    // Adding in this order lays out title, value and unit from left to right along the X axis.
    gainBox.add(gainTitle);
    gainBox.add(gainText);
    // The unit field is prepared exactly like the title: same tooltip, read-only, borderless, same
    // background and all mouse listeners stripped.
    gainUnit = new JTextField("dB");
    gainUnit.setFont(Theme.labelFont);
    gainUnit.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-373165027593234229l, -1008217428264640703l, -2728287161307986146l, 3138546209888828948l}).toString()));
    gainUnit.setCaretPosition(0);
    gainUnit.setEditable(false);
    gainUnit.setBorder(null);
    gainUnit.setBackground(gainText.getBackground());
    mouseListeners=gainUnit.getMouseListeners();
    for(int i=0;i < mouseListeners.length;i++)
      gainUnit.removeMouseListener(mouseListeners[i]);
    mouseMotionListeners = gainUnit.getMouseMotionListeners();
    for(int i=0;i < mouseMotionListeners.length;i++)
      gainUnit.removeMouseMotionListener(mouseMotionListeners[i]);			
    gainBox.add(gainUnit);

    // Slider positions are tenths of a dB, so each label's number is its key divided by 10: key
    // -400 shows -40 and key 200 shows 20.
    Hashtable sliderLabelTable1=new Hashtable();
    sliderLabelTable1.put(Integer.valueOf(-400), new SmallLabel2(Integer.toString(-40)));
    sliderLabelTable1.put(Integer.valueOf(-200), new SmallLabel2(Integer.toString(-20)));
    sliderLabelTable1.put(Integer.valueOf(0), new SmallLabel2(Integer.toString(0)));
    sliderLabelTable1.put(Integer.valueOf(200), new SmallLabel2(Integer.toString(20)));
    sliderLabelTable1.put(Integer.valueOf(400), new SmallLabel2(Integer.toString(40)));
    // Range -400..400 covers -40 dB to +40 dB in 0.1 dB steps, starting at 0 dB; setGainValue and
    // loadFrom both map a dB value into this range by multiplying by 10.
    gainSlider=new JSlider(SwingConstants.VERTICAL, -400, 400, 0);
    // Major ticks every 200 positions (20 dB) line up with the five labels; minor ticks every 40
    // positions mark 4 dB steps.
    gainSlider.setMajorTickSpacing(200);
    gainSlider.setMinorTickSpacing(40);
    gainSlider.setPaintTicks(true);
    gainSlider.setPaintLabels(true);
    gainSlider.setLabelTable(sliderLabelTable1);
    gainSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-1510189157064432339l, -1671023232269818798l, -706436147743900393l, -1303766759093608270l}).toString()));

    // Two-row grid: row 0 holds the gain box, stretched horizontally only, and row 1 holds the
    // slider, which gets all spare height because weighty is set to 1 just before it, with a 5
    // pixel gap above.
    gainSliderPanel=new JPanel();
    gridBag=new GridBagLayout();
    gridConstraints=new GridBagConstraints();
    gainSliderPanel.setLayout(gridBag);
    gridConstraints.gridx=0;
    gridConstraints.gridy=0;
    gridConstraints.weightx=1.0;
    gridConstraints.fill=GridBagConstraints.HORIZONTAL;
    gridBag.setConstraints(gainBox,gridConstraints);
    gainSliderPanel.add(gainBox);
    // Changing gridConstraints after the first setConstraints does not affect the box, because
    // GridBagLayout stores a clone of the constraints given to setConstraints.
    gridConstraints.gridy=1;
    gridConstraints.weighty=1.0;
    gridConstraints.fill=GridBagConstraints.BOTH;
    gridConstraints.insets.top=5;
    gridBag.setConstraints(gainSlider, gridConstraints);
    gainSliderPanel.add(gainSlider);

    // Label and tooltip come from XmlLookupTable; the fixed 18 by 15 minimum and preferred size
    // keep the button small whatever its text width is.
    this.gainUpButton=new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-176910304214593679l, 8079026078664860093l}).toString()));
    this.gainUpButton.setMinimumSize(new Dimension(18, 15));
    this.gainUpButton.setPreferredSize(new Dimension(18, 15));
    this.gainUpButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{1240011660205143482l, -4377569393486069269l, 9116767910222929496l, 2222912180442686007l}).toString()));
    this.gainUpButton.setFont(Theme.labelFont);
    // The plain border is skipped only when flat borders are on and themeId is 1; every other
    // combination gets it.
    if(!Theme.flatBorders || Theme.themeId != 1)
      Theme.applyBorder(this.gainUpButton, 1, 1, 1, 1,
            ThemeManager.darkFlags[ThemeManager.themeIndex]);
    // With flat borders off, the button takes the theme accent color as its active color and null
    // as its inactive one; with them on, ColorButton keeps its own colors.
    if(!Theme.flatBorders)
    {
      this.gainUpButton.activeColor = ThemeManager.accentColor;
      this.gainUpButton.inactiveColor = null;
    }

    // Make text box for trim setting
    trimText=new JTextField(5);
    // Trim is built the same way as gain, except that its box holds a sign field instead of a unit
    // field and its keys are bound to the four trim actions.
    trimText.setText(new LongStringDecoder(new long []{8308559983092433971l, -1727912605755225058l}).toString());
    trimText.setBorder(null);
    trimText.setFont(Theme.labelFont);
    trimText.setHorizontalAlignment(SwingConstants.CENTER);
    trimText.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{4371058021790750686l, 2071018061050116861l, -8830724521012464486l}).toString()));

    // Arrow key actions for trimText
    actionName = new LongStringDecoder(new long []{-2536706265681023650l, -226430614924279848l, 4067090462614064425l}).toString();
    // The same action name strings as for gainText are reused here, but trimText's own maps send
    // them to the trim actions, so the same keys step a different value on this field.
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
    inMap = trimText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = trimText.getActionMap();
    map.put(actionName, trimStepDownAction);

    actionName = new LongStringDecoder(new long []{-275791298890896809l, -1738560464233200921l, -5070598148902011948l}).toString();
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
    inMap = trimText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = trimText.getActionMap();
    map.put(actionName, trimStepUpAction);

    actionName = new LongStringDecoder(new long []{-1191893693476275070l, -3907271577210409489l, 8759626006499936190l, 8159988733849358658l}).toString();
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
    inMap = trimText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = trimText.getActionMap();
    map.put(actionName, trimPageDownAction);

    actionName = new LongStringDecoder(new long []{9004577576717985088l, 596606188649921962l, 5382470062628699376l}).toString();
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
    inMap = trimText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = trimText.getActionMap();
    map.put(actionName, trimPageUpAction);

    // Put trim text and label in box
    BoxPanel trimBox = new BoxPanel(this);
    // Background and accent border follow the same rule as the gain box, so the two boxes look
    // alike.
    trimBox.setBackground(trimText.getBackground());
    Theme.applyAccentBorder(trimBox, 1, 1, 1, 1,
          ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0,
          trimBox.getBackground());
    trimBox.setLayout(new BoxLayout(trimBox, BoxLayout.X_AXIS));
    // Title built like gainTitle from a different lookup key and suffix; it is kept in a field,
    // unlike the gain title, although both are only configured here.
    this.trimTitle = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-7749951896012836000l, 652453423029516061l}).toString()) + new LongStringDecoder(new long []{-3556724631680911626l, 7126585462340975124l}).toString());
    this.trimTitle.setFont(Theme.labelFont);
    this.trimTitle.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{4371058021790750686l, 2071018061050116861l, -8830724521012464486l}).toString()));
    this.trimTitle.setCaretPosition(0);
    this.trimTitle.setEditable(false);
    this.trimTitle.setBorder(null);
    this.trimTitle.setBackground(trimText.getBackground());
    mouseListeners=this.trimTitle.getMouseListeners();
    for(int i=0;i < mouseListeners.length;i++)
      this.trimTitle.removeMouseListener(mouseListeners[i]);
    mouseMotionListeners = this.trimTitle.getMouseMotionListeners();
    for(int i=0;i < mouseMotionListeners.length;i++)
      this.trimTitle.removeMouseMotionListener(mouseMotionListeners[i]);			
    trimBox.add(this.trimTitle);
    trimBox.add(trimText);
    // Three spaces give the sign field a starting width; setTrimValue later puts a looked-up sign
    // there for negative and positive values and a fixed string for zero.
    this.trimSign = new JTextField("   ");
    this.trimSign.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{4371058021790750686l, 2071018061050116861l, -8830724521012464486l}).toString()));
    this.trimSign.setFont(Theme.labelFont);
    this.trimSign.setCaretPosition(0);
    this.trimSign.setEditable(false);
    this.trimSign.setBorder(null);
    this.trimSign.setBackground(trimText.getBackground());
    mouseListeners=this.trimSign.getMouseListeners();
    for(int i=0;i < mouseListeners.length;i++)
      this.trimSign.removeMouseListener(mouseListeners[i]);
    mouseMotionListeners = this.trimSign.getMouseMotionListeners();
    for(int i=0;i < mouseMotionListeners.length;i++)
      this.trimSign.removeMouseMotionListener(mouseMotionListeners[i]);			
    trimBox.add(this.trimSign);

    // Make trim slider
    Hashtable sliderLabelTable2=new Hashtable();
    // Labels at -100, -50, 0, 50 and 100 match the slider's major ticks.
    sliderLabelTable2.put(Integer.valueOf(-100), new SmallLabel2(new LongStringDecoder(new long []{-2880986064194657633l, 4517624969480001215l}).toString()));
    sliderLabelTable2.put(Integer.valueOf(-50), new SmallLabel2(new LongStringDecoder(new long []{-717152293495152878l, 8017842644143635164l}).toString()));
    sliderLabelTable2.put(Integer.valueOf(0), new SmallLabel2(new LongStringDecoder(new long []{-4470476516276673077l, 5555952949625345054l}).toString()));
    sliderLabelTable2.put(Integer.valueOf(50), new SmallLabel2(new LongStringDecoder(new long []{3990978203087430604l, 517570022216033175l}).toString()));
    sliderLabelTable2.put(Integer.valueOf(100), new SmallLabel2(new LongStringDecoder(new long []{-6880434743642536019l, -6099055385138105950l}).toString()));
    // Range -100..100 starting at 0; setTrimValue multiplies its float by 100, so 0.25 lands at 25
    // and -1.0 at the bottom end.
    trimSlider=new JSlider(SwingConstants.VERTICAL, -100, 100, 0);
    trimSlider.setMajorTickSpacing(50);
    trimSlider.setMinorTickSpacing(10);
    trimSlider.setPaintTicks(true);
    trimSlider.setPaintLabels(true);
    trimSlider.setLabelTable(sliderLabelTable2);
    trimSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-722903183703695107l, -1251161124791508756l, 2929400642373025619l}).toString()));

    // Same two-row arrangement as gainSliderPanel, but with a fresh layout and fresh constraints,
    // so the insets and weights set for the gain panel do not carry over.
    var sliderPanel = new JPanel();
    gridBag=new GridBagLayout();
    gridConstraints=new GridBagConstraints();
    sliderPanel.setLayout(gridBag);
    gridConstraints.gridx=0;
    gridConstraints.gridy=0;
    gridConstraints.weightx=1.0;
    gridConstraints.fill=GridBagConstraints.HORIZONTAL;
    gridBag.setConstraints(trimBox,gridConstraints);
    sliderPanel.add(trimBox);
    gridConstraints.gridy=1;
    gridConstraints.weighty=1.0;
    gridConstraints.fill=GridBagConstraints.BOTH;
    gridConstraints.insets.top=5;
    gridBag.setConstraints(trimSlider, gridConstraints);
    sliderPanel.add(trimSlider);


    // Gets the same 18 by 15 size and the same border and color rules as gainUpButton.
    this.trimUpButton=new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{3183047897661965560l, 4970187094572465410l}).toString()));	
    this.trimUpButton.setMinimumSize(new Dimension(18, 15));
    this.trimUpButton.setPreferredSize(new Dimension(18, 15));
    this.trimUpButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{3288599936062008629l, -5468665069513607940l, -4966106373359212212l, -4753234844792577124l}).toString()));
    this.trimUpButton.setFont(Theme.labelFont);
    if(!Theme.flatBorders || Theme.themeId != 1)
      Theme.applyBorder(this.trimUpButton, 1, 1, 1, 1,
            ThemeManager.darkFlags[ThemeManager.themeIndex]);
    if(!Theme.flatBorders)
    {
      this.trimUpButton.activeColor = ThemeManager.accentColor;
      this.trimUpButton.inactiveColor = null;
    }

    // Make text box for mix setting
    mixText=new JTextField(5);
    // The mix field, its label, its slider and the two mix buttons all start disabled; setEffects
    // enables them only when the selected effect allows a dry/wet mix.
    mixText.setText(new LongStringDecoder(new long []{8146698994397034948l, 4063372581992127834l}).toString());
    mixText.setBorder(null);
    mixText.setFont(Theme.labelFont);
    mixText.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{468237110174544007l, 847087356509654776l, 9202881825494315266l, 7422183691355596165l, 3500456161273263972l}).toString()));
    mixText.setHorizontalAlignment(SwingConstants.CENTER);
    mixText.setEnabled(false);

    // Arrow key actions for mixText
    actionName = new LongStringDecoder(new long []{-2536706265681023650l, -226430614924279848l, 4067090462614064425l}).toString();
    // Down and Up on mixText step through mixStepDownAction and incrementByOneAction, and Page
    // Down and Page Up through the by-ten actions bound below.
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
    inMap = mixText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = mixText.getActionMap();
    map.put(actionName, mixStepDownAction);

    actionName = new LongStringDecoder(new long []{-275791298890896809l, -1738560464233200921l, -5070598148902011948l}).toString();
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
    inMap = mixText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = mixText.getActionMap();
    map.put(actionName, incrementByOneAction);

    actionName = new LongStringDecoder(new long []{-1191893693476275070l, -3907271577210409489l, 8759626006499936190l, 8159988733849358658l}).toString();
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
    inMap = mixText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = mixText.getActionMap();
    map.put(actionName, decrementByTenAction);

    actionName = new LongStringDecoder(new long []{9004577576717985088l, 596606188649921962l, 5382470062628699376l}).toString();
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
    inMap = mixText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = mixText.getActionMap();
    map.put(actionName, incrementByTenAction);

    // Put mix text and label in box 
    this.mixPanel = new BoxPanel(this);
    // Unlike the gain and trim boxes, the mix and output boxes start with the plain border; each
    // call to setEffects replaces it with the accent border.
    Theme.applyBorder(this.mixPanel, 1, 1, 1, 1,
          ThemeManager.darkFlags[ThemeManager.themeIndex]);
    this.mixPanel.setBackground(mixText.getBackground());
    // Y axis stacks the label above the value field.
    this.mixPanel.setLayout(new BoxLayout(this.mixPanel, BoxLayout.Y_AXIS));
    // The label is two looked-up words joined with two fixed separators; it is disabled together
    // with mixText so both grey out together.
    mixLabel = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-7972771007129418792l, 4952783866042893980l}).toString())
          + new LongStringDecoder(new long []{8776959929973774292l, 8434412968441368845l}).toString()
          + XmlLookupTable.lookupValue(new LongStringDecoder(new long []{2490321035306853010l, -3660374091485234089l}).toString())
          + new LongStringDecoder(new long []{745073762906721106l, -5386049978566461083l}).toString());
    mixLabel.setFont(Theme.labelFont);
    mixLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{468237110174544007l, 847087356509654776l, 9202881825494315266l, 7422183691355596165l, 3500456161273263972l}).toString()));
    mixLabel.setCaretPosition(0);
    mixLabel.setEnabled(false);
    mixLabel.setEditable(false);
    mixLabel.setBorder(null);
    mixLabel.setHorizontalAlignment(SwingConstants.CENTER);
    mixLabel.setBackground(mixText.getBackground());
    mouseListeners=mixLabel.getMouseListeners();
    for(int i=0;i < mouseListeners.length;i++)
      mixLabel.removeMouseListener(mouseListeners[i]);
    mouseMotionListeners = mixLabel.getMouseMotionListeners();
    for(int i=0;i < mouseMotionListeners.length;i++)
      mixLabel.removeMouseMotionListener(mouseMotionListeners[i]);
    this.mixPanel.add(mixLabel);
    this.mixPanel.add(mixText);

    // Make mix slider
    Hashtable sliderLabelTable3=new Hashtable();
    sliderLabelTable3.put(Integer.valueOf(0), new SmallLabel2(new LongStringDecoder(new long []{4162214446111710175l, -7336458418080194128l}).toString()));
    sliderLabelTable3.put(Integer.valueOf(25), new SmallLabel2(new LongStringDecoder(new long []{-1086404758071372730l, -609917969447613552l}).toString()));
    sliderLabelTable3.put(Integer.valueOf(50), new SmallLabel2(new LongStringDecoder(new long []{-2979422023752176236l, -5154545350487735701l}).toString()));
    sliderLabelTable3.put(Integer.valueOf(75), new SmallLabel2(new LongStringDecoder(new long []{8371091983003942787l, 4791974551788715639l}).toString()));
    sliderLabelTable3.put(Integer.valueOf(100), new SmallLabel2(new LongStringDecoder(new long []{728118675865589148l, 1264578040174068248l}).toString()));
    // Horizontal range 0..100 starting at 100, matching the mixValue of 1.0 set at the end of the
    // constructor; setMixValue maps a 0..1 fraction by multiplying by 100, so 0.5 lands at 50.
    mixSlider=new JSlider(SwingConstants.HORIZONTAL, 0, 100, 100);
    // Major spacing of 100 puts major ticks only at 0 and 100, while the label table still places
    // five labels at the quarter points; minor ticks every 5 give 21 marks.
    mixSlider.setMajorTickSpacing(100);
    mixSlider.setMinorTickSpacing(5);
    mixSlider.setPaintTicks(true);
    mixSlider.setPaintLabels(true);
    mixSlider.setLabelTable(sliderLabelTable3);
    mixSlider.setEnabled(false);
    mixSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{468237110174544007l, 847087356509654776l, 9202881825494315266l, 7422183691355596165l, 3500456161273263972l}).toString()));

    // Make text box for output setting
    outputText=new JTextField(5);
    // Starts with the same string as the mix slider's 100 label, in line with outputValue starting
    // at 1.0.
    outputText.setText(new LongStringDecoder(new long []{728118675865589148l, 1264578040174068248l}).toString());
    outputText.setBorder(null);
    outputText.setFont(Theme.labelFont);
    outputText.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-8213793347866797056l, -8207081758846922221l, 1681029807025221922l, 3556101403497106602l, -8468268088410065783l}).toString()));
    outputText.setHorizontalAlignment(SwingConstants.CENTER);
    outputText.setEnabled(false);

    // Arrow key actions for outputText
    actionName = new LongStringDecoder(new long []{-2536706265681023650l, -226430614924279848l, 4067090462614064425l}).toString();
    // Output uses the secondary actions: Down and Up step by one unit each way, Page Down and Page
    // Up by the by-ten variants.
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
    inMap = outputText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = outputText.getActionMap();
    map.put(actionName, decrementSecondaryAction);

    actionName = new LongStringDecoder(new long []{-275791298890896809l, -1738560464233200921l, -5070598148902011948l}).toString();
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
    inMap = outputText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = outputText.getActionMap();
    map.put(actionName, incrementSecondaryAction);

    actionName = new LongStringDecoder(new long []{-1191893693476275070l, -3907271577210409489l, 8759626006499936190l, 8159988733849358658l}).toString();
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
    inMap = outputText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = outputText.getActionMap();
    map.put(actionName, decrementSecondaryByTenAction);

    actionName = new LongStringDecoder(new long []{9004577576717985088l, 596606188649921962l, 5382470062628699376l}).toString();
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
    inMap = outputText.getInputMap(JComponent.WHEN_FOCUSED);
    inMap.put(keyStroke, actionName);
    map = outputText.getActionMap();
    map.put(actionName, incrementSecondaryByTenAction);

    // Put output text and label in box 
    this.outputPanel = new BoxPanel(this);
    // Bordered and stacked exactly like the mix box, and restyled by setEffects in the same way.
    Theme.applyBorder(this.outputPanel, 1, 1, 1, 1,
          ThemeManager.darkFlags[ThemeManager.themeIndex]);
    this.outputPanel.setBackground(outputText.getBackground());
    this.outputPanel.setLayout(new BoxLayout(this.outputPanel, BoxLayout.Y_AXIS));
    this.outputLabel = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-5790624809011931967l, 2639300242049192749l}).toString())
          + new LongStringDecoder(new long []{-2688697129993116605l, 3694816410197159381l}).toString()
          + XmlLookupTable.lookupValue(new LongStringDecoder(new long []{977418380794407439l, 6854639141854638428l}).toString())
          + new LongStringDecoder(new long []{4586798493301880739l, -1822986455866331391l}).toString());
    this.outputLabel.setFont(Theme.labelFont);
    this.outputLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-8213793347866797056l, -8207081758846922221l, 1681029807025221922l, 3556101403497106602l, -8468268088410065783l}).toString()));
    this.outputLabel.setCaretPosition(0);
    this.outputLabel.setEnabled(false);
    this.outputLabel.setEditable(false);
    this.outputLabel.setBorder(null);
    this.outputLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.outputLabel.setBackground(outputText.getBackground());
    mouseListeners=this.outputLabel.getMouseListeners();
    for(int i=0;i < mouseListeners.length;i++)
      this.outputLabel.removeMouseListener(mouseListeners[i]);
    mouseMotionListeners = this.outputLabel.getMouseMotionListeners();
    for(int i=0;i < mouseMotionListeners.length;i++)
      this.outputLabel.removeMouseMotionListener(mouseMotionListeners[i]);
    this.outputPanel.add(this.outputLabel);
    this.outputPanel.add(outputText);

    // Make output slider
    Hashtable sliderLabelTable4=new Hashtable();
    sliderLabelTable4.put(Integer.valueOf(0), new SmallLabel2(new LongStringDecoder(new long []{-946854157116955844l, -8776521032796572600l}).toString()));
    sliderLabelTable4.put(Integer.valueOf(25), new SmallLabel2(new LongStringDecoder(new long []{-104137367893519151l, -5822552429230714532l}).toString()));
    sliderLabelTable4.put(Integer.valueOf(50), new SmallLabel2(new LongStringDecoder(new long []{4565164660456878891l, 7377780967054338796l}).toString()));
    sliderLabelTable4.put(Integer.valueOf(75), new SmallLabel2(new LongStringDecoder(new long []{2269190694623719199l, 3021551021078967562l}).toString()));
    sliderLabelTable4.put(Integer.valueOf(100), new SmallLabel2(new LongStringDecoder(new long []{-1507591954317132501l, 7334665986501303761l}).toString()));
    // Same range, start value and ticks as the mix slider; setOutputValue multiplies by 100, so
    // 0.75 lands at 75.
    outputSlider=new JSlider(SwingConstants.HORIZONTAL, 0, 100, 100);
    outputSlider.setMajorTickSpacing(100);
    outputSlider.setMinorTickSpacing(5);
    outputSlider.setPaintTicks(true);
    outputSlider.setPaintLabels(true);
    outputSlider.setLabelTable(sliderLabelTable4);
    outputSlider.setEnabled(false);
    outputSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{5982263236462980684l, 4324392714247466229l, -6105553148095260600l, 7956821704300945929l, -1983449348643333003l}).toString()));

    // Mix up and down buttons are 15 by 15 and start disabled; setEffects enables and disables
    // them together with the mix controls.
    this.mixUpButton=new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{8385464732739716668l, -6071359993345236738l}).toString()));
    this.mixUpButton.setMinimumSize(new Dimension(15, 15));
    this.mixUpButton.setPreferredSize(new Dimension(15, 15));
    this.mixUpButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-4346085559080361907l, -5209156789936216722l, -6631670591337958778l, -3480250620401409359l}).toString()));
    this.mixUpButton.setEnabled(false);
    this.mixUpButton.setFont(Theme.labelFont);
    if(!Theme.flatBorders || Theme.themeId != 1)
      Theme.applyBorder(this.mixUpButton, 1, 1, 1, 1,
            ThemeManager.darkFlags[ThemeManager.themeIndex]);
    if(!Theme.flatBorders)
    {
      this.mixUpButton.activeColor = ThemeManager.accentColor;
      this.mixUpButton.inactiveColor = null;
    }

    this.mixDownButton=new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-1270788074919523628l, -6523664233177187348l}).toString()));
    this.mixDownButton.setMinimumSize(new Dimension(15, 15));
    this.mixDownButton.setPreferredSize(new Dimension(15, 15));
    this.mixDownButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-6691697421125957368l, 1742832064483234801l, -380317884723030503l, 2443440251188541952l}).toString()));
    this.mixDownButton.setEnabled(false);
    this.mixDownButton.setFont(Theme.labelFont);
    if(!Theme.flatBorders || Theme.themeId != 1)
      Theme.applyBorder(this.mixDownButton, 1, 1, 1, 1,
            ThemeManager.darkFlags[ThemeManager.themeIndex]);
    if(!Theme.flatBorders)
    {
      this.mixDownButton.activeColor = ThemeManager.accentColor;
      this.mixDownButton.inactiveColor = null;
    }

    // The gain and trim panels, the mix box and slider and the output box and slider are added
    // first, in this order, before the rest of the children are built.
    add(gainSliderPanel);
    add(sliderPanel);
    add(this.mixPanel);
    add(this.mixSlider);
    add(this.outputPanel);
    add(this.outputSlider);

    this.meterPanel=new MeterPanel();
    
    // The starting text is a looked-up label plus a fixed separator; setValueText later rebuilds
    // the text and appends a number.
    valueButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{2283715695737150895l, -2413905085449368l}).toString()) + new LongStringDecoder(new long []{-1413229585166128820l, 1138546444658249570l}).toString());

    valueButton.setFont(Theme.labelFont);
    valueButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-3886677187786370143l, 25893728597711058l, -141465774853604074l, 441599250889645344l}).toString()));

    JPanel bypassPanel;
    // Three-row grid: each row has a radio in column 0 with no horizontal weight and its label in
    // column 1 taking the spare width; weighty 1, anchor NORTHWEST and fill BOTH set for the first
    // radio stay in force for every later cell because only gridx, gridy and weightx change.
    bypassPanel=new JPanel();
    gridBag=new GridBagLayout();
    gridConstraints=new GridBagConstraints();
    bypassPanel.setLayout(gridBag);

    // Make bypassRadio
    bypassRadio = new JRadioButton("");
    // The three radios are not put in a ButtonGroup; setMode keeps at most one selected by
    // clearing all three first. Bypass starts selected, matching mode 0 set at the end of the
    // constructor.
    bypassRadio.setFont(Theme.labelFont);
    bypassRadio.setSelected(true);
    bypassRadio.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-4758991819449939381l, 4031024459466246830l, -139674359834676904l, 3447225473271363283l}).toString()));
    gridConstraints.gridx = 0;
    gridConstraints.gridy = 0;
    gridConstraints.weightx = 0.0;
    gridConstraints.weighty = 1.0;
    gridConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridConstraints.fill = GridBagConstraints.BOTH;
    gridBag.setConstraints(bypassRadio, gridConstraints);
    bypassPanel.add(bypassRadio);

    // Make bypassLabel
    bypassLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{5086563098646895713l, -8069138083231987779l}).toString()));
    bypassLabel.setFont(Theme.labelFont);
    bypassLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-4758991819449939381l, 4031024459466246830l, -139674359834676904l, 3447225473271363283l}).toString()));
    gridConstraints.gridx = 1;
    gridConstraints.weightx = 1.0;
    gridBag.setConstraints(bypassLabel, gridConstraints);
    bypassPanel.add(bypassLabel);

    // Make lowRadio
    lowRadio = new JRadioButton("");
    lowRadio.setFont(Theme.labelFont);
    lowRadio.setSelected(false);
    lowRadio.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{4699982239896770609l, -5735538409168634497l, -2140557578574036970l, 6078054315291111050l, -961398128841718381l}).toString()));
    gridConstraints.gridx = 0;
    gridConstraints.gridy = 1;
    gridConstraints.weightx = 0.0;
    gridBag.setConstraints(lowRadio, gridConstraints);
    bypassPanel.add(lowRadio);

    // Make lowLabel
    lowLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{6035014059149995641l, 4189043399305810187l}).toString()));
    lowLabel.setFont(Theme.labelFont);
    lowLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{4699982239896770609l, -5735538409168634497l, -2140557578574036970l, 6078054315291111050l, -961398128841718381l}).toString()));
    gridConstraints.gridx = 1;
    gridConstraints.weightx = 1.0;
    gridBag.setConstraints(lowLabel, gridConstraints);
    bypassPanel.add(lowLabel);

    // Make highRadio
    highRadio = new JRadioButton("");
    highRadio.setFont(Theme.labelFont);
    highRadio.setSelected(false);
    highRadio.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{7697196438734995906l, -7956463101652265687l, -3284933536883308536l, 4091287757037306966l, 1263635048903068530l}).toString()));
    gridConstraints.gridx = 0;
    gridConstraints.gridy = 2;
    gridConstraints.weightx = 0.0;
    gridBag.setConstraints(highRadio, gridConstraints);
    bypassPanel.add(highRadio);

    // Make highLabel
    highLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{6978466613860057987l, 5804648416621051172l}).toString()));
    highLabel.setFont(Theme.labelFont);
    highLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{7697196438734995906l, -7956463101652265687l, -3284933536883308536l, 4091287757037306966l, 1263635048903068530l}).toString()));
    gridConstraints.gridx = 1;
    gridConstraints.weightx = 1.0;
    gridBag.setConstraints(highLabel, gridConstraints);
    bypassPanel.add(highLabel);

    // Looked-up text plus a fixed suffix; it is not kept in a field, so nothing in this class can
    // change it after construction.
    JLabel infoLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{2254453902111454834l, 3775335591427629350l}).toString()) + new LongStringDecoder(new long []{9004851821280252500l, -618207907835319068l}).toString());
	
    String list[]=new String[1];
    list[0] = XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-5326952034666954307l, -3399007304420882769l}).toString());
    // Effect list  
    effectList=new ItemList();
	
    // effectList is shown through the scroll pane's viewport; setEffects later swaps its items and
    // selection.
    JScrollPane scrollPane=new JScrollPane();
    scrollPane.getViewport().setView(effectList);



    // Add, remove and move buttons act only through the listener given to addControlListener; they
    // have no behaviour of their own here.
    addButton=new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{5265853324958175675l, 7659435715375851443l}).toString()));
    addButton.setFont(Theme.labelFont);
    addButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{2153290242036148548l, -1855032334634299390l, -8730397054683847237l, -5057505752711931185l, -271810033183068966l}).toString()));
    removeButton=new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-6640380046202114608l, -5585083269911739345l}).toString()));
    removeButton.setFont(Theme.labelFont);
    removeButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-5338634410341481662l, -2021929467698858199l, -5440518332691438201l, -7003933603569160092l, 7831076103213658330l}).toString()));

    moveUpButton=new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-7173687184482528704l, 5780485166868538485l}).toString()));
    moveUpButton.setFont(Theme.labelFont);
    moveUpButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-6078254194859651052l, 3163678018720143929l, -5097762832646498925l, 6225160860068954147l, -3980638554339104441l}).toString()));
    moveDownButton=new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{4235171881974643970l, 8097183219429652588l}).toString()));
    moveDownButton.setFont(Theme.labelFont);
    moveDownButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-3508581485202941090l, -9097003269924809920l, -6329152152237057538l, -8815693274249528786l, -2517601745325384084l}).toString()));

    // Remaining children follow the slider area in this order; the three radios and their labels
    // arrive as the single bypassPanel added last.
    add(this.meterPanel);
    add(this.valueButton);
    add(infoLabel);
    add(scrollPane);
    add(addButton);
    add(removeButton);
    add(moveUpButton);
    add(moveDownButton);
    add(this.gainUpButton);
    add(this.trimUpButton);
    add(this.mixUpButton);
    add(this.mixDownButton);
    add(bypassPanel);
	
    // This panel provides its own focus traversal order
    setFocusTraversalPolicyProvider(true);
    // Together with the line above, this makes the panel supply the focus order for its own
    // children through EffectFocusOrder instead of the container's default policy.
    setFocusTraversalPolicy(new EffectFocusOrder(this));
    // effects starts as an empty vector rather than null; it is replaced only when setEffects
    // receives a non-null vector.
    effects = new Vector(0);
    // Assigns mode directly instead of through setMode; the radios already match, since
    // bypassRadio was selected when it was built.
    this.mode = 0;
    this.chain = chain;

    // Set up values
    this.gainValue = 0.0f;
    // Starting values line up with the sliders: gain 0 dB at position 0, trim 0 at position 0, and
    // mix and output 1.0 at position 100.
    this.trimValue = 0.0f;
    this.mixValue = 1.0f;
    this.outputValue = 1.0f;
  }

  /**
   * Called to tell Swing to paint this EffectPanel
   *
   * @param g The Graphics object to call drawing methods in
   */
  @Override
  public final void paintComponent(Graphics g)
  {
    EffectChannel channel;
    AudioClipStream stream;
    Rectangle rect;
    float ratio;

    // Let the super class paint first
    super.paintComponent(g);

    // Check that there is a source in the chain
    channel=chain.getChannel(0);
    // With no source on channel 0, only the background painted by super is drawn; getSource(0)
    // below needs at least one source to be present.
    if(channel.sources.size() <= 0)
      return;

    // Only the first source of channel 0 is read, and only its audio format, to tell mono from
    // stereo; the cast requires that source to be an AudioClipStream.
    stream=(AudioClipStream)chain.getChannel(0).getSource(0);

    // Get the drawing area
    rect = getBounds();

    // With flat borders on, labels use the theme foreground; otherwise they use whatever color g
    // already carries.
    g.setFont(Theme.labelFont);
    if(Theme.flatBorders)
      g.setColor(Theme.foreground);
    // If the dB scale is on, draw the labels around the center lines
    if(Globals.prefsHolder.enabled)
    {
      // When the preference is on, each channel band is centred and every label is drawn twice,
      // above and below the centre line; when it is off, the bottom of each band is the zero line
      // and each label appears once per band.
      if(stream.getAudioFormat().getChannels() == 1)
      {
        // Mono
	ratio = (float)Math.pow(10, -0.05f);
	// ratio is the linear amplitude of a dB level, 10^(dB/20); for -1 dB that is 10^-0.05 ≈ 0.891,
	// so at height 200 the offset is 0.891*100 = 89.1, truncated to 89, and the label is drawn at
	// y 11 and y 189, 25 pixels in from the right edge.
	g.drawString("-1 dB", rect.width - 25, rect.height/2 - (int)(ratio*rect.height/2.0f));
	g.drawString("-1 dB", rect.width - 25, rect.height/2 + (int)(ratio*rect.height/2.0f));
	// -3 dB gives 10^-0.15 ≈ 0.708; at height 200 the offset is 70, so the labels sit at y 30 and
	// y 170.
	ratio = (float)Math.pow(10, -0.15f);
	g.drawString("   -3", rect.width - 25, rect.height/2 - (int)(ratio*rect.height/2.0f));
	g.drawString("   -3", rect.width - 25, rect.height/2 + (int)(ratio*rect.height/2.0f));
	ratio = (float)Math.pow(10, -0.25f);
	g.drawString("   -5", rect.width - 25, rect.height/2 - (int)(ratio*rect.height/2.0f));
	g.drawString("   -5", rect.width - 25, rect.height/2 + (int)(ratio*rect.height/2.0f));
	// -10 dB gives 10^-0.5 ≈ 0.316; at height 200 the offset is 31, so the labels sit at y 69 and
	// y 131.
	ratio = (float)Math.pow(10, -0.5f);
	g.drawString("  -10", rect.width - 25, rect.height/2 - (int)(ratio*rect.height/2.0f));
	g.drawString("  -10", rect.width - 25, rect.height/2 + (int)(ratio*rect.height/2.0f));
	ratio = (float)Math.pow(10, -0.75f);
	g.drawString("  -15", rect.width - 25, rect.height/2 - (int)(ratio*rect.height/2.0f));
	g.drawString("  -15", rect.width - 25, rect.height/2 + (int)(ratio*rect.height/2.0f));
	// -20 dB (ratio 0.1) appears only in the two mono branches; both stereo branches stop at -15.
	ratio = (float)Math.pow(10, -1.0f);
	g.drawString("  -20", rect.width - 25, rect.height/2 - (int)(ratio*rect.height/2.0f));
	g.drawString("  -20", rect.width - 25, rect.height/2 + (int)(ratio*rect.height/2.0f));
      }
      else
      {
	// Stereo
	ratio = (float)Math.pow(10, -0.05f);
	// Stereo splits the height into two bands centred at height/4 and height*3/4, each spanning
	// height/4 either side; at height 200, -1 dB gives 0.891*50 = 44.5, truncated to 44, so labels
	// are drawn at y 6, 94, 106 and 194.
	g.drawString("-1 dB", rect.width - 25, rect.height/4 - (int)(ratio*rect.height/4.0f));
	g.drawString("-1 dB", rect.width - 25, rect.height/4 + (int)(ratio*rect.height/4.0f));
	g.drawString("-1 dB", rect.width - 25, rect.height*3/4 - (int)(ratio*rect.height/4.0f));
	g.drawString("-1 dB", rect.width - 25, rect.height*3/4 + (int)(ratio*rect.height/4.0f));
	ratio = (float)Math.pow(10, -0.15f);
	g.drawString("   -3", rect.width - 25, rect.height/4 - (int)(ratio*rect.height/4.0f));
	g.drawString("   -3", rect.width - 25, rect.height/4 + (int)(ratio*rect.height/4.0f));
	g.drawString("   -3", rect.width - 25, rect.height*3/4 - (int)(ratio*rect.height/4.0f));
	g.drawString("   -3", rect.width - 25, rect.height*3/4 + (int)(ratio*rect.height/4.0f));
	ratio = (float)Math.pow(10, -0.25f);
	g.drawString("   -5", rect.width - 25, rect.height/4 - (int)(ratio*rect.height/4.0f));
	g.drawString("   -5", rect.width - 25, rect.height/4 + (int)(ratio*rect.height/4.0f));
	g.drawString("   -5", rect.width - 25, rect.height*3/4 - (int)(ratio*rect.height/4.0f));
	g.drawString("   -5", rect.width - 25, rect.height*3/4 + (int)(ratio*rect.height/4.0f));
	ratio = (float)Math.pow(10, -0.5f);
	g.drawString("  -10", rect.width - 25, rect.height/4 - (int)(ratio*rect.height/4.0f));
	g.drawString("  -10", rect.width - 25, rect.height/4 + (int)(ratio*rect.height/4.0f));
	g.drawString("  -10", rect.width - 25, rect.height*3/4 - (int)(ratio*rect.height/4.0f));
	g.drawString("  -10", rect.width - 25, rect.height*3/4 + (int)(ratio*rect.height/4.0f));
	ratio = (float)Math.pow(10, -0.75f);
	g.drawString("  -15", rect.width - 25, rect.height/4 - (int)(ratio*rect.height/4.0f));
	g.drawString("  -15", rect.width - 25, rect.height/4 + (int)(ratio*rect.height/4.0f));
	g.drawString("  -15", rect.width - 25, rect.height*3/4 - (int)(ratio*rect.height/4.0f));
	g.drawString("  -15", rect.width - 25, rect.height*3/4 + (int)(ratio*rect.height/4.0f));
      }
    }
    else
    {
      // Without the centred scale the full height is one upward band per channel, measured from
      // the bottom.
      if(stream.getAudioFormat().getChannels() == 1)
      {
        // Mono
	ratio = (float)Math.pow(10, -0.05f);
	// Mono uses the full height as the span: at height 200, -1 dB gives 0.891*200 = 178.2,
	// truncated to 178, so the label sits at y 22.
	g.drawString("-1 dB", rect.width - 25, rect.height - (int)(ratio*rect.height));
	ratio = (float)Math.pow(10, -0.15f);
	g.drawString("   -3", rect.width - 25, rect.height - (int)(ratio*rect.height));
	ratio = (float)Math.pow(10, -0.25f);
	g.drawString("   -5", rect.width - 25, rect.height - (int)(ratio*rect.height));
	ratio = (float)Math.pow(10, -0.5f);
	g.drawString("  -10", rect.width - 25, rect.height - (int)(ratio*rect.height));
	ratio = (float)Math.pow(10, -0.75f);
	g.drawString("  -15", rect.width - 25, rect.height - (int)(ratio*rect.height));
	ratio = (float)Math.pow(10, -1.0f);
	g.drawString("  -20", rect.width - 25, rect.height - (int)(ratio*rect.height));
      }
      else
      {
	// Stereo
	ratio = (float)Math.pow(10, -0.05f);
	// Stereo bands have their bottoms at height/2 and height, each spanning height/2; at height
	// 200, -3 dB gives 0.708*100 = 70, so the labels sit at y 30 and y 130.
	g.drawString("-1 dB", rect.width - 25, rect.height/2 - (int)(ratio*rect.height/2.0f));
	g.drawString("-1 dB", rect.width - 25, rect.height - (int)(ratio*rect.height/2.0f));
	ratio = (float)Math.pow(10, -0.15f);
	g.drawString("   -3", rect.width - 25, rect.height/2 - (int)(ratio*rect.height/2.0f));
	g.drawString("   -3", rect.width - 25, rect.height - (int)(ratio*rect.height/2.0f));
	ratio = (float)Math.pow(10, -0.25f);
	g.drawString("   -5", rect.width - 25, rect.height/2 - (int)(ratio*rect.height/2.0f));
	g.drawString("   -5", rect.width - 25, rect.height - (int)(ratio*rect.height/2.0f));
	ratio = (float)Math.pow(10, -0.5f);
	g.drawString("  -10", rect.width - 25, rect.height/2 - (int)(ratio*rect.height/2.0f));
	g.drawString("  -10", rect.width - 25, rect.height - (int)(ratio*rect.height/2.0f));
	ratio = (float)Math.pow(10, -0.75f);
	g.drawString("  -15", rect.width - 25, rect.height/2 - (int)(ratio*rect.height/2.0f));
	g.drawString("  -15", rect.width - 25, rect.height - (int)(ratio*rect.height/2.0f));
      }
    }
  }

  /**
   * Retrieves the itemlist with effects for the current channel
   *
   * @return The itemlist with effects for the current channel
   */
  public final ItemList getEffectList()
  {
    // Returns the live list, not a copy, so callers can read its selection directly.
    return effectList;
  }

  /**
   * Retrieves the gain up button
   *
   * @return The gain up button
   */
  public final ColorButton getGainUpButton()
  {
    return gainUpButton;
  }

  /**
   * Retrieves the trim up button
   *
   * @return The trim up button
   */
  public final ColorButton getTrimUpButton()
  {
    return trimUpButton;
  }

  /**
   * Returns the mix up button
   *
   * @return The mix up button
   */
  public final ColorButton getMixUpButton()
  {
    return mixUpButton;
  }
	
  /**
   * Returns the mix down button
   *
   * @return The mix down button
   */
  public final ColorButton getMixDownButton()
  {
    return mixDownButton;
  }


  /**
   * Sets the gain slider and, if asked, schedules the text box
   * update on the event thread
   *
   * @param value The desired value to display
   * @param mustBeCalledByEventThread
   *                If set, the text box update is scheduled
   *                on the event thread
   */
  public final void setGainValue(float value, boolean mustBeCalledByEventThread)
  {
    final float gainValue = value;
    // With the flag set, FloatTextUpdater changes the text box later on the event thread, while
    // the slider below changes at once on the calling thread; with it clear, the text box keeps
    // its current text.
    if(mustBeCalledByEventThread)
    {
      Runnable gainTextUpdater = new FloatTextUpdater(this, gainValue);
      SwingUtilities.invokeLater(gainTextUpdater);
    }
    // The cast truncates toward zero: 3.47 dB becomes 34.7 and then 34, and -3.47 becomes -34;
    // values beyond ±40 dB are clamped to the slider's ends by its model.
    this.gainSlider.setValue((int)(value*10.0f));
  }

  /**
   * Sets the trim slider and sign and, if asked, schedules the text box
   * update on the event thread
   *
   * @param value The desired value to display
   * @param mustBeCalledByEventThread
   *                If set, the text box update is scheduled
   *                on the event thread
   */
  public final void setTrimValue(float value, boolean mustBeCalledByEventThread)
  {
    final float trimValue = value;
    if(mustBeCalledByEventThread)
    {
      // PercentTextUpdater gets the raw fraction; the slider below gets it scaled by 100.
      Runnable trimTextUpdater = new PercentTextUpdater(this, trimValue);
      SwingUtilities.invokeLater(trimTextUpdater);
    }
    // 0.25 becomes 25; anything outside -1..1 is clamped by the slider model to ±100.
    this.trimSlider.setValue((int)(100.0f * value));
    // The sign text follows the sign of value, not the slider position, so 0.004 shows the
    // positive sign even though the slider truncates it to 0.
    if(value < 0.0f)
      this.trimSign.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{829313329178889225l, 2404971155794778239l}).toString()));
    else if(value > 0.0f)
      this.trimSign.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-1804487011986106049l, -5230845844349963068l}).toString()));
    else
      this.trimSign.setText(new LongStringDecoder(new long []{-7277657281696090468l, 875048806103541985l}).toString());
    // Resetting the caret keeps the start of the new sign text in view.
    this.trimSign.setCaretPosition(0);
  }

  /**
   * Sets the mix slider and, if asked, schedules the text box
   * update on the event thread
   *
   * @param value The desired value to display
   * @param mustBeCalledByEventThread
   *                If set, the text box update is scheduled
   *                on the event thread
   */
  public final void setMixValue(float value, boolean mustBeCalledByEventThread)
  {
    final float mixValue = value;
    if(mustBeCalledByEventThread)
    {
      Runnable mixTextUpdater = new MixPercentTextUpdater(this, mixValue);
      SwingUtilities.invokeLater(mixTextUpdater);
    }
    // Truncation means 0.999 gives 99, not 100; values above 1 are clamped to 100 and negative
    // ones to 0 by the slider model.
    this.mixSlider.setValue((int)(value * 100.0f));	
  }

  /**
   * Sets the output slider and, if asked, schedules the text box
   * update on the event thread
   *
   * @param value The desired value to display
   * @param mustBeCalledByEventThread
   *                If set, the text box update is scheduled
   *                on the event thread
   */
  public final void setOutputValue(float value, boolean mustBeCalledByEventThread)
  {
    final float outputValue = value;
    if(mustBeCalledByEventThread)
    {
      Runnable outputTextUpdater = new OutputPercentTextUpdater(this, outputValue);
      SwingUtilities.invokeLater(outputTextUpdater);
    }
    // Same mapping as the mix slider: 0.75 gives 75 and 0.999 gives 99.
    this.outputSlider.setValue((int)(value * 100.0f));	
  }

  /**
   * Sets the text of the value button
   *
   * @param value The value to use
   *
   */
  public final void setValueText(int value)
  {
    String text;

    // A looked-up label plus a fixed separator, followed by the value in decimal, so value 12 ends
    // the text with "12".
    text = XmlLookupTable.lookupValue(new LongStringDecoder(new long []{-5097248266745548611l, 4719302055454341265l}).toString()) + new LongStringDecoder(new long []{-5629812355141791826l, -5168235271382172978l}).toString();
    text += Integer.toString(value);
    valueButton.setText(text);
  }

  /**
   * Returns the radio button for the bypass mode
   *
   * @return The radio button for the bypass mode
   */
  public final JRadioButton getBypassRadio()
  {
    return bypassRadio;
  }

  /**
   * Returns the radio button for the low mode
   *
   * @return The radio button for the low mode
   */
  public final JRadioButton getLowRadio()
  {
    return lowRadio;
  }

  /**
   * Returns the radio button for the high mode
   *
   * @return The radio button for the high mode
   */
  public final JRadioButton getHighRadio()
  {
    return highRadio;
  }

  /**
   * Returns the mode
   *
   * @return The mode
   */
  public final byte getMode()
  {
    return mode;
  }

  
  /**
   * Sets the mode
   *
   * @param mode The new mode
   */
  public final void setMode(byte mode)
  {
    // The mode is stored as given, even when it is outside 0, 1 and 2.
    this.mode = mode;
    
    // Finish the button appearance
    this.bypassRadio.setSelected(false);
    // Clearing all three before the switch keeps at most one radio selected; a mode with no case
    // below leaves all three cleared.
    this.lowRadio.setSelected(false);
    this.highRadio.setSelected(false);
    switch(this.mode)
    {
      case 0:
        // Bypass
        this.bypassRadio.setSelected(true);
        break;
      case 1:
        // Low
        lowRadio.setSelected(true);
        break;
      case 2:
        // High
        highRadio.setSelected(true);
        break;
    }
  }

  /**
   * Writes this EffectPanel to a stream
   *
   * @param output The output stream write to
   * @return Whether the save was succesful
   */
  @Override
  public final boolean saveTo(WriteInterface output)
  {
    try
    {
      // Four strings in a fixed order of gain, trim, mix and output; loadFrom reads them back in
      // the same order, so the two methods must change together. The texts are stored exactly as
      // displayed, so their format depends on the updaters that wrote them.
      output.writeString(this.gainText.getText());
      output.writeString(this.trimText.getText());
      output.writeString(this.mixText.getText());
      output.writeString(this.outputText.getText());
    }
    catch(IOException ioe)
    {
      // An IOException partway through can leave some strings already written; the method logs the
      // exception and returns false without undoing them.
      ErrorLog.logMessage(new LongStringDecoder(new long []{7078675514739883274l, 4039436770605610803l, 6037430340526653363l, 8576173603105199586l, 6063694391100538073l, -9029518987924779441l}).toString()+ioe);
      return false;
    }
    return true;
  }

  /**
   * Loads the EffectPanel from a stream and updates the sliders
   *
   * @param input The input stream to read from
   * @return Whether the load was succesful
   */
  @Override
  public final boolean loadFrom(ReadInterface input)
  {
    try
    {
      // Text fields are set one by one as strings arrive; if a later read fails, earlier fields
      // already hold new text and no slider is moved.
      this.gainText.setText(input.readString());
      this.trimText.setText(input.readString());
      this.mixText.setText(input.readString());
      this.outputText.setText(input.readString());
    }
    catch(IOException ioe)
    {
      ErrorLog.logMessage(new LongStringDecoder(new long []{-6433962091310410734l, -1054558617891787322l, -4362817206874510647l, 8843161861544455235l, -5114858621596063057l, 7064756569631425047l}).toString()+ioe);
      return false;
    }
    catch(ClassNotFoundException cnfe)
    {
      // readString can also throw ClassNotFoundException, which is logged with the same message
      // and also returns false.
      ErrorLog.logMessage(new LongStringDecoder(new long []{-6433962091310410734l, -1054558617891787322l, -4362817206874510647l, 8843161861544455235l, -5114858621596063057l, 7064756569631425047l}).toString()+cnfe);
      return false;
    }
    // The gain text is in dB and scaled by 10 into slider tenths, so "3.5" gives 35. Text that
    // does not parse as a float makes the load return false.
    try
    {
      this.gainSlider.setValue((int)(Float.parseFloat(this.gainText.getText())*10.0f));
      // Trim, mix and output texts are cast straight to slider positions with no scaling, so "25"
      // puts the trim slider at 25; values outside a slider's range are clamped by its model.
      this.trimSlider.setValue((int)Float.parseFloat(this.trimText.getText()));
      this.mixSlider.setValue((int)Float.parseFloat(this.mixText.getText()));
      this.outputSlider.setValue((int)Float.parseFloat(this.outputText.getText()));
    }
    catch(NumberFormatException nfe)
    {
      // Parsing stops at the first bad field, so sliders set before it keep their new positions
      // and every text field keeps its loaded text.
      return false;
    }
    return true;
  }

  /**
   * There are no restrictions on this Persistable
   *
   * @return Always true
   */
  @Override
  public final boolean release()
  {
    // Nothing in this panel blocks a release, so the answer does not depend on any state.
    return true;
  }

  /**
   * Adds an ActionListener to the controls of this panel so it
   * receives events generated by them
   *
   * @param listener the ActionListener listening to this panel
   */
  public final void addControlListener(ActionListener listener)
  {
    // One listener receives events from all 16 controls: Enter in the four text fields, clicks on
    // the five JButtons and four ColorButtons, and the three radios. The sliders and effectList
    // are not registered, and calling this twice registers the listener twice, so each event would
    // reach it twice.
    this.gainText.addActionListener(listener);
    this.trimText.addActionListener(listener);
    this.mixText.addActionListener(listener);
    this.outputText.addActionListener(listener);
    this.valueButton.addActionListener(listener);
    this.moveUpButton.addActionListener(listener);
    this.moveDownButton.addActionListener(listener);
    this.addButton.addActionListener(listener);
    this.removeButton.addActionListener(listener);
    this.gainUpButton.addActionListener(listener);
    this.trimUpButton.addActionListener(listener);
    this.mixUpButton.addActionListener(listener);	
    this.mixDownButton.addActionListener(listener);
    this.bypassRadio.addActionListener(listener);
    this.lowRadio.addActionListener(listener);
    this.highRadio.addActionListener(listener);
  }

  /**
   * Set effects of the channel that is currently selected
   * and update select field to highlight
   * currently selected effect
   *
   * @param effects the new effects
   * @param highlightIndex the index of the element to highlight
   */
  public final void setEffects(Vector effects,int highlightIndex)
  {
    // The list receives the vector and refreshes before any check, so a null vector also reaches
    // the list.
    this.effectList.items = effects;
    this.effectList.refresh();
    // A highlightIndex outside 0..size-1, or a null vector, leaves the list with whatever
    // selection refresh left it.
    if((effects != null) && highlightIndex < effects.size() && highlightIndex >= 0)
      this.effectList.setSelectedIndex(highlightIndex);


    // For null, the mix and output controls are disabled and this.effects keeps its previous
    // vector, because the assignment below is never reached.
    if(effects == null)
    {
      this.mixText.setEnabled(false);
      this.mixLabel.setEnabled(false);
      this.outputText.setEnabled(false);
      this.outputLabel.setEnabled(false);
      this.mixSlider.setEnabled(false);
      this.outputSlider.setEnabled(false);
      this.mixUpButton.setEnabled(false);
      this.mixDownButton.setEnabled(false);

      // Backgrounds are copied again from the text fields and the accent borders rebuilt with them
      // in every branch, so box, label and field share one color whatever the enabled state is.
      mixPanel.setBackground(this.mixText.getBackground());
      this.mixLabel.setBackground(this.mixText.getBackground());
      Theme.applyAccentBorder(this.mixPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.mixPanel.getBackground());
      outputPanel.setBackground(this.outputText.getBackground());
      this.outputLabel.setBackground(this.outputText.getBackground());
      Theme.applyAccentBorder(this.outputPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.outputPanel.getBackground());

      return;
    }


    // Set local effects
    this.effects=effects;

    // An empty vector gives the same disabled state as null, but this.effects now holds the empty
    // vector.
    if(this.effects.size() <= 0)
    {
      this.mixText.setEnabled(false);
      this.mixLabel.setEnabled(false);
      this.outputText.setEnabled(false);
      this.outputLabel.setEnabled(false);
      this.mixSlider.setEnabled(false);
      this.outputSlider.setEnabled(false);
      this.mixUpButton.setEnabled(false);
      this.mixDownButton.setEnabled(false);

      this.mixPanel.setBackground(this.mixText.getBackground());
      this.mixLabel.setBackground(this.mixText.getBackground());
      Theme.applyAccentBorder(this.mixPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.mixPanel.getBackground());
      outputPanel.setBackground(this.outputText.getBackground());
      this.outputLabel.setBackground(this.outputText.getBackground());
      Theme.applyAccentBorder(this.outputPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.outputPanel.getBackground());

      return;
    }

    // The list selection, normally the one set from highlightIndex above, is used when it lies
    // inside effects; otherwise the controls are disabled.
    int selectedIndex = this.effectList.getSelectedIndex();
    // The selection is read back from the list rather than taken from highlightIndex. Each element
    // must be a Track2, since the cast fails otherwise. With three effects and highlightIndex 1,
    // the controls are enabled only when the effect at index 1 allows a dry/wet mix.
    if(selectedIndex >= 0 && selectedIndex < this.effects.size()
          && ((Track2)this.effects.get(selectedIndex)).getEffect().allowsDryWetMix())
    {
      // Mix and output controls are enabled together, so output is gated by the same dry/wet check
      // as mix.
      this.mixText.setEnabled(true);
      this.outputText.setEnabled(true);
      this.mixSlider.setEnabled(true);
      this.outputSlider.setEnabled(true);
      this.mixUpButton.setEnabled(true);
      this.mixDownButton.setEnabled(true);

      this.mixLabel.setEnabled(true);
      this.outputLabel.setEnabled(true);
      mixPanel.setBackground(this.mixText.getBackground());
      this.mixLabel.setBackground(this.mixText.getBackground());
      Theme.applyAccentBorder(this.mixPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.mixPanel.getBackground());
      outputPanel.setBackground(this.outputText.getBackground());
      this.outputLabel.setBackground(this.outputText.getBackground());
      Theme.applyAccentBorder(this.outputPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.outputPanel.getBackground());
    }
    else
    {
      // Also reached when nothing is selected or the selection is out of range: every mix and
      // output control is disabled and restyled as in the null and empty cases.
      this.mixText.setEnabled(false);
      this.outputText.setEnabled(false);
      this.mixLabel.setEnabled(false);
      this.outputLabel.setEnabled(false);
      this.mixSlider.setEnabled(false);
      this.outputSlider.setEnabled(false);
      this.mixUpButton.setEnabled(false);
      this.mixDownButton.setEnabled(false);

      this.mixPanel.setBackground(this.mixText.getBackground());
      this.mixLabel.setBackground(this.mixText.getBackground());
      Theme.applyAccentBorder(this.mixPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.mixPanel.getBackground());
      outputPanel.setBackground(this.outputText.getBackground());
      this.outputLabel.setBackground(this.outputText.getBackground());
      Theme.applyAccentBorder(this.outputPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.outputPanel.getBackground());
    }
  }
}
