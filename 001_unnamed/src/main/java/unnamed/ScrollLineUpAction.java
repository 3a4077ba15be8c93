package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Scrolls the row panel up by one unit.
 */
final class ScrollLineUpAction extends AbstractAction {
	/** Owning row panel. */
	private RowPanel owner;
	
	/**
	 * Creates a scroll-up action.
	 * 
	 * @param owner panel to scroll
	 */
	ScrollLineUpAction(RowPanel owner) {
		this.owner = owner;	
	}
	
	/**
	 * Scrolls upward by one unit increment.
	 * 
	 * @param e Swing event object for the user action
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The new value is one unit increment above the current one; the scroll bar model clamps
		// it at its minimum.
		owner.scroller.getVerticalScrollBar().setValue(owner.scroller.getVerticalScrollBar().getValue() - owner.scroller.getVerticalScrollBar().getUnitIncrement());		
	}
}
