package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RefreshAction extends AbstractAction {

	private ItemTab window;

	RefreshAction(ItemTab u) { 
		super();
		window = u;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Passes false (one pixel left) on every action event, whatever the event carries.
		window.setZoomStep(false);
	}
}
