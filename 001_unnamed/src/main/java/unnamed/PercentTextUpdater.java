/*
 * Runnable that shows a fraction in trimText as a percent truncated toward zero, so -0.5 shows
 * -50; an IllegalStateException from setText is swallowed.
 */
package unnamed;

final class PercentTextUpdater implements Runnable
{
	private float value;
	private EffectPanel3 panel;
	PercentTextUpdater( EffectPanel3 panel, float value )
	{
		this.panel = panel;
		
		this.value = value;
	}
	public final void run()
	{
		try
		{
			this.panel.trimText.setText( Integer.toString( ( int ) ( this.value * 100f ) ) );
		}
		catch( IllegalStateException ise )
		{
			return;
		}
	}
}
