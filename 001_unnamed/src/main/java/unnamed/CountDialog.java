package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * Modal dialog asking for a whole number of at least 1 (how many copies of the selected clip the
 * session view makes). The caller seeds it with setValue, shows it, and reads value only when
 * confirmed is true.
 */
public final class CountDialog extends JDialog implements ActionListener {

	public boolean confirmed;
	public int value;

	private JSpinner spinner;
	private JButton okButton;
	private JButton cancelButton;

	public CountDialog(JFrame frame) {
		super(frame, true);
		confirmed = false;
		value = 1;
		// The range is 1 to 1000 in steps of 1. setValue clamps to the same bounds, so the two
		// must change together.
		spinner = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
		okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButton.addActionListener(this);
		cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancelButton.addActionListener(this);
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(spinner);
		panel.add(okButton);
		panel.add(cancelButton);
		setContentPane(panel);
		// Enter confirms as if OK were pressed.
		getRootPane().setDefaultButton(okButton);
		// Closing the window does the same as Cancel: confirmed stays false.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	public final void setValue(int n) {
		// Clamped into the spinner's range: 0 becomes 1 and 5000 becomes 1000.
		value = Math.max(1, Math.min(1000, n));
		spinner.setValue(Integer.valueOf(value));
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Any other source is Cancel, which leaves value and confirmed as they were.
		if (e.getSource() == okButton) {
			value = ((Integer) spinner.getValue()).intValue();
			confirmed = true;
		}
		dispose();
	}
}
