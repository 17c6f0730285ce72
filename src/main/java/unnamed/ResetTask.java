package unnamed;

final class ResetTask implements Runnable {
	private final Display owner;

	ResetTask(final Display owner) {
		this.owner = owner;
	}

	/**
	 * Clears both offsets and stops the repeater that drives them.
	 */
	public final void run() {
		this.owner.setOffsetX(0);
		this.owner.setOffsetY(0);
		this.owner.getRepeater().setRunning(false);
	}
}
