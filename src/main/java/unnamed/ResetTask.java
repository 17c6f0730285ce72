package unnamed;

final class ResetTask implements Runnable {
	private final TextField owner;

	ResetTask(final TextField owner) {
		this.owner = owner;
	}

	/**
	 * Clears both offsets and stops the repeater that drives them.
	 */
	public final void run() {
		TextField.resetLastKey(this.owner, 0);
		TextField.resetTapIndex(this.owner, 0);
		TextField.getIdleTimer(this.owner).setRunning(false);
	}
}
