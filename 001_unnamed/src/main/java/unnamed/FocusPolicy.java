package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Fixed tab cycle for SettingsDialog2: OK, Cancel, the undo-steps box, then back to OK.
 * getComponentBefore is the exact reverse. The byte argument is ignored.
 */
final class FocusPolicy extends ContainerOrderFocusTraversalPolicy
{
	private SettingsDialog2 parent;

	FocusPolicy(SettingsDialog2 sd, byte unused)
	{
		super();
		parent = sd;
	}

	@Override
	public final Component getDefaultComponent(Container focusCycleRoot)
	{
		return parent.okButton;
	}

	@Override
	public final Component getLastComponent(Container focusCycleRoot)
	{
		return parent.undoStepsBox;
	}

	@Override
	public final Component getFirstComponent(Container focusCycleRoot)
	{
		return parent.okButton;
	}

	@Override
	public final Component getComponentBefore(Container focusCycleRoot, Component aComponent)
	{
		if (aComponent == parent.okButton) return parent.undoStepsBox;
		else if (aComponent == parent.undoStepsBox) return parent.cancelButton;
		else if (aComponent == parent.cancelButton) return parent.okButton;
		else
			return parent.okButton;
	}

	@Override
	public final Component getComponentAfter(Container focusCycleRoot, Component aComponent)
	{
		if (aComponent == parent.okButton) return parent.cancelButton;
		else if (aComponent == parent.cancelButton) return parent.undoStepsBox;
		else if (aComponent == parent.undoStepsBox) return parent.okButton;
		else
			return parent.okButton;
	}
}
