package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Fixed focus traversal for the effect list dialog: the list, the level and balance controls, the
 * effect list and its buttons, then the wet and dry controls and the OK button, wrapping back to
 * the list. The container argument is never consulted.
 */
final class FocusOrder2 extends ContainerOrderFocusTraversalPolicy {

	// PRIVATE DATA

	private EffectListDialog panel;

	// CONSTRUCTION

	private FocusOrder2(EffectListDialog panel) {

		super();
		this.panel = panel;

	}

	/**
	 * The byte argument is ignored; it only gives this constructor a different signature from the
	 * private one.
	 */
	FocusOrder2(EffectListDialog panel, byte unused) {

		this(panel);

	}

	// IMPLEMENTATION

	@Override
	public final Component getDefaultComponent(Container c) {

		return panel.list;

	}

	@Override
	public final Component getLastComponent(Container c) {

		return panel.okButton;

	}

	@Override
	public final Component getFirstComponent(Container c) {

		return panel.list;

	}

	@Override
	public final Component getComponentBefore(Container c, Component comp) {

		// Backward order mirrors getComponentAfter. drySlider and wetField may be skipped when
		// disabled, so both of their neighbours test isEnabled.
		if (comp == panel.list) {

			return panel.okButton;

		} else if (comp == panel.okButton) {

			if (panel.panel.drySlider.isEnabled()) {

				return panel.panel.drySlider;

			} else {

				return panel.panel.moveDownButton;

			}

		} else if (comp == panel.panel.drySlider) {

			return panel.panel.dryField;

		} else if (comp == panel.panel.dryField) {

			return panel.panel.wetSlider;

		} else if (comp == panel.panel.wetSlider) {

			return panel.panel.wetField;

		} else if (comp == panel.panel.wetField) {

			return panel.panel.moveDownButton;

		} else if (comp == panel.panel.moveDownButton) {

			return panel.panel.moveUpButton;

		} else if (comp == panel.panel.moveUpButton) {

			return panel.panel.propertiesButton;

		} else if (comp == panel.panel.propertiesButton) {

			return panel.panel.removeButton;

		} else if (comp == panel.panel.removeButton) {

			return panel.panel.showEditorButton;

		} else if (comp == panel.panel.showEditorButton) {

			return panel.panel.addEffectButton;

		} else if (comp == panel.panel.addEffectButton) {

			return panel.panel.effectList;

		} else if (comp == panel.panel.effectList) {

			return panel.panel.balanceSlider;

		} else if (comp == panel.panel.balanceSlider) {

			return panel.panel.balanceField;

		} else if (comp == panel.panel.balanceField) {

			return panel.panel.levelSlider;

		} else if (comp == panel.panel.levelSlider) {

			return panel.panel.levelField;

		} else if (comp == panel.panel.levelField) {

			// Going back from levelField skips the list and lands on the OK button. The later
			// okButton and levelField branches can never be reached, because earlier branches
			// already match those components.
			return panel.okButton;

		} else if (comp == panel.okButton) {

			return panel.panel.levelField;

		} else if (comp == panel.panel.levelField) {

			return panel.list;

		} else {

			// Any component not in the chain, including null, sends focus to the list.
			return panel.list;

		}

	}

	@Override
	public final Component getComponentAfter(Container c, Component comp) {

		if (comp == panel.list) {

			return panel.panel.levelField;

		} else if (comp == panel.panel.levelField) {

			return panel.panel.levelSlider;

		} else if (comp == panel.panel.levelSlider) {

			return panel.panel.balanceField;

		} else if (comp == panel.panel.balanceField) {

			return panel.panel.balanceSlider;

		} else if (comp == panel.panel.balanceSlider) {

			// effectList is skipped when disabled. Its disabled state is not checked in
			// getComponentBefore, where balanceSlider always follows effectList.
			if (panel.panel.effectList.isEnabled()) {

				return panel.panel.effectList;

			} else {

				return panel.panel.addEffectButton;

			}

		} else if (comp == panel.panel.effectList) {

			return panel.panel.addEffectButton;

		} else if (comp == panel.panel.addEffectButton) {

			return panel.panel.showEditorButton;

		} else if (comp == panel.panel.showEditorButton) {

			return panel.panel.removeButton;

		} else if (comp == panel.panel.removeButton) {

			return panel.panel.propertiesButton;

		} else if (comp == panel.panel.propertiesButton) {

			return panel.panel.moveUpButton;

		} else if (comp == panel.panel.moveUpButton) {

			return panel.panel.moveDownButton;

		} else if (comp == panel.panel.moveDownButton) {

			// When wetField is disabled, the wetField to drySlider group is skipped entirely, which
			// assumes wetSlider through drySlider are unusable whenever wetField is.
			if (panel.panel.wetField.isEnabled()) {

				return panel.panel.wetField;

			} else {

				return panel.okButton;

			}

		} else if (comp == panel.panel.wetField) {

			return panel.panel.wetSlider;

		} else if (comp == panel.panel.wetSlider) {

			return panel.panel.dryField;

		} else if (comp == panel.panel.dryField) {

			return panel.panel.drySlider;

		} else if (comp == panel.panel.drySlider) {

			return panel.okButton;

		} else if (comp == panel.okButton) {

			return panel.list;

		} else {

			return panel.list;

		}

	}

}
