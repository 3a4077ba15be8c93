/*
 * Lowers the dry value by ten: the field's integer is clamped to 0..100, so 5 becomes 0, and shown
 * in the field and slider. It reaches the selected effect's applyLevel as value/100 only when a
 * list entry is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DryFieldPageDownAction extends AbstractAction
{
	private EffectParamsPanel2 adaptee;
	DryFieldPageDownAction(EffectParamsPanel2 adaptee)
	{
		this.adaptee = adaptee;
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			int value = Integer.parseInt(adaptee.dryField.getText());
			value -= 10;
			value = Math.min(100, Math.max(value, 0));
			adaptee.dryField.setText(String.valueOf(value));
			adaptee.drySlider.setValue(value);
			int idx = adaptee.effectList.getSelectedIndex();
			if(idx < 0)
				return;
			adaptee.effectChain.effects.get(idx).applyLevel(value / 100f, false);
		}
		catch(NumberFormatException nfe) {}
	}
}
