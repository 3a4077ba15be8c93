/*
 * Lowers the balance by ten: the field's integer minus 10 is clamped to -100..100, so -95 becomes
 * -100. It is then shown in the field and slider and applied as pan -1.0. Unparsable text changes
 * nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BalanceFieldPageDownAction extends AbstractAction
{
	private EffectParamsPanel2 adaptee;
	BalanceFieldPageDownAction(EffectParamsPanel2 adaptee)
	{
		this.adaptee = adaptee;
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			int value = Integer.parseInt(adaptee.balanceField.getText());
			value -= 10;
			value = Math.min(100, Math.max(value, -100));
			adaptee.balanceField.setText(String.valueOf(value));
			adaptee.balanceSlider.setValue(value);
			adaptee.effectChain.setPan(value / 100f, false);
		}
		catch(NumberFormatException nfe) {}
	}
}
