package com.brarivo.app.bmsanalysis.toolkit;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

/**
 * A batch process that runs on its own thread and uses the UI through {@link #ui(Runnable)}.
 */
public abstract class BatchProcessing {
	/** Name of the thread that runs the process */
	private String mThreadName;

	/**
	 * Constructor
	 * @param threadName Name of the thread that runs the process
	 */
	protected BatchProcessing(String threadName) {
		mThreadName = threadName;
	}

	/**
	 * Run the process on its thread and wait for its end.
	 * @return Exit code returned by {@link #process()}
	 * @throws Throwable Thrown by {@link #process()}
	 */
	public int execute() throws Throwable {
		var exitCode = new int[1];
		var thrown = new Throwable[1];
		var thread = new Thread(() -> {
			try {
				exitCode[0] = process();
			} catch (Throwable e) {
				thrown[0] = e;
			}
		}, mThreadName);
		thread.start();
		thread.join();
		if (thrown[0] != null) {
			throw thrown[0];
		}
		return exitCode[0];
	}

	/**
	 * The process (runs on the thread of this batch, not on the event dispatch thread).
	 * @return Exit code
	 * @throws Throwable Error in the process
	 */
	protected abstract int process() throws Throwable;

	/**
	 * Run the UI operation on the event dispatch thread and wait for its end.
	 * @param operation UI operation
	 * @throws Throwable Thrown by the operation
	 */
	protected void ui(Runnable operation) throws Throwable {
		if (EventQueue.isDispatchThread()) {
			operation.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(operation);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
