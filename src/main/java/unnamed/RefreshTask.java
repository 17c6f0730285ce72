package unnamed;

final class RefreshTask implements Runnable {
	private final Display owner;

	RefreshTask(final Display owner) {
		this.owner = owner;
	}

	public final void run() {
		// The non-short-circuit | evaluates both calls; refreshing toggles each run while either
		// flag holds.
		if (this.owner.needsRefresh()
				| this.owner.isRefreshing()) {
			this.owner.setRefreshing(!this.owner.isRefreshing());
			this.owner.refresh();
		}
	}
}
