package org.talrilix.revman5.utility;

import org.talrilix.revman5.controller.ErrorHandler;

public class TimeLimitedThread {

	private static long sleepPeriod = 50l;
	
	private Runnable target;
	private String name;
	private Long timeout;
	private boolean watchFromCurrentThread;

	/**
	 * Creates a new thread with a designated time limit for execution
	 * 
	 * @param target
	 * @param name
	 * @param timeout
	 * @param watchFromCurrentThread whether the watching facility should be run 
	 * in the current thread (so blocking it until the target finishes or times out), 
	 * or in another separate thread
	 */
	public TimeLimitedThread(Runnable target, String name, Long timeout, boolean watchFromCurrentThread) {
		this.target = target;
		this.name = name;
		this.timeout = timeout;
		this.watchFromCurrentThread = watchFromCurrentThread;
	}
	
	public synchronized void start() {
		Thread targetThread = new Thread(target, name);
		targetThread.setUncaughtExceptionHandler(new ErrorHandler());
		targetThread.start();

		// Put in short delay to allow thread a chance to run
		try {
			Thread.sleep(sleepPeriod);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Start timeout watcher
		Watcher watcher = new Watcher(targetThread, timeout);
		
		if (watchFromCurrentThread) {
			watcher.run();
			
		} else {
			Thread watchThread = new Thread(watcher);
			watchThread.start();
		}
	}
	
	/**
	 * Called when the target thread has not finished within the time limit
	 * and has been interrupted or stopped
	 */
	protected void onFail() {
	}
	
	private class Watcher implements Runnable {
		
		private Thread thread;
		private long timeout;
		
		public Watcher(Thread targetThread, long timeout) {
			this.thread = targetThread;
			this.timeout = timeout;
		}
		
		@Override
		public void run() {
			// Work out whether the thread has finished in the allowed time
			while (thread.isAlive() && timeout > 0) {
				// Wait a bit for the thread to finish
				try {
					Thread.sleep(sleepPeriod);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				timeout -= sleepPeriod;
			}

			// Kill thread if still running
			if (thread.isAlive()) {
				// First try to interrupt thread, and wait to see if this works
				thread.interrupt();
				
				try {
					Thread.sleep(sleepPeriod);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// If still running, stop it
				if (thread.isAlive()) {
					thread.stop();
				}
				
				onFail();
			}
		}
	}
}
