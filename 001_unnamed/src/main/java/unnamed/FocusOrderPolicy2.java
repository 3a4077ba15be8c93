/*
 * Defines the tab order of an EffectDialog as one cycle: nameField, nameCombo while enabled,
 * primaryButton, secondaryButton, optionCombo when present, actionButton, enableBox, then the
 * effect panel's components in the panel's own order, and back to nameField. Any component that is
 * not one of the dialog's controls is treated as part of the panel and handed to the panel's focus
 * traversal policy. The panel's first and last components are linked to enableBox and nameField,
 * and an empty panel is skipped.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class FocusOrderPolicy2 extends ContainerOrderFocusTraversalPolicy
{

	private EffectDialog dialog;

	private FocusOrderPolicy2(EffectDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Focus starts on nameField both by default and at the start of the cycle.
	 */
	public final Component getDefaultComponent(Container focusCycleRoot)
	{
		return dialog.controls.nameField;
	}

	public final Component getLastComponent(Container focusCycleRoot)
	{
		return dialog.controls.enableBox;
	}

	public final Component getFirstComponent(Container focusCycleRoot)
	{
		return dialog.controls.nameField;
	}

	/**
	 * Mirrors getComponentAfter branch by branch, so Shift+Tab walks the same cycle backwards.
	 */
	public final Component getComponentBefore(Container focusCycleRoot, Component aComponent)
	{
		if (aComponent == dialog.controls.nameField)
		{
			// A panel with no focusable component has a null last component, so backing out of
			// nameField goes straight to enableBox.
			if (dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog) == null)
				return dialog.controls.enableBox;
			return dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog);
		}
		else if (aComponent == dialog.controls.enableBox)
		{
			return dialog.controls.actionButton;
		}
		else if (aComponent == dialog.controls.actionButton)
		{
			// optionCombo can be absent; the step then skips it, matching getComponentAfter.
			if (dialog.controls.optionCombo != null)
				return dialog.controls.optionCombo;
			return dialog.controls.secondaryButton;
		}
		else if (aComponent == dialog.controls.optionCombo)
		{
			return dialog.controls.secondaryButton;
		}
		else if (aComponent == dialog.controls.secondaryButton)
		{
			return dialog.controls.primaryButton;
		}
		else if (aComponent == dialog.controls.primaryButton)
		{
			// nameCombo is skipped while disabled, which happens when no stored settings are
			// listed.
			if (dialog.controls.nameCombo.isEnabled())
				return dialog.controls.nameCombo;
			return dialog.controls.nameField;
		}
		else if (aComponent == dialog.controls.nameCombo)
		{
			return dialog.controls.nameField;
		}
		else
		{
			// Any other component is taken to be inside the panel: its first component steps back
			// to enableBox, and the rest defer to the panel's policy.
			if (dialog.panel.getFocusTraversalPolicy().getFirstComponent(dialog) == null)
				return dialog.controls.enableBox;
			if (aComponent == dialog.panel.getFocusTraversalPolicy().getFirstComponent(dialog))
				return dialog.controls.enableBox;
			return dialog.panel.getFocusTraversalPolicy().getComponentBefore(dialog, aComponent);
		}
	}

	public final Component getComponentAfter(Container focusCycleRoot, Component aComponent)
	{
		if (aComponent == dialog.controls.nameField)
		{
			if (dialog.controls.nameCombo.isEnabled())
				return dialog.controls.nameCombo;
			return dialog.controls.primaryButton;
		}
		else if (aComponent == dialog.controls.nameCombo)
		{
			return dialog.controls.primaryButton;
		}
		else if (aComponent == dialog.controls.primaryButton)
		{
			return dialog.controls.secondaryButton;
		}
		else if (aComponent == dialog.controls.secondaryButton)
		{
			if (dialog.controls.optionCombo != null)
				return dialog.controls.optionCombo;
			return dialog.controls.actionButton;
		}
		else if (aComponent == dialog.controls.optionCombo)
		{
			return dialog.controls.actionButton;
		}
		else if (aComponent == dialog.controls.actionButton)
		{
			return dialog.controls.enableBox;
		}
		else if (aComponent == dialog.controls.enableBox)
		{
			// A null last component means the panel has nothing focusable, so the cycle wraps to
			// nameField instead.
			if (dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog) == null)
				return dialog.controls.nameField;
			return dialog.panel.getFocusTraversalPolicy().getFirstComponent(dialog);
		}
		else
		{
			// Tabbing past the panel's last component closes the cycle at nameField.
			if (aComponent == dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog))
				return dialog.controls.nameField;
			return dialog.panel.getFocusTraversalPolicy().getComponentAfter(dialog, aComponent);
		}
	}

	/**
	 * The byte argument is ignored.
	 */
	FocusOrderPolicy2(EffectDialog dialog, byte unused)
	{
		this(dialog);
	}

}
