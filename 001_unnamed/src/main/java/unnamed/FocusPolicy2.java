/*
 * Fixed keyboard focus cycle for the settings dialog, read from the dialog's package-visible
 * widget fields on every call. Forward traversal runs OK, Cancel, the three mode buttons, the
 * sample-rate combo, then the 8, 16, 24 and 32 bitrate buttons, and wraps back to OK. Backward
 * traversal is the exact reverse. Because the fields are read at call time, the widgets must be
 * created before focus starts moving.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class FocusPolicy2 extends ContainerOrderFocusTraversalPolicy
{
	private SettingsDialog3 parent;
	FocusPolicy2(SettingsDialog3 sd)
	{
		super();
		parent=sd;
	}

	/**
	 * Initial focus lands on OK, the same component getFirstComponent returns.
	 */
	@Override
	public final Component getDefaultComponent(Container focusCycleRoot)
	{
		return parent.okButton;
	}

	@Override
	public final Component getLastComponent(Container focusCycleRoot)
	{
		return parent.bitrate32Button;
	}
	@Override
	public final Component getFirstComponent(Container focusCycleRoot)
	{
		return parent.okButton;
	}
	/**
	 * Steps backwards through the cycle; for example, from the 8-bit button it returns the
	 * sample-rate combo. Any component outside the ten listed yields OK.
	 */
	@Override
	public final Component getComponentBefore(Container focusCycleRoot,Component aComponent)
	{
		if(aComponent==parent.okButton) return parent.bitrate32Button;
		else if(aComponent==parent.bitrate32Button) return parent.bitrate24Button;
		else if(aComponent==parent.bitrate24Button) return parent.bitrate16Button;
		else if(aComponent==parent.bitrate16Button) return parent.bitrate8Button;
		else if(aComponent==parent.bitrate8Button) return parent.sampleRateCombo;
		else if(aComponent==parent.sampleRateCombo) return parent.thirdModeButton;
		else if(aComponent==parent.thirdModeButton) return parent.secondModeButton;
		else if(aComponent==parent.secondModeButton) return parent.firstModeButton;
		else if(aComponent==parent.firstModeButton) return parent.cancelButton;
		else if(aComponent==parent.cancelButton) return parent.okButton;
		else
			return parent.okButton;
	}
	/**
	 * Inverse of getComponentBefore, so applying one and then the other returns the starting
	 * widget; from the 32-bit button it wraps to OK.
	 */
	@Override
	public final Component getComponentAfter(Container focusCycleRoot,Component aComponent)
	{
		if(aComponent==parent.okButton) return parent.cancelButton;
		else if(aComponent==parent.cancelButton) return parent.firstModeButton;
		else if(aComponent==parent.firstModeButton) return parent.secondModeButton;
		else if(aComponent==parent.secondModeButton) return parent.thirdModeButton;
		else if(aComponent==parent.thirdModeButton) return parent.sampleRateCombo;
		else if(aComponent==parent.sampleRateCombo) return parent.bitrate8Button;
		else if(aComponent==parent.bitrate8Button) return parent.bitrate16Button;
		else if(aComponent==parent.bitrate16Button) return parent.bitrate24Button;
		else if(aComponent==parent.bitrate24Button) return parent.bitrate32Button;
		else if(aComponent==parent.bitrate32Button) return parent.okButton;
		else
			return parent.okButton;
	}
}
