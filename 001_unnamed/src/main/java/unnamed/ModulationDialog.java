package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Asks for the modulation curve that ItemTab.writeModulationCurve writes: track, channel, kind of
 * event (0 polyphonic key pressure on one note, 1 channel pressure, 2 modulation wheel), note,
 * time range, rate in cycles per second (slider in tenths, 0 to 20) and depth in percent.
 * confirmed tells the caller whether OK closed the dialog.
 */
public final class ModulationDialog extends JDialog implements ActionListener, ChangeListener {

    public JComboBox trackCombo;
    public JComboBox channelCombo;
    public JComboBox typeCombo;
    public JComboBox noteCombo;
    public JSlider rateSlider;
    public JSlider depthSlider;
    public JTextField rateText;
    public JTextField depthText;
    public TimeInputPanel startField;
    public TimeInputPanel endField;
    public boolean confirmed;

    private JButton okButton;
    private JButton cancelButton;

    /**
     * type, start, end, track, channel and note are the values shown first. tracks holds the
     * track names. The note list runs from 127 down to 0, so note n is at index 127 - n.
     */
    public ModulationDialog(int type, double start, double end, Vector tracks, int track, int channel,
            int note, MidiEditorModel content, JFrame parent) {
        super(parent);
        setTitle("Modulation");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.confirmed = false;

        // A null track list gives an empty combo, so no track can be selected.
        this.trackCombo = new JComboBox(tracks == null ? new Vector(0) : tracks);
        // Out-of-range values, including the -1 of ModulationSettings, leave the combo's own
        // default selection.
        if (track >= 0 && track < this.trackCombo.getItemCount()) {
            this.trackCombo.setSelectedIndex(track);
        }
        this.channelCombo = new JComboBox();
        // Shown as 1 to 16, but the selected index is 0 to 15.
        for (int i = 0; i < 16; i++) {
            this.channelCombo.addItem(Integer.toString(i + 1));
        }
        if (channel >= 0 && channel < 16) {
            this.channelCombo.setSelectedIndex(channel);
        }
        this.typeCombo = new JComboBox(new String[] {"Key pressure", "Channel pressure", "Modulation wheel"});
        if (type >= 0 && type < 3) {
            this.typeCombo.setSelectedIndex(type);
        }
        // Added after the initial selection: otherwise setSelectedIndex would call updateNoteState
        // before noteCombo exists.
        this.typeCombo.addActionListener(this);
        this.noteCombo = new JComboBox();
        String[] names = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
        // High notes come first, so note n sits at index 127 - n, e.g. note 60 at index 67.
        for (int n = 127; n >= 0; n--) {
            // The octave is n / 12 - 1, so 60 shows as "C4 (60)" and 0 as "C-1 (0)".
            this.noteCombo.addItem(names[n % 12] + (n / 12 - 1) + " (" + n + ")");
        }
        if (note >= 0 && note <= 127) {
            this.noteCombo.setSelectedIndex(127 - note);
        }
        this.startField = new TimeInputPanel();
        this.endField = new TimeInputPanel();
        // Always applied, which is why ModulationSettings starts these at 0.0 and 1.0 instead of
        // -1.
        setStart(start);
        setEnd(end);
        // Tenths of a hertz: 0..200 covers 0 to 20 Hz, and the default 20 is 2.0 Hz.
        this.rateSlider = new JSlider(0, 200, 20);
        this.rateText = new JTextField(Double.toString(ErrorLog.roundTo(this.rateSlider.getValue() / 10.0, 1)), 5);
        // Display only; stateChanged keeps it in step with the slider.
        this.rateText.setEditable(false);
        this.rateSlider.addChangeListener(this);
        this.depthSlider = new JSlider(0, 100, 50);
        this.depthText = new JTextField(Integer.toString(this.depthSlider.getValue()), 5);
        this.depthText.setEditable(false);
        this.depthSlider.addChangeListener(this);
        this.okButton = new JButton("OK");
        this.okButton.addActionListener(this);
        this.cancelButton = new JButton("Cancel");
        this.cancelButton.addActionListener(this);

        getContentPane().setLayout(new GridBagLayout());
        addRow(0, "Track", this.trackCombo, null);
        addRow(1, "Channel", this.channelCombo, null);
        addRow(2, "Event", this.typeCombo, null);
        addRow(3, "Note", this.noteCombo, null);
        addRow(4, "Start", this.startField, null);
        addRow(5, "End", this.endField, null);
        addRow(6, "Rate (Hz)", this.rateSlider, this.rateText);
        addRow(7, "Depth (%)", this.depthSlider, this.depthText);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 8;
        c.gridx = 1;
        c.insets = new Insets(10, 5, 5, 5);
        c.anchor = GridBagConstraints.EAST;
        getContentPane().add(this.okButton, c);
        c.gridx = 2;
        c.anchor = GridBagConstraints.WEST;
        getContentPane().add(this.cancelButton, c);
        getRootPane().setDefaultButton(this.okButton);
        // The type listener fires only on a change, so the first type's note state is set here.
        updateNoteState();
        pack();
    }

    /**
     * Column 0 holds the label, column 1 the field stretched across, and column 2 the optional
     * value text.
     */
    private void addRow(int row, String label, java.awt.Component field, java.awt.Component extra) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.gridx = 0;
        c.insets = new Insets(3, 5, 3, 5);
        c.anchor = GridBagConstraints.WEST;
        getContentPane().add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(field, c);
        if (extra != null) {
            c.gridx = 2;
            getContentPane().add(extra, c);
        }
    }

    public final void setStart(double seconds) {
        this.startField.setValue(seconds);
    }

    public final void setEnd(double seconds) {
        this.endField.setValue(seconds);
    }

    /**
     * The note is used only by key pressure.
     */
    private void updateNoteState() {
        this.noteCombo.setEnabled(this.typeCombo.getSelectedIndex() == 0);
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        if (e.getSource() == this.rateSlider) {
            // Slider 35 shows "3.5".
            this.rateText.setText(Double.toString(ErrorLog.roundTo(this.rateSlider.getValue() / 10.0, 1)));
        } else if (e.getSource() == this.depthSlider) {
            this.depthText.setText(Integer.toString(this.depthSlider.getValue()));
        }
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.typeCombo) {
            updateNoteState();
        } else if (e.getSource() == this.okButton) {
            // The caller reads confirmed after dispose; closing the window leaves the false set in
            // the constructor.
            this.confirmed = true;
            dispose();
        } else if (e.getSource() == this.cancelButton) {
            this.confirmed = false;
            dispose();
        }
    }
}
