/*
 * Modal progress dialog that starts a background task the first time it is activated. It exposes
 * setMessage, setProgress and setRange for updating its label and bar from any thread. Each of
 * these, and dispose, wraps the work in a small Runnable (SetTextTask, SetProgressTask,
 * SetRangeTask or an inline one). The Runnable runs at once on the event dispatch thread, or is
 * queued there from other threads. The OK button and its keystroke only set the public confirmed
 * flag; the dialog closes only through dispose.
 */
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public final class ProgressDialog2 extends JDialog  implements ActionListener, WindowListener {
	/**
	 * These are package-visible so the Set*Task runnables can update them; they are touched only
	 * from the event dispatch thread.
	 */
	JProgressBar progressBar;
	JLabel label;
	private JButton  okButton;
	public boolean confirmed;
	private Runnable task;
	/**
	 * Guards windowActivated so the task is started once, not on every reactivation.
	 */
	private boolean started;
	
	
	public ProgressDialog2(Runnable task, JFrame frame) {
		super(frame);

		ConfirmAction11 confirmAction = new ConfirmAction11(this);
				
		// layout stuff
		GridBagLayout        gridbag = new GridBagLayout();
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		
		this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1571917541693262335L, -9087903468115390884L}).toString()) + new LongStringDecoder(new long[]{3679229856496652028L, 8485948226974570910L}).toString());
		// The title-bar close does nothing, and windowClosing is empty, so the window goes away
		// only through dispose.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// setVisible(true) on a modal dialog blocks the caller until dispose, which is why the
		// task gets its own thread.
		this.setModal(true); //this is a modal dialog
		this.addWindowListener(this);
					
		getContentPane().setLayout(gridbag);

		// LABEL
		label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1571917541693262335L, -9087903468115390884L}).toString()) + new LongStringDecoder(new long[]{3679229856496652028L, 8485948226974570910L}).toString());
		label.setPreferredSize(new Dimension(380,20));
		gridbagconstraints.gridx = 0;
	    gridbagconstraints.gridy = 0;
	    gridbagconstraints.anchor = GridBagConstraints.WEST;
	    gridbagconstraints.weightx = 1;
	    gridbagconstraints.weighty = 1;
	    gridbagconstraints.insets.top = 5;
	    gridbagconstraints.insets.left = 5;
	    gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridbag.setConstraints(label, gridbagconstraints);
	    getContentPane().add(label);

		// PROGRESS BAR
	    progressBar = new JProgressBar(0, 10);
	    progressBar.setPreferredSize(new Dimension(380,20));
	    progressBar.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5462525600618247325L, 8636567894944641561L, 8067225889568005020L, 8387389915467804204L, 3507480073529656796L}).toString()));
		gridbagconstraints.gridx = 0;
	    gridbagconstraints.gridy = 1;
	    gridbagconstraints.anchor = GridBagConstraints.NORTHWEST;
	    gridbagconstraints.insets.bottom = 5;
	    gridbag.setConstraints(progressBar, gridbagconstraints);
	    getContentPane().add(progressBar);
		
	    // ok BUTTON
	    okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1809079123531451693L, -4885805400218167835L}).toString()));
	    okButton.addActionListener(this);
	    okButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-125682583050958934L, 7377817309059487522L, 5267426531128327555L}).toString()));
	    okButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{-6679888174526584220L, -289728728245665018L}).toString()), new LongStringDecoder(new long[]{-5475429134481723475L, 9136448590907106303L, 479847344985886641L}).toString());
	    okButton.getActionMap().put(new LongStringDecoder(new long[]{-5475429134481723475L, 9136448590907106303L, 479847344985886641L}).toString(), confirmAction);
	    gridbagconstraints.gridx = 1;
	    gridbagconstraints.weightx = 0;
	    gridbagconstraints.insets.right = 5;
	    gridbag.setConstraints(okButton, gridbagconstraints);
	    getContentPane().add(okButton);

		// finished
	    confirmed = false;
	    
	    this.task = task;
	    this.started = false;
	    
	    this.pack();
	}
	
	public final void setMessage(String text) {
		Runnable task = new SetTextTask(this, text);
		
		// From any other thread the update is queued and applied later, in call order with the
		// other queued updates.
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
	
	public final void setProgress(int value) {
		Runnable task = new SetProgressTask(this, value);
		
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
	
	// the minimum is always reset to 0
	public final void setRange(int min, int max) {
		Runnable task = new SetRangeTask(this, 0, max);
		
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
	
	public final void disableButton(boolean value) {
		this.okButton.setEnabled(false);
	}
	
	public final void actionPerformed(ActionEvent e) {
    	
		if (e.getSource() == okButton) {
	    	// This only records the click; the dialog stays open.
	    	confirmed = true;
	    }
    }

	public final void windowDeactivated(WindowEvent event) {
		
	}

	public final void windowActivated(WindowEvent event) {
		
		// Activation serves as the start signal because a modal setVisible does not return.
		// started makes the task run at most once, and a null task starts nothing.
		if (!this.started) {
			this.started = true;
			
			// Start thread
	    	if (task != null) {
	    		Thread t = new Thread(task);
	    		t.setName(new LongStringDecoder(new long[]{-6580955838506528126L, -5004869884259991772L, -7079451960490212974L}).toString());
	    		t.start();
	    	}
		}
	}

	public final void windowDeiconified(WindowEvent event) {
		
	}

	public final void windowIconified(WindowEvent event) {
		
	}

	public final void windowClosed(WindowEvent event) {
		
	}

	public final void windowClosing(WindowEvent event) {
		
	}

	public final void windowOpened(WindowEvent event) {
		
	}
	
	/**
	 * Overridden so a worker thread can close the dialog: the inherited dispose always runs on the
	 * event dispatch thread, queued when called from elsewhere.
	 */
	public final void dispose() {
		Runnable task = new Runnable() {
			
			public final void run() {
				ProgressDialog2.super.dispose();
			}
		};
		
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
}
