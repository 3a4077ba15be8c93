/*
 * Gives ListDialog a fixed focus ring, from OK to Cancel, the list, the checkbox and back to OK,
 * with getComponentBefore walking it in reverse. The checkbox joins the ring only while enabled,
 * so with forceChecked the list leads straight back to OK. Focus starts on OK, and unknown
 * components send it to OK.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class ListFocusPolicy2 extends ContainerOrderFocusTraversalPolicy
{
	private ListDialog owner;

	private ListFocusPolicy2 (ListDialog obj)
	{
		super();
		owner = obj;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	ListFocusPolicy2 (ListDialog obj, byte b)
	{
		this(obj);
	}

	public final Component getDefaultComponent (Container focusCycleRoot)
	{
		return owner.okButton;
	}

	/**
	 * Mirrors the ring: the checkbox is last only while enabled, otherwise the list is.
	 */
	public final Component getLastComponent (Container focusCycleRoot)
	{
		if (owner.checkBox.isEnabled())
			return owner.checkBox;
		else
			return owner.list;
	}

	public final Component getFirstComponent (Container focusCycleRoot)
	{
		return owner.okButton;
	}

	public final Component getComponentBefore (Container focusCycleRoot, Component aComponent)
	{
		if (aComponent == owner.okButton)
		{
			if (owner.checkBox.isEnabled())
				return owner.checkBox;
			else
				return owner.list;
		}
		if (aComponent == owner.checkBox)
			return owner.list;
		if (aComponent == owner.list)
			return owner.cancelButton;
		if (aComponent == owner.cancelButton)
			return owner.okButton;
		return owner.okButton;
	}

	public final Component getComponentAfter (Container focusCycleRoot, Component aComponent)
	{
		if (aComponent == owner.okButton)
			return owner.cancelButton;
		if (aComponent == owner.cancelButton)
			return owner.list;
		if (aComponent == owner.list)
		{
			if (owner.checkBox.isEnabled())
				return owner.checkBox;
			else
				return owner.okButton;
		}
		if (aComponent == owner.checkBox)
			return owner.okButton;
		return owner.okButton;
	}
}
