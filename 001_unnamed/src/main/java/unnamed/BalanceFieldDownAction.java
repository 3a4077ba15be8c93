/*
 * Lowers the stereo balance by one step: the balance field's integer is decremented and clamped to
 * -100..100. The result is written to the field and the slider, and goes to the effect chain's pan
 * as value/100. Unparsable text is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BalanceFieldDownAction extends AbstractAction
{
	private EffectParamsPanel2 adaptee;
	BalanceFieldDownAction(EffectParamsPanel2 adaptee)
	{
		this.adaptee = adaptee;
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			int value = Integer.parseInt(adaptee.balanceField.getText());
			value -= 1;
			value = Math.min(100, Math.max(value, -100));
			adaptee.balanceField.setText(String.valueOf(value));
			adaptee.balanceSlider.setValue(value);
			adaptee.effectChain.setPan(value / 100f, false);
		}
		catch(NumberFormatException nfe) {}
	}
}
