/*
 * Builds a Swing dialog for choosing the channel count, sample rate and sample size of an export,
 * starting from the values of a given AudioFormat. The constructor lays out four panels in a
 * GridBagLayout and preselects the entries that match the incoming format. confirm is reached from
 * the OK button, or from a key binding through ConfirmExportAction, and turns the selections into
 * a new AudioFormat in result. Callers read confirmed and result after disposal: confirmed is true
 * only once confirm has run, and result stays null otherwise.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

public final class ExportDialog extends JDialog implements ActionListener {
    JButton okButton;
    private JButton cancelButton;
    public JSpinner channelSpinner;
    public JComboBox sampleRateBox;
    public JComboBox sampleSizeBox;
    /**
     * False from construction until confirm sets it. Both cancel paths and closing the window
     * leave it false.
     */
    public boolean confirmed;
    /**
     * Null until confirm fills it, so it is only meaningful when confirmed is true.
     */
    public AudioFormat result;

    /**
     * path is used only for its last name element in the file label. format supplies the starting
     * channels, rate and size. format.getChannels() must be 1 or 2, because SpinnerNumberModel
     * throws IllegalArgumentException for an initial value outside its bounds.
     */
    public ExportDialog(String path, AudioFormat format, JFrame frame) {
        super(frame);
        CancelExportAction cancelAction = new CancelExportAction(this);
        ConfirmExportAction confirmAction = new ConfirmExportAction(this);
        setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            6632077325722635130L, 8634337529090374692L, 8039445896999799419L
        }).toString()));
        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window disposes the dialog without
        // touching confirmed.
        setDefaultCloseOperation(2);
        this.confirmed = false;
        // The outer grid has the file and format panels in column 0 and the OK and Cancel panels
        // in column 1. One constraints object is reused for every panel, so values such as insets
        // carry forward unless reset. GridBagLayout.setConstraints copies the object, so later
        // changes leave panels already added untouched.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);
        JPanel filePanel = new JPanel();
        GridBagLayout fileLayout = new GridBagLayout();
        GridBagConstraints fileConstraints = new GridBagConstraints();
        filePanel.setLayout(fileLayout);
        JLabel fileLabel = new JLabel(new StringBuilder(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            2716407868210073368L, -4555628260962691893L
        }).toString())).append(new LongStringDecoder(new long[] {-4559198036493918514L, -4319117491227084497L}).toString()).toString());
        fileConstraints.gridx = 0;
        fileConstraints.gridy = 0;
        fileConstraints.weightx = 0.0D;
        fileConstraints.weighty = 1.0D;
        // 18 is GridBagConstraints.NORTHWEST and fill 2 is HORIZONTAL; these codes recur
        // throughout both dialogs.
        fileConstraints.anchor = 18;
        fileConstraints.fill = 2;
        fileLayout.setConstraints(fileLabel, fileConstraints);
        filePanel.add(fileLabel);
        // Only file.getName(), the last element of the path, is displayed; the directory part is
        // not shown.
        File file = new File(path);
        JLabel fileNameLabel;
        (fileNameLabel = new JLabel(file.getName())).setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            2988474434336610145L, -3529123865800524457L, -8382308503008244321L, 3220294802044394774L
        }).toString()));
        fileConstraints.gridx = 1;
        fileConstraints.weightx = 1.0D;
        fileConstraints.insets.left = 5;
        fileLayout.setConstraints(fileNameLabel, fileConstraints);
        filePanel.add(fileNameLabel);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        constraints.anchor = 18;
        constraints.fill = 2;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        layout.setConstraints(filePanel, constraints);
        getContentPane().add(filePanel);
        JPanel okPanel = new JPanel();
        GridBagLayout okLayout = new GridBagLayout();
        GridBagConstraints okConstraints = new GridBagConstraints();
        okPanel.setLayout(okLayout);
        this.okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            7618590185931730317L, 3160992849441801014L
        }).toString()));
        this.okButton.addActionListener(this);
        okConstraints.gridx = 0;
        okConstraints.gridy = 0;
        okConstraints.weightx = 1.0D;
        okConstraints.weighty = 1.0D;
        okConstraints.fill = 2;
        okConstraints.anchor = 18;
        okLayout.setConstraints(this.okButton, okConstraints);
        okPanel.add(this.okButton);
        constraints.gridx = 1;
        constraints.weightx = 0.0D;
        constraints.anchor = 18;
        constraints.fill = 2;
        // This right inset of 5 stays set for the cancel panel and is reset to 0 only when the
        // format panel is added.
        constraints.insets.right = 5;
        layout.setConstraints(okPanel, constraints);
        getContentPane().add(okPanel);
        JPanel cancelPanel = new JPanel();
        GridBagLayout cancelLayout = new GridBagLayout();
        GridBagConstraints cancelConstraints = new GridBagConstraints();
        cancelPanel.setLayout(cancelLayout);
        this.cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -3794044074043908212L, -1104647249003408928L
        }).toString()));
        this.cancelButton.addActionListener(this);
        // Input map 2 is WHEN_IN_FOCUSED_WINDOW, so both keystrokes act wherever focus is inside
        // the dialog. Each keystroke maps to an action key string, and the action map entry must
        // use an equal string for the lookup to reach the action.
        this.cancelButton.getInputMap(2)
        .put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
            5221436855645163293L, 6072416541957051848L
        }).toString()), new LongStringDecoder(new long[] {
            4566719198787105714L, 3493709915654173763L, -2138916640037333232L
        }).toString());
        this.cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
            4566719198787105714L, 3493709915654173763L, -2138916640037333232L
        }).toString(), cancelAction);
        // This second binding runs confirmAction, so one keystroke confirms even though it is
        // registered on the cancel button.
        this.cancelButton.getInputMap(2)
        .put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
            3056321961748962639L, 4771334500291951109L
        }).toString()), new LongStringDecoder(new long[] {
            -5902346023845788558L, 2495689099169058954L, -8213126741647803254L
        }).toString());
        this.cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
            -5902346023845788558L, 2495689099169058954L, -8213126741647803254L
        }).toString(), confirmAction);
        cancelConstraints.gridx = 0;
        cancelConstraints.gridy = 0;
        cancelConstraints.weightx = 1.0D;
        cancelConstraints.weighty = 0.0D;
        cancelConstraints.fill = 2;
        cancelConstraints.anchor = 18;
        cancelLayout.setConstraints(this.cancelButton, cancelConstraints);
        cancelPanel.add(this.cancelButton);
        // The filler takes all spare height in the cancel panel (weighty 1), which keeps the
        // button at the top.
        JPanel cancelFiller = new JPanel();
        cancelConstraints.gridy = 1;
        cancelConstraints.weighty = 1.0D;
        cancelLayout.setConstraints(cancelFiller, cancelConstraints);
        cancelPanel.add(cancelFiller);
        // The cancel panel goes below OK in column 1. Fill 1 is BOTH, so it stretches down beside
        // the format panel.
        constraints.gridy = 1;
        constraints.weighty = 1.0D;
        constraints.insets.bottom = 5;
        constraints.fill = 1;
        layout.setConstraints(cancelPanel, constraints);
        getContentPane().add(cancelPanel);
        JPanel formatPanel = new JPanel();
        GridBagLayout formatLayout = new GridBagLayout();
        GridBagConstraints formatConstraints = new GridBagConstraints();
        formatPanel.setLayout(formatLayout);
        JLabel channelLabel = new JLabel(new StringBuilder(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            2520250816385018149L, 8388963591180620010L
        }).toString())).append(new LongStringDecoder(new long[] {
                                               4277044781736136935L, -7429931655692038056L
                                           }).toString()).toString());
        formatConstraints.gridx = 0;
        formatConstraints.gridy = 0;
        formatConstraints.weightx = 0.0D;
        formatConstraints.weighty = 1.0D;
        formatConstraints.insets.left = 15;
        formatConstraints.fill = 2;
        formatConstraints.anchor = 18;
        formatLayout.setConstraints(channelLabel, formatConstraints);
        formatPanel.add(channelLabel);
        SpinnerNumberModel channelModel = new SpinnerNumberModel(format.getChannels(), 1, 2, 1);
        this.channelSpinner = new JSpinner(channelModel);
        this.channelSpinner.setPreferredSize(new Dimension(60, 20));
        this.channelSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                                                    6378087314954508725L, -2870925276386726880L, -6346220517300859935L,
                                                                    7076933364091717383L, 7650724831852927403L
                                                                }).toString()));
        formatConstraints.gridx = 1;
        formatConstraints.gridy = 0;
        formatConstraints.weightx = 1.0D;
        formatConstraints.insets.left = 5;
        formatLayout.setConstraints(this.channelSpinner, formatConstraints);
        formatPanel.add(this.channelSpinner);
        JLabel sampleRateLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                        1544963277942765740L, -5463826129736150410L, -6853804412974420998L
                                    }).toString()) +
                                    new LongStringDecoder(new long[] { -9024675844351545401L, 651839567954745954L }).toString());
        formatConstraints.gridx = 0;
        formatConstraints.gridy = 1;
        formatConstraints.weightx = 0.0D;
        formatConstraints.insets.left = 15;
        formatConstraints.insets.top = 5;
        formatLayout.setConstraints(sampleRateLabel, formatConstraints);
        formatPanel.add(sampleRateLabel);
        this.sampleRateBox = new JComboBox(AudioOptions.sampleRateLabels);
        this.sampleRateBox
        .setPrototypeDisplayValue(new LongStringDecoder(new long[] {
            7806385227877427203L, 6937227451553086243L, 205193482682326861L
        }).toString());
        // preselect the entry matching the given sample rate, if any
        int rateIndex = 0;
        double sampleRate = format.getSampleRate();
        // Compares the float rate exactly against each int. For example, 44100.0 stops at index 5.
        // A rate not in the table, such as AudioFormat.NOT_SPECIFIED, runs the index to 15, which
        // is not below the 15 items, so the box keeps its default first entry.
        while (rateIndex < 15 && sampleRate != AudioOptions.sampleRates[rateIndex]) {
            ++rateIndex;
        }
        if (rateIndex < this.sampleRateBox.getItemCount()) {
            this.sampleRateBox.setSelectedIndex(rateIndex);
        }
        this.sampleRateBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                              -2438638423646594453L, 1814658935624087109L, -409901690017462188L,
                                              8542254769278121491L
                                          }).toString()));
        formatConstraints.gridx = 1;
        formatConstraints.weightx = 1.0D;
        formatConstraints.insets.left = 5;
        formatLayout.setConstraints(this.sampleRateBox, formatConstraints);
        formatPanel.add(this.sampleRateBox);
        JLabel sampleSizeLabel = new JLabel(new StringBuilder(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                6477679904932750619L, -6131020160096056502L, -8141198259422897592L
                                            }).toString())).append(new LongStringDecoder(new long[] { -9024675844351545401L, 651839567954745954L }).toString()).toString());
        formatConstraints.gridx = 0;
        formatConstraints.gridy = 2;
        formatConstraints.weightx = 0.0D;
        formatConstraints.insets.left = 15;
        formatLayout.setConstraints(sampleSizeLabel, formatConstraints);
        formatPanel.add(sampleSizeLabel);
        // Matched against AudioOptions.sampleSizes the same way as the rate, with 4 as the bound.
        // For example, 16 bits gives index 1, while an unlisted size leaves the first entry
        // selected.
        int sampleSizeInBits = format.getSampleSizeInBits();
        this.sampleSizeBox = new JComboBox(AudioOptions.sampleSizeLabels);
        this.sampleSizeBox.setPreferredSize(new Dimension(70, 20));
        this.sampleSizeBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                                              -1764176998468954159L, 9027292624594245429L, -566744145577891625L,
                                              5855194116109508326L
                                          }).toString()));
        int sizeIndex = 0;
        while (sizeIndex < 4 && sampleSizeInBits != AudioOptions.sampleSizes[sizeIndex]) {
            ++sizeIndex;
        }
        if (sizeIndex < this.sampleSizeBox.getItemCount()) {
            this.sampleSizeBox.setSelectedIndex(sizeIndex);
        }
        formatConstraints.gridx = 1;
        formatConstraints.weightx = 1.0D;
        formatConstraints.insets.left = 5;
        formatLayout.setConstraints(this.sampleSizeBox, formatConstraints);
        formatPanel.add(this.sampleSizeBox);
        // Empty panels occupy row 3 in both columns, adding a spare row that shares any extra
        // height.
        JPanel leftFiller = new JPanel();
        formatConstraints.gridx = 0;
        formatConstraints.gridy = 3;
        formatConstraints.weightx = 0.0D;
        formatConstraints.insets.left = 15;
        formatLayout.setConstraints(leftFiller, formatConstraints);
        formatPanel.add(leftFiller);
        JPanel rightFiller = new JPanel();
        formatConstraints.gridx = 1;
        formatConstraints.weightx = 1.0D;
        formatConstraints.insets.left = 5;
        formatLayout.setConstraints(rightFiller, formatConstraints);
        formatPanel.add(rightFiller);
        // The format panel fills column 0, row 1. insets.right goes back to 0 because the cancel
        // panel had set it to 5.
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets.right = 0;
        constraints.insets.bottom = 5;
        constraints.fill = 1;
        constraints.anchor = 18;
        layout.setConstraints(formatPanel, constraints);
        getContentPane().add(formatPanel);
        // Must come after every add so the window size is computed from all components.
        pack();
    }

    /**
     * Handles clicks on the two buttons, which registered this dialog as their listener. The key
     * bindings reach the same outcomes through the action classes instead.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() == this.okButton) {
            confirm();
        } else if (event.getSource() == this.cancelButton) {
            this.confirmed = false;
            dispose();
        }
    }

    /**
     * Builds result from the three controls, then marks the dialog confirmed and disposes it. The
     * combo indices are used directly as indices into AudioOptions. Example: two channels, 24 bits
     * at 48000 Hz gives PCM_SIGNED, frame size 6, frame rate 48000, little-endian.
     */
    public final void confirm() {
        int channels = ((Integer)this.channelSpinner.getValue()).intValue();
        int sampleRate = AudioOptions.sampleRates[this.sampleRateBox.getSelectedIndex()];
        int sampleSize = AudioOptions.sampleSizes[this.sampleSizeBox.getSelectedIndex()];
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        // Frame size in bytes is bytes per sample times channels. For 8-bit samples that equals
        // the channel count, which is why it starts there.
        int frameSize = channels;
        // 8 bits uses unsigned PCM and 32 bits uses float PCM; 16 and 24 bits keep the signed
        // default.
        if (sampleSize == 8) {
            encoding = AudioFormat.Encoding.PCM_UNSIGNED;
        } else if (sampleSize == 16) {
            frameSize = 2 * channels;
        } else if (sampleSize == 24) {
            frameSize = 3 * channels;
        } else if (sampleSize == 32) {
            encoding = AudioFormat.Encoding.PCM_FLOAT;
            frameSize = 4 * channels;
        }
        // The frame rate equals the sample rate because each frame holds one sample per channel;
        // false selects little-endian byte order.
        this.result = new AudioFormat(encoding, sampleRate, sampleSize, channels, frameSize, sampleRate, false);
        // Set only after result exists, so a caller that sees true always finds a format.
        this.confirmed = true;
        dispose();
    }
}
