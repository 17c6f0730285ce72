/*
 * Runs the owner's task on this thread for as long as the owner reports the running state, and
 * reads the interval, period and auto-repeat flag from the owner at each check. Without
 * auto-repeat, each cycle waits one period and then runs the task. With auto-repeat, the task runs
 * first and the wait follows. For example, interval 1000 and period 300 without auto-repeat give a
 * first wait of 700, then 300, so the first run lands at 1000.
 */
package unnamed;

final class DelayedRunner extends Thread {

    private final RepeatingTask owner;

    DelayedRunner(RepeatingTask owner) {
        this.owner = owner;
    }

    public final void run() {

        // Every wait uses this thread's own monitor, which is held for the whole run, so a notify
        // on this object cuts a wait short. A period of zero makes wait block until notified.
        synchronized (this) {
            long delay;
            // First wait is interval minus period, skipping the subtraction when auto-repeat
            // is on. Zero or less means no wait.
            if ((delay = RepeatingTask.getInterval(this.owner)
                    - (RepeatingTask.isAutoRepeat(this.owner) ? 0
                            : RepeatingTask.getPeriod(this.owner))) > 0L) {
                try {
                    this.wait(delay);
                } catch (Exception e) {
                }
            }

            while (RepeatingTask.isRunningState(this.owner)) {
                try {
                    if (!RepeatingTask.isRunningState(this.owner)) {
                        break;
                    }

                    if (!RepeatingTask.isAutoRepeat(this.owner)) {
                        this.wait(RepeatingTask.getPeriod(this.owner));
                    }
                    // The state is checked again after the wait, so a stop during the wait skips
                    // the run.
                    if (RepeatingTask.isRunningState(this.owner)) {
                        RepeatingTask.getTask(this.owner).run();
                    }
                    if (!RepeatingTask.isRunningState(this.owner)
                            || !RepeatingTask.isAutoRepeat(this.owner)) {
                        continue;
                    }
                    this.wait(RepeatingTask.getPeriod(this.owner));
                } catch (InterruptedException e) {
                }
            }
            // This is reached only once the running state ends, because interruptions are
            // swallowed inside the loop and never end it.
            RepeatingTask.clearWorker(this.owner, null);
        }
    }
}
