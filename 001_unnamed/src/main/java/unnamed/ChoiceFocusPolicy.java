/*
 * Gives ChoiceDialog a fixed keyboard focus ring: forward from OK to Cancel, the three radios in
 * order, the checkbox, the list and back to OK, with getComponentBefore walking the same ring in
 * reverse. Focus starts on OK, and any component not in the ring, such as the scroll pane, sends
 * focus to OK.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class ChoiceFocusPolicy extends ContainerOrderFocusTraversalPolicy
{
	private ChoiceDialog owner;

	private ChoiceFocusPolicy (ChoiceDialog obj)
	{
		super();
		owner = obj;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	ChoiceFocusPolicy (ChoiceDialog obj, byte b)
	{
		this(obj);
	}

	public final Component getDefaultComponent (Container focusCycleRoot)
	{
		return owner.okButton;
	}

	public final Component getLastComponent (Container focusCycleRoot)
	{
		return owner.checkBox;
	}

	public final Component getFirstComponent (Container focusCycleRoot)
	{
		return owner.okButton;
	}

	public final Component getComponentBefore (Container focusCycleRoot, Component aComponent)
	{
		boolean ou;
		ou = false;
		ou |= DoubleCodec.dirty;

		if (aComponent == owner.okButton)
			return owner.list;
		if (aComponent == owner.list)
			return owner.checkBox;
		if (aComponent == owner.checkBox)
			return owner.radioThree;
		if (aComponent == owner.radioThree)
			return owner.radioTwo;
		if (aComponent == owner.radioTwo)
			return owner.radioOne;
		if (aComponent == owner.radioOne)
			return owner.cancelButton;
		if (aComponent == owner.cancelButton)
			return owner.okButton;
		// Components outside the ring fall back to OK, so traversal never returns null.
		return owner.okButton;
	}

	public final Component getComponentAfter (Container focusCycleRoot, Component aComponent)
	{
		boolean ou;
		ou = false;
		ou |= DoubleCodec.dirty;

		if (aComponent == owner.okButton)
			return owner.cancelButton;
		if (aComponent == owner.cancelButton)
			return owner.radioOne;
		if (aComponent == owner.radioOne)
			return owner.radioTwo;
		if (aComponent == owner.radioTwo)
			return owner.radioThree;
		if (aComponent == owner.radioThree)
			return owner.checkBox;
		if (aComponent == owner.checkBox)
			return owner.list;
		if (aComponent == owner.list)
			return owner.okButton;
		return owner.okButton;
	}
}
