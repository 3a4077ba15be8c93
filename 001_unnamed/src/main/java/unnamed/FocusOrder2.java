package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Fixed focus traversal for the effect list dialog: the list, then controlA through controlO, then
 * the OK button, wrapping back to the list. The container argument is never consulted.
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

		// Backward order mirrors getComponentAfter. controlH and controlE may be skipped when
		// disabled, so both of their neighbours test isEnabled.
		if (comp == panel.list) {

			return panel.okButton;

		} else if (comp == panel.okButton) {

			if (panel.panel.controlH.isEnabled()) {

				return panel.panel.controlH;

			} else {

				return panel.panel.controlO;

			}

		} else if (comp == panel.panel.controlH) {

			return panel.panel.controlG;

		} else if (comp == panel.panel.controlG) {

			return panel.panel.controlF;

		} else if (comp == panel.panel.controlF) {

			return panel.panel.controlE;

		} else if (comp == panel.panel.controlE) {

			return panel.panel.controlO;

		} else if (comp == panel.panel.controlO) {

			return panel.panel.controlN;

		} else if (comp == panel.panel.controlN) {

			return panel.panel.controlM;

		} else if (comp == panel.panel.controlM) {

			return panel.panel.controlL;

		} else if (comp == panel.panel.controlL) {

			return panel.panel.controlK;

		} else if (comp == panel.panel.controlK) {

			return panel.panel.controlJ;

		} else if (comp == panel.panel.controlJ) {

			return panel.panel.controlI;

		} else if (comp == panel.panel.controlI) {

			return panel.panel.controlD;

		} else if (comp == panel.panel.controlD) {

			return panel.panel.controlC;

		} else if (comp == panel.panel.controlC) {

			return panel.panel.controlB;

		} else if (comp == panel.panel.controlB) {

			return panel.panel.controlA;

		} else if (comp == panel.panel.controlA) {

			// Going back from controlA skips the list and lands on the OK button. The later
			// okButton and controlA branches can never be reached, because earlier branches
			// already match those components.
			return panel.okButton;

		} else if (comp == panel.okButton) {

			return panel.panel.controlA;

		} else if (comp == panel.panel.controlA) {

			return panel.list;

		} else {

			// Any component not in the chain, including null, sends focus to the list.
			return panel.list;

		}

	}

	@Override
	public final Component getComponentAfter(Container c, Component comp) {

		if (comp == panel.list) {

			return panel.panel.controlA;

		} else if (comp == panel.panel.controlA) {

			return panel.panel.controlB;

		} else if (comp == panel.panel.controlB) {

			return panel.panel.controlC;

		} else if (comp == panel.panel.controlC) {

			return panel.panel.controlD;

		} else if (comp == panel.panel.controlD) {

			// controlI is skipped when disabled. Its disabled state is not checked in
			// getComponentBefore, where controlD always follows controlI.
			if (panel.panel.controlI.isEnabled()) {

				return panel.panel.controlI;

			} else {

				return panel.panel.controlJ;

			}

		} else if (comp == panel.panel.controlI) {

			return panel.panel.controlJ;

		} else if (comp == panel.panel.controlJ) {

			return panel.panel.controlK;

		} else if (comp == panel.panel.controlK) {

			return panel.panel.controlL;

		} else if (comp == panel.panel.controlL) {

			return panel.panel.controlM;

		} else if (comp == panel.panel.controlM) {

			return panel.panel.controlN;

		} else if (comp == panel.panel.controlN) {

			return panel.panel.controlO;

		} else if (comp == panel.panel.controlO) {

			// When controlE is disabled, the controlE to controlH group is skipped entirely, which
			// assumes controlF through controlH are unusable whenever controlE is.
			if (panel.panel.controlE.isEnabled()) {

				return panel.panel.controlE;

			} else {

				return panel.okButton;

			}

		} else if (comp == panel.panel.controlE) {

			return panel.panel.controlF;

		} else if (comp == panel.panel.controlF) {

			return panel.panel.controlG;

		} else if (comp == panel.panel.controlG) {

			return panel.panel.controlH;

		} else if (comp == panel.panel.controlH) {

			return panel.okButton;

		} else if (comp == panel.okButton) {

			return panel.list;

		} else {

			return panel.list;

		}

	}

}
