/*
 * Swing panel that edits an EffectChain: its overall volume and pan, the ordered list of Track2
 * effects, and the wet and dry levels of the selected effect. Each text field has a paired slider.
 * Enter and focus loss parse the field into the chain, stateChanged reads a slider that holds
 * focus, and each path then copies the chain's value back into the other control. Buttons add
 * plugin or VST effects, open editors and settings, remove, reorder, save and load the list; list
 * edits record an undo entry through ErrorLog.pushHistory and change EffectChain.effects while
 * holding effectChain.lock. After a change the optional modifyListener gets apply(false, null),
 * and editor dialogs opened here go into a static list that disposeDialogs closes.
 */
package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sound.vst.VSTDialog;
import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

/**
 * One instance is the listener for all of its own text fields, sliders and buttons, so each
 * handler method tells controls apart by comparing the event source with the fields below.
 */
public final class EffectParamsPanel2 extends JPanel implements ActionListener, FocusListener, ChangeListener {
    /**
     * Text shows the chain volume in the range -40 to 40; levelSlider holds ten times that value
     * as an int, so one slider step is 0.1.
     */
    public JTextField levelField;
    public JSlider levelSlider;
    /**
     * Text shows the chain pan as a whole percentage from -100 to 100; balanceSlider holds the
     * same percentage, and the chain stores it divided by 100.
     */
    public JTextField balanceField;
    public JSlider balanceSlider;
    /**
     * Wet and dry fields and sliders work in percent 0 to 100 and map to the selected track's
     * getLeftVolume and getRightVolume in 0 to 1. They start disabled and are only enabled when
     * the selected effect reports allowsDryWetMix.
     */
    public JTextField wetField;
    public JSlider wetSlider;
    public JTextField dryField;
    public JSlider drySlider;
    /**
     * Displays effectChain.effects; its selected index decides which Track2 the wet/dry controls,
     * the editor, remove, properties and move buttons act on.
     */
    public ItemList effectList;
    public JButton addEffectButton;
    private JButton addVstButton;
    public JButton showEditorButton;
    public JButton removeButton;
    public JButton propertiesButton;
    private JButton saveButton;
    private JButton loadButton;
    public JButton moveUpButton;
    public JButton moveDownButton;
    /**
     * Model edited by this panel. Every structural change to its effects vector in this class is
     * done between effectChain.lock.lock() and an unlock in a finally block.
     */
    EffectChain effectChain;
    /**
     * Passed with the effect object to each plugin panel constructor, and its sample rate is given
     * to new VST effects.
     */
    private AudioFormat audioFormat;
    /**
     * Length each new plugin track's two paths are truncated to, also handed to SettingsDialog7.
     */
    private double endTime;
    /**
     * May be null; every handler checks before calling apply(false, null) after a change to the
     * chain.
     */
    SelectionListener modifyListener;
    private JFrame owner;
    /**
     * Starting folder for the save and load file choosers; it is only assigned in the constructor.
     */
    private String lastDirectory;
    /**
     * Static, so shared by all panels, and replaced with an empty Vector by each constructor call;
     * it holds EffectDialog windows opened by the add and show-editor buttons.
     */
    private static Vector openDialogs;

    /**
     * Builds four sub-panels in a GridBagLayout, binds keys and listeners to every control, stores
     * the arguments and finally calls loadFromChain. The stores must come after the widgets exist
     * and before loadFromChain, which reads effectChain and writes into the fields and sliders.
     */
    public EffectParamsPanel2(EffectChain effectChain, AudioFormat audioFormat, double endTime, SelectionListener modifyListener, String lastDirectory, JFrame owner) {
        // Each key action gets this panel as its argument; they are created before any widget, so
        // they only hold the reference here and are bound to keys further down.
        FineVolumeDownAction fineVolumeDownAction = new FineVolumeDownAction(this);
        LevelFieldUpAction levelFieldUpAction = new LevelFieldUpAction(this);
        LevelFieldPageDownAction levelFieldPageDownAction = new LevelFieldPageDownAction(this);
        LevelFieldPageUpAction levelFieldPageUpAction = new LevelFieldPageUpAction(this);
        BalanceFieldDownAction balanceFieldDownAction = new BalanceFieldDownAction(this);
        BalanceFieldUpAction balanceFieldUpAction = new BalanceFieldUpAction(this);
        BalanceFieldPageDownAction balanceFieldPageDownAction = new BalanceFieldPageDownAction(this);
        TextStepUpAction textStepUpAction = new TextStepUpAction(this);
        TextStepDownAction textStepDownAction = new TextStepDownAction(this);
        ValueUpAction valueUpAction = new ValueUpAction(this);
        ValueDownTenAction valueDownTenAction = new ValueDownTenAction(this);
        ValueUpTenAction valueUpTenAction = new ValueUpTenAction(this);
        PanDownAction panDownAction = new PanDownAction(this);
        PanUpAction panUpAction = new PanUpAction(this);
        DryFieldPageDownAction dryFieldPageDownAction = new DryFieldPageDownAction(this);
        DryFieldPageUpAction dryFieldPageUpAction = new DryFieldPageUpAction(this);
        // Outer grid: level/balance panel at column 0 row 0, effect list at column 1 row 0,
        // wet/dry panel at column 1 row 1, buttons at column 2 row 0.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        this.setLayout(layout);
        JPanel levelPanel = new JPanel();
        GridBagLayout levelLayout = new GridBagLayout();
        GridBagConstraints levelConstraints = new GridBagConstraints();
        levelPanel.setLayout(levelLayout);
        // Label text is built from two XmlLookupTable lookups each followed by a decoded literal,
        // the same pattern used for the balance, wet and dry labels.
        JLabel levelLabel = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{8570980172381116551L, -3294638992518534272L})).toString()) + (new LongStringDecoder(new long[]{-1106966331327675938L, 3642750396390820118L})).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{534040002820170468L, -3093076041632843578L})).toString()) + (new LongStringDecoder(new long[]{-3338053565591992487L, 945593412288215677L})).toString());
        levelConstraints.gridx = 0;
        levelConstraints.gridy = 0;
        levelConstraints.weightx = 1.0D;
        levelConstraints.weighty = 0.0D;
        // fill 2 is GridBagConstraints.HORIZONTAL and anchor 18 is NORTHWEST, so the label
        // stretches across its cell and sits at the top left.
        levelConstraints.fill = 2;
        levelConstraints.anchor = 18;
        levelLayout.setConstraints(levelLabel, levelConstraints);
        levelPanel.add(levelLabel);
        // Five columns wide; the initial text is replaced by loadFromChain at the end of the
        // constructor.
        this.levelField = new JTextField(5);
        this.levelField.setText((new LongStringDecoder(new long[]{-6847218762695032923L, 3785884778365171961L})).toString());
        this.levelField.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-373165027593234229L, -1008217428264640703L, -2728287161307986146L, 3138546209888828948L})).toString()));
        // Key code 40 is the down arrow, 38 the up arrow, 34 page down and 33 page up; input map 0
        // is WHEN_FOCUSED, so the keys only act while this field has focus. The same action-map
        // key strings are reused on the other fields, which is fine because each component has its
        // own InputMap and ActionMap.
        this.levelField.getInputMap(0).put(KeyStroke.getKeyStroke(40, 0), (new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString());
        this.levelField.getActionMap().put((new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString(), fineVolumeDownAction);
        this.levelField.getInputMap(0).put(KeyStroke.getKeyStroke(38, 0), (new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L})).toString());
        this.levelField.getActionMap().put((new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L})).toString(), levelFieldUpAction);
        this.levelField.getInputMap(0).put(KeyStroke.getKeyStroke(34, 0), (new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L})).toString());
        this.levelField.getActionMap().put((new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L})).toString(), levelFieldPageDownAction);
        this.levelField.getInputMap(0).put(KeyStroke.getKeyStroke(33, 0), (new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L})).toString());
        this.levelField.getActionMap().put((new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L})).toString(), levelFieldPageUpAction);
        // Enter fires actionPerformed and leaving the field fires focusLost; both parse the text
        // and apply it to the chain.
        this.levelField.addActionListener(this);
        this.levelField.addFocusListener(this);
        // Row 1 under the label, with a 5-pixel top gap that stays in levelConstraints for the
        // slider row as well.
        levelConstraints.gridy = 1;
        levelConstraints.insets.top = 5;
        levelLayout.setConstraints(this.levelField, levelConstraints);
        levelPanel.add(this.levelField);
        // Maps slider positions to the text shown beside them, e.g. position -200 is labelled -20,
        // because the slider value is the volume times ten.
        Hashtable levelLabels = new Hashtable();
        levelLabels.put(-400, new SmallLabel2(Integer.toString(-40)));
        levelLabels.put(-200, new SmallLabel2(Integer.toString(-20)));
        levelLabels.put(0, new SmallLabel2(Integer.toString(0)));
        levelLabels.put(200, new SmallLabel2(Integer.toString(20)));
        levelLabels.put(400, new SmallLabel2(Integer.toString(40)));
        // Orientation 1 is JSlider VERTICAL; range -400 to 400 starting at 0 covers volumes -40 to
        // 40 in 0.1 steps.
        this.levelSlider = new JSlider(1, -400, 400, 0);
        // Major ticks every 200 steps mark 20 volume units and minor ticks every 40 steps mark 4.
        this.levelSlider.setMajorTickSpacing(200);
        this.levelSlider.setMinorTickSpacing(40);
        this.levelSlider.setPaintTicks(true);
        this.levelSlider.setPaintLabels(true);
        this.levelSlider.setLabelTable(levelLabels);
        this.levelSlider.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1510189157064432339L, -1671023232269818798L, -706436147743900393L, -1303766759093608270L})).toString()));
        // Slider moves reach stateChanged, which only writes to the chain while this slider has
        // focus.
        this.levelSlider.addChangeListener(this);
        levelConstraints.gridy = 2;
        levelConstraints.weighty = 1.0D;
        // Only the slider row gets vertical weight and fill 3 (VERTICAL), so it takes the panel's
        // spare height.
        levelConstraints.fill = 3;
        levelLayout.setConstraints(this.levelSlider, levelConstraints);
        levelPanel.add(this.levelSlider);
        // Balance column reuses levelConstraints; the fields that were changed for the level
        // column are reset one by one below.
        JLabel balanceLabel = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5129367668407939860L, -7409722622402266780L})).toString()) + (new LongStringDecoder(new long[]{7835398662613458513L, -4786180467815744964L})).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{8154080661461859483L, 2523270435371355271L})).toString()) + (new LongStringDecoder(new long[]{-2836894089294167554L, 7407704059628019160L})).toString());
        levelConstraints.gridx = 1;
        levelConstraints.gridy = 0;
        levelConstraints.weighty = 0.0D;
        levelConstraints.insets.top = 0;
        // The 5-pixel left inset keeps this column apart from the level column and stays set for
        // the balance field and slider.
        levelConstraints.insets.left = 5;
        levelConstraints.fill = 2;
        levelLayout.setConstraints(balanceLabel, levelConstraints);
        levelPanel.add(balanceLabel);
        // Same five-column field as level, but its value is pan times 100.
        this.balanceField = new JTextField(5);
        this.balanceField.setText((new LongStringDecoder(new long[]{8308559983092433971L, -1727912605755225058L})).toString());
        this.balanceField.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4371058021790750686L, 2071018061050116861L, -8830724521012464486L})).toString()));
        // Up, down and page down get the balance actions; page up gets textStepUpAction, bound
        // under the same key string as on the other fields.
        this.balanceField.getInputMap(0).put(KeyStroke.getKeyStroke(40, 0), (new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString());
        this.balanceField.getActionMap().put((new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString(), balanceFieldDownAction);
        this.balanceField.getInputMap(0).put(KeyStroke.getKeyStroke(38, 0), (new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L})).toString());
        this.balanceField.getActionMap().put((new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L})).toString(), balanceFieldUpAction);
        this.balanceField.getInputMap(0).put(KeyStroke.getKeyStroke(34, 0), (new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L})).toString());
        this.balanceField.getActionMap().put((new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L})).toString(), balanceFieldPageDownAction);
        this.balanceField.getInputMap(0).put(KeyStroke.getKeyStroke(33, 0), (new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L})).toString());
        this.balanceField.getActionMap().put((new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L})).toString(), textStepUpAction);
        this.balanceField.addActionListener(this);
        this.balanceField.addFocusListener(this);
        levelConstraints.gridy = 1;
        levelConstraints.insets.top = 5;
        levelLayout.setConstraints(this.balanceField, levelConstraints);
        levelPanel.add(this.balanceField);
        // Labels at -100, -50, 0, 50 and 100 line up with the slider's major ticks every 50.
        Hashtable balanceLabels = new Hashtable();
        balanceLabels.put(-100, new SmallLabel2((new LongStringDecoder(new long[]{-2880986064194657633L, 4517624969480001215L})).toString()));
        balanceLabels.put(-50, new SmallLabel2((new LongStringDecoder(new long[]{-717152293495152878L, 8017842644143635164L})).toString()));
        balanceLabels.put(0, new SmallLabel2((new LongStringDecoder(new long[]{-4470476516276673077L, 5555952949625345054L})).toString()));
        balanceLabels.put(50, new SmallLabel2((new LongStringDecoder(new long[]{3990978203087430604L, 517570022216033175L})).toString()));
        balanceLabels.put(100, new SmallLabel2((new LongStringDecoder(new long[]{-6880434743642536019L, -6099055385138105950L})).toString()));
        // Vertical slider in percent; the chain stores the value divided by 100, so -100 to 100
        // becomes pan -1 to 1.
        this.balanceSlider = new JSlider(1, -100, 100, 0);
        this.balanceSlider.setMajorTickSpacing(50);
        this.balanceSlider.setMinorTickSpacing(10);
        this.balanceSlider.setPaintTicks(true);
        this.balanceSlider.setPaintLabels(true);
        this.balanceSlider.setLabelTable(balanceLabels);
        this.balanceSlider.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-722903183703695107L, -1251161124791508756L, 2929400642373025619L})).toString()));
        this.balanceSlider.addChangeListener(this);
        levelConstraints.gridy = 2;
        levelConstraints.weighty = 1.0D;
        // Unlike the level slider this one keeps fill 2 (HORIZONTAL) while still getting the row's
        // vertical weight.
        levelConstraints.fill = 2;
        levelLayout.setConstraints(this.balanceSlider, levelConstraints);
        levelPanel.add(this.balanceSlider);
        // The level/balance block gets no horizontal weight, so extra width goes to the effect
        // list column instead.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0D;
        constraints.weighty = 1.0D;
        constraints.fill = 1;
        constraints.anchor = 18;
        layout.setConstraints(levelPanel, constraints);
        this.add(levelPanel);
        // Label above a scrollable ItemList that fills the rest of the column.
        JPanel listPanel = new JPanel();
        GridBagLayout listLayout = new GridBagLayout();
        GridBagConstraints listConstraints = new GridBagConstraints();
        listPanel.setLayout(listLayout);
        JLabel listLabel = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{2254453902111454834L, 3775335591427629350L})).toString()) + (new LongStringDecoder(new long[]{9004851821280252500L, -618207907835319068L})).toString());
        listConstraints.gridx = 0;
        listConstraints.gridy = 0;
        listConstraints.weightx = 1.0D;
        listConstraints.weighty = 0.0D;
        listConstraints.fill = 2;
        listConstraints.anchor = 18;
        listLayout.setConstraints(listLabel, listConstraints);
        listPanel.add(listLabel);
        // ItemList is placed inside a JScrollPane viewport so long effect lists scroll instead of
        // growing the panel.
        this.effectList = new ItemList();
        JScrollPane listScrollPane;
        (listScrollPane = new JScrollPane()).getViewport().setView(this.effectList);
        listConstraints.gridy = 1;
        listConstraints.weighty = 1.0D;
        listConstraints.insets.top = 5;
        listConstraints.fill = 1;
        listLayout.setConstraints(listScrollPane, listConstraints);
        listPanel.add(listScrollPane);
        // Horizontal weight 1 lets the list column take extra width; it keeps gridy 0 from the
        // level panel.
        constraints.gridx = 1;
        constraints.weightx = 1.0D;
        constraints.insets.left = 5;
        constraints.fill = 1;
        layout.setConstraints(listPanel, constraints);
        this.add(listPanel);
        // Two rows, wet then dry, each a label, a field and a slider that takes the spare width.
        JPanel mixPanel = new JPanel();
        GridBagLayout mixLayout = new GridBagLayout();
        GridBagConstraints mixConstraints = new GridBagConstraints();
        mixPanel.setLayout(mixLayout);
        JLabel wetLabel = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4050275420082859747L, -3785817587822283628L})).toString()) + (new LongStringDecoder(new long[]{7835398662613458513L, -4786180467815744964L})).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{8154080661461859483L, 2523270435371355271L})).toString()) + (new LongStringDecoder(new long[]{-2836894089294167554L, 7407704059628019160L})).toString());
        mixConstraints.gridx = 0;
        mixConstraints.gridy = 0;
        mixConstraints.weightx = 0.0D;
        mixConstraints.weighty = 1.0D;
        mixConstraints.anchor = 18;
        mixConstraints.fill = 0;
        mixLayout.setConstraints(wetLabel, mixConstraints);
        mixPanel.add(wetLabel);
        // Wet controls are disabled here; updateEffectList and loadFromChain enable them only when
        // the selected effect allowsDryWetMix.
        this.wetField = new JTextField(5);
        this.wetField.setText((new LongStringDecoder(new long[]{8146698994397034948L, 4063372581992127834L})).toString());
        this.wetField.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{468237110174544007L, 847087356509654776L, 9202881825494315266L, 7422183691355596165L, 3500456161273263972L})).toString()));
        this.wetField.setEnabled(false);
        // Down, up, page down and page up each bind to a separate action, all built with this
        // panel.
        this.wetField.getInputMap(0).put(KeyStroke.getKeyStroke(40, 0), (new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString());
        this.wetField.getActionMap().put((new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString(), textStepDownAction);
        this.wetField.getInputMap(0).put(KeyStroke.getKeyStroke(38, 0), (new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L})).toString());
        this.wetField.getActionMap().put((new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L})).toString(), valueUpAction);
        this.wetField.getInputMap(0).put(KeyStroke.getKeyStroke(34, 0), (new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L})).toString());
        this.wetField.getActionMap().put((new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L})).toString(), valueDownTenAction);
        this.wetField.getInputMap(0).put(KeyStroke.getKeyStroke(33, 0), (new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L})).toString());
        this.wetField.getActionMap().put((new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L})).toString(), valueUpTenAction);
        this.wetField.addActionListener(this);
        this.wetField.addFocusListener(this);
        mixConstraints.gridx = 1;
        mixConstraints.insets.left = 5;
        mixLayout.setConstraints(this.wetField, mixConstraints);
        mixPanel.add(this.wetField);
        // Label table for the 0 to 100 range at quarter steps.
        Hashtable wetLabels = new Hashtable();
        wetLabels.put(0, new SmallLabel2((new LongStringDecoder(new long[]{4162214446111710175L, -7336458418080194128L})).toString()));
        wetLabels.put(25, new SmallLabel2((new LongStringDecoder(new long[]{-1086404758071372730L, -609917969447613552L})).toString()));
        wetLabels.put(50, new SmallLabel2((new LongStringDecoder(new long[]{-2979422023752176236L, -5154545350487735701L})).toString()));
        wetLabels.put(75, new SmallLabel2((new LongStringDecoder(new long[]{8371091983003942787L, 4791974551788715639L})).toString()));
        wetLabels.put(100, new SmallLabel2((new LongStringDecoder(new long[]{728118675865589148L, 1264578040174068248L})).toString()));
        // Orientation 0 is HORIZONTAL; range 0 to 100 starting at 100, i.e. a track value of 1.0.
        this.wetSlider = new JSlider(0, 0, 100, 100);
        // Major spacing 100 only gives ticks at the two ends, while minor ticks fall every 5.
        this.wetSlider.setMajorTickSpacing(100);
        this.wetSlider.setMinorTickSpacing(5);
        this.wetSlider.setPaintTicks(true);
        this.wetSlider.setPaintLabels(true);
        this.wetSlider.setLabelTable(wetLabels);
        this.wetSlider.setEnabled(false);
        this.wetSlider.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{468237110174544007L, 847087356509654776L, 9202881825494315266L, 7422183691355596165L, 3500456161273263972L})).toString()));
        this.wetSlider.addChangeListener(this);
        mixConstraints.gridx = 2;
        mixConstraints.weightx = 1.0D;
        mixConstraints.fill = 2;
        mixLayout.setConstraints(this.wetSlider, mixConstraints);
        mixPanel.add(this.wetSlider);
        JLabel dryLabel = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6171418928288529378L, 2738404754357991760L})).toString()) + (new LongStringDecoder(new long[]{7835398662613458513L, -4786180467815744964L})).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{8154080661461859483L, 2523270435371355271L})).toString()) + (new LongStringDecoder(new long[]{-2836894089294167554L, 7407704059628019160L})).toString());
        // Dry row reuses mixConstraints; the left inset is cleared for the label and restored to 5
        // for the field.
        mixConstraints.gridx = 0;
        mixConstraints.gridy = 1;
        mixConstraints.weightx = 0.0D;
        mixConstraints.insets.left = 0;
        mixConstraints.fill = 0;
        mixLayout.setConstraints(dryLabel, mixConstraints);
        mixPanel.add(dryLabel);
        // The dry field starts with the same decoded text as the wet slider's 100 label.
        this.dryField = new JTextField(5);
        this.dryField.setText((new LongStringDecoder(new long[]{728118675865589148L, 1264578040174068248L})).toString());
        this.dryField.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8213793347866797056L, -8207081758846922221L, 1681029807025221922L, 3556101403497106602L, -8468268088410065783L})).toString()));
        this.dryField.setEnabled(false);
        // The dry field's up and down keys go to panDownAction and panUpAction and its page keys
        // to the two dry actions.
        this.dryField.getInputMap(0).put(KeyStroke.getKeyStroke(40, 0), (new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString());
        this.dryField.getActionMap().put((new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString(), panDownAction);
        this.dryField.getInputMap(0).put(KeyStroke.getKeyStroke(38, 0), (new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L})).toString());
        this.dryField.getActionMap().put((new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L})).toString(), panUpAction);
        this.dryField.getInputMap(0).put(KeyStroke.getKeyStroke(34, 0), (new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L})).toString());
        this.dryField.getActionMap().put((new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L})).toString(), dryFieldPageDownAction);
        this.dryField.getInputMap(0).put(KeyStroke.getKeyStroke(33, 0), (new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L})).toString());
        this.dryField.getActionMap().put((new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L})).toString(), dryFieldPageUpAction);
        this.dryField.addActionListener(this);
        this.dryField.addFocusListener(this);
        mixConstraints.gridx = 1;
        mixConstraints.insets.left = 5;
        mixLayout.setConstraints(this.dryField, mixConstraints);
        mixPanel.add(this.dryField);
        Hashtable dryLabels = new Hashtable();
        dryLabels.put(0, new SmallLabel2((new LongStringDecoder(new long[]{-946854157116955844L, -8776521032796572600L})).toString()));
        dryLabels.put(25, new SmallLabel2((new LongStringDecoder(new long[]{-104137367893519151L, -5822552429230714532L})).toString()));
        dryLabels.put(50, new SmallLabel2((new LongStringDecoder(new long[]{4565164660456878891L, 7377780967054338796L})).toString()));
        dryLabels.put(75, new SmallLabel2((new LongStringDecoder(new long[]{2269190694623719199L, 3021551021078967562L})).toString()));
        dryLabels.put(100, new SmallLabel2((new LongStringDecoder(new long[]{-1507591954317132501L, 7334665986501303761L})).toString()));
        // Same horizontal 0 to 100 slider as wet, starting at 100 and disabled.
        this.drySlider = new JSlider(0, 0, 100, 100);
        this.drySlider.setMajorTickSpacing(100);
        this.drySlider.setMinorTickSpacing(5);
        this.drySlider.setPaintTicks(true);
        this.drySlider.setPaintLabels(true);
        this.drySlider.setLabelTable(dryLabels);
        this.drySlider.setEnabled(false);
        this.drySlider.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5982263236462980684L, 4324392714247466229L, -6105553148095260600L, 7956821704300945929L, -1983449348643333003L})).toString()));
        this.drySlider.addChangeListener(this);
        mixConstraints.gridx = 2;
        mixConstraints.weightx = 1.0D;
        mixConstraints.fill = 2;
        mixLayout.setConstraints(this.drySlider, mixConstraints);
        mixPanel.add(this.drySlider);
        // Placed at row 1 under the list, as gridx is still 1; weighty 0 leaves all vertical space
        // to the top row.
        constraints.gridy = 1;
        constraints.weighty = 0.0D;
        constraints.insets.top = 5;
        layout.setConstraints(mixPanel, constraints);
        this.add(mixPanel);
        // A single column of buttons from row 1 to row 10, with a stretching filler at row 6 that
        // pushes save, load and the move buttons to the bottom.
        JPanel buttonPanel = new JPanel();
        GridBagLayout buttonLayout = new GridBagLayout();
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonPanel.setLayout(buttonLayout);
        // A one-space label occupies row 0 so the first button lines up below the list label in
        // the neighbouring column.
        JLabel spacerLabel = new JLabel(" ");
        buttonConstraints.gridx = 0;
        buttonConstraints.gridy = 0;
        buttonConstraints.weightx = 1.0D;
        buttonConstraints.weighty = 0.0D;
        buttonConstraints.fill = 2;
        buttonConstraints.anchor = 18;
        buttonLayout.setConstraints(spacerLabel, buttonConstraints);
        buttonPanel.add(spacerLabel);
        // Opens a modal list of registered plugin classes and adds the chosen one as a new track.
        this.addEffectButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6080133820267973382L, -216117959669966807L})).toString()));
        this.addEffectButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-2254701121266708181L, -542829258851798120L, 1561581214457603747L})).toString()));
        this.addEffectButton.addActionListener(this);
        buttonConstraints.gridy = 1;
        buttonLayout.setConstraints(this.addEffectButton, buttonConstraints);
        buttonPanel.add(this.addEffectButton);
        // Adds a VST plugin through VSTDialog; it first checks VSTSystem.loaded and the plugin
        // count.
        this.addVstButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5905598303926205100L, 1463094433997590308L})).toString()));
        this.addVstButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{1723741745239557102L, 7594481576564379658L, -5841175141402466753L})).toString()));
        this.addVstButton.addActionListener(this);
        buttonConstraints.gridy = 2;
        buttonConstraints.insets.top = 5;
        buttonLayout.setConstraints(this.addVstButton, buttonConstraints);
        buttonPanel.add(this.addVstButton);
        // Opens the editor for the selected effect: the VST editor for VSTEffect tracks, otherwise
        // an EffectDialog.
        this.showEditorButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-5311119303367921027L, 2946914930775153359L})).toString()));
        this.showEditorButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6078254194859651052L, 3163678018720143929L, -5097762832646498925L, 6225160860068954147L, -3980638554339104441L})).toString()));
        this.showEditorButton.addActionListener(this);
        buttonConstraints.gridy = 3;
        buttonLayout.setConstraints(this.showEditorButton, buttonConstraints);
        buttonPanel.add(this.showEditorButton);
        this.removeButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{739176686170873667L, 701119835096569200L})).toString()));
        this.removeButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-3508581485202941090L, -9097003269924809920L, -6329152152237057538L, -8815693274249528786L, -2517601745325384084L})).toString()));
        this.removeButton.addActionListener(this);
        buttonConstraints.gridy = 4;
        buttonLayout.setConstraints(this.removeButton, buttonConstraints);
        buttonPanel.add(this.removeButton);
        this.propertiesButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-5143317758060177348L, -1747427832448795600L})).toString()));
        this.propertiesButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4636459027012956736L, 8775157819602310545L, 8120125139916292689L, -5142070853803203378L, -5633353033158967250L, -9106471594295518239L, 3885137351573415996L, 3858870873919859722L})).toString()));
        this.propertiesButton.addActionListener(this);
        buttonConstraints.gridy = 5;
        buttonLayout.setConstraints(this.propertiesButton, buttonConstraints);
        buttonPanel.add(this.propertiesButton);
        // The only row with vertical weight, so it absorbs spare height between the upper and
        // lower button groups.
        JPanel fillerPanel = new JPanel();
        buttonConstraints.gridy = 6;
        buttonConstraints.weighty = 1.0D;
        buttonConstraints.fill = 1;
        buttonLayout.setConstraints(fillerPanel, buttonConstraints);
        buttonPanel.add(fillerPanel);
        // Writes the chain's effects to a file chosen with ExtensionFileFilter2.
        this.saveButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8412587996478680878L, -5448110666255077199L, 872004597428803649L, -8475401628469730366L})).toString()));
        this.saveButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-356931661410718730L, -7843087588982247327L, -8353671343055219804L, 5061121800427157993L})).toString()));
        this.saveButton.addActionListener(this);
        buttonConstraints.gridy = 7;
        buttonConstraints.weighty = 0.0D;
        buttonConstraints.fill = 2;
        buttonLayout.setConstraints(this.saveButton, buttonConstraints);
        buttonPanel.add(this.saveButton);
        // Reads effects from a file and appends them to the chain.
        this.loadButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4959411141082190545L, -18983978481940252L, 8284677093843387713L, 499838368266330498L})).toString()));
        this.loadButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7931825121005633715L, 8418624414667212202L, -1154934278147786093L, -6588928886092292836L})).toString()));
        this.loadButton.addActionListener(this);
        buttonConstraints.gridy = 8;
        buttonLayout.setConstraints(this.loadButton, buttonConstraints);
        buttonPanel.add(this.loadButton);
        // Swap the selected effect with its neighbour and record the inverse move for undo.
        this.moveUpButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5265853324958175675L, 7659435715375851443L})).toString()));
        this.moveUpButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{2153290242036148548L, -1855032334634299390L, -8730397054683847237L, -5057505752711931185L, -271810033183068966L})).toString()));
        this.moveUpButton.addActionListener(this);
        buttonConstraints.gridy = 9;
        buttonConstraints.fill = 2;
        buttonLayout.setConstraints(this.moveUpButton, buttonConstraints);
        buttonPanel.add(this.moveUpButton);
        this.moveDownButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6640380046202114608L, -5585083269911739345L})).toString()));
        this.moveDownButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-5338634410341481662L, -2021929467698858199L, -5440518332691438201L, -7003933603569160092L, 7831076103213658330L})).toString()));
        this.moveDownButton.addActionListener(this);
        buttonConstraints.gridy = 10;
        buttonLayout.setConstraints(this.moveDownButton, buttonConstraints);
        buttonPanel.add(this.moveDownButton);
        // Buttons go in column 2, row 0; weighty stays 0 and the top inset 5 from the mix panel
        // settings.
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.weightx = 0.0D;
        layout.setConstraints(buttonPanel, constraints);
        this.add(buttonPanel);
        // State is stored only after every widget exists, because loadFromChain below writes into
        // those widgets.
        this.effectChain = effectChain;
        this.audioFormat = audioFormat;
        this.endTime = endTime;
        // Replaces the shared dialog list, so disposeDialogs later only reaches dialogs opened
        // since the most recent panel was built.
        openDialogs = new Vector(0);
        this.modifyListener = modifyListener;
        this.owner = owner;
        this.lastDirectory = lastDirectory;
        // Sliders updated here fire stateChanged, but no slider holds focus during construction,
        // so the chain is not written back.
        this.loadFromChain();
    }

    /**
     * Shows a new effects vector in the list and sets the wet/dry controls' enabled state from the
     * selected effect. Passing null disables all four; a selectedIndex outside 0 to size-1 keeps
     * the list's previous selection.
     */
    public final void updateEffectList(Vector effects, int selectedIndex) {
        // The list keeps this vector itself, so later changes to effectChain.effects show after
        // refresh without another call here.
        this.effectList.items = effects;
        this.effectList.refresh();
        // Selection is only set when the index is a valid position in the new vector, e.g. index 3
        // with three effects leaves the selection as it was.
        if (effects != null && selectedIndex >= 0 && selectedIndex < effects.size()) {
            this.effectList.setSelectedIndex(selectedIndex);
        }

        // Wet and dry are usable only for a non-empty list whose selected Track2 effect returns
        // true from allowsDryWetMix; otherwise all four stay disabled.
        if (effects == null) {
            this.wetField.setEnabled(false);
            this.dryField.setEnabled(false);
            this.wetSlider.setEnabled(false);
            this.drySlider.setEnabled(false);
        } else if (effects.size() > 0 && ((Track2)effects.get(this.effectList.getSelectedIndex())).getEffect().allowsDryWetMix()) {
            this.wetField.setEnabled(true);
            this.dryField.setEnabled(true);
            this.wetSlider.setEnabled(true);
            this.drySlider.setEnabled(true);
        } else {
            this.wetField.setEnabled(false);
            this.dryField.setEnabled(false);
            this.wetSlider.setEnabled(false);
            this.drySlider.setEnabled(false);
        }
    }

    /**
     * Slider handler: converts the slider's int to the chain's scale, writes it only when it
     * differs, notifies modifyListener, then rewrites the paired text field from the value the
     * chain now holds.
     */
    @Override
    public final void stateChanged(ChangeEvent event) {
        // Sources are compared by identity with the four slider fields; events from any other
        // component do nothing.
        if (event.getSource() == this.levelSlider) {
            // The focus check keeps programmatic setValue calls made by the text handlers and
            // loadFromChain from being treated as user edits, since in those cases the slider
            // normally lacks focus.
            if (this.levelSlider.hasFocus()) {
                // Level is stored as slider/10, e.g. slider 125 gives volume 12.5; the equality
                // test skips setVolume and the listener when nothing changed.
                if (this.effectChain.volume != (float)this.levelSlider.getValue() / 10.0F) {
                    this.effectChain.setVolume((float)this.levelSlider.getValue() / 10.0F, false);
                    if (this.modifyListener != null) {
                        this.modifyListener.apply(false, (int[]) null);
                    }
                }

                // The text is taken from the chain after the write, passed through
                // ErrorLog.roundTo with 1 and printed as a float.
                this.levelField.setText(Float.toString((float) ErrorLog.roundTo((double)this.effectChain.volume, 1)));
            }
        } else if (event.getSource() == this.balanceSlider) {
            if (this.balanceSlider.hasFocus()) {
                // Pan is slider/100, e.g. -35 gives -0.35; the compare avoids a modification
                // notice when the value is unchanged.
                if (this.effectChain.pan != (float)this.balanceSlider.getValue() / 100.0F) {
                    this.effectChain.setPan((float)this.balanceSlider.getValue() / 100.0F, false);
                    if (this.modifyListener != null) {
                        this.modifyListener.apply(false, (int[]) null);
                    }
                }

                // The field shows pan times 100 passed through ErrorLog.roundTo with 0 and cast to
                // int, so it holds a whole percentage.
                this.balanceField.setText(Integer.toString((int) ErrorLog.roundTo((double)(this.effectChain.pan * 100.0F), 0)));
            }
        } else if (event.getSource() == this.wetSlider) {
            // Wet writes go to the selected track's update method and are read back with
            // getLeftVolume.
            if (this.wetSlider.hasFocus()) {
                try {
                    int selectedIndex;
                    // With no selection a message is shown and nothing is written.
                    if ((selectedIndex = this.effectList.getSelectedIndex()) < 0) {
                        DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4818021518588704039L, -5224522943420409815L})).toString()), 0);
                        return;
                    }

                    // The value is only applied if the selected effect allows a dry/wet mix and
                    // its current left volume differs from slider/100, e.g. 40 gives 0.4.
                    if (this.effectChain.effects.get(selectedIndex).getEffect().allowsDryWetMix() && this.effectChain.effects.get(selectedIndex).getLeftVolume() != (float)this.wetSlider.getValue() / 100.0F) {
                        this.effectChain.effects.get(selectedIndex).update((float)this.wetSlider.getValue() / 100.0F, false);
                        if (this.modifyListener != null) {
                            this.modifyListener.apply(false, (int[]) null);
                        }
                    }

                    // The field is refreshed even when nothing was written, so it always shows the
                    // track's current left volume in percent after a focused move.
                    this.wetField.setText(Integer.toString((int) ErrorLog.roundTo((double)(this.effectChain.effects.get(selectedIndex).getLeftVolume() * 100.0F), 0)));
                } catch (NullPointerException e) {
                }
            }
        } else if (event.getSource() == this.drySlider && this.drySlider.hasFocus()) {
            // Dry mirrors the wet branch, but writes through applyLevel and reads back with
            // getRightVolume.
            try {
                int selectedIndex;
                if ((selectedIndex = this.effectList.getSelectedIndex()) < 0) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4818021518588704039L, -5224522943420409815L})).toString()), 0);
                    return;
                }

                // Applied only for effects that allow dry/wet mix and only when getRightVolume
                // differs from slider/100.
                if (this.effectChain.effects.get(selectedIndex).getEffect().allowsDryWetMix() && this.effectChain.effects.get(selectedIndex).getRightVolume() != (float)this.drySlider.getValue() / 100.0F) {
                    this.effectChain.effects.get(selectedIndex).applyLevel((float)this.drySlider.getValue() / 100.0F, false);
                    if (this.modifyListener != null) {
                        this.modifyListener.apply(false, (int[]) null);
                    }
                }

                this.dryField.setText(Integer.toString((int) ErrorLog.roundTo((double)(this.effectChain.effects.get(selectedIndex).getRightVolume() * 100.0F), 0)));
            } catch (NullPointerException e) {
            }
        }

    }

    /**
     * Handles Enter in the four text fields and every button click. Field input is parsed and
     * range-checked before it reaches the chain; out-of-range or unparsable text moves focus to
     * the paired slider and leaves the chain unchanged. Button branches change effectChain.effects
     * under its lock and then refresh the list and notify modifyListener.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        int selectedIndex;
        float value;
        // Level from text: accepted only in -40 to 40 inclusive; setVolume gets false here, while
        // focusLost passes true for the same write.
        if (event.getSource() == this.levelField) {
            try {
                // The comparisons are negated rather than inverted so a NaN parse result passes
                // this check.
                if (!((value = Float.parseFloat(this.levelField.getText())) < -40.0F) && !(value > 40.0F)) {
                    if (this.effectChain.volume != value) {
                        this.effectChain.setVolume(value, false);
                        if (this.modifyListener != null) {
                            this.modifyListener.apply(false, (int[]) null);
                        }
                    }

                    // Slider is set to volume times ten truncated toward zero, e.g. 12.57 gives
                    // 125. Setting it does not write back because the field, not the slider, has
                    // focus.
                    this.levelSlider.setValue((int)(this.effectChain.volume * 10.0F));
                } else {
                    // Out of range: focus moves to the slider, which also triggers this field's
                    // focusLost, and that shows the range message.
                    this.levelSlider.grabFocus();
                }
            } catch (NumberFormatException e) {
                this.levelSlider.grabFocus();
            }
        } else if (event.getSource() == this.balanceField) {
            try {
                // Balance text is a percentage divided by 100, accepted only from -100 to 100,
                // e.g. 50 becomes pan 0.5.
                if (!((value = Float.parseFloat(this.balanceField.getText()) / 100.0F) < -1.0F) && !(value > 1.0F)) {
                    if (this.effectChain.pan != value) {
                        this.effectChain.setPan(value, false);
                        if (this.modifyListener != null) {
                            this.modifyListener.apply(false, (int[]) null);
                        }
                    }

                    // The slider takes pan times 100 truncated to int, e.g. 0.5 gives 50.
                    this.balanceSlider.setValue((int)(this.effectChain.pan * 100.0F));
                } else {
                    this.balanceSlider.grabFocus();
                }
            } catch (NumberFormatException e) {
                this.balanceSlider.grabFocus();
            }
        } else if (event.getSource() == this.wetField) {
            try {
                // Wet text is a percentage in 0 to 100, so 40 becomes 0.4; the range is checked
                // before the selection.
                if (!((value = Float.parseFloat(this.wetField.getText()) / 100.0F) < 0.0F) && !(value > 1.0F)) {
                    // A missing selection shows a message and returns without writing.
                    if ((selectedIndex = this.effectList.getSelectedIndex()) < 0) {
                        DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4818021518588704039L, -5224522943420409815L})).toString()), 0);
                        return;
                    }

                    // Writes only for dry/wet-capable effects whose left volume differs from the
                    // parsed value.
                    if (this.effectChain.effects.get(selectedIndex).getEffect().allowsDryWetMix() && this.effectChain.effects.get(selectedIndex).getLeftVolume() != value) {
                        this.effectChain.effects.get(selectedIndex).update(value, false);
                        if (this.modifyListener != null) {
                            this.modifyListener.apply(false, (int[]) null);
                        }
                    }

                    // The slider is rebuilt from getLeftVolume times 100, truncated to int.
                    this.wetSlider.setValue((int)(this.effectChain.effects.get(selectedIndex).getLeftVolume() * 100.0F));
                } else {
                    this.wetSlider.grabFocus();
                }
            } catch (NumberFormatException e) {
                this.wetSlider.grabFocus();
            } catch (NullPointerException e) {
            }
        } else if (event.getSource() == this.dryField) {
            try {
                // Dry checks the range first and returns early, unlike the wet branch, but keeps
                // the same 0 to 1 limits.
                if ((value = Float.parseFloat(this.dryField.getText()) / 100.0F) < 0.0F || value > 1.0F) {
                    this.drySlider.grabFocus();
                    return;
                }

                // No selection: message and return.
                if ((selectedIndex = this.effectList.getSelectedIndex()) < 0) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4818021518588704039L, -5224522943420409815L})).toString()), 0);
                    return;
                }

                // Writes only when the effect allows a dry/wet mix and getRightVolume differs,
                // through applyLevel.
                if (this.effectChain.effects.get(selectedIndex).getEffect().allowsDryWetMix() && this.effectChain.effects.get(selectedIndex).getRightVolume() != value) {
                    this.effectChain.effects.get(selectedIndex).applyLevel(value, false);
                    if (this.modifyListener != null) {
                        this.modifyListener.apply(false, (int[]) null);
                    }
                }

                // The slider follows getRightVolume times 100 cast to int.
                this.drySlider.setValue((int)(this.effectChain.effects.get(selectedIndex).getRightVolume() * 100.0F));
            } catch (NumberFormatException e) {
                this.drySlider.grabFocus();
            } catch (NullPointerException e) {
            }
        } else if (event.getSource() == this.addEffectButton) {
            // The names are listed in ErrorLog.pending order, so the dialog's index maps
            // straight back to an entry in that list.
            Vector pluginNames = new Vector(0);

            for (int index = 0; index < ErrorLog.pending.size(); ++index) {
                PluginEntry entry = (PluginEntry)ErrorLog.pending.get(index);
                pluginNames.add(entry.className);
            }

            // The dialog starts with the first plugin selected.
            int[] initialSelection = new int[1];
            initialSelection[0] = 0;
            ListDialog2 listDialog;
            (listDialog = new ListDialog2(pluginNames, initialSelection, false, this.owner)).setLocationRelativeTo(this);
            // Modal, so setVisible blocks until the dialog closes and confirmed and
            // selectedIndices can be read right after.
            listDialog.setModal(true);
            listDialog.setVisible(true);
            // Cancelling the dialog leaves the chain untouched.
            if (listDialog.confirmed) {
                int[] chosenIndices;
                int pluginIndex;
                PluginEntry entry;
                // A confirmed dialog with no selection array shows a message and adds nothing.
                if ((chosenIndices = listDialog.selectedIndices) == null) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4818021518588704039L, -5224522943420409815L})).toString()), 0);
                    return;
                }

                // Index 0 or more selects ErrorLog.pending at that position; a negative value
                // falls to the message at the end of this branch.
                if ((pluginIndex = chosenIndices[0]) >= 0) {
                    try {
                        entry = (PluginEntry) ErrorLog.pending.get(pluginIndex);

                        // The effect class is loaded by name through the entry's own loader, then
                        // built with its public no-argument constructor via reflection.
                        Object effect = entry.loader.loadClass(entry.primaryConstructor.getName()).getConstructor(null).newInstance(null);
                        ((EffectInterface)effect).setLanguage((String) XmlLookupTable.descriptions.elementAt(XmlLookupTable.selectedIndex));
                        Object[] panelArgs;
                        (panelArgs = new Object[2])[0] = effect;
                        panelArgs[1] = this.audioFormat;
                        // The panel class needs a public constructor whose parameter types equal
                        // the runtime classes of the effect and the AudioFormat; if none exists,
                        // getConstructor throws NoSuchMethodException, handled by the catch below.
                        Object panel = entry.loader.loadClass(entry.secondaryConstructor.getName()).getConstructor(panelArgs[0].getClass(), panelArgs[1].getClass()).newInstance(panelArgs);
                        Track2 track;
                        (track = new Track2((EffectInterface)effect, entry)).setPanel((EffectPanelInterface)panel);
                        // The undo entry stores the current size, the index the new track takes
                        // once appended, e.g. with three effects it records 3. It is pushed before
                        // the track is added.
                        RemoveEffectAction undoAction = new RemoveEffectAction(this, this.effectChain.effects.size());
                        Object[] undoData;
                        (undoData = new Object[1])[0] = undoAction;
                        ErrorLog.pushHistory(undoData, (XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{8209279601904859628L, -4235556442002858133L})).toString())) + ' ' + entry.className, EffectChain.version, 0, null);
                        // Both paths are cut to the chain's end time (the endTime field), before
                        // the track joins the chain.
                        track.getPrimaryPath().truncateTo(this.endTime);
                        track.getSecondaryPath().truncateTo(this.endTime);
                        // The add and startPlayback run under the chain lock; unlock is in finally
                        // so an exception cannot leave it held.
                        this.effectChain.lock.lock();

                        try {
                            this.effectChain.effects.add(track);
                            // If startPlayback throws, the track stays in the list because add
                            // already ran; the error is only logged.
                            track.startPlayback();
                        } catch (Exception e) {
                            ErrorLog.logMessage((new LongStringDecoder(new long[]{-625321970470845057L, 2756448190784115706L, -3700113895720126225L, -2438108711283785802L, -2866234219075432150L, 2347563093969263649L, 8103449626998865176L, 9098275869655815721L, 2855007469020651139L, -3045064712194103596L})).toString() + e);
                        } finally {
                            this.effectChain.lock.unlock();
                        }

                        // Selects the last entry, the track just added, and updates the wet/dry
                        // enabled state for it.
                        this.updateEffectList(this.effectChain.effects, this.effectChain.effects.size() - 1);
                        if (this.modifyListener != null) {
                            this.modifyListener.apply(false, (int[]) null);
                        }

                        EffectDialog effectDialog;
                        (effectDialog = new EffectDialog(this.effectChain.name, track, null, this.effectList, null, true, 0, -1, EffectChain.version, null, this.owner)).setLocationRelativeTo(this);
                        // Opened for the new track with the flag true, unlike the show-editor
                        // path; it is added to openDialogs so disposeDialogs can close it and the
                        // show-editor button does not open a second one while it is visible.
                        effectDialog.setVisible(true);
                        openDialogs.add(effectDialog);
                    } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | InstantiationException | ClassNotFoundException | NoSuchMethodException e) {
                        // Reflection failures are logged with the exception text and reported in a
                        // message; the chain is unchanged, though the undo entry was already
                        // pushed if the failure came after it.
                        ErrorLog.logMessage((new LongStringDecoder(new long[]{-4502176452580183555L, -7705229658124594166L, 212335327792697835L, 7506181763825182753L, 4855171614540937137L, 5728489652485916803L, 9190748504172297018L, 2655048118067232666L, -7936016681346052209L, -8324281536485411000L})).toString() + e);
                        DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7166943465909757990L, 6465778630296918344L, 2459314136047787536L, 4821443024668170188L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8181631817101539597L, 6584749654363462752L})).toString()), 0);
                    }
                } else {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4818021518588704039L, -5224522943420409815L})).toString()), 0);
                }
            }
        } else if (event.getSource() == this.addVstButton) {
            // VST tracks need the VST system loaded and at least one plugin; otherwise a message
            // is shown and nothing else runs.
            if (!VSTSystem.loaded) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4288708754475247873L, 9212854232477110193L, 8556653262381520420L, 9030706789187320645L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
                return;
            }

            if (VSTSystem.getPluginCount() <= 0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-5690092683696309209L, 8651216723900554039L, 3874226952964546154L, -120781520007278083L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
                return;
            }

            VSTDialog vstDialog;
            (vstDialog = new VSTDialog(this.owner)).setModal(true);
            // Modal, so the following reads of confirmed and the selected indices see the user's
            // final choice.
            vstDialog.setLocationRelativeTo(this.owner);
            vstDialog.setVisible(true);
            if (vstDialog.confirmed) {
                int pluginIndex;
                // Both the plugin index and the preset index must fall inside their lists; either
                // out of range shows the same message.
                if ((pluginIndex = vstDialog.selectedPluginIndex) >= 0 && pluginIndex < VSTSystem.getPluginCount()) {
                    int presetIndex;
                    if ((presetIndex = vstDialog.selectedPresetIndex) >= 0 && presetIndex < vstDialog.names.size()) {
                        String pluginName = vstDialog.getNameAt(presetIndex);
                        // The VST effect is built from the plugin's file and the name at the
                        // preset index, and that name also becomes the track's class name.
                        VSTEffect vstEffect = new VSTEffect(VSTSystem.getPluginFile(pluginIndex), pluginName);
                        // Sample rate and block size are set before loadPlugin; the block size is
                        // half of EffectChannel.bufferB.size, e.g. 4096 gives 2048.
                        vstEffect.sampleRate = this.audioFormat.getSampleRate();
                        vstEffect.blockSize = EffectChannel.bufferB.size / 2;
                        vstEffect.loadPlugin();
                        // A PluginEntry with no loader or constructors, only the name and the menu
                        // name at index 5; the show-editor branch handles VSTEffect tracks before
                        // it would need the constructors.
                        PluginEntry entry = new PluginEntry(null, null, null, pluginName, PluginEntry.menuNames[5], null, null, null);
                        Track2 track;
                        (track = new Track2(vstEffect, entry)).setPanel((EffectPanelInterface)null);
                        // As for plugins, the undo entry records the index the appended track will
                        // have.
                        RemoveEffectAction undoAction = new RemoveEffectAction(this, this.effectChain.effects.size());
                        Object[] undoData;
                        (undoData = new Object[1])[0] = undoAction;
                        ErrorLog.pushHistory(undoData, (XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{8209279601904859628L, -4235556442002858133L})).toString())) + ' ' + entry.className, EffectChain.version, 0, null);
                        // Append and start under the chain lock, released in finally.
                        this.effectChain.lock.lock();

                        try {
                            this.effectChain.effects.add(track);
                            track.startPlayback();
                        } catch (Exception e) {
                            ErrorLog.logMessage((new LongStringDecoder(new long[]{-625321970470845057L, 2756448190784115706L, -3700113895720126225L, -2438108711283785802L, -2866234219075432150L, 2347563093969263649L, 8103449626998865176L, 9098275869655815721L, 2855007469020651139L, -3045064712194103596L})).toString() + e);
                        } finally {
                            this.effectChain.lock.unlock();
                        }

                        // Select the new last track and update the wet/dry enabled state.
                        this.updateEffectList(this.effectChain.effects, this.effectChain.effects.size() - 1);
                        if (this.modifyListener != null) {
                            this.modifyListener.apply(false, (int[]) null);
                        }

                        // The VST editor window is opened by the effect itself and is not added to
                        // openDialogs.
                        vstEffect.showEditor();
                    } else {
                        DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
                    }
                } else {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
                }
            }
        } else if (event.getSource() == this.showEditorButton) {
            // Both an empty selection and an empty chain show a message and stop.
            if (this.effectList.isSelectionEmpty()) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-280019628743371566L, 3809148498454710075L, -1121145205557765861L, -8703935310688856964L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1471360388215351075L, -8774675939074354776L})).toString()), 0);
                return;
            }

            if (this.effectChain.effects.size() <= 0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4511080658276920150L, 6233592446747204353L, 1973905883470886019L, 3506979096856848614L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1471360388215351075L, -8774675939074354776L})).toString()), 0);
                return;
            }

            // The list and chain share the effects vector, so the list index addresses the chain
            // directly.
            selectedIndex = this.effectList.getSelectedIndex();
            Track2 track;
            // VSTEffect tracks open their own editor and skip the dialog bookkeeping below.
            if ((track = this.effectChain.effects.get(selectedIndex)).getEffect() instanceof VSTEffect) {
                ((VSTEffect)track.getEffect()).showEditor();
                return;
            }

            // Nothing to do if an editor dialog for this effect is already open
            for (int index = 0; index < openDialogs.size(); ++index) {
                EffectDialog openDialog;
                // Only visible EffectDialog instances are matched. A dialog already open for this
                // exact track object makes the click do nothing.
                if (openDialogs.get(index) instanceof EffectDialog && ((JDialog)openDialogs.get(index)).isVisible() && track == (openDialog = (EffectDialog)openDialogs.get(index)).effect) {
                    return;
                }
            }

            // Stays -1 unless a registered plugin's declaring class name matches the effect's
            // class name.
            int pluginIndex = -1;

            // The first match in ErrorLog.pending order wins; names are compared after
            // lower-casing both, so case differences are ignored.
            for (int index = 0; index < ErrorLog.pending.size(); ++index) {
                PluginEntry entry;
                if ((entry = (PluginEntry)ErrorLog.pending.get(index)).primaryConstructor.getDeclaringClass().getCanonicalName().toLowerCase().equals(track.getEffect().getClass().getCanonicalName().toLowerCase())) {
                    pluginIndex = index;
                    break;
                }
            }

            // An effect whose class has no registered entry cannot get a panel, so only a message
            // is shown.
            if (pluginIndex == -1) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5416225622584344961L, 9199049628071736028L, -2499056650151579764L, -6613193137515083387L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8207782997383638889L, -1836240938940532740L})).toString()), 0);
                return;
            }

            try {
                PluginEntry entry = (PluginEntry)ErrorLog.pending.get(pluginIndex);
                Object[] panelArgs;
                (panelArgs = new Object[2])[0] = track.getEffect();
                panelArgs[1] = this.audioFormat;
                // A fresh panel is built for the existing effect object and replaces the track's
                // panel, using the same runtime-class constructor lookup as when adding.
                track.setPanel((EffectPanelInterface)entry.loader.loadClass(entry.secondaryConstructor.getName()).getConstructor(panelArgs[0].getClass(), panelArgs[1].getClass()).newInstance(panelArgs));
                EffectDialog effectDialog;
                (effectDialog = new EffectDialog(this.effectChain.name, track, null, this.effectList, null, false, 0, -1, EffectChain.version, null, this.owner)).setLocationRelativeTo(this);
                // This dialog gets the flag false, unlike the one opened right after adding a
                // track.
                effectDialog.setVisible(true);
                // Recorded so the duplicate check above and disposeDialogs can find it.
                openDialogs.add(effectDialog);
                if (this.modifyListener != null) {
                    this.modifyListener.apply(false, (int[]) null);
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | InstantiationException | ClassNotFoundException | NoSuchMethodException e) {
                ErrorLog.logMessage((new LongStringDecoder(new long[]{5774510461849572645L, 1922089468467678021L, 8163538774458418548L, 5389914593565588253L, 148374736575297232L, -6531241579940299428L, 7169726367151449279L, -8410667332301527619L, -7548043466678201778L, -5200586918621248388L})).toString() + e);
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5416225622584344961L, 9199049628071736028L, -2499056650151579764L, -6613193137515083387L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8207782997383638889L, -1836240938940532740L})).toString()), 0);
            }
        } else if (event.getSource() == this.removeButton) {
            // Empty selection or empty chain: message and return before any undo entry is made.
            if (this.effectList.isSelectionEmpty()) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-280019628743371566L, 3809148498454710075L, -1121145205557765861L, -8703935310688856964L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1471360388215351075L, -8774675939074354776L})).toString()), 0);
                return;
            }

            if (this.effectChain.effects.size() <= 0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4511080658276920150L, 6233592446747204353L, 1973905883470886019L, 3506979096856848614L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1471360388215351075L, -8774675939074354776L})).toString()), 0);
                return;
            }

            // The index is checked against the chain size before the track is read for the undo
            // record.
            if ((selectedIndex = this.effectList.getSelectedIndex()) >= 0 && selectedIndex <= this.effectChain.effects.size()) {
                // The undo entry keeps both the index and the Track2 object so the removed track
                // can be put back in the same slot.
                InsertEffectAction undoAction = new InsertEffectAction(this, selectedIndex, this.effectChain.effects.get(selectedIndex));
                Object[] undoData;
                (undoData = new Object[1])[0] = undoAction;
                ErrorLog.pushHistory(undoData, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4019704414643974185L, -1765644061111256188L, -7627689994861547135L, 1363871324760871099L})).toString()), EffectChain.version, 0, null);
                // A track with a panel has its hosting dialog closed first; the cast expects the
                // panel to be a JComponent whose root pane's parent is a JDialog.
                if (this.effectChain.effects.get(selectedIndex).getPanel() != null) {
                    JDialog panelDialog = (JDialog)((JComponent)(this.effectChain.effects.get(selectedIndex)).getPanel()).getRootPane().getParent();
                    panelDialog.dispose();
                }

                // Removal runs under the chain lock; a failure is logged and the lock is still
                // released.
                this.effectChain.lock.lock();

                try {
                    this.effectChain.effects.remove(selectedIndex);
                } catch (Exception e) {
                    ErrorLog.logMessage((new LongStringDecoder(new long[]{8584505973339598923L, -3890426365944146550L, -5302928420992420815L, -9105355543270806930L, 8705413542607490539L, -7633079829171124295L, -5608869933950365440L, -9121094732120743264L, 8765756867927501493L, 1538226976367305275L})).toString() + e);
                } finally {
                    this.effectChain.lock.unlock();
                }

                // refresh is enough because the list holds the same vector the chain uses.
                this.effectList.refresh();
                // Selection moves to the previous slot, e.g. removing index 3 selects 2; removing
                // index 0 keeps 0, which now holds the next track.
                if (selectedIndex > 0) {
                    this.effectList.setSelectedIndex(selectedIndex - 1);
                } else {
                    this.effectList.setSelectedIndex(selectedIndex);
                }

                if (this.modifyListener != null) {
                    this.modifyListener.apply(false, (int[]) null);
                }
            } else {
                // An index outside the checked range is only logged.
                ErrorLog.logMessage((new LongStringDecoder(new long[]{806447361347554294L, 1828868216084062706L, 3804537746875167813L, -5394812133063405012L, -4917798448022295532L, 7547382012157007017L, 2314376610977124003L, 5149377934974014210L, -2034414639912149662L, 8518634485237315955L, 2901721044492821957L, -1500075639833421842L})).toString());
            }
        } else if (event.getSource() == this.propertiesButton) {
            if (this.effectList.isSelectionEmpty()) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-280019628743371566L, 3809148498454710075L, -1121145205557765861L, -8703935310688856964L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1471360388215351075L, -8774675939074354776L})).toString()), 0);
                return;
            }

            if (this.effectChain.effects.size() <= 0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4511080658276920150L, 6233592446747204353L, 1973905883470886019L, 3506979096856848614L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-1471360388215351075L, -8774675939074354776L})).toString()), 0);
                return;
            }

            // Settings open only for an index inside the chain; anything else shows a message.
            if ((selectedIndex = this.effectList.getSelectedIndex()) < this.effectChain.effects.size() && selectedIndex >= 0) {
                Track2 track = this.effectChain.effects.get(selectedIndex);
                SettingsDialog7 settingsDialog;
                (settingsDialog = new SettingsDialog7(track, this.endTime, 0, -1, EffectChain.version, this.owner)).setLocationRelativeTo(this);
                // The listener is notified only if the dialog reports confirmed.
                settingsDialog.setVisible(true);
                if (settingsDialog.confirmed && this.modifyListener != null) {
                    this.modifyListener.apply(false, (int[]) null);
                }
            } else {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-3806216040232393432L, -2397229231718795845L, -5574321150497179615L, -7267741781804036112L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-2541022605135566823L, -1202415171072091726L})).toString()), 0);
            }
        } else if (event.getSource() == this.moveUpButton) {
            // A disabled list blocks reordering with a message.
            if (!this.effectList.isEnabled()) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L, -5858123290702403898L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5525249071653705912L, -7326686813015450371L})).toString()), 0);
                return;
            }

            // Index 0 cannot move up and -1 means nothing is selected; both return silently
            // without an undo entry.
            if ((selectedIndex = this.effectList.getSelectedIndex()) <= 0) {
                return;
            }

            // The undo entry moves the item back down from its new slot, e.g. moving index 2 up
            // records index 1.
            MoveEffectDownAction undoAction = new MoveEffectDownAction(this, selectedIndex - 1);
            Object[] undoData;
            (undoData = new Object[1])[0] = undoAction;
            ErrorLog.pushHistory(undoData, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7514999834111071493L, -2225898745831927295L, 2599255457600638322L})).toString()), EffectChain.version, 0, null);
            Vector effects = this.effectChain.effects;
            this.effectChain.lock.lock();

            // The two tracks are swapped in place under the chain lock, e.g. slots 1 and 2 trade
            // their tracks.
            try {
                Track2 track = (Track2)effects.get(selectedIndex);
                effects.set(selectedIndex, (Track2)effects.get(selectedIndex - 1));
                effects.set(selectedIndex - 1, track);
            } catch (Exception e) {
                ErrorLog.logMessage((new LongStringDecoder(new long[]{-2070525061357550910L, 3512082012414358908L, -7037071971923836529L, -5347252471442428955L, 1849936333349663069L, 7819989849624482505L, -2418428799723762561L, -9167798710688698473L, 8829855725902309788L, -8608650933030883611L})).toString() + e);
            } finally {
                this.effectChain.lock.unlock();
            }

            // Selection follows the moved track to its new slot.
            this.updateEffectList(effects, selectedIndex - 1);
            if (this.modifyListener != null) {
                this.modifyListener.apply(false, (int[]) null);
            }
        } else if (event.getSource() == this.moveDownButton) {
            // Same enabled check as move up.
            if (!this.effectList.isEnabled()) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L, -5858123290702403898L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5525249071653705912L, -7326686813015450371L})).toString()), 0);
                return;
            }

            selectedIndex = this.effectList.getSelectedIndex();
            Vector effects = this.effectChain.effects;
            // The last item cannot move down and returns without recording anything.
            if (selectedIndex >= effects.size() - 1) {
                return;
            }

            // The inverse action moves the item up from its new slot, e.g. moving index 1 down
            // records index 2.
            MoveEffectUpAction undoAction = new MoveEffectUpAction(this, selectedIndex + 1);
            Object[] undoData;
            (undoData = new Object[1])[0] = undoAction;
            ErrorLog.pushHistory(undoData, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7514999834111071493L, -2225898745831927295L, 2599255457600638322L})).toString()), EffectChain.version, 0, null);
            // Swap of the selected slot and the next one under the chain lock.
            this.effectChain.lock.lock();

            try {
                Track2 track = (Track2)effects.get(selectedIndex);
                effects.set(selectedIndex, (Track2)effects.get(selectedIndex + 1));
                effects.set(selectedIndex + 1, track);
            } catch (Exception e) {
                ErrorLog.logMessage((new LongStringDecoder(new long[]{-3465441112041826999L, 4688982577967657381L, -6280971316271476709L, -239638806791428733L, -2214869080278233942L, -2428675050708494542L, 2547730180790160330L, 5272696276170089266L, 3943614988551536114L, -2608110443074003969L})).toString() + e);
            } finally {
                this.effectChain.lock.unlock();
            }

            // The moved track stays selected in its new slot.
            this.updateEffectList(effects, selectedIndex + 1);
            if (this.modifyListener != null) {
                this.modifyListener.apply(false, (int[]) null);
            }
        } else if (event.getSource() == this.saveButton) {
            Vector effects;
            // An empty chain shows a message, after which the save still goes on to the file
            // chooser.
            if ((effects = this.effectChain.effects).size() <= 0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6022151202045608499L, -6954961499632916315L, -4725753609008607915L, -2133523346839129811L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7181744390437468966L, 2071944196018634352L})).toString()), 2);
            }

            // Only ExtensionFileFilter2 is offered because the all-files filter is turned off
            // first.
            JFileChooser chooser = new JFileChooser(this.lastDirectory);
            ExtensionFileFilter2 filter = new ExtensionFileFilter2();
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.addChoosableFileFilter(filter);
            chooser.setFileFilter(filter);
            // Result 0 is JFileChooser.APPROVE_OPTION; a cancelled chooser saves nothing.
            if (chooser.showSaveDialog(this) == 0) {
                String path = chooser.getSelectedFile().getPath();
                String extension = null;
                int dotIndex;
                // Code 46 is the '.' character; a dot at index 0 or at the last position counts as
                // no extension, e.g. ".hidden" or "name." both get the suffix added.
                if ((dotIndex = path.lastIndexOf(46)) > 0 && dotIndex < path.length() - 1) {
                    extension = path.substring(dotIndex + 1).toLowerCase();
                }

                // Append the preset extension when it is missing or different
                if (extension == null) {
                    path = path + (new LongStringDecoder(new long[]{-568879729929441140L, -1758484315747503302L})).toString() + (new LongStringDecoder(new long[]{5723084870238911834L, -6740171066995123424L, 3065743061999987873L})).toString();
                } else if (!extension.equals((new LongStringDecoder(new long[]{5723084870238911834L, -6740171066995123424L, 3065743061999987873L})).toString())) {
                    path = path + (new LongStringDecoder(new long[]{-568879729929441140L, -1758484315747503302L})).toString() + (new LongStringDecoder(new long[]{5723084870238911834L, -6740171066995123424L, 3065743061999987873L})).toString();
                }

                File file;
                // An existing file prompts with two options; a result of 1, the second option and
                // also the default, cancels the save.
                if ((file = new File(path)).exists()) {
                    Object[] options = new Object[]{XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{2863274867984966944L, 62654184379227910L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6677431180756385253L, 6827861072544530055L})).toString())};
                    if (DialogUtil.showOptions(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7694301065347299392L, 2661676051387384547L, 4522722186364805969L, -5052142115427944495L, 3220675311404584945L, 890584795346468450L, -8328253361092690992L, -8159460737615523161L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6178307263108447728L, -4875378146876519885L})).toString()), 0, 2, null, options, options[1]) == 1) {
                        return;
                    }
                }

                // Set to false by the IOException handler so the failure message can name the
                // file.
                boolean saved = true;

                // Try-with-resources closes the stream even when a write throws.
                try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(path))) {
                    // File layout: an int count, then for each track its lower-cased class name
                    // followed by the data from saveTo. The load branch reads the same order.
                    out.writeInt(effects.size());

                    for (int index = 0; index < effects.size(); ++index) {
                        // The name is lower-cased, matching the lower-cased comparison made on
                        // load and in the show-editor lookup.
                        out.writeString((((Track2)effects.get(index)).getEffect().getClass().getCanonicalName()).toLowerCase());
                        ((Track2)effects.get(index)).saveTo(out);
                    }

                    out.flush();
                } catch (IOException e) {
                    // Any IOException from opening, writing or closing marks the save as failed
                    // and is logged with its text.
                    saved = false;
                    ErrorLog.logMessage((new LongStringDecoder(new long[]{5956372064136748510L, -1248303451120382588L, 7976146312387855664L, 9116840757891806670L, -2620239766821651967L, -3649846480254970204L, -8135811231861956748L, -1488723995086164887L, -5860306438173610219L, -7605472461852040540L, -1290410363144710854L})).toString() + e);
                }

                // The failure message names the file with getName, which leaves out the folder.
                if (!saved) {
                    File savedFile = new File(path);
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7794976408584748644L, -7060750444854190435L, 157844273966656217L, 1092553515539891610L})).toString()) + " " + savedFile.getName(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{9139485137990141134L, -3604767625488101050L})).toString()), 0);
                }
            }
        } else if (event.getSource() == this.loadButton) {
            // The all-files filter is turned off, ExtensionFileFilter2 added, then all-files
            // turned back on, so both appear in the chooser.
            JFileChooser chooser;
            (chooser = new JFileChooser(this.lastDirectory)).setAcceptAllFileFilterUsed(false);
            chooser.addChoosableFileFilter(new ExtensionFileFilter2());
            chooser.setAcceptAllFileFilterUsed(true);
            // Result 0 is APPROVE_OPTION; a file that does not exist shows a message and loads
            // nothing.
            if (chooser.showOpenDialog(this) == 0) {
                File selectedFile;
                if (!(selectedFile = chooser.getSelectedFile()).exists()) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{414246169980676718L, -1433663249299360145L, -6489758554677583544L, 1852704989886084156L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{2901634362540320765L, 6078320456491903475L})).toString()), 0);
                    return;
                }

                // Cleared by the general exception handler so the failure message runs after the
                // lock is released.
                boolean loaded = true;
                // The whole read, list refresh and listener call run while holding the chain lock;
                // finally releases it on every path, including the early return in the handler.
                this.effectChain.lock.lock();

                try {
                    // The inner try-with-resources closes the file; its exceptions reach the outer
                    // catch.
                    try (StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(selectedFile))) {
                        // Tracks are appended to the existing chain rather than replacing it, and
                        // no undo entry is recorded.
                        int count = in.readInt();

                        for (int index = 0; index < count; ++index) {
                            String effectClassName = in.readString();
                            boolean found = false;

                            // The search stops at the first entry whose lower-cased declaring
                            // class name equals the stored name; an unmatched name adds no track.
                            for (int pluginIndex = 0; pluginIndex < ErrorLog.pending.size() && !found; ++pluginIndex) {
                                PluginEntry entry;
                                if (effectClassName.equals((entry = (PluginEntry)ErrorLog.pending.get(pluginIndex)).primaryConstructor.getDeclaringClass().getCanonicalName().toLowerCase())) {
                                    PluginEntry matchedEntry = (PluginEntry)ErrorLog.pending.get(pluginIndex);
                                    // The effect is created directly through the stored primary
                                    // Constructor with no arguments.
                                    Object effect = matchedEntry.primaryConstructor.newInstance((Object[])null);
                                    Track2 track;
                                    (track = new Track2((EffectInterface)effect, matchedEntry)).loadFrom(in);
                                    this.effectChain.effects.add(track);
                                    // Each loaded track is added and started while the lock is
                                    // held.
                                    track.startPlayback();
                                    found = true;
                                }
                            }
                        }

                        // refresh shows the appended tracks without changing the selection or the
                        // wet/dry enabled state.
                        this.effectList.refresh();
                        if (this.modifyListener != null) {
                            this.modifyListener.apply(false, (int[]) null);
                        }
                    }
                } catch (Exception e) {
                    // An exception whose message ends with this literal shows its own message and
                    // returns; the finally still unlocks.
                    if (e.getMessage() != null && e.getMessage().endsWith((new LongStringDecoder(new long[]{-7513782991972984227L, -6988977536749612017L, -728034822751848105L, -3315993225510496345L, -298186968765063631L, 2528564142708335846L, -6656813744275939689L})).toString())) {
                        DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{177136611580729842L, -7524790729931179925L, -2562339945179978440L, 5536057573659734636L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7111942182774327335L, 4234565013650789767L})).toString()), 0);
                        return;
                    }

                    // Any other failure is logged with its text; tracks already appended before
                    // the failure stay in the chain.
                    ErrorLog.logMessage((new LongStringDecoder(new long[]{-6631356928554340517L, 3344220215966309986L, 5446370068430526275L, -5770659185963709687L, 6605239378021252825L, -8789644992885041266L, -9048533693746858630L, 5574751851782031666L, 8214023684950001727L, -2512699461719392644L, -1253142075607223711L})).toString() + e);
                    loaded = false;
                } finally {
                    this.effectChain.lock.unlock();
                }

                // The failure message names the chosen file.
                if (!loaded) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{2323883672986328984L, 8505814932268366602L, 4840825261827581029L, -4221884512789085409L})).toString()) + " " + selectedFile.getName(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8172078191045544685L, -4512495919203410127L})).toString()), 0);
                    return;
                }
            }
        }
    }

    /**
     * No work on focus gain; all validation happens when focus leaves a field.
     */
    @Override
    public final void focusGained(FocusEvent event) {
    }

    /**
     * Same parsing and ranges as the Enter path, but writes pass true as the second argument.
     * Invalid input shows a message with the allowed range, restores the text from the chain and
     * pulls focus back, so the user stays in the field until it holds a valid value.
     */
    @Override
    public final void focusLost(FocusEvent event) {
        // Volume range -40 to 40; the message text includes both limits.
        if (event.getSource() == this.levelField) {
            try {
                float value;
                if (!((value = Float.parseFloat(this.levelField.getText())) < -40.0F) && !(value > 40.0F)) {
                    if (this.effectChain.volume != value) {
                        // Writes are skipped when the parsed value already equals the chain
                        // volume.
                        this.effectChain.setVolume(value, true);
                        if (this.modifyListener != null) {
                            this.modifyListener.apply(false, (int[]) null);
                        }
                    }

                    // The slider follows the stored volume times ten cast to int; it does not hold
                    // focus, so no stateChanged write follows.
                    this.levelSlider.setValue((int)(this.effectChain.volume * 10.0F));
                } else {
                    DialogUtil.showMessage((new StringBuilder()).append(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString())).append(' ').append(-40).append(' ').append(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString())).append(' ').append(40).toString(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                    // Focus is taken back and the text restored from the chain so the next focus
                    // loss passes validation.
                    this.levelField.grabFocus();
                    this.levelField.setText(Float.toString((float) ErrorLog.roundTo((double)this.effectChain.volume, 1)));
                }
            } catch (NumberFormatException e) {
                // Text that does not parse shows a general message, is replaced by the chain's
                // rounded volume and keeps focus.
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                this.levelField.setText(Float.toString((float) ErrorLog.roundTo((double)this.effectChain.volume, 1)));
                this.levelField.grabFocus();
            }
        } else if (event.getSource() == this.balanceField) {
            try {
                float value;
                // Balance text is a percentage; -100 to 100 maps to pan -1 to 1.
                if (!((value = Float.parseFloat(this.balanceField.getText()) / 100.0F) < -1.0F) && !(value > 1.0F)) {
                    if (this.effectChain.pan != value) {
                        this.effectChain.setPan(value, true);
                        if (this.modifyListener != null) {
                            this.modifyListener.apply(false, (int[]) null);
                        }
                    }

                    // The slider takes pan times 100 truncated, e.g. -0.42 gives -42.
                    this.balanceSlider.setValue((int)(this.effectChain.pan * 100.0F));
                } else {
                    // The range message names -100 and 100.
                    DialogUtil.showMessage((new StringBuilder()).append(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString())).append(' ').append(-100).append(' ').append(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString())).append(' ').append(100).toString(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                    this.balanceField.grabFocus();
                    this.balanceField.setText(Float.toString((float) ErrorLog.roundTo((double)(this.effectChain.pan * 100.0F), 0)));
                }
            } catch (NumberFormatException e) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                this.balanceField.setText(Float.toString((float) ErrorLog.roundTo((double)(this.effectChain.pan * 100.0F), 0)));
                this.balanceField.grabFocus();
            }
        } else if (event.getSource() == this.wetField) {
            // Starts at 0 so the NumberFormatException handler can read it even though the
            // assignment sits inside the try.
            int selectedIndex = 0;

            try {
                // With no selection the message is shown and the text is left as typed.
                if ((selectedIndex = this.effectList.getSelectedIndex()) < 0) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4818021518588704039L, -5224522943420409815L})).toString()), 0);
                    return;
                }

                float value;
                // Wet range 0 to 100 percent, stored as 0 to 1.
                if (!((value = Float.parseFloat(this.wetField.getText()) / 100.0F) < 0.0F) && !(value > 1.0F)) {
                    // Unlike the Enter path, this branch does not check allowsDryWetMix before
                    // writing.
                    if (this.effectChain.effects.get(selectedIndex).getLeftVolume() != value) {
                        this.effectChain.effects.get(selectedIndex).update(value, true);
                        if (this.modifyListener != null) {
                            this.modifyListener.apply(false, (int[]) null);
                        }
                    }

                    // Slider follows the stored left volume times 100 as int.
                    this.wetSlider.setValue((int)(this.effectChain.effects.get(selectedIndex).getLeftVolume() * 100.0F));
                } else {
                    // The range message names 0 and 100, then the text is restored from the
                    // track's left volume.
                    DialogUtil.showMessage((new StringBuilder()).append(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString())).append(' ').append(0).append(' ').append(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString())).append(' ').append(100).toString(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                    this.wetField.grabFocus();
                    this.wetField.setText(Float.toString((float) ErrorLog.roundTo((double)(this.effectChain.effects.get(selectedIndex).getLeftVolume() * 100.0F), 0)));
                }

            } catch (NumberFormatException e) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                // Unparsable text is replaced by the track's current left volume in percent.
                this.wetField.setText(Float.toString((float) ErrorLog.roundTo((double)(this.effectChain.effects.get(selectedIndex).getLeftVolume() * 100.0F), 0)));
                this.wetField.grabFocus();
            } catch (NullPointerException e) {
            }
        } else if (event.getSource() == this.dryField) {
            // Dry mirrors wet, using getRightVolume and applyLevel; the index starts at 0 for the
            // same reason.
            int selectedIndex = 0;

            try {
                if ((selectedIndex = this.effectList.getSelectedIndex()) < 0) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4818021518588704039L, -5224522943420409815L})).toString()), 0);
                    return;
                }

                float value;
                if (!((value = Float.parseFloat(this.dryField.getText()) / 100.0F) < 0.0F) && !(value > 1.0F)) {
                    // Written only when the parsed value differs from the track's right volume.
                    if (this.effectChain.effects.get(selectedIndex).getRightVolume() != value) {
                        this.effectChain.effects.get(selectedIndex).applyLevel(value, true);
                        if (this.modifyListener != null) {
                            this.modifyListener.apply(false, (int[]) null);
                        }
                    }

                    this.drySlider.setValue((int)(this.effectChain.effects.get(selectedIndex).getRightVolume() * 100.0F));
                } else {
                    DialogUtil.showMessage((new StringBuilder()).append(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString())).append(' ').append(0).append(' ').append(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString())).append(' ').append(100).toString(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                    this.dryField.grabFocus();
                    this.dryField.setText(Float.toString((float) ErrorLog.roundTo((double)(this.effectChain.effects.get(selectedIndex).getRightVolume() * 100.0F), 0)));
                }

            } catch (NumberFormatException e) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                this.dryField.setText(Float.toString((float) ErrorLog.roundTo((double)(this.effectChain.effects.get(selectedIndex).getRightVolume() * 100.0F), 0)));
                this.dryField.grabFocus();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Copies the chain's state into every control. With a null chain it shows volume 0, pan 0, an
     * empty list and disabled wet/dry controls at 100. Otherwise it fills level and balance, keeps
     * or picks a selection and sets the wet/dry controls from the selected effect.
     */
    public final void loadFromChain() {
        // A null chain gets neutral defaults; wet and dry show 100, the same as their slider start
        // values.
        if (this.effectChain == null) {
            this.levelField.setText(Float.toString((float) ErrorLog.roundTo(0.0D, 1)));
            this.levelSlider.setValue(0);
            this.balanceField.setText(Float.toString((float) ErrorLog.roundTo(0.0D, 0)));
            this.balanceSlider.setValue(0);
            this.updateEffectList(new Vector(0), 0);
            this.wetField.setEnabled(false);
            this.dryField.setEnabled(false);
            this.wetSlider.setEnabled(false);
            this.drySlider.setEnabled(false);
            this.wetField.setText(Float.toString((float) ErrorLog.roundTo(100.0D, 0)));
            this.wetSlider.setValue(100);
            this.dryField.setText(Float.toString((float) ErrorLog.roundTo(100.0D, 0)));
            this.drySlider.setValue(100);
        } else {
            this.levelField.setText(Float.toString((float) ErrorLog.roundTo((double)this.effectChain.volume, 1)));
            // Slider gets volume times ten truncated, e.g. 3.25 gives 32.
            this.levelSlider.setValue((int)(this.effectChain.volume * 10.0F));
            this.balanceField.setText(Float.toString((float) ErrorLog.roundTo((double)(this.effectChain.pan * 100.0F), 0)));
            this.balanceSlider.setValue((int)(this.effectChain.pan * 100.0F));
            int selectedIndex;
            // A non-empty chain with no selection starts on the first effect; an empty chain
            // leaves -1.
            if ((selectedIndex = this.effectList.getSelectedIndex()) < 0 && this.effectChain.effects.size() > 0) {
                selectedIndex = 0;
            }

            // updateEffectList also sets the enabled state, which the branches below set again
            // with the values.
            this.updateEffectList(this.effectChain.effects, selectedIndex);
            // Values are only read from the chain for an index inside its effects.
            if (selectedIndex >= 0 && selectedIndex < this.effectChain.effects.size()) {
                // A dry/wet-capable effect shows its left volume as wet and its right volume as
                // dry in percent, e.g. 0.75 shows as 75.
                if (this.effectChain.effects.get(selectedIndex).getEffect().allowsDryWetMix()) {
                    this.wetField.setEnabled(true);
                    this.dryField.setEnabled(true);
                    this.wetSlider.setEnabled(true);
                    this.drySlider.setEnabled(true);
                    this.wetField.setText(Float.toString((float) ErrorLog.roundTo((double)(this.effectChain.effects.get(selectedIndex).getLeftVolume() * 100.0F), 0)));
                    this.wetSlider.setValue((int)(this.effectChain.effects.get(selectedIndex).getLeftVolume() * 100.0F));
                    this.dryField.setText(Float.toString((float) ErrorLog.roundTo((double)(this.effectChain.effects.get(selectedIndex).getRightVolume() * 100.0F), 0)));
                    this.drySlider.setValue((int)(this.effectChain.effects.get(selectedIndex).getRightVolume() * 100.0F));
                } else {
                    // Effects without dry/wet mix show disabled controls at 100.
                    this.wetField.setEnabled(false);
                    this.dryField.setEnabled(false);
                    this.wetSlider.setEnabled(false);
                    this.drySlider.setEnabled(false);
                    this.wetField.setText(Float.toString((float) ErrorLog.roundTo(100.0D, 0)));
                    this.wetSlider.setValue(100);
                    this.dryField.setText(Float.toString((float) ErrorLog.roundTo(100.0D, 0)));
                    this.drySlider.setValue(100);
                }
            } else {
                // No valid selection: same disabled defaults at 100.
                this.wetField.setEnabled(false);
                this.dryField.setEnabled(false);
                this.wetSlider.setEnabled(false);
                this.drySlider.setEnabled(false);
                this.wetField.setText(Float.toString((float) ErrorLog.roundTo(100.0D, 0)));
                this.wetSlider.setValue(100);
                this.dryField.setText(Float.toString((float) ErrorLog.roundTo(100.0D, 0)));
                this.drySlider.setValue(100);
            }
        }
    }

    /**
     * Closes and forgets every dialog in the shared list. It needs a panel to have been built
     * first, since the list is created in the constructor.
     */
    public static void disposeDialogs() {
        // Walking from the end lets each remove(index) run without shifting entries that have not
        // been visited yet.
        for (int index = openDialogs.size() - 1; index >= 0; --index) {
            ((JDialog)openDialogs.get(index)).dispose();
            // Each entry is removed right after dispose, so the list ends empty.
            openDialogs.remove(index);
        }

    }
}
