package com.brarivo.app.bmsanalysis.util;

import java.util.Collections;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * This class(TaskWorker) works like a {@link java.util.concurrent.ExecutorService},
 * but executes according to the order of the call to {@link #queue}.
 * <p>
 * It's a pretty task-specific function, for example, it cannot wait for the
 * finish of the task.
 *
 * @see java.util.concurrent.ExecutorService
 * @see javax.swing.SwingWorker
 */
public abstract class OrderedTaskWorker<IN, OUT> {
  /** Return value of {@link #queue} when the task was not queued */
  public static final int NO_QUEUED = 0;

  /** Callback interface(All methods are called on the callback thread) */
  public interface Callback<IN, OUT> {
    /**
     * Called when queuing procedure of task is started.<br>
     * If you want to replace the result of the task instead,
     * you can return non-null OUT object
     *
     * @param id Queued task ID
     * @param input Used task parameter
     * @return If OUT object(non-null) is returned, onFinish is called with the
     *         specified OUT object, and the task itself will not be executed
     */
    default OUT onQueuing(int id, IN input) {
      return null;
    }

    /**
     * Called when queuing task queued.
     *
     * @param id Queued task ID
     * @param input Used task parameter
     */
    default void onQueued(int id, IN input) {
    }

    /**
     * Called when task is started.
     *
     * @param id Task ID
     * @param input Used task parameter
     */
    default void onStart(int id, IN input) {
    }

    /**
     * Called when task is finished.<br>
     * This method will be called when:
     * <ul>
     * <li>The execution of the task is completed successfully
     * <li>An exception occurred during task execution
     * <li>onQueuing returned a non-null OUT object
     * </ul>
     *
     * @param id Task ID
     * @param input Used task parameter
     * @param output "out" returned from task(instance method of this class) or onQueuing, null on exception
     * @param cause Exception of task execution, or null if none
     * @param cancelled always false
     */
    default void onFinish(int id, IN input, OUT output, Throwable cause, boolean cancelled) {
    }
  }

  /** Executor to execute queued tasks */
  private ExecutorService mExecutor;
  /** Task execution service interface */
  private CompletionService<Void> mService;
  /** Queued task management from task ID */
  private NavigableMap<Integer, Future<Void>> mTasks;
  /** Callback call management */
  private BlockingQueue<Runnable> mCallbacks;
  /** Callback object */
  private Callback<IN, OUT> mCallback;
  /** Thread for task progress polling */
  private Thread mPollingThread;
  /** Thread for callback call execution */
  private Thread mCallbackThread;
  /** True if shutdown call is completed */
  private boolean mShutdown = false;
  /**
   * Lock object to guarantee that the "queue" and "shutdown" method will not
   * be called at the same time, and that multiple "queue" method will not be
   * called at the same time
   */
  private Object mLock = new Object();

  /**
   * Constructs an object with one task worker.<br>
   * Tasks will be executed according to the order queued.<br>
   * If the previous task is running and the next task is queued, this next task
   * is waited.<br>
   * Of course, if you queue multiple tasks, all of them will be processed, but
   * their order is guaranteed.
   *
   * @param callback callback object
   */
  public OrderedTaskWorker(final Callback<IN, OUT> callback) {
    this(1, callback);
  }

  /**
   * Constructs an object
   *
   * @param workerCount thread use count for queued task
   * @param callback callback object
   */
  public OrderedTaskWorker(final int workerCount, final Callback<IN, OUT> callback) {
    mCallback = callback;
    // With the single-worker constructor, tasks run strictly one after another in submit order.
    // With more workers they still start in that order but may overlap.
    mExecutor = Executors.newFixedThreadPool(workerCount);
    mService = new ExecutorCompletionService<Void>(mExecutor);
    mTasks = Collections.synchronizedNavigableMap(new TreeMap<Integer, Future<Void>>());
    // Bounded to 100 pending callbacks. When it is full, callback() blocks the enqueuing thread (a
    // queuing caller or a worker) until the callback thread catches up.
    mCallbacks = new ArrayBlockingQueue<Runnable>(100);
    // Drains finished futures from the completion service so its internal completion queue does
    // not keep growing. The results themselves are discarded.
    mPollingThread = new Thread(this::pollingMain, "tw-poll");
    mPollingThread.start();
    mCallbackThread = new Thread(this::callbackMain, "tw-cb");
    mCallbackThread.start();
  }

  /**
   * Queue a task.<br>
   * Queued task execution order guarantees execution in chronological order<br>
   * The ID is 1 when no task is pending, otherwise one more than
   * the largest pending task ID<br>
   * If the Callback#onQueuing method returns a value
   * that is not null, the task will not be executed
   *
   * @param input parameters for each task
   * @return Task ID or NO_QUEUED
   */
  public int queue(final IN input) {
    synchronized (mLock) {
      assertIsRunning();
      // IDs come from the largest pending ID and finished tasks are removed, so IDs are reused.
      // For example, with {1, 2} pending the next ID is 3, and once everything has finished it is
      // 1 again.
      int newId = mTasks.isEmpty() ? 1 : mTasks.lastKey() + 1;
      // onQueuing runs directly on the calling thread while mLock is held, not on the callback
      // thread.
      OUT existOut = mCallback.onQueuing(newId, input);
      if (existOut != null) {
        // The short-circuited task is never registered in mTasks, so the next queue call may hand
        // out the same ID.
        callback(() -> mCallback.onFinish(newId, input, existOut, null, false));
        return NO_QUEUED;
      }

      // Enqueued before the task is submitted. Since the callback queue is FIFO, a task's
      // callbacks arrive as onQueued, then onStart, then onFinish.
      callback(() -> mCallback.onQueued(newId, input));

      final Runnable taskMain = ()-> {
        OUT out = null;
        Throwable cause = null;
        try {
          callback(() -> mCallback.onStart(newId, input));
          out = task(newId, input);
        } catch (Throwable e) {
          cause = e;
        } finally {
          final OUT outFixed = out;
          final Throwable causeFixed = cause;
          // onFinish is enqueued before the ID leaves mTasks, so a queue call cannot reuse this ID
          // until its finish callback is already pending.
          callback(() -> mCallback.onFinish(newId, input, outFixed, causeFixed, false));
          mTasks.remove(newId);
        }
      };

      // The Void future is only kept so the task can be cancelled or interrupted through it.
      final Future<Void> task = mService.submit(taskMain, null);
      mTasks.put(newId, task);
      return newId;
    }
  }

  /**
   * Cancel a specific task which is queued(task ID).<br>
   * A running task is interrupted
   *
   * @param id Task ID
   */
  public void cancel(final int id) {
    synchronized (mLock) {
      assertIsRunning();
      cancelCore(id);
    }
  }

  /**
   * Cancel all queued tasks.<br>
   * Running tasks are interrupted
   */
  public void cancel() {
    synchronized (mLock) {
      assertIsRunning();
      cancelAll();
    }
  }

  /**
   * Shutdown task worker.<br>
   * After this method is called, queue/cancel can no more be called.<br>
   * Execution in progress task, queued and callback tasks are canceled.
   */
  public void shutdown() {
    final Thread pollingThread;
    final Thread callbackThread;
    synchronized (mLock) {
      assertIsRunning();
      pollingThread = mPollingThread;
      callbackThread = mCallbackThread;
      try {
        // Clear all tasks and callbacks
        cancelAll();
        mTasks.clear();
        mCallbacks.clear();
        // Shutdown thread and executor
        mExecutor.shutdownNow();
        mPollingThread.interrupt();
        mCallbackThread.interrupt();
      } finally {
        // Clear all object
        mCallback = null;
        mExecutor = null;
        mService = null;
        mCallbacks = null;
        mPollingThread = null;
        mCallbackThread = null;
        mShutdown = true;
      }
    }
    // The join happens after mLock is released. A callback blocked on mLock can then continue (and
    // fail the running check) instead of deadlocking shutdown. If this thread is interrupted, it
    // returns without waiting.
    try {
      pollingThread.join();
      callbackThread.join();
    } catch (InterruptedException ignored) {}
  }

  /**
   * Return callback object configured by constructor
   *
   * @return Callback object
   */
  protected Callback<IN, OUT> getCallback() {
    // Returns null after shutdown.
    return mCallback;
  }

  /**
   * Queued task(override instance method)
   *
   * @param id Task ID
   * @param in Task paramter
   * @return Instance method output result("out" object of onFinish callback)
   */
  protected abstract OUT task(final int id, final IN in) throws Throwable;

  /**
   * Core method of cancel(ID)
   * @param id Cancel task ID
   */
  private void cancelCore(final int id) {
    // Removing the entry first makes the running task's own later remove a no-op. A task cancelled
    // before it started never runs, so none of its onStart/onFinish callbacks are delivered. An
    // unknown ID does nothing.
    Future<Void> task = mTasks.remove(id);
    if (task != null) {
      task.cancel(true);
    }
  }

  /**
   * Core method of cancel(all)
   */
  private void cancelAll() {
    List<Integer> ids;
    // Iterating a view of a synchronized map requires holding the map's own lock. The IDs are
    // copied so that cancelCore can modify the map afterwards.
    synchronized (mTasks) {
      ids = mTasks.keySet().stream().toList();
    }
    ids.forEach(this::cancelCore);
  }

  /**
   * Assertion for work state of this task worker
   */
  private void assertIsRunning() {
    if (mShutdown) {
      throw new IllegalArgumentException("TaskWorker is already shutdowned");
    }
  }

  /**
   * Service polling main method
   */
  private void pollingMain() {
    try {
      while (true) {
        // Results are ignored. The loop only ends when this thread is interrupted by shutdown.
        mService.take();
      }
    } catch (InterruptedException e) {

    }
  }

  /**
   * Offer callback call process
   * @param cb object of callback method called
   */
  private void callback(Runnable cb) {
    try {
      // Long.MAX_VALUE days means it waits indefinitely for room. If the thread is interrupted
      // while waiting, this callback is dropped without notice.
      mCallbacks.offer(cb, Long.MAX_VALUE, TimeUnit.DAYS);
    } catch (InterruptedException ignored) {
    }
  }

  /**
   * Main method for callback call thread
   */
  private void callbackMain() {
    try {
      while (true) {
        Runnable cb = mCallbacks.take();
        // Callbacks run one at a time, in the order they were enqueued.
        cb.run();
      }
    } catch (InterruptedException ignored) {}
  }
}
