/*
 * Builds a Swing options panel in a single GridBagLayout column: three check boxes stacked in one
 * subpanel, a spinner with a label in a second, and an empty filler below. Check box events go to
 * the ItemListener passed to the constructor, while the panel itself listens to the spinner. Both
 * a spinner change and its text field losing focus set MusicTheory.scaleFactor to the spinner
 * value divided by 1000. The shown texts are built with LongStringDecoder, and all but the label
 * also go through XmlLookupTable.lookupValue.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class OptionsPanel extends JPanel implements FocusListener, ChangeListener {

        /**
         * Public so the owner can read or set them; their item events reach the listener given to
         * the constructor, not this class.
         */
        public JCheckBox firstOption;
        public JCheckBox secondOption;
        public JCheckBox thirdOption;
        public JSpinner valueSpinner;

        public OptionsPanel(final ItemListener itemListener) {
            final GridBagLayout layout = new GridBagLayout();
            final GridBagConstraints gbc = new GridBagConstraints();
            
            // the master panel
            super.setLayout(layout);
            
            // panel holding the three check boxes
            final JPanel tonePanel = new JPanel();
            final GridBagLayout tonePanelLayout = new GridBagLayout();
            final GridBagConstraints tonePanelGbc = new GridBagConstraints();
            tonePanel.setLayout(tonePanelLayout);
            
            // first option
            this.firstOption = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8593157347929172932L, -6550653168208226700L, -1312284263758359972L, 7809190516587778047L}).toString()));
            this.firstOption.addItemListener(itemListener);
            this.firstOption.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6375578379544396574L, 1938158852093507577L, -6287956600194465507L, -6073342676862808567L, 3999199446878832418L, 3203942160984331207L}).toString()));
            // One constraints object is reused for all three boxes, so settings carry over and
            // later boxes only change gridy. Weighty 1 shares spare height among the rows, and
            // NONE keeps each box at its preferred size, anchored top-left.
            tonePanelGbc.gridx = 0;
            tonePanelGbc.gridy = 0;
            tonePanelGbc.weightx = 1.0D;
            tonePanelGbc.weighty = 1.0D;
            tonePanelGbc.anchor = GridBagConstraints.NORTHWEST;
            tonePanelGbc.fill = GridBagConstraints.NONE;
            tonePanelLayout.setConstraints(this.firstOption, tonePanelGbc);
            tonePanel.add(this.firstOption);
            
            // second option
            this.secondOption = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5461089491427999979L, 6935659800431637294L, 4807056368106863604L, 6994452575930183646L, 7338753755696010859L}).toString()));
            this.secondOption.addItemListener(itemListener);
            this.secondOption.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1256792417627892263L, -3851822967097338307L, -3083860684457900809L, -2314621374914488940L, 1784152398527771124L, 1384024082516022812L, -6451879647036972438L, -6273333430869011055L, -1905407404756585253L, 5276934944151636863L}).toString()));
            tonePanelGbc.gridy = 1;
            // This inset is never reset, so there is a 5-pixel gap above both the second and the
            // third box but none above the first.
            tonePanelGbc.insets.top = 5;
            tonePanelLayout.setConstraints(this.secondOption, tonePanelGbc);
            tonePanel.add(this.secondOption);
            
            // third option
            this.thirdOption = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6524841977452919086L, -4066231242612478303L, 1232963741935483972L, 8076286116712412392L}).toString()));
            this.thirdOption.addItemListener(itemListener);
            this.thirdOption.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8542273733118624857L, -459010940349635229L, -2745103069196413194L, 4818305809998930597L, 2581255563413821119L, 7797319968748485412L, -6622960351520717669L}).toString()));
            tonePanelGbc.gridy = 2;
            tonePanelLayout.setConstraints(this.thirdOption, tonePanelGbc);
            tonePanel.add(this.thirdOption);
            
            // add the check box panel to the master panel
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0D;
            // Zero vertical weight keeps this row at its preferred height, leaving the spare
            // height to the filler row.
            gbc.weighty = 0.0D;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            // This inset stays in gbc, so the spinner row and the filler also get 5 pixels above
            // them.
            gbc.insets.top = 5;
            layout.setConstraints(tonePanel, gbc);
            super.add(tonePanel);
            
            // panel holding the spinner and its label
            final JPanel intervalPanel = new JPanel();
            final GridBagLayout intervalPanelLayout = new GridBagLayout();
            final GridBagConstraints intervalPanelGbc = new GridBagConstraints();
            intervalPanel.setLayout(intervalPanelLayout);

            // value spinner, in thousandths of the scale factor
            this.valueSpinner = new JSpinner(new SpinnerNumberModel(1000, 250, 2000, 1));
            this.valueSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7721622771851214786L, 49172004041103829L, 3399855539419300561L, -104838274471232124L, 2700187642795701063L, -4780916080058853219L}).toString()));
            // Listening to the editor's text field as well means an edit is also read when the
            // user leaves the field.
            this.valueSpinner.addChangeListener(this);
            ((JSpinner.DefaultEditor)this.valueSpinner.getEditor()).getTextField().addFocusListener(this);
            intervalPanelGbc.gridx = 0;
            intervalPanelGbc.gridy = 0;
            intervalPanelGbc.weightx = 1.0D;
            intervalPanelGbc.weighty = 1.0D;
            intervalPanelGbc.anchor = GridBagConstraints.NORTHWEST;
            // HORIZONTAL fill with weightx 1 lets the spinner take the row's spare width. The
            // label in column 1 gets weightx 0 and stays at its own width.
            intervalPanelGbc.fill = GridBagConstraints.HORIZONTAL;
            intervalPanelLayout.setConstraints(this.valueSpinner, intervalPanelGbc);
            intervalPanel.add(this.valueSpinner);

            // label next to the spinner
            final JLabel spinnerLabel = new JLabel(new LongStringDecoder(new long[]{618961381404030893L, -1977661888688792163L, -4097968418171688129L, 5569538197750260040L, 2135831396763025304L}).toString());
            intervalPanelGbc.gridx = 1;
            intervalPanelGbc.weightx = 0.0D;
            intervalPanelGbc.insets.left = 5;
            intervalPanelLayout.setConstraints(spinnerLabel, intervalPanelGbc);
            intervalPanel.add(spinnerLabel);
            
            // add the spinner panel to the master panel
            gbc.gridy = 1;
            layout.setConstraints(intervalPanel, gbc);
            super.add(intervalPanel);
            
            // an empty panel to push everything up
            final JPanel spacerPanel = new JPanel();
            gbc.gridy = 2;
            gbc.weighty = 1.0D;
            layout.setConstraints(spacerPanel, gbc);
            super.add(spacerPanel);
        }

        @Override
        public final void stateChanged(final ChangeEvent changeEvent) {
            final Object changeEventSource = changeEvent.getSource();
            if (changeEventSource == this.valueSpinner) {
                // When the spinner component itself holds focus, focus moves into its editor text
                // field, so typing and focusLost then act on that field.
                if (this.valueSpinner.hasFocus()) {
                    ((JSpinner.DefaultEditor)this.valueSpinner.getEditor()).getTextField().grabFocus();
                }
                // Example: a value of 1500 gives 1500 / 1000 = 1.5F, and the minimum of 250 gives
                // 0.25F.
                MusicTheory.scaleFactor = ((Number)this.valueSpinner.getValue()).floatValue() / 1000.0F;
            }
        }

        /**
         * Nothing to do when focus arrives; only losing focus updates the factor.
         */
        @Override
        public final void focusGained(final FocusEvent focusEvent) {
        }

        @Override
        public final void focusLost(final FocusEvent focusEvent) {
            // Only the editor's text field counts here; the factor comes from the value the
            // spinner model holds when focus leaves, divided by 1000 as in stateChanged.
            if (focusEvent.getSource() == ((JSpinner.DefaultEditor)this.valueSpinner.getEditor()).getTextField()) {
                MusicTheory.scaleFactor = ((Number)this.valueSpinner.getValue()).floatValue() / 1000.0F;
            }
        }
    }
