package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * A modal dialog that shows the progress of a processing
 * task and allows the task to be cancelled.
 */
public final class ProgressDialog extends JDialog implements ActionListener, WindowListener, Callback {

	/** A set of values that the progress bar displays. */
	private JProgressBar progressBar;
	/** The cancel button. */
	private JButton cancelButton;
	/** A flag set to true when a background process has been cancelled. */
	boolean cancelled;
	/** The action code passed to the ActionRunner. */
	private byte mode;
	/** A flag set to true once the worker thread has been started. */
	private boolean started;
	
	/** The Session. */
	private Session owner;
	
	/**
	 * Create a ProgressDialog.
	 * @param n the owner
	 * @param mode the action code to run
	 */
	public ProgressDialog(final Session n, final byte mode) {

		// The dialog is modal, so the caller is blocked until it is disposed; the work itself
		// starts on window activation.
		super();
		this.owner = n;
		final CloseAction2 cancelAction = new CloseAction2(this, n);
		this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5973917268354122601L,2000171746484450148L,3140674052666234919L}).toString()));
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Because the dialog is modal, setVisible blocks the calling thread until the dialog is
		// disposed.
		this.setModal(true);
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		this.getContentPane().setLayout(gridBag);
		// create sub-panel 1, a label above the progress bar
		JLabel overlay = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7885889288611556700L,5548430299220609117L,-3969678864880741188L,3437612066242236694L,8321919798701643556L}).toString()));
		c.gridx = 0;
		c.gridy = 0;
		c.weightx  = 1.0;
		c.weighty  = 1.0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets.left = 5;
		c.insets.top = 5;
		c.insets.right = 5;
		gridBag.setConstraints(overlay, c);
		this.getContentPane().add(overlay);
		// create sub-panel 2, a progress bar
		progressBar = new JProgressBar();
		// This fixed preferred width sets the width of the packed dialog.
		progressBar.setPreferredSize(new Dimension(380, 20));
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridBag.setConstraints(progressBar, c);
		this.getContentPane().add(progressBar);
		// create sub-panel 3, the cancel button
		cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {884941433773073512L,7470830372337462977L}).toString()));
		cancelButton.addActionListener(this);
		// set up the non-focus keystrokes
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {5752676778351642036L,-9002083497790395147L}).toString()), new LongStringDecoder(new long[] {-5236590567325600755L,-6088259877088820190L,-8498210908055241732L}).toString());
		// This key must match the action-map key used in the line above, or the keystroke does
		// nothing.
		cancelButton.getActionMap().put(new LongStringDecoder(new long[] {-5033116330221955259L,7104403037794114063L,-860525484473938520L}).toString(), cancelAction);
		c.gridy = 2;
		c.weightx  = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.insets.bottom = 5;
		c.anchor = GridBagConstraints.CENTER;
		gridBag.setConstraints(cancelButton, c);
		this.getContentPane().add(cancelButton);
		this.mode = mode;
		this.cancelled = false;
		this.addWindowListener(this);
		// The dialog is packed last so the size includes all three rows.
		this.pack();
	}

	/**
	 * Cancel the process and close the dialog.
	 * @param event the event that signalled a cancel button press
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {

		// Only the cancel button sets the flag here; closing the window sets it in windowClosed.
		if (event.getSource() == cancelButton) {

			this.cancelled = true;
			this.dispose();
		}
	}

	/**
	 * Executed when a ProgressDialog window opens.
	 * @param event the event signalling a ProgressDialog window opening
	 */
	@Override
	public final void windowOpened(final WindowEvent event) { }

	/**
	 * Executed when a ProgressDialog window closes.
	 * Clear the undo manager's listener.
	 * @param event the event signalling a ProgressDialog window closing
	 */
	@Override
	public final void windowClosing(final WindowEvent event) {

		// The listener is cleared so the undo manager no longer reports to a dialog that is
		// closing.
		this.owner.canvas.undoManager.listener = null;
	}

	/**
	 * Executed after a ProgressDialog window closes.
	 * Mark the process as cancelled.
	 * @param event the event signalling a ProgressDialog window closing
	 */
	@Override
	public final void windowClosed(final WindowEvent event) {

		// Any close, including a normal dispose, marks the process cancelled, so a worker must
		// finish before the dialog is disposed or its result will look cancelled.
		this.cancelled = true;
	}

	/**
	 * Executed if the ProgressDialog entry is minimized.
	 * @param event the event signalling a ProgressDialog window minimizing
	 */
	@Override
	public final void windowIconified(final WindowEvent event) { }

	/**
	 * Executed if the ProgressDialog entry has been minimized.
	 * @param event the event signalling a ProgressDialog window de-iconifying
	 */
	@Override
	public final void windowDeiconified(final WindowEvent event) { }

	/**
	 * Start the selected action in a new thread and register
	 * this dialog as the undo manager's listener.
	 * @param event the event that signalled the ProgressDialog window was activated
	 */
	@Override
	public final void windowActivated(final WindowEvent event) {

		// Only the first activation starts a worker thread; later activations do nothing.
		if (this.started) {
			return;
		}
		this.started = true;
		final ActionRunner runner = new ActionRunner(this.owner);

		runner.action = this.mode;
		runner.dialog = this;

		final Thread thread = new Thread(runner);

		thread.setName(new LongStringDecoder(new long[] {-8554482744015488377L,4338018834285621002L}).toString());
		thread.start();
		// The listener is set after the thread starts, so the earliest callbacks can arrive before
		// it is registered.
		this.owner.canvas.undoManager.listener = this;
	}

	/**
	 * Executed if the ProgressDialog entry has been de-activated.
	 * @param event the event signalling a ProgressDialog window de-activating
	 */
	@Override
	public final void windowDeactivated(final WindowEvent event) { }

	/**
	 * A method called by a Runnable to configure the range of values the progress bar
	 * monitors.
	 *
	 * @param min the minimum value
	 * @param max the maximum value
	 */
	@Override
	public final void setRange(final int min, final int max) {

		// The minimum passed in is ignored, and the bar always starts at 0.
		this.progressBar.setMinimum(0);
		this.progressBar.setMaximum(max);
	}

	/**
	 * A method called by a Runnable to retrieve the current progress bar value.
	 *
	 * @return the progress bar value
	 */
	@Override
	public final int getValue() {

		return this.progressBar.getValue();
	}

	/**
	 * A method called by a Runnable to set the current progress bar value.
	 * @param n the new value
	 */
	@Override
	public final void setValue(final int n) {

		this.progressBar.setValue(n);
	}
}
