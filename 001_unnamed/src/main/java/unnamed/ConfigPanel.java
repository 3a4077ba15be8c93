/*
 * Builds the settings form an EffectDialog shows for one Track2 effect, using a GridBagLayout with
 * a label and a control in each row. The constructor first stores the effect in the owner and then
 * fills the rows: an editable field with the effect's own label, a disabled field with the given
 * effect label, and a row with a name combo and two icon buttons. A third column holds an action
 * button and an enable checkbox, and a fourth row with an option combo is added only when options
 * are given. getSelectedName maps the combo's selection back to the names vector.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ConfigPanel extends JPanel {
    // this is the config panel used by EffectDialog windows
    JTextField nameField;
    /**
     * Lists the saved names, or a single disabled placeholder when none were found.
     */
    JComboBox nameCombo;
    JButton primaryButton;
    JButton secondaryButton;
    /**
     * Stays null unless the constructor received named options.
     */
    JComboBox optionCombo;
    JButton actionButton;
    JCheckBox enableBox;
    /**
     * Holds the same entries as nameCombo in the same order, so a combo index is also an index
     * into this vector.
     */
    private Vector names;

    /*
    The dialog that owns this panel; it receives the action and item events of the panel's controls.
    */
    final EffectDialog owner;

    /**
     * namedOptions may be null, which leaves out the fourth row and leaves optionCombo null.
     */
    public ConfigPanel(EffectDialog owner, String effectLabel, Track2 effect, String[] namedOptions) {
        this.owner = owner;
        // This must come before the directory listing below, because NameSuffixFilter reads the
        // effect through panel.owner, so both this.owner and owner.effect have to be set first.
        owner.effect = effect;
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        this.setLayout(gridbag);
        // yOffset is the next free grid row; each row label takes it with a post-increment, so the
        // three labels get rows 0, 1 and 2 and yOffset ends at 3.
        int yOffset = 0;
        // add base components
        c.gridx = 0;
        c.gridy = yOffset++;
        // A weighty of 1.0 stays on every cell, so spare height is shared among the rows and, with
        // the NORTHWEST anchor, each control sits at the top left of its cell.
        c.weighty = 1.0;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Each row label is a looked-up text followed by a LongStringDecoder suffix built from the
        // same two longs for every label.
        JLabel label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3774853841858586481L, 4657246874871895619L}).toString())
                                  + new LongStringDecoder(new long[]{6694801256475812906L, -5736448693028829720L}).toString());
        gridbag.setConstraints(label, c);
        this.add(label);
        nameField = new JTextField(effect.getLabel());
        nameField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8987816764204171489L, 2853884255183137726L, 9148664710467401525L, 1979273622615197800L, -7404290051857836338L}).toString()));
        c.gridx = 1;
        // The row is set back to 0 explicitly because the post-increment has already moved yOffset
        // on to 1.
        c.gridy = 0;
        c.weightx = 1.0;
        c.insets.left = 5;
        gridbag.setConstraints(nameField, c);
        this.add(nameField);
        c.gridx = 0;
        c.gridy = yOffset++;
        c.weightx = 0.0;
        // The top inset of 5 carries over to every later cell until the action button sets it back
        // to 0.
        c.insets.top = 5;
        c.insets.left = 0;
        label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6570116000317819360L, -6453650576525880047L}).toString())
                           + new LongStringDecoder(new long[]{6694801256475812906L, -5736448693028829720L}).toString());
        // Gives GridBagLayout a minimum size of 20 by 35 to fall back on for this label when space
        // is short.
        label.setMinimumSize(new Dimension(20, 35));
        gridbag.setConstraints(label, c);
        this.add(label);
        JTextField effectField = new JTextField(effectLabel);
        // The field is disabled, so the effect label is shown but cannot be edited.
        effectField.setEnabled(false);
        effectField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5670048649546301684L, 4568158512176739298L, -2994886332602417967L, 870229812872902396L, 8861511237640683507L, 1741874343422928315L}).toString()));
        c.gridx = 1;
        c.weightx = 1.0;
        c.insets.left = 5;
        gridbag.setConstraints(effectField, c);
        this.add(effectField);
        label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5007935636993095386L, 7881736922803692607L}).toString()) + new LongStringDecoder(new long[]{6694801256475812906L, -5736448693028829720L}).toString());
        c.gridx = 0;
        c.gridy = yOffset++;
        c.weightx = 0.0;
        c.insets.left = 0;
        gridbag.setConstraints(label, c);
        this.add(label);

        // add effect name combobox, populate with existing effects from relevent directories
        final JPanel nameComboContainer = new JPanel();
        GridBagLayout effectComboBagLayout = new GridBagLayout();
        GridBagConstraints effectComboBagConstraints = new GridBagConstraints();
        nameComboContainer.setLayout(effectComboBagLayout);
        // The saved effects directory sits under ErrorLog.label; the file filter keeps only
        // names ending with the current effect's class name.
        File effectsDirectory = new File(ErrorLog.label + new LongStringDecoder(new long[]{-4574777467247465677L, -6446846177951170315L}).toString() + File.separator);
        String[] existingEffects = effectsDirectory.list(new NameSuffixFilter(this, owner));
        // a missing or unreadable directory yields no entries
        if (existingEffects == null)
            existingEffects = new String[0];
        ArrayList existingEffectNames = new ArrayList(0);
        for (int i = 0; i < existingEffects.length; i++)
            existingEffectNames.add(existingEffects[i].substring(0, existingEffects[i].indexOf('.')));
        // Sorts in natural String order, which is case-sensitive, so names starting with an
        // uppercase letter come before lowercase ones.
        Collections.sort(existingEffectNames);
        names = new Vector(0);
        for (int i = 0; i < existingEffectNames.size(); i++)
            names.add(existingEffectNames.get(i));
        // The placeholder is also added to names, so names and the combo keep the same entries in
        // this case too.
        if (names.size() == 0) {
            names.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4297932608317009727L, 6022325359150469095L}).toString()));
            nameCombo = new JComboBox(names);
            nameCombo.setEnabled(false);
        } else {
            nameCombo = new JComboBox(names);
            nameCombo.setSelectedIndex(0);
        }
        nameCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7800412461660909528L, -4271228510378090574L, -8867921897272214639L, -5575411785569353891L, 3165094380983662227L}).toString()));
        // The prototype string fixes the combo's preferred width to the width of that string,
        // whatever the length of the actual names.
        nameCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXX");
        effectComboBagConstraints.gridx = 0;
        effectComboBagConstraints.gridy = 0;
        effectComboBagConstraints.weightx = 1.0;
        effectComboBagConstraints.weighty = 1.0;
        effectComboBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        effectComboBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        effectComboBagLayout.setConstraints(nameCombo, effectComboBagConstraints);
        nameComboContainer.add(nameCombo);

        // add primary button
        primaryButton = new JButton(new ImageIcon(this.getClass().getResource(new LongStringDecoder(new long[]{-1229781779554323176L, -2469946863965622969L, 3203684245657981361L, -6510831328306016593L, -1969857464074402852L, 4122690485716261125L}).toString())));
        primaryButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7876461167643131967L, -6473157489075113410L, -5915347192871763311L, 3252416899916000864L, 1854237681765654259L, -7935074786560493598L}).toString()));
        // A size of 32 by 32 keeps both icon buttons square beside the combo.
        primaryButton.setPreferredSize(new Dimension(32, 32));
        // EffectDialog.highlightColor is a static value shared by all dialogs; when it is null,
        // the buttons keep their default background.
        if (EffectDialog.highlightColor != null)
            primaryButton.setBackground(EffectDialog.highlightColor);
        effectComboBagConstraints.gridx = 1;
        // Only the combo takes extra width inside the container, while the buttons stay at their
        // preferred size.
        effectComboBagConstraints.weightx = 0.0;
        effectComboBagConstraints.insets.left = 5;
        effectComboBagLayout.setConstraints(primaryButton, effectComboBagConstraints);
        nameComboContainer.add(primaryButton);

        // add secondary button
        secondaryButton = new JButton(new ImageIcon(this.getClass().getResource(new LongStringDecoder(new long[]{-4599894878817679391L, 8921888372615873851L, -7017730472478481220L, 4466543446312025678L, 2373006929350686976L, -2228578813100203057L}).toString())));
        secondaryButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3923823466978993937L, 8041924703871439532L, 4346281419713159980L, -5857443965961593866L, 6301429644334642226L}).toString()));
        secondaryButton.setPreferredSize(new Dimension(32, 32));
        if (EffectDialog.highlightColor != null)
            secondaryButton.setBackground(EffectDialog.highlightColor);
        // The secondary button reuses the weightx of 0 and the left inset of 5 set for the primary
        // button.
        effectComboBagConstraints.gridx = 2;
        effectComboBagLayout.setConstraints(secondaryButton, effectComboBagConstraints);
        nameComboContainer.add(secondaryButton);
        c.gridx = 1;
        c.weightx = 1.0;
        c.insets.left = 5;
        gridbag.setConstraints(nameComboContainer, c);
        this.add(nameComboContainer);
        actionButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2730707995420993264L, 3304723590984067529L}).toString()));
        actionButton.addActionListener(owner);
        // Places the button in the third column of row 0, beside the name field; the top inset
        // goes back to 0 to match that first row.
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 0.0;
        c.insets.top = 0;
        gridbag.setConstraints(actionButton, c);
        this.add(actionButton);
        enableBox = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5504028368334067762L, 2500220685038840076L}).toString()));
        enableBox.addItemListener(owner);
        enableBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1218371506340366275L, 1957982870751793750L, -7350106683250520435L, 7011831972012143958L, -4401234503124699088L, -8188575263939044002L, -2180048999127725075L, -6773042513497970928L}).toString()));
        // gridx is still 2, so the checkbox goes in the third column of row 2, next to the name
        // combo row.
        c.gridy = 2;
        c.insets.top = 5;
        gridbag.setConstraints(enableBox, c);
        this.add(enableBox);
        if (namedOptions != null) {
            label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5264013910140092381L, 4149702021496528279L}).toString()) + new LongStringDecoder(new long[]{6694801256475812906L, -5736448693028829720L}).toString());
            c.gridx = 0;
            // Row 3 is the value yOffset holds after the three labels above, so the option row
            // comes directly below them.
            c.gridy = 3;
            c.weightx = 0.0;
            c.insets.left = 0;
            gridbag.setConstraints(label, c);
            this.add(label);
            optionCombo = new JComboBox(namedOptions);
            c.gridx = 1;
            c.weightx = 1.0;
            c.insets.left = 5;
            gridbag.setConstraints(optionCombo, c);
            this.add(optionCombo);
        } else optionCombo = null;
    }

    /**
     * Returns the names entry at the combo's index, or logs a message and returns null when the
     * index is outside names, for example -1 when nothing is selected.
     */
    public final String getSelectedName() {
        int namesSelection = nameCombo.getSelectedIndex();
        if (namesSelection < 0 || namesSelection >= names.size()) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-3134554126247775911L, -5146959210540211309L, 5650431621432214887L, -7265575010050045647L, -6170062542211030174L, -4124670100222077025L, 1146844671660965532L, 5452155935072977416L, 3512394002601063358L, 4461680479994439770L}).toString());
            return null;
        }
        return (String) names.get(namesSelection);
    }
}
