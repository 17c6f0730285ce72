/*
 * Holds a Runnable together with its timing settings, and controls the worker thread that runs it.
 * The first start creates a DelayedRunner, and later calls to start interrupt that same thread.
 * stop clears running, notifies the worker and drops the reference to it. The static accessors let
 * package code read the settings and the state, and replace the worker reference.
 */
package unnamed;

public class RepeatingTask
{
  private Thread worker = null;
  /**
   * Changed only while holding the worker's monitor, which is also the lock needed for the notify
   * in stop.
   */
  private boolean running = false;
  private Runnable task;
  private int interval;

  private int period;

  private boolean autoRepeat;

  public RepeatingTask(Runnable task, int period)
  {
    this(task, 0, period, false);
  }

  public RepeatingTask(Runnable task, int interval, int period)
  {
    this(task, interval, period, false);
  }

  public RepeatingTask(Runnable task, int interval, int period,
                       boolean autoRepeat)
  {
    // A null task or non-positive period is rejected.
    if (task == null || period <= 0)
    {
    	throw new IllegalArgumentException("invalid");
    }
    this.task = task;
    this.interval = interval;
    this.period = period;
    this.autoRepeat = autoRepeat;
  }

  public final boolean isRunning()
  {
    return running;
  }

  public final void setRunning(boolean running)
  {
    if (running)
    {
      start();
    }
    else
    {
      stop();
    }
  }

  public final void start()
  {
    if (worker == null)
    {
      worker = new DelayedRunner(this);
      synchronized(worker)
      {
        // running is set before the thread starts, so a new worker begins in the running state.
        running = true;
        worker.start();
      }
    }
    else
    {
      synchronized(worker)
      {
        // A second start never creates another thread; it interrupts the one already running.
        worker.interrupt();
      }
    }
  }

  public final void stop()
  {
    if (worker != null)
    {
      synchronized (worker)
      {
        running = false;
        // notify wakes a worker waiting on its own monitor, and clearing the field lets the next
        // start create a fresh thread.
        worker.notify();
        worker = null;
      }
    }
  }

  static int getInterval(RepeatingTask t)
  {
    return t.interval;
  }

  static boolean isAutoRepeat(RepeatingTask t)
  {
    return t.autoRepeat;
  }

  static int getPeriod(RepeatingTask t)
  {
    return t.period;
  }

  static boolean isRunningState(RepeatingTask t)
  {
    return t.running;
  }

  static Runnable getTask(RepeatingTask t)
  {
    return t.task;
  }

  static Thread clearWorker(RepeatingTask t, Thread w)
  {
    // Stores the given thread as the worker, which may be null, and returns it.
    return t.worker = w;
  }

}
