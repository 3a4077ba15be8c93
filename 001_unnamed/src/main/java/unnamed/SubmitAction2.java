package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Routes its keystroke through confirm so the result is recorded the same way as the OK button.
 */
final class SubmitAction2 extends AbstractAction {
	private ListDialog2 f;
	
	SubmitAction2(ListDialog2 f2) {
		super();
		this.f = f2;
	}
	
	public final void actionPerformed(ActionEvent arg0) {
		this.f.confirm();
	}
}
