package unnamed;

final class PendingAction implements Runnable {

	private final Timer2 owner;

	PendingAction(Timer2 owner) {
		this.owner = owner;
	}

	/**
	 * The action does nothing unless the owner is still pending when it runs.
	 */
	public final void run() {
		if (this.owner.isShown()) {
			Timer2.advance(this.owner);
		}
	}

}
