/*
 * Raises the level by 0.1, added in double arithmetic and cast back to float, then clamped to
 * -40..40, so 39.95 becomes 40 before rounding. It passes through ErrorLog.roundTo with 1, and the
 * slider gets ten times the result.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class LevelFieldUpAction extends AbstractAction
{
	private EffectParamsPanel2 adaptee;
	LevelFieldUpAction(EffectParamsPanel2 adaptee)
	{
		this.adaptee = adaptee;
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			float value = Float.parseFloat(adaptee.levelField.getText());
			value = (float)(value + 0.1);
			value = Math.min(40, Math.max(value, -40));
			value = (float)ErrorLog.roundTo(value, 1);
			adaptee.levelField.setText(String.valueOf(value));
			adaptee.levelSlider.setValue((int)(10 * value));
			adaptee.effectChain.setVolume(value, false);
		}
		catch(NumberFormatException nfe) {}
	}
}
