/*
 * Adds 0.1 to the number in the panel's gainText field when the action fires and clamps it to
 * -40..40, so 39.95 becomes 40; unparseable text stays unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FineStepUpAction extends AbstractAction
{
	private EffectPanel3 panel;

	FineStepUpAction( EffectPanel3 panel )
	{
		this.panel = panel;
	}
	public final void actionPerformed( ActionEvent ae )
	{
		try
		{
			float value = Float.parseFloat( this.panel.gainText.getText() );
			value = ( float ) ( value + 0.1 );
			value = ( float ) ErrorLog.roundTo( Math.min( 40.0f, Math.max( value, -40.0f ) ), 1 );
			this.panel.gainText.setText( String.valueOf( value ) );
		}
		catch(NumberFormatException nfe)
		{
		}
	}
}
