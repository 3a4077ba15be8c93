/*
 * Builds one Swing settings strip for an effect: a name field, four numeric rows (dry, wet, in and
 * out), seven ColorButton toggles, an effect selector, a remove button, a MeterPanel and a colour
 * strip. Each numeric field gets Up, Down, Page Up and Page Down key bindings to its own pair of
 * step actions, and those actions are built with a reference to this panel. The level setters from
 * the implemented listener interfaces store a float and, when asked, rewrite a field's text.
 * saveTo and loadFrom keep the name, four levels and four section flags in one fixed order, and
 * loadFrom pushes what it reads back through those same setters. setEffects binds a Vector of
 * Track2 entries to the combo box and enables or disables the in and out rows depending on whether
 * the selected entry's effect allows a dry/wet mix.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;

public final class EffectPanel2 extends JPanel
  implements ValueListener, ValueListener2, Adjustable, LevelListener, Persistable
{
  /**
   * Shows the effect name. setEffectName and loadFrom keep its text equal to the name field; its
   * initial text comes from XmlLookupTable and can differ from name until one of them runs.
   */
  public JTextField nameField;
  public JTextField dryField;
  /**
   * Read-only text fields are used as labels so they share the font, background and borderless
   * look of the editable field beside them. The constructor strips their default mouse handling.
   */
  JTextField dryLabel;
  JTextField dryUnitLabel;
  public JTextField wetField;
  JTextField wetLabel;
  JTextField wetUnitLabel;
  public JTextField outField;
  /**
   * Row panel holding outLabel, outField and outUnitLabel; setEffects repaints its background and
   * border when the out field is enabled or disabled.
   */
  public FieldRowPanel outRowPanel;
  public JTextField outLabel;
  public JTextField outUnitLabel;
  /**
   * In spite of its name, this row holds inLabel, inField and inUnitLabel, not the wet controls;
   * the wet controls sit in a local row built inside the constructor.
   */
  public FieldRowPanel wetRowPanel;
  public JTextField inField;
  public JTextField inLabel;
  public JTextField inUnitLabel;
  public JButton clearButton;
  public JButton stateButton;
  public JButton resetButton;
  /**
   * Seven colour toggles. Only the first three are tied to flags by the toggle methods and
   * loadFrom; four to seven get accent colours, and six and seven are enabled only through
   * setEffects.
   */
  public ColorButton sectionOneToggle;
  public ColorButton sectionTwoToggle;
  public ColorButton sectionThreeToggle;
  public ColorButton sectionFourToggle;
  public ColorButton sectionFiveToggle;
  public ColorButton sectionSixToggle;
  public ColorButton sectionSevenToggle;
  private ColorStripPanel waveformPainter;
  public SettingsComboBox effectList;
  public JButton removeButton;
  /**
   * Vector of Track2 entries last passed to setEffects, shared by reference with
   * effectList.settings; null until setEffects runs.
   */
  private Vector effects;
  public MeterPanel processor;
  public String name;
  /**
   * dryLevel is shown unscaled in dryField; wetLevel, outLevel and inLevel are shown as whole
   * numbers after multiplying by 100.
   */
  public float dryLevel;
  public float wetLevel;
  public float outLevel;
  public float inLevel;
  /**
   * Only sectionOneOn, sectionTwoOn and sectionFourOn are flipped by the toggle methods;
   * sectionThreeOn is only saved and loaded. sectionThreeToggle follows sectionFourOn.
   */
  public boolean sectionOneOn;
  public boolean sectionTwoOn;
  public boolean sectionThreeOn;
  public boolean sectionFourOn;
  /**
   * Copies of the colours passed to setWaveColors, or null when that Vector was empty; read by the
   * ColorStripPanel that is built with this panel.
   */
  Color[] waveColors;
  /**
   * transient keeps these out of default Java serialization. They are set by the setSaved methods,
   * by the constructor to the same defaults as the live levels, and by loadFrom to the values just
   * read.
   */
  public transient float savedDryLevel;
  public transient float savedWetLevel;
  public transient float savedOutLevel;
  public transient float savedInLevel;

  /**
   * Creates every child, wires key bindings and default values, and adds the children to the
   * SettingsLayout in a fixed order. The live and saved levels are set only after the components
   * exist.
   */
  public EffectPanel2()
  {
    // Each numeric field gets its own pair of step actions, built with this panel, so the same
    // arrow key can do a different thing depending on which field has focus.
    Action localDecrementFineValueAction = new DecrementFineValueAction(this);
    Action localIncrementFineValueAction = new IncrementFineValueAction(this);

    Action localDecrementFloatValueAction = new DecrementFloatValueAction(this);
    Action localIncrementFloatValueAction = new IncrementFloatValueAction(this);

    Action localDecrementThirdAction = new DecrementThirdAction(this);
    Action localIncrementThirdAction = new IncrementThirdAction(this);

    Action localDecrementThirdBy10Action = new DecrementThirdBy10Action(this);
    Action localIncrementThirdBy10Action = new IncrementThirdBy10Action(this);

    Action localDecrementValueAction = new DecrementValueAction(this);
    Action localIncrementValueAction = new IncrementValueAction(this);

    Action localDecrementBy10Action = new DecrementBy10Action(this);
    Action localIncrementBy10Action = new IncrementBy10Action(this);

    Action localDecrementSecondAction = new DecrementSecondAction(this);
    Action localIncrementSecondAction = new IncrementSecondAction(this);

    Action localDecrementSecondBy10Action = new DecrementSecondBy10Action(this);
    Action localIncrementSecondBy10Action = new IncrementSecondBy10Action(this);

    // Width is fixed at 50 for both sizes; the preferred height comes from the shared
    // ProgressData.trackHeight so every strip matches the track height.
    setMinimumSize(new Dimension(50, 50));
    setPreferredSize(new Dimension(50, ProgressData.trackHeight));
    setLayout(new SettingsLayout(this));

    this.nameField = new JTextField(10);
    this.nameField.setFont(Theme.largeFont);
    // Default name text and tooltip go through XmlLookupTable.lookupValue, which maps a decoded
    // key to the displayed text.
    this.nameField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6360012150966696733L, 1395749960222590515L }).toString()));
    this.nameField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7576334809831237087L, -6440709461482743084L, -6862944002940741894L, 2095784093790215970L, -8837340715821985182L }).toString()));

    this.dryField = new JTextField(5);
    // The dry field's starting text is a decoded literal and is not passed through XmlLookupTable,
    // unlike the tooltip below it.
    this.dryField.setText(new LongStringDecoder(new long[] { 5255784205877854123L, 2588847066260758329L }).toString());
    this.dryField.setFont(Theme.labelFont);
    this.dryField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4087155320967178918L, 4821628720032393929L, -7734830643219555081L, -7005800716700218108L }).toString()));
    // No border here because the surrounding row panel draws the accent border for the whole row.
    this.dryField.setBorder(null);
    // 0 is SwingConstants.CENTER, so the number is centred in the field.
    this.dryField.setHorizontalAlignment(0);

    // getInputMap(0) is the WHEN_FOCUSED map and 40 is the Down key code, so this binding fires
    // only while dryField has focus. The action-map key on the next line must be the same string,
    // or the key press finds no action.
    this.dryField.getInputMap(0)
      .put(KeyStroke.getKeyStroke(40, 0), new LongStringDecoder(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
    this.dryField.getActionMap().put(new LongStringDecoder(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), localDecrementFineValueAction);

    // 38 is the Up key code; it steps the dry value up by the fine amount through
    // IncrementFineValueAction.
    this.dryField.getInputMap(0)
      .put(KeyStroke.getKeyStroke(38, 0), new LongStringDecoder(new long[] { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString());
    this.dryField.getActionMap().put(new LongStringDecoder(new long[] { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString(), localIncrementFineValueAction);

    // 34 is Page Down and 33, below, is Page Up; on dryField these map to the float step actions
    // instead of the fine ones.
    this.dryField
      .getInputMap(0)
      .put(KeyStroke.getKeyStroke(34, 0), new LongStringDecoder(new long[] { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString());
    this.dryField
      .getActionMap()
      .put(new LongStringDecoder(new long[] { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString(), localDecrementFloatValueAction);

    this.dryField
      .getInputMap(0)
      .put(KeyStroke.getKeyStroke(33, 0), new LongStringDecoder(new long[] { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString());
    this.dryField
      .getActionMap()
      .put(new LongStringDecoder(new long[] { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString(), localIncrementFloatValueAction);

    // FieldRowPanel is built with this panel and a byte argument; the same constructor form is
    // used for all four rows.
    FieldRowPanel dryRow = new FieldRowPanel(this, (byte)0);

    // BoxLayout axis 0 is X_AXIS, so label, field and unit label line up left to right in the
    // order they are added.
    dryRow.setLayout(new BoxLayout(dryRow, 0));
    // The row takes the field's background so that the borderless field, the labels and the row
    // look like one box.
    dryRow.setBackground(this.dryField.getBackground());
    // The same applyAccentBorder call, with the flag for the current theme index, is used on every
    // row; setEffects repeats it after the row background changes.
    Theme.applyAccentBorder(dryRow, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, dryRow.getBackground());
    dryRow.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4087155320967178918L, 4821628720032393929L, -7734830643219555081L, -7005800716700218108L }).toString()));

    // Label text is a looked-up word followed by a decoded literal suffix.
    this.dryLabel = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6911411975742009157L, 685476247816185152L }).toString()) + new LongStringDecoder(new long[] { -6935575732117657190L, -4799655610791213408L }).toString());
    this.dryLabel.setFont(Theme.labelFont);
    this.dryLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4087155320967178918L, 4821628720032393929L, -7734830643219555081L, -7005800716700218108L }).toString()));
    this.dryLabel.setBorder(null);
    // Caret position 0 keeps the start of the text visible when the label is narrower than its
    // text.
    this.dryLabel.setCaretPosition(0);
    this.dryLabel.setEditable(false);
    this.dryLabel.setBackground(this.dryField.getBackground());
    // Removing every mouse and mouse-motion listener the text field already has (including those
    // its look and feel installs) stops clicks and drags from placing a caret or selecting text in
    // the label. Listeners added later through addFieldMouseListener are kept.
    MouseListener[] arrayOfMouseListener1 = this.dryLabel.getMouseListeners();
    for (int j = 0; j < arrayOfMouseListener1.length; j++) {
      this.dryLabel.removeMouseListener(arrayOfMouseListener1[j]);
    }
    MouseMotionListener[] arrayOfMouseMotionListener1 = this.dryLabel.getMouseMotionListeners();
    for (int j = 0; j < arrayOfMouseMotionListener1.length; j++) {
      this.dryLabel.removeMouseMotionListener(arrayOfMouseMotionListener1[j]);
    }
    dryRow.add(this.dryLabel);
    dryRow.add(this.dryField);

    // The unit label is the looked-up text plus one trailing space, to leave a gap before the row
    // border.
    this.dryUnitLabel = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4003352554054163885L, -5553824109587920937L }).toString()) + " ");
    this.dryUnitLabel.setFont(Theme.labelFont);
    this.dryUnitLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4087155320967178918L, 4821628720032393929L, -7734830643219555081L, -7005800716700218108L }).toString()));
    this.dryUnitLabel.setBorder(null);
    this.dryUnitLabel.setCaretPosition(0);
    this.dryUnitLabel.setEditable(false);
    this.dryUnitLabel.setBackground(this.dryField.getBackground());
    MouseListener[] arrayOfMouseListener2 = this.dryUnitLabel.getMouseListeners();
    for (int k = 0; k < arrayOfMouseListener2.length; k++) {
      this.dryUnitLabel.removeMouseListener(arrayOfMouseListener2[k]);
    }
    MouseMotionListener[] arrayOfMouseMotionListener2 = this.dryUnitLabel.getMouseMotionListeners();
    for (int k = 0; k < arrayOfMouseMotionListener2.length; k++) {
      this.dryUnitLabel.removeMouseMotionListener(arrayOfMouseMotionListener2[k]);
    }
    dryRow.add(this.dryUnitLabel);

    // Wet row built like the dry row, but its keys map to the Third step actions and its number is
    // shown as a whole percentage by onValueChanged.
    this.wetField = new JTextField(5);
    this.wetField.setText(new LongStringDecoder(new long[] { -6331226278881826730L, 691468784881503643L }).toString());
    this.wetField.setFont(Theme.labelFont);
    this.wetField.setBorder(null);
    this.wetField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1844048979210970886L, 8900170900598026847L, 2800514519622379785L }).toString()));
    this.wetField.setHorizontalAlignment(0);

    // Same key strings as on dryField, each field having its own InputMap and ActionMap, so the
    // same names can point to different actions here.
    this.wetField.getInputMap(0)
      .put(KeyStroke.getKeyStroke(40, 0), new LongStringDecoder(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
    this.wetField.getActionMap().put(new LongStringDecoder(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), localDecrementThirdAction);

    this.wetField.getInputMap(0)
      .put(KeyStroke.getKeyStroke(38, 0), new LongStringDecoder(new long[] { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString());
    this.wetField.getActionMap().put(new LongStringDecoder(new long[] { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString(), localIncrementThirdAction);

    this.wetField
      .getInputMap(0)
      .put(KeyStroke.getKeyStroke(34, 0), new LongStringDecoder(new long[] { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString());
    this.wetField
      .getActionMap()
      .put(new LongStringDecoder(new long[] { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString(), localDecrementThirdBy10Action);

    this.wetField
      .getInputMap(0)
      .put(KeyStroke.getKeyStroke(33, 0), new LongStringDecoder(new long[] { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString());
    this.wetField
      .getActionMap()
      .put(new LongStringDecoder(new long[] { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString(), localIncrementThirdBy10Action);

    // Local row for the wet controls; unlike outRowPanel and wetRowPanel it is not kept in a
    // field, so later background or border changes cannot reach it.
    final FieldRowPanel wetRow = new FieldRowPanel(this, (byte)0);
    wetRow.setBackground(this.wetField.getBackground());
    Theme.applyAccentBorder(wetRow, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, wetRow.getBackground());
    wetRow.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1844048979210970886L, 8900170900598026847L, 2800514519622379785L }).toString()));
    wetRow.setLayout(new BoxLayout(wetRow, 0));
    // The wet label uses the same text-field-as-label treatment as the dry label, including
    // listener removal.
    this.wetLabel = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6389487842198909421L, 5803962820833358351L }).toString()) + new LongStringDecoder(new long[] { -8013352740970166092L, 5261821393280402130L }).toString());
    this.wetLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1844048979210970886L, 8900170900598026847L, 2800514519622379785L }).toString()));
    this.wetLabel.setFont(Theme.labelFont);
    this.wetLabel.setBorder(null);
    this.wetLabel.setCaretPosition(0);
    this.wetLabel.setEditable(false);
    this.wetLabel.setBackground(this.wetField.getBackground());
    MouseListener[] arrayOfMouseListener3 = this.wetLabel.getMouseListeners();
    for (int m = 0; m < arrayOfMouseListener3.length; m++) {
      this.wetLabel.removeMouseListener(arrayOfMouseListener3[m]);
    }
    MouseMotionListener[] arrayOfMouseMotionListener3 = this.wetLabel.getMouseMotionListeners();
    for (int m = 0; m < arrayOfMouseMotionListener3.length; m++) {
      this.wetLabel.removeMouseMotionListener(arrayOfMouseMotionListener3[m]);
    }
    wetRow.add(this.wetLabel);

    wetRow.add(this.wetField);

    // Starts as three spaces; onValueChanged replaces it with a looked-up text for negative or
    // positive values and a decoded literal for zero.
    this.wetUnitLabel = new JTextField("   ");
    this.wetUnitLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1844048979210970886L, 8900170900598026847L, 2800514519622379785L }).toString()));
    this.wetUnitLabel.setFont(Theme.labelFont);
    this.wetUnitLabel.setBorder(null);
    this.wetUnitLabel.setCaretPosition(0);
    this.wetUnitLabel.setEditable(false);
    this.wetUnitLabel.setBackground(this.wetField.getBackground());
    MouseListener[] arrayOfMouseListener4 = this.wetUnitLabel.getMouseListeners();
    for (int n = 0; n < arrayOfMouseListener4.length; n++) {
      this.wetUnitLabel.removeMouseListener(arrayOfMouseListener4[n]);
    }
    MouseMotionListener[] arrayOfMouseMotionListener4 = this.wetUnitLabel.getMouseMotionListeners();
    for (int n = 0; n < arrayOfMouseMotionListener4.length; n++) {
      this.wetUnitLabel.removeMouseMotionListener(arrayOfMouseMotionListener4[n]);
    }
    wetRow.add(this.wetUnitLabel);

    // Out field keys map to the plain value and By10 step actions.
    this.outField = new JTextField(5);
    this.outField.setText(new LongStringDecoder(new long[] { -7747989734780548116L, -8045386981789493743L }).toString());
    this.outField.setFont(Theme.labelFont);
    this.outField.setBorder(null);
    this.outField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2849998096608050228L, -7082190962716546974L, 1919460717268207814L, -4960401004124385478L, -6043153770236468251L }).toString()));
    this.outField.setHorizontalAlignment(0);
    // Disabled at start; setEffects enables it only when the selected effect allows a dry/wet mix.
    this.outField.setEnabled(false);

    this.outField.getInputMap(0)
      .put(KeyStroke.getKeyStroke(40, 0), new LongStringDecoder(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
    this.outField.getActionMap().put(new LongStringDecoder(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), localDecrementValueAction);

    this.outField.getInputMap(0)
      .put(KeyStroke.getKeyStroke(38, 0), new LongStringDecoder(new long[] { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString());
    this.outField.getActionMap().put(new LongStringDecoder(new long[] { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString(), localIncrementValueAction);

    this.outField
      .getInputMap(0)
      .put(KeyStroke.getKeyStroke(34, 0), new LongStringDecoder(new long[] { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString());
    this.outField
      .getActionMap()
      .put(new LongStringDecoder(new long[] { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString(), localDecrementBy10Action);

    this.outField
      .getInputMap(0)
      .put(KeyStroke.getKeyStroke(33, 0), new LongStringDecoder(new long[] { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString());
    this.outField
      .getActionMap()
      .put(new LongStringDecoder(new long[] { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString(), localIncrementBy10Action);

    // outRowPanel is kept in a field so setEffects can recolour it when outField is enabled or
    // disabled.
    this.outRowPanel = new FieldRowPanel(this, (byte)0);

    this.outRowPanel.setBackground(this.outField.getBackground());
    Theme.applyAccentBorder(this.outRowPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.outRowPanel.getBackground());
    this.outRowPanel.setLayout(new BoxLayout(this.outRowPanel, 0));

    this.outRowPanel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2849998096608050228L, -7082190962716546974L, 1919460717268207814L, -4960401004124385478L, -6043153770236468251L }).toString()));

    // outLabel and outUnitLabel start disabled together with outField, so the whole row looks
    // inactive until setEffects turns it on.
    this.outLabel = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2157405017454934091L, 7171189130379537713L }).toString()) + new LongStringDecoder(new long[] { 3150453201903962081L, -4370921739349989787L }).toString());
    this.outLabel.setFont(Theme.labelFont);
    this.outLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2849998096608050228L, -7082190962716546974L, 1919460717268207814L, -4960401004124385478L, -6043153770236468251L }).toString()));
    this.outLabel.setCaretPosition(0);
    this.outLabel.setEnabled(false);
    this.outLabel.setEditable(false);
    this.outLabel.setBorder(null);
    this.outLabel.setBackground(this.outField.getBackground());
    MouseListener[] arrayOfMouseListener5 = this.outLabel.getMouseListeners();
    for (int i1 = 0; i1 < arrayOfMouseListener5.length; i1++) {
      this.outLabel.removeMouseListener(arrayOfMouseListener5[i1]);
    }
    MouseMotionListener[] arrayOfMouseMotionListener5 = this.outLabel.getMouseMotionListeners();
    for (int i1 = 0; i1 < arrayOfMouseMotionListener5.length; i1++) {
      this.outLabel.removeMouseMotionListener(arrayOfMouseMotionListener5[i1]);
    }
    this.outRowPanel.add(this.outLabel);

    this.outRowPanel.add(this.outField);

    // Looked-up unit text plus a trailing space, as for the dry unit label.
    this.outUnitLabel = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5792725958948617343L, -7173229136161673412L }).toString()) + " ");
    this.outUnitLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2849998096608050228L, -7082190962716546974L, 1919460717268207814L, -4960401004124385478L, -6043153770236468251L }).toString()));
    this.outUnitLabel.setFont(Theme.labelFont);
    this.outUnitLabel.setCaretPosition(0);
    this.outUnitLabel.setEnabled(false);
    this.outUnitLabel.setBorder(null);
    this.outUnitLabel.setEditable(false);
    this.outUnitLabel.setBackground(this.outField.getBackground());
    MouseListener[] arrayOfMouseListener6 = this.outUnitLabel.getMouseListeners();
    for (int i2 = 0; i2 < arrayOfMouseListener6.length; i2++) {
      this.outUnitLabel.removeMouseListener(arrayOfMouseListener6[i2]);
    }
    MouseMotionListener[] arrayOfMouseMotionListener6 = this.outUnitLabel.getMouseMotionListeners();
    for (int i2 = 0; i2 < arrayOfMouseMotionListener6.length; i2++) {
      this.outUnitLabel.removeMouseMotionListener(arrayOfMouseMotionListener6[i2]);
    }
    this.outRowPanel.add(this.outUnitLabel);

    // In field keys map to the Second step actions; it starts disabled like outField.
    this.inField = new JTextField(5);
    this.inField.setText(new LongStringDecoder(new long[] { 2968766803376470941L, 6226335210956547827L }).toString());
    this.inField.setFont(Theme.labelFont);
    this.inField.setBorder(null);
    this.inField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4666491246534114101L, 2343929740701789476L, 6866704584281530968L, -8808255704573306766L, -7340310794766810752L }).toString()));
    this.inField.setHorizontalAlignment(0);
    this.inField.setEnabled(false);

    this.inField.getInputMap(0)
      .put(KeyStroke.getKeyStroke(40, 0), new LongStringDecoder(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
    this.inField.getActionMap().put(new LongStringDecoder(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), localDecrementSecondAction);

    this.inField.getInputMap(0)
      .put(KeyStroke.getKeyStroke(38, 0), new LongStringDecoder(new long[] { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString());
    this.inField.getActionMap().put(new LongStringDecoder(new long[] { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString(), localIncrementSecondAction);

    this.inField
      .getInputMap(0)
      .put(KeyStroke.getKeyStroke(34, 0), new LongStringDecoder(new long[] { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString());
    this.inField
      .getActionMap()
      .put(new LongStringDecoder(new long[] { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString(), localDecrementSecondBy10Action);

    this.inField
      .getInputMap(0)
      .put(KeyStroke.getKeyStroke(33, 0), new LongStringDecoder(new long[] { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString());
    this.inField
      .getActionMap()
      .put(new LongStringDecoder(new long[] { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString(), localIncrementSecondBy10Action);

    // inLabel and inUnitLabel get the same listener removal and are added to wetRowPanel below,
    // not to a row named after them.
    this.inLabel = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5274346175648720445L, 8512797294692574096L }).toString()) + new LongStringDecoder(new long[] { -9188366134489747033L, -1496801815266637800L }).toString());
    this.inLabel.setFont(Theme.labelFont);
    this.inLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4666491246534114101L, 2343929740701789476L, 6866704584281530968L, -8808255704573306766L, -7340310794766810752L }).toString()));
    this.inLabel.setBorder(null);
    this.inLabel.setCaretPosition(0);
    this.inLabel.setEditable(false);
    this.inLabel.setEnabled(false);
    this.inLabel.setBackground(this.inField.getBackground());
    MouseListener[] arrayOfMouseListener7 = this.inLabel.getMouseListeners();
    for (int i3 = 0; i3 < arrayOfMouseListener7.length; i3++) {
      this.inLabel.removeMouseListener(arrayOfMouseListener7[i3]);
    }
    MouseMotionListener[] arrayOfMouseMotionListener7 = this.inLabel.getMouseMotionListeners();
    for (int i3 = 0; i3 < arrayOfMouseMotionListener7.length; i3++) {
      this.inLabel.removeMouseMotionListener(arrayOfMouseMotionListener7[i3]);
    }

    this.inUnitLabel = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4982127286601936880L, 7602658128128426655L }).toString()) + " ");
    this.inUnitLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4666491246534114101L, 2343929740701789476L, 6866704584281530968L, -8808255704573306766L, -7340310794766810752L }).toString()));
    this.inUnitLabel.setFont(Theme.labelFont);
    this.inUnitLabel.setCaretPosition(0);
    this.inUnitLabel.setEnabled(false);
    this.inUnitLabel.setEditable(false);
    this.inUnitLabel.setBorder(null);
    this.inUnitLabel.setBackground(this.inField.getBackground());
    MouseListener[] arrayOfMouseListener8 = this.inUnitLabel.getMouseListeners();
    for (int i4 = 0; i4 < arrayOfMouseListener8.length; i4++) {
      this.inUnitLabel.removeMouseListener(arrayOfMouseListener8[i4]);
    }
    MouseMotionListener[] arrayOfMouseMotionListener8 = this.inUnitLabel.getMouseMotionListeners();
    for (int i4 = 0; i4 < arrayOfMouseMotionListener8.length; i4++) {
      this.inUnitLabel.removeMouseMotionListener(arrayOfMouseMotionListener8[i4]);
    }

    // Holds inLabel, inField and inUnitLabel; its tooltip is the in field's tooltip.
    this.wetRowPanel = new FieldRowPanel(this, (byte)0);
    this.wetRowPanel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4666491246534114101L, 2343929740701789476L, 6866704584281530968L, -8808255704573306766L, -7340310794766810752L }).toString()));
    // The starting background is taken from outField; setEffects later resets it from inField.
    this.wetRowPanel.setBackground(this.outField.getBackground());
    Theme.applyAccentBorder(this.wetRowPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.wetRowPanel.getBackground());
    this.wetRowPanel.setLayout(new BoxLayout(this.wetRowPanel, 0));
    this.wetRowPanel.add(this.inLabel);

    this.wetRowPanel.add(this.inField);

    this.wetRowPanel.add(this.inUnitLabel);

    // Clear and reset buttons are built and added to the panel but start hidden; getClearButton
    // and getResetButton hand them out so other code can show them or attach listeners.
    this.clearButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8760275226153305440L, -3250860898222502972L }).toString()) + new LongStringDecoder(new long[] { 1868517137196997185L, -4459686394325710013L }).toString());
    this.clearButton.setFont(Theme.labelFont);
    this.clearButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6633463637440551659L, 7888507436283314594L, 5895837253787823038L, 368513865225234585L }).toString()));

    this.clearButton.setVisible(false);

    this.resetButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2907448794776942848L, 4263583574972833597L }).toString()));
    this.resetButton.setFont(Theme.labelFont);
    this.resetButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7674439387093426193L, -7795243435641838574L, -7683955149777312521L, 1000675958599537895L, 1814278498910100804L }).toString()));

    this.resetButton.setVisible(false);

    // State button text is a looked-up word plus a decoded suffix at start; updateStateText later
    // replaces it with the full state text.
    this.stateButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8433158258809190277L, 1990386253078663197L }).toString()) + new LongStringDecoder(new long[] { -4268384998924592648L, -2309552800753066342L }).toString());
    this.stateButton.setFont(Theme.labelFont);
    this.stateButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3665470627847177914L, -3798687094635050033L, -2204360187710432668L, -4911082826100118475L }).toString()));

    // All seven toggles share an 18 by 15 size, so their labels must stay short to fit.
    this.sectionOneToggle = new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8195092251158031128L, 7437629279283278657L }).toString()));
    this.sectionOneToggle.setFont(Theme.labelFont);
    this.sectionOneToggle.setMinimumSize(new Dimension(18, 15));
    this.sectionOneToggle.setPreferredSize(new Dimension(18, 15));
    this.sectionOneToggle.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1325125358826806191L, -1854477709256673454L, -1433315954625451534L }).toString()));
    // With non-flat borders the first three toggles get white text, no border, and an
    // active/inactive colour pair from Globals that ColorButton.setActive switches between.
    if (!Theme.flatBorders) {
      this.sectionOneToggle.setForeground(Color.white);
      this.sectionOneToggle.setBackground(Globals.greenColor);
      this.sectionOneToggle.setBorder(null);
      this.sectionOneToggle.activeColor = Globals.brightGreenColor;
      this.sectionOneToggle.inactiveColor = Globals.greenColor;
    }
    this.sectionTwoToggle = new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1402482887674447062L, -5747823893364887818L }).toString()));
    this.sectionTwoToggle.setFont(Theme.labelFont);
    this.sectionTwoToggle.setMinimumSize(new Dimension(18, 15));
    this.sectionTwoToggle.setPreferredSize(new Dimension(18, 15));
    this.sectionTwoToggle.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6994759867483674237L, 5722590021805705531L, 6981587743095996153L }).toString()));
    if (!Theme.flatBorders) {
      this.sectionTwoToggle.setForeground(Color.white);
      this.sectionTwoToggle.setBackground(Globals.yellowGreenColor);
      this.sectionTwoToggle.setBorder(null);
      this.sectionTwoToggle.activeColor = Globals.brightYellowColor;
      this.sectionTwoToggle.inactiveColor = Globals.yellowGreenColor;
    }
    this.sectionThreeToggle = new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8214280662929912492L, 2386131437752742452L }).toString()));
    this.sectionThreeToggle.setFont(Theme.labelFont);
    this.sectionThreeToggle.setMinimumSize(new Dimension(18, 15));
    this.sectionThreeToggle.setPreferredSize(new Dimension(18, 15));
    this.sectionThreeToggle.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5449554145986161893L, -1132828081064389405L, 3815938799436225303L, 4463209335583575992L }).toString()));
    if (!Theme.flatBorders) {
      this.sectionThreeToggle.setForeground(Color.white);
      this.sectionThreeToggle.setBackground(Globals.orangeColor);
      this.sectionThreeToggle.setBorder(null);
      this.sectionThreeToggle.activeColor = Globals.brightRedColor;
      this.sectionThreeToggle.inactiveColor = Globals.orangeColor;
    }
    this.sectionFourToggle = new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6953448687044041994L, 3969343094521002821L }).toString()));
    this.sectionFourToggle.setFont(Theme.labelFont);
    this.sectionFourToggle.setMinimumSize(new Dimension(18, 15));
    this.sectionFourToggle.setPreferredSize(new Dimension(18, 15));
    this.sectionFourToggle.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3721819709631763260L, -1273481489072004246L, -5022017757898285890L, 8629445832051565768L }).toString()));
    // A plain border is applied unless flat borders are on and themeId is 1; both conditions must
    // hold to skip it.
    if ((!Theme.flatBorders) || (Theme.themeId != 1)) {
      Theme.applyBorder(this.sectionFourToggle, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex]);
    }
    // Non-flat themes give toggles four to seven the theme accent colour when active and a null
    // inactive colour.
    if (!Theme.flatBorders) {
      this.sectionFourToggle.activeColor = ThemeManager.accentColor;
      this.sectionFourToggle.inactiveColor = null;
    }
    this.sectionFiveToggle = new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5406206142301308332L, 575215611193870892L }).toString()));
    this.sectionFiveToggle.setFont(Theme.labelFont);
    this.sectionFiveToggle.setMinimumSize(new Dimension(18, 15));
    this.sectionFiveToggle.setPreferredSize(new Dimension(18, 15));
    this.sectionFiveToggle.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8912019137452305268L, 7220916624306831101L, -918769932884506430L, -3642251941093839541L }).toString()));
    if ((!Theme.flatBorders) || (Theme.themeId != 1)) {
      Theme.applyBorder(this.sectionFiveToggle, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex]);
    }
    if (!Theme.flatBorders) {
      this.sectionFiveToggle.activeColor = ThemeManager.accentColor;
      this.sectionFiveToggle.inactiveColor = null;
    }
    this.sectionSixToggle = new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3172822259939349785L, 3119671764460220004L }).toString()));
    this.sectionSixToggle.setFont(Theme.labelFont);
    this.sectionSixToggle.setMinimumSize(new Dimension(18, 15));
    this.sectionSixToggle.setPreferredSize(new Dimension(18, 15));
    this.sectionSixToggle.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3312231854387955927L, -3611763625428608442L, -4681147673211091054L, 6142182495504256113L }).toString()));
    // Sections six and seven stay disabled until setEffects finds a selected effect that allows a
    // dry/wet mix.
    this.sectionSixToggle.setEnabled(false);
    if ((!Theme.flatBorders) || (Theme.themeId != 1)) {
      Theme.applyBorder(this.sectionSixToggle, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex]);
    }
    if (!Theme.flatBorders) {
      this.sectionSixToggle.activeColor = ThemeManager.accentColor;
      this.sectionSixToggle.inactiveColor = null;
    }
    this.sectionSevenToggle = new ColorButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5003532393436535715L, -2603308993273365614L }).toString()));
    this.sectionSevenToggle.setFont(Theme.labelFont);
    this.sectionSevenToggle.setMinimumSize(new Dimension(18, 15));
    this.sectionSevenToggle.setPreferredSize(new Dimension(18, 15));
    this.sectionSevenToggle.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1716207799655716122L, 3974118469692291655L, 1479867482469939644L, 4460634188113253471L }).toString()));
    this.sectionSevenToggle.setEnabled(false);
    if ((!Theme.flatBorders) || (Theme.themeId != 1)) {
      Theme.applyBorder(this.sectionSevenToggle, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex]);
    }
    if (!Theme.flatBorders) {
      this.sectionSevenToggle.activeColor = ThemeManager.accentColor;
      this.sectionSevenToggle.inactiveColor = null;
    }
    // SettingsComboBox lists the settings Vector that setEffects assigns and then refreshes.
    this.effectList = new SettingsComboBox();

    this.removeButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4902395397022606055L, 3774191565424735038L }).toString()));
    this.removeButton.setFont(Theme.labelFont);
    // Remove starts disabled because no effects are bound yet; setEffects enables it when the
    // Vector is non-empty.
    this.removeButton.setEnabled(false);
    this.removeButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5785911814950792983L, -6594714816830005861L, -5805026224339751239L, -208468247184236192L, -6497676313356863210L }).toString()));

    this.processor = new MeterPanel();
    // The colour strip is built with this panel and a byte argument; setWaveColors repaints it
    // after replacing waveColors.
    this.waveformPainter = new ColorStripPanel(this, (byte)0);
    // Order of add calls is the child order SettingsLayout sees; wetRowPanel (the in row) is added
    // before the local wet row.
    add(this.nameField);
    add(dryRow);
    add(this.wetRowPanel);
    add(wetRow);
    add(this.outRowPanel);
    add(this.stateButton);
    add(this.clearButton);
    add(this.resetButton);
    add(this.sectionOneToggle);
    add(this.sectionTwoToggle);
    add(this.sectionThreeToggle);
    add(this.sectionFourToggle);
    add(this.sectionFiveToggle);
    add(this.sectionSixToggle);
    add(this.sectionSevenToggle);
    add(this.effectList);
    add(this.removeButton);
    add(this.processor);
    add(this.waveformPainter);

    // The stored name starts as a decoded literal and is not looked up, so it can differ from the
    // name field's initial text.
    this.name = new LongStringDecoder(new long[] { 2659439009716003851L, 8476843472738816611L }).toString();
    this.dryLevel = 0.0F;
    this.wetLevel = 0.0F;
    // Out and in start at 1.0 (shown as 100) while dry and wet start at 0.
    this.outLevel = 1.0F;
    this.inLevel = 1.0F;
    this.sectionOneOn = false;
    this.sectionTwoOn = false;
    this.sectionThreeOn = false;
    this.sectionFourOn = false;
    this.effects = null;

    // Saved levels start equal to the live defaults, so nothing differs before the first change.
    this.savedDryLevel = 0.0F;
    this.savedWetLevel = 0.0F;
    this.savedOutLevel = 1.0F;
    this.savedInLevel = 1.0F;
  }

  /**
   * Toggle getters return the field itself, so callers can attach listeners or change the live
   * button.
   */
  public final JButton getSectionOneToggle()
  {
    return this.sectionOneToggle;
  }

  public final JButton getSectionTwoToggle() {
    return this.sectionTwoToggle;
  }

  public final JButton getSectionThreeToggle() {
    return this.sectionThreeToggle;
  }

  public final JButton getClearButton() {
    return this.clearButton;
  }

  public final JButton getStateButton() {
    return this.stateButton;
  }

  public final JButton getResetButton() {
    return this.resetButton;
  }

  public final JButton getRemoveButton() {
    return this.removeButton;
  }

  public final boolean isSectionOneOn() {
    return this.sectionOneOn;
  }

  public final boolean isSectionTwoOn() {
    return this.sectionTwoOn;
  }

  /**
   * There is no isSectionThreeOn; toggleSectionThree and loadFrom drive the third toggle from
   * sectionFourOn, which this returns.
   */
  public final boolean isSectionFourOn() {
    return this.sectionFourOn;
  }

  public final ColorButton getSectionFourToggle() {
    return this.sectionFourToggle;
  }

  public final ColorButton getSectionFiveToggle() {
    return this.sectionFiveToggle;
  }

  public final ColorButton getSectionSixToggle() {
    return this.sectionSixToggle;
  }

  public final ColorButton getSectionSevenToggle() {
    return this.sectionSevenToggle;
  }

  /**
   * Stores the dry level and, when updateField is true, writes it unscaled, e.g. 0.5 shows as
   * "0.5". Pass false while the value came from typing in dryField, to avoid rewriting the text
   * being edited.
   */
  @Override
  public final void setLevel(float level, boolean updateField)
  {
    this.dryLevel = level;
    if (updateField)
    {
      this.dryField.setText(String.valueOf(level));
    }
  }

  /**
   * Only stores the value; no field or live level changes.
   */
  public final void setSavedDryLevel(float level)
  {
    this.savedDryLevel = level;
  }

  /**
   * Stores the wet level and shows it as a whole percentage, then picks the unit label text from
   * the sign of the level.
   */
  @Override
  public final void onValueChanged(float level, boolean updateField)
  {
    this.wetLevel = level;
    if (updateField)
    {
      // The cast truncates toward zero: 0.257 becomes 25.7 then 25, and -0.257 becomes -25.
      this.wetField.setText(String.valueOf((int)(level * 100.0F)));
    }
    // The sign test uses the float level, not the truncated number, so 0.004 shows "0" in the
    // field but still takes the positive text.
    if (level < 0.0F) {
      this.wetUnitLabel.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3332295413059338898L, -6384642281273818905L }).toString()));
    }
    else if (level > 0.0F) {
      this.wetUnitLabel.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1241190411558364027L, 749085389784166461L }).toString()));
    }
    else
    {
      this.wetUnitLabel.setText(new LongStringDecoder(new long[] { -9191573892826470466L, -506650500977489298L }).toString());
    }
    // Reset so the start of the new unit text is visible.
    this.wetUnitLabel.setCaretPosition(0);
  }

  public final void setSavedWetLevel(float level)
  {
    this.savedWetLevel = level;
  }

  /**
   * Stores outLevel but writes the text into inField; the shown number is level times 100 rounded
   * by ErrorLog.roundTo with 0 digits and cast to int, e.g. 1.0 shows 100.
   */
  @Override
  public final void update(float level, boolean updateField)
  {
    this.outLevel = level;
    if (updateField)
      this.inField.setText(Integer.toString((int)ErrorLog.roundTo(level * 100.0F, 0)));
  }

  /**
   * Only stores the saved out level.
   */
  public final void setSavedOutLevel(float level) {
    this.savedOutLevel = level; } 
  /**
   * Stores inLevel but writes the text into outField, using the same times-100 rounding as update.
   */
  @Override
  public final void applyLevel(float level, boolean updateField) {
    this.inLevel = level;
    if (updateField)
      this.outField.setText(Integer.toString((int)ErrorLog.roundTo(level * 100.0F, 0)));
  }

  /**
   * Only stores the saved in level.
   */
  public final void setSavedInLevel(float level) {
    this.savedInLevel = level;
  }

  /**
   * Builds the state button text as a prefix followed by deviceNumber. When paramBoolean is true, its
   * suffix takes precedence over mode. A mode other than 1 or 2 adds no suffix.
   */
  public final void updateStateText(int deviceNumber, int mode, boolean paramBoolean)
  {
    // e.g. deviceNumber 3, mode 2 and paramBoolean false give the prefix, then "3", then the
    // looked-up mode 2 suffix; with paramBoolean true the mode is not checked.
    String str = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4017169383667576808L, 7701608432637472529L }).toString()) + new LongStringDecoder(new long[] { -6500713508529069322L, -4592280658666942002L }).toString();

    str = str + Integer.toString(deviceNumber);

    if (paramBoolean) {
      str = str + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4916781810169026685L, -1052367265004882427L }).toString());
    }
    else if (mode == 1) {
      str = str + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4819351824138671469L, 8830198314067439750L }).toString());
    }
    else if (mode == 2) {
      str = str + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5938817081095091661L, -4958738740602585042L }).toString());
    }
    // Replaces the whole button text each call, so the starting text is lost after the first call.
    this.stateButton.setText(str);
  }

  public final SettingsComboBox getEffectList()
  {
    return this.effectList;
  }

  /**
   * One listener is attached to the name field and all four numeric fields, so it must tell them
   * apart by event source; for text fields it fires when Enter is pressed.
   */
  public final void addActionListener(ActionListener listener) {
    this.nameField.addActionListener(listener);
    this.dryField.addActionListener(listener);
    this.wetField.addActionListener(listener);
    this.outField.addActionListener(listener);
    this.inField.addActionListener(listener);
  }

  /**
   * Adds one listener to all twelve numeric fields and labels; the labels have no other mouse
   * listeners after the constructor.
   */
  public final void addFieldMouseListener(MouseListener listener) {
    this.dryField.addMouseListener(listener);
    this.dryLabel.addMouseListener(listener);
    this.dryUnitLabel.addMouseListener(listener);
    this.wetField.addMouseListener(listener);
    this.wetLabel.addMouseListener(listener);
    this.wetUnitLabel.addMouseListener(listener);
    this.inField.addMouseListener(listener);
    this.inLabel.addMouseListener(listener);
    this.inUnitLabel.addMouseListener(listener);
    this.outField.addMouseListener(listener);
    this.outLabel.addMouseListener(listener);
    this.outUnitLabel.addMouseListener(listener);
  }

  /**
   * Attaches to the four numeric field documents only, not the name field. The setters' setText
   * calls also fire these document events.
   */
  public final void addDocumentListener2(DocumentListener listener) {
    this.dryField.getDocument().addDocumentListener(listener);
    this.wetField.getDocument().addDocumentListener(listener);
    this.outField.getDocument().addDocumentListener(listener);
    this.inField.getDocument().addDocumentListener(listener);
  }

  /**
   * Keeps name and the name field text in step; loadFrom calls this after reading.
   */
  public final void setEffectName(String name)
  {
    this.name = name;
    this.nameField.setText(name);
  }

  /**
   * Writes name, dry, wet, in, out, then the four section flags. loadFrom reads in the same order,
   * so any change here must be made there too or saved data will load into the wrong fields.
   */
  @Override
  public final boolean saveTo(WriteInterface writer)
  {
    try
    {
      writer.writeString(this.name);
      writer.writeFloat(this.dryLevel);
      writer.writeFloat(this.wetLevel);
      writer.writeFloat(this.inLevel);
      writer.writeFloat(this.outLevel);
      writer.writeBoolean(this.sectionOneOn);
      writer.writeBoolean(this.sectionTwoOn);
      writer.writeBoolean(this.sectionThreeOn);
      writer.writeBoolean(this.sectionFourOn);
      // Returns true only after every write succeeded; an IOException part way leaves some values
      // already written, is logged, and gives false.
      return true;
    }
    catch (IOException localIOException)
    {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 2025632149900137135L, -6249907406829114988L, -9144686805029536430L, -6748871751923305266L, -6619492845854791589L, -6618200474281136379L }).toString() + localIOException);
    }
    return false;
  }

  /**
   * Reads the fields in the order saveTo writes them, then refreshes the UI from them. On
   * IOException or ClassNotFoundException it logs and returns false, leaving any fields already
   * read changed.
   */
  @Override
  public final boolean loadFrom(ReadInterface reader)
  {
    try
    {
      this.name = reader.readString();
      this.dryLevel = reader.readFloat();
      this.wetLevel = reader.readFloat();
      this.inLevel = reader.readFloat();
      this.outLevel = reader.readFloat();
      this.sectionOneOn = reader.readBoolean();
      this.sectionTwoOn = reader.readBoolean();
      this.sectionThreeOn = reader.readBoolean();
      this.sectionFourOn = reader.readBoolean();

      // Each setter is called with true so every field shows the loaded value; this also fires any
      // document listeners on those fields.
      setEffectName(this.name);
      setLevel(this.dryLevel, true);
      onValueChanged(this.wetLevel, true);
      update(this.outLevel, true);
      applyLevel(this.inLevel, true);

      // After a load, saved and live levels are equal.
      this.savedDryLevel = this.dryLevel;
      this.savedWetLevel = this.wetLevel;
      this.savedOutLevel = this.outLevel;
      this.savedInLevel = this.inLevel;

      // Sets each toggle's active look from its flag; the third toggle follows sectionFourOn,
      // matching toggleSectionThree, and sectionThreeOn is read but not shown.
      if (this.sectionOneOn) {
        this.sectionOneToggle.setActive(true); } else {
        this.sectionOneToggle.setActive(false);
      }
      if (this.sectionTwoOn) {
        this.sectionTwoToggle.setActive(true); } else {
        this.sectionTwoToggle.setActive(false);
      }
      if (this.sectionFourOn) {
        this.sectionThreeToggle.setActive(true); } else {
        this.sectionThreeToggle.setActive(false);
      }
      return true;
    }
    catch (IOException|ClassNotFoundException localIOException) {
      // The logged message is a decoded prefix followed by the exception's string form.
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 2079643863068325204L, 6688833841520425479L, -5598055995730156768L, 2977772802642304842L, 8463716493926816566L, 3190050456788450922L }).toString() + localIOException);
    }
    return false;
  }

  /**
   * Nothing to free; always reports success.
   */
  @Override
  public final boolean release()
  {
    return true;
  }

  /**
   * Flips sectionOneOn and the first toggle together and sets processor.stopped to the new flag
   * value: turning section one on stops the meter, turning it off clears stopped.
   */
  public final void toggleSectionOne()
  {
    if (this.sectionOneOn) {
      this.sectionOneToggle.setActive(false);
      this.sectionOneOn = false;

      this.processor.stopped = false;
    } else {
      this.sectionOneToggle.setActive(true);
      this.sectionOneOn = true;

      this.processor.stopped = true;
    }
  }

  /**
   * Flips sectionTwoOn and keeps the second toggle's look in step.
   */
  public final void toggleSectionTwo() {
    if (this.sectionTwoOn) {
      this.sectionTwoToggle.setActive(false);
      this.sectionTwoOn = false;
    } else {
      this.sectionTwoToggle.setActive(true);
      this.sectionTwoOn = true;
    }
  }

  /**
   * Flips sectionFourOn, not sectionThreeOn, and sets the third toggle's look to match.
   */
  public final void toggleSectionThree() {
    if (this.sectionFourOn) {
      this.sectionThreeToggle.setActive(false);
      this.sectionFourOn = false;
    } else {
      this.sectionThreeToggle.setActive(true);
      this.sectionFourOn = true;
    }
  }

  /**
   * Binds effects to this panel and the combo box, refreshes it, then enables or disables remove,
   * sections six and seven and the in/out rows from the Vector size and the selected entry.
   */
  public final void setEffects(Vector effects, int selectedIndex)
  {
    this.effects = effects;
    this.effectList.settings = effects;
    this.effectList.refresh();
    // An out-of-range index, such as -1 or effects.size(), leaves whatever selection refresh
    // produced.
    if ((selectedIndex >= 0) && (selectedIndex < effects.size()))
      this.effectList.setSelectedIndex(selectedIndex);
    // Empty list: everything tied to a selected effect is disabled, but the in and out field texts
    // are left as they were.
    if (effects.size() <= 0) {
      this.sectionSixToggle.setEnabled(false);
      this.sectionSevenToggle.setEnabled(false);
      this.removeButton.setEnabled(false);
      this.inField.setEnabled(false);
      this.outField.setEnabled(false);
      this.inLabel.setEnabled(false);
      this.inUnitLabel.setEnabled(false);
      this.outLabel.setEnabled(false);
      this.outUnitLabel.setEnabled(false);
    } else {
      this.removeButton.setEnabled(true);

      // Reads the entry at the combo box's current selection, so the selection must be valid here;
      // entries must be Track2 or the cast fails.
      boolean bool = ((Track2)this.effects.get(this.effectList.getSelectedIndex())).getEffect().allowsDryWetMix();
      if (bool) {
        this.inField.setEnabled(true);
        // Left volume goes to inField and right volume to outField, both times 100 and truncated,
        // e.g. 0.8 shows 80.
        this.inField.setText(Integer.toString((int)(((Track2)this.effects.get(this.effectList.getSelectedIndex())).getLeftVolume() * 100.0F)));
        this.outField.setEnabled(true);
        this.outField.setText(Integer.toString((int)(((Track2)this.effects.get(this.effectList.getSelectedIndex())).getRightVolume() * 100.0F)));
        this.sectionSixToggle.setEnabled(true);
        this.sectionSevenToggle.setEnabled(true);
        this.inLabel.setEnabled(true);
        this.inUnitLabel.setEnabled(true);
        this.outLabel.setEnabled(true);
        this.outUnitLabel.setEnabled(true);
      } else {
        // Without dry/wet mix both fields show the same decoded placeholder and the whole in/out
        // rows are disabled.
        this.inField.setEnabled(false);
        this.inField.setText(new LongStringDecoder(new long[] { -3282686259165630681L, 2832485327333865950L }).toString());
        this.outField.setEnabled(false);
        this.outField.setText(new LongStringDecoder(new long[] { -3282686259165630681L, 2832485327333865950L }).toString());
        this.sectionSixToggle.setEnabled(false);
        this.sectionSevenToggle.setEnabled(false);
        this.inLabel.setEnabled(false);
        this.inUnitLabel.setEnabled(false);
        this.outLabel.setEnabled(false);
        this.outUnitLabel.setEnabled(false);
      }
    }

    // Both rows and their labels take the field's current background and get their accent border
    // rebuilt, so a row always matches its field after enabling or disabling.
    this.wetRowPanel.setBackground(this.inField.getBackground());
    this.inLabel.setBackground(this.inField.getBackground());
    this.inUnitLabel.setBackground(this.inField.getBackground());
    Theme.applyAccentBorder(this.wetRowPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.wetRowPanel.getBackground());
    this.outRowPanel.setBackground(this.outField.getBackground());
    this.outLabel.setBackground(this.outField.getBackground());
    this.outUnitLabel.setBackground(this.outField.getBackground());
    Theme.applyAccentBorder(this.outRowPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, this.outRowPanel.getBackground());
  }

  /**
   * Disables only the third toggle and clears the meter's clips; flags and levels are not changed.
   */
  public final void resetState()
  {
    this.sectionThreeToggle.setEnabled(false);
    this.processor.clearClips();
  }

  /**
   * Copies the colours into a new array for the strip; an empty Vector sets waveColors to null and
   * returns without repainting.
   */
  public final void setWaveColors(Vector colors) {
    if (colors.size() <= 0) {
      this.waveColors = null;
      return;
    }
    // The array length equals the Vector size; null entries stay null and other entries must be
    // Color or the cast fails.
    this.waveColors = new Color[colors.size()];
    for (int i = 0; i < this.waveColors.length; i++) {
      this.waveColors[i] = null;
      // new Color(int rgb) makes an opaque colour, so any alpha in the source colour is dropped in
      // the copy.
      if (colors.get(i) != null)
        this.waveColors[i] = new Color(((Color)colors.get(i)).getRGB());
    }
    // Repaint so the strip draws with the new colours.
    this.waveformPainter.repaint();
  }
}
