/*
 * Swing action that lowers the ValueDialog2 level by 0.1 from the slider position, clamped to
 * -40..40, then shows it and pushes it to every target.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DecrementFineAction extends AbstractAction {
	private ValueDialog2 dialog;

	DecrementFineAction(ValueDialog2 dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		try {
			// Example: position 125 reads as 12.5 and becomes 12.4; adding the double 0.1 makes
			// the sum a double, so it is cast back to float before clamping.
			float value = Math.min(40, Math.max((float) ((float) dialog.slider.getValue()/10f - 0.1), -40));
			value = (float) ErrorLog.roundTo(value, 1);
			// setText fires the dialog's document listener, which moves the slider to match this
			// value.
			dialog.valueField.setText(String.valueOf(value));
			for (int i = 0; i < dialog.targets.length; ++i) {
				dialog.targets[i].setLevel(value, true);
			}
		} catch (NumberFormatException ee) {
		}
	}
}
