/*
 * Provides a modal-capable editor for an ordered list of TrackState2 items, each with a name, an
 * optional color, an enabled flag and a set of entries drawn from a shared vector of entry names.
 * The constructor edits a copy filled from the caller's TrackStateList and builds a four-column
 * GridBag layout. Every control reports back to this one object, which acts on the item selected
 * in itemList and then calls refreshList. refreshList rebuilds the item names and calls
 * refreshDetails, which splits the names vector into the enabled and disabled lists for the item
 * at currentIndex. OK and Cancel set the public confirmed flag before disposing, so code holding
 * the dialog can read it together with items.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is its own action, item, mouse and list-selection listener. Each handler dispatches
 * on e.getSource() against the component fields, so any new control must be compared there
 * explicitly.
 */
public final class OrderEditorDialog extends JDialog implements ActionListener, ItemListener, MouseListener, ListSelectionListener
{
    /**
     * List of all items.
     */
    JList itemList;
    
    /**
     * Button to add an item.
     */
    JButton addButton;
    
    /**
     * Button to modify an item.
     */
    JButton editButton;
    
    /**
     * Button to delete an item.
     */
    JButton deleteButton;
    
    /**
     * Button to move an item up.
     */
    JButton moveUpButton;
    
    /**
     * Button to move an item down.
     */
    JButton moveDownButton;
    
    /**
     * List of entries enabled for the current item.
     */
    JList enabledList;
    
    /**
     * List of entries disabled for the current item.
     */
    JList disabledList;
    
    /**
     * Button to enable a disabled entry.
     */
    JButton enableButton;
    
    /**
     * Button to enable a disabled entry with its flag set.
     */
    JButton disableButton;
    
    /**
     * Button to remove an item entry.
     */
    JButton removeButton;
    
    /**
     * Button to change an item's color.
     */
    JButton colorButton;
    
    /**
     * Panel whose background shows the selected item's color. It is updated directly by the color
     * buttons and by refreshDetails.
     */
    private JPanel colorPreview;
    
    /**
     * This button resets the item's color to the default color.
     */
    JButton resetColorButton;
    
    /**
     * Checkbox to set the item's flag.
     */
    JCheckBox flagCheckBox;
    
    /**
     * OK button.
     */
    JButton okButton;
    
    /**
     * Cancel button.
     */
    JButton cancelButton;
    
    
    /**
     * List of items.
     */
    public TrackStateList items;
    
    /**
     * Names of all entries.
     */
    private Vector names;
    
    /**
     * Vector containing the indexes of the enabled item entries, constantly updated.
     */
    private Vector enabledIndexes;
    
    /**
     * Vector containing the indexes of the disabled item entries, constantly updated.
     */
    private Vector disabledIndexes;
    
    /**
     * Index of the current item.
     */
    private int currentIndex;
    
    /**
     * Background of a plain JPanel, captured in the constructor. The reset-color button shows it
     * when an item's color is cleared.
     */
    private Color defaultColor;
    
    /**
     * Whether {@code OK} was pressed or not.
     */
    public boolean confirmed;
    
    /**
     * Kept so it can be passed on as the owner of the InputDialog opened by the add and edit
     * buttons.
     */
    private JFrame owner;
    
    
    /**
     * names must be a Vector of Strings, because refreshDetails casts its elements to String. An
     * entry's position in that vector is the value stored in an item's entries and in
     * enabledIndexes and disabledIndexes.
     */
    public OrderEditorDialog(TrackStateList source, Vector names, JFrame owner)
    {
        // Passing owner makes the frame the dialog's parent, so the dialog stays attached to that
        // window.
        super(owner);
        
        // Action bound further down to a keystroke in the item list's input map.
        DisposeDialogAction selectAll = new DisposeDialogAction(this);
        
        // The title is the decoded key passed through XmlLookupTable.lookupValue. The same key
        // also supplies the label and tooltip of the item list.
        setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6724453676328057730L, 6110342284080172476L}).toString()));
        
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
        // A single constraints object is reused for every cell of the content pane. Each field
        // keeps its last value until it is reassigned, so the order of the assignments below
        // decides the layout.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbcDescription = new GridBagConstraints();
        
        
        getContentPane().setLayout(gb);
        
        
        // List of all items
        
        JLabel label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6724453676328057730L, 6110342284080172476L}).toString()));
        gbcDescription.gridx = 0;
        gbcDescription.gridy = 0;
        gbcDescription.weightx = 1.0;
        gbcDescription.weighty = 0.0;
        // These top and left insets are never reset, so every later cell of the content pane gets
        // a 5-pixel gap above and to the left.
        gbcDescription.insets.top = 5;
        gbcDescription.insets.left = 5;
        // fill stays BOTH until the OK button switches it to HORIZONTAL. After that it is never
        // restored.
        gbcDescription.fill = GridBagConstraints.BOTH;
        gbcDescription.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(label, gbcDescription);
        getContentPane().add(label);
        
        this.itemList = new JList();
        // A prototype cell value fixes cell width and height from this one string, so the list's
        // width does not change with the names it holds.
        this.itemList.setPrototypeCellValue(new LongStringDecoder(new long[] {9140052107030211195L, -8756142267597304383L, 5048029940002653274L, 1995570728785838774L, -4661740270665362736L}).toString());
        // WHEN_IN_FOCUSED_WINDOW makes the keystroke fire while any component of this dialog has
        // focus. The map key names the action registered on the next line.
        this.itemList.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {3700062194316641867L, -3815917610716496849L}).toString()), new LongStringDecoder(new long[] {-2337106505028913755L, 9210424080541017957L, 3210233759021085128L}).toString());
        this.itemList.getActionMap().put(new LongStringDecoder(new long[] {-2337106505028913755L, 9210424080541017957L, 3210233759021085128L}).toString(), selectAll);
        // Selection changes drive valueChanged, which moves currentIndex and redraws the entry
        // lists.
        this.itemList.addListSelectionListener(this);
        this.itemList.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6724453676328057730L, 6110342284080172476L}).toString()));
        // Single selection is required because every handler treats getSelectedIndex() as the one
        // item being edited.
        this.itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scroll = new JScrollPane();
        scroll.setViewportView(this.itemList);
        // Row 1 gets all the vertical weight in column 0, so the item list grows when the dialog
        // is resized.
        gbcDescription.gridy = 1;
        gbcDescription.weighty = 1.0;
        gb.setConstraints(scroll, gbcDescription);
        getContentPane().add(scroll);
        
        
        // Buttons for adding and removing items
        
        JPanel pnl = new JPanel();
        // Column 1 holds the item buttons in their own GridBag panel with independent constraints.
        GridBagLayout gbButtons1 = new GridBagLayout();
        GridBagConstraints gbcButtons1 = new GridBagConstraints();
        pnl.setLayout(gbButtons1);
        
        this.addButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7471153735547551136L, 6118067155462730486L}).toString()));
        this.addButton.addActionListener(this);
        this.addButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1974955777371571694L, 8993037527983090400L, -4559461119011255369L, -1430483169080212083L}).toString()));
        gbcButtons1.gridx = 0;
        gbcButtons1.gridy = 0;
        // weightx 1 inside the panel plus HORIZONTAL fill makes every button as wide as the widest
        // one.
        gbcButtons1.weightx = 1.0;
        gbcButtons1.weighty = 0.0;
        gbcButtons1.fill = GridBagConstraints.HORIZONTAL;
        gbcButtons1.anchor = GridBagConstraints.NORTHWEST;
        gbButtons1.setConstraints(this.addButton, gbcButtons1);
        pnl.add(this.addButton);
        
        this.editButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4112173143831144896L, 7337409027190339803L}).toString()));
        this.editButton.addActionListener(this);
        this.editButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2262256899274600195L, 936572164858120914L, -1379299284011392007L, 9103124973372226394L, -2716775545871304199L}).toString()));
        gbcButtons1.gridy = 1;
        // This 5-pixel top inset is kept for all the following rows of this panel.
        gbcButtons1.insets.top = 5;
        gbButtons1.setConstraints(this.editButton, gbcButtons1);
        pnl.add(this.editButton);
        
        this.deleteButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {962169537771585428L, 3306411704960285727L}).toString()));
        this.deleteButton.addActionListener(this);
        this.deleteButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1338159979581573509L, -3804194540848295128L, 8929024908846810191L, -8256280585337025779L, 6461241058858106482L}).toString()));
        gbcButtons1.gridy = 2;
        gbButtons1.setConstraints(this.deleteButton, gbcButtons1);
        pnl.add(this.deleteButton);
        
        // An empty panel with weighty 1 takes all spare height, pushing the move buttons to the
        // bottom of the column.
        JPanel sep = new JPanel();
        gbcButtons1.gridy = 3;
        gbcButtons1.weighty = 1.0;
        gbcButtons1.fill = GridBagConstraints.BOTH;
        gbButtons1.setConstraints(sep, gbcButtons1);
        pnl.add(sep);
        
        this.moveUpButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3080413376653246923L, 5777788364188656876L}).toString()));
        this.moveUpButton.addActionListener(this);
        this.moveUpButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1237032922805297976L, 237151727558726619L, -4998177193032711756L, -4803274886960998943L, -5783378685251653240L, -5824160236924729950L, -6461258940312795066L, -4243880346642186020L}).toString()));
        // Weight and fill must be restored here, or the move buttons would share the stretch given
        // to the separator.
        gbcButtons1.gridy = 4;
        gbcButtons1.weighty = 0.0;
        gbcButtons1.fill = GridBagConstraints.HORIZONTAL;
        gbButtons1.setConstraints(this.moveUpButton, gbcButtons1);
        pnl.add(this.moveUpButton);
        
        this.moveDownButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4656119871214860634L, 2385968130367100991L}).toString()));
        this.moveDownButton.addActionListener(this);
        this.moveDownButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6966196024239980521L, 7055992136394561284L, -7284823003366085489L, 8055725848033300547L, 4811352881053821432L, 944511366972663442L, 2878062793477591724L, 3126970814242468977L}).toString()));
        gbcButtons1.gridy = 5;
        gbButtons1.setConstraints(this.moveDownButton, gbcButtons1);
        pnl.add(this.moveDownButton);
        
        // Column 1 keeps its preferred width, while gridy 1 and weighty 1 are still in effect from
        // the item list.
        gbcDescription.gridx = 1;
        gbcDescription.weightx = 0.0;
        gb.setConstraints(pnl, gbcDescription);
        getContentPane().add(pnl);
        
        
        // Control items
        
        JPanel pnl3 = new JPanel();
        // Column 2, row 1 holds the color controls, a spacer and the flag checkbox.
        GridBagLayout gbControl = new GridBagLayout();
        GridBagConstraints gbcControl = new GridBagConstraints();
        pnl3.setLayout(gbControl);
        
        // Nested panel that places the color button, its preview and the reset button in two rows.
        JPanel pnlControl1 = new JPanel();
        GridBagLayout gbControl1 = new GridBagLayout();
        GridBagConstraints gbcControl1 = new GridBagConstraints();
        pnlControl1.setLayout(gbControl1);
        
        this.colorButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3119080445030405199L, 4893914918315230806L}).toString()));
        this.colorButton.addActionListener(this);
        this.colorButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8933577027109469168L, -1429769382487611513L, -401686792704281332L, 1459318517007756590L, 7260703028279702804L}).toString()));
        gbcControl1.gridx = 0;
        gbcControl1.gridy = 0;
        gbcControl1.weightx = 0.0;
        // weighty 1 lets the color row stretch vertically, so the preview panel can fill the full
        // row height.
        gbcControl1.weighty = 1.0;
        gbcControl1.fill = GridBagConstraints.HORIZONTAL;
        gbcControl1.anchor = GridBagConstraints.NORTHWEST;
        gbControl1.setConstraints(this.colorButton, gbcControl1);
        pnlControl1.add(this.colorButton);
        
        // The preview takes all horizontal slack in its row (weightx 1, fill BOTH), with a 5-pixel
        // gap from the color button.
        this.colorPreview = new JPanel();
        this.colorPreview.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5969493269072875123L, 2973003015383994429L, 2434913690160905252L, -2483993969341185675L}).toString()));
        gbcControl1.gridx = 1;
        gbcControl1.weightx = 1.0;
        gbcControl1.fill = GridBagConstraints.BOTH;
        gbcControl1.insets.left = 5;
        gbControl1.setConstraints(this.colorPreview, gbcControl1);
        pnlControl1.add(this.colorPreview);
        
        this.resetColorButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5747758267215559755L, 8773040404871168628L}).toString()));
        this.resetColorButton.addActionListener(this);
        this.resetColorButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6872752535864768723L, 1553407662707112562L, -2052801992200036699L, 4765492238333527548L, 5317803073618927915L}).toString()));
        // The reset button sits under the color button. The left inset goes back to 0 because the
        // preview's 5-pixel setting would otherwise carry over.
        gbcControl1.gridx = 0;
        gbcControl1.gridy = 1;
        gbcControl1.weightx = 0.0;
        gbcControl1.fill = GridBagConstraints.HORIZONTAL;
        gbcControl1.insets.top = 5;
        gbcControl1.insets.left = 0;
        gbControl1.setConstraints(this.resetColorButton, gbcControl1);
        pnlControl1.add(this.resetColorButton);
        
        // The color sub-panel sits at the top of the control panel and does not take extra height.
        gbcControl.gridx = 0;
        gbcControl.gridy = 0;
        gbcControl.weightx = 1.0;
        gbcControl.weighty = 0.0;
        gbcControl.fill = GridBagConstraints.BOTH;
        gbcControl.anchor = GridBagConstraints.NORTHWEST;
        gbControl.setConstraints(pnlControl1, gbcControl);
        pnl3.add(pnlControl1);
        
        // Spacer between the color controls and the checkbox. The top inset of 5 set here also
        // applies to the checkbox row.
        JPanel pnlSep2 = new JPanel();
        gbcControl.gridy = 1;
        gbcControl.weighty = 1.0;
        gbcControl.insets.top = 5;
        gbControl.setConstraints(pnlSep2, gbcControl);
        pnl3.add(pnlSep2);
        
        this.flagCheckBox = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1038872935808164987L, 6055590762120509990L, 6837575340699877549L, 2993610892647675549L}).toString()));
        this.flagCheckBox.addItemListener(this);
        this.flagCheckBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8948843393339436622L, -8913038883861762499L, 5950891497952632719L, 4208899188294645153L, -4168724828050955963L, 2372662089609288448L, -8211870216379364649L, 6540503535778208508L, 267014193531747132L, 5302704885834436387L, 1149842211731246616L}).toString()));
        gbcControl.gridy = 2;
        // Spare height is split 1:3 between the spacer row and the checkbox row. For example, 40
        // extra pixels give 10 to the spacer and 30 to the checkbox.
        gbcControl.weighty = 3.0;
        gbControl.setConstraints(this.flagCheckBox, gbcControl);
        pnl3.add(this.flagCheckBox);
        
        // gridx 2 with weightx 0 (still set from the button column) and weighty 1 places the
        // control panel beside the item buttons.
        gbcDescription.gridx = 2;
        gbcDescription.gridy = 1;
        gbcDescription.weighty = 1.0;
        gb.setConstraints(pnl3, gbcDescription);
        getContentPane().add(pnl3);
        
        
        // OK button
        
        this.okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7076516214448507249L, -1952638776096701387L}).toString()));
        this.okButton.addActionListener(this);
        // Column 3, row 0. The right inset of 5 and the HORIZONTAL fill set here are carried into
        // the Cancel panel that follows.
        gbcDescription.gridx = 3;
        gbcDescription.gridy = 0;
        gbcDescription.weightx = 0.0;
        gbcDescription.weighty = 0.0;
        gbcDescription.insets.right = 5;
        gbcDescription.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(this.okButton, gbcDescription);
        getContentPane().add(this.okButton);
        
        
        //Cancel button
        
        JPanel pnl2 = new JPanel();
        // The Cancel button goes in its own panel so a filler can hold it at the top of row 1.
        GridBagLayout gbButtons2 = new GridBagLayout();
        GridBagConstraints gbcButtons2 = new GridBagConstraints();
        pnl2.setLayout(gbButtons2);
        
        this.cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5180005803693742337L, 7168022984839402704L}).toString()));
        this.cancelButton.addActionListener(this);
        gbcButtons2.gridx = 0;
        gbcButtons2.gridy = 0;
        gbcButtons2.weightx = 1.0;
        gbcButtons2.weighty = 0.0;
        gbcButtons2.fill = GridBagConstraints.HORIZONTAL;
        gbcButtons2.anchor = GridBagConstraints.NORTHWEST;
        gbButtons2.setConstraints(this.cancelButton, gbcButtons2);
        pnl2.add(this.cancelButton);
        
        // Filler with weighty 1 that takes the leftover height under Cancel.
        JPanel sep2 = new JPanel();
        gbcButtons2.gridy = 1;
        gbcButtons2.weighty = 1.0;
        gbButtons2.setConstraints(sep2, gbcButtons2);
        pnl2.add(sep2);
        
        // gridx stays 3 from the OK button, so the Cancel panel lands directly below it.
        gbcDescription.gridy = 1;
        gb.setConstraints(pnl2, gbcDescription);
        getContentPane().add(pnl2);
        
        
        // List of enabled entries
        
        label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3305267357834975030L, 2329692294086809143L}).toString()));
        // Back in column 0 for row 2. The right inset is cleared here, while the HORIZONTAL fill
        // from the OK button stays in effect.
        gbcDescription.gridx = 0;
        gbcDescription.gridy = 2;
        gbcDescription.weightx = 1.0;
        gbcDescription.weighty = 0.0;
        gbcDescription.insets.right = 0;
        gb.setConstraints(label, gbcDescription);
        getContentPane().add(label);
        
        // Same prototype string as the item list, so all three lists share one cell size.
        this.enabledList = new JList();
        this.enabledList.setPrototypeCellValue(new LongStringDecoder(new long[] {9140052107030211195L, -8756142267597304383L, 5048029940002653274L, 1995570728785838774L, -4661740270665362736L}).toString());
        this.enabledList.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8880761870213011970L, 5286928220402137115L, -1289793707894927780L, 3294398979237355367L, -541916889345613442L}).toString()));
        // Only double clicks are acted on. mouseClicked turns them into removals.
        this.enabledList.addMouseListener(this);
        this.enabledList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scroll = new JScrollPane();
        scroll.setViewportView(this.enabledList);
        // The 5-pixel bottom inset from here on applies to the row 3 cells: this list, the entry
        // buttons and the disabled list.
        gbcDescription.gridy = 3;
        gbcDescription.weighty = 1.0;
        gbcDescription.insets.bottom = 5;
        gb.setConstraints(scroll, gbcDescription);
        getContentPane().add(scroll);
        
        
        // Buttons that modify enabledList
        
        JPanel pnl4 = new JPanel();
        // Column 1, row 3 holds the buttons that move entries between the two lists.
        GridBagLayout gbButtons4 = new GridBagLayout();
        GridBagConstraints gbcButtons4 = new GridBagConstraints();
        pnl4.setLayout(gbButtons4);
        
        this.enableButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7919546788509232339L, -2180755376991798359L}).toString()));
        this.enableButton.addActionListener(this);
        this.enableButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5905817855632412243L, 1715747804421775604L, -6133731156393553464L, 7294047210337203515L, 7053970648053184996L, -508054398476698856L, 5494775898361400740L, 7902241157843284573L, -1608839054483968879L}).toString()));
        gbcButtons4.gridx = 0;
        gbcButtons4.gridy = 0;
        gbcButtons4.weightx = 1.0;
        gbcButtons4.weighty = 0.0;
        gbcButtons4.fill = GridBagConstraints.HORIZONTAL;
        gbcButtons4.anchor = GridBagConstraints.NORTHWEST;
        gbButtons4.setConstraints(this.enableButton, gbcButtons4);
        pnl4.add(this.enableButton);
        
        this.disableButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2171827479749518599L, -7627668296053087949L}).toString()));
        this.disableButton.addActionListener(this);
        this.disableButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8476187766889965693L, -940509269952024312L, 8307844021938054979L, 4422428915906070302L, 797685065577667653L, -6720740298787990137L, 5810705297111692825L, 2854258149863878148L, 5217007462647923648L, -2032067399657318781L, 8528164954660724441L}).toString()));
        gbcButtons4.gridy = 1;
        gbcButtons4.insets.top = 5;
        gbButtons4.setConstraints(this.disableButton, gbcButtons4);
        pnl4.add(this.disableButton);
        
        this.removeButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4474903711662993933L, -3240464883943801505L}).toString()));
        this.removeButton.addActionListener(this);
        this.removeButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8362969630550866275L, 1736885793877062096L, -8114088740504538106L, 796334604151723814L, -2547238591613257543L, 1080269634030905361L, 2084846344684299834L, 5482156337887840232L}).toString()));
        gbcButtons4.gridy = 2;
        gbButtons4.setConstraints(this.removeButton, gbcButtons4);
        pnl4.add(this.removeButton);
        
        JPanel pnlSep4 = new JPanel();
        gbcButtons4.gridy = 3;
        gbcButtons4.weighty = 1.0;
        gbButtons4.setConstraints(pnlSep4, gbcButtons4);
        pnl4.add(pnlSep4);
        
        // Column 1 again, with weightx 0, while gridy 3 and weighty 1 carry over from the enabled
        // list.
        gbcDescription.gridx = 1;
        gbcDescription.weightx = 0.0;
        gb.setConstraints(pnl4, gbcDescription);
        getContentPane().add(pnl4);
        
        
        // List of disabled entries
        
        this.disabledList = new JList();
        // Mirrors the enabled list. A double click here adds the entry to the selected item.
        this.disabledList.setPrototypeCellValue(new LongStringDecoder(new long[] {9140052107030211195L, -8756142267597304383L, 5048029940002653274L, 1995570728785838774L, -4661740270665362736L}).toString());
        this.disabledList.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3928728494640745557L, -7928954458963002867L, -4495263837729576638L, 2377474311668805601L, 9177290702144563429L}).toString()));
        this.disabledList.addMouseListener(this);
        this.disabledList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scroll = new JScrollPane();
        scroll.setViewportView(this.disabledList);
        // Column 2, row 3 with weightx 1, so the enabled and disabled lists share horizontal slack
        // equally.
        gbcDescription.gridx = 2;
        gbcDescription.weightx = 1.0;
        gb.setConstraints(scroll, gbcDescription);
        getContentPane().add(scroll);
        
        
        // Final initializations
        
        items = new TrackStateList();
        items.copyFrom(source);
        
        this.names = names;
        
        // Both vectors start empty and are rebuilt by refreshDetails every time the details are
        // redrawn.
        this.enabledIndexes = new Vector(0);
        this.disabledIndexes = new Vector(0);
        
        // Starting at 0 selects the first item. refreshList lowers the value to -1 if the list is
        // empty.
        this.currentIndex = 0;
        // sep is an unstyled JPanel, so its background is the default panel color used when a
        // color is reset.
        this.defaultColor = sep.getBackground();
        
        this.confirmed = false;
        
        this.owner = owner;
        
        // Must run after names, the index vectors and currentIndex are set, because refreshDetails
        // reads all of them.
        refreshList();
        
        // pack() comes last so the preferred size covers every component and the data loaded by
        // refreshList.
        setFocusTraversalPolicy(new MainFocusTraversalPolicy(this, (byte) 0));
        pack();
    }
    
    
    
    /**
     * Handles the button presses of this dialog.
     * @param e
     * The invoking event.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Adding asks for a name, appends a fresh TrackState2 and selects it.
        if (e.getSource() == this.addButton)
        {
            InputDialog dlg = new InputDialog(this, this.owner);
            dlg.setLocationRelativeTo(this);
            // The dialog is made modal before it is shown, so setVisible blocks until it closes
            // and confirmed and input can be read right after.
            dlg.setModal(true);
            dlg.setVisible(true);
            
            if (dlg.confirmed)
            {
                TrackState2 item = new TrackState2();
                item.settings.name = dlg.input.getText();
                this.items.add(item);
                // Pointing currentIndex at the new last item makes refreshList select it and show
                // its empty entry lists.
                this.currentIndex = this.items.size() - 1;
                refreshList();
            }
        }
        else if (e.getSource() == this.editButton)
        {
            // Renames the selected item. The input dialog is opened the same way as for adding.
            int idx;
            if ((idx = ((JList<?>)this.itemList).getSelectedIndex()) < 0)
            {
                // Each "nothing selected" guard in this class shows this same pair of lookups as
                // an error and returns without changing anything.
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            InputDialog dlg = new InputDialog(this, this.owner);
            dlg.setLocationRelativeTo(this);
            dlg.setModal(true);
            dlg.setVisible(true);
            
            if (dlg.confirmed)
            {
                // currentIndex is not changed, so refreshList keeps the renamed item selected.
                TrackState2 item = this.items.get(idx);
                item.settings.name = dlg.input.getText();
                refreshList();
            }
        }
        else if (e.getSource() == this.deleteButton)
        {
            int idx;
            if ((idx = ((JList<?>)this.itemList).getSelectedIndex()) < 0)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // currentIndex is left unchanged, and refreshList clamps it. For example, with 3
            // items, deleting index 2 while currentIndex is 2 leaves 2 items, and the while loop
            // lowers currentIndex to 1.
            this.items.remove(idx);
            refreshList();
        }
        else if (e.getSource() == this.moveUpButton)
        {
            int idx;
            if ((idx = ((JList<?>)this.itemList).getSelectedIndex()) < 0)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The first item cannot move up, so nothing happens.
            if (idx == 0) return;
            
            // The two items swap their contents through a temporary copy. The objects themselves
            // stay in place in items.
            TrackState2 item = new TrackState2();
            item.copyFrom(this.items.get(idx-1));
            this.items.get(idx-1).copyFrom(this.items.get(idx));
            this.items.get(idx).copyFrom(item);
            // Changing the selection fires valueChanged, which sets currentIndex to idx-1.
            // refreshList then keeps the moved item selected.
            this.itemList.setSelectedIndex(idx-1);
            
            refreshList();
        }
        else if (e.getSource() == this.moveDownButton)
        {
            int idx;
            // The upper bound check uses items.size(). The last-item case is handled on the next
            // line.
            if ((idx = ((JList<?>)this.itemList).getSelectedIndex()) < 0 || idx >= this.items.size())
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The last item cannot move down. For example, with 4 items, idx 3 returns here.
            if (idx == this.items.size()-1) return;
            
            // Same content swap as moving up, this time with the item below. Again the selection
            // change updates currentIndex before refreshList runs.
            TrackState2 item = new TrackState2();
            item.copyFrom(this.items.get(idx+1));
            this.items.get(idx+1).copyFrom(this.items.get(idx));
            this.items.get(idx).copyFrom(item);
            this.itemList.setSelectedIndex(idx+1);
            
            refreshList();
        }
        else if (e.getSource() == this.enableButton)
        {
            // Moves the selected disabled entry into the selected item with its flag cleared.
            int idx;
            if ((idx = this.disabledList.getSelectedIndex()) < 0)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // disabledIndexes maps a position in the disabled list back to the entry's position in
            // names.
            int newValue = ((Integer)this.disabledIndexes.get(idx)).intValue();
            
            int theItem;
            // The entry list belongs to whichever item is selected, so an item must be selected as
            // well.
            if ((theItem = ((JList<?>)this.itemList).getSelectedIndex()) < 0)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            TrackState2 item = this.items.get(theItem);
            
            // Find position at which to insert new value to keep list sorted.
            
            int i;
            // Finds the first enabled value not smaller than newValue. For example, with
            // enabledIndexes [1,4,7] and newValue 5, the loop skips 1 and 4 and stops at i=2,
            // giving [1,4,5,7]. If every value is smaller, i ends at the size and the value is
            // appended.
            for (i = 0; i < this.enabledIndexes.size(); i++)
            {
                if (newValue > ((Integer)this.enabledIndexes.get(i)).intValue()) continue;
                break;
            }
            
            // Both index vectors are updated by hand, but refreshList below rebuilds them from the
            // item's entries. What is displayed afterwards follows putEntry.
            this.disabledIndexes.remove(idx);
            this.enabledIndexes.insertElementAt(Integer.valueOf(newValue), i);
            
            // Entry value newValue is stored at position i with its flag false. This keeps the
            // item's entries in the same ascending order that removeAt relies on.
            item.putEntry(newValue, false, i);
            
            refreshList();
            
            // Adjust selection on the disabled list
            
            if (idx >= this.disabledList.getModel().getSize()) idx--;
            // Reselects the same position in the shrunken disabled list, or the one before it if
            // the last was taken. For example, with 3 disabled entries, enabling position 2 leaves
            // 2, so idx drops to 1.
            if (idx >= 0 && idx < this.disabledList.getModel().getSize()) this.disabledList.setSelectedIndex(idx);
        }
        else if (e.getSource() == this.disableButton)
        {
            // Same steps as the enable branch, except that putEntry receives true as the entry's
            // flag.
            int idx;
            if ((idx = this.disabledList.getSelectedIndex()) < 0)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            int newValue = ((Integer)this.disabledIndexes.get(idx)).intValue();
            
            int theItem;
            if ((theItem = ((JList<?>)this.itemList).getSelectedIndex()) < 0)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            TrackState2 item = this.items.get(theItem);
            
            // Find position at which to insert new value to keep list sorted.
            
            int i;
            for (i = 0; i < this.enabledIndexes.size(); i++)
            {
                if (newValue > ((Integer)this.enabledIndexes.get(i)).intValue()) continue;
                break;
            }
            
            this.disabledIndexes.remove(idx);
            this.enabledIndexes.insertElementAt(Integer.valueOf(newValue), i);
            
            // The true flag makes refreshDetails label this entry with the first suffix instead of
            // the second.
            item.putEntry(newValue, true, i);
            
            refreshList();
            
            // Adjust selection on the disabled list
            
            if (idx >= this.disabledList.getModel().getSize()) idx--;
            // Same selection adjustment as the enable branch.
            if (idx >= 0 && idx < this.disabledList.getModel().getSize()) this.disabledList.setSelectedIndex(idx);
        }
        else if (e.getSource() == this.removeButton)
        {
            // Takes the selected enabled entry off the item and returns it to the disabled list.
            int idx;
            if ((idx = this.enabledList.getSelectedIndex()) < 0)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // enabledIndexes maps the enabled-list position back to the entry's position in names.
            int oldValue = ((Integer)this.enabledIndexes.get(idx)).intValue();
            
            int theItem;
            if ((theItem = ((JList<?>)this.itemList).getSelectedIndex()) < 0)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            TrackState2 item = this.items.get(theItem);
            
            // Find position at which to insert new value to keep list sorted.
            
            int i;
            // Finds the sorted insertion point in disabledIndexes by the same ascending scan used
            // for enabling.
            for (i = 0; i < this.disabledIndexes.size(); i++)
            {
                if (oldValue > ((Integer)this.disabledIndexes.get(i)).intValue()) continue;
                break;
            }
            
            this.enabledIndexes.remove(idx);
            this.disabledIndexes.insertElementAt(Integer.valueOf(oldValue), i);
            
            // The entry is removed by its position in the enabled list. This matches the item's
            // own entry order only while the entries stay in ascending value order.
            item.removeAt(idx);
            
            refreshList();
        }
        else if (e.getSource() == this.colorButton)
        {
            // Both the lower bound and the upper bound of the selection are checked before the
            // color is read.
            int idx;
            if ((idx = this.itemList.getSelectedIndex()) < 0 || idx >= this.items.size())
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // This local hides the defaultColor field and holds the item's current color, which
            // may be null. The chooser opens with it.
            Color defaultColor = this.items.get(idx).color;
            // If the chooser is cancelled it returns null, and the item keeps its color.
            Color color = JColorChooser.showDialog(this, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1611271991476944514L, -6825373742918040863L}).toString()), defaultColor);
            if (color == null)
                return;
            // The chosen color is stored straight into the item, and the preview is repainted at
            // once without a full refresh.
            this.items.get(idx).color = color;
            
            this.colorPreview.setBackground(color);
            this.colorPreview.repaint();
        }
        else if (e.getSource() == this.resetColorButton)
        {
            int idx;
            if ((idx = this.itemList.getSelectedIndex()) < 0 || idx >= this.items.size())
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // A null color means "no custom color". refreshDetails shows the content pane
            // background for it.
            this.items.get(idx).color = null;
            // Shows the captured panel default at once instead of waiting for the next
            // refreshDetails.
            this.colorPreview.setBackground(this.defaultColor);
            this.colorPreview.repaint();
        }
        else if (e.getSource() == this.okButton)
        {
            // The only way confirmed becomes true. Closing the window instead leaves it at the
            // false value set in the constructor.
            this.confirmed = true;
            dispose();
        }
        else if (e.getSource() == this.cancelButton)
        {
            // Cancel resets confirmed and disposes the dialog the same way as OK.
            this.confirmed = false;
            dispose();
        }
    }
    
    
    /**
     * Refreshes the item list.
     */
    private void refreshList()
    {
        // Rebuilds the item names shown in itemList, then clamps currentIndex and redraws the
        // details.
        Vector ListItems = new Vector(0);
        
        for (int i = 0; i < this.items.size(); i++)
        {
            TrackState2 item = this.items.get(i);
            EffectChain cfg = item.settings;
            ListItems.add(cfg.name);
        }
        
        // Replacing the list data clears the selection. The resulting valueChanged sees index -1
        // and returns, so currentIndex survives this call.
        this.itemList.setListData(ListItems);
        
        while (this.currentIndex >= ListItems.size()) this.currentIndex--;
        
        // The clamping loop has already run, so refreshDetails never reads past the end of items.
        // On an empty list currentIndex is -1.
        refreshDetails();
    }
    
    
    /**
     * Refreshes the details of the current item.
     */
    private void refreshDetails()
    {
        // Skipped when there are no items. The entry loop below is then skipped as well, leaving
        // both entry lists empty.
        if (this.currentIndex >= 0)
        {
            // If this changes the selection, valueChanged calls refreshDetails once more inside
            // this call with the same currentIndex. In that nested call the selection is already
            // set, so the nesting stops there.
            this.itemList.setSelectedIndex(this.currentIndex);
            
            Color color = this.items.get(this.currentIndex).color;
            if (color != null)
            {
                this.colorPreview.setBackground(color);
            }
            else
            {
                // Items without a color show the content pane's background. The reset button uses
                // the captured defaultColor instead.
                this.colorPreview.setBackground(getContentPane().getBackground());
            }
            this.colorPreview.repaint();
            
            // If the checkbox state changes, itemStateChanged fires and writes the same value back
            // to the selected item, which is currentIndex at this point.
            this.flagCheckBox.setSelected(this.items.get(this.currentIndex).enabled);
            if (this.flagCheckBox.isSelected())
                this.enableButton.setEnabled(true);
            else
                this.enableButton.setEnabled(false);
        }
        
        // Display strings for the two lists, built in names order alongside the two index vectors.
        Vector enabledItems = new Vector(0);
        
        Vector disabledItems = new Vector(0);
        
        // The enabled selection is remembered so the same position can be reselected after the
        // list data is replaced.
        int idxEnabled = this.enabledList.getSelectedIndex();
        
        this.enabledIndexes.removeAllElements();
        this.disabledIndexes.removeAllElements();
        
        // Each name position goes to exactly one list. For example, with 3 names and item values
        // [2,0], position 0 matches j=1 and is enabled, position 1 has no match and is disabled,
        // and position 2 matches j=0 and is enabled.
        for (int i = 0; i < this.names.size() && this.currentIndex >= 0; i++)
        {
            int valueIdx = -1;
            
            // Linear search of the item's entries for value i. It stops at the first match, so a
            // duplicated value is labelled by its first entry's flag.
            for (int j = 0; j < this.items.get(this.currentIndex).values.size() && valueIdx < 0; j++)
            {
                if (i == this.items.get(this.currentIndex).getValue(j)) valueIdx = j;
            }
            
            if (valueIdx >= 0)
            {
                // Label the entry according to its flag.
                
                if (this.items.get(this.currentIndex).getFlag(valueIdx))
                {
                    // Enabled entries carry a suffix in parentheses chosen by the entry's flag.
                    // Only the disabled list shows bare names.
                    enabledItems.add(((String)this.names.get(i)) + " (" + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2251845561368095481L, 8321443001495838161L}).toString()) + ")");
                }
                else
                {
                    enabledItems.add(((String)this.names.get(i)) + " (" + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {853983200487951512L, -1233835336857424382L}).toString()) + ")");
                }
                
                this.enabledIndexes.add(Integer.valueOf(i));
            }
            else
            {
                disabledItems.add((String)this.names.get(i));
                
                this.disabledIndexes.add(Integer.valueOf(i));
            }
        }
        
        // Replacing the data clears both selections. They are restored below.
        this.enabledList.setListData(enabledItems);
        this.disabledList.setListData(disabledItems);
        
        // Keeps the previous enabled position if it still exists, otherwise moves to the first
        // entry. JList ignores an index past the end, so an empty list stays unselected.
        if (idxEnabled >= 0 && idxEnabled < enabledItems.size()) this.enabledList.setSelectedIndex(idxEnabled);
        else if (enabledItems.size() >= 0) this.enabledList.setSelectedIndex(0);
        // The disabled list always restarts at its first entry. The enable branches reselect a
        // nearer position themselves afterwards.
        if (disabledItems.size() >= 0) this.disabledList.setSelectedIndex(0);
    }
    
    
    /**
     * Override of the ListSelectionListener.valueChanged() method. Used to handle item selection on the itemList.
     * @param e
     * The invoking event.
     */
    @Override
    public final void valueChanged(ListSelectionEvent e)
    {
        // Only itemList is registered for selection events, and only its changes move
        // currentIndex.
        if (e.getSource() == this.itemList)
        {
            int idx;
            // Index -1 arrives when setListData clears the selection. Ignoring it keeps
            // currentIndex pointing at the last real item.
            if ((idx = ((JList<?>)this.itemList).getSelectedIndex()) < 0) return;
            this.currentIndex = idx;
            refreshDetails();
        }
    }
    
    
    /**
     * Handles mouse clicks on enabledList and disabledList, making sure entries are added or removed when the mouse is double clicked on.
     * @param e
     * The invoking event.
     */
    @Override
    public final void mouseClicked(MouseEvent e)
    {
        // A double click on an enabled entry does the same thing as the remove button.
        if (e.getSource() == this.enabledList)
        {
            if (e.getClickCount() <= 1) return;     // Exit if the list isn't double clicked.
            
            // locationToIndex returns the nearest cell, so a double click in the blank area below
            // the entries acts on the last one. It returns -1 only for an empty list.
            int idx = this.enabledList.locationToIndex(e.getPoint());
            if (idx < 0) return;
            // Maps the clicked enabled-list position back to the entry's position in names.
            int oldValue = ((Integer)this.enabledIndexes.get(idx)).intValue();
            
            int theItem;
            if ((theItem = ((JList<?>)this.itemList).getSelectedIndex()) < 0)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            TrackState2 item = this.items.get(theItem);
            
            // Find position at which to insert new value to keep list sorted.
            
            int i;
            // Compact form of the same ascending search. For example, with disabledIndexes [0,3]
            // and oldValue 2, the loop stops at i=1.
            for (i = 0; i < this.disabledIndexes.size() && oldValue > ((Integer)this.disabledIndexes.get(i)).intValue(); i++);
            
            this.enabledIndexes.remove(idx);
            this.disabledIndexes.insertElementAt(Integer.valueOf(oldValue), i);
            
            // Removes the entry by its position in the enabled list, just as the remove button
            // does.
            item.removeAt(idx);
            
            refreshList();
        }
        else if (e.getSource() == this.disabledList)
        {
            // A double click on a disabled entry does the same thing as the enable button, adding
            // the entry with its flag false.
            if (e.getClickCount() <= 1) return;     // Exit if the list isn't double clicked.
            
            int idx = this.disabledList.locationToIndex(e.getPoint());
            if (idx < 0) return;
            // Maps the clicked disabled-list position back to the entry's position in names.
            int newValue = ((Integer)this.disabledIndexes.get(idx)).intValue();
            
            int theItem;
            if ((theItem = ((JList<?>)this.itemList).getSelectedIndex()) < 0)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4818021518588704039L, -5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            TrackState2 item = this.items.get(theItem);
            
            // Find position at which to insert new value to keep list sorted.
            
            int i;
            // Finds where newValue belongs in the ascending enabledIndexes. This is the position
            // passed to putEntry below.
            for (i = 0; i < this.enabledIndexes.size(); i++)
            {
                if (newValue > ((Integer)this.enabledIndexes.get(i)).intValue()) continue;
                break;
            }
            
            this.disabledIndexes.remove(idx);
            this.enabledIndexes.insertElementAt(Integer.valueOf(newValue), i);
            
            // The flag is false here, just as for the enable button. Only the disable button
            // stores true.
            item.putEntry(newValue, false, i);
            
            refreshList();
        }
    }
    
    
    /**
     * Empty implementation for MouseListener methods.
     * @param e
     * The invoking event.
     */
    @Override
    public final void mousePressed(MouseEvent e) {
    }
    
    /**
     * The remaining MouseListener callbacks are required by the interface. Only completed clicks
     * are handled.
     */
    @Override
    public final void mouseReleased(MouseEvent e) {
    }
    
    @Override
    public final void mouseEntered(MouseEvent e) {
    }
    
    @Override
    public final void mouseExited(MouseEvent e) {
    }
    
    
    /**
     * Implementation of the ItemListener interface. Used for the flag checkbox.
     * @param e
     * The invoking event.
     */
    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        // The checkbox state is copied into the selected item's enabled field, and it also decides
        // whether the enable button can be used.
        if (e.getSource() == this.flagCheckBox)
        {
            int idx;
            // With no item selected, the checkbox change is not stored anywhere. The next
            // refreshDetails puts the checkbox back to the item's value.
            if ((idx = ((JList<?>)this.itemList).getSelectedIndex()) < 0) return;
            if (this.flagCheckBox.isSelected())
            {
                this.enableButton.setEnabled(true);
                // The enable button is usable only while the selected item's flag is on.
                // refreshDetails applies the same rule when switching items.
                this.items.get(idx).enabled = true;
            }
            else
            {
                this.enableButton.setEnabled(false);
                this.items.get(idx).enabled = false;
            }
        }
    }
}
