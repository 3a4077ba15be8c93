/*
 * Sets the focus cycle for SettingsDialog9, skipping parts of it according to component visibility
 * and enabled state. Going forward from okButton, the order is cancelButton, pitchBox when
 * visible, pitchText, pitchSlider, sizeBox, thresholdText, thresholdSlider, ratioText,
 * ratioSlider, then the frequency pair when frequencyText is visible, linkCheckBox when visible,
 * and the tempo trio when tempoBox is enabled, before returning to okButton. The backward
 * direction walks the same chain in reverse but tests other components: tempoSlider's visibility
 * and enabled state, frequencySlider's and linkCheckBox's visibility, and pitchBox's visibility.
 * okButton is the default and first component, and ratioSlider is always reported as last.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class PanelFocusPolicy extends ContainerOrderFocusTraversalPolicy
{
	private SettingsDialog9 dialog;

	PanelFocusPolicy( SettingsDialog9 nsd)
	{
		super();
		dialog = nsd;
	}

	public final Component getDefaultComponent( Container con)
	{
		return dialog.okButton;
	}
	public final Component getFirstComponent( Container con)
	{
		return dialog.okButton;
	}
	public final Component getLastComponent( Container con)
	{
		return dialog.ratioSlider;
	}

	/**
	 * With tempoSlider hidden and frequencySlider visible, moving back from okButton lands on
	 * frequencySlider, then frequencyText, then ratioSlider.
	 */
	public final Component getComponentBefore( Container con, Component cmp)
	{
		if( cmp == dialog.okButton)
			if( dialog.tempoSlider.isVisible() && dialog.tempoSlider.isEnabled())
				return dialog.tempoSlider;
			else if( dialog.frequencySlider.isVisible())
				return dialog.frequencySlider;
			else if( dialog.linkCheckBox.isVisible())
				return dialog.linkCheckBox;
			else
				return dialog.ratioSlider;
		else if( cmp == dialog.tempoSlider)
			return dialog.tempoText;
		else if( cmp == dialog.tempoText)
			return dialog.tempoBox;
		else if( cmp == dialog.tempoBox)
			return dialog.linkCheckBox;
		else if( cmp == dialog.linkCheckBox)
			return dialog.frequencySlider;
		else if( cmp == dialog.frequencySlider)
			return dialog.frequencyText;
		else if( cmp == dialog.frequencyText)
			return dialog.ratioSlider;
		else if( cmp == dialog.ratioSlider)
			return dialog.ratioText;
		else if( cmp == dialog.ratioText)
			return dialog.thresholdSlider;
		else if( cmp == dialog.thresholdSlider)
			return dialog.thresholdText;
		else if( cmp == dialog.thresholdText)
			return dialog.sizeBox;
		else if( cmp == dialog.sizeBox)
			return dialog.pitchSlider;
		else if( cmp == dialog.pitchSlider)
			return dialog.pitchText;
		else if( cmp == dialog.pitchText)
			if( dialog.pitchBox.isVisible())
				return dialog.pitchBox;
			else
				return dialog.cancelButton;
		else if( cmp == dialog.pitchBox)
			return dialog.cancelButton;
		else if( cmp == dialog.cancelButton)
			return dialog.okButton;
		// A component outside the chain restarts at okButton.
		return dialog.okButton;
	}
	public final Component getComponentAfter( Container con, Component cmp)
	{
		// With pitchBox hidden, moving forward from cancelButton goes straight to pitchText.
		if( cmp == dialog.okButton)
			return dialog.cancelButton;
		else if( cmp == dialog.cancelButton)
			if( dialog.pitchBox.isVisible())
				return dialog.pitchBox;
			else
				return dialog.pitchText;
		else if( cmp == dialog.pitchBox)
			return dialog.pitchText;
		else if( cmp == dialog.pitchText)
			return dialog.pitchSlider;
		else if( cmp == dialog.pitchSlider)
			return dialog.sizeBox;
		else if( cmp == dialog.sizeBox)
			return dialog.thresholdText;
		else if( cmp == dialog.thresholdText)
			return dialog.thresholdSlider;
		else if( cmp == dialog.thresholdSlider)
			return dialog.ratioText;
		else if( cmp == dialog.ratioText)
			return dialog.ratioSlider;
		else if( cmp == dialog.ratioSlider)
			if( dialog.frequencyText.isVisible())
				return dialog.frequencyText;
			else if( dialog.linkCheckBox.isVisible())
				return dialog.linkCheckBox;
			else
				return dialog.okButton;
		else if( cmp == dialog.frequencyText)
			return dialog.frequencySlider;
		else if( cmp == dialog.frequencySlider)
			if( dialog.linkCheckBox.isVisible())
				return dialog.linkCheckBox;
			else
				return dialog.okButton;
		else if( cmp == dialog.linkCheckBox)
			if( dialog.tempoBox.isEnabled())
				return dialog.tempoBox;
			else
				return dialog.okButton;
		else if( cmp == dialog.tempoBox)
			return dialog.tempoText;
		else if( cmp == dialog.tempoText)
			return dialog.tempoSlider;
		else if( cmp == dialog.tempoSlider)
			return dialog.okButton;
		// A component outside the chain restarts at okButton.
		return dialog.okButton;
	}

}
