/*
 * Fixes the keyboard focus cycle of a PathDialog by reading its package-private fields directly.
 * Moving forward goes OK → Cancel → path field → Browse and back to OK, and moving backward runs
 * the same ring in reverse. The dialog installs this policy after all four components exist, so
 * they are never null when the policy is queried. Any other component falls back to the OK button,
 * which is also the first and default component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/*
 * A FocusTraversalPolicy object for the PathDialog that defines the focus order
 * of its components.
 */
final class ButtonFocusPolicy extends ContainerOrderFocusTraversalPolicy
{
	private PathDialog owner;

	/*
	 * Creates a FocusTraversalPolicy object for the PathDialog that defines the focus order
	 * of its components.
	 */
	ButtonFocusPolicy(PathDialog owner)
	{
		super ();

		this.owner = owner;
	}

	@Override
	public final Component getDefaultComponent(Container aContainer)
	{
		return owner.okButton;
	}

	@Override
	public final Component getLastComponent(Container aContainer)
	{
		return owner.browseButton;
	}

	@Override
	public final Component getFirstComponent(Container aContainer)
	{
		return owner.okButton;
	}

	/**
	 * Exact inverse of getComponentAfter, so Shift+Tab from any member of the ring undoes one Tab
	 * step; an unknown component lands on the OK button rather than returning null.
	 */
	@Override
	public final Component getComponentBefore(Container aContainer, Component aComponent)
	{
		if (aComponent == owner.okButton)
		{
			return owner.browseButton;
		}
		else if (aComponent == owner.browseButton)
		{
			return owner.pathField;
		}
		else if (aComponent == owner.pathField)
		{
			return owner.cancelButton;
		}
		else if (aComponent == owner.cancelButton)
		{
			return owner.okButton;
		}

		return owner.okButton;
	}

	/**
	 * Each branch names the next member of the four-element ring; the container argument is
	 * ignored because the order never depends on layout.
	 */
	@Override
	public final Component getComponentAfter(Container aContainer, Component aComponent)
	{
		if (aComponent == owner.okButton)
		{
			return owner.cancelButton;
		}
		else if (aComponent == owner.cancelButton)
		{
			return owner.pathField;
		}
		else if (aComponent == owner.pathField)
		{
			return owner.browseButton;
		}
		else if (aComponent == owner.browseButton)
		{
			return owner.okButton;
		}

		return owner.okButton;
	}
}
