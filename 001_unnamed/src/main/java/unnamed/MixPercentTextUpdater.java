/*
 * Runnable that shows a fraction in mixText as a whole percent: value times 100, truncated toward
 * zero, so 0.756 shows 75.
 */
package unnamed;

final class MixPercentTextUpdater implements Runnable
{
	private float value;
	private EffectPanel3 panel;
	MixPercentTextUpdater( EffectPanel3 panel, float value )
	{
		this.panel = panel;
		
		this.value = value;
	}
	public final void run()
	{
		try
		{
			this.panel.mixText.setText( Integer.toString( ( int ) ( this.value * 100f ) ) );
		}
		catch( IllegalStateException ise )
		{
			return;
		}
	}
}
