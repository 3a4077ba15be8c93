/*
 * Runnable that writes the stored float into gainText as String.valueOf text, ignoring an
 * IllegalStateException thrown by setText.
 */
package unnamed;

final class FloatTextUpdater implements Runnable
{
	private float value;
	private EffectPanel3 panel;
	FloatTextUpdater( EffectPanel3 panel, float value )
	{
		this.panel = panel;
		
		this.value = value;
	}
	public final void run()
	{
		try
		{
			this.panel.gainText.setText( String.valueOf( this.value ) );
		}
		catch( IllegalStateException ise )
		{
			return;
		}
	}
}
