package unnamed;

final class IconFrameTask implements Runnable {

	/**
	 * Owner is fixed at construction; each run checks this one icon only.
	 */
	private final AnimatedIcon owner;

	IconFrameTask(AnimatedIcon owner) {
		this.owner = owner;
	}

	/**
	 * The action does nothing unless the owner is still shown when it runs.
	 */
	public final void run() {
		if (this.owner.isShown()) {
			AnimatedIcon.advance(this.owner);
		}
	}

}
