/*
 * Supplies executor threads that each run at NORM_PRIORITY - 1, that is 4, so they are scheduled
 * below normal-priority threads.
 */
package com.selbebex.kelu.util;

import java.util.concurrent.ThreadFactory;

// Creates a new thread with a lower priority
class PriorityThreadFactory implements ThreadFactory {

	final ImageDisplayer pool;

	PriorityThreadFactory(final ImageDisplayer pool) {
		this.pool = pool;
	}

	@Override
	public Thread newThread(final Runnable r) {
		final Thread thread = new Thread(r);
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		return thread;
	}
}
