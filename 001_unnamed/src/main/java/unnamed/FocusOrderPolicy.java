/*
 * Sets the Tab order of a SettingsDialog as a loop: OK, Cancel, the size spinner, the first combo,
 * the second combo, the count spinner, the threshold spinner and back to OK, with the reverse
 * direction walking the same loop backwards. Spinners are reached through the text fields of their
 * editors, because that inner field is what takes focus, not the spinner itself. When the count
 * and threshold spinners are hidden, the loop goes from the second combo straight to OK and back.
 * Both the first and the default component are OK.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

final class FocusOrderPolicy extends ContainerOrderFocusTraversalPolicy
{

	/**
	 * The dialog whose components are looked up on every call; the Container argument the methods
	 * receive is not used.
	 */
	private SettingsDialog dialog;
	
	FocusOrderPolicy(SettingsDialog dialog)
	{
		super();
		
		this.dialog = dialog;
	}
	
	@Override
	public final Component getDefaultComponent(Container dialog)
	{
		return this.dialog.okButton;
	}
	
	@Override
	public final Component getLastComponent(Container dialog)
	{
		// The cast holds because each spinner in SettingsDialog has a SpinnerNumberModel, whose
		// default editor is a NumberEditor, and NumberEditor extends DefaultEditor.
		return ((JSpinner.DefaultEditor) this.dialog.thresholdSpinner.getEditor()).getTextField();
	}
	
	@Override
	public final Component getFirstComponent(Container dialog)
	{
		return this.dialog.okButton;
	}
	
	@Override
	public final Component getComponentBefore(Container dialog, Component component)
	{
		if (component == this.dialog.okButton)
		{
			// Going backwards only threshold visibility is checked, and going forwards only count
			// visibility; SettingsDialog hides both under the same flag, so either check stands
			// for the pair.
			if (this.dialog.thresholdSpinner.isVisible())
				return ((JSpinner.DefaultEditor) this.dialog.thresholdSpinner.getEditor()).getTextField();
			else
				return this.dialog.rateCombo;
		}
		else if (component == ((JSpinner.DefaultEditor) this.dialog.thresholdSpinner.getEditor()).getTextField())
			return ((JSpinner.DefaultEditor) this.dialog.countSpinner.getEditor()).getTextField();
		else if (component == ((JSpinner.DefaultEditor) this.dialog.countSpinner.getEditor()).getTextField())
			return this.dialog.rateCombo;			
		else if (component == this.dialog.rateCombo)
			return this.dialog.frequencyCombo;		
		else if (component == this.dialog.frequencyCombo)
			return ((JSpinner.DefaultEditor) this.dialog.sizeSpinner.getEditor()).getTextField();		
		else if (component == ((JSpinner.DefaultEditor) this.dialog.sizeSpinner.getEditor()).getTextField())
			return this.dialog.cancelButton;		
		else if (component == this.dialog.cancelButton)
			return this.dialog.okButton;
		else
			return this.dialog.okButton;
	}
	
	@Override
	public final Component getComponentAfter(Container dialog, Component component)
	{
		// Any component that is not in the loop falls through to OK, in both directions.
		if (component == this.dialog.okButton)
			return this.dialog.cancelButton;
		else if (component == this.dialog.cancelButton)
			return ((JSpinner.DefaultEditor) this.dialog.sizeSpinner.getEditor()).getTextField();
		else if (component == ((JSpinner.DefaultEditor) this.dialog.sizeSpinner.getEditor()).getTextField())
			return this.dialog.frequencyCombo;
		else if (component == this.dialog.frequencyCombo)
			return this.dialog.rateCombo;
		else if (component == this.dialog.rateCombo)
		{
			if (this.dialog.countSpinner.isVisible())
				return ((JSpinner.DefaultEditor) this.dialog.countSpinner.getEditor()).getTextField();
			else
				return this.dialog.okButton;
		}
		else if (component == ((JSpinner.DefaultEditor) this.dialog.countSpinner.getEditor()).getTextField())
			return ((JSpinner.DefaultEditor) this.dialog.thresholdSpinner.getEditor()).getTextField();		
		else if (component == ((JSpinner.DefaultEditor) this.dialog.thresholdSpinner.getEditor()).getTextField())
			return this.dialog.okButton;
		else
			return this.dialog.okButton;
	}
	
}
