package unnamed;

/**
 * A Runnable that runs a selected action while a progress dialog is shown.
 */
public final class ActionRunner implements Runnable {

	/** The action code. */
	public byte action;
	
	/**
	 * The owning Session.
	 */
	private Session owner;
	
	/**
	 * The ProgressDialog that shows the progress of the action.
	 */
	public ProgressDialog dialog;

	/**
	 * Create an ActionRunner.
	 * @param n the owner
	 */
	public ActionRunner(final Session n) {

		this.owner = n;
		this.dialog = null;
	}

	/** Run the selected action. */
	@Override
	public final void run() {

		// Codes 0 to 4 each map to one action, and any other code is only logged; the dialog is
		// passed so the action can report progress and check for cancellation.
		if (this.action == 0) {

			Session.runAction0(this.owner, this.dialog);

		} else  if (this.action == 1) {

			Session.runAction1(this.owner, this.dialog);

		} else if (this.action == 2) {

			Session.runAction2(this.owner, this.dialog);

		} else if (this.action == 3) {

			Session.runAction3(this.owner, this.dialog);

		} else if (this.action == 4) {

			this.owner.showSaveDialog(this.dialog);

		} else {

			ErrorLog.logMessage(new LongStringDecoder(new long[] {1526501895534807044L,-1863809522979201506L,8295469895469747957L,-4014041215079140114L,7557464788608432711L,-8546007592894619778L,-507275116036092797L,-4243476020892890696L,2991744791487535134L}).toString());
		}
	}
}
