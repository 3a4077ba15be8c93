/*
 * Swing action that lowers the ValueDialog2 level by one whole unit from the slider position,
 * clamped to -40..40, then shows it and pushes it to every target.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DecrementAction3 extends AbstractAction {
	private ValueDialog2 dialog;

	DecrementAction3(ValueDialog2 dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		try {
			// The slider stores tenths, so position 125 reads as 12.5 and becomes 11.5, while
			// position -395 gives -40.5 and is raised to -40.
			float value = Math.min(40, Math.max((float) dialog.slider.getValue()/10f - 1f, -40));
			value = (float) ErrorLog.roundTo(value, 1);
			dialog.valueField.setText(String.valueOf(value));
			for (int i = 0; i < dialog.targets.length; ++i) {
				dialog.targets[i].setLevel(value, true);
			}
		} catch (NumberFormatException ee) {
		}
	}
}
