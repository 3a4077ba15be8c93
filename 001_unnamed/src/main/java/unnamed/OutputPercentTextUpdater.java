/*
 * Runnable that shows a fraction in outputText as a percent truncated toward zero, so 0.999 shows
 * 99; an IllegalStateException from setText is swallowed.
 */
package unnamed;

final class OutputPercentTextUpdater implements Runnable
{
	private float value;
	private EffectPanel3 panel;
	OutputPercentTextUpdater( EffectPanel3 panel, float value )
	{
		this.panel = panel;
		
		this.value = value;
	}
	public final void run()
	{
		try
		{
			this.panel.outputText.setText( Integer.toString( ( int ) ( this.value * 100f ) ) );
		}
		catch( IllegalStateException ise )
		{
			return;
		}
	}
}
