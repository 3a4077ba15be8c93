package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Scrolls the row panel down by one block.
 */
final class PageDownAction extends AbstractAction {
	/** Owning row panel. */
	private RowPanel owner;
	
	/**
	 * Creates a page-down action.
	 * 
	 * @param owner panel to scroll
	 */
	PageDownAction(RowPanel owner) {
		this.owner = owner;	
	}	
	
	/**
	 * Scrolls downward by one block increment.
	 * 
	 * @param e Swing event object for the user action
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The block increment is asked for with direction 1, downward, and the scroll bar model
		// clamps the result at its maximum.
		owner.scroller.getVerticalScrollBar().setValue(owner.scroller.getVerticalScrollBar().getValue() + owner.scroller.getVerticalScrollBar().getBlockIncrement(1));		
	}
}
