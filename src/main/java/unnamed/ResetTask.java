package unnamed;

final class ResetTask implements Runnable {
	private final TextField owner;

	ResetTask(final TextField owner) {
		this.owner = owner;
	}

	/**
	 * Clears the last key and tap index and stops the idle timer.
	 */
	public final void run() {
		TextField.resetLastKey(this.owner, 0);
		TextField.resetTapIndex(this.owner, 0);
		TextField.getIdleTimer(this.owner).setRunning(false);
	}
}
