/*
 * Lowers the level by 1.0: the parsed float is clamped to -40..40, so -39.5 becomes -40 before
 * rounding, then passed through ErrorLog.roundTo with 1. The result is shown in the field, set on
 * the slider as ten times the value, and sent to setVolume.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class LevelFieldPageDownAction extends AbstractAction
{
	private EffectParamsPanel2 adaptee;
	LevelFieldPageDownAction(EffectParamsPanel2 adaptee)
	{
		this.adaptee = adaptee;
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			float value = Float.parseFloat(adaptee.levelField.getText());
			value -= 1.0;
			value = Math.min(40, Math.max(value, -40));
			value = (float)ErrorLog.roundTo(value, 1);
			adaptee.levelField.setText(String.valueOf(value));
			adaptee.levelSlider.setValue((int)(10 * value));
			adaptee.effectChain.setVolume(value, false);
		}
		catch(NumberFormatException nfe) {}
	}
}
