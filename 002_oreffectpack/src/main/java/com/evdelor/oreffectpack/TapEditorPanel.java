/*
 * Builds a three-column editor: a scrollable single-selection list, a column of four buttons, and
 * a grid of six labelled text-field/slider pairs. Every interactive component reports to the same
 * parent MultitapDelayPanel through list selection, action, change and focus listeners. The parent
 * receives all of them through one listener of each kind and can reach the components through the
 * package-visible fields. The tap1 and tap4 columns use 0–1000 sliders that share one label table,
 * and the other four use 0–100 sliders that share another. All visible texts come from
 * target.messages.lookupValue with decoded keys, several of which are reused across controls.
 */
package com.evdelor.oreffectpack;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Panel that contains tap editing components:
 * list of editable taps, add/remove, up/down, and all
 * of the JSlider/editables for delays/amps.
 */
final class TapEditorPanel extends JPanel {
    /** List of taps */
    JList tapList;
    /** Button to add an entry */
    JButton addButton;
    /** Button to remove an entry */
    JButton removeButton;
    /** Move selection up */
    JButton moveUpButton;
    /** Move selection down */
    JButton moveDownButton;
    /** Field for the first delay in millis */
    JTextField tap1Field;
    /** Slider for the first delay in millis */
    JSlider tap1Slider;
    /** Field for the first amplitude */
    JTextField tap2Field;
    /** Slider for the first amplitude */
    JSlider tap2Slider;
    /** Field for the second amplitude */
    JTextField tap3Field;
    /** Slider for the second amplitude */
    JSlider tap3Slider;
    /** Field for the second delay in millis */
    JTextField tap4Field;
    /** Slider for the second delay in millis */
    JSlider tap4Slider;
    /** Field for the third amplitude */
    JTextField tap5Field;
    /** Slider for the third amplitude */
    JSlider tap5Slider;
    /** Field for the fourth amplitude */
    JTextField tap6Field;
    /** Slider for the fourth amplitude */
    JSlider tap6Slider;

    /**
     * Create a panel with the tap list, its buttons and the tap fields inside
     *
     * @param parent parent
     * @param target delay to edit
     */
    public TapEditorPanel(final MultitapDelayPanel parent, final MultitapDelay target) {
        // One GridBagLayout places the three sub-panes side by side in row 0. gbc is reused for
        // each pane because setConstraints stores a copy.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(layout);

        // Scrollable param list
        tapList = new JList();
        // The decoded string itself, not a looked-up message, is the prototype. JList sizes every
        // cell from that one value instead of measuring each entry, so cell width stays fixed
        // whatever taps are listed.
        tapList.setPrototypeCellValue(new PackedStringDecoder(new long[]{-6075439828147930936L, 4771848484606508456L,
                9140996284423602889L, 5539405301549138612L}).toString());
        // Single selection means each selection event refers to at most one tap.
        tapList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tapList.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{6358673216445415247L,
                6617894369149585736L, -5596360680520619470L, -9187038049224228321L, -5787597622490847188L})
                .toString()));
        // The parent hears every selection change, including changes made in code.
        tapList.addListSelectionListener(parent);
        JScrollPane listPane = new JScrollPane();
        listPane.setViewportView(tapList);
        // The list column takes all spare width and height. Its top, left and bottom insets of 5
        // stay in gbc, so the button and field panes inherit them.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.insets.bottom = 5;
        layout.setConstraints(listPane, gbc);
        add(listPane);

        // Add/remove/up/down
        JPanel tapManagePane = new JPanel();
        GridBagLayout manageLayout = new GridBagLayout();
        GridBagConstraints mgrGBC = new GridBagConstraints();
        tapManagePane.setLayout(manageLayout);

        // Button text and tooltip use separate keys, and the same pattern repeats for the other
        // three buttons.
        addButton = new JButton(target.messages.lookupValue(new PackedStringDecoder(new long[]{5106689640091875765L,
                -3009609717859608083L}).toString()));
        addButton.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{-4958760602557023142L,
                -6634694363259525027L, 8434040923747473934L}).toString()));
        // All four buttons share the parent as their ActionListener.
        addButton.addActionListener(parent);
        mgrGBC.gridx = 0;
        mgrGBC.gridy = 0;
        mgrGBC.weightx = 1.0;
        mgrGBC.weighty = 0.0;
        mgrGBC.anchor = GridBagConstraints.NORTHWEST;
        // HORIZONTAL fill stretches each button to the width of the column. The column is as wide
        // as the widest button, so all four line up at the same width.
        mgrGBC.fill = GridBagConstraints.HORIZONTAL;
        manageLayout.setConstraints(addButton, mgrGBC);
        tapManagePane.add(addButton);

        removeButton = new JButton(target.messages.lookupValue(new PackedStringDecoder(new long[]{4026755283217689649L,
                -6379143227027793416L}).toString()));
        removeButton.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{-4293428308546422343L,
                -4354091237655940166L, -603104482843869083L, 1174960830678307561L, 2000150920230848519L})
                .toString()));
        removeButton.addActionListener(parent);
        // The top inset of 5 set here stays for the remaining buttons and the spacer, spacing them
        // evenly.
        mgrGBC.gridy = 1;
        mgrGBC.insets.top = 5;
        manageLayout.setConstraints(removeButton, mgrGBC);
        tapManagePane.add(removeButton);

        moveUpButton = new JButton(target.messages.lookupValue(new PackedStringDecoder(new long[]{-3893351183808236530L,
                -8380043826439787939L}).toString()));
        moveUpButton.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{4044864610243838181L,
                -1430499030075952570L, 2451777904798416718L, -193753418026970187L, 5346832061956421736L,
                -8385271794727205931L}).toString()));
        moveUpButton.addActionListener(parent);
        mgrGBC.gridy = 2;
        manageLayout.setConstraints(moveUpButton, mgrGBC);
        tapManagePane.add(moveUpButton);

        moveDownButton = new JButton(target.messages.lookupValue(new PackedStringDecoder(new long[]{1027943219730053909L,
                2626345105751064263L}).toString()));
        moveDownButton.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{-6716330046945596928L,
                -5779476070460125584L, 3252887611237893776L, 7029625386364439518L, 9087867457618755386L,
                2435253356929673887L}).toString()));
        moveDownButton.addActionListener(parent);
        mgrGBC.gridy = 3;
        manageLayout.setConstraints(moveDownButton, mgrGBC);
        tapManagePane.add(moveDownButton);

        // The spacer's weighty of 1.0 takes the leftover height, so the buttons stay grouped at
        // the top.
        JPanel spacer = new JPanel();
        mgrGBC.gridy = 4;
        mgrGBC.weighty = 1.0;
        manageLayout.setConstraints(spacer, mgrGBC);
        tapManagePane.add(spacer);

        // weightx 0 keeps the button column at its preferred width. weighty 1.0, BOTH fill and the
        // insets of 5 carry over from the list.
        gbc.gridx = 1;
        gbc.weightx = 0.0;
        layout.setConstraints(tapManagePane, gbc);
        add(tapManagePane);

        // Tap fields and sliders
        JPanel tapFieldsPane = new JPanel();
        // The field grid uses one column per tap control (gridx 0 to 5). Row 0 holds the heading,
        // row 1 the caption with a colon appended, row 2 the text field and row 3 the slider.
        GridBagLayout fieldsLayout = new GridBagLayout();
        GridBagConstraints fieldsGBC = new GridBagConstraints();
        tapFieldsPane.setLayout(fieldsLayout);

        JLabel tap1Label = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{5813972786558187683L,
                -4542107623378278370L}).toString()));
        // weightx 0 in every column leaves the grid at its preferred width, with no column
        // stretching sideways.
        fieldsGBC.gridx = 0;
        fieldsGBC.gridy = 0;
        fieldsGBC.weightx = 0.0;
        fieldsGBC.weighty = 0.0;
        fieldsGBC.anchor = GridBagConstraints.NORTHWEST;
        fieldsGBC.fill = GridBagConstraints.HORIZONTAL;
        fieldsLayout.setConstraints(tap1Label, fieldsGBC);
        tapFieldsPane.add(tap1Label);
        // This caption key is reused for tap4DelayLabel, and the caption key of tap2AmpLabel is
        // reused for the tap3, tap5 and tap6 captions.
        JLabel tap1DelayLabel = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{
                2209829892179492388L, 7512674903784063199L, 2954966835761706525L}).toString()) + ":");
        fieldsGBC.gridy = 1;
        // Setting the top inset here spaces the caption, field and slider rows; the heading row
        // sets it back to 0.
        fieldsGBC.insets.top = 5;
        fieldsLayout.setConstraints(tap1DelayLabel, fieldsGBC);
        tapFieldsPane.add(tap1DelayLabel);
        // The argument 4 is a column-count width hint, not a limit on how many characters can be
        // typed.
        tap1Field = new JTextField(4);
        // The tooltip key is shared by tap1Slider, tap4Field and tap4Slider, so field and slider
        // for a delay show the same hint.
        tap1Field.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{-2731920070382758225L,
                -1072101938828153881L, 2089518029488986062L, -5208468285878546467L}).toString()));
        // The action event fires when Enter is pressed, and the focus listener lets the parent
        // also hear focus gained or lost on the field.
        tap1Field.addActionListener(parent);
        tap1Field.addFocusListener(parent);
        fieldsGBC.gridy = 2;
        fieldsLayout.setConstraints(tap1Field, fieldsGBC);
        tapFieldsPane.add(tap1Field);
        // Maps slider values to tick labels and is shared by tap1Slider and tap4Slider. The six
        // keys match the major ticks at 0, 200, 400, 600, 800 and 1000.
        Hashtable<Integer, JLabel> tapDelayLabels = new Hashtable<Integer, JLabel>();
        tapDelayLabels.put(0, new SmallLabel("0"));
        tapDelayLabels.put(200, new SmallLabel("200"));
        tapDelayLabels.put(400, new SmallLabel("400"));
        tapDelayLabels.put(600, new SmallLabel("600"));
        tapDelayLabels.put(800, new SmallLabel("800"));
        tapDelayLabels.put(1000, new SmallLabel("1000"));
        // Vertical, range 0 to 1000, starting at 0. Major spacing 200 with minor spacing 50 puts
        // four minor gaps between labels, giving 21 ticks in all.
        tap1Slider = new JSlider(SwingConstants.VERTICAL, 0, 1000, 0);
        tap1Slider.setMajorTickSpacing(200);
        tap1Slider.setMinorTickSpacing(50);
        tap1Slider.setPaintTicks(true);
        tap1Slider.setPaintLabels(true);
        // Only the two 0–1000 sliders get this fixed 50×150 preferred size; the amplitude sliders
        // keep the default.
        tap1Slider.setPreferredSize(new Dimension(50, 150));
        tap1Slider.setLabelTable(tapDelayLabels);
        tap1Slider.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{-2731920070382758225L,
                -1072101938828153881L, 2089518029488986062L, -5208468285878546467L}).toString()));
        // Slider changes and slider focus both go to the parent, as with the text field above.
        tap1Slider.addChangeListener(parent);
        tap1Slider.addFocusListener(parent);
        // weighty 1.0 lets the slider row take the spare height, and VERTICAL fill stretches the
        // slider in height without widening it.
        fieldsGBC.gridy = 3;
        fieldsGBC.weighty = 1.0;
        fieldsGBC.fill = GridBagConstraints.VERTICAL;
        fieldsLayout.setConstraints(tap1Slider, fieldsGBC);
        tapFieldsPane.add(tap1Slider);

        JLabel tap2Label = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{-5217996396480446173L,
                8639230693879370202L}).toString()));
        // Moving to column 1 also resets weighty, fill and the top inset that the slider row left
        // behind. Without these resets, the heading row would stretch. The left inset of 5 now
        // applies from this column on.
        fieldsGBC.gridx = 1;
        fieldsGBC.gridy = 0;
        fieldsGBC.weighty = 0.0;
        fieldsGBC.insets.left = 5;
        fieldsGBC.insets.top = 0;
        fieldsGBC.fill = GridBagConstraints.HORIZONTAL;
        fieldsLayout.setConstraints(tap2Label, fieldsGBC);
        tapFieldsPane.add(tap2Label);
        JLabel tap2AmpLabel = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{
                -5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()) + ":");
        fieldsGBC.gridy = 1;
        fieldsGBC.insets.top = 5;
        fieldsLayout.setConstraints(tap2AmpLabel, fieldsGBC);
        tapFieldsPane.add(tap2AmpLabel);
        tap2Field = new JTextField(4);
        // The tooltip key here is reused by tap2Slider, tap5Field and tap5Slider.
        tap2Field.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{4732249240887611479L,
                4327651869117031718L, -1092039355914684789L, 3488024777279799407L, 4673352597773419791L})
                .toString()));
        tap2Field.addActionListener(parent);
        tap2Field.addFocusListener(parent);
        fieldsGBC.gridy = 2;
        fieldsLayout.setConstraints(tap2Field, fieldsGBC);
        tapFieldsPane.add(tap2Field);
        // Labels every 20 from 0 to 100, shared by the tap2, tap3, tap5 and tap6 sliders.
        Hashtable<Integer, JLabel> tapAmpLabels = new Hashtable<Integer, JLabel>();
        tapAmpLabels.put(0, new SmallLabel("0"));
        tapAmpLabels.put(20, new SmallLabel("20"));
        tapAmpLabels.put(40, new SmallLabel("40"));
        tapAmpLabels.put(60, new SmallLabel("60"));
        tapAmpLabels.put(80, new SmallLabel("80"));
        tapAmpLabels.put(100, new SmallLabel("100"));
        // Vertical, range 0 to 100, starting at the top value 100. Major spacing 20 matches the
        // label table keys, and minor spacing 5 gives 21 ticks.
        tap2Slider = new JSlider(SwingConstants.VERTICAL, 0, 100, 100);
        tap2Slider.setMajorTickSpacing(20);
        tap2Slider.setMinorTickSpacing(5);
        tap2Slider.setPaintTicks(true);
        tap2Slider.setPaintLabels(true);
        tap2Slider.setLabelTable(tapAmpLabels);
        tap2Slider.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{4732249240887611479L,
                4327651869117031718L, -1092039355914684789L, 3488024777279799407L, 4673352597773419791L})
                .toString()));
        tap2Slider.addChangeListener(parent);
        tap2Slider.addFocusListener(parent);
        fieldsGBC.gridy = 3;
        fieldsGBC.weighty = 1.0;
        fieldsGBC.fill = GridBagConstraints.VERTICAL;
        fieldsLayout.setConstraints(tap2Slider, fieldsGBC);
        tapFieldsPane.add(tap2Slider);

        JLabel tap3Label = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{1626017526545301300L,
                7795855361838426624L}).toString()));
        // Column 2 keeps the left inset of 5 set for column 1. The same reset of weighty, fill and
        // top inset is repeated because the slider row changed them.
        fieldsGBC.gridx = 2;
        fieldsGBC.gridy = 0;
        fieldsGBC.weighty = 0.0;
        fieldsGBC.fill = GridBagConstraints.HORIZONTAL;
        fieldsGBC.insets.top = 0;
        fieldsLayout.setConstraints(tap3Label, fieldsGBC);
        tapFieldsPane.add(tap3Label);
        JLabel tap3AmpLabel = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{
                -5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()) + ":");
        fieldsGBC.gridy = 1;
        fieldsGBC.insets.top = 5;
        fieldsLayout.setConstraints(tap3AmpLabel, fieldsGBC);
        tapFieldsPane.add(tap3AmpLabel);
        tap3Field = new JTextField(4);
        // This tooltip key is shared with tap3Slider, tap6Field and tap6Slider.
        tap3Field.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{-1964899730555266374L,
                2621966921088017707L, -7106718854428684882L, 124468666016537465L, -5951877906207136945L})
                .toString()));
        tap3Field.addActionListener(parent);
        tap3Field.addFocusListener(parent);
        fieldsGBC.gridy = 2;
        fieldsLayout.setConstraints(tap3Field, fieldsGBC);
        tapFieldsPane.add(tap3Field);
        // Built the same way as tap2Slider, with the same range, start, ticks and shared amplitude
        // label table.
        tap3Slider = new JSlider(SwingConstants.VERTICAL, 0, 100, 100);
        tap3Slider.setMajorTickSpacing(20);
        tap3Slider.setMinorTickSpacing(5);
        tap3Slider.setPaintTicks(true);
        tap3Slider.setPaintLabels(true);
        tap3Slider.setLabelTable(tapAmpLabels);
        tap3Slider.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{-1964899730555266374L,
                2621966921088017707L, -7106718854428684882L, 124468666016537465L, -5951877906207136945L})
                .toString()));
        tap3Slider.addChangeListener(parent);
        tap3Slider.addFocusListener(parent);
        fieldsGBC.gridy = 3;
        fieldsGBC.weighty = 1.0;
        fieldsGBC.fill = GridBagConstraints.VERTICAL;
        fieldsLayout.setConstraints(tap3Slider, fieldsGBC);
        tapFieldsPane.add(tap3Slider);

        JLabel tap4Label = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{6339958985067801965L,
                -7033702811952200284L}).toString()));
        // The left inset of 20 widens the gap before column 3, so columns 0–2 and 3–5 read as two
        // separate groups.
        fieldsGBC.gridx = 3;
        fieldsGBC.gridy = 0;
        fieldsGBC.weighty = 0.0;
        fieldsGBC.insets.top = 0;
        fieldsGBC.insets.left = 20;
        fieldsGBC.fill = GridBagConstraints.HORIZONTAL;
        fieldsLayout.setConstraints(tap4Label, fieldsGBC);
        tapFieldsPane.add(tap4Label);
        JLabel tap4DelayLabel = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{
                2209829892179492388L, 7512674903784063199L, 2954966835761706525L}).toString()) + ":");
        fieldsGBC.gridy = 1;
        fieldsGBC.insets.top = 5;
        fieldsLayout.setConstraints(tap4DelayLabel, fieldsGBC);
        tapFieldsPane.add(tap4DelayLabel);
        tap4Field = new JTextField(4);
        tap4Field.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{-2731920070382758225L,
                -1072101938828153881L, 2089518029488986062L, -5208468285878546467L}).toString()));
        tap4Field.addActionListener(parent);
        tap4Field.addFocusListener(parent);
        fieldsGBC.gridy = 2;
        fieldsLayout.setConstraints(tap4Field, fieldsGBC);
        tapFieldsPane.add(tap4Field);
        // Mirrors tap1Slider, with the same 0–1000 range, tick spacing, preferred size and shared
        // delay label table.
        tap4Slider = new JSlider(SwingConstants.VERTICAL, 0, 1000, 0);
        tap4Slider.setMajorTickSpacing(200);
        tap4Slider.setMinorTickSpacing(50);
        tap4Slider.setPaintTicks(true);
        tap4Slider.setPaintLabels(true);
        tap4Slider.setPreferredSize(new Dimension(50, 150));
        tap4Slider.setLabelTable(tapDelayLabels);
        tap4Slider.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{-2731920070382758225L,
                -1072101938828153881L, 2089518029488986062L, -5208468285878546467L}).toString()));
        tap4Slider.addChangeListener(parent);
        tap4Slider.addFocusListener(parent);
        fieldsGBC.gridy = 3;
        fieldsGBC.weighty = 1.0;
        fieldsGBC.fill = GridBagConstraints.VERTICAL;
        fieldsLayout.setConstraints(tap4Slider, fieldsGBC);
        tapFieldsPane.add(tap4Slider);

        JLabel tap5Label = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{-5217996396480446173L,
                8639230693879370202L}).toString()));
        // The left inset goes back to 5 for columns 4 and 5, so only column 3 has the wide gap.
        fieldsGBC.gridx = 4;
        fieldsGBC.gridy = 0;
        fieldsGBC.insets.top = 0;
        fieldsGBC.insets.left = 5;
        fieldsGBC.weighty = 0.0;
        fieldsGBC.fill = GridBagConstraints.HORIZONTAL;
        fieldsLayout.setConstraints(tap5Label, fieldsGBC);
        tapFieldsPane.add(tap5Label);
        JLabel tap5AmpLabel = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{
                -5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()) + ":");
        fieldsGBC.gridy = 1;
        fieldsGBC.insets.top = 5;
        fieldsLayout.setConstraints(tap5AmpLabel, fieldsGBC);
        tapFieldsPane.add(tap5AmpLabel);
        tap5Field = new JTextField(4);
        tap5Field.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{4732249240887611479L,
                4327651869117031718L, -1092039355914684789L, 3488024777279799407L, 4673352597773419791L})
                .toString()));
        tap5Field.addActionListener(parent);
        tap5Field.addFocusListener(parent);
        fieldsGBC.gridy = 2;
        fieldsLayout.setConstraints(tap5Field, fieldsGBC);
        tapFieldsPane.add(tap5Field);
        // Mirrors tap2Slider, with the same range, start value 100, ticks and shared amplitude
        // label table.
        tap5Slider = new JSlider(SwingConstants.VERTICAL, 0, 100, 100);
        tap5Slider.setMajorTickSpacing(20);
        tap5Slider.setMinorTickSpacing(5);
        tap5Slider.setPaintTicks(true);
        tap5Slider.setPaintLabels(true);
        tap5Slider.setLabelTable(tapAmpLabels);
        tap5Slider.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{4732249240887611479L,
                4327651869117031718L, -1092039355914684789L, 3488024777279799407L, 4673352597773419791L})
                .toString()));
        tap5Slider.addChangeListener(parent);
        tap5Slider.addFocusListener(parent);
        fieldsGBC.gridy = 3;
        fieldsGBC.weighty = 1.0;
        fieldsGBC.fill = GridBagConstraints.VERTICAL;
        fieldsLayout.setConstraints(tap5Slider, fieldsGBC);
        tapFieldsPane.add(tap5Slider);

        JLabel tap6Label = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{-1815758901915065410L,
                3206844174707637498L}).toString()));
        // The last column inherits the left inset of 5 from column 4. Weighty, fill and the top
        // inset are reset for the heading row, as in the other columns.
        fieldsGBC.gridx = 5;
        fieldsGBC.gridy = 0;
        fieldsGBC.weighty = 0.0;
        fieldsGBC.fill = GridBagConstraints.HORIZONTAL;
        fieldsGBC.insets.top = 0;
        fieldsLayout.setConstraints(tap6Label, fieldsGBC);
        tapFieldsPane.add(tap6Label);
        JLabel tap6AmpLabel = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{
                -5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()) + ":");
        fieldsGBC.gridy = 1;
        fieldsGBC.insets.top = 5;
        fieldsLayout.setConstraints(tap6AmpLabel, fieldsGBC);
        tapFieldsPane.add(tap6AmpLabel);
        tap6Field = new JTextField(4);
        tap6Field.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{-1964899730555266374L,
                2621966921088017707L, -7106718854428684882L, 124468666016537465L, -5951877906207136945L})
                .toString()));
        tap6Field.addActionListener(parent);
        tap6Field.addFocusListener(parent);
        fieldsGBC.gridy = 2;
        fieldsLayout.setConstraints(tap6Field, fieldsGBC);
        tapFieldsPane.add(tap6Field);
        // Same configuration as tap3Slider, including the shared amplitude label table.
        tap6Slider = new JSlider(SwingConstants.VERTICAL, 0, 100, 100);
        tap6Slider.setMajorTickSpacing(20);
        tap6Slider.setMinorTickSpacing(5);
        tap6Slider.setPaintTicks(true);
        tap6Slider.setPaintLabels(true);
        tap6Slider.setLabelTable(tapAmpLabels);
        tap6Slider.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{-1964899730555266374L,
                2621966921088017707L, -7106718854428684882L, 124468666016537465L, -5951877906207136945L})
                .toString()));
        tap6Slider.addChangeListener(parent);
        tap6Slider.addFocusListener(parent);
        fieldsGBC.gridy = 3;
        fieldsGBC.weighty = 1.0;
        fieldsGBC.fill = GridBagConstraints.VERTICAL;
        fieldsLayout.setConstraints(tap6Slider, fieldsGBC);
        tapFieldsPane.add(tap6Slider);

        // Column 2 of the outer layout keeps weightx 0 from the button pane, so the list absorbs
        // all extra width. The left inset of 20 separates the fields from the buttons, and the
        // right inset of 5 pads the window edge. The top and bottom insets of 5 still apply.
        gbc.gridx = 2;
        gbc.insets.left = 20;
        gbc.insets.right = 5;
        layout.setConstraints(tapFieldsPane, gbc);
        add(tapFieldsPane);
    }
}
