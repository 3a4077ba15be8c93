/*
 * Raises the balance by one: the field's integer plus 1 is clamped to -100..100, so 100 stays 100.
 * It is then set on the field and slider and sent as pan value/100. Unparsable text is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BalanceFieldUpAction extends AbstractAction
{
	private EffectParamsPanel2 adaptee;
	BalanceFieldUpAction(EffectParamsPanel2 adaptee)
	{
		this.adaptee = adaptee;
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			int value = Integer.parseInt(adaptee.balanceField.getText());
			value += 1;
			value = Math.min(100, Math.max(value, -100));
			adaptee.balanceField.setText(String.valueOf(value));
			adaptee.balanceSlider.setValue(value);
			adaptee.effectChain.setPan(value / 100f, false);
		}
		catch(NumberFormatException nfe) {}
	}
}
