/*
 * Lowers the number in the panel's gainText by 1 when the action fires and clamps it to -40..40,
 * so -39.5 stops at -40; unparseable text is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StepDownAction extends AbstractAction
{
	private EffectPanel3 panel;

	StepDownAction( EffectPanel3 panel )
	{
		this.panel = panel;
	}
	public final void actionPerformed( ActionEvent ae )
	{
		try
		{
			float value = Float.parseFloat( this.panel.gainText.getText() );
			value -= 1.0f;
			value = ( float ) ErrorLog.roundTo( Math.min( 40.0f, Math.max( value, -40.0f ) ), 1 );
			this.panel.gainText.setText( String.valueOf( value ) );
		}
		catch(NumberFormatException nfe)
		{
		}
	}
}
