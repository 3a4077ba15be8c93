package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/*
 * A FocusTraversalPolicy object for the FileChooserDialog: OK, Cancel, path field, Browse, then
 * back to OK, the same cycle as ButtonFocusPolicy gives the PathDialog.
 */
final class PathFocusPolicy extends ContainerOrderFocusTraversalPolicy
{
	private FileChooserDialog owner;

	PathFocusPolicy(FileChooserDialog owner)
	{
		super ();

		this.owner = owner;
	}

	@Override
	public final Component getDefaultComponent(Container aContainer)
	{
		// OK takes focus first when the dialog opens.
		return owner.okButton;
	}

	@Override
	public final Component getLastComponent(Container aContainer)
	{
		// Browse is the end of the forward cycle in getComponentAfter.
		return owner.browseButton;
	}

	@Override
	public final Component getFirstComponent(Container aContainer)
	{
		return owner.okButton;
	}

	@Override
	public final Component getComponentBefore(Container aContainer, Component aComponent)
	{
		// Backward cycle, the reverse of getComponentAfter: OK, Browse, path field, Cancel.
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

		// Any other component goes to OK, so focus stays within the four.
		return owner.okButton;
	}

	@Override
	public final Component getComponentAfter(Container aContainer, Component aComponent)
	{
		// Forward cycle: OK, Cancel, path field, Browse, then OK again.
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
