/*
 * Sets a fixed focus cycle for OptionsDialog3. Going forward, the order is okButton, cancelButton,
 * searchField, caseSensitiveBox, wholeWordBox, alternateRadio, primaryRadio, then back to
 * okButton; going backward is the exact reverse. okButton is both the default and the first
 * component, and primaryRadio is the last. The dialog's fields are read on every call, so they
 * must be assigned before focus traversal begins.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class DialogFocusPolicy3 extends ContainerOrderFocusTraversalPolicy
{
	private OptionsDialog3 ods;

	DialogFocusPolicy3( OptionsDialog3 od)
	{
		super();
		ods = od;
	}

	public final Component getDefaultComponent( Container con)
	{
		return ods.okButton;
	}
	public final Component getFirstComponent( Container con)
	{
		return ods.okButton;
	}
	public final Component getLastComponent( Container con)
	{
		return ods.primaryRadio;
	}
	/**
	 * For example, moving back from searchField lands on cancelButton.
	 */
	public final Component getComponentBefore( Container con, Component cmp)
	{
		if( cmp == ods.okButton)
			return ods.primaryRadio;
		else if( cmp == ods.primaryRadio)
			return ods.alternateRadio;
		else if( cmp == ods.alternateRadio)
			return ods.wholeWordBox;
		else if( cmp == ods.wholeWordBox)
			return ods.caseSensitiveBox;
		else if( cmp == ods.caseSensitiveBox)
			return ods.searchField;
		else if( cmp == ods.searchField)
			return ods.cancelButton;
		else if( cmp == ods.cancelButton)
			return ods.okButton;
		// A component outside the cycle, null included, falls back to okButton.
		return ods.okButton;
	}
	public final Component getComponentAfter( Container con, Component cmp)
	{
		if( cmp == ods.okButton)
			return ods.cancelButton;
		else if( cmp == ods.cancelButton)
			return ods.searchField;
		else if( cmp == ods.searchField)
			return ods.caseSensitiveBox;
		else if( cmp == ods.caseSensitiveBox)
			return ods.wholeWordBox;
		else if( cmp == ods.wholeWordBox)
			return ods.alternateRadio;
		else if( cmp == ods.alternateRadio)
			return ods.primaryRadio;
		else if( cmp == ods.primaryRadio)
			return ods.okButton;
		return ods.okButton;
	}

}
