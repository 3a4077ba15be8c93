package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Scrolls the row panel up by one block.
 */
final class PageUpAction extends AbstractAction {
	/** Owning row panel. */
	private RowPanel owner;
	
	/**
	 * Creates a page-up action.
	 * 
	 * @param owner panel to scroll
	 */
	PageUpAction(RowPanel owner) {
		this.owner = owner;	
	}	
	
	/**
	 * Scrolls upward by one block increment.
	 * 
	 * @param e Swing event object for the user action
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The downward block increment is reused here as the size of the upward step.
		owner.scroller.getVerticalScrollBar().setValue(owner.scroller.getVerticalScrollBar().getValue() - owner.scroller.getVerticalScrollBar().getBlockIncrement(1));		
	}
}
